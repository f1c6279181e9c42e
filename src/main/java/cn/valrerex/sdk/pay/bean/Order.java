/*
 * Plain holder for one order's data with getters and setters. It does no checks, so any field may
 * be null, false or zero until it is set.
 */
package cn.valrerex.sdk.pay.bean;

import java.util.Map;

public class Order {
    /**
     * 订单号
     */
    private String orderId;

    /**
     * 支付详情
     */
    private PaymentInfo currentPaymentInfo;

    /**
     * Free-form status string; this class enforces no set of values.
     */
    private String status;

    /**
     * 是否签约
     */
    private boolean isAutoSubscription;

    /**
     * 服务编号
     */
    private String serviceCode;

    /**
     * 订单创建时间
     */
    private long createTime;

    /**
     * Extension values are Strings, unlike the Object-valued map in SubscribeInfo. The getter
     * returns the stored map itself, so edits made through it change this order.
     */
    private Map<String, String> extInfo;


    public String getOrderId() {
        return orderId;
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public PaymentInfo getCurrentPaymentInfo() {
        return currentPaymentInfo;
    }


    public void setCurrentPaymentInfo(PaymentInfo currentPaymentInfo) {
        this.currentPaymentInfo = currentPaymentInfo;
    }


    public String getStatus() {
        return status;
    }


    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * With this getter and setAutoSubscription, the bean property is autoSubscription, not
     * isAutoSubscription.
     */
    public boolean isAutoSubscription() {
        return isAutoSubscription;
    }


    public void setAutoSubscription(boolean isAutoSubscription) {
        this.isAutoSubscription = isAutoSubscription;
    }


    public String getServiceCode() {
        return serviceCode;
    }


    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }


    /**
     * A long that is 0 when never set; this class fixes no unit for it.
     */
    public long getCreateTime() {
        return createTime;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public Map<String, String> getExtInfo() {
        return extInfo;
    }


    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

}
