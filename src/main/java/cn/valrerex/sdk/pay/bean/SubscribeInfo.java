/*
 * Input for one subscription request: who orders it (user id, number, token), what is ordered
 * (service, goods, delivery items), how it is paid, and the two renewal flags. It is a mutable
 * holder with no checks. Each setter stores the reference it gets and each getter returns that
 * reference, so lists and maps stay shared with the caller.
 */
package cn.valrerex.sdk.pay.bean;

import cn.valrerex.sdk.pay.bean.sales.DeliveryItem;
import cn.valrerex.sdk.pay.bean.sales.ServiceInfo;

import java.util.List;
import java.util.Map;

public class SubscribeInfo {

    /**
     * 订单号
     */
    private String externalOrderId;

    /**
     * 用户Id
     */
    private String userId;

    /**
     * Stored as given beside userId; nothing in this class ties the two together.
     */
    private String usernum;
    /**
     * 用户访问ssoTocken
     */
    private String accessToken;
    /**
     * 服务信息
     */
    private ServiceInfo serviceInfo;
    /**
     * 支付信息
     */
    private PayInfo payInfo;
    /**
     * 是否自动续订
     */
    private boolean autoSubscription;

    /**
     * 是否支持自动续期权益
     */
    private boolean prolongAuthSupport;

    /**
     * 商品信息
     */
    private Goods goods;

    /**
     * 主要体验内容项
     */
    private DeliveryItem mainDeliveryItem;

    /**
     * Values are Object, unlike the String-valued maps of Bid and Order, so any type can be
     * stored. It is null until setExtInfo is called.
     */
    private Map<String, Object> extInfo;

    /**
     * 其他体验内容项
     */
    private List<DeliveryItem> extDeliveryItems;

    public String getExternalOrderId() {
        return externalOrderId;
    }

    public void setExternalOrderId(String externalOrderId) {
        this.externalOrderId = externalOrderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * PayInfo is the type Bid.buildBid reads its payment code, amount and charge from.
     */
    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Both boolean flags default to false, so they read false unless a setter changes them.
     */
    public boolean isAutoSubscription() {
        return autoSubscription;
    }

    public void setAutoSubscription(boolean autoSubscription) {
        this.autoSubscription = autoSubscription;
    }

    public boolean isProlongAuthSupport() {
        return prolongAuthSupport;
    }

    public void setProlongAuthSupport(boolean prolongAuthSupport) {
        this.prolongAuthSupport = prolongAuthSupport;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public DeliveryItem getMainDeliveryItem() {
        return mainDeliveryItem;
    }

    public void setMainDeliveryItem(DeliveryItem mainDeliveryItem) {
        this.mainDeliveryItem = mainDeliveryItem;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * This is null until set, unlike Payment's payDeliveryItems, which starts as an empty list.
     */
    public List<DeliveryItem> getExtDeliveryItems() {
        return extDeliveryItems;
    }

    public void setExtDeliveryItems(List<DeliveryItem> extDeliveryItems) {
        this.extDeliveryItems = extDeliveryItems;
    }

}
