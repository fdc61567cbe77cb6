package app.util

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference

object SvgaUtils {
    private val playing = ArrayList<WeakReference<SVGAImageView>>()

    @JvmStatic
    @JvmOverloads
    fun play(view: SVGAImageView?, assetName: String, loops: Int = 0) {
        if (view == null) return
        view.loops = loops
        SVGAParser(view.context).decodeFromAssets(assetName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                view.setVideoItem(videoItem)
                view.startAnimation()
                synchronized(playing) { playing.add(WeakReference(view)) }
            }

            override fun onError() {
                LogUtil.error("svga加载失败:$assetName")
            }
        })
    }

    @JvmStatic
    fun playAsset(view: SVGAImageView?, assetName: String) = play(view, assetName)

    @JvmStatic
    fun playSvga(view: SVGAImageView?, assetName: String) = play(view, assetName)

    @JvmStatic
    fun loadSvga(view: SVGAImageView?, assetName: String) = play(view, assetName)

    @JvmStatic
    fun attach(view: SVGAImageView?, assetName: String) = play(view, assetName)

    @JvmStatic
    fun release() {
        synchronized(playing) {
            playing.forEach { it.get()?.stopAnimation(true) }
            playing.clear()
        }
    }

    @JvmStatic
    fun clear() = release()

    @JvmStatic
    fun releaseAll() = release()
}
