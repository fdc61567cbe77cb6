/*
 * Drives the home screen: it picks a layout for the current UI style, builds a ViewPager of
 * MainItemFragment pages from the server's tab list (or three fixed pages), and forwards filter
 * changes and refreshes to those pages. The fragments list and the current tab index link tab
 * setup, page-change handling, timer ticks and menu events. initViews starts the
 * "key_time_home_data_online" counter that onTvWallTick reads, and onDestroyView stops it.
 * onResume and the index-0 home menu event both reload the info bar and the menu. EventBus
 * delivers the subscribed events on the main thread.
 */
package zyxd.ycm.live.ui.main.home

import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.api.ApiRequests
import app.bootstrap.UiConfig
import app.callback.ListCallback
import app.chat.ui.ChatFragmentPagerAdapter
import config.FeatureFlags
import config.UiStyle
import events.HomeMenuEvent
import app.option.dp2px
import app.option.findView
import app.option.resColor
import app.option.safeText
import app.option.show
import app.option.showIf
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.ui.tab.MainTabTheme
import app.ui.tab.ThemeResolver
import app.util.ActivityUtil
import app.util.CounterStore
import app.util.FamilyCache
import app.util.ViewStateHelper
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import com.youth.banner.Banner
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent
import com.jaltavel.baselibrary.event.TimeEvent
import kotlinx.android.synthetic.main.comyuai_fragment_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.ui.main.video.VideoIndexFragment
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.ScrollStateListener

class MainFragment : BaseMainFragment() {

    /**
     * Runs only on special layouts. The page counts as scrolled when its first visible position is
     * not 0; a missing page or one that is not a MainItemFragment counts as position 0. For
     * example, first visible item 3 with the complete-info bar visible passes true to
     * ViewStateHelper for floatingView.
     */
    private fun updateScrollState() {
        if (isSpecialLayout()) {
            val fragment = (fragments.getOrNull(mViewPager.currentItem) as? MainItemFragment)
            val isScrolling = (fragment?.findFirstVisiblePosition() ?: 0) != 0
            ViewStateHelper.updateState(floatingView, isScrolling && isCompleteInfoVisible())
        }
    }

    /**
     * Every MainItemFragment page gets the same filter and ages; other pages, such as
     * VideoIndexFragment, are skipped by the safe cast.
     */
    override fun onFilterChanged(filter: FilterData, ages: List<Int>) {
        for (item in fragments) {
            (item as? MainItemFragment)?.applyFilter(filter, ages)
        }
    }

    override fun onHomeTabResult(data: HomeTabObjectList?) {
        // Pages are built first, so setHomeTabs runs against the new fragments and titles.
        setupTabs(data)
        setHomeTabs(data)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // Starts the counter that onTvWallTick reads; onDestroyView stops the same key.
        CounterStore.start("key_time_home_data_online")
        findView<View>(R.id.datingLayout)?.setOnClickListener {
            showNoticeIfNeeded()
        }
        findView<ImageView>(R.id.topIv)?.setImageResource(MainTabTheme().mineTabIcon)
        loadHomeTab()
        initHomeData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelQuickMatchEvent(event: CancelQuickMatchEvent) {
        startVideoDating()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CounterStore.stop("key_time_home_data_online")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Only menu index 0 reacts; any other index is ignored here.
        if (event.index == 0) {
            loadCompleteInfoBar()
            val fragment = fragments.getOrNull(getCurrentTabIndex()) as? MainItemFragment
            fragment?.refreshIfAllowed(event.forceRefresh)
            loadHomeMenu()
            if (!FeatureFlags.isDataLoadSkipped()) {
                scheduleDataLoad()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateNoticeAndIcons()
        homeMenuLayout3.showIf(CacheData.inviteTag)
        loadCompleteInfoBar()
        loadHomeMenu()
        refreshQuickMatch()
        refreshTopLayout()
    }

    override fun initHomeBanner() {
        super.initHomeBanner()
        // Styles in this list keep only the base banner setup; every other style gets the grid
        // menu list with its spacing decoration.
        if (!FeatureFlags.isAnyUiStyle(UiStyle.UI_HXL, UiStyle.UI_MY, UiStyle.UI_LL, UiStyle.UI_AY, UiStyle.UI_AXY, UiStyle.UI_FJJY, UiStyle.UI_LELE)) {
            menuListView?.apply {
                addItemDecoration(SpaceItemDecoration(dp2px(10), dp2px(16), 0))
                layoutManager = GridLayoutFactory.create(this@MainFragment.context)
                adapter = getMenuAdapter()
            }
        }
    }

    override fun onTvWallTick(event: TimeEvent) {
        val key = CounterStore.getCount("key_time_home_data_online")
        // Count 0 is excluded, so nothing fires at start. With a page size of 20, counts 20, 40
        // and 60 call checkQuickAccost.
        if (key != 0L && key % getPageSize() == 0L) {
            checkQuickAccost()
        }
        // This check has no zero guard, so a count of 0 refreshes too; counts 360 and 720 also
        // force a refresh of the current page.
        if (key % 360 == 0L) {
            refreshCurrentFragment()
        }
    }

    override fun showHomeMenu(data: List<HomeMenuRes>) {
        // Without the menu-list flag, the base display is used, and the banner view is shown only
        // when its flag is on and data is non-empty.
        if (!FeatureFlags.useMenuList()) {
            super.showHomeMenu(data)
            if (FeatureFlags.useMenuBanner() && data.isNotEmpty()) {
                findView<Banner<*, *>>(R.id.homeMenuBanner).show()
            }
            return
        }
        // List visibility follows the unfiltered data, not the filtered list.
        menuListView?.showIf(data.isNotEmpty())
        val filtered = ArrayList<HomeMenuRes>()
        for (item in data) {
            // Only configType 1, 2 and 6 reach the menu adapter.
            if (item.configType == 1 || item.configType == 2 || item.configType == 6) {
                filtered.add(item)
            }
        }
        getMenuAdapter()?.setList(filtered)
    }

    override fun attachLayoutRes(): Int {
        return when (UiConfig.style) {
            UiStyle.UI_FJZNYA -> R.layout.comyuai_fragment_main_fjznya
            UiStyle.UI_LXLLA, UiStyle.UI_SPYL -> R.layout.comyuai_fragment_main_lxlla
            UiStyle.UI_AXY -> R.layout.comyuai_fragment_main_ui_axy
            UiStyle.UI_MEIAI -> R.layout.comyuai_fragment_main_ui_meiai
            UiStyle.UI_LL -> R.layout.comyuai_fragment_main_ui6
            UiStyle.UI_MY -> R.layout.comyuai_fragment_main_my
            UiStyle.UI_AY -> R.layout.comyuai_fragment_main_ui8
            UiStyle.UI_LELE -> R.layout.comyuai_fragment_main_lele
            UiStyle.UI_LXYH -> R.layout.comyuai_fragment_main_uilxyh
            else -> R.layout.comyuai_fragment_main
        }
    }

    private fun setupTabs(data: HomeTabObjectList?) {
        // Both lists are cleared first, so a repeated tab result replaces the pages instead of
        // appending to them.
        fragments.clear()
        getTabTitles().clear()
        var tabTitleList = ArrayList<String>()
        var index = 0
        // Styles other than UI_FJJY pass 0 as the page background color.
        val accentColor = if (FeatureFlags.isAnyUiStyle(UiStyle.UI_FJJY)) resColor(R.color.color_F8F8F8) else 0

        // With no data, pages 1, 2 and 3 are created and the default titles below label them.
        if (data == null) {
            fragments.add(MainItemFragment.FACTORY.createFragment(1, bgColor = accentColor))
            fragments.add(MainItemFragment.FACTORY.createFragment(2, bgColor = accentColor))
            fragments.add(MainItemFragment.FACTORY.createFragment(3, bgColor = accentColor))
        } else {
            val tabList = data.a
            if (tabList != null) {
                for (tab in tabList) {
                    tabTitleList.add(tab.b.safeText())
                    // The tab with c == 1 picks the starting page at tab.a - 1; for example, tab.a
                    // 2 gives index 1. If several tabs have c == 1, the last one wins.
                    if (tab.c == 1) {
                        index = tab.a - 1
                    }
                    fragments.add(MainItemFragment.FACTORY.createFragment(tab.a, tab.d, bgColor = accentColor))
                }
            }
        }

        // Each page reports changes in first-item visibility back to updateScrollState.
        if (isSpecialLayout()) {
            for (fragment in fragments) {
                (fragment as? MainItemFragment)?.setScrollListener(object : ScrollStateListener {
                    override fun onFirstItemVisibilityChanged(isVisible: Boolean) {
                        updateScrollState()
                    }
                })
            }
        }

        // Default titles when the server sent no tabs
        if (tabTitleList.isEmpty()) {
            tabTitleList = arrayListOf("活跃", "附近", "新人")
        }

        try {
            getTabTitles().addAll(tabTitleList)
            // The video title and page are appended together, so title and page positions stay
            // aligned.
            if (ThemeResolver.shouldHideForAudit() && FeatureFlags.isVideoTabEnabled()) {
                getTabTitles().add("视频")
                fragments.add(VideoIndexFragment())
            }
            setPagerAdapter(ChatFragmentPagerAdapter(childFragmentManager, fragments))
            mViewPager.adapter = getPagerAdapter()
            // The limit equals the page count, so the pager keeps every page alive.
            mViewPager.offscreenPageLimit = fragments.size
            MainTabTheme.applyTabLayoutStyle(mXTabLayout)
            mXTabLayout.setupWithViewPager(mViewPager, getTabTitles())
            mXTabLayout.setIndicatorIcon(MainTabTheme.tabIndicatorIcon)
            // Starts on the page chosen in the tab loop, or on 0 when none was marked.
            mViewPager.currentItem = index
            setCurrentTabIndex(mViewPager.currentItem)
            // Each selection records the index, updates the filter indicator from that page,
            // refreshes the page without forcing, and recomputes the scroll state.
            mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    setCurrentTabIndex(position)
                    val page = fragments[position] as? MainItemFragment
                    updateFiltrateView(page?.hasActiveFilter() ?: false)
                    page?.refreshIfAllowed(false)
                    updateScrollState()
                }
            })
        } catch (e: Exception) {
            // Any exception during pager setup is only printed, so later steps in the try block
            // are skipped.
            e.printStackTrace()
        }
    }

    /**
     * Passes true, so the current page refreshes as forced.
     */
    private fun refreshCurrentFragment() {
        (fragments.getOrNull(getCurrentTabIndex()) as? MainItemFragment)?.refreshIfAllowed(true)
    }

    private fun refreshTopLayout() {
        // Only these three styles have the top layout handled here.
        if (!FeatureFlags.isAnyUiStyle(UiStyle.UI_FJSL, UiStyle.UI_AXY, UiStyle.UI_FJJY)) {
            return
        }
        topLayout?.let {
            it.show()
        }
        val hasVideos = FamilyCache.isHomeVideoShow()
        // Video icons are hidden while the app is under audit
        if (AppInit.getInstance().checkAppAudit() || !hasVideos) {
            topLayout?.setIconsVisible(false)
            return
        }
        // The video preference request is sent only when isReadyToClick(5000) allows it; otherwise
        // the icons keep their current state.
        if (ActivityUtil.isReadyToClick(5000)) {
            addDisposable(ApiRequests.getVideoPreferenceList(1, object : ListCallback<VideoPreferenceBean> {
                override fun onSuccess(list: List<VideoPreferenceBean>) {
                    val iconList = ArrayList<String>()
                    for (bean in list) {
                        iconList.add(bean.icon)
                    }
                    // Icons keep the order of the response, and the icon views stay hidden when
                    // the list is empty.
                    topLayout?.bindVideoBanner(activity, iconList.toList())
                    topLayout?.setIconsVisible(iconList.isNotEmpty())
                }
            }))
        }
    }
}
