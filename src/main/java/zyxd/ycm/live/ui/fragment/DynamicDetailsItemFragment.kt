/*
 * Shows one media item of a dynamic detail page: a zoomable image for type 2, or a video for type
 * 3, loaded from CacheData.mOssPath plus the item's path. newInstance sets the path, type and data
 * before the view is built. initViews then shows the matching view, sends clicks to the callback
 * given through setCallbackClick, and lets the placeholder retry the video. startVideo sizes the
 * video view from the data and plays it once, moving the placeholder from loading to error or
 * hidden. Lifecycle hooks pause, resume and release the player.
 */
package zyxd.ycm.live.ui.fragment

import android.view.View
import app.option.ViewUtils
import app.option.loadImage
import app.util.AppDialogUtils
import app.util.DoubleClickHelper
import app.util.VideoPlayerUtils
import com.luck.picture.lib.photoview.PhotoView
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.callback.CallbackClick
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.PlaceholderView
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.LoveView

/**
 * 动态详情条目
 */
class DynamicDetailsItemFragment : BaseSimpleFragment() {
    var dynamicData: PersonaDynamicRespond? = null
        private set

    companion object {
        fun newInstance(
            data: String?,
            respond: PersonaDynamicRespond?
        ): DynamicDetailsItemFragment {
            val fragment = DynamicDetailsItemFragment()
            fragment.mediaPath = data
            // When respond is null, the item falls back to an image (type 2).
            fragment.mediaType = respond?.type ?: 2
            fragment.dynamicData = respond
            return fragment
        }
    }

    // 2：图片 3：视频
    private var mediaType = 2
    private val videoHelper = VideoPlayerUtils

    //双击
    private var playerBinder = DoubleClickHelper()

    override fun initViews(view: View) {

        //显示媒体
        val fullUrl = CacheData.mOssPath + mediaPath
        if (mediaType == 2) {
            requireView().findViewById<PhotoView>(R.id.mPhotoView).loadImage(
                fullUrl,
                placeholder = com.dravario.ku.R.color.white)
            ViewUtils.show(requireView().findViewById<PhotoView>(R.id.mPhotoView))
        } else if (mediaType == 3) {
            ViewUtils.show(requireView().findViewById<FixedTextureVideoView>(R.id.mVideoView))
            // needsRetry is true only when an earlier startVideo call found no video view.
            // Replaying it here reuses the stored mediaPath and dynamicData. Otherwise initViews
            // only shows the video view, and startVideo must be called to play.
            if (needsRetry) {
                startVideo() // 自动复用历史参数
            }
        }

        // The listener reads clickCallback when a click happens, so a callback set later still
        // applies here. bindClick below receives the value at this moment, so the video only
        // forwards clicks if setCallbackClick ran before initViews.
        requireView().findViewById<PhotoView>(R.id.mPhotoView).setOnClickListener {
            // 单击事件统一回调
            clickCallback?.onSingleClick()
        }

        //双击
        playerBinder.bindClick(requireView().findViewById<FixedTextureVideoView>(R.id.mVideoView), clickCallback)

        requireView().findViewById<PlaceholderView>(R.id.mPlaceholderView)?.apply {
            // Tapping the placeholder, such as after the error state, runs the whole startVideo
            // path again.
            setOnPlaceholderListener {//点击重试
                startVideo()
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_fragment_dynamic_details_item
    }

    private var clickCallback: CallbackClick? = null
    fun setCallbackClick(callbackClick: CallbackClick) {
        clickCallback = callbackClick
    }

    override fun onDestroyView() {
        // The player is released before super.onDestroyView, while view still returns the inflated
        // layout.
        videoHelper.release(view?.findViewById<FixedTextureVideoView>(R.id.mVideoView))
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        //停止播放
        stopVideo()
    }

    /**
     * This is also called from onPause. It does nothing when there is no view or no video view.
     */
    fun stopVideo() {
        //播放中；暂停中
        view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)?.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)?.resumePlayback()
    }

    private var needsRetry = false;
    var mediaPath: String? = null
        private set
    /**
     * This only acts for type 3. It shows loading first, and the callback passed to playVideoOnce
     * hides the placeholder once the video is created.
     */
    fun startVideo() {
        if (mediaType == 3) {
            view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showLoading(true)
            val fullUrl = CacheData.mOssPath + mediaPath
            view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)?.apply {
                // Any playback error replaces the loading state with a failure message that has a
                // retry option, which leads back to this method.
                setOnErrorListener { mp, what, extra ->
                    view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(
                        "播放失败", true
                    )
                    false
                }
            }
            dynamicData?.apply {
                // 检查视图可用性
                needsRetry =
                    view?.findViewById<FixedTextureVideoView>(R.id.mVideoView) == null
                if (needsRetry) {
                    return
                }
                // The data's z and a1 are converted to ints. The first and second returned values
                // become the view's width and height and are also passed to the player.
                val dimens = AppDialogUtils.computeDialogSize(z.toInt(), a1.toInt())
                val params =
                    view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)?.layoutParams
                params?.width = dimens[0]
                params?.height = dimens[1]
                view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)
                    ?.setLayoutParams(params)
                ViewUtils.show(view?.findViewById<LoveView>(R.id.mLikeView))
                // isLoop = false plays the clip once.
                videoHelper.playVideoOnce(context,
                    view?.findViewById<FixedTextureVideoView>(R.id.mVideoView),
                    fullUrl,
                    dimens[0],
                    dimens[1],
                    isLoop = false,
                    onVideoCreateCallBack = {
                        view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
                            ?.hideStates()
                    })
            }
        }
    }
}
