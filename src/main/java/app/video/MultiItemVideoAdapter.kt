/*
 * Lets a multi-type list adapter keep at most one FixedTextureVideoView playing inside an item's
 * FrameLayout, and tracks which adapter position owns it. playVideo releases any earlier playback,
 * builds and sizes a new view, hands it to VideoPlayerUtils and attaches it to the given layout.
 * release and releaseView detach and release the view again and reset the position to -1. A click
 * on the view flips between pauseVideo and resumeVideo according to playFlag, and those calls also
 * show or hide the supplied play icon.
 */
package app.video

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.option.dp
import app.option.hide
import app.option.show
import app.util.ScreenUtils
import app.util.VideoPlayerUtils
import app.util.log
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.FixedTextureVideoView

/**
 * 多Item视频播放适配器
 */
abstract class MultiItemVideoAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {
    /**
     * Current player view; release sets it to null, and releaseView does too when the view it
     * finds is this same instance.
     */
    private var videoView: FixedTextureVideoView? = null
    private var container: FrameLayout? = null
    private var ivPlay: ImageView? = null
    /**
     * Set to true when playVideo or pauseVideo starts playback and to false when resumeVideo
     * pauses it; a click on the view reads it to choose which of the two to call.
     */
    private var playFlag = false
    /**
     * Adapter position that owns the player, or -1 when none does.
     */
    private var position: Int=-1
    private val videoUtils = VideoPlayerUtils

    fun getPosition(): Int {
        return position
    }

    fun playVideo(
        media: String,
        layout: FrameLayout?,
        iv: ImageView? = null,
        position: Int,
        fullScreen: Boolean = true,
        loopPlay: Boolean = false,
        canPlayIgnore: Boolean = true,
        width: Int = 0,
        height: Int = 0,
        listener: MediaPlayer.OnCompletionListener? = null
    ) {
        // Tearing down first hides the old play icon, releases the old player and removes it from
        // its old container before the new fields are stored.
        release()
        this.position = position
        this.container = layout
        this.ivPlay = iv
        if (null == videoView) {
            videoView = FixedTextureVideoView(context)
        } else {
            (videoView?.parent as? ViewGroup)?.removeView(videoView)
        }
        videoView?.show()
        // The fixed id lets releaseView find this view inside a recycled item view.
        videoView?.id = R.id.videoPlayId
        if (canPlayIgnore) {
            videoView?.setOnClickListener {
                if (playFlag) {
                    resumeVideo()
                } else {
                    pauseVideo()
                }
            }
        }
        // The view gets the screen width and the screen height plus dp(80): a 1080x2340 screen
        // gives width 1080, height 2340 + dp(80).
        if (fullScreen) {
            val screenHeight = ScreenUtils.getScreenHeight(context)
            val screenWidth = ScreenUtils.getScreenWidth(context)
            videoView?.setFixedSize(screenWidth, screenHeight + dp(80))
        }
        val remove = listener == null
        videoView?.setOnCompletionListener(listener)
        videoUtils.playVideo(
            context, videoView, media, fullScreen, loopPlay, remove, width, height
        )
        // If either dimension is 0, the view is added with default layout params; width 720 with
        // height 0 still takes this branch.
        if (width == 0 || height == 0) {
            layout?.addView(videoView)
        } else {
            layout?.addView(videoView, FrameLayout.LayoutParams(width, height))
        }
        playFlag = true
    }

    fun release() {
        ivPlay?.hide()
        position = -1
        videoUtils.release(videoView)
        videoView?.let { container?.removeView(it) }
        videoView = null
        log(">>>>>>视频播放回收")
    }

    fun pauseVideo() {
        if (!playFlag) {
            ivPlay?.hide()
            videoView?.start()
            playFlag = true
        }
    }

    fun resumeVideo() {
        if (playFlag) {
            ivPlay?.show()
            ivPlay?.bringToFront()
            videoView?.pause()
            playFlag = false
        }
    }

    /**
     * Releases whatever player sits in the given item view; the tracked fields are cleared only
     * when it is the same instance, so a later release does not act on it again.
     */
    fun releaseView(view: View) {
        val layout = view.findViewById<FrameLayout>(R.id.contentLayout)
        val videoPlayId = view.findViewById<FixedTextureVideoView>(R.id.videoPlayId)
        val ivPlay = view.findViewById<View>(R.id.playIv)
        ivPlay.hide()
        videoUtils.release(videoPlayId)
        if (this.videoView == videoPlayId) {
            position = -1
            this.videoView = null
        }
        layout?.removeView(videoPlayId)
    }
}
