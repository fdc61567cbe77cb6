/*
 * Keeps one shared instance whose clearBanners drops the static banner list under the instance
 * lock.
 */
package app.api;

import com.jaltavel.baselibrary.bean.BannerList;

public class BannerCache {
    private static BannerCache instance;
    /**
     * Static, so clearing it affects every holder.
     */
    private static BannerList banners;

    public static BannerCache getInstance() {
        if (instance == null) {
            synchronized (BannerCache.class) {
                instance = new BannerCache();
            }
        }
        return instance;
    }

    public synchronized void clearBanners() {
        if (banners != null) {
            banners = null;
        }
    }

    private BannerCache() {
    }
}
