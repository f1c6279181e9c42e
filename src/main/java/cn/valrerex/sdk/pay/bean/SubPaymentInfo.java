package cn.valrerex.sdk.pay.bean;

import java.util.Map;

/**
 * One part of a payment; extData carries what the third-party payment needs, such as orderInfo.
 */
public class SubPaymentInfo {

    private String paymentCode;

    private int amount;

    private Map<String, Object> extData;

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Map<String, Object> getExtData() {
        return extData;
    }

    public void setExtData(Map<String, Object> extData) {
        this.extData = extData;
    }

}
