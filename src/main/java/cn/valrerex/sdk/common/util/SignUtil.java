package cn.valrerex.sdk.common.util;

import android.content.Context;

import cn.valrerex.sdk.common.ValreRexApplication;

public class SignUtil {

    /**
     * Signs through the EncryptHandler that init stored on the ValreRexApplication.
     */
    public static String sign(Context context, String content) {
        return ((ValreRexApplication) context.getApplicationContext()).getEncryptHandler()
                .encrypt(content);
    }
}
