/*
 * Holds a pass ID and access token pair, set and read through getters and setters with no checks.
 */
package cn.valrerex.sdk.user.bean;

/**
 * Description: 咪咕登录信息
 */
public class MiguLoginInfo {

    /**
     * 咪咕通行证id
     */
    private String miguPassId;
    /**
     * 咪咕通行证token
     */
    private String miguAccessToken;

    public String getMiguPassId() {
        return miguPassId;
    }

    public void setMiguPassId(String miguPassId) {
        this.miguPassId = miguPassId;
    }

    public String getMiguAccessToken() {
        return miguAccessToken;
    }

    public void setMiguAccessToken(String miguAccessToken) {
        this.miguAccessToken = miguAccessToken;
    }

}
