/*
 * A plain holder for a payment id and its sub-payment list. The setter keeps the list it is given,
 * so later changes to that list show through the getter.
 */
package cn.valrerex.sdk.pay.bean;

import java.util.List;

/**
 * An order's current payment and its sub-payments.
 */
public class PaymentInfo {

    private String paymentId;

    private List<SubPaymentInfo> subPaymentInfoList;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public List<SubPaymentInfo> getSubPaymentInfoList() {
        return subPaymentInfoList;
    }

    public void setSubPaymentInfoList(List<SubPaymentInfo> subPaymentInfoList) {
        this.subPaymentInfoList = subPaymentInfoList;
    }

}
