package cn.valrerex.sdk.common.util;

import java.util.Map;

public class CollectionUtil {

    /**
     * True for null or an empty map.
     */
    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
