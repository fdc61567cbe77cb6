/*
 * Runs the shared home-screen logic for subclasses. It shows a menu, either as a paged banner of
 * four-item pages or as a filtered list, and keeps quick-match video state in step with the
 * server. It also runs a slide-up age and location filter sheet and a profile-completion bar.
 * Cached JSON and API callbacks (home menu, quick-match config, accost users, info bar) feed
 * methods that find views by id and update them. filterData and filtrateHelper are shared by the
 * filter sheet and resetFilters, and currentTabIndex selects the entry in fragments that decides
 * how the filter button looks. initViews must run first: initHomeBanner creates menuAdapter, and
 * showHomeMenu drops the list while it is null.
 */
package zyxd.ycm.live.ui.main

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.ApiRequests
import app.api.CallbackAdapter
import zyxd.ycm.live.data.ResultCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeMenuReq
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.UserInfoUpdate
import com.jaltavel.baselibrary.callback.CallBackObj
import com.jaltavel.baselibrary.widget.MyBanner
import com.jaltavel.baselibrary.widget.rangeseekbar.RangeSeekBar
import com.jaltavel.baselibrary.widget.rangeseekbar.RangeSeekBarListener
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.dialog.DialogAction
import app.dialog.DialogBuilder
import app.bootstrap.ChatUpHelloHelper
import app.bootstrap.DailyFateDialogManager
import app.bootstrap.FateDialog
import app.bootstrap.UiConfig
import app.option.color
import app.option.doInBackground
import app.option.doOnMain
import app.option.doOnMainDelay
import app.option.dp2px
import app.option.findView
import app.option.gone
import app.option.isNotEmptyText
import app.option.setOnClickListeners
import app.option.setOnSingleClick
import app.option.setValue
import app.option.setViewVisible
import app.option.show
import app.option.singleClick
import app.option.visible
import app.menu.HomeMenuAdapter
import app.menu.SystemMsgRepository
import chat.ui.NavigationHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.chat.ui.ChatFragmentPagerAdapter
import config.FeatureFlags
import config.UiStyle
import app.ui.tab.ThemeResolver
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.HomeViewHelper
import app.util.JsonUtils
import app.util.LogUtil
import app.util.SimpleAnimatorListener
import app.util.StatusBarUtils
import app.util.UserSession
import zyxd.fish.chat.data.bean.FinishDating
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.ui.activity.ActivityAccostAideMan
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.ui.activity.DynamicActivity
import zyxd.ycm.live.ui.cydevex.CydevexActivity
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.ui.main.dynamic.DynamicListFragment
import zyxd.ycm.live.ui.main.home.HomeTopLayout
import zyxd.ycm.live.ui.main.home.MainItemFragment
import zyxd.ycm.live.ui.main.home.MainSubIndexFragment
import zyxd.ycm.live.ui.main.video.VideoActivity
import zyxd.ycm.live.ui.main.video.VideoDetailsFragment
import zyxd.ycm.live.ui.onlyone.OnlyOneActivity
import zyxd.ycm.live.ui.voicedating.VoiceDatingFragment
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.FiltrateHelper
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.MFGT
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

abstract class BaseMainFragment : TopTvWallFragment(), View.OnClickListener,
    ResultCallback, OnItemClickListener {
    /**
     * Under the menu-filter style, refreshQuickMatch does nothing until this is true, and when
     * true it selects the first filter branch in showHomeMenu. Only setFiltrateRequested changes
     * it.
     */
    private var filtrateRequested = false
    private val findPresenter = FindPresenter()
    private var menuAdapter: HomeMenuAdapter? = null
    /**
     * True only until the first quick-match config response arrives. That first response, if it
     * reports matching, calls startVideoDating instead of showing the matching text. Every later
     * response sees false.
     */
    private var datingEnabled = true
    /**
     * Starts at 30. checkQuickAccost overwrites it with the size of a non-empty users list, so 12
     * returned users make it 12.
     */
    private var pageSize = 30
    /**
     * Index into fragments. Readers use getOrNull, so an index past the end gives null and skips
     * the filter-button update instead of throwing.
     */
    private var currentTabIndex = 0
    /**
     * Kept aligned by position with fragments; onUserInfoUpdate removes entries from both lists
     * together.
     */
    private val tabTitles = ArrayList<String>()
    /**
     * Stored by setHomeTabs; the filter sheet's confirm step passes it to filterAgeList to build
     * the age list.
     */
    private var homeTabList: HomeTabObjectList? = null
    private val filtrateHelper = FiltrateHelper()
    private val filterData = FilterData()
    private var pagerAdapter: ChatFragmentPagerAdapter? = null
    /**
     * Set by updateCompleteInfoBar to whether the bar text is non-empty. The app bar listener
     * reads it, so the bar can only count as collapsed-and-shown when there is text.
     */
    private var completeInfoVisible = false
    /**
     * True when the app bar is fully collapsed and the completion bar has text.
     * updateCompleteInfoBar uses it to decide whether to show the bar.
     */
    private var collapsed = false
    /**
     * Created lazily on first use. It serves as the banner adapter in menu-banner mode, and
     * refreshQuickMatch and onDestroyView use it in every mode.
     */
    private val bannerAdapter: SystemMsgRepository by lazy {
        SystemMsgRepository(ArrayList(), this)
    }
    /**
     * Looked up through findView on every read instead of being cached in a field.
     */
    val completeInfoLayout: RoundConstraintLayout?
        get() = findView<RoundConstraintLayout>(R.id.completeInfoLayout)
    /**
     * While true, the filter sheet opens at 23–40 regardless of filterData. Confirm and reset in
     * the sheet both set it to false, so later openings show the stored range.
     */
    private var defaultAgeRange = true

    /**
     * Empty hook. Confirm passes the current filter and the age list built from the home tabs;
     * reset passes listOf(0).
     */
    protected open fun onFilterChanged(filterData: FilterData, ageList: List<Int>) {
    }

    /**
     * When HomeInit reports state 0, this schedules itself again after 3000 ms, so it keeps
     * retrying every 3 s until another state comes back. Every callback, including a failing one,
     * refreshes the notice badge and icons.
     */
    protected open fun initHomeData() {
        HomeInit.getInstance().init { state ->
            if (state == 0) {
                doOnMainDelay(3000L) {
                    initHomeData()
                }
            }
            updateNoticeAndIcons()
        }
        // Only the UI_FJZNYA style starts scheduleDataLoad from here.
        if (FeatureFlags.isAnyStyle(UiStyle.UI_FJZNYA)) {
            scheduleDataLoad()
        }
    }

    // 快速问候
    protected fun checkQuickAccost() {
        // The request goes out only when this throttle check passes and the user mode is not 1.
        val accostDue = CommonUtil.canRequestAccost(3000)
        val notMale = CommonUtil.getUserMode() != 1
        if (accostDue && notMale) {
            ApiRequests.requestQuickAccostUser(object : CallbackAdapter() {
                override fun onSuccess(
                    obj: Any,
                    publicMsg: String,
                    listCode: Int,
                    errCode: Int
                ) {
                    super.onSuccess(obj, publicMsg, listCode, errCode)
                    // Any other result type is ignored, and the badge is not refreshed.
                    if (obj !is QuickAccostUserResult) return
                    // Page size and CacheData are updated off the main thread. Only the view
                    // refresh is sent back to the main thread.
                    doInBackground {
                        val size = obj.users.size
                        // Only a positive users count replaces the current page size; zero or negative keeps
                        // the old value.
                        if (size > 0) {
                            setPageSize(size)
                        }
                        // A non-empty users list counts as one more accost. Its JSON is appended to
                        // accost_msg with a trailing comma as separator.
                        if (obj.users.isNotEmpty()) {
                            CacheData.accost_num += 1
                            CacheData.accost_msg += "${JsonUtils.toJson2(obj)},"
                            AppUtil.getAccostAide50Data()
                        }
                        doOnMain {
                            updateNoticeAndIcons()
                        }
                    }
                }
            })
        }
    }

    /**
     * The badge shows CacheData.accost_num and is hidden at 0; for example, 3 shows "3". The
     * quick-hello icon and the notice frame each need both their HomeInit flag and user mode 0.
     * The daily-affinity entry does the opposite and is visible only when the mode is not 0.
     */
    protected open fun updateNoticeAndIcons() {
        // 更新消息通知数量
        val count = CacheData.accost_num
        val noticeCountView = view?.findViewById<RoundTextView>(LiveR.id.noticeCountTv)
        noticeCountView?.setValue(count)
        noticeCountView?.visible(count > 0)
        // 更新快捷通话icon
        val isFemale = CommonUtil.getUserMode() == 0
        view?.findViewById<ImageView>(LiveR.id.onKeyCallIv)
            ?.visible(HomeInit.getInstance().showQuickHello() && isFemale)
        view?.findViewById<FrameLayout>(LiveR.id.noticeCountView)
            ?.visible(HomeInit.getInstance().showOnlineNotify() && isFemale)
        // 每日缘分
        if (FeatureFlags.showTodayAffinity()) {
            val todayAffinityIv = findView<View>(R.id.todayAffinityIv)
            todayAffinityIv.visible(!isFemale)
            // A new 800 ms single-click handler is set on every call, replacing the one before.
            todayAffinityIv?.singleClick(800L) {
                LogUtil.log("功能入口开关配置--每日缘分点击事件")
                // One dialog is shared through DailyFateDialogManager. A new FateDialog is created
                // and registered only when none is stored, so repeated clicks reuse the same
                // instance.
                var fateDialog = DailyFateDialogManager.getInstance().getDialog()
                if (fateDialog == null) {
                    fateDialog = FateDialog()
                    DailyFateDialogManager.getInstance().setDialog(fateDialog)
                }
                fateDialog.setAutoShow(true)
                fateDialog.show(this@BaseMainFragment.activity, 1, null)
            }
        }
    }

    /**
     * Special layouts get no listener at all. For the others, collapsed becomes true only when the
     * tab index is 0, |offset| reaches totalScrollRange and the bar has text. Example: range 300
     * and offset −300 give collapsed if completeInfoVisible; offset −120 gives false.
     */
    protected open fun setupAppBarListener() {
        // 特殊布局不处理
        if (isSpecialLayout()) return
        // 监听AppBarLayout的滑动事件
        view?.findViewById<AppBarLayout>(LiveR.id.appBarLayout)
            ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
                try {
                    // Offsets on other tabs leave collapsed and the bar untouched.
                    if (AppGlobals.currentTabIndex != 0) return@OnOffsetChangedListener
                    val scrollRange =
                        view?.findViewById<AppBarLayout>(LiveR.id.appBarLayout)?.totalScrollRange?.toFloat() ?: 0f
                    collapsed = abs(offset.toDouble()) >= scrollRange && completeInfoVisible
                    HomeViewHelper.showCompleteInfoLayout(completeInfoLayout, collapsed)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Routes clicks on five header views to onClick. homeMenuLayout3 and homeMenuLayout4 have
     * onClick branches but are not registered here.
     */
    protected open fun setupClickListeners(view: View) {
        setOnClickListeners(
            arrayOf<View?>(
                findView(R.id.homeMenuLayout1),
                findView(R.id.homeMenuLayout2),
                findView(R.id.noticeCountView),
                findView(R.id.onKeyCallIv),
                findView(R.id.searchIv)
            ), this
        )
    }

    /**
     * Order matters: the banner or menu adapter must exist before showHomeMenu runs, and the
     * filter button starts in its unhighlighted state.
     */
    override fun initViews(view: View) {
        app.option.ViewUtils.setStatusBarHeight(this.view?.findViewById<View>(LiveR.id.stateBar))
        setupAppBarListener()
        initHomeBanner()
        setupClickListeners(view)
        initFiltrateButton()
    }

    protected fun setPagerAdapter(pagerAdapter: ChatFragmentPagerAdapter?) {
        this.pagerAdapter = pagerAdapter
    }

    protected fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    protected fun setCurrentTabIndex(currentTabIndex: Int) {
        this.currentTabIndex = currentTabIndex
    }

    fun setFiltrateRequested(filtrateRequested: Boolean) {
        this.filtrateRequested = filtrateRequested
    }

    fun getHomeTabList(): HomeTabObjectList? {
        return homeTabList
    }

    protected fun getPagerAdapter(): ChatFragmentPagerAdapter? {
        return pagerAdapter
    }

    protected fun getTabTitles(): ArrayList<String> {
        return tabTitles
    }

    fun getMenuAdapter(): HomeMenuAdapter? {
        return menuAdapter
    }

    protected fun getPageSize(): Int {
        return pageSize
    }

    protected fun getCurrentTabIndex(): Int {
        return currentTabIndex
    }

    /**
     * These four styles skip the app bar collapse listener.
     */
    fun isSpecialLayout(): Boolean {
        return FeatureFlags.isAnyStyle(UiStyle.UI_MY, UiStyle.UI_LXYH, UiStyle.UI_LELE, UiStyle.UI_MEIAI)
    }

    /**
     * Picks the filter sheet layout per UI style. Any style not listed uses the ui7 layout.
     */
    protected fun getFiltrateLayoutId(): Int {
        return when (UiConfig.uiStyle) {
            UiStyle.UI_AY -> R.layout.comyuai_dialog_user_filtrate_range_ui8
            UiStyle.UI_TCCL -> R.layout.comyuai_dialog_user_filtrate_range_ui9
            UiStyle.UI_FJSL -> R.layout.comyuai_dialog_user_filtrate_range_ui10
            else -> R.layout.comyuai_dialog_user_filtrate_range_ui7
        }
    }

    protected fun isCompleteInfoVisible(): Boolean {
        return completeInfoVisible
    }

    /**
     * Icon for the unhighlighted filter button. It is paired style by style with
     * getFiltrateIconYes.
     */
    private fun getFiltrateIconNo(): Int {
        return when (UiConfig.uiStyle) {
            UiStyle.UI_FJCL -> R.mipmap.comyuai_app_ic_home_menu_filter_no_fjcl
            UiStyle.UI_LXYH, UiStyle.UI_HXL -> R.mipmap.comyuai_app_ic_home_menu_filter_no_ui12
            UiStyle.UI_FJZNYA, UiStyle.UI_MY -> R.mipmap.comyuai_app_ic_home_menu_filter_no_ui11
            else -> R.mipmap.comyuai_app_ic_home_menu_filter_no
        }
    }

    private fun getFiltrateIconYes(): Int {
        return when (UiConfig.uiStyle) {
            UiStyle.UI_FJCL -> R.mipmap.comyuai_app_ic_home_menu_filter_yes_fjcl
            UiStyle.UI_LXYH, UiStyle.UI_HXL -> R.mipmap.comyuai_app_ic_home_menu_filter_yes_ui12
            UiStyle.UI_FJZNYA, UiStyle.UI_MY -> R.mipmap.comyuai_app_ic_home_menu_filter_yes_ui11
            else -> R.mipmap.comyuai_app_ic_home_menu_filter_yes
        }
    }

    /**
     * Drawable placement value handed to setDrawableIcon: 0 for the four listed styles, 2 for all
     * others.
     */
    private fun getFiltrateStyle(): Int {
        return when (UiConfig.uiStyle) {
            UiStyle.UI_FJCL, UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_FJZNYA -> 0
            else -> 2
        }
    }

    protected fun getFilterData(): FilterData {
        return filterData
    }

    protected fun getFiltrateHelper(): FiltrateHelper {
        return filtrateHelper
    }

    /**
     * A shared 1000 ms click throttle guards every branch. The quick-call icon also needs
     * canClickCall to pass.
     */
    override fun onClick(view: View?) {
        if (!CommonUtil.canClick(1000)) return
        when (view?.id) {
            R.id.homeMenuLayout1 -> {
                getActivity()?.startActivity(Intent(getActivity(), DailyRewardActivity::class.java))
            }
            R.id.homeMenuLayout2 -> {
                showNoticeIfNeeded()
            }
            R.id.homeMenuLayout3 -> {
                MFGT.gotoInvitePage(getActivity())
            }
            R.id.homeMenuLayout4 -> {
                AppUtil.startCustomerWeb(getActivity())
            }
            R.id.searchIv -> {
                MFGT.gotoSearchActivity(getActivity())
            }
            R.id.onKeyCallIv -> {
                if (CommonUtil.canClickCall(1000)) {
                    ChatUpHelloHelper.requestChatUpList(getActivity())
                }
            }
            R.id.noticeCountView -> {
                getActivity()?.startActivity(Intent(getActivity(), ActivityAccostAideMan::class.java))
            }
        }
    }

    /**
     * Runs only when the audit check is true. After 500 ms it removes at most one video tab and
     * rebuilds the pager and tab bar from the shortened lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(info: UserInfoUpdate) {
        if (AppInit.getInstance().checkAppAudit()) {
            doOnMainDelay(500L) {
                if (getTabTitles().contains("视频约会") || getTabTitles().contains("视频")) {
                    runCatching {
                        if (getTabTitles().contains("视频约会")) {
                            // The fragment is removed by the title's index before the title itself
                            // is removed. This keeps fragments and getTabTitles() aligned by
                            // position; swapping the two steps would look up -1. Only one video
                            // tab is removed per event.
                            fragments.removeAt(getTabTitles().indexOf("视频约会"))
                            getTabTitles().remove("视频约会")
                        } else if (getTabTitles().contains("视频")) {
                            fragments.removeAt(getTabTitles().indexOf("视频"))
                            getTabTitles().remove("视频")
                        }
                        // The adapter is reassigned and the tab layout re-linked so pages and
                        // titles match the shortened lists. offscreenPageLimit equals the fragment
                        // count, so every page stays alive.
                        getPagerAdapter()?.notifyDataSetChanged()
                        val viewPager = findView<ViewPager>(R.id.mViewPager)
                        viewPager?.offscreenPageLimit = fragments.size
                        viewPager?.adapter = getPagerAdapter()
                        view?.findViewById<XTabLayout>(LiveR.id.mXTabLayout)?.setupWithViewPager(viewPager, getTabTitles())
                    }
                }
            }
        }
    }

    /**
     * When a dating session ends, the quick-match state is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishDatingEvent(event: FinishDating) {
        refreshQuickMatch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the banner adapter and the hello helper together with the view.
        bannerAdapter.destroy()
        ChatUpHelloHelper.release()
    }

    /**
     * Returns early when the menu is hidden, when the banner already has pages, or when the list
     * adapter already has items. Otherwise the cached menu JSON is shown at once, and the network
     * result then replaces it and rewrites the cache.
     */
    fun loadHomeMenu() {
        if (FeatureFlags.hideHomeMenu()) {
            return
        }
        if (FeatureFlags.useMenuBanner() && bannerAdapter.itemCount > 0) {
            return
        }
        // Once the list adapter holds items, later calls neither reload from cache nor query the
        // server.
        if (!menuAdapter?.data.isNullOrEmpty()) {
            return
        }
        val tempHomeMenu = UserSession.getHomeMenuCache()
        if (isNotEmptyText(tempHomeMenu)) {
            try {
                // The TypeToken keeps the generic List<HomeMenuRes> type so JSON parsing can build
                // typed elements. A parse failure is printed and the network request still goes
                // out.
                val homeMenuType = object : TypeToken<List<HomeMenuRes>>() {}.type

                val homeMenuList: List<HomeMenuRes> = JsonUtils.fromJsonType(tempHomeMenu, homeMenuType)
                showHomeMenu(homeMenuList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The request carries a fixed key string and the current user id.
        val homeMenuReq = HomeMenuReq("uik_fjznya_yyb", UserSession.getUserId())

        ApiRequests.queryHomeBanner(
            homeMenuReq,
            object : CallbackAdapter() {
                override fun onSuccess(
                    obj: Any?,
                    publicMsg: String?,
                    listCode: Int,
                    errCode: Int
                ) {
                    super.onSuccess(obj, publicMsg, listCode, errCode)
                    // A result that is not a list ends the callback without touching the cache.
                    val homeMenu = obj as? List<HomeMenuRes> ?: return
                    val homeMenuList = ArrayList<HomeMenuRes>().apply {
                        addAll(homeMenu)
                    }
                    //菜单图标本地缓存
                    UserSession.setHomeMenuCache(JsonUtils.toJson2(homeMenuList))
                    showHomeMenu(homeMenuList)
                }
            })
    }

    /**
     * Three paths: three styles hand the whole list to the top layout, banner mode splits it into
     * pages, and otherwise it is filtered by configType and set on the list adapter.
     */
    protected open fun showHomeMenu(homeMenuList: List<HomeMenuRes>) {
        if (FeatureFlags.isAnyStyle(UiStyle.UI_FJSL, UiStyle.UI_AXY, UiStyle.UI_FJJY)) {
            view?.findViewById<HomeTopLayout>(LiveR.id.topLayout)?.bindMenuList(homeMenuList, this)
            return
        }
        if (FeatureFlags.useMenuBanner()) {
            val pages = splitIntoPages(homeMenuList)
            bannerAdapter.setDatas(pages)
        } else {
            view?.findViewById<RecyclerView>(LiveR.id.menuListView)
                ?.visible(homeMenuList.isNotEmpty())
            var menuList: List<HomeMenuRes> = homeMenuList
            // Only the first matching branch filters. Example: configTypes [1, 4, 7] give [1, 4]
            // under the compact style and [4] under the minimal style. With no flag set, the list
            // passes through unchanged.
            if (filtrateRequested && FeatureFlags.isMenuFilterStyle()) {
                menuList = menuList.filter {
                    val t = it.configType
                    t == 1 || t == 2 || t == 3 || t == 5 || t == 6 || t == 9
                }
            } else if (FeatureFlags.isCompactMenuStyle()) {
                menuList = menuList.filter {
                    val t = it.configType
                    t == 1 || t == 3 || t == 4 || t == 8 || t == 9
                }
            } else if (FeatureFlags.isSocialMenuStyle()) {
                menuList = menuList.filter {
                    val t = it.configType
                    t == 3 || t == 4 || t == 9
                }
            } else if (FeatureFlags.isMinimalMenuStyle()) {
                menuList = menuList.filter {
                    val t = it.configType
                    t == 3 || t == 4
                }
            } else if (FeatureFlags.isFloatMenuStyle()) {
                menuList = menuList.filter {
                    val t = it.configType
                    t == 1 || t == 2 || t == 3 || t == 4 || t == 9
                }
            } else if (FeatureFlags.isLimitFreeStyle()) {
                menuList = menuList.filter {
                    val t = it.configType
                    t == 1 || t == 2 || t == 1001 || t == 1002
                }
            } else if (FeatureFlags.isBasicMenuStyle()) {
                // Keeps types up to 9, which drops 10, 1001 and 1002.
                menuList = menuList.filter { it.configType <= 9 }
            }
            menuAdapter?.setList(menuList)
            // Starts the floating icon animation only for the float style and only when items
            // remain. The animator listener from initHomeBanner then restarts it.
            if (FeatureFlags.isFloatMenuStyle() && menuList.isNotEmpty()) {
                updateMenuIcon()
            }
        }
    }

    /**
     * Cuts the list into pages of up to four. Example: 10 items give ceil(2.5) = 3 pages, [0,4),
     * [4,8) and [8,10). An empty list gives no pages. Each page is a subList view of the input.
     */
    private fun splitIntoPages(list: List<HomeMenuRes>): List<List<HomeMenuRes>> {
        val pages = mutableListOf<List<HomeMenuRes>>()
        val pageCount = 4 // 每页最多显示4个菜单
        val totalItems = list.size
        val totalPages = ceil(totalItems.toDouble() / pageCount).toInt()
        for (i in 0 until totalPages) {
            val start = i * pageCount
            val end = (i + 1) * pageCount
            // When totalItems equals end, the else branch uses totalItems, which is the same
            // bound, so full final pages come out either way.
            if (totalItems > end) {
                pages.add(list.subList(start, end))
            } else {
                pages.add(list.subList(start, totalItems))
            }
        }
        return pages
    }

    override fun onHomeTabResult(list: HomeTabObjectList?) {
    }

    /**
     * 设置tab
     */
    protected fun setHomeTabs(tabs: HomeTabObjectList?) {
        this.homeTabList = tabs
        val hideFiltrate = FeatureFlags.isAnyStyle(UiStyle.UI_SPYL)
        view?.findViewById<RoundTextView>(LiveR.id.filtrateTv)
            .visible(HomeTopIndexData.getInstance().showScreenAge() && !hideFiltrate)
        view?.findViewById<RoundTextView>(LiveR.id.filtrateTv)?.setOnClickListener {
            showAgeFilterDialog()
        }
        view?.findViewById<RoundTextView>(LiveR.id.loadMoreTv)?.setOnClickListener {
            getActivity()?.startActivity(Intent(getActivity(), VideoActivity::class.java))
        }
    }

    /**
     * 加载首页tab
     */
    fun loadHomeTab() {
        // Passes this fragment as the result callback.
        HomeTopIndexData.getInstance().getHomeTab(this)
    }

    /**
     * 刷新快速匹配真人视频
     */
    fun refreshQuickMatch() {
        // Under the menu-filter style nothing is fetched until filtrateRequested is set.
        if (FeatureFlags.isMenuFilterStyle() && !filtrateRequested) {
            return
        }
        findPresenter.getQuickMatchCfg(
            Test(UserSession.getUserId()), object : CallbackAdapter() {
                override fun onSuccess(
                    obj: Any?,
                    publicMsg: String?,
                    listCode: Int,
                    errCode: Int
                ) {
                    super.onSuccess(obj, publicMsg, listCode, errCode)
                    // A null or unexpected result counts as not matching and not free, with no
                    // avatars.
                    val res = obj as? QuickMatchCfg
                    val isMatching = res?.isMatching() ?: false
                    val isTimeLimitFree = res?.isTimeLimitFree() ?: false

                    // The same avatar list goes to the menu adapter, the banner adapter, the top
                    // layout and the avatar banner. A click on any of them goes through
                    // showNoticeIfNeeded.
                    getMenuAdapter()?.setFreeVideoVisible(isTimeLimitFree)
                    getMenuAdapter()?.setBannerData(res?.getOtherHeadImg()) {
                        showNoticeIfNeeded()
                    }
                    bannerAdapter.setTimeLimitFree(isTimeLimitFree)
                    bannerAdapter.setAvatarData(res?.getOtherHeadImg()) {
                        showNoticeIfNeeded()
                    }
                    view?.findViewById<HomeTopLayout>(LiveR.id.topLayout)?.bindMatingBanner(res?.getOtherHeadImg()) {
                        showNoticeIfNeeded()
                    }

                    VideoDatingActivity.setMatching(isMatching)
                    setupAvatarBanner(res?.getOtherHeadImg())
                    // datingTv follows isMatching directly. videoFreeTv is updated only outside
                    // the menu-filter style.
                    findView<View>(R.id.datingTv).visible(isMatching)
                    if (!FeatureFlags.isMenuFilterStyle()) {
                        findView<View>(R.id.videoFreeTv).visible(isTimeLimitFree)
                    }
                    // On the first response (datingEnabled still true), an active match is
                    // cancelled through startVideoDating. Later responses show the matching text.
                    if (isMatching) {
                        if (datingEnabled) {
                            startVideoDating()
                        } else {
                            val matching = "速配中..."
                            getMenuAdapter()?.setContentText(matching)
                            getMenuAdapter()?.setDatingVisible(isMatching)
                            bannerAdapter.setMatchText(matching)
                            view?.findViewById<TextView>(LiveR.id.videoMatchTv)?.setValue(matching)
                        }
                    } else {
                        getMenuAdapter()?.setDatingVisible(isMatching)
                        // Example: limit-free style with a time-limited free offer gives "限时免费";
                        // any other case gives "真人视频". videoMatchTv uses its own rule: "限时免费"
                        // whenever the offer is free, otherwise the style-based video text.
                        val matchTypeText =
                            if (FeatureFlags.isLimitFreeStyle() && isTimeLimitFree) "限时免费" else "真人视频"
                        getMenuAdapter()?.setContentText(matchTypeText)
                        bannerAdapter.setMatchText(matchTypeText)
                        val videoText = if (FeatureFlags.isAnyStyle(UiStyle.UI_FJJY)) "真人娱乐" else "真人视频"
                        view?.findViewById<TextView>(LiveR.id.videoMatchTv)
                            ?.setValue(if (!isTimeLimitFree) videoText else "限时免费")
                    }
                    // Cleared only after a successful response, so a failed first request leaves
                    // the next response free to auto-cancel.
                    datingEnabled = false
                }
            }
        )
    }

    /**
     * Does nothing unless the avatar banner flag is on. A null list gives an empty adapter, and
     * datingLayout is still shown. A new adapter is built on every call.
     */
    private fun setupAvatarBanner(list: List<String>?) {
        if (!FeatureFlags.showAvatarBanner()) {
            return
        }
        val imgUrlList = ArrayList<String>()
        if (null != list) {
            imgUrlList.addAll(list)
        }
        val avatarAdapter = ImageBannerAdapter(imgUrlList, 2)
        findView<View>(R.id.datingLayout).show()
        val avatarBanner = findView<MyBanner<String, ImageBannerAdapter<String>>>(R.id.avatarBanner)
        avatarBanner?.setBannerGalleryEffect(26, 0)
        avatarBanner?.setAdapter(avatarAdapter)
        avatarBanner?.setOnBannerListener(OnBannerListener<String> { _, _ ->
            showNoticeIfNeeded()
        })
    }

    /**
     * Stops when no match is in progress or the 1 s click throttle blocks. Otherwise it asks the
     * presenter to cancel the quick match, and on success clears the matching flag and hides
     * datingTv.
     */
    fun startVideoDating() {
        if (!VideoDatingActivity.isMatching()) {
            return
        }
        if (CommonUtil.canClick(1000)) {
            findPresenter.cancelQuickMatch(
                Test(UserSession.getUserId()),
                object : CallbackAdapter() {
                    override fun onSuccess(
                        obj: Any?,
                        publicMsg: String?,
                        listCode: Int,
                        errCode: Int
                    ) {
                        super.onSuccess(obj, publicMsg, listCode, errCode)
                        VideoDatingActivity.setMatching(false)
                        findView<View>(R.id.datingTv).gone()
                    }
                })
        }
    }

    /**
     * Starts from the unhighlighted state, then applies the theme surface color, text color and
     * size. The search icon needs searchEnabled and must not be UI_SPYL.
     */
    protected open fun initFiltrateButton() {
        updateFiltrateView(false)
        val filtrateView = view?.findViewById<RoundTextView>(LiveR.id.filtrateTv)
        filtrateView?.getDelegate()?.setBackgroundColor(ThemeResolver.getSurfaceColor())
        filtrateView?.setTextColor(ThemeResolver.getSecondaryTextColor())
        filtrateView?.setTextSize(ThemeResolver.getTextSize())
        HomeViewHelper.setDrawableIcon(filtrateView, getFiltrateIconNo(), getFiltrateStyle())
        val hideFiltrate = FeatureFlags.isAnyStyle(UiStyle.UI_SPYL)
        findView<View>(R.id.searchIv)?.visible(UiConfig.searchEnabled && !hideFiltrate)
    }

    /**
     * true gives the primary text color and the "yes" icon; false gives the secondary color and
     * the "no" icon. The label text comes from ThemeResolver in both cases.
     */
    fun updateFiltrateView(show: Boolean) {
        val filtrateView = view?.findViewById<RoundTextView>(LiveR.id.filtrateTv)
        filtrateView?.text = ThemeResolver.getFilterText(show)
        if (show) {
            filtrateView?.setTextColor(ThemeResolver.getPrimaryTextColor())
            HomeViewHelper.setDrawableIcon(filtrateView, getFiltrateIconYes(), getFiltrateStyle())
        } else {
            filtrateView?.setTextColor(ThemeResolver.getSecondaryTextColor())
            HomeViewHelper.setDrawableIcon(filtrateView, getFiltrateIconNo(), getFiltrateStyle())
        }
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    fun showAgeFilterDialog() {
        val activity = getActivity() ?: return
        val mContainer = HomeViewHelper.getContentView(activity)
        val mView = activity.layoutInflater.inflate(getFiltrateLayoutId(), null)
        val titleTv = mView.findViewById<TextView>(R.id.title)
        val rangeSeekBar = mView.findViewById<RangeSeekBar>(R.id.rangeSeekBar)
        val ageTv = mView.findViewById<TextView>(R.id.ageRange)
        val editItemParent = mView.findViewById<RelativeLayout>(R.id.editItemParent)
        val editValueTv = mView.findViewById<TextView>(R.id.editItemValue)
        val confirmTv = mView.findViewById<View>(R.id.doFiltrateTv)
        val resetTv = mView.findViewById<View>(R.id.resetTv)
        // Gender 0 selects the first title; any other value selects the second.
        titleTv?.text = if (UserSession.getGender() == 0) "期望的他" else "期望的她"
        editValueTv?.text = filterData.getLocation()
        val filtrateContentView = mView.findViewById<View>(R.id.filtrateContentView)

        mView.findViewById<View>(R.id.closeView)?.setOnClickListener {
            removeFiltrateView(mContainer, mView, filtrateContentView)
        }
        mView.findViewById<View>(R.id.closeIv)?.setOnClickListener {
            removeFiltrateView(mContainer, mView, filtrateContentView)
        }
        // The first opening shows 23–40. After a confirm or reset it shows the ages stored in
        // filterData.
        if (defaultAgeRange) {
            ageTv?.text = "23 - 40 岁"
            rangeSeekBar.setRange(23.0f, 40.0f)
        } else {
            ageTv?.text = filterData.getAgeRange()
            rangeSeekBar.setRange(filterData.getMinAge().toFloat(), filterData.getMaxAge().toFloat())
        }
        rangeSeekBar.setOnRangeChangedListener(object : RangeSeekBarListener {
            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
            }

            // Float thumbs are rounded, so 23.6 stores 24, and the label is refreshed from
            // filterData.
            override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
                getFilterData().setMinAge(min.roundToInt())
                getFilterData().setMaxAge(max.roundToInt())
                ageTv?.text = getFilterData().getAgeRange()
            }

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
            }
        })
        editItemParent?.setOnClickListener {
            getActivity()?.let {
                getFiltrateHelper().showFiltrateDialog(it, object : CallBackObj {
                    override fun onBack(obj: Any?) {
                        // A Pair result is read as province first and city second. Any other
                        // result leaves the location unchanged.
                        if (obj is Pair<*, *>) {
                            getFilterData().setProvince(obj.first as String)
                            getFilterData().setCity(obj.second as String)
                            editValueTv?.text = getFilterData().getLocation()
                        }
                    }
                })
            }
        }
        confirmTv?.setOnClickListener {
            setDefaultAgeRange(false)
            // With fewer than two thumb states, the click only clears the default-range flag and
            // the sheet stays open.
            if (rangeSeekBar.getRangeSeekBarState().size > 1) {
                getFilterData().setMinAge(rangeSeekBar.getRangeSeekBarState()[0].value.roundToInt())
                getFilterData().setMaxAge(rangeSeekBar.getRangeSeekBarState()[1].value.roundToInt())
                // Hands the subclass the filter and the `a` values of the tab entries that
                // filterAgeList returns for the chosen range.
                onFilterChanged(
                    getFilterData(),
                    getFiltrateHelper().filterAgeList(
                        getHomeTabList(),
                        getFilterData().getMinAge(),
                        getFilterData().getMaxAge()
                    ).map { it.a })
                removeFiltrateView(mContainer, mView, filtrateContentView)
                // The current tab decides the button's highlight: a MainItemFragment uses
                // hasActiveFilter, a MainSubIndexFragment uses isCurrentItemAtTop. Any other type
                // leaves the button as it was.
                val fragment = fragments.getOrNull(getCurrentTabIndex())
                if (fragment is MainItemFragment) {
                    updateFiltrateView(
                        (fragments[getCurrentTabIndex()] as? MainItemFragment)?.hasActiveFilter() ?: false
                    )
                } else if (fragment is MainSubIndexFragment) {
                    updateFiltrateView(
                        (fragments[getCurrentTabIndex()] as? MainSubIndexFragment)?.isCurrentItemAtTop() ?: false
                    )
                }
            }
        }
        // Resets filterData and the helper, moves the seek bar to the reset ages, sends listOf(0)
        // to onFilterChanged, then closes the sheet. The location label is set from getCity after
        // the reset.
        resetTv?.setOnClickListener {
            setDefaultAgeRange(false)
            getFilterData().reset()
            getFiltrateHelper().reset()
            editValueTv?.text = getFilterData().getCity()
            rangeSeekBar.setRange(getFilterData().getMinAge().toFloat(), getFilterData().getMaxAge().toFloat())
            onFilterChanged(getFilterData(), listOf(0))
            removeFiltrateView(mContainer, mView, filtrateContentView)
            val fragment = fragments.getOrNull(getCurrentTabIndex())
            if (fragment is MainItemFragment) {
                updateFiltrateView(
                    (fragments[getCurrentTabIndex()] as? MainItemFragment)?.hasActiveFilter() ?: false
                )
            } else if (fragment is MainSubIndexFragment) {
                updateFiltrateView(
                    (fragments[getCurrentTabIndex()] as? MainSubIndexFragment)?.isCurrentItemAtTop() ?: false
                )
            }
        }
        // The slide-in animation starts before the view is added. Both happen in the same call, so
        // the sheet appears already moving.
        ObjectAnimator.ofFloat(filtrateContentView, "TranslationY", dp2px(312f).toFloat(), 0f)
            .setDuration(300)
            .start()
        mContainer?.addView(mView)
    }

    /**
     * 隐藏筛选界面
     */
    private fun removeFiltrateView(mContainer: ViewGroup?, contentView: View, mFiltrateDetailViewTwo: View) {
        ObjectAnimator.ofFloat(
            mFiltrateDetailViewTwo, "TranslationY", 0f, dp2px(312f).toFloat()
        ).apply {
            doOnEnd {
                mContainer?.removeView(contentView)
            }
            duration = 300
        }.start()
    }

    fun setDefaultAgeRange(b: Boolean) {
        this.defaultAgeRange = b
    }

    /**
     * Unlike the sheet's reset, this applies the cleared filter with listOf(0) to every
     * MainItemFragment, then updates the button from the current tab.
     */
    fun resetFilters() {
        filterData.reset()
        filtrateHelper.reset()
        fragments.forEach {
            if (it is MainItemFragment) {
                it.applyFilter(filterData, listOf(0))
            }
        }
        val fragment = fragments.getOrNull(currentTabIndex)
        if (fragment is MainItemFragment) {
            updateFiltrateView((fragments[currentTabIndex] as? MainItemFragment)?.hasActiveFilter() ?: false)
        } else if (fragment is MainSubIndexFragment) {
            updateFiltrateView((fragments[currentTabIndex] as? MainSubIndexFragment)?.isCurrentItemAtTop() ?: false)
        }
    }

    /**
     * The flag is cleared before the dialog is shown, so the notice appears once even if it is
     * dismissed. From then on, clicks go straight to quick match.
     */
    fun showNoticeIfNeeded() {
        if (UserSession.isFirstQuickMatch()) {
            UserSession.setFirstQuickMatch(false)
            showNoticeDialog()
        } else {
            NavigationHelper.startQuickMatch()
        }
    }

    /**
     * Only the CONFIRM action starts quick match. An outside tap or any other action just closes
     * the dialog.
     */
    private fun showNoticeDialog() {
        DialogBuilder().apply {
            setOnActionListener { mDialogAction ->
                if (mDialogAction == DialogAction.CONFIRM) {
                    NavigationHelper.startQuickMatch()
                }
            }
            setOutsideCancel(true)
            showDialog(
                R.layout.comyuai_dialog_style_10_layout,
                "公告",
                "1.视频速配帮您快速匹配有缘人，使用过程中需提高自我保护意识\n\n2.严禁谩骂、涉黄、广告、讨论敏感话题等行为，若遇不良体验请立即挂断并举报",
                "我知道了",
                ""
            )
        }
    }

    /**
     * Routes by configType. Types not listed do nothing, and 1001 acts only under UI_LELE.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item: Any = adapter.getItem(position) ?: return
        val homeMenu = item as? HomeMenuRes ?: return
        when (homeMenu.configType) {
            1 -> showNoticeIfNeeded()
            2 -> NavigationHelper.jumpToPage(105)
            3 -> {
                getActivity()?.startActivity(Intent(getActivity(), CydevexActivity::class.java))
            }
            4 -> NavigationHelper.openFeature()
            5 -> NavigationHelper.jumpToPage(27)
            6 -> {
                getActivity()?.startActivity(Intent(getActivity(), DailyRewardActivity::class.java))
            }
            7 -> {
                AppUtil.startCustomerWeb(getActivity())
            }
            8 -> {
                CommonUtil.openLink(homeMenu.param, true)
            }
            9 -> {
                getActivity()?.startActivity(Intent(getActivity(), OnlyOneActivity::class.java))
            }
            10 -> {
                NavigationHelper.openWithParam(0, homeMenu.param)
            }
            1001 -> {
                if (UiConfig.uiStyle == UiStyle.UI_LELE) {
                    getActivity()?.startActivity(Intent(getActivity(), DynamicActivity::class.java))
                }
            }
            1002 -> {
                NavigationHelper.openTab(1)
            }
        }
    }

    /**
     * Picks a random item between the first and last visible positions and animates its icon. The
     * animator listener set in initHomeBanner calls this again on each animation end. Any
     * exception, for example from an empty range, is printed and ignored.
     */
    private fun updateMenuIcon() {
        try {
            val menuRv: RecyclerView? = view?.findViewById<RecyclerView>(LiveR.id.menuListView)
            val layoutManager = menuRv?.layoutManager
            val fmVp = layoutManager as? LinearLayoutManager
            if (fmVp != null) {
                val first = fmVp.findFirstVisibleItemPosition()
                val last = fmVp.findLastVisibleItemPosition()
                // 随机选一个可见菜单项做动画
                val itemView = fmVp.findViewByPosition((first..last).random())
                val menuIconIv: ImageView? = itemView?.findViewById<ImageView>(R.id.menuIconIv)
                menuAdapter?.startFloatAnimation(menuIconIv)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Banner mode attaches bannerAdapter and a rectangle indicator and leaves menuAdapter null, so
     * the menu-adapter calls elsewhere do nothing. List mode builds the adapter with a flag that
     * is false for DynamicListFragment.
     */
    protected open fun initHomeBanner() {
        if (FeatureFlags.useMenuBanner()) {
            val banner = findView<Banner<List<HomeMenuRes>, SystemMsgRepository>>(R.id.homeMenuBanner)
            banner?.setAdapter(bannerAdapter)
            val indicator = RectangleIndicator(context)
            banner?.setIndicator(indicator)
        } else {
            // 初始化菜单
            menuAdapter = HomeMenuAdapter(this !is DynamicListFragment)
            menuAdapter?.setOnItemClickListener(this)
            menuAdapter?.setAnimatorListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    updateMenuIcon()
                }
            })
        }
    }

    /**
     * The button opens page 3 when the tag is 0, otherwise the tag itself. Some styles get
     * gradient and text colors, and float or limit-free styles restyle the button. The bar is
     * shown only with non-empty text and when the current tab is not video or voice dating.
     */
    protected open fun updateCompleteInfoBar(infoBar: CompleteInfoBar) {
        try {
            view?.apply {
                val completeInfoTv = findViewById<TextView>(R.id.completeInfoTv)
                val toCompleteTv = findViewById<View>(R.id.toCompleteTv)
                toCompleteTv?.setOnSingleClick {
                    NavigationHelper.jumpToPage(if (infoBar.tag == 0) 3 else infoBar.tag, null, null, 0, "")
                }
                when (UiConfig.uiStyle) {
                    UiStyle.UI_LL,
                    UiStyle.UI_YDD -> {
                        completeInfoLayout?.getDelegate()?.setGradientColors(
                            intArrayOf(
                                color(R.color.color_complete_info_start),
                                color(R.color.color_complete_info_end)
                            )
                        )
                        completeInfoTv?.setTextColor(
                            color(R.color.color_complete_info_text)
                        )
                    }
                    UiStyle.UI_AY,
                    UiStyle.UI_LELE,
                    UiStyle.UI_FJCL -> {
                        completeInfoLayout?.getDelegate()?.setGradientColors(
                            intArrayOf(
                                color(R.color.color_complete_info_start),
                                color(R.color.color_complete_info_end)
                            )
                        )
                        completeInfoTv?.setTextColor(
                            color(R.color.color_complete_info_text)
                        )
                    }
                    else -> {
                    }
                }
                if (FeatureFlags.isFloatMenuStyle()) {
                    (toCompleteTv as? RoundTextView)?.apply {
                        getDelegate().setBackgroundColor(color(R.color.color_complete_info_text))
                        setTextColor(color(R.color.white))
                    }
                } else if (FeatureFlags.isLimitFreeStyle()) {
                    (toCompleteTv as? RoundTextView)?.apply {
                        val delegate = getDelegate()
                        delegate.setGradientColors(
                            intArrayOf(
                                color(R.color.main_color_btn),
                                color(R.color.main_color_btn2),
                                color(R.color.main_color_btn3),
                            )
                        )
                        delegate.setCornerRadii(22, 22, 22, 22)
                        setTextColor(color(R.color.white))
                    }
                }
                val fragment: Fragment? = fragments.getOrNull(currentTabIndex)
                val text = infoBar.text
                completeInfoVisible = !TextUtils.isEmpty(text)
                val isPyqLayout = FeatureFlags.isAnyStyle(UiStyle.UI_MY, UiStyle.UI_LXLLA, UiStyle.UI_MEIAI)
                // The three styles in isPyqLayout never have their visibility changed here when
                // text exists. UI_AY is always shown; the others are shown only while collapsed.
                if (completeInfoVisible && fragment !is VideoDetailsFragment && fragment !is VoiceDatingFragment) {
                    if (!isPyqLayout) {
                        val isAyLayout = FeatureFlags.isAnyStyle(UiStyle.UI_AY)
                        setViewVisible(completeInfoLayout, collapsed || isAyLayout)
                    }
                } else {
                    //不显示横条的时候先清除下
                    HomeViewHelper.hideCompleteInfoLayout(completeInfoLayout)
                }
                // The text is updated in every case, including when the bar is hidden.
                completeInfoTv?.text = BusinessHelper.getPerfectInfoBarStr(text, infoBar.giveGoldNumText)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun loadCompleteInfoBar() {
        // The request is registered through addDisposable. Only a CompleteInfoBar result updates
        // the bar.
        addDisposable(ApiRequests.requestPerfectInfoBar(object : CallbackAdapter() {
            override fun onSuccess(
                obj: Any,
                publicMsg: String,
                listCode: Int,
                errCode: Int
            ) {
                super.onSuccess(obj, publicMsg, listCode, errCode)
                if (obj is CompleteInfoBar) {
                    updateCompleteInfoBar(obj)
                }
            }
        }))
    }
}
