package app.video

import android.content.Context

/**
 * Holds the app-wide video cache, made on first use.
 */
class ProxyManager private constructor() {
    private var cache: ProxyCache? = null

    @Synchronized
    fun getProxyCache(context: Context?): ProxyCache? {
        if (cache == null && context != null) cache = ProxyCache()
        return cache
    }

    fun getProxy(context: Context?): ProxyCache? = getProxyCache(context)

    companion object {
        private val instance = ProxyManager()

        @JvmStatic
        fun getInstance(): ProxyManager = instance
    }
}
