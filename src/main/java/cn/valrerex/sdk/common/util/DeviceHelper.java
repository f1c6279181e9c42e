/*
 * Gathers every field declared directly on android.os.Build into a map from field name to its
 * value as text, read by reflection.
 */
package cn.valrerex.sdk.common.util;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DeviceHelper {
	public static final String TAG = DeviceHelper.class.getSimpleName();
	/**
	 * 获取设备常用的信息
	 */
	public static Map<String, String> getDeviceInfo() {
		Map<String, String> devInfo = new HashMap<String, String>();
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				String name = field.getName();
				String value = "";
				try {
					// Passing null reads a static field; a null value or a read error leaves the
					// empty string in the map.
					value = field.get(null).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				devInfo.put(name, value);
			} catch (Exception e) {
				Log.e(TAG, "Error while collecting device info", e);
			}
		}
		return devInfo;
	}
}
