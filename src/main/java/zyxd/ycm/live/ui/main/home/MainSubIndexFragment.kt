/*
 * Builds the home tab strip and its pager of list pages, taking tab data from a parent
 * MainFragmentUi12 or using three placeholder pages when there is none. The fragments list and
 * currentIndex are shared state: setupTabs fills them, the page-change listener updates
 * currentIndex, and the other methods act on the current page or on every page. Filter data is
 * passed down to the pages through applyFilter, and filter state is passed up to the parent
 * through updateParentState. setFiltrateClickListener must be called before setupTabs, because the
 * listener is read only while the tabs are being set up.
 */
package zyxd.ycm.live.ui.main.home

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.bootstrap.UiConfig
import app.chat.ui.ChatFragmentPagerAdapter
import app.option.StringUtils
import app.option.ViewUtils
import app.util.DrawableUtils

import chat.ui.NavigationHelper

import com.blankj.utilcode.util.LogUtils

import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout

import config.FeatureFlags
import config.UiStyle

import zyxd.ycm.live.R
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

class MainSubIndexFragment : BaseSimpleFragment() {
    /**
     * Kept in the same order as the adapter's pages, so a pager position indexes straight into
     * this list.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Read with getOrNull, so an index outside the current list means no page is acted on.
     */
    private var currentIndex = 0
    private var clickListener: View.OnClickListener? = null

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_fragment_main_sub

    /**
     * getTabData returns null when the parent is not a MainFragmentUi12, and then the placeholder
     * pages are used.
     */
    override fun initViews(view: View) {
        setupTabs(getTabData())
    }

    fun setupTabs(tabData: HomeTabObjectList?) {
        // setupTabs is public and can run more than once, so without this clear the pages would
        // pile up.
        fragments.clear()
        val titles = mutableListOf<String>()
        var defaultIndex = 0
        
        // 使用占位数据初始化
        if (tabData == null) {
            // No titles are added in this branch; the fallback titles below pair with these three
            // pages.
            fragments.add(MainItemFragment.FACTORY.createFragment(1, columnSpan = 2))
            fragments.add(MainItemFragment.FACTORY.createFragment(2, columnSpan = 2))
            fragments.add(MainItemFragment.FACTORY.createFragment(3, columnSpan = 2))
        } else {
            // 根据 Tab 数据动态初始化 Tab
            tabData.a?.forEach { tab ->
                titles.add(StringUtils.orDefault(tab.b))
                // If several tabs have c == 1, the last one wins; for example, a = 2 gives
                // defaultIndex 1. If none match, it stays 0.
                if (tab.c == 1) {
                    defaultIndex = tab.a - 1
                }
                fragments.add(MainItemFragment.FACTORY.createFragment(tab.a, tab.d, 2))
            }
        }

        // This also covers non-null tabData whose a list is null or empty.
        if (titles.isEmpty()) {
            titles.addAll(listOf("推荐", "附近", "新人"))
        }

        // UI_SPYL: search entry and age filter
        if (FeatureFlags.isStyle(UiStyle.UI_SPYL)) {
            // view is null before the view exists, so these safe calls then do nothing.
            ViewUtils.showIf(view?.findViewById<ImageView>(R.id.searchIv), UiConfig.showSearch)
            view?.findViewById<ImageView>(R.id.searchIv)?.setOnClickListener {
                val now = System.currentTimeMillis()
                // Ignore repeated clicks within 800 ms
                if (now - ViewUtils.lastClickTime(it) > 800L || it is Checkable) {
                    ViewUtils.setLastClickTime(it, now)
                    try {
                        MFGT.gotoSearchActivity(activity)
                    } catch (e: Throwable) {
                        // Navigation failures are only logged, so the click handler never throws.
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
            val filterTv = view?.findViewById<RoundTextView>(R.id.filtrateTv)
            ViewUtils.showIf(filterTv, HomeTopIndexData.getInstance().showScreenAge())
            // clickListener is read at this moment, so a listener set afterwards is not attached
            // until setupTabs runs again.
            ViewUtils.onClick(filterTv, clickListener)
        }

        // requireView throws when there is no view; that is caught below, and the pager is left
        // unbound.
        try {
            val adapter = ChatFragmentPagerAdapter(childFragmentManager, fragments)
            requireView().findViewById<ViewPager>(R.id.mMainSubViewPager).adapter = adapter
            // A limit equal to the page count keeps every page alive; with three pages, it keeps
            // up to three on each side.
            requireView().findViewById<ViewPager>(R.id.mMainSubViewPager).offscreenPageLimit = fragments.size

            // Tab background depends on the selection state
            requireView().findViewById<XTabLayout>(R.id.mMainSubTabLayout).tabStyleCallback = { selected, _, tabView, _, _ ->
                val titleTv = tabView?.findViewById<TextView>(com.dravario.ku.R.id.tv_tab_title)
                if (selected) {
                    // Resource 0 clears any background left from the unselected state.
                    titleTv?.setBackgroundResource(0)
                } else {
                    titleTv?.setBackgroundResource(com.dravario.ku.R.drawable.comyuai_bg_main_tab_unselected_ui12)
                }
            }

            requireView().findViewById<XTabLayout>(R.id.mMainSubTabLayout).setupWithViewPager(
                requireView().findViewById<ViewPager>(R.id.mMainSubViewPager),
                titles
            )

            // The page-change listener is added after this, so onPageSelected does not run for the
            // default page and currentIndex is set here from the page actually shown.
            requireView().findViewById<ViewPager>(R.id.mMainSubViewPager).currentItem = defaultIndex
            // ViewPager clamps out-of-range items, so for example defaultIndex 5 with three pages
            // shows page 2; the value is read back for that reason.
            currentIndex = requireView().findViewById<ViewPager>(R.id.mMainSubViewPager).currentItem

            requireView().findViewById<ViewPager>(R.id.mMainSubViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    currentIndex = position
                    val fragment = fragments[position]
                    val hasRealFilter = if (fragment is MainItemFragment) {
                        fragment.hasActiveFilter()
                    } else false
                    // The parent's filter indicator is updated before the page refresh.
                    updateParentState(hasRealFilter)
                    
                    if (fragment is MainItemFragment) {
                        // This is a non-forced refresh, so the page decides whether to reload.
                        fragment.refreshIfAllowed(force = false)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isCurrentItemAtTop(): Boolean {
        // Returns true only when the current page is a MainItemFragment reporting an active
        // filter.
        val fragment = fragments.getOrNull(currentIndex)
        return if (fragment is MainItemFragment) {
            fragment.hasActiveFilter()
        } else {
            false
        }
    }

    fun applyFilter(filterData: FilterData, ageList: List<Int>) {
        // Every page gets the filter, not just the current one, so switching tabs shows
        // already-filtered lists.
        fragments.forEach {
            if (it is MainItemFragment) {
                it.applyFilter(filterData, ageList)
            }
        }
    }

    fun setItemRefreshing(refreshing: Boolean) {
        val fragment = fragments.getOrNull(currentIndex)
        if (fragment is MainItemFragment) {
            // The flag becomes the force argument, so passing false still allows a non-forced
            // refresh.
            fragment.refreshIfAllowed(force = refreshing)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the listener so it is not kept after the view is gone.
        clickListener = null
    }

    fun showCompleteInfo(infoBar: CompleteInfoBar) {
        try {
            // Returns silently when the view does not exist yet.
            val view = view ?: return
            val tvTxtTv = view.findViewById<TextView>(com.dravario.ku.R.id.completeInfoTv)
            val tvToComplete = view.findViewById<View>(com.dravario.ku.R.id.toCompleteTv)
            if (tvToComplete != null) {
                ViewUtils.onClick(tvToComplete) {
                    // Tag 0 maps to page 3, and any other tag is opened as it is; for example, tag
                    // 5 opens page 5.
                    val jumpPage = if (infoBar.tag == 0) {
                        3
                    } else {
                        infoBar.tag
                    }
                    NavigationHelper.openPage(jumpPage, null, null, 0, "")
                }
            }
            val txt = infoBar.text
            // The layout is hidden for null or empty text, but the text view is still assigned
            // below.
            if (TextUtils.isEmpty(txt)) {
                DrawableUtils.hide(view.findViewById(com.dravario.ku.R.id.completeInfoLayout))
            } else {
                DrawableUtils.show(view.findViewById(com.dravario.ku.R.id.completeInfoLayout))
            }
            tvTxtTv?.text = BusinessHelper.getPerfectInfoBarStr(
                txt,
                infoBar.giveGoldNumText
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setFiltrateClickListener(listener: View.OnClickListener) {
        this.clickListener = listener
    }

    fun updateParentState(hasActiveFilter: Boolean) {
        // This and the parent helpers below do nothing unless the parent is a MainFragmentUi12.
        val parentFragment = parentFragment
        if (parentFragment is MainFragmentUi12) {
            parentFragment.updateFiltrateView(hasActiveFilter)
        }
    }

    fun getTabData(): HomeTabObjectList? {
        val parent = parentFragment
        return if (parent is MainFragmentUi12) {
            parent.getHomeTabList()
        } else null
    }

    fun reloadParent() {
        val parent = parentFragment
        if (parent is MainFragmentUi12) {
            // Asks the parent to reset its filters.
            parent.resetFilters()
        }
    }

    fun notifyParentRefresh() {
        val parent = parentFragment
        if (parent is MainFragmentUi12) {
            // Opens the parent's age filter dialog.
            parent.showAgeFilterDialog()
        }
    }

    companion object {
        /**
         * Takes no arguments; the tab data is fetched from the parent in initViews.
         */
        fun create(): MainSubIndexFragment = MainSubIndexFragment()
    }
}
