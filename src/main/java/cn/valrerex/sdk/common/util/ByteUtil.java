/*
 * Converts between byte arrays and hex strings, two hex digits per byte, returning null instead of
 * throwing on unusable input.
 */
package cn.valrerex.sdk.common.util;

public class ByteUtil {

    public static byte[] hex2byte(String hex) {
        if (hex == null) {
            return null;
        }
        String digital = hex.trim();
        // Blank or odd-length input cannot split into whole bytes, so it returns null.
        if (0 == digital.length() || digital.length() % 2 == 1) {
            return null;
        }
        byte[] bytes = new byte[digital.length() / 2];
        try {
            // Each pair is decoded as a hex number and narrowed to a byte, e.g. "7f" gives 127 and
            // "ff" gives 255, stored as -1; a non-hex pair makes decode throw and the method
            // returns null.
            for (int i = 0; i < digital.length(); i += 2) {
                //两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个进制字节
                bytes[i / 2] = (byte) Integer.decode("0X" + digital.substring(i, i + 2)).intValue();
            }
        } catch (Exception e) {
            return null;
        }
        return bytes;
    }

    /**
     * 字节数组转换成16进制字符串
     *
     * @param bytes 需要转换的byte数组
     * @return String  转换后的Hex String
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hexValue = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            int v;
            for (int i = 0; i < bytes.length; i++) {
                // Masking removes sign extension, so byte -1 becomes 255 and prints "ff"; values
                // under 16 get a leading zero, e.g. 10 becomes "0a".
                v = bytes[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    hexValue.append(0);
                }
                hexValue.append(hv);
            }
            return hexValue.toString();
        }
        // A null or empty array gives null rather than an empty string.
        return null;
    }

}
