/*
 * Plain holder for the conditions of a catch-up playbill query. The setters store values without
 * checking them, so a missing key is not caught here.
 */
package cn.valrerex.sdk.program.bean;

/**
 * 直播回看节目查询条件: key is required, date ("yyyy-MM-dd") optional.
 */
public class MediaPlaybillSearchInfo {

    private String key;

    private String date;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
