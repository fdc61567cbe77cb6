/*
 * Shows a refreshable, paged list of video preference items and plays one visible video at a time.
 * Data comes from ApiRequests.getVideoPreferenceList, which initHomeData calls on refresh, on
 * load-more and on adapter preload. The ListCallback methods put page 1 into the adapter shuffled
 * and append later pages without repeating a userId, while pageNumber holds the page to request
 * next. The adapter serves two playback modes: a single-column snapping list that plays its first
 * completely visible item, and a two-column grid that plays a random completely visible item.
 * Scroll, resume, pause and EventBus events decide when playback starts, pauses or is released,
 * and child clicks start calls, chats, profiles, favours and likes.
 */
package zyxd.ycm.live.ui.main.video

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.VideoCallLauncher
import app.callback.ListCallback
import config.FeatureFlags
import config.UiStyle
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import events.HomeMenuEvent
import app.event.VideoClickEvent
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.PreloadListener
import app.option.ViewUtils
import app.option.initRefreshLayout
import app.option.postDelayed
import app.option.showToast
import app.util.ActivityUtils
import app.util.AppConfig2
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.CoroutineLauncher
import app.util.DrawableUtils
import app.util.FavourRequests
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.SimpleSvgaCallback
import app.util.SvgaUtils
import app.util.ToastUtil
import app.util.UserSession
import app.video.ScrollStateHelper
import app.video.VideoListHolder
import app.video.VideoPreferenceAdapter2
import app.video.bindVideo
import app.video.prepareVideo
import chat.ui.ChatNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.event.LikeEvent
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

/**
 * With loadEnabled false, initHomeData never sends a request and only shows the empty placeholder.
 */
class VideoIndexFragment(
    private val loadEnabled: Boolean = true,
    private val autoPlay: Boolean = true
) : BaseMainFragment(), ListCallback<VideoPreferenceBean>, ScrollStateHelper.ScrollListener {

    /**
     * Counts repeated random picks that landed on the item already playing; it is capped at 5 and
     * reset once a pick is accepted.
     */
    private var retryCount = 0
    /**
     * Time of the last request, in milliseconds; scrollToTopAndRefresh skips a non-forced refresh
     * within two minutes of it.
     */
    private var lastLoadTime = 0L
    /**
     * In the pager flavor, false gives the single-column snapping list and true gives the
     * two-column grid.
     */
    private var pagerEnabled = false
    /**
     * The adapter is built on first access with the pagerEnabled value at that moment, so
     * enablePager must run before initViews touches the adapter.
     */
    private val adapterLazy = lazy { app.video.VideoPreferenceAdapter2(pagerEnabled) }
    private val adapter by adapterLazy
    private var scrollHelper: app.video.ScrollStateHelper? = null
    /**
     * The next page to request; it is set back to 1 on pull-to-refresh and advanced only after a
     * successful response.
     */
    private var pageNumber = 1

    override fun attachLayoutRes(): Int = R.layout.comyuai_fragment_video_index

    fun enablePager() {
        pagerEnabled = true
    }

    override fun initViews(view: View) {
        super.initViews(view)
        ViewUtils.fitStatusBar(requireView().findViewById(R.id.stateBar), true)
        // The "more video" button appears only in the pager flavor while pagerEnabled is false,
        // and it opens VideoActivity.
        if (FeatureFlags.isPagerFlavor()) {
            if (!pagerEnabled) {
                ViewUtils.show(requireView().findViewById(R.id.moreVideo))
                requireView().findViewById<RoundTextView>(R.id.moreVideo)?.setOnClickListener {
                    activity?.startActivity(Intent(activity, VideoActivity::class.java))
                }
            }
        }
        initRefreshLayout({ handleRefresh(it) }, { handleLoadMore(it) })
        val recycler = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // The snap helper makes each fling stop on one item, which is why this mode plays the
        // first completely visible item rather than a random one.
        recycler.layoutManager = if (FeatureFlags.isPagerFlavor() && !pagerEnabled) {
            PagerSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.mRecyclerView))
            GridLayoutFactory.getDefaultLayoutManager(recycler.context)
        } else {
            GridLayoutFactory.grid(recycler.context, 2)
        }
        when (AppConfig2.uiStyle) {
            UiStyle.UI_MY -> {
                recycler.setPadding(ViewUtils.dp2px(11), 0, ViewUtils.dp2px(11), 0)
            }

            UiStyle.UI_BDXY, UiStyle.UI_LXYH -> {
                if (pagerEnabled) {
                    recycler.addItemDecoration(
                        GridSpacingItemDecoration(
                            2,
                            ViewUtils.dp2px(8),
                            ViewUtils.dp2px(5),
                            ViewUtils.dp2px(16)
                        )
                    )
                } else {
                    // The helper reports to this fragment's ScrollListener methods; in every other
                    // style branch scrollHelper stays null, so the pager branch of the scroll
                    // listener below does nothing there.
                    scrollHelper = app.video.ScrollStateHelper(this)
                    recycler.setPadding(0, 0, 0, 0)
                }
            }

            else -> {
                recycler.addItemDecoration(
                    GridSpacingItemDecoration(
                        2,
                        ViewUtils.dp2px(8),
                        ViewUtils.dp2px(5),
                        ViewUtils.dp2px(16)
                    )
                )
            }
        }
        recycler.adapter = adapter

        // In the pager mode, scroll handling goes to scrollHelper, which plays on stop; in the
        // grid mode it is handled inline below.
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (FeatureFlags.isPagerFlavor() && !pagerEnabled) {
                    scrollHelper?.onScrollStateChanged(recyclerView, newState)
                    return
                }
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        getAdapter().resumeVideo2()
                    }

                    // If the item the adapter reports as current is still completely visible, the
                    // adapter's pauseVideo2 is called and no new pick is made; otherwise a random
                    // visible item is chosen to play.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val layoutManager =
                            recycler.layoutManager as LinearLayoutManager
                        val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        val position = getAdapter().getPosition()
                        if (position in firstPosition..lastPosition) {
                            getAdapter().pauseVideo2()
                            return
                        }
                        playRandomVisibleVideo()
                    }
                }
            }
        })
        // The adapter calls onPreload before the end of the list is reached; loading reuses the
        // current pageNumber, which the last success already advanced.
        getAdapter().setPreloadListener(object : PreloadListener {
            override fun onPreload() {
                initHomeData()
            }
        })
        // Only these view ids raise child clicks; every other tap on a row goes to
        // handleItemClick.
        getAdapter().addChildClickViewIds(
            R.id.callUserIv,
            R.id.popularityLayout,
            R.id.minCallUserIv,
            R.id.avatarIv,
            R.id.favourTv,
            R.id.chatTv,
            R.id.likeTv,
            R.id.callLayout
        )
        getAdapter().setOnItemChildClickListener { adapter, view, position ->
            handleChildClick(adapter, view, position)
        }
        getAdapter().setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
        // The header, when added, raises headerLayoutCount, and every conversion between layout
        // and data positions below subtracts or adds that count.
        addHeadView()
        initHomeData()
    }

    /**
     * Playback and SVGA resources are freed here because the views they drew into are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getAdapter().release2()
        SvgaUtils.release()
    }

    /**
     * Looked up on each access, so it returns null once the view is destroyed and the calls
     * through it become no-ops.
     */
    override val refreshLayout: SmartRefreshLayout?
        get() = view?.findViewById(R.id.smart_refresh)

    /**
     * Must run before pageNumber is advanced, because page 1 ends a pull-to-refresh and any later
     * page ends a load-more.
     */
    private fun finishRefresh() {
        if (pageNumber == 1) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    /**
     * Runs the UI update on the main thread. Example: after a refresh, a successful page 1
     * replaces the list, shuffled, and pageNumber becomes 2; the next load-more requests page 2
     * and appends its items.
     */
    override fun onSuccess(list: List<VideoPreferenceBean>) {
        CoroutineLauncher.launchMain {
            finishRefresh()
            if (pageNumber == 1) {
                setVideos(list.shuffled())
            } else {
                mergeVideos(list)
            }
            updatePlaceholder()
            pageNumber++
        }
    }

    /**
     * On error the page number is kept, so the next load-more asks for the same page again.
     */
    override fun showError(s: String?) {
        finishRefresh()
        updatePlaceholder()
    }

    override fun onFail(s: String?) {
        finishRefresh()
        updatePlaceholder()
    }

    /**
     * Drops incoming items whose userId is already in the adapter before appending. Example: the
     * adapter holds users A and B and the page brings B and C, so only C is added.
     */
    private fun mergeVideos(list: List<VideoPreferenceBean>) {
        try {
            val copyList = ArrayList(list)
            val list = ArrayList<VideoPreferenceBean>()
            getAdapter().data.forEach { bean ->
                copyList.forEach {
                    if (bean.userId == it.userId) list.add(it)
                }
            }
            copyList.removeAll(list.toSet())
            getAdapter().addData(copyList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmName("preferenceAdapter")
    private fun getAdapter(): VideoPreferenceAdapter2 {
        return adapter
    }

    /**
     * Shows the empty-state message when the adapter has no data, and hides every placeholder
     * state otherwise.
     */
    private fun updatePlaceholder() {
        if (getAdapter().data.isEmpty()) {
            view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
                ?.showEmpty(msgTxt = "暂时还没有视频哦")
        } else {
            view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideStates()
        }
    }


    /**
     * Converts a data index into a layout position by adding the header count; it returns null
     * when that row is not laid out on screen.
     */
    private fun findItemView(position: Int): View? {
        return requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager?.let {
            (it as? LinearLayoutManager)?.findViewByPosition(position + getAdapter().headerLayoutCount)
        }
    }

    /**
     * Releases the old player and resets the adapter's refresh position before the new list
     * replaces the data. The 150 ms delay lets RecyclerView lay out the new rows before their
     * visible positions are queried.
     */
    private fun setVideos(list: List<VideoPreferenceBean>) {
        getAdapter().release2()
        getAdapter().setRefreshPosition(0)
        getAdapter().setList(list)
        postDelayed(150) {
            playRandomVisibleVideo()
        }
    }

    @SuppressLint("InflateParams")
    private fun addHeadView() {
        if (FeatureFlags.isMenuHeaderFlavor()) {
            val headView =
                layoutInflater.inflate(R.layout.comyuai_head_include_find_video, null)
            val videoTitleTv = headView.findViewById<TextView>(R.id.videoTitleTv)
            val headListView = headView.findViewById<RecyclerView>(R.id.headListView)
            ViewUtils.setTextBold(
                arrayOf(videoTitleTv)
            )
            getAdapter().addHeaderView(headView)
            headListView.layoutManager = GridLayoutFactory.horizontal(context)
            headListView.adapter = getMenuAdapter()
            headListView.addItemDecoration(SpaceItemDecoration(ViewUtils.dp2px(10), 0, 0));
        }
    }


    private fun handleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        openDetail(position)
    }

    private fun handleRefresh(refresh: RefreshLayout) {
        // Resetting to page 1 makes onSuccess replace the list instead of merging it, and makes
        // finishRefresh end the refresh animation.
        pageNumber = 1
        initHomeData()
    }

    private fun handleLoadMore(refresh: RefreshLayout) {
        initHomeData()
    }

    private fun handleChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // position is a data index from the adapter, so getItem needs no header adjustment here.
        val bean = getAdapter().getItem(position)
        when (view.id) {
            R.id.callUserIv, R.id.minCallUserIv, R.id.callLayout -> {
                // Call clicks are throttled with a 2000 ms window, and the call is started only
                // when the current activity is an AppCompatActivity.
                if (CommonUtil.isCallClickAllowed(2000)) {
                    val videoPreferenceBean = getAdapter().getItem(position)
                    val launcher = VideoCallLauncher()
                    (ActivityUtils.findCurrentActivity() as? AppCompatActivity)?.let {
                        launcher.startSpecialVideoCall(it, videoPreferenceBean.userId)
                    }
                }
            }

            R.id.popularityLayout -> {
                openDetail(position)
            }

            R.id.chatTv -> {
                // Chat, profile, favour and like clicks are all refused with a toast when the
                // session gender is 0.
                if (UserSession.Instance.getGender() == 0) {
                    ToastUtil.show("暂不支持私信同性")
                    return
                }
                ChatNavigator.startChat(
                    bean.userId,
                    bean.icon
                )
            }

            R.id.avatarIv -> {
                if (UserSession.Instance.getGender() == 0) {
                    ToastUtil.show("暂不支持查看同性")
                    return
                }
                MFGT.gotoUserInfoActivity(
                    requireActivity(),
                    bean.userId
                )
            }

            R.id.favourTv -> {
                if (UserSession.Instance.getGender() == 0) {
                    ToastUtil.show("暂不支持点赞同性")
                    return
                }
                // Favour and like clicks are throttled to one per 1000 ms.
                if (CommonUtil.isClickAllowed(1000)) {
                    favorVideo(bean, position)
                }
            }

            R.id.likeTv -> {
                if (UserSession.Instance.getGender() == 0) {
                    ToastUtil.show("暂不支持喜欢同性")
                    return
                }
                if (CommonUtil.isClickAllowed(1000)) {
                    toggleUserLike(bean, position)
                }
            }
        }
    }

    private fun getVideoAdapterSelf(): app.video.VideoPreferenceAdapter2 {
        return getAdapter()
    }

    /**
     * In the pager mode this defers to playFirstVisibleVideo. Otherwise it runs only on the video
     * tab (index 1 in the menu-header flavor, 2 otherwise) or when both pagerEnabled and
     * loadEnabled are true.
     */
    private fun playRandomVisibleVideo() {
        if (FeatureFlags.isPagerFlavor() && !pagerEnabled) {
            playFirstVisibleVideo()
            return
        }
        val isCurrentTab = if (FeatureFlags.isMenuHeaderFlavor()) AppGlobals.currentTab == 1 else AppGlobals.currentTab == 2
        if (!isCurrentTab && (!pagerEnabled || !loadEnabled)) {
            return
        }
        val recyclerView =
            view?.findViewById<RecyclerView>(R.id.mRecyclerView) ?: return
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
        // The play and popularity positions are drawn independently, so they may be different
        // rows. If no row is completely visible, both ends are -1 and the pick is -1, which
        // returns below.
        val playPosition = randomPosition(firstVisible, lastVisible)
        val popularityPosition = randomPosition(firstVisible, lastVisible)
        LogUtil.debug("=======>playVideo:$playPosition")
        if (playPosition < 0) return
        // The picked item is already playing: retry a limited number of times
        if (getVideoAdapterSelf().getPosition() == playPosition && (getVideoAdapterSelf().data.size > 1) && retryCount < 5) {
            retryCount++
            playRandomVisibleVideo()
            return
        }
        retryCount = 0
        // Layout positions include the header, so the data index is the pick minus
        // headerLayoutCount. Example: with one header, layout position 3 binds data item 2.
        layoutManager.findViewByPosition(playPosition)?.let { item ->
            val headNumber = getVideoAdapterSelf().headerLayoutCount
            getVideoAdapterSelf().bindVideo(
                item.findViewById(R.id.videoLayout),
                position = playPosition - headNumber,
                loop = false,
                playNow = true,
                showCover = false,
            ) {
                // Each time bindVideo invokes this callback, a fresh random pick is made.
                onPlayerPrepared(it)
            }
            // The SVGA callback hides the call icon while the animation runs and shows it again
            // when the animation finishes.
            if (FeatureFlags.isCallAnimFlavor() || FeatureFlags.isCallSvgaFlavor()) {
                val svg: SVGAImageView? = item.findViewById(R.id.svgaView)
                val callUserIv: ImageView? = item.findViewById(R.id.callUserIv)
                svg?.setCallback(SvgaAnimCallback(callUserIv))
                getVideoAdapterSelf().setSvgaView(svg)
            }
        }
        // A null view is passed when the popularity row is not laid out.
        getVideoAdapterSelf().setPopularityView(
            layoutManager.findViewByPosition(popularityPosition)?.findViewById<View>(R.id.popularityLayout)
        )
    }

    /**
     * Hands control back to playRandomVisibleVideo, which makes a new random pick among the
     * visible rows.
     */
    private fun onPlayerPrepared(videoPlayer: MediaPlayer) {
        playRandomVisibleVideo()
    }


    override fun onResume() {
        super.onResume()
        // The quick-match refresh and menu reload run on every resume, but only in the menu-header
        // flavor.
        if (FeatureFlags.isMenuHeaderFlavor()) {
            refreshQuickMatch()
            loadHomeMenu()
        }
        if (FeatureFlags.isPagerFlavor() && !pagerEnabled) {
            playFirstVisibleVideo()
        }
    }

    /**
     * Here the current tab is index 1 in both the menu-header and pager flavors. Tapping the
     * current first visible item again calls pauseVideo2 instead of preparing it anew.
     */
    private fun playFirstVisibleVideo() {
        val isCurrentTab =
            if (FeatureFlags.isMenuHeaderFlavor() || FeatureFlags.isPagerFlavor()) AppGlobals.currentTab == 1 else AppGlobals.currentTab == 2
        if (!isCurrentTab && (!pagerEnabled || !loadEnabled)) {
            return
        }
        val recyclerView =
            view?.findViewById<RecyclerView>(R.id.mRecyclerView) ?: return
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstCompletelyVisiblePosition =
            layoutManager.findFirstCompletelyVisibleItemPosition()
        if (getVideoAdapterSelf().getPosition() == firstCompletelyVisiblePosition) {
            getVideoAdapterSelf().pauseVideo2()
            return
        }
        LogUtil.debug("=======>playVideo:$firstCompletelyVisiblePosition")
        // The video is prepared with playNow false. It starts only if, when the callback fires,
        // the fragment is still user-visible, resumed and tab 1 is selected.
        layoutManager.findViewByPosition(firstCompletelyVisiblePosition)?.let { item ->
            getVideoAdapterSelf().prepareVideo(
                item.findViewById(R.id.videoLayout),
                item.findViewById(R.id.playIv),
                firstCompletelyVisiblePosition,
                playNow = false
            ) { _, play ->
                if (userVisibleHint && isResumed && AppGlobals.currentTab == 1) {
                    play()
                }
            }
        }
    }

    /**
     * Returns a uniform value in the inclusive range [i1, i2]. Example: 2 and 5 give nextInt(4),
     * which is 0 to 3, shifted to 2 to 5.
     */
    private fun randomPosition(i1: Int, i2: Int): Int {
        return Random().nextInt(i2 - i1 + 1) + i1
    }

    /**
     * The response arrives through onSuccess, onFail or showError on this fragment, and the
     * request is registered with addDisposable.
     */
    override fun initHomeData() {
        if (!loadEnabled) {
            finishRefresh()
            requireView().findViewById<PlaceholderView>(R.id.mPlaceholderView).showEmpty()
            return
        }
        // Set before the request is sent, so the two-minute window in scrollToTopAndRefresh counts
        // from the start of the last load.
        lastLoadTime = System.currentTimeMillis()
        CoroutineLauncher.launchIo {
            addDisposable(
                ApiRequests.getVideoPreferenceList(
                    pageNumber,
                    this@VideoIndexFragment
                )
            )
        }
    }

    private fun favorVideo(bean: VideoPreferenceBean, position: Int) {
        // The row views are captured before the request is sent, so they are null when the row is
        // off screen, and the safe calls below then skip the UI update.
        val itemView = findItemView(position)
        val likeSvg: SVGAImageView? = itemView?.findViewById(R.id.like_svg)
        val chatTv: TextView? = itemView?.findViewById(R.id.favourTv)

        FavourRequests.sendFavour(
            UserSession.Instance.getMyUserId(),
            bean.userId,
            5,
            bean.videoId.toString(),
            object : RequestBack() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(data, msg, code, flag)
                    ToastUtil.show("点赞成功")
                    activity?.let {
                        // The bean is not updated when the host activity is finishing or
                        // destroyed.
                        if (it.isDestroyed || it.isFinishing) return
                        bean.updateFavor()
                        // A zero favour count shows the label text instead of the number.
                        chatTv?.isSelected = !bean.canLike
                        chatTv?.text = if (bean.like == 0) "点赞" else bean.like.toString()
                        ViewUtils.show(likeSvg)
                        CommonUtil.playSvga(likeSvg, "shipinxiu.svga")
                    }
                }

                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                }
            })
    }

    /**
     * The current isLike is passed to BusinessHelper.userLike, and the callback flips it on
     * success.
     */
    private fun toggleUserLike(bean: VideoPreferenceBean, position: Int) {
        activity?.let { hostActivity ->
            BusinessHelper.userLike(
                hostActivity,
                bean.isLike,
                bean.userId,
                LikeRequestCallback(bean, this, position)
            )
        }
    }

    /**
     * onStep hides the call icon on every animation frame, and onFinished shows it again.
     */
    private class SvgaAnimCallback(private val view: ImageView?) :
        SimpleSvgaCallback() {

        override fun onFinished() {
            super.onFinished()
            view?.also { ViewUtils.show(it) }
        }

        override fun onStep(frame: Int, percentage: Double) {
            view?.also { ViewUtils.hide(it) }
        }
    }

    private class LikeRequestCallback(
        private val bean: VideoPreferenceBean,
        private val fragment: VideoIndexFragment,
        private val position: Int
    ) : CallbackAdapter() {
        /**
         * The bean is updated first so that both the icon and the posted LikeEvent carry the new
         * isLike value. LikeEvent is also the type handled by onLikeEventChange.
         */
        override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
            bean.updateStatus()
            fragment.updateLikeIcon(position, bean.isLike)
            EventBus.getDefault().post(
                LikeEvent(if (bean.isLike) 1 else 0, bean.userId)
            )
        }
    }

    /**
     * The icon changes only if the row is on screen; the bean itself is already updated.
     */
    private fun updateLikeIcon(position: Int, like: Boolean) {
        val item = findItemView(position)
        val likeTv: TextView? = item?.findViewById(R.id.likeTv)
        val icon = if (like) R.mipmap.comyuai_app_ic_video_liked else R.mipmap.comyuai_app_ic_video_like
        DrawableUtils.setTextDrawable(likeTv, icon, 1)
    }

    /**
     * The whole adapter list is copied into the shared VideoListHolder before the details screen
     * opens. pageNumber - 1 is the last page loaded, because pageNumber always points to the next
     * page.
     */
    private fun openDetail(position: Int) {
        if (NetworkUtils2.Companion.isContextConnected(context)) {
            VideoListHolder.videoList.clear()
            VideoListHolder.videoList.addAll(getVideoAdapterSelf().data)
            val bundle = Bundle()
            bundle.putInt("key_page", pageNumber - 1)
            bundle.putInt("key_position", position)
            activity?.let {
                it.startActivity(
                    Intent(
                        it,
                        VideoDetailsActivity::class.java
                    ).putExtras(bundle)
                )
            }
        } else {
            showToast("网络异常，请检查网络配置")
        }
    }

    /**
     * Runs on the main thread. Selecting another tab calls resumeVideo2 in the pager mode;
     * selecting this tab (0 when the video tab comes first, 2 otherwise) scrolls to the top and
     * refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        val t = if (FeatureFlags.isVideoTabFirst()) 0 else 2
        if (event.index != t) {
            if (FeatureFlags.isPagerFlavor() && !pagerEnabled) {
                getVideoAdapterSelf().resumeVideo2()
            }
            return
        }
        scrollToTopAndRefresh(event.forceRefresh)
    }

    /**
     * A non-forced call within two minutes of lastLoadTime only picks a new video. Example: a tap
     * 90 s after the last load plays a video, while a tap at 150 s resets the timer and refreshes.
     */
    private fun scrollToTopAndRefresh(force: Boolean) {
        if (!force) {
            if (System.currentTimeMillis() - lastLoadTime < 2 * 60 * 1000) {
                playRandomVisibleVideo()
                return
            }
            lastLoadTime = System.currentTimeMillis()
        }
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.scrollToPosition(0)
        // autoRefresh goes through handleRefresh, which resets pageNumber to 1.
        refreshLayout?.autoRefresh()
    }

    /**
     * The return inside the inline forEachIndexed leaves this method, so only the first item with
     * that userId is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: LikeEvent) {
        getVideoAdapterSelf().data.forEachIndexed { index, item ->
            if (item.userId == event.userId) {
                item.followStatus = event.like
                val headNumber = getVideoAdapterSelf().headerLayoutCount
                // The changed item's index is shifted by the header count to get its adapter
                // position.
                getVideoAdapterSelf().notifyItemChanged(index + headNumber)
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClickEvent(event: VideoClickEvent) {
        throw NullPointerException()
    }

    /**
     * The player is released on every pause, so returning to the screen needs a new play call,
     * such as the one in onResume for the pager mode.
     */
    override fun onPause() {
        super.onPause()
        getVideoAdapterSelf().release2()
    }

    /**
     * Called through scrollHelper, which exists only in the pager mode of some UI styles, when
     * scrolling stops.
     */
    override fun onScrollStop(view: RecyclerView, state: Int) {
        playFirstVisibleVideo()
    }

    override fun onScrollStart(view: RecyclerView, state: Int) {

    }

    override fun onScrollFling(view: RecyclerView, state: Int) {

    }
}
