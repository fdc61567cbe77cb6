/*
 * Shows the feed screen: a status bar spacer, buttons for writing a post and for notifications, a
 * notification-count badge, and a pager of feed tabs whose set and titles depend on feature flags.
 * The tabs are built only once, by setupTabs. Bdxy and Lele build them in initViews, and every
 * other style builds them on the first HomeMenuEvent with index 1. That event also reloads the
 * badge, calls scheduleDataLoad and refreshes the visible list page, which currentPage tracks. The
 * badge is also reloaded on every onResume.
 */
package zyxd.ycm.live.ui.main.dynamic

import app.chat.ui.ChatFragmentPagerAdapter
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.bootstrap.HomeDialogHelper
import app.callback.MoneyCallback
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.conversation.IMAgent
import com.jaltavel.baselibrary.bean.UserMoney
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import config.FeatureFlags
import config.UiStyle
import events.HomeMenuEvent
import chat.ui.ChatNavigator
import app.option.ViewUtils
import app.option.findView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.tab.MainTabTheme
import app.util.AppGlobals
import app.util.CounterStore
import app.util.StatusBarUtils
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.activity.DynamicNotifyActivity
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.ui.fragment.DynamicEnergyFragment
import zyxd.ycm.live.ui.main.TopTvWallFragment
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogUtil
import com.dravario.ku.R as AppR

class DynamicFragment : TopTvWallFragment() {
    /**
     * Kept up to date by the pager listener in setupTabs. Starts at 0, the first tab.
     */
    private var currentPage = 0
    /**
     * Screen Y of the TV-wall time row. It is measured after layout and passed to showTvRemind. It
     * stays 0 until that measurement runs.
     */
    private var timeParentY: Int = 0


    private fun setupTabs(isLaHei: Boolean) {
        // A non-empty list means the tabs are already built. This lets both initViews and the menu
        // event call setupTabs without adding pages or listeners twice.
        if (fragments.isNotEmpty()) return
        val tabNames = ArrayList<String>()
        if (FeatureFlags.isUiStyle(UiStyle.UI_HXL,UiStyle.UI_BDXY,UiStyle.UI_FJZNYA,UiStyle.UI_LELE,UiStyle.UI_SPYL)) {
            tabNames.add("推荐")
        } else {
            tabNames.add("热门")
        }
        if (FeatureFlags.isFollowMode()) {
            tabNames.add("关注")
        } else {
            tabNames.add("喜欢")
        }

        // 构建 Fragment 列表：热门/推荐 + 关注/喜欢 + (可选)话题 + (可选)正能量
        fragments.add(DynamicListFragment.FACTORY.newInstance(false))
        // Together with the line above, newInstance(false) becomes the first tab and
        // newInstance(true) the second. Pages and titles are added in the same order, so index n
        // of one list matches index n of the other.
        fragments.add(DynamicListFragment.FACTORY.newInstance(true))
        // Example: UI_HXL with no audit and isLaHei true gives four tabs: "推荐", "关注" or "喜欢",
        // "话题", "正能量".
        if (FeatureFlags.isUiStyle(UiStyle.UI_HXL,UiStyle.UI_SPYL,UiStyle.UI_BDXY,UiStyle.UI_LXYH)) {
            fragments.add(TopicFragment())
            tabNames.add("话题")
        }
        // The energy tab appears only when checkAppAudit returns false and isLaHei is true.
        if (!AppInit.getInstance().checkAppAudit() && isLaHei) {
            fragments.add(DynamicEnergyFragment.newInstance(2))
            tabNames.add("正能量")
        }

        val adapter = ChatFragmentPagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.mViewPager).let { viewPager ->
            viewPager.adapter = adapter
            // Keeps all pages alive, however many tabs were added (two to four).
            viewPager.offscreenPageLimit = fragments.size
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    currentPage = position
                }
            })
        }

        // All styling here is done before the titles are bound. Bdxy gets only the per-tab
        // background callback. Lele centres the tab bar and sets the indicator icon. Every other
        // style gets the indicator icon and the MainTabTheme theme.
        var mXTabLayout = findView<XTabLayout>(AppR.id.mXTabLayout)
        if (FeatureFlags.isBdxy()) {
            mXTabLayout?.tabStyleCallback = { isSelected, position, tabView, _, _ ->
                updateTabStyle(isSelected, position, tabView)
            }
        } else {
            if (FeatureFlags.isLele()) {
                // 获取 mXTabLayout 的布局参数
                val layoutParams = mXTabLayout?.layoutParams as? FrameLayout.LayoutParams
                // 设置为居中显示
                layoutParams?.apply {
                    gravity = Gravity.CENTER
                    marginStart = 0
                }
                // 改变 mXTabLayout 的布局参数
                mXTabLayout?.layoutParams = layoutParams
                // 设置 mXTabLayout 的指示器图标
                mXTabLayout?.setIndicatorIcon(MainTabTheme.tabIndicatorIcon)
            }else{
                mXTabLayout?.setIndicatorIcon(MainTabTheme.tabIndicatorIcon)
                MainTabTheme.applyTabTheme(mXTabLayout)
            }
        }
        mXTabLayout?.setupWithViewPager(
            requireView().findViewById(R.id.mViewPager),
            tabNames
        )
    }


    /**
     * Same behaviour as in the relationship screen: selected titles get no background and
     * unselected ones get the unselected-tab drawable.
     */
    private fun updateTabStyle(isSelected: Boolean, position: Int, tabView: View?) {
        val mTvTabTitle = tabView?.findViewById<TextView>(AppR.id.tv_tab_title)
        val backgroundResId = if (isSelected) {
            0
        } else {
            AppR.drawable.comyuai_bg_main_tab_unselected_ui12
        }
        mTvTabTitle?.setBackgroundResource(backgroundResId)
    }

    /**
     * Shared by the writeDynamicIv and sendDynamicIv buttons, so both log the same click event
     * before opening SendActivity.
     */
    private fun openSendDynamic() {
        AppUtil.trackEvent(context, "click_SendMoments_InMomentsTab")
        startActivity(Intent(context, SendActivity::class.java))
    }

    override fun initViews(view: View) {
        StatusBarUtils.applyStatusBarPadding(findView<View>(AppR.id.stateBar))
        CounterStore.reset("key_time_dynamic_tv_wall")

        findView<View>(AppR.id.topViewBack)?.setOnClickListener { activity?.finish() }
        requireView().findViewById<SVGAImageView>(R.id.writeDynamicIv)?.setOnClickListener { openSendDynamic() }
        val sendDynamicIv = findView<View>(AppR.id.sendDynamicIv)
        ChatNavigator.applyPressEffect(sendDynamicIv)
        sendDynamicIv?.setOnClickListener { openSendDynamic() }

        // For UI_LXLLA the send button is resized in place to a 48dp square.
        if (FeatureFlags.isUiStyle(UiStyle.UI_LXLLA)) {
            val topicSize = ViewUtils.dpToInt(48)
            sendDynamicIv?.layoutParams?.height = topicSize
            sendDynamicIv?.layoutParams?.width = topicSize
        }

        requireView().findViewById<RoundLinearLayout>(R.id.homeFraUserTvWallTimeParent)?.setOnClickListener {
            DialogUtil.showTvRemind(activity, timeParentY)
        }

        // Posting defers the measurement until after layout, so getLocationOnScreen returns the
        // placed position. If the view is gone by then, location stays {0, 0} and timeParentY
        // becomes 0.
        requireView().findViewById<RoundLinearLayout>(R.id.homeFraUserTvWallTimeParent)?.post(object : Runnable {
            override fun run() {
                val location = IntArray(2)
                this@DynamicFragment.view?.findViewById<View>(R.id.homeFraUserTvWallTimeParent)?.getLocationOnScreen(location)
                timeParentY = location[1]
            }
        })

        requireView().findViewById<ImageView>(R.id.informIv)?.setOnClickListener {
            // The notification is marked read before the notification screen opens.
            IMAgent.setRead("dynamic_tips", 4)
            activity?.let {
                val intent = Intent(it, DynamicNotifyActivity::class.java)
                it.startActivity(intent)
            }
        }
        if (FeatureFlags.isPlainBackground() || FeatureFlags.isLele()) {
            requireView().findViewById<ImageView>(R.id.topBackgroundIv)?.setBackgroundColor(Color.WHITE)
        } else {
            requireView().findViewById<ImageView>(R.id.topBackgroundIv)?.setImageResource(MainTabTheme.dynamicBackgroundImage)
        }
        //写动态特效
        FeatureFlags.playSvgAnimation(requireView().findViewById<SVGAImageView>(R.id.writeDynamicIv))

        // 如果是bdxy的话，直接setupTabs
        if (FeatureFlags.isBdxy()) {
            // If both Bdxy and Lele were true, the second setupTabs call would return at the
            // guard.
            setupTabs(AppGlobals.isLaHei)
        }

        // 如果是LELE的话，也直接setupTabs
        if (FeatureFlags.isLele()) {
            setupTabs(AppGlobals.isLaHei)
        }
    }

    /**
     * The first matching branch wins, so order matters. For example, a UI_HXL build gets the ui12
     * layout even if isBdxy is also true. Anything unmatched gets ui9.
     */
    override fun attachLayoutRes(): Int {
        return if (FeatureFlags.isUiStyle(UiStyle.UI_HXL)) {
            AppR.layout.comyuai_fragment_dynamic_index_ui12
        } else if (FeatureFlags.isUiStyle(UiStyle.UI_FJSL)) {
            AppR.layout.comyuai_fragment_dynamic_index_ui10
        } else if (FeatureFlags.isUiStyle(UiStyle.UI_MEIAI)) {
            AppR.layout.comyuai_fragment_dynamic_index_uimeiai
        } else if (FeatureFlags.isUiStyle(UiStyle.UI_MY)) {
            AppR.layout.comyuai_fragment_dynamic_index_ui11
        } else if (FeatureFlags.isUiStyle(UiStyle.UI_SPYL)) {
            AppR.layout.comyuai_fragment_dynamic_index_uispyl
        } else if (FeatureFlags.isBdxy()) {
            AppR.layout.comyuai_fragment_dynamic_index_ui_bdxy
        } else if (FeatureFlags.isFjcl()) {
            AppR.layout.comyuai_fragment_dynamic_index_ui_fjcl
        } else if (FeatureFlags.isUiStyle(UiStyle.UI_AXY,UiStyle.UI_LXLLA,UiStyle.UI_FJJY)) {
            AppR.layout.comyuai_fragment_dynamic_index_uiaxy
        } else if (FeatureFlags.isFjznya()) {
            AppR.layout.comyuai_fragment_dynamic_index_ui_fjznya
        } else if (FeatureFlags.isLele()) {
            AppR.layout.comyuai_fragment_dynamic_index_ui_lele
        } else {
            AppR.layout.comyuai_fragment_dynamic_index_ui9
        }
    }

    /**
     * Runs on the main thread because it touches views. Styles other than Bdxy build their tabs
     * here on the first matching event, and later events hit the guard. Lele also calls setupTabs
     * here, but it returns at the guard because its tabs were built in initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        if (event.index == 1) {
            if (!FeatureFlags.isBdxy()) {
                setupTabs(AppGlobals.isLaHei)
            }

            HomeDialogHelper.showAppAuditDialog(activity)
            loadMoneyInfo()
            scheduleDataLoad()
            (fragments.getOrNull(currentPage) as? DynamicListFragment)?.refresh(event.forceRefresh)
        }
    }

    /**
     * Skipped entirely for the no-inform style. The callback uses the nullable view, so it does
     * nothing if the view was destroyed before the result arrived.
     */
    private fun loadMoneyInfo() {
        if (!FeatureFlags.isNoInformStyle()) {
            BusinessHelper.loadMoneyData(object : MoneyCallback {
                override fun onResult(money: UserMoney) {
                    // The badge sums m, n and o. For example, 60 + 30 + 15 = 105 shows "99+", a
                    // total of 7 shows "7", and a total of 0 hides the badge.
                    val totalCount = money.m + money.n + money.o
                    val countStr = if (totalCount > 99L) "99+" else totalCount.toString()
                    view?.findViewById<TextView>(R.id.informCountTv)?.text = countStr
                    ViewUtils.setVisibleOrGone(view?.findViewById(R.id.informCountTv),
                        totalCount > 0
                    )
                }
            })
        }
    }

    /**
     * The badge is refreshed on every resume, such as on returning from the notification screen.
     */
    override fun onResume() {
        super.onResume()
        loadMoneyInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
