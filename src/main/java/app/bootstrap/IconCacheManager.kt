package app.bootstrap

import app.util.ImageLoader
import app.util.MmkvStore

/** Keeps the signed-in user's avatar URL and warms Glide's disk cache with it. */
class IconCacheManager {
    companion object {
        private const val KEY = "cached_user_icon"

        fun saveIcon(iconUrl: String?) {
            if (iconUrl.isNullOrEmpty()) return
            MmkvStore.putString(KEY, iconUrl)
            ImageLoader.preloadImageSilently(iconUrl)
        }
    }
}
