/*
 * Reads device facts from Build and Settings.Secure, and the app's own version from
 * PackageManager. It also packs the device facts into a JSONObject.
 */
package com.teltezo.yydc.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneInfoUtils {

    public static String getAndroidId(Context context) {
        // A per-device id from secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A null PackageInfo from the lookup below becomes 0 here and "" in getVersionName.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** Brand, model, product and system version of the device. */
    public static JSONObject getPhoneInfoCertain(Context context) {
        // Besides brand, model, product and system version, this also adds the SDK level and the
        // app's version name.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("brand", getBrand());
        map.put("model", Build.MODEL);
        map.put("product", getProduct());
        map.put("sys_version", getSystemVersion());
        // SDK_INT goes in as an int, so it becomes a JSON number while the other values are
        // strings.
        map.put("sdk", Build.VERSION.SDK_INT);
        map.put("app_version", getVersionName(context));
        return new JSONObject(map);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package with flags 0; NameNotFoundException is turned into
            // null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
