/*
 * Describes a purchasable service by code and name, with flags for prolonged authorization and
 * auto-subscription. Both flags are false until set, so a reply that gives only code and name,
 * like the example's pricing, leaves both false.
 */
package cn.valrerex.sdk.pay.bean.sales;

/**
 * 订购服务信息
 */
public class ServiceInfo {

    private String code;

    private String name;

    private boolean supportProlongAuth;

    private boolean autoSubscriptionSupport;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSupportProlongAuth() {
        return supportProlongAuth;
    }

    public void setSupportProlongAuth(boolean supportProlongAuth) {
        this.supportProlongAuth = supportProlongAuth;
    }

    public boolean isAutoSubscriptionSupport() {
        return autoSubscriptionSupport;
    }

    public void setAutoSubscriptionSupport(boolean autoSubscriptionSupport) {
        this.autoSubscriptionSupport = autoSubscriptionSupport;
    }

}
