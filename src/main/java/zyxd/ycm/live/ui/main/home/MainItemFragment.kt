/*
 * Shows one paged feed of online users for a home tab, with a head item at index 0 that holds the
 * top banners and a rotating TV-wall entry. Every load goes through
 * loadUsersOrShowLocationPlaceholder. It either shows a location-permission placeholder or sends
 * requestOnlineUsers, whose result lands in handleOnlineUserResponse. That handler replaces or
 * appends items, updates paging, placeholders and footers, caches page 1 and may chain further
 * loads. canLoad, lastLoadTime, lastPage and loadDisposable are shared between the refresh,
 * load-more and error paths. Filters arrive from the parent fragment through applyFilter, and
 * EventBus time events drive the TV-wall countdown and its periodic reload.
 */
package zyxd.ycm.live.ui.main.home

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.MainItemBanner
import com.jaltavel.baselibrary.bean.MainItemHead
import com.jaltavel.baselibrary.bean.OnlineUserInfo
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean
import com.jaltavel.baselibrary.bean.RespondOnlineUserList
import com.jaltavel.baselibrary.bean.TvResInfo
import com.jaltavel.baselibrary.bean.TvResInfoItem
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.view.IRecyclerView
import com.jaltavel.baselibrary.view.WhiteClassicsFooter

import io.reactivex.disposables.Disposable

import app.api.ApiRequests
import app.api.CallbackAdapter


import app.option.ViewUtils
import app.option.postDelayed

import java.util.Random
import java.util.concurrent.LinkedBlockingQueue

import events.HomeMenuEvent

import app.bootstrap.AccostDialog

import app.menu.HomeUserAdapter

import app.util.AppGlobals
import app.util.AppConfig2
import app.util.CommonUtil
import app.util.CounterStore
import app.util.JsonUtils
import app.util.LogUtil
import app.util.MmkvStore
import app.util.PermissionHelper

import config.FeatureFlags
import config.UiStyle

import com.jaltavel.baselibrary.view.GridLayoutFactory

import app.util.PreloadListener

import chat.ui.ChatNavigator

import com.jaltavel.baselibrary.view.ItemDividerDecoration

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.PersonaHomePageData
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.view.HeartLikeView
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.MyLocationManager
import zyxd.ycm.live.utils.ScrollStateListener
import zyxd.ycm.live.utils.SoundPoolUtils

class MainItemFragment : BaseSimpleFragment(), HeartLikeView.OnPlayListener {

    /**
     * True when the age list given to applyFilter is anything other than the single value 0; it is
     * sent with every request next to ageFilter.
     */
    private var hasAgeFilter: Boolean = false

    /**
     * 年龄范围为 [0] 表示不限制年龄，此时不传年龄数组。
     */
    private var lastLoadTime: Long = 0
    /**
     * Holds the pending 10-second fallback from scheduleRefresh that closes the refresh indicator.
     * It is disposed when a response or an error arrives, when the location placeholder shows, and
     * in onDestroyView.
     */
    private var loadDisposable: Disposable? = null
    /**
     * The TV-wall entry currently shown on the head item; onTimeEvent counts down its
     * showProgress.
     */
    private var currentTvItem: TvResInfoItem? = null

    /**
     * Counts the extra loads chained by handleOnlineUserResponse; it is capped at 3 and reset to
     * zero only in the load-more listener.
     */
    private var retryCount = 0
    /**
     * Counts the users received since the last load-more; chaining stops once this reaches 20.
     */
    private var loadedCount = 0

    /**
     * Created lazily by updateNoMoreFooter and reused on later calls.
     */
    private var noMoreFooter: View? = null

    companion object FACTORY {
        /**
         * The fields are set right after construction and read in initViews, so they take effect
         * only if set before the view is built. Under UI_FJCL, type 1 always gets 2 columns, and
         * other types get a white background. Under UI_FJZNYA, the 2-column grid with a light gray
         * background applies only when AppConfig2.useGridLayout() is true; otherwise columnSpan
         * stays 0 and initViews installs no grid. Every other style uses the given columnSpan.
         */
        fun createFragment(
            type: Int,
            autoRefresh: Boolean = true,
            columnSpan: Int = 0,
            bgColor: Int = 0
        ): Fragment {
            val fragment = MainItemFragment()
            fragment.listType = type
            fragment.autoRefreshEnabled = autoRefresh
            fragment.backgroundColor = bgColor
            if (FeatureFlags.isStyle(UiStyle.UI_FJCL)) {
                if (type == 1) {
                    fragment.columnSpan = 2
                } else {
                    fragment.columnSpan = columnSpan
                    fragment.backgroundColor = ViewUtils.getColor(R.color.white)
                }
            }  else if (FeatureFlags.isStyle(UiStyle.UI_FJZNYA)) {
                if (AppConfig2.useGridLayout()) {
                    fragment.columnSpan = 2
                    fragment.backgroundColor = ViewUtils.getColor(R.color.color_F8F8F8)
                }
            } else {
                fragment.columnSpan = columnSpan
            }

            return fragment
        }
    }

    private var columnSpan = 0
    private var backgroundColor = 0


    /**
     * Reset and refresh requests go to MainFragment or MainSubIndexFragment, depending on which
     * one hosts this fragment; any other parent gets no call.
     */
    private fun notifyParentReset() {
        val parent = parentFragment
        if (parent is MainFragment) {
            parent.resetFilters()
        } else if (parent is MainSubIndexFragment) {
            parent.reloadParent()
        }
    }

    /**
     * Leads back to filter settings: the age-filter dialog under MainFragment, or a relay through
     * MainSubIndexFragment.
     */
    private fun notifyParentRefresh() {
        val parent = parentFragment
        if (parent is MainFragment) {
            parent.showAgeFilterDialog()
        } else if (parent is MainSubIndexFragment) {
            parent.notifyParentRefresh()
        }
    }

    /**
     * The no-more footer shows only when a filter is active, the list holds real items and the
     * last page is reached, e.g. pageNo 3 with userSize 3. The refresh footer is then hidden so
     * the two don't show together. In every other case the footer is removed and the refresh
     * footer is made visible again.
     */
    private fun updateNoMoreFooter(hasMore: Boolean) {
        if (hasActiveFilter() && !isListEmpty() && !hasMore) {
            if (noMoreFooter == null) {
                val inflater = LayoutInflater.from(activity)
                val parent = view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                noMoreFooter = inflater.inflate(
                    R.layout.comyuai_holder_item_filter_no_more,
                    parent?.recyclerView,
                    false
                )
                // Tapping the footer sends the user back to the filter settings through the
                // parent.
                noMoreFooter?.setOnClickListener {
                    notifyParentRefresh()
                }
            }
            val recyclerView = view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
            recyclerView?.addFooterView(noMoreFooter!!)
            val footer = recyclerView?.refreshFooterNullable
            (footer as? WhiteClassicsFooter)?.setVisible(false)
        } else {
            noMoreFooter?.let { footer ->
                // 移除“没有更多”提示
                view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.removeFooterView(footer)
            }
            // 控制 RefreshFooter（WhiteClassicsFooter）的显示
            val refreshFooter =
                view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.refreshFooterNullable
            (refreshFooter as? WhiteClassicsFooter)?.setVisible(true)
        }
    }

    /**
     * Guards loadFirstTime so the automatic first refresh runs once per fragment instance.
     */
    private var firstLoad = true
    /**
     * In this class it only decides whether the adapter shows banners.
     */
    private var autoRefreshEnabled = true
    private var scrollListener: ScrollStateListener? = null
    private var heartLikeView: HeartLikeView? = null

    /**
     * Lazy, so the adapter is built with the listType set by createFragment rather than the
     * default, on first use in initViews.
     */
    private val adapterLazy = lazy { HomeUserAdapter(listType, this) }

    private val listAdapter: HomeUserAdapter
        get() = adapterLazy.value

    private var listType = 1

    private val ageFilter = ArrayList<Int>()
    private var filterData: FilterData = FilterData()

    private val accostManager = AccostDialog()
    /**
     * Set to false when a request is sent and back to true in onSuccess and showLoadError;
     * refreshIfAllowed does nothing while it is false.
     */
    private var canLoad = true // 判断能否可以发请求获取数据

    /**
     * Page number of the last response. It is restored into the recycler's page when a
     * pull-to-refresh is not yet due, so load-more continues from there.
     */
    private var lastPage = 1 // 最后一页数据

    /**
     * Filled by loadTvWall and drained one entry at a time by nextTvWallItem, both on the main
     * thread.
     */
    private val tvItemQueue = LinkedBlockingQueue<TvResInfoItem>() //电视墙数据队列
    /**
     * Read once when the fragment is constructed. Together with FeatureFlags.hideBannersInAudit,
     * it skips both the top and the inline banners.
     */
    private val appAuditing = AppInit.getInstance().checkAppAudit()

    /**
     * Sends the recycler's current page together with the age filter. A failure goes to
     * showLoadError. A success re-enables loading, cancels the 10-second fallback and passes the
     * response to handleOnlineUserResponse, which ignores a response of any other type.
     */
    private fun requestOnlineUsers() {
        val pageNo =
            requireView().findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)!!.page
        val requestBean = RequestOnlineUserBean(
            CommonUtil.currentUserId(),
            listType,
            pageNo, ageFilter, hasAgeFilter
        )
        ApiRequests.getOnlineUserList(requestBean, 1, object : CallbackAdapter() {
            override fun onFail(response: String?, flag: Int, responseErrorCode: Int) {
                super.onFail(response, flag, responseErrorCode)
                showLoadError(response)
            }

            override fun onSuccess(response: Any?, output: String?, flag: Int, errorCode: Int) {
                super.onSuccess(response, output, flag, errorCode)
                canLoad = true
                loadDisposable?.dispose()
                handleOnlineUserResponse(response as? RespondOnlineUserList)
            }
        })
    }

    /**
     * 是否需要展示定位权限引导。
     *
     * 条件：需要定位且不具备定位权限。
     */
    private fun needsLocationPermission(): Boolean {
        // List type 2 always needs location, whatever AppConfig2 says.
        val needLocation =
            AppConfig2.needLocation() || listType == 2
        return !MyLocationManager.getInstance().hasPermission() && needLocation
    }

    /**
     * A refresh is due when no global block is set and either the list is empty or at least 120000
     * ms (two minutes) have passed since the last load. For example, loaded at t=0 and pulled at
     * 90 s, it is not due. applyFilter zeroes lastLoadTime so the time check passes.
     */
    private fun isRefreshDue(): Boolean {
        if (AppGlobals.refreshBlock != 0) return false
        if (listAdapter.data.isEmpty()) return true
        return System.currentTimeMillis() - lastLoadTime >= 120_000
    }

    /**
     * Adds only users whose userId is not already in the list, comparing against OnlineUserInfo
     * items only. For example, 10 new users with 3 already shown adds 7 and logs 3 removed.
     * Duplicates within newItems itself are not filtered. On any exception the stack trace is
     * printed and nothing is added.
     */
    private fun appendDeduplicated(newItems: List<OnlineUserInfo>) {
        // 过滤列表中已有的id的数据
        try {
            val allData = ArrayList<OnlineUserInfo>()
            for (item in listAdapter.data) {
                if (item is OnlineUserInfo) allData.add(item)
            }
            val uniqueUsersId = allData.map { it.userId }
            val idsSet = uniqueUsersId.toSet()
            val filtered = ArrayList<OnlineUserInfo>()
            for (info in newItems) {
                if (!idsSet.contains(info.userId)) {
                    filtered.add(info)
                }
            }
            LogUtil.log(">>>>>>移除" + (newItems.size - filtered.size) + "条重复数据")
            listAdapter.addData(filtered)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces any earlier fallback with a new one that closes the refresh indicator after 10 s
     * unless a response has already disposed it.
     */
    private fun scheduleRefresh() {
        loadDisposable?.dispose()
        loadDisposable = postDelayed(10_000L) {
            view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                ?.finishRefresh()
        }
    }

    /**
     * Does a full reload: reset the page, arm the fallback, then load. The page reset comes first
     * because requestOnlineUsers reads the page from the recycler.
     */
    private fun refreshAll() {
        view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.resetPage()
        scheduleRefresh()
        loadUsersOrShowLocationPlaceholder()
    }

    /**
     * A ttl that is missing or not positive falls back to 5, e.g. ttl 0 gives a countdown of 5 and
     * ttl 8 gives 8. take() cannot block here because the queue was checked first. With an empty
     * queue, the head is updated with null.
     */
    private fun nextTvWallItem() {
        if (!tvItemQueue.isEmpty()) {
            currentTvItem = tvItemQueue.take()
            val ttl = if ((currentTvItem?.ttl ?: 0) > 0) currentTvItem?.ttl ?: 0 else 5
            updateTvWallHead()
            currentTvItem?.showProgress = ttl
        } else {
            currentTvItem = null
            updateTvWallHead()
        }
    }

    private fun loadFirstTime() {
        if (!firstLoad) return
        firstLoad = false
        refreshAll()
    }

    /**
     * Page 1 replaces the whole list and scrolls to the top; later pages are appended without
     * duplicates. hasMore compares pageNo with userSize, e.g. pageNo 2 and userSize 5 gives
     * hasMore true and next page 3. A null result returns before paging is touched.
     */
    private fun handleOnlineUserResponse(result: RespondOnlineUserList?) {
        result ?: return

        when (result.pageNo) {
            1 -> {
                // 第一页：设置数据
                val newItems = ArrayList<MultiItemEntity>()
                result.userList?.let {
                    it.toList()?.let(newItems::addAll)
                }
                // insertBanners edits newItems in place before it is passed to replaceData.
                insertBanners(newItems)
                listAdapter.setLastRefreshPosition(0)
                listAdapter.replaceData(newItems as List<MultiItemEntity>?)
                view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.scrollToTop()
                // The top banners are fetched again after every first page.
                loadBanners()
            }

            else -> {
                result.userList?.let {
                    appendDeduplicated(it.toList())
                }
            }
        }
        lastPage = result.pageNo
        val hasMore = result.pageNo < result.userSize
        view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishLoad(hasMore,
            result.pageNo + 1
        )

        // 更新“没有更多”提示，仅筛选结果最后一页时底部展示
        updateNoMoreFooter(hasMore)

        // When only the head is left, the placeholder offers filter actions if a filter is active,
        // and otherwise shows a plain empty state.
        if (isListEmpty()) {
            view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView
                ?.let { ph ->
                    if (hasActiveFilter()) {
                        ph.showEmpty(
                            message = "抱歉，没能找到您想要的人呢，适当放宽条件",
                            actionText = "去设置筛选条件",
                            actionListener =
                                { notifyParentRefresh() },
                            actionTextColor = -1,
                            secondBtnText = "重置条件",
                            secondBtnListener = { notifyParentReset() }
                        )
                    } else {
                        ph.showEmpty()
                    }
                }
        } else {
            view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                ?.placeholderView
                ?.hideStates()
        }

        // 只有当有真实数据时才缓存，避免缓存空数据
        result.userList?.takeIf { it.isNotEmpty() && result.pageNo == 1 }?.let {
            // Uses the same key as loadCachedUserList, so each list type and user has a separate
            // cache.
            val key = "key_cache_home_user_list$listType${CacheData.mUserId}"
            MmkvStore.putString(key, JsonUtils.toJson2(result))
        }

        // 自动循环加载逻辑
        val itemCount = result.userList?.size ?: 0
        loadedCount += itemCount

        // 如果还有下一页且总共获得的用户数少于20人，则继续加载
        if (hasMore && loadedCount < 20 && retryCount < 3) { // 最多重试3次
            retryCount++
            loadUsersOrShowLocationPlaceholder()
        }
    }

    /**
     * initViews adds a head item at index 0, so a list with one entry counts as empty.
     */
    private fun isListEmpty(): Boolean = listAdapter.data.size <= 1

    fun setScrollListener(listener: ScrollStateListener) {
        this.scrollListener = listener
    }

    /**
     * The checks run in order. A non-empty list is throttled by CommonUtil.canRefresh(300), a
     * request in flight blocks, and unless force is set the refresh must be due. If all pass, it
     * reloads and plays only the refresh animation.
     */
    fun refreshIfAllowed(force: Boolean) {
        if (!isListEmpty() && !CommonUtil.canRefresh(300)) return
        if (!canLoad) return
        if (!force && !isRefreshDue()) return
        refreshAll()
        view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.autoRefreshAnimationOnly()
    }

    /**
     * An age list of exactly [0] clears the age filter. For example, [18, 30] sets hasAgeFilter
     * and copies both values, while an empty list also sets hasAgeFilter but copies nothing.
     * Zeroing lastLoadTime makes the next refresh take the full-reload path.
     */
    fun applyFilter(filterData: FilterData, ageList: List<Int>) {
        this.filterData = filterData
        ageFilter.clear()
        hasAgeFilter = !(ageList.size == 1 && ageList[0] == 0)
        if (hasAgeFilter) {
            ageFilter.addAll(ageList)
        }
        lastLoadTime = 0
        view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.autoRefresh()
    }

    /**
     * Returns 0 when the layout manager is not a LinearLayoutManager; otherwise it returns the
     * manager's result, which is -1 (RecyclerView.NO_POSITION) when no item is completely visible.
     */
    fun findFirstVisiblePosition(): Int {
        val layoutManager =
            requireView().findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)!!.layoutManager
        return (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
            ?: 0
    }

    override fun initViews(view: View) {

        val recycler = requireView().findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)!!
        recycler.apply {
            // A background of 0 means none was chosen, so the view keeps its own.
            backgroundColor.takeIf { it != 0 }?.let {
                setBackgroundColor(it)
            }
            // A user-triggered load-more resets the chaining counters used by
            // handleOnlineUserResponse.
            setOnLoadMoreListener {
                retryCount = 0
                loadedCount = 0
                loadUsersOrShowLocationPlaceholder()
            }
            setOnRefreshListener {
                // When a refresh is not due, no request is sent. The page goes back to lastPage so
                // load-more resumes after the loaded data, and the indicator closes at once.
                if (isRefreshDue()) {
                    refreshAll()
                } else {
                    page = lastPage
                    listAdapter.removeHeadAndFilter()
                    scrollToTop()
                    finishRefresh() // 关闭下拉刷新
                }
            }
            if (columnSpan > 0) {
                setLayoutManager(GridLayoutFactory.create(context, columnSpan))
                // Items of view type 1 take one cell, and every other view type spans all
                // columnSpan cells; e.g. with 2 columns, users appear two per row.
                listAdapter.setGridSpanSizeLookup { _, viewType, _ ->
                    if (viewType != 1) {
                        columnSpan
                    } else {
                        1
                    }
                }
                val horizontalPadding = ViewUtils.dp2px(11)
                recyclerView?.setPadding(horizontalPadding, 0, horizontalPadding, 0)
            }

            if(FeatureFlags.isStyle(UiStyle.UI_AXY,UiStyle.UI_LELE)) {
                val dp = ViewUtils.dp2px(12)
                setItemDivider(ItemDividerDecoration(0, dp))
            } else if (FeatureFlags.isStyle(UiStyle.UI_FJJY,UiStyle.UI_MEIAI)) {
                val dp = ViewUtils.dp2px(10)
                setItemDivider(ItemDividerDecoration(0, dp))
            }
            val placeHolderView = recycler.placeholderView
            // The loading state stays until cached or network data hides it.
            placeHolderView?.showLoading(true)
            val footer = WhiteClassicsFooter(context)
            setRefreshFooter(footer)
            initRefreshLayout()
            listAdapter.setShowBanner(autoRefreshEnabled)
            setWrapperAdapter(listAdapter)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(rv: RecyclerView, state: Int) {
                    // 列表静止时播放爱心动画
                    if ((FeatureFlags.playsHeartAnimation() || FeatureFlags.playsHeartOnIdle()) && state == RecyclerView.SCROLL_STATE_IDLE) {
                        playHeartLikeAnimation()
                    }

                }

                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)
                    val lim = rv.layoutManager as? LinearLayoutManager ?: return
                    val pos = lim.findFirstVisibleItemPosition()
                    // 超过20条且向上滑动时显示刷新按钮
                    val retTopTxv =
                        this@MainItemFragment.view?.findViewById<TextView>(LiveR.id.homeClickRefresh)
                    // The refresh button appears only while the first visible position is past 20
                    // and the list moves up (dy < 0).
                    val show = (pos > 20) && (dy < 0)
                    ViewUtils.setVisible(retTopTxv, show)
                    val atTop = lim.findFirstCompletelyVisibleItemPosition() == 0
                    scrollListener?.onFirstItemVisibilityChanged(atTop)
                }
            })
            // Retrying from the placeholder does a full reload.
            recycler.placeholderView?.setOnPlaceholderListener {
                refreshAll()
            }
            // 点击按钮刷新列表
            this@MainItemFragment.view?.findViewById<TextView>(LiveR.id.homeClickRefresh)
                ?.setOnClickListener(
                    HomeRefreshClickListener(recycler)
                )
        }
        // The head item at index 0 holds the top banners and the TV wall; isListEmpty, loadBanners
        // and updateTvWallHead depend on its position.
        listAdapter.addData(0, listAdapter.getHeadItem())

        // When the adapter signals a preload, the next page is requested through the same path as
        // load-more, but the chaining counters are not reset.
        listAdapter.setPreloadListener(object : PreloadListener {
            override fun onPreload() {
                loadUsersOrShowLocationPlaceholder()
            }
        })

        listAdapter.addChildClickViewIds(R.id.likeView)
        listAdapter.setOnItemChildClickListener { _, view, position ->
            val item = listAdapter.getItem(position)
            if (view.id == R.id.likeView && item is OnlineUserInfo) {
                // While accost is set, a tap sends a greeting through AccostDialog. Once a send
                // returns 1 the flag is cleared, so later taps open the chat.
                if (item.accost) {
                    accostManager.sendAccost(activity, item.userId, 1, listType) { result ->

                        AppGlobals.accosting = false

                        if (result == 1) {
                            item.accost = false
                            // The recycler's positions include the adapter headers, so the header
                            // count is added to the adapter position.
                            val headerOffset = listAdapter.headerLayoutCount
                            this@MainItemFragment.view
                                ?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                                ?.notifyItemChanged(position + headerOffset)
                            SoundPoolUtils.getInstance(activity, false, true)
                                .startVibratorWave()
                        }
                    }
                } else {
                    ChatNavigator.startChat(item.userId, item.b)
                }
            }
        }

        listAdapter.setOnItemClickListener { _, _, i ->
            val item = listAdapter.getItem(i)
            if (item is OnlineUserInfo) {
                val data = PersonaHomePageData.getInstance()
                data.cacheOnlineUserInfo(item)
                MFGT.gotoUserInfoActivity(activity, item.userId)
            }

        }



        // The cached page shows first. Only list type 1 then refreshes by itself; other types wait
        // for a later refresh trigger.
        loadCachedUserList()

        //第一次刷新
        when (listType) {
            1 -> loadFirstTime()
        }
        loadTvWall()

    }

    /**
     * Disposes the pending fallback so it no longer fires against a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadDisposable?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Index 0 reloads the TV wall after a 1 s delay.
        if (event.index == 0) {
            postDelayed(1000L) { loadTvWall() }

        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen refreshes when a refresh is due, without forcing it.
        if (!listAdapter.data.isEmpty() && isRefreshDue()) {
            refreshIfAllowed(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        // Each event counts the current entry down by one, stopping at 0. It shows the count as
        // "Ns" in the head's time label and moves to the next entry once the count reaches 0.
        // Separately, the TV wall reloads whenever the stored counter is a multiple of 60.
        currentTvItem?.apply {
            if (showProgress > 0) showProgress--
            val tempShowTime = "${showProgress}s"
            // 动态电视墙item  处理
            val layoutManager = this@MainItemFragment.view
                ?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                ?.layoutManager as? LinearLayoutManager
            layoutManager?.findViewByPosition(0)?.findViewById<TextView>(R.id.homeFraUserTvWallTime)
                .apply {
                    ViewUtils.show(this)
                    this?.text = tempShowTime
                }
            if (showProgress <= 0) {
                nextTvWallItem()
            }
        }
        //每分钟去拿刷新数据
        val tempTime = CounterStore.getCount("key_time_dynamic_tv_wall") % 60
        if (tempTime == 0L) loadTvWall()
    }

    /**
     * Fills the head item's banner list from the home-top location. If index 0 is not a
     * MainItemHead, the result is dropped.
     */
    private fun loadBanners() {
        if (appAuditing && FeatureFlags.hideBannersInAudit())
            return

        BannerInitData.getInstance().getBannerInfo(BannerLocation.HOME_TOP) { bannerInfoList ->
            val item = this.listAdapter.getItemOrNull(0) as? MainItemHead
            if (item != null) {
                item.bannerList = bannerInfoList
                this.listAdapter.notifyItemChanged(0)
            }
        }
    }

    /**
     * Shows the last cached first page before any network result, using the key that
     * handleOnlineUserResponse writes. An empty string means there is no cache, and any parse or
     * UI error is printed and ignored.
     */
    private fun loadCachedUserList() {
        try {
            val key = "key_cache_home_user_list${listType}${CacheData.mUserId}"
            val json = MmkvStore.getStringSafe(key)
            if (json.isNotEmpty()) {
                JsonUtils.fromJson2(json, RespondOnlineUserList::class.java).also { cache ->
                    loadBanners()
                    listAdapter.replaceData(cache.userList?.let { it.toList() })
                    view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                        ?.scrollToTop()
                    val hasMore = cache.pageNo < cache.userSize
                    view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishRefresh(hasMore)

                    view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView?.hideStates()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The permission path empties the list, closes the indicator after 300 ms and shows the
     * enable-location placeholder. If the request is granted (type 1), it forces a refresh and
     * starts the activity's location reporter. Otherwise lastLoadTime is stamped, the call stops
     * if there is no recycler, and canLoad is cleared before the request so refreshIfAllowed will
     * not start a second one.
     */
    private fun loadUsersOrShowLocationPlaceholder() {
        if (needsLocationPermission()) {
            loadDisposable?.dispose()
            listAdapter.setList(ArrayList())
            postDelayed(300L) {
                view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishRefresh()
            }
            view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView
                ?.also { ph ->
                    ph.showEmpty(
                        imageResId = R.mipmap.comyuai_lib_icon_null_home_location,
                        message = "由于你当前没有授予地理位置权限，无法为你推荐附近的人，附近的用户也无法与你聊天",
                        actionText = "立即开启定位",
                        actionListener = {
                            val requestCallBack =
                                CallbackInt { type ->
                                    if (type == 1) { //权限申请成功
                                        refreshIfAllowed(true)
                                        val locationReporter =
                                            (activity as? MainActivity)?.homeConfigHelper
                                        locationReporter?.start()
                                    }
                                }
                            PermissionHelper.requestMissingPermissions(
                                activity, requestCallBack,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        }
                    )

                }
        } else {
            lastLoadTime = System.currentTimeMillis()
            view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView) ?: return
            canLoad = false
            requestOnlineUsers()
        }
    }

    /**
     * Re-enables loading. The error placeholder shows only on page 1 with no items; otherwise
     * existing items stay and only the refresh indicator closes.
     */
    private fun showLoadError(message: String?) {
        canLoad = true
        if (view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                ?.page == 1 && isListEmpty()
        ) {
            view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView
                ?.showError(message)
        }
        loadDisposable?.dispose()
        view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishRefresh()
    }

    /**
     * Adds one inline banner after the 8th item, and only when more than 8 items exist; e.g. 20
     * items put the banner at index 8, while exactly 8 get none. The list is rebuilt in place, so
     * the caller's reference sees the change. It is skipped for empty data, when no banners are
     * returned, or in audit mode with the flag set.
     */
    private fun insertBanners(data: ArrayList<MultiItemEntity>?) {
        if (appAuditing && FeatureFlags.hideBannersInAudit())
            return

        if (data == null || data.isEmpty())
            return

        BannerInitData.getInstance()
            .getBannerInfo(BannerLocation.HOME_INSERT) { bannerInfoList ->
                if (bannerInfoList == null || bannerInfoList.isEmpty())
                    return@getBannerInfo
                val itList = ArrayList<MultiItemEntity>()

                // 在第8条数据后插入广告
                data.forEachIndexed { index, item ->
                    itList.add(item)
                    if (index + 1 == 8 && index + 1 < data.size) {
                        itList.add(MainItemBanner().apply { bannerList = bannerInfoList })
                    }
                }
                data.clear()
                data.addAll(itList)
            }
    }

    /**
     * Each response replaces the whole queue and immediately shows its first entry. A response
     * that is not a TvResInfo empties the queue and clears the wall.
     */
    private fun loadTvWall() {
        if(FeatureFlags.hidesTvWall()) {
            return
        }
        addDisposable(ApiRequests.fetchTvNotify(object : CallbackAdapter() {
            override fun onSuccess(response: Any?, output: String?, flag: Int, errorCode: Int) {
                val data = response as? TvResInfo
                tvItemQueue.clear()
                data?.a?.forEach { tvItemQueue.put(it) }
                nextTvWallItem()
            }
        }))
    }

    /**
     * Pushes currentTvItem into the head item and redraws index 0; it does nothing if index 0 is
     * not a MainItemHead.
     */
    private fun updateTvWallHead() {
        (listAdapter.getItemOrNull(0) as? MainItemHead)?.apply {
            currentTvWallData = this@MainItemFragment.currentTvItem
            this@MainItemFragment.listAdapter.notifyItemChanged(0)
            this@MainItemFragment.listAdapter.refreshTvWall()
        }
    }

    //最后一次播放爱心动画的位置
    private var lastLikeIndex: Int = -1

    /**
     * Picks a random fully visible position, e.g. first 3 and last 6 give nextInt(4) + 3, one of 3
     * to 6. A user whose accost flag is cleared gets no animation. Otherwise the previous heart
     * view is stopped before the new one starts. Calls are throttled by
     * CommonUtil.canPlayAnimation(300), and exceptions are printed.
     */
    private fun playHeartLikeAnimation() {
        try {
            if (!CommonUtil.canPlayAnimation(300))
                return
            val layoutManager =
                view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.layoutManager as? LinearLayoutManager
            if (layoutManager != null) {
                // 在完全可见的条目中随机选一个播放
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastCompletelyVisibleItemPosition()
                val position = Random().nextInt(last - first + 1) + first
                lastLikeIndex = position
                val itemView = layoutManager.findViewByPosition(position)
                val item = listAdapter.getItem(position)

                if (item is OnlineUserInfo && !item.accost) return
                val likeView = itemView?.findViewById<HeartLikeView>(R.id.likeView)
                heartLikeView?.stopPlayback()
                heartLikeView = likeView
                likeView?.playAnimation()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delegates to FilterData.isFilter(); the default FilterData applies until applyFilter
     * replaces it.
     */
    fun hasActiveFilter(): Boolean = filterData.isFilter()

    override fun attachLayoutRes(): Int = R.layout.comyuai_fragment_main_list

    /**
     * As the HeartLikeView.OnPlayListener callback, each finished animation starts another random
     * pick, under the same throttle.
     */
    override fun onFinish() {
        playHeartLikeAnimation()
    }

}
