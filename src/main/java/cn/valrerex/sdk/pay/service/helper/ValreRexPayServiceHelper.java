/*
 * Checks subscription and order-query inputs and turns them into the flat string-keyed parameter
 * maps that pay requests are built from. validateSubscribeInfo calls validatePayInfo and
 * validateGoods, so a SubscribeInfo must pass it before buildSubscribe, which reads the pay info,
 * goods and service info without null checks. Each validator stops at the first missing or wrong
 * field and throws an exception whose message names that field's path. buildSubscribe fills fixed
 * defaults and hands all values to subscribeInputParams2Map, which stores every argument, null
 * ones included, under its own key.
 */
package cn.valrerex.sdk.pay.service.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.exception.ParaWrongException;
import cn.valrerex.sdk.pay.bean.Bid;
import cn.valrerex.sdk.pay.bean.Goods;
import cn.valrerex.sdk.pay.bean.GoodsInfo;
import cn.valrerex.sdk.pay.bean.PayInfo;
import cn.valrerex.sdk.pay.bean.SubscribeInfo;
import cn.valrerex.sdk.pay.bean.sales.DeliveryItem;
import cn.valrerex.sdk.pay.bean.sales.Promotion;
import cn.valrerex.sdk.pay.bean.sales.ServiceInfo;
import cn.valrerex.sdk.pay.constants.PaymentCode;
import cn.valrerex.sdk.pay.constants.Sort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValreRexPayServiceHelper {
    /**
     * Checks run in this order: subscribeInfo, its service info, pay info, goods, then the main
     * delivery item. The first gap throws, so later fields are never inspected.
     */
    public static void validateSubscribeInfo(SubscribeInfo subscribeInfo) throws MissParameterException, ParaWrongException {
        if (subscribeInfo == null) {
            throw new MissParameterException("miss info [subscribeInfo]");
        }
        if (subscribeInfo.getServiceInfo() == null) {
            throw new MissParameterException("miss info [subscribeInfo.serviceInfo]");
        }
        validatePayInfo(subscribeInfo.getPayInfo());
        validateGoods(subscribeInfo.getGoods());
        if (subscribeInfo.getMainDeliveryItem() == null) {
            throw new MissParameterException("miss info [subscribeInfo.mainDeliveryItem]");
        }
    }

    /**
     * The payment code must be non-empty and accepted by PaymentCode.is_InVALID_PAY_CODES. Charge
     * details are required only for the two codes tested below. Messages use the subscribeInfo
     * path even when this method is called directly.
     */
    public static void validatePayInfo(PayInfo payInfo) throws MissParameterException, ParaWrongException {
        if (payInfo == null) {
            throw new MissParameterException("miss info [subscribeInfo.payInfo]");
        }
        if (TextUtils.isEmpty(payInfo.getPaymentCode())) {
            throw new MissParameterException("miss info [subscribeInfo.payInfo.paymentCode]");
        }
        if (!PaymentCode.is_InVALID_PAY_CODES(payInfo.getPaymentCode())) {
            throw new ParaWrongException("[subscribeInfo.payInfo.paymentCode] must be ALI_PAY or MOBILE_BOSS");
        }
        // For these codes, charge must exist with non-empty operCode, cpCode and productId,
        // checked in that order. Any other accepted code passes without a charge.
        if ((PaymentCode.is_SUNNY_MOBILE_BOSS(payInfo.getPaymentCode())) || ("MOBILE_BOSS".equals(payInfo.getPaymentCode()))) {
            if (payInfo.getCharge() == null) {
                throw new MissParameterException("miss info [subscribeInfo.payInfo.charge]");
            }
            if (TextUtils.isEmpty(payInfo.getCharge().getOperCode())) {
                throw new MissParameterException("miss info [subscribeInfo.payInfo.charge.operCode]");
            }
            if (TextUtils.isEmpty(payInfo.getCharge().getCpCode())) {
                throw new MissParameterException("miss info [subscribeInfo.payInfo.charge.cpCode]");
            }
            if (TextUtils.isEmpty(payInfo.getCharge().getProductId())) {
                throw new MissParameterException("miss info [subscribeInfo.payInfo.charge.productId]");
            }
        }
    }

    /**
     * Only id and name are required. TextUtils.isEmpty treats null and "" alike, so an empty id
     * fails just as a missing one does.
     */
    public static void validateGoods(Goods goods) throws MissParameterException {
        if (goods == null) {
            throw new MissParameterException("miss info [subscribeInfo.goodsInfo]");
        }
        if (TextUtils.isEmpty(goods.getId())) {
            throw new MissParameterException("miss info [subscribeInfo.goodsInfo.id]");
        }
        if (TextUtils.isEmpty(goods.getName())) {
            throw new MissParameterException("miss info [subscribeInfo.goodsInfo.name]");
        }
    }

    /**
     * Passes when at least one of the two order ids is non-empty; for example, externalOrderId ""
     * with orderId "42" passes. userToken and userId are not checked.
     */
    public static void validateGetOrder(String externalOrderId, String orderId, String userToken, String userId)
            throws MissParameterException {
        if (TextUtils.isEmpty(externalOrderId) && TextUtils.isEmpty(orderId)) {
            throw new MissParameterException("miss info [externalOrderId] or [orderId]");
        }
    }

    /**
     * Precondition: subscribeInfo has already passed validateSubscribeInfo, because getPayInfo()
     * and getGoods() are dereferenced directly here.
     */
    public static Map<String, Object> buildSubscribe(Context context, SubscribeInfo subscribeInfo) {
        String site = "xxx";
        String channelId = MetaData.getValue(context, "SUNNY_CHANNEL_ID");
        // A single bid is built from the pay info. The amount from that same pay info becomes
        // salesPrice below, while rawPrice stays 0 and count stays 1.
        Bid[] bids = new Bid[]{Bid.buildBid(subscribeInfo.getPayInfo())};
        GoodsInfo goodsInfo = GoodsInfo.buildGoodsInfo(subscribeInfo.getGoods());
        int count = 1;
        int rawPrice = 0;
        int salesPrice = subscribeInfo.getPayInfo().getAmount();
        Promotion[] promotions = null;
        boolean needDeliver = true;
        String deliveryUserID = null;
        String userToken = null;
        String notifyUrl = null;
        String returnUrl = null;
        // usernum is wrapped in a one-entry map. A null usernum is still stored as a key with a
        // null value.
        Map<String, String> legacyInfo = new HashMap<String, String>();
        legacyInfo.put("usernum", subscribeInfo.getUsernum());
        Map<String, String> logisticsInfo = null;
        Map<String, Object> extInfo = subscribeInfo.getExtInfo();
        List<DeliveryItem> extDeliveryItems = subscribeInfo.getExtDeliveryItems();
        return subscribeInputParams2Map(subscribeInfo.getExternalOrderId(), site, channelId, subscribeInfo.getServiceInfo(),
                bids, subscribeInfo.isAutoSubscription(), subscribeInfo.isProlongAuthSupport(), goodsInfo, count, rawPrice,
                salesPrice, promotions, needDeliver, subscribeInfo.getMainDeliveryItem(), extDeliveryItems, deliveryUserID,
                userToken, subscribeInfo.getUserId(), subscribeInfo.getAccessToken(), notifyUrl, returnUrl, legacyInfo, logisticsInfo, extInfo);
    }

    /**
     * Copies each argument into a new HashMap under a key matching the parameter name. Null values
     * are kept as entries. Arrays, lists and maps are stored by reference, so later changes to
     * them show up in the map.
     */
    public static Map<String, Object> subscribeInputParams2Map(String externalOrderId, String site, String channelId, ServiceInfo serviceInfo,
                                                                Bid[] bids, boolean autoSubscription, boolean prolongAuthSupport, GoodsInfo goodsInfo,
                                                                int count, int rawPrice, int salesPrice, Promotion[] promotions, boolean needDeliver,
                                                                DeliveryItem mainDeliveryItem, List<DeliveryItem> extDeliveryItems, String deliveryUserID,
                                                                String userToken, String userId, String accessToken, String notifyUrl, String returnUrl,
                                                                Map<String, String> legacyInfo, Map<String, String> logisticsInfo, Map<String, Object> extInfo) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("externalOrderId", externalOrderId);
        map.put("site", site);
        map.put("channelId", channelId);
        map.put("serviceInfo", serviceInfo);
        map.put("bids", bids);
        map.put("autoSubscription", autoSubscription);
        map.put("prolongAuthSupport", prolongAuthSupport);
        map.put("goodsInfo", goodsInfo);
        map.put("count", count);
        map.put("rawPrice", rawPrice);
        map.put("salesPrice", salesPrice);
        map.put("promotions", promotions);
        map.put("needDeliver", needDeliver);
        map.put("mainDeliveryItem", mainDeliveryItem);
        map.put("extDeliveryItems", extDeliveryItems);
        map.put("deliveryUserID", deliveryUserID);
        map.put("userToken", userToken);
        map.put("userId", userId);
        map.put("accessToken", accessToken);
        map.put("notifyUrl", notifyUrl);
        map.put("returnUrl", returnUrl);
        map.put("legacyInfo", legacyInfo);
        map.put("logisticsInfo", logisticsInfo);
        map.put("extInfo", extInfo);
        return map;
    }

    /**
     * Stores all five values as given. Call validateGetOrder first if at least one order id must
     * be present.
     */
    public static Map<String, Object> buildGetOrder(String externalOrderId, String orderId, String userToken,
                                                    String userId, String accessToken) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("externalOrderId", externalOrderId);
        map.put("orderId", orderId);
        map.put("userToken", userToken);
        map.put("userId", userId);
        map.put("accessToken", accessToken);
        return map;
    }

    public static Map<String, Object> buildQueryOrders(String userToken, String userId, String accessToken,
                                                       String startTime, String endTime, Sort sort, int pageSize,
                                                       int pageNum, String[] serviceCodes, String orderStatus) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userToken", userToken);
        map.put("userId", userId);
        map.put("accessToken", accessToken);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // Only Sort.ASC gives "asc"; any other value, including null, gives "desc".
        map.put("sort", sort == Sort.ASC ? "asc" : "desc");
        // Paging values pass through unchecked, so a zero or negative size reaches the request as
        // it is.
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        map.put("serviceCodes", serviceCodes);
        map.put("orderStatus", orderStatus);
        return map;
    }
}
