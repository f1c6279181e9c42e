/*
 * Bean that fastjson fills from the userToken object of a device-login or token-refresh reply. It
 * carries the token, its expiry text, the login type and the user's profile.
 */
package cn.valrerex.sdk.user.bean;

/**
 * A login's token; expiredOn is server time text that DateUtil.parse reads.
 */
public class UserToken {

    private String token;

    private String expiredOn;

    private String loginType;

    /**
     * Nested profile that holds the user id.
     */
    private UserProfile userProfile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpiredOn() {
        return expiredOn;
    }

    public void setExpiredOn(String expiredOn) {
        this.expiredOn = expiredOn;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

}
