/*
 * Sample avatars are six bundled images, given as android.resource URIs under the app's package.
 * loadCover uses the file extension to choose between loading an image with Glide and playing an
 * SVGA animation fetched from the path's URL. It shows one view and hides the other.
 */
package app.util

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dravario.ku.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/** Sample avatars for decorative walls (bundled art) and the loader of covers and avatar frames (image or SVGA). */
object AvatarSource {
    @JvmField val instance = this

    private val samples = intArrayOf(
        R.mipmap.comyuai_sample_avatar_1, R.mipmap.comyuai_sample_avatar_2, R.mipmap.comyuai_sample_avatar_3,
        R.mipmap.comyuai_sample_avatar_4, R.mipmap.comyuai_sample_avatar_5, R.mipmap.comyuai_sample_avatar_6
    )

    /**
     * Scheme, then package name, then numeric resource ID: a URI Glide loads like any other.
     */
    private fun uri(res: Int) = "android.resource://${AppContext.getContext().packageName}/$res"

    @JvmStatic
    fun defaultAvatar(): Int = AppConfig.getDefaultAvatar()

    @JvmStatic
    fun randomUrl(): String = uri(samples.random())

    /**
     * Shuffles a copy so repeated calls differ. The count is raised to at least 1 and capped by
     * the six samples, so 0 gives one URL and 10 gives six.
     */
    @JvmStatic
    fun randomUrls(count: Int): List<String> = samples.toList().shuffled().take(count.coerceAtLeast(1)).map(::uri)

    @JvmStatic
    fun randomSource(): Any = randomUrl()

    @JvmStatic
    fun randomAvatars(count: Int): List<String> = randomUrls(count)

    /** An .svga path plays in [svgaView] and hides [imageView]; anything else is loaded into [imageView]. */
    @JvmStatic
    fun loadCover(path: String?, imageView: ImageView?, svgaView: SVGAImageView?) {
        // An empty path hides both views, so no earlier picture stays on screen.
        if (path.isNullOrEmpty()) {
            imageView?.visibility = View.GONE
            svgaView?.visibility = View.GONE
            return
        }
        val isSvga = path.endsWith(".svga", ignoreCase = true)
        imageView?.visibility = if (isSvga) View.GONE else View.VISIBLE
        svgaView?.visibility = if (isSvga) View.VISIBLE else View.GONE
        if (!isSvga) {
            imageView?.let { Glide.with(it).load(path).into(it) }
            return
        }
        // Without an SVGA view there is nothing to play into, and the image view is already
        // hidden.
        val view = svgaView ?: return
        // The URL constructor throws on a malformed path; runCatching turns that into hiding the
        // view, as onError does for a failed download or parse.
        runCatching {
            SVGAParser(view.context).decodeFromURL(URL(path), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    view.setVideoItem(videoItem)
                    view.startAnimation()
                }

                override fun onError() {
                    view.visibility = View.GONE
                }
            })
        }.onFailure { view.visibility = View.GONE }
    }

    @JvmStatic
    fun loadFrame(path: String?, imageView: ImageView?, svgaView: SVGAImageView?) = loadCover(path, imageView, svgaView)

    /** An avatar as a loadable source; the server sends full URLs, a missing one is "". */
    @JvmStatic
    fun toUrl(path: String?): String = path?.trim().orEmpty()
}

fun String?.toAvatarUrl(): String = AvatarSource.toUrl(this)
