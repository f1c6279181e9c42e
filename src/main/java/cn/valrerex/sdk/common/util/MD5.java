package cn.valrerex.sdk.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * Lower-case hex MD5 of the bytes, e.g. 32 characters; null if MD5 is not available.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            return ByteUtil.bytesToHexString(MessageDigest.getInstance("MD5").digest(buffer));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
