/*
 * Hosts the main screen: a pager of five fragments switched by a custom bottom bar, plus event-bus
 * handlers, resume-time checks and process exit. onCreate sets the layout and calls initViews,
 * which runs login-time setup in init, builds fragments and tab views in one shared order, wires
 * pager and bar, then sets one bar child's visibility through refreshBottomNav. Tabs keep fixed
 * ids 0 to 4 while pager pages follow insertion order, so indexOfTab turns an id into a page. Each
 * resume re-checks chat intents, pending offline push messages and an ongoing call whose screen is
 * not shown.
 */
package zyxd.ycm.live.ui.main

import app.event.ClickEvent
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.api.MyLocationReporter
import app.bootstrap.AppResumeHelper
import app.bootstrap.ConversationHelper
import app.bootstrap.HomeDialogHelper
import app.bootstrap.ScrollLayoutHelper
import app.bootstrap.ServerDomainManager
import app.chat.ui.ChatFragmentPagerAdapter
import app.dialog.SvgaLoadingDialog
import app.option.None
import app.option.consume
import app.option.Some
import app.option.hide
import app.option.postDelayed
import app.option.postOnIo
import app.option.setVisible
import app.ui.tab.MainTabTheme
import app.util.AnalyticsTracker
import app.util.AppForegroundTracker
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.FamilyCache
import app.util.LocalStore
import app.util.LogUtil
import app.util.SvgaUtils
import app.util.UserSession
import chatsupport.ChatHelper
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.mars.xlog.Log
import com.jaltavel.baselibrary.bean.LogReportEvent
import com.jaltavel.baselibrary.bean.RestartAppEvent
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.event.ChatPageEventRes
import com.jaltavel.baselibrary.event.DismissDialogEvent
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent
import com.jaltavel.baselibrary.event.OnResumeEvent
import com.jaltavel.baselibrary.event.PageEvent
import com.jaltavel.baselibrary.event.PageEventType
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.SimpleRequestCallback
import com.jaltavel.baselibrary.widget.CustomViewPager
import com.dravario.ku.R as YuhjR
import app.bootstrap.CommentDraftHolder
import events.HomeMenuEvent
import events.TotalUnreadCountEvent
import config.FeatureFlags
import config.UiStyle
import navigation.BtmNavViewListener
import offlinepush.OfflineMessageParser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.register.RegisterCheck
import app.util.AppExit
import zyxd.fish.chat.data.bean.CydevexBuyStarClickEvent
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.ui.activity.ActivityCall
import zyxd.ycm.live.ui.activity.AnswerActivity
import zyxd.ycm.live.ui.main.chat.ChatFragment
import zyxd.ycm.live.ui.main.dynamic.DynamicFragment
import zyxd.ycm.live.ui.main.dynamic.FindListIndexFragment
import zyxd.ycm.live.ui.main.dynamic.SquareFragment
import zyxd.ycm.live.ui.main.home.MainFragment
import zyxd.ycm.live.ui.main.home.MainFragmentUi12
import zyxd.ycm.live.ui.main.mine.MineFragment
import zyxd.ycm.live.ui.main.video.EntertainmentFragment
import zyxd.ycm.live.ui.main.video.FindFragment
import zyxd.ycm.live.ui.main.video.VideoIndexFragment
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavItemView
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavLayout
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.LogReportHelper
import zyxd.ycm.live.utils.TaskInit
import zyxd.ycm.live.utils.Utils
import kotlin.system.exitProcess

/**
 * 主页面
 */
class MainActivity : BasePage(), BtmNavViewListener {

    /**
     * Time of the last accepted back press, used by onBackPressed to drop presses within 500 ms;
     * it starts at 0, so the first press is always accepted.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Only one dialog is kept: showLoadingDialog dismisses this one before creating the next, and
     * hideLoadingDialog dismisses it.
     */
    private var loadingDialog: SvgaLoadingDialog? = null // 保存加载对话框实例
    private val logReportHelper by lazy { LogReportHelper(this) }
    private val conversationHelper = ConversationHelper()
    private val chatHelper by lazy { ChatHelper(this) }
    /**
     * Keyed by tab id, but iterated in insertion order, which matches the order of fragments, so
     * an entry's position is its pager page.
     */
    private val tabViews: LinkedHashMap<Int, BtmNavItemView> = LinkedHashMap()
    private val fragments: ArrayList<Fragment> = ArrayList()
    private val navStyleProvider = MainTabTheme()
    /**
     * Visibility of the bar child seen on the previous refreshBottomNav; a change from it triggers
     * AppInit's init.
     */
    private var navVisible = false
    /**
     * Started in init and stopped in onDestroy.
     */
    val homeConfigHelper = MyLocationReporter()

    /**
     * 处理未读事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTotalUnreadCountEvent(unreadCountEvent: TotalUnreadCountEvent) {
        // 3 is the id the chat tab is registered under in addChatTab.
        findViewById<BtmNavLayout>(R.id.btmNavLayout)?.updateItemUnread(3, unreadCountEvent.count())

    }

    /**
     * 处理事件
     * @param event GoToHomeIndexEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToHomeIndexEvent(event: GoToHomeIndexEvent) {
        findViewById<BtmNavLayout>(R.id.btmNavLayout)?.setSelect(event.getIndex())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCydevexBuyErrorEvent(event: CydevexBuyStarClickEvent) {
        chatHelper.showBuyStarDialog(event.isClick())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResumeEvent(event: OnResumeEvent) {
        AppForegroundTracker.markResumed()
        // Acts on whatever activity is currently on top, which need not be this one.
        AppUtil.restartAnswerActivity(ActivityUtils.getTopActivity())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        conversationHelper.dismissDialogs()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogReport(reportEvent: LogReportEvent) {
        logReportHelper.loadLogFileUpload(reportEvent.getDay(), false)
    }

    /**
     * 初始化底部
     */
    fun initViews() {
        // init runs first and starts requestHomeData, whose success callback refreshes the bar
        // later; initTabs must fill fragments before the adapter and page limit below read them.
        init()
        initTabs()
        val adapter = ChatFragmentPagerAdapter(this@MainActivity.supportFragmentManager, fragments)
        // A limit equal to the fragment count (five) keeps every page alive instead of recreating
        // it on tab switches.
        findViewById<CustomViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
        findViewById<CustomViewPager>(R.id.mViewPager).adapter = adapter
        findViewById<BtmNavLayout>(R.id.btmNavLayout).setItems(tabViews, 0)
        findViewById<BtmNavLayout>(R.id.btmNavLayout).setBtmNavViewListener(this)
        findViewById<BtmNavLayout>(R.id.btmNavLayout)?.setBackgroundColor(navStyleProvider.topBarColor)
        findViewById<ImageView>(R.id.topIv)?.setImageResource(navStyleProvider.topBackgroundImage)
        findViewById<ConstraintLayout>(R.id.mainRootLayout)?.setBackgroundColor(navStyleProvider.tabBarColor)
        ServerDomainManager.getInstance().reset(this)
        //关闭注册登录界面
        val finishLoginPage = PageEvent()
        finishLoginPage.setEventType(PageEventType.FINISH_LOGIN_PAGE)
        EventBus.getDefault().post(finishLoginPage)
        val finishPhonePage = PageEvent()
        finishPhonePage.setEventType(PageEventType.FINISH_PHONE_PAGE)
        EventBus.getDefault().post(finishPhonePage)
        // First pass with cached values; it runs again when the home config request succeeds.
        refreshBottomNav()
    }

    private fun initTabs() {
        addMainTab()
        // These styles put the video tab before the dynamic tab; the ids stay 2 and 1, only the
        // pager order changes, e.g. pages become ids 0, 2, 1, 3, 4.
        if (FeatureFlags.isAnyOf(UiStyle.UI_MY, UiStyle.UI_LXYH, UiStyle.UI_BDXY)) {
            addVideoTab()
            addDynamicTab()
        } else {
            addDynamicTab()
            addVideoTab()
        }
        addChatTab()
        addMineTab()
    }

    private fun addMainTab() {
        val mainFragment = if (FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_SPYL)) {
            MainFragmentUi12()
        } else {
            MainFragment()
        }
        fragments.add(mainFragment)
        tabViews[0] = BtmNavItemView(this, 0, navStyleProvider.title, null, navStyleProvider.homeCheckedIcon, navStyleProvider.homeUncheckedIcon, navStyleProvider.homeTabIcon, false, navStyleProvider.selectedTextColor, navStyleProvider.unselectedTextColor)
    }

    private fun addVideoTab() {
        val isMy = FeatureFlags.isAutoPlayDisabled()
        // Branches are tried in order, so the three styles get FindFragment even when square mode
        // is on.
        val videoFragment = when {
            FeatureFlags.isAnyOf(UiStyle.UI_MY, UiStyle.UI_FJSL, UiStyle.UI_SPYL) -> FindFragment()
            // This branch is reached only in square mode, so the second argument is always false
            // here.
            FeatureFlags.isSquareMode() -> VideoIndexFragment(isMy.not(), FeatureFlags.isSquareMode().not())
            else -> EntertainmentFragment()
        }
        fragments.add(videoFragment)
        // Video tab uses id 2; only this tab passes the square-mode flag to its view.
        tabViews[2] = BtmNavItemView(this, 2, navStyleProvider.tabLabel, null, navStyleProvider.videoCheckedIcon, navStyleProvider.videoUncheckedIcon, navStyleProvider.videoTabIcon, FeatureFlags.isSquareMode(), navStyleProvider.selectedTextColor, navStyleProvider.unselectedTextColor)
    }

    private fun addDynamicTab() {
        val dynamicFragment = when {
            // Square mode wins over find-list mode when both are on.
            FeatureFlags.isSquareMode() -> SquareFragment()
            FeatureFlags.isFindListMode() -> FindListIndexFragment()
            else -> DynamicFragment()
        }
        fragments.add(dynamicFragment)
        tabViews[1] = BtmNavItemView(this, 1, navStyleProvider.discoverTitle, null, navStyleProvider.dynamicCheckedIcon, navStyleProvider.dynamicUncheckedIcon, navStyleProvider.dynamicTabIcon, false, navStyleProvider.selectedTextColor, navStyleProvider.unselectedTextColor)
    }

    private fun addChatTab() {
        fragments.add(ChatFragment())
        tabViews[3] = BtmNavItemView(this, 3, navStyleProvider.messageTitle, null, navStyleProvider.chatCheckedIcon, navStyleProvider.chatUncheckedIcon, navStyleProvider.chatTabIcon, false, navStyleProvider.selectedTextColor, navStyleProvider.unselectedTextColor)
    }

    private fun addMineTab() {
        fragments.add(MineFragment())
        tabViews[4] = BtmNavItemView(this, 4, navStyleProvider.mineTitle, null, navStyleProvider.mineCheckedIcon, navStyleProvider.mineUncheckedIcon, navStyleProvider.mineTabIcon, false, navStyleProvider.selectedTextColor, navStyleProvider.unselectedTextColor)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestartAppEvent(event: RestartAppEvent) {
        AppUtil.restartApp2(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatPageEvent(res: ChatPageEventRes?) {
        conversationHelper.onChatPageEvent(res)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each step below must be fine to repeat.
        HomeDialogHelper.showPushPermissionDialog(this)
        AppResumeHelper.onResume(this)
        setScreenScrollEnabled(true)
        // A chat intent that brought the app forward opens its chat page.
        if (CommonUtil.isChatIntent(intent)) {
            AppUtil.startChatActivity(intent)
        }
        // The state reset runs on the IO thread, not the main thread.
        postOnIo(ResetAppStateAction)
        checkOfflineMessage()
        restoreCallScreenIfNeeded(this)
    }

    /**
     * The empty body skips the superclass, so nothing is written to outState and fragment state is
     * not saved for recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews looks up its views.
        setContentView(YuhjR.layout.comyuai_main_activity)
        initViews()
    }

    override fun onBackPressed() {
        // 防止短时间内重复触发
        if (System.currentTimeMillis() - lastBackPressTime > 500) {
            lastBackPressTime = System.currentTimeMillis()
            // Back never finishes the activity by itself; retentionUser decides, and its callback
            // ends the whole process.
            Utils.retentionUser(this) { haltProcess(it) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what init and the helpers hold; homeConfigHelper was started in init.
        conversationHelper.release()
        homeConfigHelper.stop()
        SvgaUtils.release()
    }

    /**
     * 初始化
     */
    private fun init() {
        BusinessHelper.appChatBubbleResDownload()
        CacheData.activityQiXiShow = false
        AnalyticsTracker.signInProfile()
        // 首页事件
        val hashMap = HashMap<String, Any>()
        // Home-page load event carries the login type name and the gender chosen at registration.
        hashMap["loginType"] = AnalyticsTracker.getLoginTypeName(CacheData.loginType)
        hashMap["gender"] = RegisterCheck.gender
        AnalyticsTracker.trackEventWithProperties(ClickEvent.Load_HomePage, hashMap)
        // Startup upload uses day 0 and true, whereas the LogReportEvent path passes the event's
        // day and false.
        logReportHelper.loadLogFileUpload(0, true)
        // Session and local login flags are set here, before requestHomeData checks
        // UserSession.isLoggedIn.
        UserSession.setLoggedIn(true)
        CommentDraftHolder.attach(this)
        CacheData.login = true
        LocalStore.setLoginFlag(true)
        CommonUtil.initPush(this)
        TaskInit().init()
        homeConfigHelper.start()
        requestHomeData()
    }

    private fun setScreenScrollEnabled(enabled: Boolean) {
        // Does nothing when the layout has no screenScroll view.
        val screenScroll = findViewById<HorizontalScrollView>(YuhjR.id.screenScroll) ?: return
        if (enabled) {
            // Enabling happens only while the current page index is 1 or 3; disabling is
            // unconditional.
            if (AppGlobals.currentTabIndex == 1 || AppGlobals.currentTabIndex == 3) {
                ScrollLayoutHelper.setScrollEnabled(this, screenScroll, true)
            }
        } else {
            ScrollLayoutHelper.setScrollEnabled(this, screenScroll, false)
        }
    }

    private fun restoreCallScreenIfNeeded(activity: Activity) {
        // Acts only while a call is active and its screen is not marked as shown.
        if (IMAgent.isCalling && !AppGlobals.callScreenShown) {//如果正在通话,刚退出到后台, 在此处理  通话界面不存在的情况
            LogUtil.log("MainActivity_校验重启通话界面 type：" + AppGlobals.callType)
            val callType = AppGlobals.callType
            // callType 2 reopens the answer screen and 1 the outgoing call screen; it is reset to
            // 0 first so a later resume does not reopen it, and other values start nothing.
            if (callType == 2) {//如果是被叫
                AppGlobals.callType = 0
                LogUtil.log("MainActivity_校验重启通话界面 answer")
                activity.startActivity(Intent(activity, AnswerActivity::class.java))
            } else if (callType == 1) {//主叫
                AppGlobals.callType = 0
                LogUtil.log("MainActivity_校验重启通话界面 call")
                activity.startActivity(Intent(activity, ActivityCall::class.java))
            }
        }
    }

    private fun requestHomeData() {
        // A successful home config refresh re-evaluates the bar child's visibility.
        HomeInit.getInstance().updateHomeConfig(object : SimpleRequestCallback() {
            override fun onSuccess(o: Any?, msg: String?, code: Int, failNum: Int) {
                this@MainActivity.refreshBottomNav()
            }
        })
        // The returned request is handed to addDisposable.
        addDisposable(RequestManagerNew.familyGroupSetting(UserIdReq(CacheData.mUserId), FamilyGroupSettingCallback()))
        if (UserSession.isLoggedIn()) {
            FindPresenter().getBeautyConfig(this, BeautyConfigCallback())
        }
    }

    private fun checkOfflineMessage() {
        try {
            // A message stored in BusinessHelper is preferred; the launch intent is parsed only
            // when none is stored.
            val offlineMessageBean = BusinessHelper.getMessageBean() ?: OfflineMessageParser.parseIntent(intent)
            if (offlineMessageBean != null) {
                val contentHrefList = offlineMessageBean.getContentHrefList()
                // With hrefs, the first href opens after 200 ms; without hrefs, non-call messages
                // open a chat and call messages are ignored. Exceptions are printed and swallowed.
                if (contentHrefList != null && contentHrefList.isNotEmpty()) {
                    postDelayed(200, OfflineMessageCallAction(offlineMessageBean))
                } else if (!offlineMessageBean.isCall()) {
                    postDelayed(200, OfflineMessageNotifyAction(offlineMessageBean))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshBottomNav() {
        val isAudit = AppInit.getInstance().checkAppAudit()
        // Uses the MainTabTheme companion's settings, not the navStyleProvider instance.
        val config = MainTabTheme
        val showFindTab = config.tabGravityMode
        // The child at index tabGravityMode is the one shown or hidden; it is null if the bar or
        // child is missing.
        val mineTabContainer = findViewById<BtmNavLayout>(R.id.btmNavLayout)?.getChildAt(showFindTab)
        // Special theme: hidden in audit, else shown exactly when CacheData.showFamily is set.
        val handledByTheme = if (config.isSpecialTheme) {
            if (isAudit) mineTabContainer.hide() else mineTabContainer.setVisible(CacheData.showFamily)
            Some(Unit)
        } else {
            None
        }
        when (handledByTheme) {
            is Some<*> -> handledByTheme.consume()
            // Other themes: shown when not in audit and either home video or family is enabled,
            // e.g. no audit, isHomeVideoShow false, showFamily true gives visible.
            None -> {
                val showHomeTab = FamilyCache.isHomeVideoShow()
                mineTabContainer.setVisible((isAudit.not() && (showHomeTab || CacheData.showFamily)))
            }
        }
        // A missing child counts as hidden; init runs only when visibility flips, and since
        // navVisible starts false, the first visible result triggers it.
        val visibleNow = mineTabContainer?.let { it.visibility == View.VISIBLE } ?: false
        if (visibleNow != navVisible) AppInit.getInstance().init()
        navVisible = visibleNow
    }

    private fun indexOfTab(tabId: Int): Int {
        // indexOfFirst gives -1 for an unknown id, which is raised to page 0; in the order 0, 2,
        // 1, 3, 4, id 1 maps to page 2.
        return tabViews.entries.indexOfFirst { it.key == tabId }.coerceAtLeast(0)
    }

    override fun onNavSelected(position: Int) {
        val pos = indexOfTab(position)
        // The pager and AppGlobals.currentTabIndex take the page index, while dispatchTabChange
        // and the colour check below take the tab id.
        findViewById<CustomViewPager>(R.id.mViewPager)?.currentItem = pos
        AppGlobals.tabChanged = true
        AppGlobals.currentTabIndex = pos
        dispatchTabChange(position, false)
        refreshBottomNav()
        // For UI_MEIAI, tab id 1 gets a white background and every other tab the theme colour.
        if (FeatureFlags.isAnyOf(UiStyle.UI_MEIAI)) {
            if (position == 1) {
                findViewById<ConstraintLayout>(R.id.mainRootLayout)?.setBackgroundColor(Color.WHITE)
            } else {
                findViewById<ConstraintLayout>(R.id.mainRootLayout)?.setBackgroundColor(navStyleProvider.tabBarColor)
            }
        }
    }

    private fun dispatchTabChange(position: Int, notifyFragment: Boolean) {
        // notifyFragment is false for a new selection and true for a reselection.
        EventBus.getDefault().post(HomeMenuEvent(position, notifyFragment))
        // Tab ids 1 and 3 switch scrolling off; onResume turns it back on only for pages 1 and 3.
        if (position == 1 || position == 3) setScreenScrollEnabled(false)
        if (FeatureFlags.isSquareMode()) {
            // With five fragments this gives 3: selecting tab id 3 shows that item's menu, and any
            // other tab reloads its unread mark.
            val target = fragments.size - 2
            if (position == 3) {
                findViewById<BtmNavLayout>(R.id.btmNavLayout)?.showItemMenu(target)
            } else {
                findViewById<BtmNavLayout>(R.id.btmNavLayout)?.loadItemUnread(target)
            }
        }
    }

    override fun onNavReselected(position: Int) {
        // Reselection leaves the pager and bar visibility alone and only re-dispatches with
        // notifyFragment true.
        dispatchTabChange(position, true)
    }

    /**
     * 显示全局加载对话框
     */
    fun showLoadingDialog() {
        try {
            // The dialog is built on the top activity, which may be another screen; errors are
            // printed and ignored.
            val activity = ActivityUtils.getTopActivity()
            loadingDialog?.dismiss()
            loadingDialog = SvgaLoadingDialog(activity)
            loadingDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏全局加载对话框
     */
    fun hideLoadingDialog() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Closes the xlog appender, runs AppExit cleanup and recycles the IM agent, then exits
         * with code 0.
         */
        private fun haltProcess(status: Int) {
            Log.appenderClose()
            AppExit.cleanup()
            IMAgent.recycle()
            exitProcess(0)
        }
    }
}
