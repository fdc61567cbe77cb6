/*
 * Identifies the device maker's family from Build.BRAND and Build.MANUFACTURER, with one check per
 * family.
 */
package zyxd.ycm.live.utils;

import android.os.Build;

public class IMFunc {

    private static boolean isBrand(String... names) {
        for (String name : names) {
            // A match on either field counts, ignoring case. Methods that pass several names treat
            // any of them as the same family.
            if (name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrandXiaoMi() {
        return isBrand("xiaomi", "redmi");
    }

    public static boolean isBrandHuawei() {
        return isBrand("huawei");
    }

    public static boolean isBrandHonor() {
        return isBrand("honor");
    }

    public static boolean isBrandOppo() {
        return isBrand("oppo", "realme", "oneplus");
    }

    public static boolean isBrandVivo() {
        return isBrand("vivo");
    }
}
