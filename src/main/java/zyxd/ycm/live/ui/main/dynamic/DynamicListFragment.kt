/*
 * Shows a paged feed of posts in a pull-to-refresh list, first from a JSON copy stored in MMKV and
 * then from the network, optionally preceded by a topic list and a head item. `initViews` wires
 * the list, then calls `addTopicHeader`, `cacheData` and `initHomeData` in that order.
 * `initHomeData` may fetch topics first and always ends in `loadList`, which builds
 * `headerDataList` and hands it to the adapter. `isCallComplete`, `loadTime` and `refreshTimer`
 * coordinate refreshes between the gesture, the public `refresh(Boolean)` and the responses.
 * EventBus events and the like callback patch single rows in place, and an idle scroll starts
 * video on the first fully visible post.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.AccostDialog
import app.bootstrap.UiConfig
import config.FeatureFlags
import config.UiStyle
import com.jaltavel.baselibrary.view.ItemDividerDecoration
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import app.event.DynamicCommentEvent
import app.event.DynamicLikeEvent
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.PreloadListener
import app.option.ViewUtils
import app.option.postDelayed
import app.option.postOnMainThread
import app.option.postOnIo
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.JsonUtils
import app.util.LogUtil
import app.util.MmkvStore
import app.util.SvgaUtils
import app.util.UserSession
import chat.ui.ChatNavigator
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.DynamicItemEmpty
import com.jaltavel.baselibrary.bean.DynamicItemHead
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.LikeDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.TopicSquareList
import com.jaltavel.baselibrary.event.LikeEvent
import com.jaltavel.baselibrary.view.IRecyclerView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R.id.mIRecyclerView
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SoundPoolUtils

/**
 * 功能：动态
 */
class DynamicListFragment : BaseMainFragment() {
    private var shouldRefresh = true

    /**
     * Fallback timer that ends the refresh animation 10 s after `refresh(Boolean)`; it is disposed
     * when a load succeeds or fails, and in `onDestroyView`.
     */
    private var refreshTimer: Disposable? = null
    /**
     * Start time of the latest list request, or of the latest allowed refresh. `canRefresh`
     * measures its 2-minute throttle from this value.
     */
    private var loadTime: Long = 0L
    /**
     * False while a `getDynamicPlaza` request is in flight and true once it succeeds or fails. It
     * starts false, so `refresh(Boolean)` does nothing until the first response arrives.
     */
    private var isCallComplete = false
    /**
     * Set only through `newInstance`. True selects request type 1, drops the topic items, bypasses
     * the throttle on pull-to-refresh and becomes part of the cache key.
     */
    private var filtrated: Boolean = false
    /**
     * Page number of the last successful response; a throttled pull-to-refresh puts the list's
     * page back to this value.
     */
    private var currentPage = 1
    /**
     * Working list of topic item, head item and posts. It is rebuilt for page 1 and from the
     * cache, and passed whole to `adapter.setList`; posts from later pages are also appended to
     * it.
     */
    private val headerDataList = ArrayList<MultiItemEntity>()
    /**
     * Lazy, so the first access in `initViews` already sees the `sourceType` set by `newInstance`;
     * the adapter receives true for any nonzero `sourceType`.
     */
    private val adapter by lazy { DynamicAdapter(sourceType != 0) }
    /**
     * One dialog instance, reused for every accost tap.
     */
    private val accostDialog = AccostDialog()
    /**
     * Nonzero values select request type 2 and skip the cache, the topic loading, the header and
     * the refresh throttle; `sourceId` is sent with the request unchanged.
     */
    private var sourceType = 0
    private var sourceId = 0

    /**
     * The layout must contain `mIRecyclerView`, which every method looks up on the current view.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_fragment_recycler_list
    }

    fun getDynamicAdapter(): DynamicAdapter {
        return adapter
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        shouldRefresh = !filtrated
        val recyclerView: IRecyclerView = rootView.findViewById(mIRecyclerView)
        // Load-more requests whatever page the list holds; `loadList` sets that page to `bean.b +
        // 1` after each success.
        recyclerView.setOnLoadMoreListener {
            initHomeData()
        }

        // In the main feed, a throttled pull sends no request. It restores the page counter,
        // redraws the rows and stops the spinner. A filtered list always reloads from page 1.
        recyclerView.setOnRefreshListener {
            if (!filtrated) {
                if (canRefresh()) {
                    refresh()
                    return@setOnRefreshListener
                }

                // Puts the list's page back to the last loaded page, so the next load-more
                // continues after it.
                recyclerView.page = currentPage
                adapter.refreshItems()
                recyclerView.finishRefresh()
            } else {
                refresh()
            }
        }

        // The loading state stays until the cache or a network response hides it or replaces it.
        recyclerView.placeholderView?.showLoading(true)
        val lineColor = ViewUtils.color(R.color.color_F8F8F8)
        // The UI style picks the divider thickness and inset; any other style passes color 0
        // instead of the line color.
        val divider = when (UiConfig.uiStyle) {
            UiStyle.UI_FJSL, UiStyle.UI_FJJY -> ItemDividerDecoration(lineColor, ViewUtils.dp(6))
            UiStyle.UI_FJCL -> ItemDividerDecoration(lineColor, ViewUtils.dp(1), ViewUtils.dp(68))
            UiStyle.UI_TCCL, UiStyle.UI_LXLLA -> ItemDividerDecoration(lineColor, ViewUtils.dp(8))
            else -> ItemDividerDecoration(0, ViewUtils.dp(8))
        }.apply {
            setDividerFilter {
                // 排除满足条件的ItemDecoration
                adapter.getItemOrNull(it) is TopicSquareList
            }
        }
        recyclerView.setItemDivider(divider)
        // Tapping the error or empty placeholder reloads from page 1.
        recyclerView.placeholderView?.setOnPlaceholderListener {
            refresh()
        }
        recyclerView.setupView()
        recyclerView.setAdapter(adapter)
        recyclerView.recyclerView?.apply {
            // When scrolling stops, video autoplay is attempted; when a drag starts, the adapter's
            // `resumeVideo` is called.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            autoPlayVideo()
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            this@DynamicListFragment.adapter.resumeVideo()
                        }
                    }
                }
            })

            addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                }

                // Rows leaving the window hand their view to the adapter so any player bound to it
                // is released.
                override fun onChildViewDetachedFromWindow(view: View) {
                    this@DynamicListFragment.adapter.releaseView(view)
                }
            })
        }

        // The adapter's preload callback takes the same path as load-more and fetches the next
        // page.
        adapter.setPreloadListener(object : PreloadListener {
            override fun onPreload() {
                initHomeData()
            }
        })
        // Child clicks are delivered only for these four view ids. The listener below ignores rows
        // that are not posts.
        adapter.addChildClickViewIds(R.id.avatarIv, R.id.likeView, R.id.likeTv, R.id.giftTv)
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val bean = baseQuickAdapter.getItem(position)
            if (bean is PersonaDynamicRespond) {
                val accost = bean.accost
                when (view.id) {
                    R.id.avatarIv -> {
                        MFGT.gotoUserInfoActivity(activity, bean.p)
                    }

                    R.id.giftTv -> {
                        ChatNavigator.openGiftChat(bean.p, bean.c)
                    }

                    R.id.likeTv -> {
                        likeDynamic(bean, position)
                    }

                    // If the post still allows an accost, the dialog is shown and its result goes
                    // to `onAccost`; otherwise the chat opens directly.
                    R.id.likeView -> {
                        if (accost) {
                            accostDialog.show(activity, bean.p, 1, 4) {
                                onAccost(bean, position, it)
                            }
                        } else {
                            ChatNavigator.openChatDirect(bean.p, bean.c)
                        }
                    }
                }
            }
        }

        // Whole-row taps open the detail screen, but only for post rows.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            if (bean is PersonaDynamicRespond) {
                AppLaunchHelper.toDynamicDetailActivity(activity, bean)
            }
        }
        // The header is added before any data is set; cached rows are then posted from the IO
        // thread while the network load starts.
        addTopicHeader()
        cacheData()
        initHomeData()
    }

    /**
     * Clears the global pending flag for every dialog result. Only result type 1 clears the post's
     * accost flag, redraws its row and vibrates. `o` is cast unchecked, so callers pass a
     * `PersonaDynamicRespond`.
     */
    private fun onAccost(o: Any, position: Int, type: Int) {
        AppGlobals.isAccostPending = false
        if (type == 1) {
            val bean = o as PersonaDynamicRespond
            bean.accost = false
            refreshItem(position)
            SoundPoolUtils.getInstance(activity, false, true).startVibratorWave()
        }
    }

    /**
     * Only the main feed (`sourceType` 0) uses the cache. The `return` inside the inline
     * `runCatching` leaves `cacheData` itself. If no post JSON is stored, nothing is shown and the
     * loading state remains until the network answers.
     */
    private fun cacheData() {
        runCatching {
            if (sourceType != 0) {
                return
            }
            postOnIo {
                headerDataList.clear()
                if (!filtrated && !FeatureFlags.isTopicHidden()) {
                    val json = MmkvStore.getStringSafe("key_cache_dynamic_topic_list")
                    if (json.isNotEmpty()) {
                        val res = JsonUtils.fromJson2(json, TopicSquareList::class.java)
                        if (res.a?.isNotEmpty() == true) {
                            // Inserting at index 0 keeps the topic item ahead of the head item and
                            // the posts.
                            headerDataList.add(0, res)
                        }
                    }
                }

                if (showTopicHeader()) {
                    headerDataList.add(adapter.getHeadItem())
                }

                // Kotlin renders the Boolean as text, so the key for the main feed of user 42 is
                // "key_cache_dynamic_listfalse42". The same key is written in `loadList`, keeping
                // filtered and unfiltered feeds and different users apart.
                val json = MmkvStore.getStringSafe("key_cache_dynamic_list" + filtrated + UserSession.Instance.userId())
                if (json.isNotEmpty()) {
                    val bean = JsonUtils.fromJson2(json, PersonaDynamicRespondList::class.java)
                    bean.a?.let {
                        headerDataList.addAll(it)
                    }
                    postOnMainThread {
                        adapter.setList(headerDataList)
                        val recyclerView: IRecyclerView? = view?.findViewById(mIRecyclerView)
                        // `hasMore` is true while the cached page `b` is below `c`. Passing 1 as
                        // the page keeps the cached rows treated as page 1.
                        recyclerView?.finishLoad(bean.b < bean.c, 1)
                        recyclerView?.placeholderView?.hideStates()
                    }
                }
            }
        }
    }

    /**
     * The head item appears only in the unfiltered feed and only under these four UI styles.
     */
    private fun showTopicHeader(): Boolean {
        return !filtrated && FeatureFlags.isAnyUiStyle(UiStyle.UI_AXY, UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_MEIAI)
    }

    /**
     * Rules in order: a nonzero `sourceType` is always allowed. `dynamicEnabled` other than 1 is
     * never allowed. A list holding only head items, or no items at all (`all` on an empty list is
     * true), is allowed. Otherwise one refresh per 120000 ms is allowed, e.g. last load at 0 s,
     * pull at 90 s → false, pull at 150 s → true, and true restarts the window.
     */
    private fun canRefresh(): Boolean {
        if (sourceType != 0) {
            return true
        }

        if (AppGlobals.dynamicEnabled != 1) {
            return false
        }

        if (adapter.data.all { it is DynamicItemHead }) {
            return true
        }

        val cTime = System.currentTimeMillis()
        val space = cTime - loadTime
        if (space < 2 * 60 * 1000) {
            return false
        }
        loadTime = System.currentTimeMillis()
        return true
    }

    /**
     * Public entry point. After the fast-click and in-flight gates, `forceRefresh` bypasses only
     * the throttle. It then reloads page 1, shows the refresh animation and arms a 10 s timer that
     * stops the animation if no response ends it sooner.
     */
    fun refresh(forceRefresh: Boolean) {
        // 列表已有数据时，只有快速连点才刷新
        if (adapter.data.isNotEmpty()) {
            if (!CommonUtil.isFastClick(300)) {
                return
            }
        }

        if (!isCallComplete) {
            return
        }

        if (!forceRefresh && !canRefresh()) {
            return
        }

        refresh()

        val recyclerView: IRecyclerView? = view?.findViewById(mIRecyclerView)
        recyclerView?.autoRefresh()
        // The previous timer is disposed, so at most one pending stop is armed at a time.
        refreshTimer?.dispose()
        refreshTimer = postDelayed(10_000L) {
            recyclerView?.finishRefresh()
        }
    }

    /**
     * Disposing the timer keeps it from calling `finishRefresh` on a list whose view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        refreshTimer?.dispose()
        SvgaUtils.release()
    }

    /**
     * Set by `LikeEvent` and consumed in `onResume`, and only by a filtered list.
     */
    private var mIsEventChange = false
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDynamicCommentEvent(event: DynamicCommentEvent) {
        // Finds the first post whose id matches, copies the comment count and redraws it; the
        // `return` exits the whole handler, so later duplicates are untouched.
        adapter.data.forEachIndexed { index, o ->
            if (o is PersonaDynamicRespond) {
                if (o.a == event.dynamicId) {
                    o.j = event.commentCount
                    refreshItem(index)
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDynamicLike(event: DynamicLikeEvent) {
        // Same search as for comments, copying the liked flag and the like count.
        adapter.data.forEachIndexed { index, o ->
            if (o is PersonaDynamicRespond) {
                if (o.a == event.dynamicId) {
                    o.n = event.isLike
                    o.h = event.likeCount
                    refreshItem(index)
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: LikeEvent) {
        mIsEventChange = true
    }

    override fun onResume() {
        super.onResume()
        // Unless the home menu is disabled, the menu is reloaded (unfiltered lists only) and quick
        // match is refreshed on every resume.
        if (!FeatureFlags.isHomeMenuDisabled()) {
            if (!filtrated) {
                loadHomeMenu()
            }
            refreshQuickMatch()
        }

        // A filtered list reloads from page 1 once after a like changed elsewhere, then clears the
        // flag.
        if (filtrated && mIsEventChange) {
            mIsEventChange = false
            refresh()
        }
    }

    /**
     * Returns silently when there is no view. Pages after the first, and the topic-menu and
     * topic-hidden styles, load posts without topics. On page 1 of the main feed, topics are
     * fetched first and cached when non-empty, then passed to `loadList`; a failed topic request
     * still loads posts.
     */
    override fun initHomeData() {
        val recyclerView: IRecyclerView = view?.findViewById(mIRecyclerView) ?: return
        if (!recyclerView.isFirstPage() || FeatureFlags.isTopicMenuStyle() || FeatureFlags.isTopicHidden()) {
            loadList(null)
            return
        }

        headerDataList.clear()
        if (filtrated || sourceType != 0) {
            loadList(null)
            return
        }

        addDisposable(ApiRequests.loadTopicList(0, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, count: Int) {
                super.onSuccess(data, msg, code, count)
                val res = data as? TopicSquareList
                if (res?.a?.isNotEmpty() == true) {
                    MmkvStore.putString("key_cache_dynamic_topic_list", JsonUtils.toJson2(res))
                }
                loadList(res)
            }

            override fun onFail(msg: String?, code: Int, count: Int) {
                super.onFail(msg, code, count)
                loadList(null)
            }
        }))
    }

    /**
     * Request type is 2 for a nonzero `sourceType`, 1 for filtered and 0 otherwise, and the page
     * comes from the list. On page 1 the adapter list is replaced; on later pages only posts with
     * new ids are appended. Example: response `b`=2, `c`=5 → more pages remain and the next page
     * is 3.
     */
    private fun loadList(topics: TopicSquareList?) {
        loadTime = System.currentTimeMillis()
        val requestType = when {
            sourceType != 0 -> 2
            filtrated -> 1
            else -> 0
        }
        isCallComplete = false
        val recyclerView: IRecyclerView = requireView().findViewById(mIRecyclerView)
        addDisposable(ApiRequests.getDynamicPlaza(
            DynamicMineRequest(CommonUtil.currentUserId(), recyclerView.page, requestType, sourceType, sourceId), object : CallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, count: Int) {
                    super.onSuccess(data, msg, code, count)
                    isCallComplete = true
                    val bean = data as? PersonaDynamicRespondList
                    if (bean != null) {
                        // `b` is the returned page number; page 1 rebuilds the topic and head
                        // items from scratch.
                        if (bean.b == 1) {
                            headerDataList.clear()
                            if (topics != null) {
                                headerDataList.add(topics)
                            }

                            if (showTopicHeader()) {
                                headerDataList.add(adapter.getHeadItem())
                            }
                        }

                        // The response cursor is stored globally for use outside this fragment.
                        AppGlobals.dynamicCursor = bean.d
                        bean.a?.let {
                            if (!filtrated) {
                                headerDataList.addAll(it.toList())
                            } else {
                                headerDataList.addAll(it)
                            }
                        }

                        if (bean.b == 1) {
                            adapter.setLastRefreshPosition(0)
                            adapter.setList(headerDataList)
                            // Unfiltered lists with no posts get an empty-marker row, so the empty
                            // text below appears only for filtered lists.
                            if (!filtrated && bean.a.isNullOrEmpty()) {
                                adapter.addData(DynamicItemEmpty())
                            }
                        } else {
                            bean.a?.let { appendUniqueItems(it) }
                        }

                        refreshTimer?.dispose()
                        // Remembered for the throttled pull-to-refresh path.
                        currentPage = bean.b
                        val recyclerView: IRecyclerView? = view?.findViewById(mIRecyclerView)
                        recyclerView?.finishLoad(bean.b < bean.c, bean.b + 1)

                        if (adapter.data.isEmpty()) {
                            recyclerView?.placeholderView?.showEmptyText(text = "喜欢的人还没有发动态哦")
                        } else {
                            recyclerView?.placeholderView?.hideStates()
                        }

                        // Only non-empty responses are stored, so the cache holds the most
                        // recently loaded page, which may be a later page rather than page 1.
                        if (bean.a?.isNotEmpty() == true) {
                            MmkvStore.putString("key_cache_dynamic_list" + filtrated + UserSession.Instance.userId(), JsonUtils.toJson2(bean))
                        }
                    }
                }

                // The error state is shown only when the failed page was the first; deeper pages
                // just stop the spinner.
                override fun onFail(msg: String?, code: Int, count: Int) {
                    super.onFail(msg, code, count)
                    isCallComplete = true
                    val recyclerView: IRecyclerView = requireView().findViewById(mIRecyclerView)
                    if (recyclerView.page == 1) {
                        recyclerView.placeholderView?.showError(msg)
                    }
                    refreshTimer?.dispose()
                    recyclerView.finishRefresh()
                }
            }))
    }

    /**
     * Resets the list to its first page and reloads. Used by the pull gesture, the placeholder,
     * `refresh(Boolean)` and `onResume`.
     */
    private fun refresh() {
        val recyclerView: IRecyclerView? = view?.findViewById(mIRecyclerView)
        recyclerView?.resetPage()
        initHomeData()
    }

    /**
     * 添加一个头部标题
     */
    @SuppressLint("InflateParams")
    private fun addTopicHeader() {
        // The header belongs only to the main feed.
        if (filtrated || sourceType != 0) {
            return
        }

        // The adapter is a fragment field that outlives a recreated view, so this check stops a
        // second header being added when `initViews` runs again.
        if (adapter.headerLayoutCount != 0) {
            return
        }

        when {
            // Only the topic-header and topic-menu styles get a grid of menu items built from
            // `getMenuAdapter`.
            FeatureFlags.isTopicHeaderStyle() || FeatureFlags.isTopicMenuStyle() -> {
                val header = LayoutInflater.from(context).inflate(R.layout.comyuai_layout_topic_recycler_list, null)
                val recyclerView = header.findViewById<RecyclerView>(R.id.topicRecyclerView)
                recyclerView.layoutManager = GridLayoutFactory.createLayoutManager(recyclerView.context)
                recyclerView.addItemDecoration(SpaceItemDecoration(ViewUtils.dp(10), ViewUtils.dp(16), 0))
                recyclerView.adapter = getMenuAdapter()
                adapter.addHeaderView(header)
            }
        }
    }

    /**
     * Despite its name, `lastVisibleItemPosition` holds the first completely visible adapter
     * position. Subtracting the header count gives the data index, e.g. position 3 with one header
     * → index 2. A value of -1 yields null from `getOrNull`, and the method returns.
     */
    private fun autoPlayVideo() {
        val listView: IRecyclerView? = view?.findViewById(mIRecyclerView)
        val recyclerView = listView?.recyclerView ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val lastVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val realPosition = lastVisibleItemPosition - adapter.headerLayoutCount
        val any = adapter.data.getOrNull(realPosition)
        if (any !is PersonaDynamicRespond) {
            return
        }

        // Only items whose type is 3 autoplay.
        if (any.type != 3) {
            return
        }

        // If the adapter's current position is already this row, the player is released instead of
        // restarted.
        if (adapter.getPosition() == lastVisibleItemPosition) {
            adapter.release()
            return
        }

        // The first media path is joined to the CDN prefix; `calculateMediaSize` supplies width
        // and height as elements 0 and 1.
        val path = any.d?.getOrNull(0)
        val url = UserSession.Instance.cdnPrefix() + path
        val itemView = layoutManager.findViewByPosition(lastVisibleItemPosition) ?: return
        val size = adapter.calculateMediaSize(any)
        adapter.playVideo(
            url,
            itemView.findViewById<FrameLayout>(R.id.contentLayout),
            itemView.findViewById<ImageView>(R.id.playIv),
            lastVisibleItemPosition,
            false,
            true,
            false,
            size[0],
            size[1]
        )
    }

    /**
     * 点赞
     */
    private fun likeDynamic(bean: PersonaDynamicRespond, position: Int) {
        // A post that is already liked sends flag 2, otherwise 1; the callback flips the local
        // state only on success.
        val likeFlag = if (bean.n) 2 else 1
        val request = LikeDynamicRequest(CommonUtil.currentUserId(), bean.a, likeFlag)
        ApiRequests.likeDynamic(request, LikeCallback(bean, this, position))
    }

    /**
     * Converts a data index to an adapter position, e.g. index 0 with one header → position 1.
     */
    internal fun refreshItem(position: Int) {
        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
    }

    /**
     * Drops incoming posts whose id `a` matches any post already shown, then appends the rest.
     * Example: shown ids 5 and 6, incoming 6 and 7 → only 7 is added. An exception is printed, and
     * nothing is appended.
     */
    private fun appendUniqueItems(allList: List<PersonaDynamicRespond>) {
        try {
            val newList = arrayListOf<PersonaDynamicRespond>().apply {
                addAll(allList)
            }
            val duplicated = mutableListOf<PersonaDynamicRespond>()
            adapter.data.forEach { oldBean ->
                newList.forEach {
                    if (oldBean is PersonaDynamicRespond) {
                        if (oldBean.a == it.a) {
                            duplicated.add(it)
                        }
                    }
                }
            }
            LogUtil.debug(">>>>>>移除${duplicated.size}条重复数据")
            newList.removeAll(duplicated)
            adapter.addData(newList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the post and its position as they were at tap time. On success it flips the liked flag
     * and moves the count string up or down by one, e.g. "10" becomes "11" when liking. When
     * `toIntSafe` gives -1 the flag still flips, but the count and the row are left alone.
     */
    internal class LikeCallback(
        private val bean: PersonaDynamicRespond,
        private val fragment: DynamicListFragment,
        private val position: Int
    ) : CallbackAdapter() {
        override fun onSuccess(data: Any?, msg: String?, code: Int, count: Int) {
            super.onSuccess(data, msg, code, count)
            bean.n = !bean.n
            var count = CommonUtil.toIntSafe(bean.h)
            if (count != -1) {
                count = if (bean.n) {
                    count + 1
                } else {
                    count - 1
                }
                bean.h = count.toString()
                fragment.refreshItem(position)
            }
        }
    }

    companion object FACTORY {
        /**
         * Sets the fields read by `initViews` and the requests; the defaults (false, 0, 0) give
         * the main feed.
         */
        fun newInstance(requestByOtherEntry: Boolean, sType: Int = 0, sId: Int = 0): Fragment {
            val fragment = DynamicListFragment()
            fragment.filtrated = requestByOtherEntry
            fragment.sourceType = sType
            fragment.sourceId = sId
            return fragment
        }
    }
}
