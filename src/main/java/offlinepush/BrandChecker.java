/*
 * Detects OPPO and vivo devices by searching Build.BRAND and Build.MANUFACTURER, both lowercased,
 * for a substring. A match in either field is enough, and each check logs both values first.
 */
package offlinepush;

import android.os.Build;
import android.text.TextUtils;

import app.util.LogUtil;

public class BrandChecker {

    private static final String brand = Build.BRAND;
    private static final String manufacturer = Build.MANUFACTURER;

    /**
     * A null or empty field is skipped, so a device reporting neither value returns false. "OPPO"
     * or "Oppo" in either field both match.
     */
    public static boolean isOppo() {
        String brand = BrandChecker.brand;
        String manufacturer = BrandChecker.manufacturer;
        LogUtil.info("PushOffLineAgent_brand:" + brand + "_" + manufacturer);
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo")) {
            return true;
        }
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("oppo")) {
            return true;
        }
        return false;
    }


    public static boolean isVivo() {
        String brand = BrandChecker.brand;
        String manufacturer = BrandChecker.manufacturer;
        LogUtil.info("PushOffLineAgent_brand:" + brand + "_" + manufacturer);
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("vivo")) {
            return true;
        }
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("vivo")) {
            return true;
        }
        return false;
    }
}
