/*
 * Copies a Goods' id and name into the form the subscribe request sends. buildGoodsInfo copies
 * values as they are, so a null name stays null, and a null goods throws a NullPointerException.
 */
package cn.valrerex.sdk.pay.bean;

/**
 * The goods as the subscribe request sends them.
 */
public class GoodsInfo {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static GoodsInfo buildGoodsInfo(Goods goods) {
        GoodsInfo goodsInfo = new GoodsInfo();
        goodsInfo.setId(goods.getId());
        goodsInfo.setName(goods.getName());
        return goodsInfo;
    }

}
