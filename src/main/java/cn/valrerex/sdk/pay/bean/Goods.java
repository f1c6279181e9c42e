package cn.valrerex.sdk.pay.bean;

/**
 * 购买的商品: id and name are required by subscribe.
 */
public class Goods {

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

}
