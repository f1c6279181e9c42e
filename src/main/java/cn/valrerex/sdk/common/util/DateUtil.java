package cn.valrerex.sdk.common.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 服务器返回的时间格式
     */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Reads a server time such as "2026-12-16 08:30:00" in the device's time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static Date parse(String date) throws ParseException {
        return new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date);
    }
}
