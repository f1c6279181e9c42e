/*
 * Holds the four string values of an implicit login token, each with a plain getter and setter.
 * toString prints all four fields, sdkToken included, in one line.
 */
package cn.valrerex.sdk.user.bean;

public class LoginImplicitToken {

    private String clientImsi;

    private String  device_id;

    private String  sdkToken;

    private String  timestamp;

    public String getClientImsi() {
        return clientImsi;
    }

    public void setClientImsi(String clientImsi) {
        this.clientImsi = clientImsi;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "LoginImplicitToken [clientImsi=" + clientImsi + ", device_id=" + device_id + ", sdkToken=" + sdkToken
                + ", timestamp=" + timestamp + "]";
    }
}
