/*
 * Pairs a login session ID with the image bytes of a graphical validation code. The setter and
 * getter store and return the same array reference, so a change to the array is seen through the
 * bean.
 */
package cn.valrerex.sdk.user.bean;

/**
 * Description: 登录会话：用来绑定:1、登录客户端请求的会话关系; 2、获取图形验证码的会话关系;
 */
public class LoginSession {

    /**
     * 登录会话id
     */
    private String loginSessionId;

    /**
     * 图形验证码的图片内容
     */
    private byte[] validateCodePic;

    public String getLoginSessionId() {
        return loginSessionId;
    }

    public void setLoginSessionId(String loginSessionId) {
        this.loginSessionId = loginSessionId;
    }

    public byte[] getValidateCodePic() {
        return validateCodePic;
    }

    public void setValidateCodePic(byte[] validateCodePic) {
        this.validateCodePic = validateCodePic;
    }

}
