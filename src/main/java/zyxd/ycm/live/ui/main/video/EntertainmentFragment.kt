/*
 * Builds an entertainment screen that holds a family-square page and a video page in a ViewPager
 * under a tab strip, along with a search icon, a top image, a create button and an optional menu
 * grid. initViews wires the search icon, the theme and the menu list, but the pager is built only
 * by setupViewPager, which this class calls only from onHomeMenuClickEvent. The showFamilyTab and
 * showVideoTab fields keep the switches used for the last build, so later events can tell when a
 * rebuild is needed. updateCreateButton checks the selected page against those switches and runs
 * after each build, on page selection and on resume, so the icon and the button follow the
 * selected page.
 */
package zyxd.ycm.live.ui.main.video

import app.chat.ui.ChatFragmentPagerAdapter
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.util.FamilyCache
import com.jaltavel.baselibrary.event.GoToFamilySquareIndexEvent
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.bootstrap.UiConfig
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import events.HomeMenuEvent
import app.option.None
import app.option.Some
import app.option.dp
import app.option.findView
import app.option.getColor
import app.option.visible
import config.FeatureFlags
import config.UiStyle
import com.jaltavel.baselibrary.view.GridLayoutFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.tab.MainTabTheme
import app.util.BackgroundUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.search.FamilySearchActivity
import zyxd.ycm.live.ui.family.square.FamilySquareIndexFragment
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.utils.AppInit

/**
 * 「娱乐」页面 Fragment：家族广场 + 视频 Tab（TabLayout + ViewPager），
 * 以及家族搜索图标、顶图、一键创建按钮和菜单列表。
 */
class EntertainmentFragment : BaseMainFragment() {

    /**
     * These hold the switches from the most recent pager build, and onHomeMenuClickEvent compares
     * them with fresh values to decide whether to rebuild. Both stay false until the first build.
     */
    private var showFamilyTab: Boolean = false
    private var showVideoTab: Boolean = false

    /**
     * This instance supplies only topBackgroundImage, while the other theme values are read from
     * MainTabTheme directly.
     */
    private val helper = MainTabTheme()

    /**
     * The listener is kept so the next build can remove the one it added before adding a new one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    private fun setupMenuList() {
        if (!FeatureFlags.isMenuListEnabled()) return
        // Returns early when the feature flag is off or the inflated layout has no menuListView.
        val menuListView = findView<RecyclerView>(com.dravario.ku.R.id.menuListView) ?: return
        menuListView.addItemDecoration(SpaceItemDecoration(dp(10), dp(16), 0))
        menuListView.layoutManager = GridLayoutFactory.create(context)
        menuListView.adapter = getMenuAdapter()
    }

    /** 按主题设置根布局背景色、顶部图片，并按需隐藏 Tab 指示器 */
    private fun applyTheme() {
        requireView().findViewById<RelativeLayout>(R.id.rootContentLayout)
            .setBackgroundColor(MainTabTheme.indicatorBackgroundColor)
        if (UiConfig.isTopImageShown()) {
            requireView().findViewById<ImageView>(R.id.topIv)
                .setImageResource(helper.topBackgroundImage)
        }
        // This check runs after the top-image check, so for these three styles this image replaces
        // helper.topBackgroundImage when both conditions hold.
        if (FeatureFlags.isEnabled(UiStyle.UI_FJZNYA,UiStyle.UI_LELE, UiStyle.UI_FJJY)) {
            requireView().findViewById<ImageView>(R.id.topIv)
                .setImageResource(MainTabTheme.getEntertainmentBackground())
        }
        if (FeatureFlags.isTabIndicatorHidden()) {
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout)
                ?.setIndicatorHeight(0f)
        }
    }

    /**
     * 指定 UI 风格下调整「一键创建」按钮：
     *  - 尺寸 64×32 dp；
     *  - 背景色为主题色；
     *  - 直角，主题色 1px 描边。
     * 其余风格保持原版按钮形态。
     */
    private fun styleCreateButton() {
        when (UiConfig.style) {
            UiStyle.UI_YDD,UiStyle.UI_TCCL,UiStyle.UI_LXLLA,
            UiStyle.UI_AY,UiStyle.UI_LL,UiStyle.UI_HXL,UiStyle.UI_AXY, UiStyle.UI_FJJY -> {
                val btn = requireView().findViewById<RoundTextView>(R.id.createFamilyTv)
                // The cast requires createFamilyTv to sit directly in a ConstraintLayout;
                // otherwise it throws ClassCastException. When that happens during setupViewPager,
                // the catch there skips the rest of the pager setup.
                val params = btn.layoutParams as ConstraintLayout.LayoutParams
                params.width = dp(64)
                params.height = dp(32)
                // Assigning layoutParams again makes the view lay itself out at the new 64×32 dp
                // size.
                btn.layoutParams = params
                requireView().findViewById<RoundTextView>(R.id.createFamilyTv)?.let {
                    BackgroundUtil.setBackgroundColor(it, getColor(com.dravario.ku.R.color.main_color))
                }
                requireView().findViewById<RoundTextView>(R.id.createFamilyTv)?.run {
                    // When delegate is null, the corner and stroke changes are skipped and only
                    // the background colour applies.
                    delegate?.run {
                        setCornerRadius(0)
                        setStrokeColor(getColor(com.dravario.ku.R.color.main_color))
                        setStrokeWidth(1f)
                    }
                }
            }
            else -> {}
        }

    }

    private fun setupViewPager() {
        try {
            // 每次调用先 clear，再把当前需要展示的 Fragment 重新加入。
            showFamilyTab = computeShowFamilyTab()
            showVideoTab = computeShowVideoTab()
            // Clearing first keeps fragments from piling up duplicates, since this method runs again
            // from onHomeMenuClickEvent whenever the tab switches change.
            fragments.clear()
            val titles: MutableList<String> = ArrayList()
            // 广场 / 视频 Fragment 在 lambda 内赋值后，通过 Array 的 single-element hack 暴露给 lambda 外层读取
            val squareFragHolder = arrayOfNulls<FamilySquareIndexFragment>(1)
            val videoFragHolder = arrayOfNulls<VideoIndexFragment>(1)

            // A lambda adds nothing when its switch is false, so the pager can end up with zero,
            // one or two pages.
            val addSquareTab = {
                if (showFamilyTab) {
                    titles.add(MainTabTheme.getSubtitle())
                    val f = FamilySquareIndexFragment()
                    fragments.add(f)
                    squareFragHolder[0] = f
                }
            }
            val addVideoTab = {
                if (showVideoTab) {
                    titles.add(MainTabTheme.getTabSectionTitle())
                    val f = VideoIndexFragment(true, false)
                    fragments.add(f)
                    videoFragHolder[0] = f
                }
            }
            // Either flag puts the square first; otherwise video comes first. Each lambda adds its
            // title and its page together, so titles[i] always names fragments[i].
            if (FeatureFlags.isSquareTabFirst() || FeatureFlags.isVideoTabFirst()) {
                addSquareTab()
                addVideoTab()
            } else {
                addVideoTab()
                addSquareTab()
            }
            // 按 UI 风格调整创建按钮样式
            styleCreateButton()
            // The childFragmentManager makes the pages children of this fragment.
            requireView().findViewById<ViewPager>(R.id.mViewPager).adapter =
                ChatFragmentPagerAdapter(childFragmentManager, fragments)
            // Every page is kept alive; with at most two fragments, neither is destroyed when swiping.
            requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
            // For example, on a second build the first listener is removed here, so onPageSelected
            // runs once per swipe instead of twice.
            pageChangeListener?.let { requireView().findViewById<ViewPager>(R.id.mViewPager).removeOnPageChangeListener(it) }
            pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // The index is recorded before updateCreateButton runs, because that method
                    // finds the page through getCurrentTabIndex().
                    setCurrentTabIndex(position)
                    // 切入广场 Tab 时请求刷新广场
                    if (fragments.getOrNull(position) is FamilySquareIndexFragment) {
                        // The holders are new locals in each build, so this refreshes the square
                        // fragment created by the build that installed this listener.
                        squareFragHolder[0]?.requestRefresh()
                    }
                    updateCreateButton()
                }
            }
            requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(pageChangeListener!!)
            // tabLayout 的 titles 与 ViewPager 的 fragments 一一对应
            MainTabTheme.applyTabLayoutStyle(requireView().findViewById<XTabLayout>(R.id.mXTabLayout), Gravity.START)
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setIndicatorIcon(MainTabTheme.tabIndicatorIcon)
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(
                requireView().findViewById<ViewPager>(R.id.mViewPager),
                titles
            )
            // 点击创建按钮：交由广场 Fragment 处理
            requireView().findViewById<RoundTextView>(R.id.createFamilyTv)?.setOnClickListener {
                // Nothing happens when the square tab was not added, because the holder stays
                // null.
                squareFragHolder[0]?.tryRefresh()
            }
            // 同步搜索图标与创建按钮的可见性
            updateCreateButton()
            if (FeatureFlags.isEnabled(UiStyle.UI_FJZNYA)) {
                // ViewPager clamps an index past the end, so fragments.size selects the last page, or
                // nothing when fragments is empty.
                requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = fragments.size
            }
        } catch (e: Exception) {
            // Any exception, including a missing view, is printed. Pages already added stay in
            // fragments and the remaining wiring is skipped.
            e.printStackTrace()
        }
    }

    /**
     * 跳转家族搜索页，搜索图标作为共享元素参与转场动画。
     */
    private fun openFamilySearch(sourceView: View) {
        // Returns without navigating when the fragment is not attached to an activity.
        val activity = activity ?: return
        val intent = Intent(activity, FamilySearchActivity::class.java)
        // The transition is keyed by the name "search", and the opened screen must use the same
        // name for the views to be paired.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, requireView().findViewById<ImageView>(R.id.familySearchIv),
            "search"
        )
        ContextCompat.startActivity(activity, intent, options.toBundle())
    }

    /** 广场 tab 是否需要挂载：自定义主题下不显示；审核态看特殊主题，非审核态看缓存开关。 */
    private fun computeShowFamilyTab(): Boolean {
        if (MainTabTheme.isCustomTabTheme) return false
        val audit = AppInit.getInstance().checkAppAudit()
        val special = audit && MainTabTheme.isSpecialTheme
        // For example, with audit false and showFamily true, the result is true. With audit true,
        // the result is true only under a special theme, whatever showFamily says.
        return (!audit && CacheData.showFamily) || special
    }

    /** 视频 tab 是否需要挂载：非审核态且首页视频开关打开。 */
    private fun computeShowVideoTab(): Boolean {
        val audit = AppInit.getInstance().checkAppAudit()
        // During audit, this returns false even when the home video switch is on.
        return FamilyCache.isHomeVideoShow() && !audit
    }

    override fun attachLayoutRes(): Int {
        // UI_MEIAI 风格使用专属布局，其余走默认布局
        return if (FeatureFlags.isEnabled(UiStyle.UI_MEIAI))
            com.dravario.ku.R.layout.comyuai_fragment_entertainment_index_uimeiai
        else com.dravario.ku.R.layout.comyuai_fragment_entertainment_index
    }
    override fun initViews(view: View) {
        super.initViews(view)
        // 搜索图标：点击跳转家族搜索页。
        requireView().findViewById<ImageView>(R.id.familySearchIv).setOnClickListener { openFamilySearch(it) }
        applyTheme()
        setupMenuList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the list means the next HomeMenuEvent with index 2 finds fragments empty and
        // rebuilds the pager for the new view.
        fragments.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToFamilySquareIndexEvent(event: GoToFamilySquareIndexEvent) {
        // 按 fragments 顺序找到家族广场所在的 index，再切页。
        val idx = fragments.indexOfFirst { it is FamilySquareIndexFragment }
        // When no square page exists, idx is -1 and the event is ignored.
        if (idx >= 0) requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = idx
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(
        event: HomeMenuEvent,
    ) {
        // Only index 2 is handled here, and every other index takes the None branch.
        if (event.index == 2) {
            // 显示开关有变化或 fragments 为空时重建 ViewPager
            if (showFamilyTab != computeShowFamilyTab() || showVideoTab != computeShowVideoTab() || fragments.isEmpty()) {
                setupViewPager()
            }
            // getOrNull yields null for an index past the end, such as after a rebuild with fewer
            // pages. In that case the safe casts below skip both refresh calls.
            val currentPage = fragments.getOrNull(getCurrentTabIndex())
            val onSquare = currentPage is FamilySquareIndexFragment && showFamilyTab
            // A forced refresh reaches the current square page without checking audit state or
            // showFamilyTab. A normal event refreshes it only when the square tab is shown and the
            // app is not in audit.
            val result = if (event.forceRefresh) {
                // 强制刷新广场
                (currentPage as? FamilySquareIndexFragment)?.refresh()
            } else if (onSquare && !AppInit.getInstance().checkAppAudit()) {
                // 非审核态下位于广场 tab 时请求刷新
                (currentPage as? FamilySquareIndexFragment)?.requestRefresh()
            } else {
                Unit
            }
            Some(result)
        } else {
            None
        }
    }
    override fun onResume() {
        super.onResume()
        // For these two styles, the quick-match data and the home menu are reloaded on every
        // resume.
        if (FeatureFlags.isEnabled(UiStyle.UI_AY,UiStyle.UI_MEIAI)) {
            refreshQuickMatch()
            loadHomeMenu()
        }
        // 每次 onResume 重新判定搜索图标与创建按钮的可见性
        updateCreateButton()
    }

    /**
     * 搜索图标 / 一键创建按钮可见性统一判定入口：
     *  1. 仅当前页为广场 tab 且广场已挂载时显示搜索图标；
     *  2. 同样条件下，且尚未加入家族时才显示创建按钮。
     */
    private fun updateCreateButton() {
        // When fragments is empty or the index is out of range, getOrNull gives null, so both
        // views are hidden. The showFamilyTab check also hides them when the square tab was not
        // built.
        val onSquare = fragments.getOrNull(getCurrentTabIndex()) is FamilySquareIndexFragment && showFamilyTab
        requireView().findViewById<ImageView>(R.id.familySearchIv).visible(onSquare)
        // The create button needs both the square page and no family membership. For example, a
        // member on the square tab sees the search icon but not the button.
        requireView().findViewById<RoundTextView>(R.id.createFamilyTv).visible(onSquare && !FamilyCache.isInFamily())
    }
}
