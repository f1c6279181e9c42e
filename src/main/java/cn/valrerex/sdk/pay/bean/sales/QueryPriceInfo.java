/*
 * Parameters for a price query: the goods id and type, plus an optional map of extra goods
 * properties. ExampleActivity sets only the id and the type VIDEO, leaving goodsProperties null.
 * The setters store values as given and check nothing.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.util.Map;

/**
 * 批价参数: goodsId and goodsType are required.
 */
public class QueryPriceInfo {

    private String goodsId;

    private String goodsType;

    private Map<String, String> goodsProperties;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public Map<String, String> getGoodsProperties() {
        return goodsProperties;
    }

    public void setGoodsProperties(Map<String, String> goodsProperties) {
        this.goodsProperties = goodsProperties;
    }

}
