/*
 * Client-side order service that sends signed JSON requests to the order server (subscribe,
 * validate, get order, query orders, stop auto-subscription, write log) and hands each response to
 * the caller's handler through a matching inner response handler. Every request picks its auth
 * headers the same way: the caller's userId and accessToken if a userId is given, otherwise device
 * credentials kept in shared preferences. When a subscribe or validate response reports an order
 * in WAIT2PAY, invokeThirdPay starts either the ALI_PAY flow or a MiguSdk payment. The payment
 * result then comes back through aliPayHandler or iPayCallback and leads to repeated getOrder
 * calls, checked by SubscribeResultHandler. These stages communicate only through instance fields
 * (context, handlers, orderId, userId, accessToken, authType, count), so subscribe must run before
 * any payment callback. A new call of the same kind replaces the state a pending one still relies
 * on.
 */
package cn.valrerex.sdk.pay.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.exception.ParaWrongException;
import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.statistics.Statistics;
import cn.valrerex.sdk.common.util.Base64;
import cn.valrerex.sdk.common.util.SdkUtil;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.common.util.SignUtil;
import cn.valrerex.sdk.pay.bean.AliPayResult;
import cn.valrerex.sdk.pay.bean.Order;
import cn.valrerex.sdk.pay.bean.StopAutoSubscriptionInfo;
import cn.valrerex.sdk.pay.bean.SubPaymentInfo;
import cn.valrerex.sdk.pay.bean.SubscribeInfo;
import cn.valrerex.sdk.pay.bean.sales.Charge;
import cn.valrerex.sdk.pay.constants.AliPayResultStatus;
import cn.valrerex.sdk.pay.constants.OrderStatus;
import cn.valrerex.sdk.pay.constants.PaymentCode;
import cn.valrerex.sdk.pay.constants.Sort;
import cn.valrerex.sdk.pay.handler.GetOrderHandler;
import cn.valrerex.sdk.pay.handler.QueryOrdersHandler;
import cn.valrerex.sdk.pay.handler.StopAutoSubscriptionHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.pay.handler.ValidateHandler;
import cn.valrerex.sdk.pay.service.helper.ValreRexPayServiceHelper;

import com.alibaba.fastjson.JSONObject;
import com.migu.sdk.api.CommonInfo;
import com.migu.sdk.api.CommonPayInfo;
import com.migu.sdk.api.MiguSdk;
import com.migu.sdk.api.PayCallBack;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValreRexPayService {

    private static final String TAG = "ValreRexPayService";

    /**
     * Stored by subscribe, stopAutoSubscription and validate only; getOrder and queryOrders do not
     * store theirs, so the payment callbacks and polling use the context from the latest of those
     * three calls.
     */
    private Context context;
    /**
     * One client serves every request this instance sends, including the polling getOrder calls
     * and the write-log calls.
     */
    private MGHttpClient client = new MGHttpClient();
    /**
     * Set only by subscribe and handed to subscribeHandler by SubscribeResultHandler;
     * SubscribeServerHandler reports the externalOrderId from the response instead.
     */
    private String externalOrderId;
    /**
     * Filled from the server's order when its status is WAIT2PAY, before invokeThirdPay runs,
     * because every polling getOrder call after payment looks the order up by this id.
     */
    private String orderId;
    /**
     * Written by subscribe and stopAutoSubscription, but not by validate, whose parameters shadow
     * these fields; polls after payment send whatever values were stored last.
     */
    private String userId;
    private String accessToken;
    /**
     * Holds the JSON of the extra payment parameters built for the SUNNY_MOBILE_BOSS path; sendLog
     * attaches it as orderInfo, and it is cleared back to empty once a log request ends or cannot
     * be started.
     */
    private String writeLogOrderInfoStr = "";
    /**
     * Assigned only when the subscribe payment code is SUNNY_MOBILE_BOSS, and never cleared, so it
     * keeps its last value across later subscribe calls with other codes.
     */
    private String authType;
    /**
     * Counts the getOrder results SubscribeResultHandler has seen for the current payment.
     */
    private int count;
    /**
     * Each handler field is a single slot: a second call of the same kind replaces the handler a
     * pending response will be delivered to.
     */
    private SubscribeHandler subscribeHandler;
    private ValidateHandler validateHandler;
    private StopAutoSubscriptionHandler stopAutoSubscriptionHandler;
    private GetOrderHandler getOrderHandler;
    private QueryOrdersHandler queryOrdersHandler;

    /**
     * Checks the subscribe info, stores the caller's identity and handler, adds the stored
     * resource id and type to extInfo, then signs and posts the order. It records two statistics
     * events and returns before any response arrives; the response goes to SubscribeServerHandler.
     */
    public void subscribe(Context context, SubscribeInfo subscribeInfo, SubscribeHandler callback)
            throws UnsupportedEncodingException, MissParameterException, ParaWrongException,
            PackageManager.NameNotFoundException {
        // Validation runs before any field is touched, so an invalid info throws without changing
        // the state of a flow already in progress.
        ValreRexPayServiceHelper.validateSubscribeInfo(subscribeInfo);
        this.context = context;
        this.subscribeHandler = callback;
        this.externalOrderId = subscribeInfo.getExternalOrderId();
        this.userId = subscribeInfo.getUserId();
        this.accessToken = subscribeInfo.getAccessToken();
        // Resets the poll counter that SubscribeResultHandler compares with 10. This is the only
        // place it is reset.
        this.count = 0;

        // These stored values overwrite any resourceId or resourceType the caller put into
        // extInfo; a non-null caller map is changed in place.
        String resourceId = SharedPreferUtil.read(context, "resourceId");
        String resourceType = SharedPreferUtil.read(context, "resourceType");
        Map<String, Object> extInfoMap = subscribeInfo.getExtInfo();
        if (extInfoMap == null) {
            extInfoMap = new HashMap<>();
        }
        extInfoMap.put("resourceId", resourceId);
        extInfoMap.put("resourceType", resourceType);
        subscribeInfo.setExtInfo(extInfoMap);

        // This exact string is both the request body and the input to SignUtil.sign, so extInfo
        // must be complete before this point and the body must not change after signing.
        String payload = JSONObject
                .toJSONString(ValreRexPayServiceHelper.buildSubscribe(context, subscribeInfo));
        Logg.d(payload);

        // authType is kept for invokeThirdPay, which uses it to choose which stored charge
        // description to read.
        String paymentCode = subscribeInfo.getPayInfo().getPaymentCode();
        if (PaymentCode.is_SUNNY_MOBILE_BOSS(paymentCode)) {
            authType = subscribeInfo.getMainDeliveryItem().getAuthorization().getAuthType();
        }

        // The generated traceid goes into the header and is reused as the traceId of the
        // FunnelDataStart event, tying the two together.
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("traceid", SdkUtil.generateTraceID());

        // With no caller userId, device credentials are sent. If no deviceId is stored, the stored
        // userId and userToken are sent under the deviceId and sdkToken header names instead.
        // Example: userId "" and no stored deviceId gives deviceId = stored "userId", sdkToken =
        // stored "userToken". The same choice is repeated in every request below except sendLog.
        if (TextUtils.isEmpty(userId)) {
            if (TextUtils.isEmpty(SharedPreferUtil.read(context, "deviceId"))) {
                headerParams.put("deviceId", SharedPreferUtil.read(context, "userId"));
                headerParams.put("sdkToken", SharedPreferUtil.read(context, "userToken"));
            } else {
                headerParams.put("deviceId", SharedPreferUtil.read(context, "deviceId"));
                headerParams.put("sdkToken", SharedPreferUtil.read(context, "sdkToken"));
            }
        } else {
            headerParams.put("userId", userId);
            headerParams.put("accessToken", accessToken);
        }

        MGHeader header = new MGHeader("application/json", headerParams);

        Map<String, String> queryParams = new HashMap<String, String>();
        // clientId is read from the manifest meta-data key VALREREX_CLIENT_ID and sent next to the
        // signature.
        queryParams.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        queryParams.put("sign", SignUtil.sign(context, payload));

        MGHttpRequest request = new MGHttpRequest(Resource.getOrderSubscribe(),
                MGRequestMethod.POST, header, queryParams, payload);

        // 统计：开始发起下单请求

        Map<String, String> contentMap = new HashMap<String, String>();
        // The statistics traceId is the stored myTraceId, not the per-request traceid header
        // generated above.
        contentMap.put("traceId", SharedPreferUtil.read(context, "myTraceId"));
        contentMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        contentMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        Statistics.logEvent("SubscribeRequest", contentMap);

        // 统计：下单漏斗起点
        Map<String, String> conditionMap = new HashMap<String, String>();
        conditionMap.put("startTime", String.valueOf(System.currentTimeMillis()));
        conditionMap.put("channelId", MetaData.getValue(context, "SUNNY_CHANNEL_ID"));
        conditionMap.put("userId", userId);
        conditionMap.put("traceId", headerParams.get("traceid"));
        Statistics.logEvent("FunnelDataStart", conditionMap);

        // Asynchronous: the outcome reaches subscribeHandler later, from SubscribeServerHandler
        // or, after a payment, from SubscribeResultHandler.
        client.startAsyncHttpRequest(context, request, new SubscribeServerHandler());
    }

    /**
     * 用户自主取消订单的自动认购
     */
    public void stopAutoSubscription(Context context, StopAutoSubscriptionInfo stopAutoSubscriptionInfo,
                                     StopAutoSubscriptionHandler callback)
            throws UnsupportedEncodingException, MissParameterException {
        // Both checks throw MissParameterException before any field is changed, first for a null
        // info and then for an empty orderId.
        if (stopAutoSubscriptionInfo == null) {
            throw new MissParameterException("miss info [stopAutoSubscriptionInfo]");
        } else {
            if (TextUtils.isEmpty(stopAutoSubscriptionInfo.getOrderId())) {
                throw new MissParameterException("miss info [stopAutoSubscriptionInfo.getOrderId]");
            }
        }
        this.context = context;
        this.stopAutoSubscriptionHandler = callback;
        // These overwrite the same fields the payment polling reads, so calling this while a
        // subscribe payment is pending changes the credentials of later polls.
        userId = stopAutoSubscriptionInfo.getUserId();
        accessToken = stopAutoSubscriptionInfo.getAccessToken();
        // The body carries only the order id; the caller's identity travels in the headers.
        Map<String, String> payloadMap = new HashMap<String, String>();
        payloadMap.put("orderId", stopAutoSubscriptionInfo.getOrderId());

        String payload = JSONObject.toJSONString(payloadMap);
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("traceid", SdkUtil.generateTraceID());

        if (TextUtils.isEmpty(userId)) {
            if (TextUtils.isEmpty(SharedPreferUtil.read(context, "deviceId"))) {
                headerParams.put("deviceId", SharedPreferUtil.read(context, "userId"));
                headerParams.put("sdkToken", SharedPreferUtil.read(context, "userToken"));
            } else {
                headerParams.put("deviceId", SharedPreferUtil.read(context, "deviceId"));
                headerParams.put("sdkToken", SharedPreferUtil.read(context, "sdkToken"));
            }
        } else {
            headerParams.put("userId", userId);
            headerParams.put("accessToken", accessToken);
        }


        MGHeader header = new MGHeader("application/json", headerParams);

        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        queryParams.put("sign", SignUtil.sign(context, payload));

        MGHttpRequest request = new MGHttpRequest(Resource.getOrderStopAutoSub(),
                MGRequestMethod.POST, header, queryParams, payload);
        // The response is read by StopAutoSubscriptionViaServerOrderHandler, which parses an order
        // only for a SUCCESS result code.
        client.startAsyncHttpRequest(context, request, new StopAutoSubscriptionViaServerOrderHandler());
    }

    /**
     * 验证订单
     */
    public void validate(Context context, String userId, String accessToken, String validId, String validCode,
                         ValidateHandler callback)
            throws MissParameterException, PackageManager.NameNotFoundException, UnsupportedEncodingException {
        // An empty validId or validCode throws before the context or handler is stored.
        if (TextUtils.isEmpty(validId) || TextUtils.isEmpty(validCode)) {
            throw new MissParameterException("missing info [validId] or [validCode]");
        }
        // The userId and accessToken parameters are used only for this request's headers and are
        // not stored, unlike in subscribe.
        this.context = context;
        this.validateHandler = callback;

        Map<String, String> payloadMap = new HashMap<String, String>();
        payloadMap.put("validId", validId);
        payloadMap.put("validCode", validCode);

        String payload = JSONObject.toJSONString(payloadMap);
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("traceid", SdkUtil.generateTraceID());

        if (TextUtils.isEmpty(userId)) {
            if (TextUtils.isEmpty(SharedPreferUtil.read(context, "deviceId"))) {
                headerParams.put("deviceId", SharedPreferUtil.read(context, "userId"));
                headerParams.put("sdkToken", SharedPreferUtil.read(context, "userToken"));
            } else {
                headerParams.put("deviceId", SharedPreferUtil.read(context, "deviceId"));
                headerParams.put("sdkToken", SharedPreferUtil.read(context, "sdkToken"));
            }
        } else {
            headerParams.put("userId", userId);
            headerParams.put("accessToken", accessToken);
        }

        MGHeader header = new MGHeader("application/json", headerParams);

        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        queryParams.put("sign", SignUtil.sign(context, payload));

        MGHttpRequest request = new MGHttpRequest(Resource.getOrderValidate(),
                MGRequestMethod.POST, header, queryParams, payload);
        // ValidateServerHandler may start a payment, in which case the final result goes to
        // subscribeHandler rather than validateHandler.
        client.startAsyncHttpRequest(context, request, new ValidateServerHandler());
    }

    public void getOrder(Context context, String externalOrderId, String orderId, String userId, String accessToken, GetOrderHandler callback)
            throws UnsupportedEncodingException, MissParameterException {
        // The helper checks the identifiers before the handler is stored, so a
        // MissParameterException leaves getOrderHandler unchanged.
        ValreRexPayServiceHelper.validateGetOrder(externalOrderId, orderId, userId, accessToken);
        // Shared with the payment polling, which passes a SubscribeResultHandler here; a caller's
        // getOrder issued while polling runs, or the reverse, replaces the handler the pending
        // response is delivered to.
        this.getOrderHandler = callback;
        String payload = JSONObject.toJSONString(
                ValreRexPayServiceHelper.buildGetOrder(externalOrderId, orderId, null, userId, accessToken));
        Logg.d(payload);

        // As a GET request, the signed JSON goes in the "request" query parameter next to clientId
        // and sign, and the body is null.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        paramsMap.put("request", payload);
        paramsMap.put("sign", SignUtil.sign(context, payload));

        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("traceid", SdkUtil.generateTraceID());

        if (TextUtils.isEmpty(userId)) {
            if (TextUtils.isEmpty(SharedPreferUtil.read(context, "deviceId"))) {
                headerParams.put("deviceId", SharedPreferUtil.read(context, "userId"));
                headerParams.put("sdkToken", SharedPreferUtil.read(context, "userToken"));
            } else {
                headerParams.put("deviceId", SharedPreferUtil.read(context, "deviceId"));
                headerParams.put("sdkToken", SharedPreferUtil.read(context, "sdkToken"));
            }
        } else {
            headerParams.put("userId", userId);
            headerParams.put("accessToken", accessToken);
        }

        MGHeader header = new MGHeader("application/json", headerParams);
        MGHttpRequest request = new MGHttpRequest(Resource.getOrderGetOrder(),
                MGRequestMethod.GET, header, paramsMap, null);
        client.startAsyncHttpRequest(context, request, new GetOrderServerHandler());
    }

    /**
     * Unlike the other order calls, no parameter is checked here, so only an encoding failure can
     * throw; the built JSON is sent the same way as in getOrder.
     */
    public void queryOrders(Context context, String userId, String accessToken, String orderBusTypeFilter,
                            String payStatusFilter, Sort sort, int pageNum, int pageSize, String[] payStatusList, String externalOrderId, QueryOrdersHandler callback)
            throws UnsupportedEncodingException {
        this.queryOrdersHandler = callback;

        String payload = JSONObject.toJSONString(ValreRexPayServiceHelper.buildQueryOrders(null,
                userId, accessToken, orderBusTypeFilter, payStatusFilter, sort, pageSize, pageNum, payStatusList, externalOrderId));
        Logg.d(payload);

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        paramsMap.put("request", payload);
        paramsMap.put("sign", SignUtil.sign(context, payload));

        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("traceid", SdkUtil.generateTraceID());

        if (TextUtils.isEmpty(userId)) {
            if (TextUtils.isEmpty(SharedPreferUtil.read(context, "deviceId"))) {
                headerParams.put("deviceId", SharedPreferUtil.read(context, "userId"));
                headerParams.put("sdkToken", SharedPreferUtil.read(context, "userToken"));
            } else {
                headerParams.put("deviceId", SharedPreferUtil.read(context, "deviceId"));
                headerParams.put("sdkToken", SharedPreferUtil.read(context, "sdkToken"));
            }
        } else {
            headerParams.put("userId", userId);
            headerParams.put("accessToken", accessToken);
        }

        MGHeader header = new MGHeader("application/json", headerParams);
        MGHttpRequest request = new MGHttpRequest(Resource.getOrderQueryOrders(),
                MGRequestMethod.GET, header, paramsMap, null);
        // QueryOrdersServerHandler supplies defaults of 0 total and page 1 whenever the server
        // does not accept the query.
        client.startAsyncHttpRequest(context, request, new QueryOrdersServerHandler());
    }

    /**
     * Posts the given text together with writeLogOrderInfoStr to the write-log resource, with only
     * a traceid header and no user or device credentials. Any exception while building or starting
     * the request is swallowed and only clears the stored order info; the request's outcome is
     * ignored apart from that clearing.
     */
    public void sendLog(Context context, String value) {
        try {
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
            requestParams.put("value", value);
            requestParams.put("orderInfo", writeLogOrderInfoStr);

            String payload = JSONObject.toJSONString(requestParams);

            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("traceid", SdkUtil.generateTraceID());
            MGHeader header = new MGHeader("application/json", headerParams);

            Map<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
            queryParams.put("sign", SignUtil.sign(context, payload));

            MGHttpRequest request = new MGHttpRequest(Resource.getWriteLog(),
                    MGRequestMethod.POST, header, queryParams, payload);
            client.startAsyncHttpRequest(context, request, new SendLogServerHandler());
        } catch (Exception e) {
            writeLogOrderInfoStr = "";
        }
    }

    /**
     * Receives the MiguSdk payment result: it records a PayResult event, sends the raw result
     * through sendLog, and then either starts polling the order (resultCode 1) or reports
     * ERR_UNKNOWN. It reads the context, orderId, userId and accessToken fields as they stand when
     * the result arrives.
     */
    private PayCallBack.IPayCallback iPayCallback = new PayCallBack.IPayCallback() {
        @SuppressLint("DefaultLocale")
        @Override
        public void onResult(int resultCode, String statusCode, String message) {
            // Example: resultCode 1, statusCode "A", message "done" gives "resultCode: 1,
            // statusCode: A, message: done", the text sent by sendLog and shown after
            // "SunnyResultStatus=" on failure.
            String value = String.format("resultCode: %s, statusCode: %s, message: %s", resultCode, statusCode, message);

            // 统计：咪咕SDK支付结果
            Map<String, String> contentMap = new HashMap<String, String>();
            contentMap.put("traceId", SharedPreferUtil.read(context, "myTraceId"));
            contentMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
            contentMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
            contentMap.put("resultCode", statusCode);
            contentMap.put("desc", message);
            if (1 == resultCode) {
                // Only for resultCode 1, a new trace id is stored under myExtInfo and the stored
                // value is added to the event as urlTraceId.
                SharedPreferUtil.write(context, "myExtInfo", SdkUtil.generateTraceID());
                contentMap.put("urlTraceId", SharedPreferUtil.read(context, "myExtInfo"));
            }
            Statistics.logEvent("PayResult", contentMap);

            // Runs before the switch, so the log carries writeLogOrderInfoStr as invokeThirdPay
            // left it for this payment.
            sendLog(context, value);
            Logg.i(LogFormat.format("sunny", String.valueOf(resultCode), value));
            Log.i(TAG, LogFormat.format("sunny", String.valueOf(resultCode), value));
            switch (resultCode) {
                case 1:
                    try {
                        // Polling starts with a null externalOrderId and the orderId saved from
                        // the WAIT2PAY response; if the request cannot be built, the caller gets
                        // ERR_SDK or ERR_NOT_VALID_PARAMETERS instead.
                        getOrder(context, null, orderId, userId, accessToken, new SubscribeResultHandler());
                    } catch (UnsupportedEncodingException e) {
                        subscribeHandler
                                .onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null, null, null);
                    } catch (MissParameterException e) {
                        subscribeHandler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg,
                                null, null, null, null);
                    }
                    break;
                default:
                    subscribeHandler
                            .onResult(ErrCode.ERR_UNKNOWN.name(), "SunnyResultStatus=" + value,
                                    null, null, null, null);
                    break;
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it delivers on the Looper of the thread
     * that constructs this service. It expects the payment result string in msg.obj, which
     * AliPayResult parses.
     */
    @SuppressLint("HandlerLeak")
    private Handler aliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AliPayResult payResult = new AliPayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();

            // 统计：支付宝支付结果
            Map<String, String> contentMap = new HashMap<String, String>();
            contentMap.put("traceId", SharedPreferUtil.read(context, "myTraceId"));
            contentMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
            contentMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
            contentMap.put("resultCode", resultStatus);
            // Both PAY_SUCCESS and PAY_PROCESS count as paid here and in the branch below, each
            // getting a fresh urlTraceId and leading to order polling.
            if (AliPayResultStatus.PAY_SUCCESS.equals(resultStatus) || AliPayResultStatus.PAY_PROCESS.equals(resultStatus)) {
                SharedPreferUtil.write(context, "myExtInfo", SdkUtil.generateTraceID());
                contentMap.put("urlTraceId", SharedPreferUtil.read(context, "myExtInfo"));
            }
            Statistics.logEvent("PayResult", contentMap);

            if (AliPayResultStatus.PAY_SUCCESS.equals(resultStatus) || AliPayResultStatus.PAY_PROCESS.equals(resultStatus)) {
                try {
                    getOrder(context, null, orderId, userId, accessToken, new SubscribeResultHandler());
                } catch (UnsupportedEncodingException e) {
                    subscribeHandler
                            .onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null, null, null);
                } catch (MissParameterException e) {
                    subscribeHandler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg,
                            null, null, null, null);
                }
            } else {
                // Any other status is reported as ERR_UNKNOWN with its description from resultMap;
                // a status missing from the map appears as "AliPayResultStatus=null".
                subscribeHandler.onResult(ErrCode.ERR_UNKNOWN.name(),
                        "AliPayResultStatus=" + AliPayResultStatus.resultMap.get(resultStatus), null, null, null, null);
            }
        }
    };

    /**
     * Uses the first sub-payment whose code is ALI_PAY or SUNNY_MOBILE_BOSS, so the list order
     * decides between them. Both branches below test the same entry, so at most one of them runs.
     * With no such sub-payment, the subscriber gets ERR_UNKNOWN and no payment starts.
     */
    private void invokeThirdPay(Order order) {
        // 调用第三方支付
        List<SubPaymentInfo> subPaymentInfoList = order.getCurrentPaymentInfo()
                .getSubPaymentInfoList();

        SubPaymentInfo subPaymentInfo = null;
        for (int i = 0; i < subPaymentInfoList.size(); i++) {
            if ("ALI_PAY".equals(subPaymentInfoList.get(i).getPaymentCode())
                    || PaymentCode.is_SUNNY_MOBILE_BOSS(subPaymentInfoList.get(i).getPaymentCode())) {
                subPaymentInfo = subPaymentInfoList.get(i);
                break;
            }
        }
        if (subPaymentInfo == null) {
            subscribeHandler.onResult(ErrCode.ERR_UNKNOWN.name(), "no ALI_PAY or SUNNY_MOBILE_BOSS sub-payment",
                    null, null, null, null);
            return;
        }

        if ("ALI_PAY".equals(subPaymentInfo.getPaymentCode())) {
            // The order string prepared by the server in the sub-payment's extData is handed
            // unchanged to AliPayService, whose result arrives through aliPayHandler.
            String orderInfo = (String) subPaymentInfo.getExtData().get("orderInfo");
            Map<String, String> contentMap = new HashMap<String, String>();
            contentMap.put("traceId", SharedPreferUtil.read(context, "myTraceId"));
            contentMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
            contentMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
            contentMap.put("paymentCode", subPaymentInfo.getPaymentCode());
            contentMap.put("orderInfo", orderInfo);
            Statistics.logEvent("PayRequest", contentMap);

            AliPayService aliPayService = new AliPayService();
            aliPayService.invoke(context, orderInfo, aliPayHandler);
        }

        if (PaymentCode.is_SUNNY_MOBILE_BOSS(subPaymentInfo.getPaymentCode())) {
            boolean authTypeIsMonth = false;
            String bossInfo = "";
            // 区分包月（BOSS_MONTH）与周期认购（BOSS_PERIOD）
            if ("BOSS_MONTH".equals(authType)) {
                bossInfo = SharedPreferUtil.read(context, authType);
                authTypeIsMonth = true;
            } else {
                bossInfo = SharedPreferUtil.read(context, "BOSS_PERIOD");
            }
            Logg.d(LogFormat.format("sunny", bossInfo));
            // The stored charge supplies cpCode, productId, operCode and operType, which feed both
            // CommonPayInfo and the extra parameters below.
            Charge charge = JSONObject.parseObject(bossInfo, Charge.class);

            // 初始化CommonInfo
            CommonInfo commonInfo = new CommonInfo();
            // The server's payment id, not the order id, is used as the order id for MiguSdk and
            // is repeated as paymentId in the extra parameters.
            commonInfo.setOrderId(order.getCurrentPaymentInfo().getPaymentId());
            commonInfo.setcType("5");
            // The sub-payment amount is passed as text through String.valueOf, the same way in
            // CommonInfo and CommonPayInfo.
            commonInfo.setPrice(String.valueOf(subPaymentInfo.getAmount()));

            // 初始化CommonPayInfo
            CommonPayInfo commonPayInfo = new CommonPayInfo();
            commonPayInfo.setOrderId(order.getCurrentPaymentInfo().getPaymentId());
            commonPayInfo.setChannelId(MetaData.getValue(context, "SUNNY_CHANNEL_ID"));
            commonPayInfo.setCpId(charge.getCpCode());
            commonPayInfo.setContentId("");
            commonPayInfo.setProductId(charge.getProductId());
            commonPayInfo.setDescription(""); // 商品描述
            commonPayInfo.setPrice(String.valueOf(subPaymentInfo.getAmount()));
            commonPayInfo.setServCode(charge.getOperCode());

            // 包月时额外设置spCode
            if (authTypeIsMonth) {
                commonPayInfo.setSpCode(charge.getCpCode());
                commonInfo.setOperType("0");
                commonInfo.setMonthly(true);
            } else {
                commonInfo.setOperType("0");
                commonInfo.setMonthly(false);
            }

            Logg.i(LogFormat.format("sunny", JSONObject.toJSONString(commonInfo)));
            Logg.i(LogFormat.format("sunny", JSONObject.toJSONString(commonPayInfo)));
            Log.i(TAG, LogFormat.format("sunny", JSONObject.toJSONString(commonInfo)));
            Log.i(TAG, LogFormat.format("sunny", JSONObject.toJSONString(commonPayInfo)));

            Map<String, String> contentMap = new HashMap<String, String>();
            contentMap.put("traceId", SharedPreferUtil.read(context, "myTraceId"));
            contentMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
            contentMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
            contentMap.put("paymentCode", subPaymentInfo.getPaymentCode());
            contentMap.put("commonInfo", JSONObject.toJSONString(commonInfo));
            contentMap.put("commonPayInfo", JSONObject.toJSONString(commonPayInfo));
            Statistics.logEvent("PayRequest", contentMap);

            // 统计：开始使用SUNNY_SDK
            Map<String, String> conditionMap = new HashMap<String, String>();
            conditionMap.put("startTime", String.valueOf(System.currentTimeMillis()));
            conditionMap.put("channelId", MetaData.getValue(context, "SUNNY_CHANNEL_ID"));
            conditionMap.put("userId", userId);
            conditionMap.put("paymentId", subPaymentInfo.getPaymentCode());
            Statistics.logEvent("FunnelDataUseSunnySDK", conditionMap);

            String extData = "";

            // 初始化额外参数
            Map<String, String> extMap = new HashMap<String, String>();
            extMap.put("version", "v2.*");
            extMap.put("requestFrom", "SDK");
            extMap.put("traceId", SdkUtil.generateTraceID());
            extMap.put("paymentId", order.getCurrentPaymentInfo().getPaymentId());
            extMap.put("operCode", charge.getOperCode());
            extMap.put("chargeMode", charge.getOperType());
            extMap.put("cpCode", charge.getCpCode());
            extMap.put("requestTime", String.valueOf(System.currentTimeMillis()));
            Logg.i(LogFormat.format("sunny", JSONObject.toJSONString(extMap)));
            // The plain JSON is kept for sendLog, while MiguSdk receives the Base64-encoded form
            // built next.
            writeLogOrderInfoStr = JSONObject.toJSONString(extMap);

            try {
                // extData is the Base64 of the UTF-8 JSON; if encoding fails it stays "" and the
                // payment still starts.
                extData = Base64.encode(JSONObject.toJSONString(extMap).getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Exactly one CommonPayInfo is sent; the result returns through iPayCallback, which
            // resumes the flow.
            MiguSdk.pay(context, commonInfo, new CommonPayInfo[]{commonPayInfo}, extData,
                    null, iPayCallback);
        }
    }

    /**
     * 订单提交到服务器，开始等待服务器处理
     */
    private class SubscribeServerHandler extends MGHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject response) {
            // resultCode picks the branch below; resultDesc is passed through to the caller
            // unchanged.
            String resultCode = response.getString("resultCode");
            String resultDesc = response.getString("resultDesc");

            // 统计：下单请求结果
            Map<String, String> contentMap = new HashMap<String, String>();
            contentMap.put("traceId", SharedPreferUtil.read(context, "myTraceId"));
            contentMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
            contentMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
            contentMap.put("resultCode", resultCode);
            Statistics.logEvent("SubscribeResult", contentMap);

            // For ACCEPTED with WAIT2PAY, payment is launched and the method returns without
            // calling subscribeHandler. The caller's result arrives later, from iPayCallback or
            // aliPayHandler and then SubscribeResultHandler. Any other ACCEPTED status is reported
            // at once.
            if (ResultCode.ACCEPTED.name().equals(resultCode)) {
                // This local value from the response shadows the field, so this report uses the
                // server's externalOrderId rather than the caller's.
                String externalOrderId = response.getString("externalOrderId");
                Order order = response.getObject("order", Order.class);

                if (OrderStatus.WAIT2PAY.name().equals(order.getStatus())) {
                    // orderId must be stored before invokeThirdPay, because the payment callbacks
                    // poll the order by this field.
                    orderId = order.getOrderId();
                    // 订单待支付，调起第三方支付
                    invokeThirdPay(order);
                    return;
                } else {
                    subscribeHandler
                            .onResult(resultCode, resultDesc, externalOrderId, order, null, null);
                }
            } else if (ResultCode.NEED_VALIDATE_ORDER.name().equals(resultCode)) {
                // 下单成功，请求短信验证
                String validId = response.getString("validId");
                // A validation-required result carries validId and the outputStream value in the
                // last two callback slots, with no order.
                String number = response.getString("outputStream");
                subscribeHandler
                        .onResult(resultCode, resultDesc, null, null, validId, number);
                return;
            } else {
                subscribeHandler.onResult(resultCode, resultDesc, null, null, null, null);
            }
        }

        @Override
        public void onFailure(String errCode, String errDesc) {
            // Network or server failures go to the same subscribeHandler with null order details.
            subscribeHandler.onResult(errCode, errDesc, null, null, null, null);
        }
    }

    /**
     * Receives each polling getOrder result. A SUCCESS order, any order status other than WAIT2PAY
     * or WAIT2DELIVER, and any non-ACCEPTED result are reported at once. A still-pending order
     * triggers another getOrder immediately, until the shared count reaches 10. Example: after
     * subscribe resets count to 0, nine pending results lead to nine more requests, and the tenth
     * pending result is reported as it is.
     */
    private class SubscribeResultHandler extends GetOrderHandler {
        @Override
        public void onResult(String resultCode, String resultDesc, Order order) {
            count++;
            if (ResultCode.ACCEPTED.name().equals(resultCode)) {
                // When the result is ACCEPTED, GetOrderServerHandler has parsed an order, so order
                // is read from the response here.
                if (OrderStatus.SUCCESS.name().equals(order.getStatus())) {
                    subscribeHandler.onResult(resultCode, resultDesc, externalOrderId,
                            order, null, null);
                } else if (OrderStatus.WAIT2PAY.name().equals(order.getStatus())
                        || OrderStatus.WAIT2DELIVER.name().equals(order.getStatus())) {
                    // 多次未拿到最终的订单信息，此时不再从服务器获取订单
                    if (count == 10) {
                        subscribeHandler.onResult(resultCode, resultDesc, externalOrderId,
                                order, null, null);
                        return;
                    }
                    try {
                        // Each poll makes a new SubscribeResultHandler, but all of them share the
                        // outer count field. A failure to build the request is only printed, and
                        // no result is reported for it.
                        getOrder(context, null, orderId, userId, accessToken, new SubscribeResultHandler());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    subscribeHandler.onResult(resultCode, resultDesc, externalOrderId,
                            order, null, null);
                }
            } else {
                subscribeHandler.onResult(resultCode, resultDesc, null, null, null, null);
            }
        }
    }

    private class ValidateServerHandler extends MGHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject response) {
            String resultCode = response.getString("resultCode");
            String resultDesc = response.getString("resultDesc");
            String externalOrderId = null;
            Order order = null;

            // Only an ACCEPTED response carries an order; a WAIT2PAY order starts payment, and its
            // final outcome then goes to subscribeHandler, not validateHandler.
            if (ResultCode.ACCEPTED.name().equals(resultCode)) {
                externalOrderId = response.getString("externalOrderId");
                order = response.getObject("order", Order.class);

                if (OrderStatus.WAIT2PAY.name().equals(order.getStatus())) {
                    orderId = order.getOrderId();
                    invokeThirdPay(order);
                    return;
                }
            }
            // Every other outcome goes to validateHandler, with externalOrderId and order null
            // unless the result was ACCEPTED.
            validateHandler.onResult(resultCode, resultDesc, externalOrderId, order);
        }

        @Override
        public void onFailure(String errCode, String errDesc) {
            validateHandler.onResult(errCode, errDesc, null, null);
        }
    }

    private class StopAutoSubscriptionViaServerOrderHandler extends MGHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject response) {
            String resultCode = response.getString("resultCode");
            String resultDesc = response.getString("resultDesc");

            Order order = null;
            // This endpoint signals success with SUCCESS rather than ACCEPTED; for any other code
            // the order passed on is null.
            if (ResultCode.SUCCESS.name().equals(resultCode)) {
                order = response.getObject("order", Order.class);
            }

            stopAutoSubscriptionHandler.onResult(resultCode, resultDesc, order);
        }

        @Override
        public void onFailure(String errCode, String errDesc) {
            stopAutoSubscriptionHandler.onResult(errCode, errDesc, null);
        }
    }

    private class GetOrderServerHandler extends MGHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject response) {
            String resultCode = response.getString("resultCode");
            String resultDesc = response.getString("resultDesc");

            Order order = null;
            // An order is parsed only for ACCEPTED; otherwise the handler receives null, which
            // SubscribeResultHandler relies on by not reading the order outside the ACCEPTED
            // branch.
            if (ResultCode.ACCEPTED.name().equals(resultCode)) {
                order = response.getObject("order", Order.class);
            }

            // getOrderHandler is read when the response arrives, so the response goes to whichever
            // handler the most recent getOrder call stored.
            getOrderHandler.onResult(resultCode, resultDesc, order);
        }

        @Override
        public void onFailure(String errCode, String errDesc) {
            getOrderHandler.onResult(errCode, errDesc, null);
        }
    }

    private class QueryOrdersServerHandler extends MGHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject response) {
            String resultCode = response.getString("resultCode");
            String resultDesc = response.getString("resultDesc");

            int totalCount = 0;
            int pageNum = 1;
            List<Order> orderList = null;

            if (ResultCode.ACCEPTED.name().equals(resultCode)) {
                // fastjson's getIntValue yields 0 for a missing key, so an accepted response
                // without pageNum reports page 0, not the default 1.
                totalCount = response.getIntValue("totalCount");
                pageNum = response.getIntValue("pageNum");
                // The orders array is re-parsed from its string form into Order objects.
                orderList = JSONObject.parseArray(response.getString("orders"), Order.class);
            }
            queryOrdersHandler
                    .onResult(resultCode, resultDesc, totalCount, pageNum, orderList);
        }

        @Override
        public void onFailure(String errCode, String errDesc) {
            queryOrdersHandler.onResult(errCode, errDesc, 0, 1, null);
        }
    }

    private class SendLogServerHandler extends MGHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject response) {
            // Success and failure both clear the stored order info, so each payment's info is
            // attached to the write-log requests sent before one of them completes.
            writeLogOrderInfoStr = "";
        }

        @Override
        public void onFailure(String errCode, String errDesc) {
            writeLogOrderInfoStr = "";
        }
    }

}
