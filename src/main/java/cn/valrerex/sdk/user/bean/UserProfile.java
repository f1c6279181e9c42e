/*
 * Holder for the user id carried inside a login token.
 */
package cn.valrerex.sdk.user.bean;

/**
 * 用户信息
 */
public class UserProfile {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
