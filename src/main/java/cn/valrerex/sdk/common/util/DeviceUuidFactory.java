/*
 * The constructor reads the stored text; if it is empty, it makes a random UUID and writes it
 * back, so later instances in the same install get the same value. Stored text that is not a UUID
 * makes UUID.fromString throw.
 */
package cn.valrerex.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * One random UUID per install, kept in the SDK's shared preferences.
 */
public class DeviceUuidFactory {

    private static final String DEVICE_UUID = "deviceUuid";

    private UUID uuid;

    public DeviceUuidFactory(Context context) {
        String stored = SharedPreferUtil.read(context, DEVICE_UUID);
        if (TextUtils.isEmpty(stored)) {
            uuid = UUID.randomUUID();
            SharedPreferUtil.write(context, DEVICE_UUID, uuid.toString());
        } else {
            uuid = UUID.fromString(stored);
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
