/*
 * Reads connectivity and carrier from Android system services. getNetType asks ConnectivityManager
 * for the active network: none, or one that is not connected, gives UNKNOWN; Wi-Fi gives WIFI; any
 * other connected type, such as mobile data or ethernet, counts as CARRIER_NETWORK. getCarrier
 * compares the SIM operator code from TelephonyManager with a fixed list of codes for each of the
 * three carriers. An absent SIM, or any code outside those lists, gives UNKNOWN.
 */
package cn.valrerex.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.valrerex.sdk.common.constants.Carrier;
import cn.valrerex.sdk.common.constants.NetworkType;

public class NetUtil {

    /**
     * WIFI or CARRIER_NETWORK for a connected network, UNKNOWN when none is connected.
     */
    @SuppressWarnings("deprecation")
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.UNKNOWN.name();
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI.name();
        }
        return NetworkType.CARRIER_NETWORK.name();
    }

    /**
     * The SIM operator's carrier by its MCC+MNC code; UNKNOWN for any other or no SIM.
     */
    public static Carrier getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator)
                || "46007".equals(operator) || "46008".equals(operator)) {
            return Carrier.CHINA_MOBILE;
        }
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            return Carrier.CHINA_UNICOM;
        }
        if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            return Carrier.CHINA_TELECOM;
        }
        return Carrier.UNKNOWN;
    }
}
