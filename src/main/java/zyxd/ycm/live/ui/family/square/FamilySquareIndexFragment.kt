/*
 * Builds a family square screen: a pager of square and chat room tabs, a banner strip, and a card
 * panel that is filled from a family group request on every resume. setupTabs fills the shared
 * fragments list. The pager, the page listener, refresh and the family id dispatch all index into
 * that list, and selectedIndex follows the pager position. The lazily created presenter reports
 * back through createFamilyCallback, which either pushes a non-zero family id to the square tabs
 * or falls back to refresh. Event bus handlers switch pages and, for the current user's welcome
 * tips, push the cached entrance family id after a delay.
 */
package zyxd.ycm.live.ui.family.square

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.chat.ui.ChatFragmentPagerAdapter
import app.chat.ui.FamilyApplyListener
import app.common.RemarkNameCache
import app.common.Refreshable
import config.FeatureFlags
import config.UiStyle
import app.net.FamilySquarePresenter
import app.option.ViewUtils
import app.option.findView
import app.option.postDelayed
import app.ui.tab.MainTabTheme
import app.util.CommonUtil
import app.util.FamilyCache
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import com.jaltavel.baselibrary.event.GoToFamilySquareIndexEvent
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.BannerPanel

/**
 * Passes itself as the listener to each child tab and to the presenter, so family id and apply
 * changes from children come back through this class.
 */
class FamilySquareIndexFragment : BaseSimpleFragment(), FamilyApplyListener,
    FamilySquareFragment.Listener {

    /**
     * Pager positions follow the order of this list, and titleList is filled in the same order. It
     * is cleared at the start of setupTabs so that a rebuilt view does not stack duplicate tabs.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Written only by the page change listener. Its starting value of 0 matches currentItem = 0.
     */
    private var selectedIndex = 0
    /**
     * Built on first use by any presenter call, so createFamilyCallback only runs once one of
     * those methods is reached.
     */
    private val presenter by lazy {
        FamilySquarePresenter(activity, this, createFamilyCallback())
    }

    override fun attachLayoutRes(): Int {
        return getLayoutRes()
    }

    override fun initViews(view: View) {
        setupTabs()
        loadBanners()
    }

    override fun onFamilyIdsUpdated(familyIds: List<Long>) {
        presenter.runDelayed(0L) {
            presenter.updateFamilyIds(familyIds)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToChatRoomIndexEvent(event: GoToFamilySquareIndexEvent) {
        // secondIndex is used as a raw pager position. When the chat room tab is present, every
        // later tab moves right by one, and ViewPager clamps out-of-range values to the last page.
        requireView().findViewById<ViewPager>(LiveR.id.mViewPager).currentItem = event.secondIndex
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the card panel each time the fragment resumes, not only on first creation.
        loadFamilyHome()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        if (RemarkNameCache.isCurrentUser(event.userId)) {
            // Delays by 1000 ms before reading the cached entrance, and registers the delayed task
            // through addDisposable like the network requests.
            addDisposable(postDelayed(1000) {
                dispatchFamilyId(FamilyCache.getGroupEntrance().familyId)
            })
        }
    }

    fun requestRefresh() {
        // Skipped while the user is in a family or a presenter request is already running, so
        // repeated calls do not stack requests.
        if (!FamilyCache.isInFamily() && !presenter.isLoading()) {
            presenter.requestList(1, 2)
        }
    }

    fun refresh() {
        getCurrentFragment()?.refresh()
        loadFamilyHome()
    }

    fun tryRefresh() {
        // Reloads only when CommonUtil.isIntervalElapsed(1000) returns true.
        if (CommonUtil.isIntervalElapsed(1000)) {
            presenter.reload()
        }
    }

    override fun onFamilyIdChanged(familyId: Long) {
        presenter.selectFamily(familyId)
    }

    private fun setupTabs() {
        fragments.clear()
        val titleList = ArrayList<String>()
        // Type codes are not pager positions. With the entrance flag on, the order is 推荐 0, 聊天室 1,
        // 新秀 2, 日榜 3, 周榜 4. Without it, 新秀 sits at 1.
        addSquareTab(0, "推荐", titleList)
        if (FamilyCache.isLantaRenEntrance()) {
            addChatRoomTab(4, "聊天室", titleList)
        }
        addSquareTab(1, "新秀", titleList)
        addSquareTab(2, "日榜", titleList)
        addSquareTab(3, "周榜", titleList)
        val adapter = ChatFragmentPagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(LiveR.id.mViewPager).run {
            setAdapter(adapter)
            // Keeps every tab alive, so switching tabs never destroys a child fragment.
            offscreenPageLimit = fragments.size
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    selectedIndex = position
                    (fragments.getOrNull(position) as? FamilySquareFragment)?.onPageShown()
                }
            })
            currentItem = 0
        }
        val tabLayout = findView<XTabLayout>(R.id.mXTabLayout)
        // The style branches are checked in order and the first match wins. If none matches, the
        // XTabLayout defaults stay.
        if (FeatureFlags.isBdxyStyle()) {
            // Passing 0 clears the background, so under this style the drawable appears only on
            // unselected tabs. The next branch does the reverse.
            setTabSelectionBackground(
                tabLayout,
                0,
                R.drawable.comyuai_bg_main_tab_unselected_ui12
            )
        } else if (FeatureFlags.isAxyStyle()) {
            tabLayout?.apply {
                setIndicatorStyle(1)
                setIndicatorHeight(0f)
                setTextSize(14f)
                setTextScale(1f)
                setTextSelectColor(ViewUtils.getColor(R.color.main_color))
            }
            setTabSelectionBackground(
                tabLayout,
                R.drawable.comyuai_bg_main_tab_unselected_uiaxy,
                0
            )
        } else if (FeatureFlags.isSpecialStyle()) {
            tabLayout?.apply {
                setIndicatorColor(ViewUtils.getColor(R.color.color_282828))
                setIndicatorMarginBottom(-0.8f)
                setTextSize(15f)
                setTextScale(1.1f)
                setTextSelectColor(ViewUtils.getColor(R.color.color_282828))
            }
        } else if (FeatureFlags.isOneOf(
                UiStyle.UI_SPYL,
                UiStyle.UI_FJJY
            )
        ) {
            MainTabTheme.applyTabLayoutStyle(tabLayout)
        }
        // Titles are matched to pages by index, which is why titleList must stay in the same order
        // as fragments.
        tabLayout?.setupWithViewPager(
            requireView().findViewById<ViewPager>(LiveR.id.mViewPager),
            titleList
        )
    }

    private fun loadBanners() {
        BannerInitData.getInstance()
            .getBannerInfo(BannerLocation.FAMILY_SQUARE) { data ->
                view?.findViewById<BannerPanel>(R.id.familyBanner).let { view ->
                    ViewUtils.setVisibleOrGone(view, !data.isNullOrEmpty())
                    // The banner is hidden when data is null or empty and shown with the list
                    // otherwise.
                    view?.showBanners(data)
                }
            }
    }

    private fun loadFamilyHome() {
        val params = HashMap<String, Any>()
        params["userId"] = CacheData.mUserId
        addDisposable(
            ApiRequests.getFamilyGroup(params, object : CallbackAdapter() {
                override fun onSuccess(
                    data: Any?,
                    msg: String?,
                    code: Int,
                    retryCount: Int
                ) {
                    super.onSuccess(data, msg, code, retryCount)
                    // Any other payload type, including null, becomes null here and hides the card
                    // panel.
                    val response = data as? FamilyHomeResponse
                    ViewUtils.setVisibleOrGone(
                        view?.findViewById<FamilySquareCardPanel>(LiveR.id.mCardPanel),
                        response != null
                    )
                    view?.findViewById<FamilySquareCardPanel>(LiveR.id.mCardPanel)?.bind(response)
                }

                // A failed request changes nothing, so the panel keeps whatever visibility it had
                // before.
                override fun onFail(msg: String?, code: Int, retryCount: Int) {
                    super.onFail(msg, code, retryCount)
                }
            })
        )
    }

    private fun createFamilyCallback(): CallbackAdapter {
        return object : CallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, code: Int, retryCount: Int) {
                super.onSuccess(data, msg, code, retryCount)
                // Responses with a non-zero code are ignored.
                if (code == 0) {
                    // For example, [0L] or an empty list leads to refresh, while [42L] sends 42 to
                    // the tabs. A payload that is not a list, or a first item that is not a Long,
                    // throws and is caught here.
                    try {
                        // A non-zero first id is forwarded to the tabs, otherwise the page reloads
                        ((data as List<*>).getOrNull(0) as Long?)?.takeIf { it != 0L }?.let {
                            dispatchFamilyId(it)
                        } ?: refresh()
                    } catch (t: Exception) {
                        t.printStackTrace()
                    }
                }
            }
        }
    }

    private fun dispatchFamilyId(familyId: Long) {
        // Chat room tabs are skipped, since only square tabs take a family id.
        fragments.forEach {
            (it as? FamilySquareFragment)?.setFamilyId(familyId)
        }
    }

    /**
     * Returns null when the index is out of range or the tab is not Refreshable, and refresh then
     * only reloads the family home.
     */
    private fun getCurrentFragment(): Refreshable? =
        fragments.getOrNull(selectedIndex) as? Refreshable

    private fun setTabSelectionBackground(
        tabLayout: XTabLayout?,
        @DrawableRes selectedResId: Int,
        @DrawableRes unselectedResId: Int
    ) {
        // Replaces any earlier callback. It runs for each tab with that tab's selection state.
        tabLayout?.tabStyleCallback = { isSelected, _, view, _, _ ->
            val titleView =
                view?.findViewById<TextView>(R.id.tv_tab_title)
            if (isSelected) {
                titleView?.setBackgroundResource(selectedResId)
            } else {
                titleView?.setBackgroundResource(unselectedResId)
            }
        }
    }

    private fun addChatRoomTab(type: Int, title: String, titleList: MutableList<String>) {
        fragments.add(FamilyChatRoomFragment.newInstance(type, this))
        titleList.add(title)
    }

    private fun addSquareTab(type: Int, title: String, titleList: MutableList<String>) {
        fragments.add(FamilySquareFragment.newInstance(type, this))
        titleList.add(title)
    }

    companion object {
        /**
         * Picks the layout using the same style flag that setupTabs checks, and attachLayoutRes
         * delegates here.
         */
        fun getLayoutRes(): Int {
            return if (FeatureFlags.isBdxyStyle()) {
                R.layout.comyuai_fragment_index_family_square_bdxy
            } else {
                R.layout.comyuai_fragment_index_family_square
            }
        }
    }
}
