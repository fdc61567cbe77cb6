/*
 * Base for a single-type adapter of VideoPreferenceBean items that plays one item's video in a
 * FrameLayout and reuses one FixedTextureVideoView across positions. playVideo and prepareVideo
 * both release first and look up the item by position. They then set up click toggling and
 * full-screen sizing, start the item's path through VideoPlayerUtils and make the view the
 * container's only child. prepareVideo differs by using playVideoWithCallback with a duration
 * callback and by leaving playFlag unchanged. release2 keeps the view object for reuse, while
 * pauseVideo2 and resumeVideo2 start or pause it and show or hide the play icon.
 */
package app.video

import android.media.MediaPlayer
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.option.dp
import app.option.hide
import app.option.show
import app.util.ScreenUtils
import app.util.VideoPlayerUtils
import app.util.log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView

abstract class VideoPreferenceAdapterBase(layoutResId: Int) :
    BaseQuickAdapter<VideoPreferenceBean, BaseViewHolder>(layoutResId) {
    /**
     * release2 does not clear this field, so the next call reuses the same instance; getVideoView
     * exposes it for volume changes.
     */
    private var videoView: FixedTextureVideoView? = null
    private var container: FrameLayout? = null
    private var ivPlay: ImageView? = null
    private var playFlag = false
    private var position: Int=-1
    private val videoUtils = VideoPlayerUtils

    fun getPosition(): Int {
        return position
    }

    fun getVideoView(): FixedTextureVideoView? {
        return videoView
    }

    fun playVideo(layout: FrameLayout?, iv: ImageView? = null, position: Int, fullScreen: Boolean = true, loopPlay: Boolean = false, canPlayIgnore: Boolean = true, listener: MediaPlayer.OnCompletionListener? = null) {
        // Runs before the bounds check: with three items and position 5, the old playback is still
        // released, position stays -1 and nothing new starts.
        release2()
        val item = data.getOrNull(position) ?: return
        this.position = position
        this.container = layout
        this.ivPlay = iv
        if (null == videoView) {
            videoView = FixedTextureVideoView(context)
        } else {
            (videoView?.parent as? ViewGroup)?.removeAllViews()
        }
        if (canPlayIgnore) {
            videoView?.setOnClickListener {
                if (playFlag) {
                    resumeVideo2()
                } else {
                    pauseVideo2()
                }
            }
        }
        if (fullScreen) {
            val screenHeight = ScreenUtils.getScreenHeight(context)
            val screenWidth = ScreenUtils.getScreenWidth(context)
            videoView?.setFixedSize(screenWidth, screenHeight + dp(80))
        }
        val remove = listener == null
        videoView?.setOnCompletionListener(listener)
        videoUtils.playVideo(
            context, videoView, item.path, fullScreen,
            loopPlay, remove, 0, 0
        )
        // Emptying the layout first leaves the video view as its only child.
        layout?.removeAllViews()
        layout?.addView(videoView)
        playFlag = true
    }

    /**
     * callback is passed to playVideoWithCallback as onDurationChanged, and its arguments are
     * whatever that utility supplies.
     */
    fun prepareVideo(layout: FrameLayout?, iv: ImageView? = null, position: Int, fullScreen: Boolean = true, loopPlay: Boolean = false, canPlayIgnore: Boolean = true, listener: MediaPlayer.OnCompletionListener? = null,callback: ((Int, invoke: () -> Unit) -> Unit)?=null) {
        release2()
        val item = data.getOrNull(position) ?: return
        this.position = position
        this.container = layout
        this.ivPlay = iv
        if (null == videoView) {
            videoView = FixedTextureVideoView(context)
        } else {
            (videoView?.parent as? ViewGroup)?.removeAllViews()
        }
        if (canPlayIgnore) {
            videoView?.setOnClickListener {
                if (playFlag) {
                    resumeVideo2()
                } else {
                    pauseVideo2()
                }
            }
        }
        if (fullScreen) {
            val screenHeight = ScreenUtils.getScreenHeight(context)
            val screenWidth = ScreenUtils.getScreenWidth(context)
            videoView?.setFixedSize(screenWidth, screenHeight + dp(80))
        }
        val remove = listener == null
        videoView?.setOnCompletionListener(listener)
        videoUtils.playVideoWithCallback(
            context, videoView, item.path, fullScreen,
            loopPlay, remove, 0, 0, onDurationChanged = callback
        )
        layout?.removeAllViews()
        // playFlag is not set here, so the first click on the view acts on the value left by
        // earlier calls.
        layout?.addView(videoView)
    }

    fun release2() {
        ivPlay?.hide()
        position = -1
        videoUtils.release(videoView)
        container?.removeAllViews()
        log(">>>>>>视频播放回收")
    }

    /**
     * Unlike their counterparts in MultiItemVideoAdapter, these two methods have no playFlag guard
     * and act on every call.
     */
    fun pauseVideo2() {
        ivPlay?.hide()
        videoView?.start()
        playFlag = true
    }

    fun resumeVideo2() {
        ivPlay?.show()
        videoView?.pause()
        playFlag = false
    }
}
