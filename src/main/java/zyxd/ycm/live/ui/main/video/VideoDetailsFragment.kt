/*
 * Shows a swipeable stack of video cards, fetches them page by page, and plays the top card's
 * video in a single reused texture view. loadVideos appends each page to videoList and to
 * VideoListHolder.videoList; the first page also sets currentVideo and calls refreshPlayback. A
 * swipe stops playback and may fetch the next page. When a card is shown, its container and play
 * icon are captured and playFirstVideo is scheduled 500 ms later. Lifecycle, visibility and
 * home-menu events pause or refresh playback, and stopPlayback cancels any start still waiting.
 */
package zyxd.ycm.live.ui.main.video

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout
import app.api.ApiRequests
import app.bootstrap.VideoCallLauncher
import app.callback.ListCallback
import events.HomeMenuEvent
import app.option.ViewUtils as ViewUtil
import app.option.showToast
import app.util.ScreenUtils
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.NetworkUtils2
import app.util.StatusBarUtils
import app.util.VideoPlayerUtils
import app.video.VideoListHolder
import app.video.VideoStackAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import app.util.ScreenUtil

class VideoDetailsFragment : BaseSimpleFragment() {
    private val videoList = arrayListOf<VideoPreferenceBean>()
    private var adapter: VideoStackAdapter? = null
    private var startPage: Int = 1
    /**
     * Next page to request; it advances only after a non-empty page. After pages 1 and 2 load it
     * is 3, so openDetails sends 2 as the last loaded page.
     */
    private var currentPage: Int = startPage
    /**
     * Becomes false after an empty page, which stops swipes from requesting more.
     */
    private var hasMore: Boolean = true
    private val player = VideoPlayerUtils
    private var videoView: FixedTextureVideoView? = null
    private var videoContainer: FrameLayout? = null
    private var playIcon: ImageView? = null
    private var currentVideo: VideoPreferenceBean? = null
    private var spacing: Int = 0
    private var videoHeight: Int = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so stopPlayback can remove the delayed start before it runs.
     */
    private var pendingPlay: Runnable? = null
    /**
     * -1 means no card is playing; playFirstVideo sets it to 0.
     */
    private var playingPosition: Int = -1
    private var videoStarted = false
    private var isLoading = false

    /* 刷新播放 */
    private fun refreshPlayback() {
        // Playback needs both data and user visibility; with no data the empty placeholder is
        // shown instead.
        if (videoList.isEmpty() || !userVisibleHint) {
            if (videoList.isEmpty()) {
                view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showEmpty()
            }
            return
        }
        // Stopping first releases the old video and removes any earlier pending start, so at most
        // one delayed start is queued.
        stopPlayback()
        pendingPlay = Runnable { playFirstVideo() }
        handler.postDelayed(pendingPlay!!, 500)
    }

    /* 首次播放 */
    private fun playFirstVideo() {
        // Only the first list entry is played, and playingPosition is set before any of the early
        // returns below.
        val data = videoList.getOrNull(0)
        playingPosition = 0
        // Nothing happens until onCardShown has captured the card's container and play icon.
        val containerNonNull = videoContainer ?: return
        val playIconNonNull = playIcon ?: return
        val dataNonNull = data ?: return
        // If the first entry's path differs from currentVideo's path, the call returns without
        // playing.
        if (!TextUtils.equals(dataNonNull.path, currentVideo?.path)) return
        // 获取 VideoView（复用或新建）
        if (videoView == null) {
            videoView = FixedTextureVideoView(context)
            ViewUtil.setRoundCorners(view = videoView!!, radius = 20f, width = spacing, height = videoHeight)
            videoView!!.setFixedSize(spacing, videoHeight)
        } else {
            (videoView!!.parent as? ViewGroup)?.removeAllViews()
        }

        // autoStart is false, so the video starts only from onDurationChanged. It plays only if
        // the fragment is visible and resumed and AppGlobals.callState is 0; otherwise it stays
        // loaded but paused.
        this@VideoDetailsFragment.player.playVideoWithCallback(
            context = context,
            mTextureView = videoView,
            videoUrl = dataNonNull.path,
            fullScreen = false,
            muted = false,
            looping = true,
            width = spacing,
            height = videoHeight,
            autoStart = false,
            /* ========== 自动播放回调 ========== */
            onDurationChanged = { idx, play ->
                if (userVisibleHint && isResumed && AppGlobals.callState == 0) {
                    play()
                }
            },
            onReady = {
            }
        )
        // 插入到当前可见的子 View
        containerNonNull.addView(videoView, FrameLayout.LayoutParams(-1, -1))
        // The view is added to the shown card's container, filling it.
        videoStarted = true
    }

    /*停止播放*/
    private fun stopPlayback() {
        // Hides the play icon, releases the player and cancels any pending start. The video view
        // stays in its container until playFirstVideo reuses it.
        playIcon?.let { ViewUtil.hide(it) }
        playingPosition = -1
        player.release(videoView)
        pendingPlay?.let { handler.removeCallbacks(it) }
        pendingPlay = null
    }

    /**
     * 视频通话
     * @param userId 用户id
     */
    private fun callUser(userId: Long) {
        // Proceeds only when CommonUtil.isFastClick(2000) returns true.
        if (!CommonUtil.isFastClick(2000)) return
        VideoCallLauncher().startSpecialVideoCall(activity, userId)
    }

    /**
     * 启动详情页面
     * @param position  跳转的位置
     */
    private fun openDetails(position: Int) {
        // Without a connection a toast is shown and the details screen is not opened.
        if (!NetworkUtils2.isContextConnected(context)) {
            showToast("网络异常，请检查网络配置")
            return
        }
        val bundle = Bundle()
        bundle.putInt("key_page", currentPage - 1)
        bundle.putInt("key_position", position)
        activity?.startActivity(
            Intent(activity, VideoDetailsActivity::class.java).putExtras(bundle)
        )
    }

    companion object {
        fun newInstance(): Fragment = VideoDetailsFragment()
    }

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_fragment_video_detail
    /* 初始化 */
    override fun initViews(view: View) {
        // The adapter exists only while attached to an activity. Card width is the screen width
        // minus 34dp; for example, 1080 px at density 3 gives 1080 - 102 = 978. Item height
        // subtracts 147dp plus the status and navigation bars, and the video is 2dp shorter than
        // the item.
        adapter = activity?.let { act ->
            VideoStackAdapter(act, videoList).apply {
                spacing = ScreenUtils.screenWidth() - ViewUtil.dp(34)
                itemHeight = (ScreenUtils.screenHeight() - ViewUtil.dp(147) - StatusBarUtils.getStatusBarHeight() - ScreenUtil.getNavigationBarHeight(act))
                this@VideoDetailsFragment.spacing = spacing
                videoHeight = itemHeight - ViewUtil.dp(2)
            }
        }
        adapter?.setOnItemClickListener(object : VideoStackAdapter.OnItemClickListener2 {
            override fun onItemClick(v: View, position: Int) {
                // Clicks on an item that cannot be read as a VideoPreferenceBean are ignored.
                val item = (adapter?.getItem(position) as VideoPreferenceBean?) ?: return
                when (v.id) {
                    com.dravario.ku.R.id.callLayout -> {
                        callUser(item.userId)
                    }

                    com.dravario.ku.R.id.videoLayout -> {
                        // The details screen is indexed by the shared holder list, not the adapter
                        // position; a missing item falls back to 0.
                        var positionV = VideoListHolder.videoList.indexOf(item)
                        if (positionV < 0) {
                            positionV = 0
                        }
                        openDetails(positionV)
                    }

                }
            }
        })

        val videoStackLayout = view.findViewById<StackLayout>(R.id.videoStackLayout)
        videoStackLayout.setAdapter(adapter)
        videoStackLayout.setOnSwipeListener(object : StackLayout.OnSwipeListener {
            override fun onSwipe(view: View?, dir: Int, isRightOrBottom: Boolean, position: Int) {
                // Every swipe ends the current video and resets currentVideo to the first list
                // entry.
                stopPlayback()
                currentVideo = videoList.getOrNull(0)
                // A reported position of 5 or less triggers the next page, unless the list is
                // exhausted or a request is already running.
                if (position <= 5 && hasMore && !isLoading) {
                    loadVideos()
                }
                // At position 0 or below with no more pages, a "no more videos" placeholder is
                // shown.
                if (position <= 0 && !hasMore) {
                    this@VideoDetailsFragment.view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showEmpty(msgTxt = "暂无更多视频")
                }
            }

            override fun onCardShown(view: View?) {
                if (view != null) {
                    // These views become the target for the next playFirstVideo.
                    videoContainer = view.findViewById(com.dravario.ku.R.id.videoLayout)
                    playIcon = view.findViewById(com.dravario.ku.R.id.playIv)
                }
                refreshPlayback()
            }
        })
        // Requests the first page; playback starts from its success callback.
        loadVideos()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Index 0 resumes playback if the fragment is visible; any other index pauses.
        if (event.index == 0) {
            // 恢复播放
            if (userVisibleHint) {
                refreshPlayback()
            }
        } else {
            // 其它情况暂停
            pausePlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onDestroyView() {
        // Stopping before super cancels the delayed start, so it cannot run against a destroyed
        // view.
        stopPlayback()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            refreshPlayback()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshes only when visible and already resumed; any other change pauses.
        if (isVisibleToUser && isResumed) {
            refreshPlayback()
        } else {
            // 离开可见就暂停
            pausePlayback()
        }
    }

    /**
     * Shows the play icon and pauses the view. Unlike stopPlayback, it does not release the player
     * or cancel a pending start.
     */
    fun pausePlayback() {
        playIcon?.let { ViewUtil.show(it) }
        videoView?.pause()
        videoStarted = false
    }

    /**
     * 加载视频列表
     */
    private fun loadVideos() {
        // Set before the request so swipes do not start overlapping loads.
        isLoading = true
        addDisposable(
            ApiRequests.getVideoPreferenceList(
                currentPage,
                object : ListCallback<VideoPreferenceBean> {
                    override fun onSuccess(list: MutableList<VideoPreferenceBean>) {
                        isLoading = false
                        if (list.isNotEmpty()) {
                            view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideStates()
                            videoList.addAll(list)
                            adapter?.notifyDataSetChanged()
                            // Only the first page sets currentVideo, clears the shared holder and
                            // starts playback. Later pages just append.
                            if (currentPage == startPage) {
                                currentVideo = videoList.getOrNull(0)
                                VideoListHolder.videoList.clear()
                                refreshPlayback()
                            }
                            // The holder gets the same pages in the same order, so openDetails
                            // indices line up with the loaded data.
                            VideoListHolder.videoList.addAll(list)
                            currentPage++
                            hasMore = true
                        } else {
                            // An empty first page shows the empty state. An empty later page only
                            // ends paging.
                            if (currentPage == startPage) {
                                view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showEmpty()
                            }
                            hasMore = false
                        }
                    }

                    // currentPage is unchanged on failure, so the next qualifying swipe requests
                    // the same page again.
                    override fun onFail(msg: String?) {
                        isLoading = false
                        view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError()
                    }

                })
        )
    }
}
