/*
 * A plain holder for the order id, user id and access token of a stop-auto-subscription request.
 * Nothing here checks them, so each reads null until it is set.
 */
package cn.valrerex.sdk.pay.bean;

/**
 * The order whose auto-subscription stops, with the user's identity.
 */
public class StopAutoSubscriptionInfo {

    private String orderId;

    private String userId;

    private String accessToken;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
