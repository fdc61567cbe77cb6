/*
 * Hosts the chat area's tabbed pager, with pages chosen by FeatureFlags.isConversationTabsEnabled:
 * either five ConversationFragment pages built with different constructor arguments, or a message
 * list plus a CallListFragment. initViews builds the pages and titles, binds them through
 * ChatFragmentPagerAdapter and the tab layout, and listens for page changes. On each change it
 * stores the index in the companion's selectedIndex. It then either refreshes the newly shown
 * conversation page or reports the position to a TabListener. refreshFirstFragment lets callers
 * ask the first page to re-sort.
 */
package zyxd.ycm.live.ui.main.chat

import app.chat.ui.ChatFragmentPagerAdapter
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import config.FeatureFlags
import kotlinx.android.synthetic.main.comyuai_fragment_intimate.*
import zyxd.ycm.live.ui.fragment.ConversationFragment

class ChatMessageFragment(val listener: TabListener) : BaseSimpleFragment() {
    /**
     * Cleared at the start of initViews so a rebuilt view does not add the pages a second time.
     */
    private val fragments = ArrayList<Fragment>()

    // Used when the system recreates the fragment; tab selections then go to the parent ChatFragment.
    constructor() : this(object : TabListener {
        override fun onTabSelected(position: Int) {}
    })

    interface TabListener {
        fun onTabSelected(position: Int)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_fragment_intimate
    }

    override fun initViews(view: View) {
        fragments.clear()
        val tabTitles: ArrayList<String>
        if (FeatureFlags.isConversationTabsEnabled()) {
            fragments.add(ConversationFragment(0, 1))
            fragments.add(ConversationFragment(1, 2))
            fragments.add(ConversationFragment(2, 4))
            fragments.add(ConversationFragment(3, 5))
            fragments.add(ConversationFragment(4, 3))
            tabTitles = arrayListOf("最新", "按亲密度", "待我回复", "待Ta回复", "当前在线")
        } else {
            fragments.add(ConversationFragment())
            fragments.add(CallListFragment())
            tabTitles = arrayListOf("全部消息", "通话记录")
        }
        mIntimateViewPager.adapter = ChatFragmentPagerAdapter(childFragmentManager, fragments)
        // A limit equal to the page count (5 or 2) keeps every page alive, so switching tabs does
        // not destroy them.
        mIntimateViewPager.offscreenPageLimit = fragments.size
        if (FeatureFlags.hasCustomTabStyle() || FeatureFlags.isConversationTabsEnabled()) {
            // The custom tab styling is installed only under these flags; otherwise the tab layout
            // keeps its own styling.
            mIntimateXTabLayout.tabStyleCallback = { isSelected, position, convertView, iconResId, titleResId ->
                this.updateTabStyle(
                    isSelected,
                    position,
                    convertView,
                    iconResId,
                    titleResId
                )
            }
        }
        mIntimateXTabLayout.setupWithViewPager(mIntimateViewPager, tabTitles)
        mIntimateViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // A process-wide static that initViews never resets, so it keeps the last selected
                // index across fragment instances.
                ChatMessageFragment.Companion.selectedIndex = position
                if (FeatureFlags.isConversationTabsEnabled()) {
                    (fragments.getOrNull(position) as? ConversationFragment)?.refreshList()
                } else {
                    (parentFragment as? TabListener ?: listener).onTabSelected(position)
                }
            }
        })
    }
    private fun updateTabStyle(
        isSelected: Boolean,
        position: Int,
        view: View?,
        iconResId: Int,
        titleResId: Int
    ) {
        val title = view?.findViewById<TextView>(R.id.tv_tab_title)
        if (isSelected) {
            // A selected tab has its background cleared with resource 0, while unselected tabs get
            // the unselected drawable.
            title?.setBackgroundResource(0)
        } else {
            title?.setBackgroundResource(R.drawable.comyuai_bg_main_tab_unselected_ui12)
        }
    }
    /**
     * The first page is a ConversationFragment in both layouts; getOrNull makes this a no-op
     * before initViews has filled the list.
     */
    fun refreshFirstFragment() {
        (fragments.getOrNull(0) as? ConversationFragment)?.onSortChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        var selectedIndex: Int = 0
    }
}
