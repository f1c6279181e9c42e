package cn.valrerex.sdk.pay.bean.sales;

/**
 * A delivered content item and its authorization.
 */
public class DeliveryItem {

    private Authorization authorization;

    public Authorization getAuthorization() {
        return authorization;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

}
