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

    fun getPlayer(context: Context?): ProxyCache? = getProxyCache(context)

    /** Plays [url] muted and looping in a list item of [width] x [height]; [callback] and [bg] stay with the caller. */
    fun play(context: Context?, view: com.jaltavel.baselibrary.widget.FixedTextureVideoView?, url: String?,
             callback: com.jaltavel.baselibrary.callback.MyVideoCallback?, width: Int, height: Int, bg: android.widget.FrameLayout?) {
        app.util.VideoPlayerUtils.playVideo(context, view, url, fullScreen = false, muted = true, width = width, height = height)
    }

    companion object {
        private val instance = ProxyManager()

        @JvmStatic
        fun getInstance(): ProxyManager = instance
    }
}
