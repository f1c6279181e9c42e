package cn.valrerex.sdk.pay.bean.sales;

import java.io.Serializable;

/**
 * 支付方式的折扣率; nothing in the SDK reads it.
 */
public class PaymentExRate implements Serializable {
    private static final long serialVersionUID = 1L;
}
