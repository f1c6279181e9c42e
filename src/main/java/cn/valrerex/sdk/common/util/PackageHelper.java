/*
 * Reads the running app's package info once at construction and answers version, name, signature
 * digest and dex checksum queries from it. Two lookups are made, one plain and one with
 * signatures; if the package is not found both stay null and the plain getters fall back to
 * defaults.
 */
package cn.valrerex.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import cn.valrerex.sdk.common.log.Logg;

import java.io.IOException;
import java.util.zip.ZipFile;

public class PackageHelper {
    private PackageInfo info = null;
    private PackageInfo signatureInfo = null;
    private Context context = null;
    private PackageManager pm = null;

    public PackageHelper(Context context) {
        this.context = context;
        pm = context.getPackageManager();
        try {
            // 获取包名，版本号，应用名称
            info = pm.getPackageInfo(context.getPackageName(), 0);
            Logg.d(context.getPackageName());
            // 获取签名文件
            signatureInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public int getVersionCode() {
        // Integer.MAX_VALUE is the fallback when package info could not be loaded.
        return info != null ? info.versionCode : Integer.MAX_VALUE;
    }

    public String getVersionName() {
        return info != null ? info.versionName : "";
    }

    public String getAppName() {
        // The label resolved through the package manager is cast to String.
        return info != null ? (String) info.applicationInfo.loadLabel(pm) : "";
    }

    public String getPackageName() {
        return info != null ? info.packageName : "";
    }


    /**
     * Passes the first signature's bytes to MD5.getMessageDigest and returns "" when there are
     * none; signatureInfo must have been loaded.
     */
    public String getSignature() {
        String appSign = "";
        Signature[] signs = signatureInfo.signatures;
        if (signs.length > 0) {
            Signature sign = signs[0];
            appSign = MD5.getMessageDigest(sign.toByteArray());
        }
        return appSign;
    }


    public long getCRC() {
        // The app's installed archive is opened as a zip and closed by try-with-resources after
        // the read.
        try (ZipFile zipFile = new ZipFile(context.getPackageCodePath())) {
            // Returns the CRC-32 recorded in the archive for the classes.dex entry.
            return zipFile.getEntry("classes.dex").getCrc();
        } catch (IOException e) {
            e.printStackTrace();
            // -1 marks an archive that could not be opened or read.
            return -1;
        }
    }
}
