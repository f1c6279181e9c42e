package cn.valrerex.sdk.pay;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.exception.ParaWrongException;
import cn.valrerex.sdk.pay.bean.StopAutoSubscriptionInfo;
import cn.valrerex.sdk.pay.bean.SubscribeInfo;
import cn.valrerex.sdk.pay.constants.Sort;
import cn.valrerex.sdk.pay.handler.GetOrderHandler;
import cn.valrerex.sdk.pay.handler.QueryOrdersHandler;
import cn.valrerex.sdk.pay.handler.StopAutoSubscriptionHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.pay.handler.ValidateHandler;
import cn.valrerex.sdk.pay.service.ValreRexPayService;

import java.io.UnsupportedEncodingException;

/**
 * Entry point for order operations. Each call goes to one ValreRexPayService, and checked failures
 * reach the handler instead of being thrown to the caller.
 */
public class ValreRexPaySdk {

    /**
     * A single service instance is shared by every call made on this SDK object.
     */
    private ValreRexPayService service = new ValreRexPayService();

    /**
     * 订购
     *
     * @param subscribeInfo 订购信息
     * @param handler       订购回调
     */
    public void subscribe(Context context, SubscribeInfo subscribeInfo, SubscribeHandler handler) {
        // Encoding and package-lookup failures are reported as ERR_SDK with the exception message.
        // Missing or wrong parameters are reported as ERR_NOT_VALID_PARAMETERS with the
        // exception's msg. All other result arguments are null, and no exception is rethrown.
        try {
            service.subscribe(context, subscribeInfo, handler);
        } catch (UnsupportedEncodingException | PackageManager.NameNotFoundException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null, null, null);
            return;
        } catch (MissParameterException | ParaWrongException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null, null, null, null);
            return;
        }
    }

    /**
     * 查询订单
     *
     * @param userId      用户Id
     * @param usernum     用户号码
     * @param accessToken 用户访问ssoTocken
     * @param orderId     订单号
     * @param handler     异步回调
     */
    public void getOrder(Context context, String userId, String usernum, String accessToken, String orderId, GetOrderHandler handler) {
        // This uses the same error mapping as subscribe, with a single null payload on failure.
        try {
            service.getOrder(context, null, orderId, userId, accessToken, handler);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null);
        }
    }

    /**
     * 查询订单
     *
     * @param userId      用户Id
     * @param usernum     用户号码
     * @param accessToken 用户访问ssoTocken
     * @param code        服务code
     * @param sort        排序
     * @param pageNum     页数
     * @param pageSize    每页大小
     * @param statusArray 查询状态列表
     * @param startTime   开始时间
     * @param handler     异步回调
     */
    public void queryOrders(Context context, String userId, String usernum, String accessToken, String code, Sort sort, int pageNum, int pageSize,
            String[] statusArray, String startTime, QueryOrdersHandler handler) {
        // Only encoding failures are caught here. The failure result carries the fixed values 0
        // and 1 and a null list.
        try {
            service.queryOrders(context, userId, usernum, accessToken, code, sort, pageNum, pageSize, statusArray, startTime, handler);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), 0, 1, null);
        }
    }

    /**
     * 订单校验
     *
     * @param userId      用户Id
     * @param usernum     用户号码
     * @param accessToken 用户访问ssoTocken
     * @param extOrderId  订单号
     * @param handler     异步回调
     */
    public void validate(Context context, String userId, String usernum, String accessToken, String extOrderId, ValidateHandler handler) {
        // Parameter errors are matched before the general branch. Every other exception, checked
        // or unchecked, is reported as ERR_SDK with its message.
        try {
            service.validate(context, userId, usernum, accessToken, extOrderId, handler);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null, null);
        } catch (Exception e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null);

        }
    }

    /**
     * 取消自动订阅
     *
     * @param stopAutoSubscriptionInfo 取消自动订阅信息
     * @param handler                  异步回调
     */
    public void stopAutoSubscription(Context context, StopAutoSubscriptionInfo stopAutoSubscriptionInfo,
            StopAutoSubscriptionHandler handler) {
        // This uses the same error mapping as getOrder, with a null payload on failure.
        try {
            service.stopAutoSubscription(context, stopAutoSubscriptionInfo, handler);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null);
        }
    }
}
