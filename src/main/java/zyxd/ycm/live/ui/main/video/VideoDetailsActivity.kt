/*
 * Shows a snap-paged list of preference videos and plays only the item that settles fully in view.
 * The first list comes from VideoListHolder and the intent extras, which give the start page,
 * scroll position and user id. Refresh and load-more go through loadData to ApiRequests, and the
 * results come back through onSuccess and onFail, which end the refresh and roll back currentPage
 * when a page fails or comes back empty. setVideoList is the single place that replaces the list;
 * it schedules playVideo, and scroll-stop events call playVideo too. Like changes are posted and
 * received as EventBus LikeEvent.
 */
package zyxd.ycm.live.ui.main.video

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.event.LikeEvent
import com.jaltavel.baselibrary.utils.http.RequestBack
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.VideoCallLauncher
import app.callback.ListCallback
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.option.initRefreshLayout
import app.option.postDelayed
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.LogUtil
import app.util.MmkvStore
import app.util.StatusBarUtils
import app.util.ToastUtil
import app.util.UserSession
import app.util.FavourRequests
import app.video.ScrollStateHelper
import app.video.VideoPreferenceAdapter
import app.video.VideoListHolder
import app.video.bindVideo
import chat.ui.ChatNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import java.util.Collections

class VideoDetailsActivity : BaseSimpleActivity(), ListCallback<VideoPreferenceBean>, ScrollStateHelper.ScrollListener {
    /**
     * Built with this activity as listener, so a scroll stop reaches onScrollStop and then
     * playVideo.
     */
    private val scrollHelper = ScrollStateHelper(this)
    private val videoAdapter = VideoPreferenceAdapter()
    /**
     * currentPage equal to startPage marks a first-page request; loadData, onSuccess, onFail and
     * finishRefresh all use that test to choose between replacing and appending, and between
     * ending a refresh and ending a load-more.
     */
    private var currentPage = 1
    private var startPage = 1
    /**
     * Starts at 0, so the first first-page load always passes the 180 s check in loadData.
     */
    private var lastLoadTime = 0L
    /**
     * A value above 0 switches loadUserVideos to showing that user's single video with load-more
     * turned off.
     */
    private var userId:Long = 0

    override fun attachLayoutRes(): Int = R.layout.comyuai_activity_video_preference_details

    override val refreshLayout: SmartRefreshLayout? get() = findViewById(R.id.smart_refresh)

    override fun initViews() {
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.stateBar))
        startPage = intent.getIntExtra("key_page", 1)
        // scrollPosition is declared further down; it must be set here before setVideoList at the
        // end of initViews scrolls to it.
        scrollPosition = intent.getIntExtra("key_position", 0)
        userId = intent.getLongExtra("key_user_id", 0)
        currentPage = startPage
        initRefreshLayout({
            // A refresh goes back to the start page and to position 0, so the list shows from its
            // first item again.
            currentPage = startPage
            scrollPosition = 0
            loadData()
        }, {
            // The page is advanced before the request; onFail, and onSuccess with an empty page,
            // step it back so the same page is asked for next time.
            currentPage++
            loadData()
        })
        // Pull-to-refresh is switched off in the UI; load-more stays on unless loadUserVideos
        // turns it off.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setRefreshHeader(ClassicsHeader(this))
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        // Snapping settles one item per gesture, which lets playVideo pick the first completely
        // visible item as the one to play.
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.mRecyclerView))
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            // playVideo hard-casts this manager to LinearLayoutManager, and findViewAt soft-casts
            // it, so it must be one or a subclass.
            layoutManager = GridLayoutFactory.createLayoutManager(context)
            adapter = videoAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    scrollHelper.onScrollStateChanged(recyclerView, newState)
                }
            })
        }

        // Only these child ids reach the click listener below.
        videoAdapter.addChildClickViewIds(
            R.id.avatarIv,
            R.id.favourTv,
            R.id.chatTv,
            R.id.likeTv,
            R.id.callLayout
        )
        videoAdapter.setOnItemChildClickListener { _, view, position ->
            val item = videoAdapter.getItem(position)
            when (view.id) {
                R.id.avatarIv -> {
                    // A gender value of 0 blocks the profile, chat, favour and like actions with a
                    // toast; the call action has no such check.
                    if (UserSession.getGender() == 0) {
                        ToastUtil.show("暂不支持查看同性")
                        return@setOnItemChildClickListener
                    }
                    MFGT.gotoUserInfoActivity(this, item.userId)
                }

                R.id.callLayout -> {
                    callUser(item.userId)
                }

                R.id.chatTv -> {
                    if (UserSession.getGender() == 0) {
                        ToastUtil.show("暂不支持私信同性")
                        return@setOnItemChildClickListener
                    }
                    ChatNavigator.openChat(item.userId, item.icon)
                }

                R.id.favourTv -> {
                    if (UserSession.getGender() == 0) {
                        ToastUtil.show("暂不支持点赞同性")
                        return@setOnItemChildClickListener
                    }
                    // Repeated taps are gated by CommonUtil.isClickAllowed(1000) before the
                    // request is sent.
                    if (CommonUtil.isClickAllowed(1000)) {
                        favourVideo(item, position)
                    }
                }

                R.id.likeTv -> {
                    if (UserSession.getGender() == 0) {
                        ToastUtil.show("暂不支持喜欢同性")
                        return@setOnItemChildClickListener
                    }
                    if (CommonUtil.isClickAllowed(1000)) {
                        toggleLike(item, position)
                    }
                }
            }
        }

        findViewById<ImageButton>(R.id.soundIv).setOnClickListener {
            // The icon is read back from the stored "key_preference_video_sound" flag, not from
            // the adapter.
            videoAdapter.toggleSound()
            updateSoundIcon()
        }

        // The held list shows at once; when userId is above 0, loadUserVideos replaces it with one
        // video once the request succeeds.
        setVideoList(VideoListHolder.videoList)
        updateSoundIcon()
        loadUserVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoAdapter.release2()
    }

    override fun onPause() {
        super.onPause()
        videoAdapter.pauseVideo2()
    }

    override fun onResume() {
        super.onResume()
        videoAdapter.resumeVideo2()
    }

    override fun onSuccess(list: MutableList<VideoPreferenceBean>) {
        finishRefresh()
        // Example: startPage 3. A refresh result on page 3 replaces the list; a load-more on page
        // 4 that returns empty appends nothing and drops currentPage back to 3, so the next
        // load-more asks for page 4 again.
        if (currentPage == startPage) {
            setVideoList(list)
        } else {
            videoAdapter.addData(list)
            if (list.isEmpty()) {
                currentPage--
            }
        }
    }

    override fun onFail(msg: String?) {
        finishRefresh()
        // A failed first page keeps currentPage as is, since it already equals startPage.
        if (currentPage != startPage) {
            currentPage--
        }
    }

    override fun onScrollStart(recyclerView: RecyclerView, dx: Int) {

    }

    override fun onScrollStop(recyclerView: RecyclerView, dx: Int) {
        playVideo()
    }

    override fun onScrollFling(recyclerView: RecyclerView, dx: Int) {

    }

    private fun loadData() {
        // The first page is requested again at most every 180 s; in between the loaded list is reshuffled
        if (currentPage == startPage) {
            val currentTime = System.currentTimeMillis()
            // Whole seconds since the last request; for example, 200 000 ms gives 200, which is
            // above 180, so a new request is made.
            val timeDiff = (currentTime - lastLoadTime) / 1000

            if (timeDiff > 180) {
                lastLoadTime = System.currentTimeMillis()
                addDisposable(
                    ApiRequests.getVideoPreferenceList(
                        currentPage,
                        this@VideoDetailsActivity
                    )
                )
            } else {
                // The list is shuffled in place and then passed back through setVideoList; the
                // refresh set scrollPosition to 0, so the view lands on the new first item.
                Collections.shuffle(videoAdapter.data)
                finishRefresh()
                setVideoList(videoAdapter.data)
            }
        } else
            addDisposable(
                ApiRequests.getVideoPreferenceList(
                    currentPage,
                    this@VideoDetailsActivity
                )
            )
    }

    private fun loadUserVideos() {
        if (userId > 0) {
            refreshLayout?.setEnableLoadMore(false)
            ApiRequests.getVideoPreference(userId, object : CallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, requestFlag: Int) {
                    super.onSuccess(data, msg, code, requestFlag)
                    // Data of any other type is ignored and the current list stays.
                    val videoPreferenceBean = data as? VideoPreferenceBean
                    videoPreferenceBean?.let {
                        setVideoList(mutableListOf(videoPreferenceBean))
                    }
                }
            })
        }
    }

    private fun finishRefresh() {
        // Callers run this before changing currentPage; decrementing first would turn a failed
        // page startPage+1 into a refresh end instead of a load-more end.
        if (currentPage == startPage) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    private fun setVideoList(list: List<VideoPreferenceBean>) {
        // Playback is released before the swap so no player stays bound to a position from the old
        // list.
        videoAdapter.release2()
        videoAdapter.setList(list)
        findViewById<RecyclerView>(R.id.mRecyclerView)?.scrollToPosition(scrollPosition)
        // The 150 ms delay lets the RecyclerView lay out the target item before playVideo looks
        // for a completely visible view.
        postDelayed(150) {
            playVideo()
        }
    }

    private fun callUser(userId: Long) {
        if (CommonUtil.isCallAllowed(2000)) {
            VideoCallLauncher().startSpecialVideoCall(this,userId)
        }
    }

    private fun updateSoundIcon() {
        val soundOn = MmkvStore.getBoolean("key_preference_video_sound")
        findViewById<ImageView>(R.id.soundIv)?.setImageResource(if (soundOn) R.mipmap.comyuai_app_ic_music else R.mipmap.comyuai_app_ic_music_off)
    }

    private fun updateLikeIcon(position: Int, liked: Boolean) {
        // Only a view that is laid out at this position is found; otherwise the lookup gives null.
        val like = findViewAt(position)?.findViewById<TextView>(R.id.likeTv)
        DrawableUtils.setDrawable(
            like,
            if (liked) R.mipmap.comyuai_app_ic_video_liked else R.mipmap.comyuai_app_ic_video_like,
            1
        )
    }

    private fun playVideo() {
        findViewById<RecyclerView>(R.id.mRecyclerView)?.apply {
            val layoutManager = layoutManager as LinearLayoutManager
            // When no item is fully visible this is RecyclerView.NO_POSITION (-1),
            // findViewByPosition then returns null, and nothing is bound.
            val position = layoutManager.findFirstCompletelyVisibleItemPosition()
            // A scroll that stops on the item already playing does not restart it.
            if (videoAdapter.getPosition() == position)
                return
            LogUtil.debug("=======>playVideo:$position")
            layoutManager.findViewByPosition(position)?.apply {
                val soundOn =
                    MmkvStore.getBoolean("key_preference_video_sound")
                videoAdapter.bindVideo(
                    findViewById(R.id.videoLayout),
                    findViewById(R.id.playIv), position, mute = !soundOn
                )
            }
        }
    }

    private fun toggleLike(item: VideoPreferenceBean, position: Int) {
        BusinessHelper.userLike(
            this,
            item.isLike,
            item.userId,
            object : CallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, requestFlag: Int) {
                    // The status flips only after the server call succeeds; the icon and the
                    // LikeEvent (1 = liked, 0 = not) then use the new isLike.
                    item.updateStatus()
                    updateLikeIcon(position, item.isLike)
                    EventBus.getDefault().post(
                        LikeEvent(
                            if (item.isLike) 1 else 0,
                            item.userId
                        )
                    )
                }
            })
    }

    private fun favourVideo(item: VideoPreferenceBean, position: Int) {
        // The item views are captured before the request and updated in its callback.
        val itemView = findViewAt(position)
        val likeSvg = itemView?.findViewById<SVGAImageView>(R.id.like_svg)
        var favourTv = itemView?.findViewById<TextView>(R.id.favourTv)
        FavourRequests.sendFavour(
            UserSession.getUserId(),
            item.userId,
            5,
            item.videoId.toString(),
            object : RequestBack() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, requestFlag: Int) {
                    super.onSuccess(data, msg, code, requestFlag)
                    ToastUtil.show("点赞成功")
                    // The UI update is skipped if the activity is finishing or destroyed when the
                    // reply arrives.
                    if (!isDestroyed && !isFinishing) {
                        item.updateFavor()
                        favourTv?.isSelected = !item.canLike
                        // A count of 0 shows the "点赞" label instead of the number.
                        favourTv?.text = if (item.like == 0) "点赞" else "${item.like}"
                        likeSvg?.visibility = View.VISIBLE
                        CommonUtil.playSvga(likeSvg, "shipinxiu.svga")
                    }
                }

                override fun onFail(msg: String?, code: Int, requestFlag: Int) {
                    super.onFail(msg, code, requestFlag)
                }

            })
    }

    private fun findViewAt(position: Int): View? {
        val layoutManager = findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager
        return (layoutManager as? LinearLayoutManager)?.findViewByPosition(position)
    }

    /**
     * Index that setVideoList scrolls to; it comes from the "key_position" extra and is reset to 0
     * by a refresh.
     */
    private var scrollPosition = 0
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(showEvent: LikeEvent) {
        // Linear scan that stops at the first item with the event's userId; any later items of
        // that user stay as they are.
        videoAdapter.data.forEachIndexed { index, item ->
            item.also {
                if (it.userId == showEvent.userId) {
                    // followStatus takes the event's like value, and the icon is redrawn from the
                    // item's isLike.
                    it.followStatus = showEvent.like
                    updateLikeIcon(index, it.isLike)
                    return@onLikeEventChange
                }
            }
        }
    }

}
