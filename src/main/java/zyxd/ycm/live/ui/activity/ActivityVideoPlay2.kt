/*
 * Plays one local video on a loop and lets the user delete it or set it as their video cover.
 * onCreate lays out the status-bar-aware header, then initView reads the video id, review status
 * and path from the launching Intent, wires the buttons and starts playback. Delete and set-cover
 * taps go through MatchPresenter, and its MatchView callbacks on this activity toast the result
 * and update the screen. Playback follows the lifecycle: it is paused in onStop, resumed in
 * onRestart, and stopped and released in onDestroy.
 */
package zyxd.ycm.live.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.StartMatch
import com.jaltavel.baselibrary.widget.FixedTextureVideoView

import app.refresh.MatchView
import app.util.CommonUtil
import app.util.VideoPlayerUtils

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.MyBaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.MatchPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.BusinessHelper
import app.option.showToast

/**
 * 视频播放页
 */

class ActivityVideoPlay2 : MyBaseActivity(), MatchView {

    private val TAG = "VideoPlayActivity"
    /**
     * Filled from the pixel size of the first-frame thumbnail when one can be read; both stay 0
     * otherwise.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * Created on first use; initBackView attaches this activity as its view before any of the
     * button taps below can send a request.
     */
    internal val matchPresenter: MatchPresenter by lazy {
        MatchPresenter()
    }

    private fun initBackView() {
        findViewById<ImageView>(id.video_play_back).setOnClickListener { finish() }
        // 网络请求处理层
        matchPresenter.attachView(this)
    }

    private fun initTopView() {
        // 初始化状态栏，沉浸式
        CommonUtil.setImmersiveStatusBar(this)

        // 设置标题头部的位置
        val params = findViewById<RelativeLayout>(id.prepareVideoTop).layoutParams as RelativeLayout.LayoutParams
        // Pushes the header below the status bar, because the immersive status bar set just above
        // lets content draw underneath it.
        params.topMargin = CommonUtil.getStatusBarHeight(this)
        findViewById<RelativeLayout>(id.prepareVideoTop).layoutParams = params
    }

    fun initView() {

        initBackView()

        // Missing extras fall back to 0, so a launch without videoType is treated as status 0 and
        // labelled as under review; videoPath may be null.
        val videoId = intent.getLongExtra("videoId", 0)
        val videoStatus = intent.getIntExtra("videoType", 0)
        val videoPath = intent.getStringExtra("videoPath")

        // 取视频首帧的尺寸
        val thumbBitmap = BusinessHelper.getVideoThumb(videoPath)
        if (thumbBitmap != null) {
            videoWidth = thumbBitmap.width
            videoHeight = thumbBitmap.height

            updateVideoView()
        }

        findViewById<ImageView>(id.iv_play).setOnClickListener {
            findViewById<ImageView>(id.iv_play).visibility = View.GONE
        }

        // 删除封面
        findViewById<ImageView>(id.video_play_del).setOnClickListener {
            AppUtil.trackEvent(this@ActivityVideoPlay2, "click_DeleteBT_VideoCoverPage")

            // The delete request is sent only from the dialog listener's exitLiveRoom callback;
            // openLiveRed does nothing, so the other choice leaves the video untouched.
            DialogHelper().showCloseDialog(
                this@ActivityVideoPlay2,
                "确定要删除这段视频吗?", "取消", "确定", object : LiveRoomListener {
                    override fun exitLiveRoom() {
                        matchPresenter.delVideoCover(
                            RequestUserInfo(CacheData.mUserId, videoId)
                        )
                    }

                    override fun openLiveRed() {
                    }
                })
        }

        // 设置视频封面
        findViewById<ImageView>(id.video_play_set).setOnClickListener {
            AppUtil.trackEvent(this@ActivityVideoPlay2, "click_SetVideoCoverBT")

            // Sends the set-cover request at once, with no confirmation; the button is enabled
            // only for status 1, and getuseVideoCoverSuccess disables it afterwards.
            matchPresenter.useVideoCover(
                RequestUserInfo(CacheData.mUserId, videoId)
            )
        }

        // 视频审核状态
        when (videoStatus) {
            // Status 0 shows a red 审核中 label and status 2 a dark 使用中 label; every other value,
            // including 1, hides the label. For example, status 2 shows 使用中 and, by the check
            // below, leaves the set-cover button disabled.
            0 -> {
                findViewById<TextView>(id.video_text).visibility = View.VISIBLE
                findViewById<TextView>(id.video_text).text = "审核中"
                findViewById<TextView>(id.video_text)
                    .setTextColor(Color.parseColor("#FF0000"))
            }
            2 -> {
                findViewById<TextView>(id.video_text).visibility = View.VISIBLE
                findViewById<TextView>(id.video_text).text = "使用中"
                findViewById<TextView>(id.video_text)
                    .setTextColor(Color.parseColor("#333333"))
            }
            else -> {
                findViewById<TextView>(id.video_text).visibility = View.GONE
            }
        }

        // 是否可以设置成封面
        if (videoStatus == 1) {
            // 可以设置封面
            findViewById<ImageView>(id.video_play_set).isEnabled = true
            findViewById<ImageView>(id.video_play_set).setImageResource(R.mipmap.comyuai_app_ic_video_set2)
        } else {
            // 不可以设置封面
            findViewById<ImageView>(id.video_play_set).isEnabled = false
            findViewById<ImageView>(id.video_play_set).setImageResource(R.mipmap.comyuai_app_ic_video_set1)
        }

        // Starts looped playback on the video view in the layout; the lifecycle overrides below
        // pause, resume and release this same view.
        VideoPlayerUtils.playVideoLooped(this, findViewById<FixedTextureVideoView>(id.mVideoView), videoPath)
    }

    private fun updateVideoView() {
    }

    override fun sureExitRoom() {
    }

    /**
     * The layout must be set before initTopView and initView, since both look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comyuai_activity_video_play2)

        initTopView()
        initView()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun followOther(userId: Long) {
    }

    fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg) {
    }

    override fun getstartQuickMatchSuccess(userInfo: StartMatch) {
    }

    override fun getcancelQuickMatchSuccess(userInfo: RefreshHello) {
    }

    /**
     * Shows the server's message and closes the page once the server confirms the deletion.
     */
    override fun getdelVideoCoverSuccess(userInfo: RefreshHello) {
        this.showToast(userInfo.msg)
        finish()
    }

    /**
     * Puts the set-cover button into the same disabled state that initView uses for statuses other
     * than 1, so the cover cannot be set twice from this page.
     */
    override fun getuseVideoCoverSuccess(userInfo: RefreshHello) {
        this.showToast("使用视频封面成功")

        val videoSet = findViewById<ImageView>(id.video_play_set)
        videoSet.setImageResource(R.mipmap.comyuai_app_ic_video_set1)
        videoSet.isEnabled = false
    }

    override fun getuploadVideoCoverSuccess(userInfo: RefreshHello) {
    }

    override fun getmyVideoCoverListSuccess(userInfo: MyVideoCoverList) {
    }

    /**
     * Both error callbacks only toast the message; the buttons keep their state, so a failed
     * request can be retried.
     */
    override fun showError(code: Int, subCode: Int, msg: String) {
        this.showToast(msg)
    }

    override fun showError2(code: Int, msg: String) {
        this.showToast(msg)
    }

    /**
     * Resumes the video paused in onStop when the user returns to this page; the null check covers
     * a layout without the video view.
     */
    override fun onRestart() {
        super.onRestart()
        Log.e("videop22", "onrestart")
        if (findViewById<FixedTextureVideoView>(id.mVideoView) != null) {
            findViewById<FixedTextureVideoView>(id.mVideoView).start()
        }
    }

    /**
     * Stops playback, clears the completion and prepared listeners and releases the player; any
     * exception is printed rather than allowed to break teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (findViewById<FixedTextureVideoView>(id.mVideoView) != null) {
                findViewById<FixedTextureVideoView>(id.mVideoView).stopPlayback()
                findViewById<FixedTextureVideoView>(id.mVideoView).setOnCompletionListener(null)
                findViewById<FixedTextureVideoView>(id.mVideoView).setOnPreparedListener(null)
                findViewById<FixedTextureVideoView>(id.mVideoView).release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        if (findViewById<FixedTextureVideoView>(id.mVideoView) != null) {
            findViewById<FixedTextureVideoView>(id.mVideoView).pause()
        }
    }
}
