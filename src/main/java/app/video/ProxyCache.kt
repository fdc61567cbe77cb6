package app.video

/**
 * The local video cache proxy (AndroidVideoCache's HttpProxyCacheServer is not on Maven Central):
 * here videos stream straight from their URL, uncached.
 */
class ProxyCache {
    fun getProxyUrl(url: String): String = url
}
