package app.util

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

object AvatarSource {
    val instance: AvatarSource get() = this

    @JvmStatic
    fun loadCover(path: String?, imageView: ImageView?, svgaView: SVGAImageView?) = loadFrame(path, imageView, svgaView)

    @JvmStatic
    fun loadFrame(path: String?, imageView: ImageView?, svgaView: SVGAImageView?) {
        val isSvga = path?.endsWith(".svga", true) == true
        imageView?.visibility = if (isSvga || path.isNullOrEmpty()) View.GONE else View.VISIBLE
        svgaView?.visibility = if (isSvga) View.VISIBLE else View.GONE
        if (isSvga && svgaView != null) {
            SVGAParser(svgaView.context).decodeFromURL(URL(path), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svgaView.setVideoItem(videoItem)
                    svgaView.startAnimation()
                }

                override fun onError() = Unit
            })
        } else if (!path.isNullOrEmpty() && imageView != null) {
            Glide.with(imageView).load(path).into(imageView)
        }
    }
}
