/*
 * Shows one tab of the conversation list: it picks a layout by feature flag, binds a RecyclerView
 * to ConversationFraAdapter, and hands paging, inserts, removals and redraws to
 * ConversationDataHelper. Pull-to-refresh, load-more, scroll-idle and EventBus events on the main
 * thread drive that helper. Most list handlers first check isCurrentTab, which compares
 * ChatMessageFragment.selectedIndex with tabType. Most popup handlers return unless pageType is 1.
 * A timer event reads a CounterStore counter to run periodic refresh, empty-list retry and
 * entrance checks. Dialog fields keep one instance per kind, and propQueue lines up prop dialogs
 * so they show one after another.
 */
package zyxd.ycm.live.ui.fragment

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequests
import app.api.CallbackAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.tencent.imsdk.conversation.ConversationDataHelper
import com.tencent.imsdk.conversation.ConversationFraAdapter
import com.tencent.imsdk.conversation.ConversationLoader
import com.tencent.imsdk.conversation.IMAgentManager
import com.tencent.imsdk.conversation.IMConversation
import com.tencent.imsdk.v2.MessageUtils
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.AppResLoad
import com.jaltavel.baselibrary.bean.CommonProp
import com.jaltavel.baselibrary.bean.CommonPropBody
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FamilyExitRequest
import com.jaltavel.baselibrary.bean.FloatingScreen
import com.jaltavel.baselibrary.bean.GetMedal
import com.jaltavel.baselibrary.bean.GetMedalBean
import com.jaltavel.baselibrary.bean.GlobalPopupWindowMessage
import com.jaltavel.baselibrary.bean.IntimacyWarmUpMessage
import com.jaltavel.baselibrary.bean.LevCharmLevUpgrade
import com.jaltavel.baselibrary.bean.PushButtonRequest
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.TaskRedPacket
import com.jaltavel.baselibrary.bean.VideoMatchBean
import com.jaltavel.baselibrary.bean.VideoMatchCancel
import com.jaltavel.baselibrary.callback.CallbackLong
import com.jaltavel.baselibrary.event.OutChat
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.widget.round.RoundTextView
import config.FeatureFlags
import config.UiStyle
import app.refresh.RefreshCallback
import app.dialog2.IntimacyUpDialog
import app.dialog2.LevelUpDialog
import app.dialog2.MedalSuccessDialog
import app.dialog2.PropGainDialog
import app.download.DownloadManager
import app.event.ConversationCheckEvent
import app.event.ConversationEvent
import app.event.ConversationLoadMoreEvent
import app.event.ConversationNotifyEvent
import app.event.ConversationReloadEvent
import events.HomeMenuEvent
import app.event.PinEvent
import app.event.PinnedEvent
import app.event.RequestPkgInfoEvent
import app.event.UpdateFamilyEvent
import app.option.findViewOrNull
import app.option.initRefreshLayout
import app.option.postDelayed
import app.option.runOnMain
import app.option.ViewUtils
import app.option.setVisible
import chat.ui.ChatNavigator
import zyxd.ycm.live.utils.DialogHelper
import kotlinx.android.synthetic.main.comyuai_fragment_conversation.*
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.chat.ui.FamilyApplyListener
import app.net.CallInviteDialog
import loader.FloatingScreenHelper
import loader.GroupLoader
import app.bootstrap.ChatEntranceHelper
import manager.ChatExitHandler
import app.bootstrap.ImHeartbeatManager
import app.bootstrap.VipDialogManager
import app.chat.MessageSender
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import refresh.ConversationRefreshGate
import app.util.AnalyticsTracker
import app.util.AppGlobals
import app.util.ClickThrottle
import app.util.CommonUtil
import app.util.CounterStore
import app.util.FamilyCache
import app.util.LogUtil
import app.util.ToastUtil
import app.util.UserSession
import conversation.model.ConversationModel
import zyxd.fish.chat.data.bean.DeleteConversation
import zyxd.fish.chat.data.bean.MsgSendCloakingEvent
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.fish.chat.data.bean.SystemMessageUpdateEvent
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.ui.activity.DynamicNotifyActivity
import zyxd.ycm.live.ui.activity.VisiterActivity
import zyxd.ycm.live.ui.main.chat.CallListActivity
import zyxd.ycm.live.ui.main.chat.ChatMessageFragment
import zyxd.ycm.live.ui.view.OpenPushView
import zyxd.ycm.live.ui.view.RewardSuccessDialog
import zyxd.ycm.live.ui.view.UserInfoProgressView
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SettingUtil
import java.util.concurrent.LinkedBlockingQueue

/**
 * 首页消息tab页
 * 联系人页面
 */
class ConversationFragment(
    private val tabType: Int = 0,
    private val pageType: Int = 1,
) : BaseSimpleFragment(), RefreshCallback, FamilyApplyListener, View.OnClickListener {

    /**
     * Log tag used when a task reward is received.
     */
    private val tag = "ConversationFragment"

    /**
     * Created eagerly with this fragment, tabType and pageType; nearly all list work here goes
     * through it, and onDestroyView releases it.
     */
    private val dataHelper = ConversationDataHelper(this, tabType, pageType)
    private val viewHelper = ChatEntranceHelper()
    /**
     * Lazy because a fragment's activity is null until it is attached; the first access happens in
     * initViews, when the adapter is set on the list.
     */
    private val conversationAdapter by lazy { ConversationFraAdapter(activity, 1) }
    /**
     * Used for loading rows by id in refreshByIds and for requestList when the home menu selects
     * index 3.
     */
    private val groupLoader by lazy { GroupLoader(activity, this) }
    /**
     * Recomputed on every scroll-state change from the first visible position.
     */
    private var atTop = true // false:不在顶部，true:在顶部，页面默认滚动顶部
    /**
     * True whenever the scroll state is anything other than idle.
     */
    var scrolling = false // 是否正在滚动,初始false,没有滚动
    /**
     * Never reset, so retryLoadIfEmpty reloads at most six times in this fragment's life, for
     * counts 0 through 5.
     */
    private var retryCount = 0 // 用于空页面自动请求最近联系人
    private var taskRedPacketDialog: RewardSuccessDialog? = null
    private var intimacyDialog: IntimacyUpDialog? = null
    private var propDialog: PropGainDialog? = null
    private var levelUpDialog: LevelUpDialog? = null
    /**
     * Limits the timed family and activity-entrance checks in onTimeEvent to the first two
     * qualifying ticks.
     */
    private var activityCheckCount = 0
    /**
     * Running sum of vertical scroll deltas, reset only by scrollToTop; for example, scrolling
     * down 120 px and then up 40 px reports 80.
     */
    private var scrollOffset = 0L
    private var scrollCallback: CallbackLong? = null
    /**
     * Keeps the last LiveData from loadPushNotice so checkTopTips can remove its observers before
     * observing a new one; without this, every resume would stack another observer.
     */
    private var pushNoticeData: LiveData<*>? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this).
     */
    val viewModel by lazy { ViewModelProvider(this).get(ConversationModel::class.java) }
    private val dailyRewardPresenter = DailyRewardPresenter() // 任务奖励
    private val timeReporter = ImHeartbeatManager()
    /**
     * Unbounded queue, so put never blocks; showNextPropDialog takes one body at a time.
     */
    private var propQueue: LinkedBlockingQueue<CommonPropBody> = LinkedBlockingQueue()
    private val floatingScreenHelper = FloatingScreenHelper()
    private val videoMatchHelper = CallInviteDialog()

    /**
     * The first matching flag wins, so a build that matches both the bdxy check and a later check
     * gets the bdxy layout.
     */
    override fun attachLayoutRes(): Int {
        return if (FeatureFlags.isBdxyUi() || FeatureFlags.isUiStyle(UiStyle.UI_MEIAI)) {
            R.layout.comyuai_fragment_conversation_bdxy
        } else if (FeatureFlags.isFjclUi()) {
            R.layout.comyuai_fragment_conversation_fjcl
        } else if (FeatureFlags.isFjznyaUi()) {
            R.layout.comyuai_fragment_conversation_fjznya
        } else if (FeatureFlags.isLeleUi()) {
            R.layout.comyuai_fragment_conversation_lele
        } else {
            R.layout.comyuai_fragment_conversation
        }
    }

    override fun initViews(view: View) {
        dailyRewardPresenter.attachView(this)
        // The counter key registered here is the one onTimeEvent reads; the counter is stopped
        // again in onDestroyView.
        CounterStore.start()
        CounterStore.addKey("event_key_conversation_refresh")
        // Pull-to-refresh resets paging and loads the first page, while load-more asks for the
        // next page without a reset.
        initRefreshLayout({
            loadFirstPage()
        }, {
            dataHelper.loadDataPage()
        })
        // Requested on each view creation; the result is cached and its resources are downloaded.
        loadAppResources() // 请求资源配置
        viewHelper.applyEntranceMode(view)
        viewHelper.bindStartPush(view) //点击开启消息推送
        viewHelper.loadBanner(view) // banner
        ViewUtils.setDebouncedClick(findViewOrNull(R.id.dynamicMsgView), this)
        ViewUtils.setDebouncedClick(findViewOrNull(R.id.callMsgView), this)
        ViewUtils.setDebouncedClick(findViewOrNull(R.id.strangerMsgView), this)

        mRecyclerView.apply {
            // A zero change duration disables the change animation, so rows updated in place do
            // not cross-fade.
            itemAnimator = DefaultItemAnimator().apply { changeDuration = 0 }
            layoutManager = GridLayoutFactory.createLinear(context) // 设置布局管理器
            adapter = conversationAdapter // 设置适配器
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // 先获取第一个可见view的索引，然后判断索引是否为 0
                    val firstItem =
                        (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                    // False when the layout manager is not a LinearLayoutManager, because the safe
                    // cast then gives null.
                    atTop = firstItem != null && firstItem == 0

                    val validScroll = newState == RecyclerView.SCROLL_STATE_IDLE
                    scrolling = !validScroll // 是否正在滚动

                    // Conversation adds and updates are requested from the data helper each time
                    // the list comes to rest.
                    if (validScroll) {
                        dataHelper.executeConversationAdd(false)
                        dataHelper.executeConversationUpdate(false)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy is negative when scrolling up, so the sum moves back toward zero.
                    scrollOffset += dy
                    scrollCallback?.onBack(scrollOffset)
                }
            })
        }

        // An inactive tab loads nothing here; it fills in later through events, onResume or
        // pull-to-refresh.
        if (isCurrentTab()) {
            // 当前tab页显示时才加载数据
            loadFirstPage() // 加载远程数据
            // When the local cache finishes loading, the callback tells the data helper to redraw.
            ConversationAppHelper
                .loadCacheData { dataHelper.doNotifyDataChanged() } // 加载本地缓存数据
        }
    }

    // 加载第一页数据
    private fun loadFirstPage() {
        // Resetting first makes loadDataPage start again from the first page instead of adding to
        // the old one.
        dataHelper.reset()
        dataHelper.loadDataPage()
    }

    /** 刷新指定数据 */
    override fun refreshByIds(list: List<Long>) {
        // The load is posted through the loader's delay with zero ms instead of running inside the
        // caller's stack.
        groupLoader.runDelayed(0) {
            groupLoader.loadByIds(list)
        }
    }

    // 删除指定数据
    private fun removeConversation(conversation: IMConversation?) {
        // A null conversation leads to an empty list being passed to removeItem.
        val removed = mutableListOf<IMConversation>()
        conversation?.run { removed.add(this) }
        dataHelper.removeItem(removed)
    }

    // 滚动到顶部
    fun scrollToTop() {
        // Resetting the offset makes the next scroll callback count from the top again;
        // autoRefresh then starts the layout's refresh.
        scrollOffset = 0
        mRecyclerView?.scrollToPosition(0)
        refreshLayout?.autoRefresh()
    }

    fun setScrollCallback(callback: CallbackLong) {
        this.scrollCallback = callback
    }

    fun getAdapter(): ConversationFraAdapter = conversationAdapter

    /**
     * Read from the synthetic view reference, so it is null when no view exists.
     */
    override val refreshLayout: SmartRefreshLayout? get() = smart_refresh

    // 数据加载结束后收起刷新/加载状态
    fun finishLoading() {
        // Wrapped in runOnMain so loaders can call this from any thread; loadFinish decides
        // between the no-more-data footer and a normal load-more finish.
        runOnMain {
            refreshLayout?.finishRefresh()
            if (dataHelper.loadFinish) {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout?.finishLoadMore()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the send queue, the loader, the floating screen, the red packet dialog and the
        // scroll callback so none of them outlive the view.
        MessageSender.clearQueue()
        ConversationLoader.getInstance().onDestroy()
        floatingScreenHelper.release()
        taskRedPacketDialog?.release()
        taskRedPacketDialog = null
        scrollCallback = null
        propDialog = null

        dataHelper.release()
        // Pairs with CounterStore.start in initViews.
        CounterStore.stop()
    }

    override fun onResume() {
        super.onResume()
        checkTopTips()
        loadFamilyEntrance()
        MessageSender.ensureRunning(true)
        // After 200 ms, the paused flag is cleared only if the home tab index is still 4 at that
        // moment.
        postDelayed(200) {
            if (AppGlobals.homeTabIndex == 4) {
                AppGlobals.messagePagePaused = false
            }
        }

        //判断当前是否可见
        if (isCurrentTab()) {
            // Only the selected tab redraws on resume.
            refreshList()
        }

        // Reloads the user's money display on every resume.
        viewHelper.loadUserMoney(view, conversationAdapter)
    }

    override fun onPause() {
        super.onPause()
        AppGlobals.messagePagePaused = true // 页面不可见
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Each branch needs an attached activity; when activity is null, the click does
            // nothing.
            R.id.dynamicMsgView, R.id.messageDynamicView -> {
                activity?.run {
                    startActivity(Intent(this, DynamicNotifyActivity::class.java))
                }
            }

            R.id.callListIcon, R.id.callMsgView -> {
                activity?.run {
                    startActivity(Intent(this, CallListActivity::class.java))
                }
            }

            R.id.strangerMsgView -> {
                activity?.run {
                    startActivity(Intent(this, VisiterActivity::class.java))
                }
            }
        }
    }

    // 切换排序方式后刷新并提示
    fun onSortChanged() {
        // filtrateType 1 to 5 each have a toast; any other value redraws the list silently.
        val filtrateType = ConversationAppHelper.filtrateType
        val map = AnalyticsTracker.buildUserProfile().apply {
            this["filtrateTpe"] = filtrateType
        }
        AnalyticsTracker.logEventWithMap("click_Sort", map)
        dataHelper.notifyDataChanged()
        when (filtrateType) {
            1 -> ToastUtil.show("消息已按聊天时间排序")
            2 -> ToastUtil.show("消息已按亲密度排序")
            3 -> ToastUtil.show("已优先显示在线用户")
            4 -> ToastUtil.show("已优先展示待我回复消息")
            5 -> ToastUtil.show("已优先展示待对方回复消息")
            else -> {}
        }
    }

    fun refreshList() {
        dataHelper.notifyDataChanged()
    }

    private fun refreshConversationPage(refresh: Boolean, check: Boolean) {
        // A fast repeat is dropped entirely, including the scroll-to-top and the redraw.
        if (ClickThrottle.isFastClick()) return
        checkTopTips()
        AppGlobals.messagePagePaused = false
        // A forced refresh scrolls to the top and auto-refreshes; otherwise the tab view is logged
        // and only the fixed header rows are redrawn.
        if (refresh) {
            scrollToTop()
        } else {
            val filtrateType = ConversationAppHelper.filtrateType
            val map = AnalyticsTracker.buildUserProfile().apply {
                this["filtrateTpe"] = filtrateType
            }
            AnalyticsTracker.logEventWithMap("HOMEPAGE_NEWS_TAB", map)
            refreshFixedItems()
        }
        if (check) {
            loadFamilyEntrance()
            // The toast shows once per set flag because the flag is reset to 0 first.
            if (ConversationAppHelper.isClearMessage > 0) {
                ConversationAppHelper.isClearMessage = 0
                ToastUtil.show("已清除无效消息")
            }
        }
        refreshList()
    }

    // 消息列表刷新,在首页消息页面可见
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkConversationList(check: ConversationCheckEvent) {
        // Events for a tab that is not selected are ignored.
        if (!isCurrentTab()) {
            return
        }
        refreshConversationPage(check.scrollToTop, check.checkClear)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        if (!isCurrentTab()) return
        // Only menu index 3 is handled, which refreshes the page with the clear-check on and
        // requests group list page 1.
        when (event.index) {
            3 -> {
                refreshConversationPage(event.forceRefresh, true)
                groupLoader.requestList(1, 1)
            }
        }
    }

    //会话列表全部加载完成事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadAllEvent(event: ConversationEvent) {
        // After a full load, the next page is requested with true and a ConversationLoadEvent is
        // posted for other listeners.
        dataHelper.loadDataPage(true)
        org.greenrobot.eventbus.EventBus.getDefault().post(app.event.ConversationLoadEvent())
    }

    //会话列表加载更多事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadMoreEvent(event: ConversationLoadMoreEvent) {
        dataHelper.loadDataPage()
    }

    //会话列表通知刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationNotifyDataChanged(event: ConversationNotifyEvent) {
        dataHelper.notifyDataChanged()
    }

    //会话列表重新加载所有会话
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationReLoadEvent(event: ConversationReloadEvent) {
        loadFirstPage()
    }

    //会话列表中置顶一个会话
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationSetTopEvent(event: PinEvent) {
        // Matches the adapter row whose c2cUserID equals the id as a string; the return inside the
        // inline forEach leaves the whole function after the first pin.
        val userId = event.userId
        conversationAdapter.data.forEach {
            if (it != null && it.c2cUserID == userId.toString()) {
                IMAgentManager.setPinned(it)
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPkgInfoSuccess(event: RequestPkgInfoEvent) {
        // Only pageType 1 redraws its fixed rows when package info arrives.
        if (pageType != 1) return
        refreshFixedItems()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteConversationEvent(event: DeleteConversation) {
        // Every element of conversationData is cast to IMConversation, so any other element type
        // throws here; the row is removed only in the delete callback.
        ConversationAppHelper.conversationData
            .find { (it as IMConversation).c2cUserID == event.userId.toString() }
            ?.let { conversation ->
                MessageUtils.deleteConversation(mutableListOf(conversation.conversationKey)) {
                    removeConversation(conversation)
                }
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskRedPacket(event: TaskRedPacket) {
        if (pageType != 1) return
        // The banner is reloaded even when a dialog is already showing.
        viewHelper.loadBanner(view)
        // topActivity prefers the navigator's current activity, so the dialog opens over whatever
        // screen is in front.
        topActivity()?.let { activity ->
            val bean = event.body
            DialogHelper.prepareForDialog(activity)
            // Only one red packet dialog at a time; a new event while one is showing is dropped.
            if (taskRedPacketDialog?.isShowing() == true) return
            taskRedPacketDialog =
                RewardSuccessDialog().apply {
                    showTaskRedPacket(
                        activity,
                        bean.type,
                        bean.title
                    ) { balance ->
                        if (CommonUtil.canClick(5000)
                        ) {
                            dailyRewardPresenter.receiveTaskReward(
                                activity,
                                TaskInfoRequest(CacheData.mUserId, bean.type)
                            )
                        }
                    }
                    // Clearing the field on dismiss lets the next red packet event show a new
                    // dialog.
                    getDialog()?.setOnDismissListener { taskRedPacketDialog = null }
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemMessageUpdate(event: SystemMessageUpdateEvent) {
        // Fixed rows are redrawn whether or not the event carries a system message.
        refreshFixedItems()
        event.sysMsg?.run {
            dataHelper.startShowPushInApp(event.sysMsg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        if (pageType != 1) return
        // Passing true lets loadFamilyEntrance open the family group when the conditions in its
        // callback hold.
        loadFamilyEntrance(true)
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
        LogUtil.log(tag, "领取成功 $taskInfoResponds")
        DialogHelper.prepareForDialog(activity)
    }

    private fun loadAppResources() {
        addDisposable(
            ApiRequests.loadAppRes(object : CallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                    super.onSuccess(data, msg, code, type)
                    // Any other data type is ignored, and nothing is saved or downloaded.
                    val appRes = data as? AppResLoad ?: return
                    FamilyCache.saveAppRes(appRes)

                    // Gathers url and url1 from chat resources, skipping nulls, and url from
                    // broadcast resources into one list for DownloadManager.
                    val list = mutableListOf<String>()
                    appRes.chatResourceList?.forEach { res ->
                        res.url?.let { list.add(it) }
                        res.url1?.let { list.add(it) }
                    }
                    appRes.broadcastResources?.forEach { res ->
                        list.add(res.url)
                    }
                    DownloadManager.download(list)
                }
            })
        )
    }

    private fun retryLoadIfEmpty() {
        // A size no greater than the header count means there are no conversation rows; for
        // example, 2 headers and 2 items still count as empty.
        if (conversationAdapter.data.size <= dataHelper.getHeadViewCount()) {
            if (retryCount <= 5) {
                loadAllData()
                retryCount++
            }
        }
    }

    // 展示进入IM用户信息补全入口
    private fun checkTopTips() {
        // When tips are disabled, neither the info bar nor the push notice is loaded.
        if (FeatureFlags.isTipsDisabled()) return
        loadCompleteInfoBar()
        // The info bar above is still loaded when the push switch is set; only the push notice is
        // skipped.
        if (FamilyCache.isPushSwitch()) {
            return
        }
        getActivity()?.let { activity ->
            val isOpened = NotificationManagerCompat.from(activity).areNotificationsEnabled()
            val canAccess = Settings.canDrawOverlays(activity)
            // Returns when there is no view lifecycle owner, so nothing is observed before the
            // view exists or after it is gone.
            val owner = viewLifecycleOwnerLiveData.value ?: return
            // Passes whether notifications are enabled and whether overlay drawing is allowed.
            val response = viewModel.loadPushNotice(isOpened, canAccess)
            pushNoticeData?.removeObservers(owner)
            pushNoticeData = response
            // When a push button is tapped, its type is reported and, in the callback,
            // checkTopTips runs again to rebind the notice.
            response.observe(owner) { response ->
                val pushView = findViewOrNull(R.id.mOpenPushView) as OpenPushView?
                pushView?.bind(response) { type ->
                    ApiRequests.pushButton2(
                        PushButtonRequest(UserSession.currentUserId(), type)
                    ) { checkTopTips() }
                }

            }
        }
    }

    /**
     * Falls back to the fragment's own activity when the navigator has no current activity.
     */
    private fun topActivity(): Activity? = ChatNavigator.currentActivity() ?: activity

    // 更新访客数，并请求资料完善入口
    private fun loadCompleteInfoBar() {
        // The cached visitor count is shown at once, before the info bar request returns.
        val whoLookMeNum = CacheData.whoLookMeNum
        updateLookMeCount(whoLookMeNum)
        addDisposable(ApiRequests.requestPerfectInfoBar(object : CallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, code: Int, type: Int) {
                super.onSuccess(data, msg, code, type)
                if (data is CompleteInfoBar) {
                    (findViewOrNull(R.id.completeUserInfoView) as UserInfoProgressView?)
                        ?.bind(data)
                }
            }
        }))
    }

    // 访问数
    private fun updateLookMeCount(unReadAllMsgCount: Int) {
        val unReadMessageCountTv =
            findViewOrNull(R.id.messageLookMeCountTv) as RoundTextView?
        unReadMessageCountTv.setVisible(unReadAllMsgCount > 0)
        ViewUtils.setCountText(unReadMessageCountTv, unReadAllMsgCount)
    }

    //获取全部列表数据
    private fun loadAllData() {
        dataHelper.reset()
        dataHelper.loadData()
    }

    // 刷新头部条目，没有固定条目时检查活动入口
    fun refreshFixedItems() {
        try {
            // The range covers the headers plus one more row; with 2 headers, rows 0 to 2 are
            // redrawn.
            if (dataHelper.getHeadViewCount() > 0)
                conversationAdapter.notifyItemRangeChanged(0, dataHelper.getHeadViewCount() + 1)

            // Any adapter row with a non-null fixedType counts as a top item; only when there is
            // none is the activity entrance checked.
            var hasTopItem = false
            val multiList = conversationAdapter.data
            val tops = mutableListOf<IMConversation>()
            multiList.forEach { conversation ->
                if (conversation.fixedType != null) {
                    tops.add(conversation)
                    hasTopItem = true
                }
            }
            // 如果没有置顶的活动消息
            if (!hasTopItem) {
                dataHelper.checkShowActivity()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 加载群聊组件的信息
    private fun loadFamilyEntrance(isShow: Boolean = false) {
        // haveFamilyGroup is read before the switch request, so the callback uses the value from
        // before that request.
        val haveFamilyGroup = FamilyCache.getGroupEntrance().haveFamilyGroup
        viewModel.loadSwitchImTab {
            // Opens the family group only when isShow is true, the group has not been shown yet
            // and the cached entrance reports no family group.
            if (!AppGlobals.familyGroupShown && isShow && !haveFamilyGroup) {
                FamilyCache.getGroupEntrance().let { enter ->
                    ChatNavigator.openFamilyGroup(enter.familyId, enter.txGroupId)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoMatchBeanDialog(body: VideoMatchBean) {
        if (pageType != 1) return
        // Match invites and cancels go to the same helper, and only on pageType 1.
        videoMatchHelper.showIfNeeded(body)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoMatchCancel(body: VideoMatchCancel) {
        if (pageType != 1) return
        videoMatchHelper.dismiss()
    }

    // 定时刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        if (!isCurrentTab()) return
        if (pageType != 1) return
        // For example, at tick 30 both branches run: the gated conversation refresh check and the
        // every-third-tick retry; tick 0 does nothing at all.
        val time = CounterStore.getCount("event_key_conversation_refresh").toInt()

        if (time == 0) return
        if (time % 30 == 0 && ConversationRefreshGate.canRefresh()) {
            dataHelper.checkConversationRefresh()
        }
        if (time % 3 == 0) {
            retryLoadIfEmpty() //空页面进行加载，重新刷新页面，避免出现空页面
            // The family and activity checks run only on the first two ticks that are multiples of
            // 3.
            if (activityCheckCount < 2) {
                activityCheckCount++
                dataHelper.checkShowFamily() // 定时展示仅群聊入口
                dataHelper.checkShowActivity() // 定时展示活动列表
            }
        }

        // The heartbeat reporter sees each tick that passes the checks above.
        timeReporter.onTick(time)
    }

    //有新群列表更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFamilyEvent(event: UpdateFamilyEvent) {
        dataHelper.findFamilyItemUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntoChat(check: OutChat) {
        if (pageType != 1) {
            return
        }
        // Handles the exit, then reloads the service account's conversation by
        // AppGlobals.serviceId.
        ChatExitHandler.handle()

        val topId = AppGlobals.serviceId
        dataHelper.loadServiceData(mutableListOf(topId))

        // A group id of 0 means no group, so no exit request is sent.
        if (check.groupId != 0L) {
            val isVisitor = check.isVisitor
            ApiRequests.exitFamily(
                FamilyExitRequest(
                    CacheData.mUserId, check.userId, check.groupId
                ), isVisitor, null
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMedalBean(event: GetMedalBean) {
        if (pageType != 1) return
        // Events without a body are ignored.
        event.body?.run { showMedalDialog(this) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgSendCloakingEvent(event: MsgSendCloakingEvent) {
        if (pageType != 1) return
        // topActivity may be null here; it is passed through as it is.
        VipDialogManager().showCancelHideDialog(topActivity(), event.v)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgSendDealErrorEvent(event: MsgSendDealErrorEvent) {
        if (pageType != 1) return
        SettingUtil.dealWithError(event.code, 0, topActivity(), event.msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlobalPopupWindowMessage(event: GlobalPopupWindowMessage) {
        if (pageType != 1) return
        topActivity()?.let { activity ->
            DialogHelper.prepareForDialog(activity)
            RewardSuccessDialog().apply {
                // A new dialog is created for every event, with no single-instance check.
                showGlobalPopup(activity, event.body)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntimacyWarmUpMessage(event: IntimacyWarmUpMessage) {
        if (pageType != 1) return
        topActivity()?.let {
            DialogHelper.prepareForDialog(it)
            // While an intimacy dialog is showing, new events are dropped; the dismiss listener
            // clears the field.
            if (intimacyDialog?.isShowing == true) return
            intimacyDialog = IntimacyUpDialog(it)
            intimacyDialog?.setData(event.body)?.show()
            intimacyDialog?.setOnDismissListener { intimacyDialog = null }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLevCharmLevUpgrade(event: LevCharmLevUpgrade) {
        if (pageType != 1) return
        topActivity()?.let {
            // The newest level-up replaces any dialog already showing.
            levelUpDialog?.dismiss()
            levelUpDialog = LevelUpDialog(it)
            levelUpDialog?.setLevelUpBody(event.body)?.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonProp(event: CommonProp) {
        if (pageType != 1) return
        // Queued first, so props arriving while a dialog is open wait their turn instead of being
        // lost.
        propQueue.put(event.body)
        showNextPropDialog()
    }

    // 依次弹出排队中的道具弹窗
    private fun showNextPropDialog() {
        // take runs only when the queue has an item, so it does not block the main thread; if
        // there is no top activity, the taken body is dropped.
        if (propQueue.size > 0 && propDialog?.isShowing != true) {
            propQueue.take()?.apply {
                topActivity()?.let { activity ->
                    DialogHelper.prepareForDialog(activity)
                    propDialog = PropGainDialog(activity)
                    BusinessHelper.addPageDialog(propDialog, activity)
                    propDialog?.setBody(this)?.show()
                    propDialog?.setOnDismissListener {
                        BusinessHelper.removeDialog(propDialog, activity)
                        propDialog = null
                        // After each dismiss, the next queued prop shows 300 ms later, which
                        // repeats until the queue is empty.
                        postDelayed(300) { showNextPropDialog() }
                    }
                }
            }
        }
    }

    private fun showMedalDialog(medal: GetMedal) {
        // Checks pageType again, as the caller does.
        if (pageType != 1) return
        topActivity()?.let { activity ->
            MedalSuccessDialog(activity, medal).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationDeleteSuccess(deleteList: List<IMConversation>) {
        // The posted list is passed straight to the data helper for removal.
        dataHelper.removeItem(deleteList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPinnedEvent(event: PinnedEvent) {
        // Type 0 reloads at once, 1 removes the given conversation, 2 reloads after 300 ms, and
        // any other type is ignored.
        when (event.type) {
            0 -> loadFirstPage()
            1 -> removeConversation(event.conversation)
            2 -> {
                postDelayed(300) { loadFirstPage() }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFloatingScreen(message: FloatingScreen) {
        if (pageType != 1) return
        floatingScreenHelper.show(message.body)
    }

    /**
     * Compares the shared selected index with this fragment's tabType.
     */
    private fun isCurrentTab(): Boolean = ChatMessageFragment.selectedIndex == tabType
}
