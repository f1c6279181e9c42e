/*
 * A plain holder for one chosen payment; the setters check nothing. Unset, the code and charge
 * read null and the amount reads 0, so a zero amount and a missing one look the same.
 */
package cn.valrerex.sdk.pay.bean;

import cn.valrerex.sdk.pay.bean.sales.Charge;

/**
 * The chosen payment: code, amount and, for MOBILE_BOSS codes, the charge.
 */
public class PayInfo {

    private String paymentCode;

    private int amount;

    private Charge charge;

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

    public Charge getCharge() {
        return charge;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

}
