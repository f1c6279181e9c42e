/*
 * Holds one payment method's code, amount and string extension map, and buildBid fills these from
 * a PayInfo.
 */
package cn.valrerex.sdk.pay.bean;

import cn.valrerex.sdk.pay.constants.PaymentCode;

import java.util.HashMap;
import java.util.Map;

public class Bid {

    /**
     * 支付方式码。
     */
    private String paymentCode;

    /**
     * 支付金额。
     */
    private int amount;

    /**
     * 支付扩展信息。
     */
    private Map<String, String> extInfo;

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

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Code and amount are copied as they are. extInfo is always a new, non-null map that stays
     * empty unless the branch below fills it. A null payInfo throws NullPointerException.
     */
    public static Bid buildBid(PayInfo payInfo) {

        Bid bid = new Bid();
        bid.setPaymentCode(payInfo.getPaymentCode());
        bid.setAmount(payInfo.getAmount());

        Map<String, String> extInfo = new HashMap<String, String>();
        // Only PaymentCode.is_SUNNY_MOBILE_BOSS or the literal "MOBILE_BOSS" code adds the three
        // charge fields. With a null charge the map stays empty, and null field values are stored
        // as null.
        if (PaymentCode.is_SUNNY_MOBILE_BOSS(payInfo.getPaymentCode())
                || "MOBILE_BOSS".equals(payInfo.getPaymentCode())) {
            if (payInfo.getCharge() != null) {
                extInfo.put("operCode", payInfo.getCharge().getOperCode());
                extInfo.put("cpCode", payInfo.getCharge().getCpCode());
                extInfo.put("productId", payInfo.getCharge().getProductId());
            }
        }
        bid.setExtInfo(extInfo);

        return bid;
    }

}
