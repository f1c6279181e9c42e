/*
 * Holds a user ID, access token, expiry and user number taken from a Bundle. parseAccessToken
 * copies four Bundle keys into a new instance, and isSessionValid judges the session by the token
 * alone.
 */
package cn.valrerex.sdk.user.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String userId;
    private String token;
    private String expirein;
    private String usernum;

    /**
     * Bundle key "accessToken" fills token and "tokenExpirein" fills expirein. A missing key
     * leaves its field null.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setUserId(bundle.getString("userId"));
        accessToken.setToken(bundle.getString("accessToken"));
        accessToken.setExpirein(bundle.getString("tokenExpirein"));
        accessToken.setUsernum(bundle.getString("usernum"));
        return accessToken;
    }

    /**
     * @return token不为空时为true
     */
    public boolean isSessionValid() {
        // Expiry is not consulted, and a null or empty token gives false.
        return (!TextUtils.isEmpty(token));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpirein() {
        return expirein;
    }

    public void setExpirein(String expirein) {
        this.expirein = expirein;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

}
