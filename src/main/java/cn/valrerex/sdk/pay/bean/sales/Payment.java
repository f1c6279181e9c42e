/*
 * Describes one payment option: its code and name, account and limit rules, mixing and
 * auto-subscription flags, supported terminals and carriers, amount, fee point, rate, delivery
 * items and charge. It is Serializable and mutable. Int fields start at -1 and boolean flags at
 * false, so an option built without those values reads as unset or not allowed.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Payment implements Serializable {
    /**
     * Serialized forms stay compatible only while this id is unchanged.
     */
    private static final long serialVersionUID = -5899132250201946043L;

    /**
     * 支付类型编码
     */
    private String code;

    /**
     * 支付类型名称
     */
    private String name;

    /**
     * 账户类型
     */
    private String accountType;

    /**
     * 限定类型
     */
    private String limitedType;

    /**
     * 限定数额
     */
    private int limitedAmount = -1;

    /**
     * 可否混合使用标识 true表示可混合使用 false表示不可混合使用
     */
    private boolean mixable = false;

    /**
     * 是否可自动订购
     */
    private boolean autoSubscriptionSupport = false;

    /**
     * 终端支持
     */
    private List<String> terminalSupport;

    /**
     * 运营商支持
     */
    private List<String> carrierSupport;

    /**
     * 金额
     */
    private int amount = -1;

    /**
     * 计费点
     */
    private FeePoint feePoint;

    /**
     * 折扣率
     */
    private PaymentExRate rate;

    /**
     * 支付体验内容项
     */
    private List<DeliveryItem> payDeliveryItems = new ArrayList<DeliveryItem>();

    /**
     * 计费信息
     */
    private Charge charge;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getLimitedType() {
        return limitedType;
    }

    public void setLimitedType(String limitedType) {
        this.limitedType = limitedType;
    }

    /**
     * This stays -1 until setLimitedAmount runs, which keeps an unset limit apart from a zero
     * limit. An option with no limit data returns -1.
     */
    public int getLimitedAmount() {
        return limitedAmount;
    }

    public void setLimitedAmount(int limitedAmount) {
        this.limitedAmount = limitedAmount;
    }

    /**
     * Both flags are false unless set; the initializers spell out the Java default.
     */
    public boolean isMixable() {
        return mixable;
    }

    public void setMixable(boolean mixable) {
        this.mixable = mixable;
    }

    public boolean isAutoSubscriptionSupport() {
        return autoSubscriptionSupport;
    }

    public void setAutoSubscriptionSupport(boolean autoSubscriptionSupport) {
        this.autoSubscriptionSupport = autoSubscriptionSupport;
    }

    /**
     * terminalSupport and carrierSupport have no initializer and stay null until set, unlike
     * payDeliveryItems.
     */
    public List<String> getTerminalSupport() {
        return terminalSupport;
    }

    public void setTerminalSupport(List<String> terminalSupport) {
        this.terminalSupport = terminalSupport;
    }

    public List<String> getCarrierSupport() {
        return carrierSupport;
    }

    public void setCarrierSupport(List<String> carrierSupport) {
        this.carrierSupport = carrierSupport;
    }

    /**
     * Same -1 default as limitedAmount. -1 means setAmount never ran or was given -1, while 0 is a
     * real zero amount.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * FeePoint is Serializable, so a Payment holding one can be serialized with it.
     */
    public FeePoint getFeePoint() {
        return feePoint;
    }

    public void setFeePoint(FeePoint feePoint) {
        this.feePoint = feePoint;
    }

    public PaymentExRate getRate() {
        return rate;
    }

    public void setRate(PaymentExRate rate) {
        this.rate = rate;
    }

    /**
     * Starts as an empty ArrayList, so this getter is non-null unless setPayDeliveryItems is given
     * null. Items added through it go into this object's own list.
     */
    public List<DeliveryItem> getPayDeliveryItems() {
        return payDeliveryItems;
    }

    public void setPayDeliveryItems(List<DeliveryItem> payDeliveryItems) {
        this.payDeliveryItems = payDeliveryItems;
    }

    public Charge getCharge() {
        return charge;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

}
