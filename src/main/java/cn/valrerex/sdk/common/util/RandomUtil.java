/*
 * Builds a string of the given length from uppercase letters and digits, each chosen uniformly at
 * random.
 */
package cn.valrerex.sdk.common.util;

import java.util.Random;

public class RandomUtil {

    public static String RandomString(int length) {
        // 从这些字符中产生随机串, 大写字母加数字
        String allChar = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // A length of zero or less gives an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(allChar.charAt(random.nextInt(allChar.length())));
        }
        return sb.toString();
    }
}
