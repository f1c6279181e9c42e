/*
 * Codec a play request asks for; the auth reply gives it back.
 */
package cn.valrerex.sdk.service.auth.bean;

/**
 * 解码类型
 */
public enum Codec {
    H264,
    H265
}
