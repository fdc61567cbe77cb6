/*
 * Shows a tabbed list of user relationships. The int extra "user_relation" decides both which
 * pages are built and which tab opens first. Value 4 builds a single blacklist page and hides the
 * tab bar. Any other value builds four pages with matching titles. Pages, titles and the ViewPager
 * all use the same positions, so the page-change listener indexes fragments and titles together to
 * refresh the page and retitle the top bar. Feature flags then restyle the tab strip, and the back
 * view finishes the activity.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.option.None
import app.option.Some
import app.option.gone
import app.chat.ui.ChatFragmentPagerAdapter
import config.FeatureFlags
import app.util.StatusBarUtils
import zyxd.ycm.live.R.id as ViewIds
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.main.chat.IntimateItemFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView

class ActivityRelation : BaseSimpleActivity() {
    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_relation
    }

    override fun initViews() {
        StatusBarUtils.applyStatusBarPadding(findViewById<View>(ViewIds.stateBar))
        var index: Int
        val titles: ArrayList<String>
        val title: String?
        index = intent.getIntExtra("user_relation", 0)

        val fragments = ArrayList<androidx.fragment.app.Fragment>()
        // Only index 4 gives the one-page layout. In the else branch, page order must match the
        // titles list built below, because both are read by the same ViewPager position.
        if (index == 4) {
            fragments.add(IntimateItemFragment.FACTORY.createFragment(4, true))
        } else {
            fragments.add(IntimateItemFragment.FACTORY.createFragment(1, true)) //好友
            fragments.add(IntimateItemFragment.FACTORY.createFragment(2, true)) //我喜欢的
            fragments.add(IntimateItemFragment.FACTORY.createFragment(3, true)) //喜欢我的
            fragments.add(GuardActivity())

        }

        findViewById<ViewPager>(ViewIds.mIntimateViewPager).adapter = ChatFragmentPagerAdapter(supportFragmentManager, fragments)
        // The limit is 1 or 4, so every page stays in the ViewPager instead of being destroyed
        // when the user swipes away.
        findViewById<ViewPager>(ViewIds.mIntimateViewPager).offscreenPageLimit = fragments.size
        if (index == 4) {
            title = "黑名单"
            titles = arrayListOf("黑名单")
            findViewById<XTabLayout>(ViewIds.mIntimateXTabLayout).gone()
        } else {
            // The fourth title depends on CacheData.mSex: 0 gives 守护我的 and any other value gives
            // 我守护的.
            titles = arrayListOf(
                "好友",
                "我喜欢的",
                "喜欢我的",
                if (CacheData.mSex == 0) "守护我的" else "我守护的"
            )
            // An index outside 0..3 gives a null title. For example, index 2 gives 喜欢我的 and index
            // 7 gives null.
            title = titles.getOrNull(index)
        }


        findViewById<XTabLayout>(ViewIds.mIntimateXTabLayout).setupWithViewPager(
            findViewById<ViewPager>(ViewIds.mIntimateViewPager),
            titles
        )
        findViewById<ViewPager>(ViewIds.mIntimateViewPager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val page = fragments[position]
                // Only IntimateItemFragment pages are refreshed, so selecting the fourth page only
                // updates the top title.
                val fragment = if (page is IntimateItemFragment) page else null
                fragment?.refresh()
                findViewById<TextView>(R.id.topViewTitle).text = titles[position]
            }
        })
        if (FeatureFlags.isTabBgStyle() || FeatureFlags.isNoInformStyle() || FeatureFlags.isFjcl()) {
            findViewById<XTabLayout>(ViewIds.mIntimateXTabLayout)?.apply {
                // The selected tab's title view has its background cleared, and unselected tabs
                // get the unselected-tab drawable.
                tabStyleCallback =
                    { isSelect: Boolean, index: Int, v: View?, subCarW: Int, paddingFlowEdge: Int ->
                        val centerLayout = v?.findViewById<TextView>(R.id.tv_tab_title)

                        if (isSelect) {
                            centerLayout?.setBackgroundResource(0)
                        } else {
                            centerLayout?.setBackgroundResource(
                                R.drawable.comyuai_bg_main_tab_unselected_ui12
                            )
                        }
                    }
            }
        }
        if (FeatureFlags.isFjcl()) {
            Some(findViewById<XTabLayout>(ViewIds.mIntimateXTabLayout)?.apply {
                // Only the isFjcl style overrides the selected and unselected text colours.
                setTextSelectColor(getColor(R.color.main_color2))
                setTextUnselectColor(getColor(R.color.color_8C8B99))
            })
        } else {
            None
        }


        // This is set after the adapter, tabs and listener are wired, so the requested tab is the
        // one shown on open.
        findViewById<ViewPager>(ViewIds.mIntimateViewPager).currentItem = index
        // The back view shows the title chosen above, which may be null, and the back action just
        // finishes this screen.
        AppUtil.initBackView(this, title, 0, false) {
            finish()
        }

    }


}
