/*
 * Wraps a sales service for price and charge-point queries and reports each outcome through a
 * handler or callback. querySalesPrice turns the service's checked exceptions into an error code
 * on the handler. The charge-point lookup passes straight through, and its callback overload
 * adapts the handler's reply into a Chargepoint.
 */
package cn.valrerex.sdk.pay;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.pay.bean.QueryChargePointResp;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.handler.GetUcpmcsHandler;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;
import cn.valrerex.sdk.pay.service.ValreRexSalesService;

import com.migu.sdk.api.Chargepoint;
import com.migu.sdk.api.IQueryChargePointCallBack;

import java.io.UnsupportedEncodingException;

/**
 * Entry point for sales price and charge-point queries, backed by one ValreRexSalesService per SDK
 * object.
 */
public class ValreRexSalesSdk {

    /**
     * Created along with each SDK object and reused by every call on that object.
     */
    private ValreRexSalesService salesService = new ValreRexSalesService();

    /**
     * 查询售价
     */
    public void querySalesPrice(Context context, QueryPriceInfo queryPriceInfo, QueryPriceHandler handler) {
        try {
            salesService.queryPrice(context, queryPriceInfo, handler);
        } catch (UnsupportedEncodingException | PackageManager.NameNotFoundException e) {
            // Encoding or package-lookup failures report ERR_SDK with the exception message and a
            // null result.
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
            return;
        } catch (MissParameterException e) {
            // Missing parameters report ERR_NOT_VALID_PARAMETERS with the exception's msg field
            // rather than getMessage().
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null);
            return;
        }
    }

    public void queryChargePoint(Context context, String userId, String productCode, GetUcpmcsHandler handler) {
        // There is no catch here because the service call declares no checked exception, so any
        // runtime exception reaches the caller.
        salesService.queryChargePoint(context, userId, productCode, handler);
    }

    /**
     * The same query for the core's charge-point step: the callback gets the reply's RspCode
     * ("0" succeeds) and a charge point of RspDesc and MigratePolicy, or the failure code and null.
     */
    public void queryChargePoint(Context context, String userId, String productCode, final IQueryChargePointCallBack callBack) {
        queryChargePoint(context, userId, productCode, new GetUcpmcsHandler() {
            @Override
            public void onResult(String resultCode, String resultDesc, QueryChargePointResp resp) {
                // On failure the handler's resultCode is forwarded unchanged, and resultDesc is
                // dropped.
                if (resp == null) {
                    callBack.onResponse(resultCode, null);
                    return;
                }
                Chargepoint chargePoint = new Chargepoint();
                chargePoint.setProvince(resp.getRspDesc());
                // Ints become strings: RspCode 0 and MigratePolicy 2 give code "0" and pointCode
                // "2". On this path resultCode and resultDesc are ignored.
                chargePoint.setPointCode(String.valueOf(resp.getMigratePolicy()));
                callBack.onResponse(String.valueOf(resp.getRspCode()), chargePoint);
            }
        });
    }

}
