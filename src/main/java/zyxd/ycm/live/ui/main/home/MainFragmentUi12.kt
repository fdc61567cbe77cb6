/*
 * Builds a home screen whose pager holds a sub-index list page, a video-dating page when
 * ThemeResolver.shouldHideForAudit() is true, and possibly a voice-companion page appended later
 * from menu data. initViews starts a shared online counter and requests tabs and home data.
 * onHomeTabResult then builds the pager. Selecting a page records the current tab index, switches
 * which top controls are visible, and refreshes the notice badge and icons. Timer ticks read the
 * counter to trigger accost checks and list refreshes, and onDestroyView stops it.
 */
package zyxd.ycm.live.ui.main.home

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.widget.CustomViewPager
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout

import app.chat.ui.ChatFragmentPagerAdapter
import app.option.ViewUtils
import app.ui.tab.MainTabTheme
import app.ui.tab.ThemeResolver
import app.util.CommonUtil
import app.util.CounterStore

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import events.HomeMenuEvent

import config.FeatureFlags
import config.UiStyle

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.ui.main.video.VideoDetailsFragment
import zyxd.ycm.live.ui.voicedating.VoiceDatingFragment
import zyxd.ycm.live.utils.DialogUtil
import zyxd.ycm.live.utils.HomeInit

/**
 * UI12 风格的首页。
 */
class MainFragmentUi12 : BaseMainFragment() {

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_fragment_main_ui12
    }

    override fun setupAppBarListener() {
        // 本页面无需处理
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // This counter key is read on every tick in onTvWallTick and stopped in onDestroyView, so
        // the three uses must keep the same string.
        CounterStore.start("key_time_home_data_online")
        loadHomeTab()
        initHomeData()
    }

    private fun setupViewPager() {
        // Both lists are cleared together so that title i still matches fragment i when tab
        // results arrive again and the pager is rebuilt.
        fragments.clear()
        getTabTitles().clear()
        val subIndexFragment = MainSubIndexFragment.create()
        subIndexFragment.setFiltrateClickListener { v: View? -> showAgeFilterDialog() }
        fragments.add(subIndexFragment)
        getTabTitles().add("首页")

        if (ThemeResolver.shouldHideForAudit()) {
            getTabTitles().add("视频约会")
            fragments.add(VideoDetailsFragment.newInstance())
        }

        // Any exception while wiring the pager is printed and not rethrown, so the rest of the
        // fragment keeps running.
        try {
            setPagerAdapter(ChatFragmentPagerAdapter(
                childFragmentManager,
                fragments,
                getTabTitles()
            ))
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).adapter = getPagerAdapter()
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).canScroll = false
            // The limit equals the page count, so every page stays alive. With the home page and
            // the video page, for example, the limit is 2.
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(
                requireView().findViewById<CustomViewPager>(R.id.mViewPager), getTabTitles()
            )
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout)
                .setIndicatorIcon(MainTabTheme().videoCheckedIcon)
            // For each tab, the callback shows the badge mipmap with that tab's position and
            // selected state.
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setTabStyle { selected, position, _, _, _ ->
                requireView().findViewById<XTabLayout>(R.id.mXTabLayout).showBadge(position, selected, com.dravario.ku.R.mipmap.comyuai_ui12_home_right_badge)
            }
            // This is set before the listener is added, so onPageSelected does not fire for the
            // first page.
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).currentItem = 0
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).addOnPageChangeListener(object :
                ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    setCurrentTabIndex(position)
                    val fm = fragments.getOrNull(position)
                    // The voice page exists only after addVoiceDatingTab has appended it, so this
                    // lookup may be null.
                    val voiceDatingFragment = fragments.firstOrNull { f: Fragment? ->
                        f is VoiceDatingFragment
                    } as? VoiceDatingFragment
                    if (fm is MainSubIndexFragment) {
                        showSubIndexControls()
                        // The filter view follows whether the list is scrolled to its top, and any
                        // pending refresh indicator is cleared.
                        updateFiltrateView(fm.isCurrentItemAtTop())
                        fm.setItemRefreshing(false)
                        voiceDatingFragment?.refreshData()
                    } else if (fm is VideoDetailsFragment) {
                        showVideoDatingControls()
                        voiceDatingFragment?.refreshData()
                    } else if (fm is VoiceDatingFragment) {
                        showRankControls()
                    }
                    updateNoticeAndIcons()
                }
            })
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    override fun updateNoticeAndIcons() {
        // The count comes from CacheData.accost_num. The badge text is set, and the view is shown
        // only when the count is above 0.
        val count = CacheData.accost_num
        // 顶部通知数
        val noticeCountTv = view?.findViewById<RoundTextView>(R.id.noticeCountTv)
        noticeCountTv?.let { ViewUtils.setBadgeCount(it, count) }
        view?.findViewById<RoundTextView>(R.id.noticeCountTv)?.let { ViewUtils.setVisible(it, count > 0) }

        // 一键打招呼与在线提醒，仅在首页分页且由 HomeInit 开关控制
        val loggedIn = CommonUtil.getUserMode() == 0
        // Both icons need their HomeInit switch, user mode 0 and the current page being the
        // sub-index page. On the video page, for example, both are hidden.
        val currentFragment = fragments.getOrNull(getCurrentTabIndex())
        view?.findViewById<ImageView>(R.id.onKeyCallIv)?.let {
            ViewUtils.setVisible(it, HomeInit.getInstance().showQuickHello() && loggedIn && currentFragment is MainSubIndexFragment)
        }
        view?.findViewById<FrameLayout>(R.id.noticeCountView)?.let {
            ViewUtils.setVisible(it, HomeInit.getInstance().showOnlineNotify() && loggedIn && currentFragment is MainSubIndexFragment)
        }
    }

    /**
     * The filter is passed to every sub-index page in the list, not only the visible one.
     */
    override fun onFilterChanged(filterData: FilterData, ageList: List<Int>) {
        fragments.forEach { fragment ->
            if (fragment is MainSubIndexFragment) {
                fragment.applyFilter(filterData, ageList)
            }
        }
    }

    fun showSubIndexControls() {
        // The filter button shows only when age screening is enabled and the UI_SPYL style is off.
        val spyl = FeatureFlags.isEnabled(UiStyle.UI_SPYL)
        ViewUtils.setVisible(
            requireView().findViewById<RoundTextView>(R.id.filtrateTv),
            HomeTopIndexData.getInstance().showScreenAge() && !spyl
        )
        view?.findViewById<RoundTextView>(R.id.loadMoreTv)?.let { ViewUtils.hide(it) }
        view?.findViewById<RoundTextView>(R.id.rankTv)?.let { ViewUtils.hide(it) }
    }

    fun showVideoDatingControls() {
        view?.findViewById<RoundTextView>(R.id.loadMoreTv)?.let { ViewUtils.show(it) }
        view?.findViewById<RoundTextView>(R.id.filtrateTv)?.let { ViewUtils.hide(it) }
        view?.findViewById<RoundTextView>(R.id.rankTv)?.let { ViewUtils.hide(it) }
        // The video-dating dialog is requested every time this page is selected.
        DialogUtil.showVideoDating(activity)
    }

    fun showRankControls() {
        view?.findViewById<RoundTextView>(R.id.rankTv)?.let { ViewUtils.show(it) }
        view?.findViewById<RoundTextView>(R.id.loadMoreTv)?.let { ViewUtils.hide(it) }
        view?.findViewById<RoundTextView>(R.id.filtrateTv)?.let { ViewUtils.hide(it) }
    }

    override fun onHomeTabResult(homeTabList: HomeTabObjectList?) {
        setHomeTabs(homeTabList)
        // Each tab result stores the tabs first and then rebuilds the pager from scratch.
        setupViewPager()
    }

    override fun onTvWallTick(event: TimeEvent) {
        val seconds = CounterStore.getCount("key_time_home_data_online")
        // Seconds that are a nonzero multiple of the page size trigger an accost check. With a
        // page size of 20, for example, 20, 40 and 60 trigger it and 0 does not. The next check
        // has no zero guard, so the current list refreshes at 0, 360, 720 and so on.
        if (seconds != 0L && seconds % getPageSize() == 0L) {
            checkQuickAccost()
        }
        // 每 360 次计时刷新一次当前首页列表
        if (seconds % 360 == 0L) {
            (fragments.getOrNull(getCurrentTabIndex()) as? MainSubIndexFragment)?.setItemRefreshing(true)
        }
    }

    override fun showHomeMenu(menuList: List<HomeMenuRes>) {
        addVoiceDatingTab(menuList)
    }

    // 菜单中含配置类型 4 时追加“声恋陪伴”分页（仅追加一次）
    private fun addVoiceDatingTab(menuList: List<HomeMenuRes>) {
        // Failures while appending the tab are printed and swallowed. A missing adapter means the
        // pager is not built yet, so nothing is added.
        try {
            val adapter = getPagerAdapter() ?: return
            val newTabs = mutableListOf<String>()
            val newFragments = mutableListOf<Fragment>()
            menuList.forEach { menu -> if (menu.configType == 4) { newTabs.add("声恋陪伴"); newFragments.add(VoiceDatingFragment.newInstance(false)) } }
            // The method returns when the menu has no type-4 entry or the title is already
            // present, so repeated menu loads from onResume do not append it again.
            if (newTabs.isEmpty() || newFragments.isEmpty() || getTabTitles().contains("声恋陪伴")) return
            adapter.addFragments(newFragments, newTabs)
            // After the adapter changes, the offscreen limit is recomputed from fragments.size and
            // the tab layout is rebound to the current titles.
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(requireView().findViewById(R.id.mViewPager), getTabTitles())
        } catch (ignored: Exception) { ignored.printStackTrace() }
    }

    /**
     * Only the first sub-index page receives the info bar.
     */
    override fun updateCompleteInfoBar(infoBar: CompleteInfoBar) {
        (fragments.firstOrNull { it is MainSubIndexFragment } as? MainSubIndexFragment)?.showCompleteInfo(infoBar)
    }

    /**
     * EventBus delivers this on the main thread, and a cancelled quick match leads straight to
     * video dating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelQuickMatchEvent(event: CancelQuickMatchEvent) {
        startVideoDating()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Only events for index 0 are handled. The current sub-index page's refresh state follows
        // event.forceRefresh.
        if (event.index != 0) return
        loadCompleteInfoBar()
        (fragments.getOrNull(getCurrentTabIndex()) as? MainSubIndexFragment)?.setItemRefreshing(event.forceRefresh)
        loadHomeMenu()
    }

    override fun onResume() {
        super.onResume()
        // Reloading the menu here may call showHomeMenu, which can append the voice tab.
        loadHomeMenu()
        updateNoticeAndIcons()
        // The invite entry's visibility follows CacheData.inviteTag each time the page resumes.
        ViewUtils.setVisible(requireView().findViewById<FrameLayout>(R.id.homeMenuLayout3), CacheData.inviteTag)
        loadCompleteInfoBar()
        refreshQuickMatch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This stops the counter started in initViews, so ticks after the view is gone no longer
        // advance it.
        CounterStore.stop("key_time_home_data_online")
    }
}
