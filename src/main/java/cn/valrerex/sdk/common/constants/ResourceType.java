/*
 * String tags for resource types, each value identical to its field name, so a tag can be matched
 * by comparing it against these constants with equals.
 */
package cn.valrerex.sdk.common.constants;

public class ResourceType {
    public static final String POMS_PROGRAM_ID = "POMS_PROGRAM_ID";
    public static final String PMS_PRODUCT_ID = "PMS_PRODUCT_ID";
    public static final String POMS_PKG_ID = "POMS_PKG_ID";
    public static final String POMS_SHELL_ID = "POMS_SHELL_ID";
    public static final String POMS_ALBUM_ID = "POMS_ALBUM_ID";
    public static final String MMS_ID = "MMS_ID";
    public static final String MEMBER_ID = "MEMBER_ID";
}
