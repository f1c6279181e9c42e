package cn.valrerex.sdk.pay.bean.sales;

/**
 * 促销信息; the subscribe request sends none.
 */
public class Promotion {
}
