/*
 * Decodes SVGA assets asynchronously and starts them in the given view, logging a failed decode.
 * Played views are remembered until release stops them; the other names are aliases.
 */
package app.util

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference

object SvgaUtils {
    /**
     * Weak references let a destroyed view be collected; entries pile up with each play until
     * release.
     */
    private val playing = mutableListOf<WeakReference<SVGAImageView>>()

    @JvmStatic
    @JvmOverloads
    fun play(view: SVGAImageView?, assetName: String, loops: Int = 0) {
        if (view == null) return
        playing.add(WeakReference(view))
        SVGAParser(view.context).decodeFromAssets(assetName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // loops defaults to 0, which the SVGA player treats as repeating without end.
                view.loops = loops
                view.setVideoItem(videoItem)
                view.startAnimation()
            }

            override fun onError() {
                LogUtil.log("svga load failed: $assetName")
            }
        })
    }

    @JvmStatic fun playAsset(view: SVGAImageView?, assetName: String) = play(view, assetName)
    @JvmStatic fun playSvga(view: SVGAImageView?, assetName: String) = play(view, assetName)
    @JvmStatic fun loadSvga(view: SVGAImageView?, assetName: String) = play(view, assetName)
    @JvmStatic fun attach(view: SVGAImageView?, assetName: String) = play(view, assetName)

    @JvmStatic
    fun release() {
        // stopAnimation(true) also clears the shown frame; collected views are skipped.
        playing.forEach { it.get()?.stopAnimation(true) }
        playing.clear()
    }

    @JvmStatic fun releaseAll() = release()
    @JvmStatic fun clear() = release()
}
