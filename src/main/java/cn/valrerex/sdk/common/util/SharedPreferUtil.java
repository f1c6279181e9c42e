/*
 * Stores and reads string values in one named SharedPreferences file shared by all callers.
 */
package cn.valrerex.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferUtil {

    private static final String PREFERENCES_NAME = "cn_valrerex_sdk_android";

    public static void write(Context context, String key, String value) {
        // A null context or empty key is ignored.
        if (null == context || TextUtils.isEmpty(key))
            return;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();//获取编辑器
        editor.putString(key, value);
        // commit writes synchronously before returning.
        editor.commit();//提交修改
    }

    public static String read(Context context, String key) {
        if (null == context || TextUtils.isEmpty(key))
            return null;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // Returns "" for an absent key, while a null context or empty key gives null.
        return preferences.getString(key, "");
    }
}
