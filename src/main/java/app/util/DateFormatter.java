/*
 * Static helpers that format times with the default locale and read facts about the device and
 * app: screen size, model, package name, label, version and network kind. Package data comes from
 * one lookup that yields null on any failure. The version getters turn that null into defaults.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(long time) {
        // Date only. The yyyy-MM-dd pattern gives a four-digit year, then the month and day,
        // joined by dashes.
        return format(time, "yyyy-MM-dd");
    }

    public static String format(long time, String pattern) {
        // A new formatter per call, so calls never share one SimpleDateFormat instance; the time
        // zone is the device default.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getTime() {
        // Epoch milliseconds as text.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String formatDate(Context c) {
        // The current local time as fourteen digits with no separators.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    public static int getScreenWidth(Context c) { return ScreenUtils.getScreenWidth(c); }
    public static int getScreenHeight(Context c) { return ScreenUtils.getScreenHeight(c); }
    public static String getDeviceModel() { return Build.MODEL; }
    public static String getPackageName(Context c) { return c.getPackageName(); }

    public static String getAppName(Context c) {
        return String.valueOf(c.getApplicationInfo().loadLabel(c.getPackageManager()));
    }

    private static PackageInfo info(Context c) {
        try {
            // Any lookup failure becomes null instead of an exception.
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context c) {
        PackageInfo p = info(c);
        // Empty string when the package info or its version name is missing.
        return p == null || p.versionName == null ? "" : p.versionName;
    }

    public static int getCode(Context c) {
        PackageInfo p = info(c);
        // 0 when the package info could not be read.
        return p == null ? 0 : p.versionCode;
    }

    public static String getNetworkType(Context c) {
        int type = CommonUtil.getNetworkType(c);
        // -1 reads as "none", the Wi-Fi type as "wifi", and any other type as "mobile".
        return type == -1 ? "none" : type == android.net.ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
