/*
 * Holds the play addresses returned for a play request: the main play URL, its codec and a
 * separate URL for trial viewing. The setters store values as given, without validation.
 */
package cn.valrerex.sdk.service.auth.bean;

public class PlayExtResponse {

    /**
     * 播放地址
     */
    private String playUrl;
    /**
     * 解码类型
     */
    private Codec codec;
    /**
     * 试看播放地址
     */
    private String playUrl4Trial;

    public Codec getCodec() {
        return codec;
    }

    public void setCodec(Codec codec) {
        this.codec = codec;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl4Trial() {
        return playUrl4Trial;
    }

    public void setPlayUrl4Trial(String playUrl4Trial) {
        this.playUrl4Trial = playUrl4Trial;
    }

}
