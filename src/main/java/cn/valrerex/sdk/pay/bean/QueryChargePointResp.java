/*
 * Charge-point reply with an int code, an int policy and a text description, all unset until
 * filled. ValreRexSalesSdk copies RspDesc to province and MigratePolicy to pointCode.
 */
package cn.valrerex.sdk.pay.bean;

public class QueryChargePointResp {
    private int RspCode;
    private String RspDesc;
    private int MigratePolicy;

    public int getRspCode() {
        return RspCode;
    }

    public void setRspCode(int rspCode) {
        RspCode = rspCode;
    }

    public String getRspDesc() {
        return RspDesc;
    }

    public void setRspDesc(String rspDesc) {
        RspDesc = rspDesc;
    }

    public int getMigratePolicy() {
        return MigratePolicy;
    }

    public void setMigratePolicy(int migratePolicy) {
        MigratePolicy = migratePolicy;
    }

}
