/*
 * Builds a tabbed pager the first time a home-menu event with index 2 arrives, and manages its
 * pages. It adds a video page unless the special theme is active, and a family-square page when
 * the audit check and cached flag allow it. The page list and the selected position are shared
 * state. Page changes update the position, which then decides whether the search icon and the
 * create-family text are shown. Main-thread events either jump to the family page or refresh it.
 * Destroying the view clears the list, so the next view rebuilds it.
 */
package zyxd.ycm.live.ui.main.video

import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.event.GoToFamilySquareIndexEvent
import app.ui.tab.MainTabTheme
import app.util.ActivityLauncher
import app.option.ViewUtils
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.comyuai_fragment_find_index.*
import app.chat.ui.ChatFragmentPagerAdapter
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import events.HomeMenuEvent
import app.util.FamilyCache
import app.util.StatusBarUtils
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.search.FamilySearchActivity
import zyxd.ycm.live.ui.family.square.FamilySquareIndexFragment
import zyxd.ycm.live.utils.AppInit

class FindFragment : BaseSimpleFragment() {

    private val fragments = ArrayList<Fragment>()
    private var currentPosition = 0

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_fragment_find_index

    override fun initViews(view: View) {
        StatusBarUtils.applyStatusBarPadding(stateBar)
        familySearchIv.setOnClickListener { openFamilySearch(it) }
    }

    /**
     * Opens the search screen with a shared-element transition keyed "search" on the search icon.
     * It returns without doing anything when the fragment has no activity.
     */
    private fun openFamilySearch(view: View) {
        val ctx = activity ?: return
        val intent = Intent(ctx, FamilySearchActivity::class.java)
        val option = ActivityOptionsCompat.makeSceneTransitionAnimation(
            ctx, familySearchIv, "search"
        )
        ActivityLauncher.startActivity(ctx, intent, option.toBundle())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the list lets the next index-2 menu event rebuild the pages for the new view.
        // Resetting the position makes it point at the first page again.
        fragments.clear()
        currentPosition = 0
    }

    private fun setupViewPager() {
        // Runs once per view, on the first menu event of type 2. If neither tab is added, the list
        // stays empty and the next such event builds it again.
        if (fragments.isNotEmpty()) return
        val titles = ArrayList<String>()

        if (!MainTabTheme.isSpecialTheme) {
            titles.add(MainTabTheme.getTabSectionTitle())
            fragments.clear()
            fragments.add(VideoIndexFragment())
        }

        // The holder lets the page listener and the click handler below reach the family page
        // instance. It stays null when that tab is not added, so their calls then do nothing.
        val familyFragHolder = Ref.ObjectRef<FamilySquareIndexFragment>()
        if (shouldShowFamilyTab()) {
            titles.add(MainTabTheme.getSubtitle())
            familyFragHolder.element = FamilySquareIndexFragment()
            familyFragHolder.element?.let { fragments.add(it) }
        }

        mViewPager.adapter = ChatFragmentPagerAdapter(childFragmentManager, fragments)
        // Keeps every page alive off-screen; for example, two pages give a limit of 2.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                val frag = fragments.getOrNull(position)
                if (frag is FamilySquareIndexFragment) {
                    // Selecting the family page asks that page to refresh before the buttons are
                    // updated.
                    familyFragHolder.element?.requestRefresh()
                }
                updateButtonsVisibility()
            }
        })

        mXTabLayout.setupWithViewPager(mViewPager, titles)
        mXTabLayout.setIndicatorIcon(MainTabTheme.tabIndicatorIcon)
        MainTabTheme.applyTabLayoutStyle(mXTabLayout)

        createFamilyTv?.setOnClickListener {
            familyFragHolder.element?.tryRefresh()
        }
    }

    /**
     * For example, an audit check of false with showFamily true gives true. An audit check of true
     * gives true only under the special theme. A showFamily of null or false outside audit gives
     * false.
     */
    private fun shouldShowFamilyTab(): Boolean {
        val notAudit = !AppInit.getInstance().checkAppAudit()
        val auditSpecial = !notAudit && MainTabTheme.isSpecialTheme
        return (notAudit && CacheData.showFamily == true) || auditSpecial
    }

    override fun onResume() {
        super.onResume()
        updateButtonsVisibility()
    }

    private fun updateButtonsVisibility() {
        // The search icon shows only on the family page. The create-family text also requires that
        // the user is not in a family.
        val isFamilyTab = fragments.getOrNull(currentPosition) is FamilySquareIndexFragment
        ViewUtils.setVisible(familySearchIv, isFamilyTab)
        ViewUtils.setVisible(
            createFamilyTv,
            isFamilyTab && !FamilyCache.isInFamily()
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToFamilySquareIndexEvent(event: GoToFamilySquareIndexEvent) {
        // Does nothing if the family tab was never added or the pager has not been built yet.
        val index = fragments.indexOfFirst { it is FamilySquareIndexFragment }
        if (index >= 0) {
            mViewPager.currentItem = index
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        when (event.index) {
            2 -> {
                setupViewPager()
                val frag = fragments.getOrNull(currentPosition)
                val isFamilyTab = frag is FamilySquareIndexFragment
                val isFamilyShown = isFamilyTab && shouldShowFamilyTab()

                // A forced refresh calls refresh on the current family page. Otherwise
                // requestRefresh runs only when the audit check is false, which leaves the cached
                // showFamily flag as the deciding condition.
                if (event.forceRefresh) {
                    if (isFamilyTab) (frag as FamilySquareIndexFragment).refresh()
                } else if (isFamilyShown && !AppInit.getInstance().checkAppAudit()) {
                    if (isFamilyTab) (frag as FamilySquareIndexFragment).requestRefresh()
                }
            }
        }
    }
}
