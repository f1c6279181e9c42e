/*
 * Holds optional parameters for a play request: network type, carrier, a preferred codec and a
 * free-form extension string. Each value is read and written only through its getter and setter,
 * with no checks.
 */
package cn.valrerex.sdk.service.auth.bean;

import cn.valrerex.sdk.common.constants.Carrier;
import cn.valrerex.sdk.common.constants.NetworkType;

public class PlayExtRequest {

    /**
     * Has no default and stays null until setNetworkType is called, as do the other fields.
     */
    private NetworkType networkType;

    private Carrier carrier;

    private Codec preferredCodec;

    /**
     * 扩展信息
     */
    private String extInfo;

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public Carrier getCarrier() {
        return carrier;
    }

    public void setCarrier(Carrier carrier) {
        this.carrier = carrier;
    }

    public Codec getPreferredCodec() {
        return preferredCodec;
    }

    public void setPreferredCodec(Codec preferredCodec) {
        this.preferredCodec = preferredCodec;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
