/*
 * Runs the family group chat screen on top of the shared chat activity, adding family page info, a
 * voice-room overlay, red packets, a pinned-message banner and unread-mention tracking. Page info
 * is rendered from the cache first and then from the network in loadChatInfoData. applyPageInfo
 * stores it in familyPageInfo and pushes it to the toolbar, input, float layouts and pinned
 * banner, and most later handlers read that field. Room entry goes through joinLantaRen and
 * joinRoomFromResponse, while leaveLantaRen, onExitRoom and onRoomClosed undo it. Red-packet state
 * lives in each message's local custom data and is refreshed by uuid; EventBus subscribers and a
 * periodic TimeEvent bring in outside changes.
 */
package zyxd.fish.chat.ui

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.trtc.TRTCCloudListener
import com.jaltavel.baselibrary.bean.DeleteGroupMemberData
import com.jaltavel.baselibrary.bean.FamilyBlackReq
import com.jaltavel.baselibrary.bean.FamilyConfigData
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import com.jaltavel.baselibrary.bean.FamilyJoin
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.FamilyReq
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.GetRedDataResponse
import com.jaltavel.baselibrary.bean.GetRedRequest
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.RedIdList
import com.jaltavel.baselibrary.bean.RedPacketInfo
import com.jaltavel.baselibrary.bean.RoomCmdBean
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomInfo
import com.jaltavel.baselibrary.bean.SendRedRequest
import com.jaltavel.baselibrary.bean.SendRedResponse
import com.jaltavel.baselibrary.event.CallConnectingEvent
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent
import com.jaltavel.baselibrary.event.DismissLoadingEvent
import com.jaltavel.baselibrary.event.FamilyGiftUserEvent
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.FamilyUserOptEvent
import com.jaltavel.baselibrary.event.LikeEvent
import com.jaltavel.baselibrary.event.OutChat
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.eventbus.EventCalling
import com.jaltavel.baselibrary.service.ForegroundNotificationService
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.util.AccountHelper
import chat.ui.ChatNavigator
import app.chat.ui.ChatPageEventHub
import app.chat.ui.FamilyApplyListener
import app.chat.ui.MessageCallback
import chatutil.ChatDialogUtil
import config.FeatureConfig
import app.dialog.CommonDialog
import app.option.afterTextChanged
import app.option.toPx
import app.option.gone
import app.option.isEmptyText
import app.option.isNotEmptyText
import app.option.loadAvatarImage
import app.option.loadImage
import app.option.orDefault
import app.option.setSafeText
import app.option.setVisible
import app.option.showToast
import app.chat.viewmodel.ChatRoomViewModelFactory
import family.FamilyRouter
import family.FamilyUiHelper
import app.chat.FamilyConversationViewModel
import app.chat.ImMessageSender
import app.chat.MessageSender
import app.base.AudioRoomManager
import app.base.FamilyJoinNotice
import app.base.FamilyTaskHelper
import app.base.RedPacketMessageHelper
import app.base.RoomVoiceController
import app.util.ScreenUtil
import app.util.ActivityStateUtil
import app.util.AppConfig
import app.util.AppGlobals
import app.util.CommonUtils
import app.util.DrawableHelper
import app.util.FamilyCache
import app.util.HandlerUtil
import app.util.JsonUtils
import app.util.LogUtil
import app.util.StatusBarUtils
import app.util.TimeCounter
import app.util.ToastUtil
import app.util.UserSession
import lantaren.LantaRenListener
import floatlive.FloatLiveHandle
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MessageReadBean
import zyxd.fish.chat.data.bean.MessageRevokeEvent
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.fish.chat.data.bean.RoleUpdateEvent
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.data.bean.WelcomeClickEvent
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.widget.ChatFamilyOnlineLayout
import zyxd.fish.chat.widget.ChatInputLayout
import zyxd.fish.chat.widget.ChatMessageLayout
import zyxd.fish.chat.widget.ChatMoreLayout
import zyxd.fish.chat.widget.ChatToolBarFamily
import zyxd.fish.chat.widget.FamilyTaskEntranceLayout
import zyxd.fish.chat.widget.FloatLiveChatLayout
import zyxd.fish.chat.widget.FloatOperationLayout

/**
 * Acts as its own listener for red-packet messages, family applies, voice-room audio callbacks and
 * the floating room window, so the helpers and layouts it registers with call straight back into
 * these overrides.
 */
class FamilyChatActivity : BaseChatActivity(),
    RedPacketMessageHelper.RedPacketMessageListener,
    FamilyApplyListener,
    LantaRenListener,
    FloatLiveHandle {

    /**
     * Stays false until the first successful page-info response, then becomes true. While false,
     * it lets that first response show the family notice and act on the gift-dialog and user-id
     * intent extras; later reloads skip all three.
     */
    private var familyJoined = false
    /**
     * Uuid of the pinned message being searched for. It is non-null only while a locate is pending
     * and is cleared when the message is found or when an older-page load comes back empty.
     */
    internal var locateUuid: String? = null
    /**
     * Created on first use with this activity; it keeps its own group id from initViews and is
     * refreshed from applyPageInfo, gift sends and like events.
     */
    private val familyChatHelper: RoomVoiceController by lazy {
        RoomVoiceController(this)
    }
    private val familyTaskHelper: FamilyTaskHelper by lazy {
        FamilyTaskHelper(this)
    }
    /**
     * Latest page info, or null until the cache or network supplies one. Only applyPageInfo
     * replaces it, but several handlers change its room info in place through setRoomInfo.
     */
    var familyPageInfo: FamilyIMPageInfo? = null
        private set
    /**
     * Seconds the pinned banner has left, taken from page info and counted down once per
     * TimeEvent; at zero or below the banner is hidden.
     */
    private var pinnedLeftSec = 0
    /**
     * initMessageList runs on every initData, including reloads, so this flag keeps the scroll
     * listener from being added more than once.
     */
    private var readScrollListenerAdded = false

    /**
     * Built through a factory keyed by groupIdTx and groupId. ViewModelProvider hands back the
     * same instance for this owner, so observers and the refresh started in onResume and stopped
     * in onPause all act on one view model.
     */
    private val familyViewModel: FamilyConversationViewModel by lazy {
        ViewModelProvider(
            this,
            ChatRoomViewModelFactory(groupIdTx, groupId)
        )[FamilyConversationViewModel::class.java]
    }

    /**
     * Receives this activity as its listener in initViews; it shows the open dialog and the open
     * result for red packets.
     */
    internal val redPacketManager = RedPacketMessageHelper(this)

    /**
     * Unclaimed packets (status 0) from the history load, walked in order by openNextRedPacket.
     */
    private var redPacketList = ArrayList<RedPacketInfo>()
    /**
     * Walk generation. Each history load increments it, and callbacks from an older walk compare
     * their captured value against it and stop when the two differ.
     */
    private var redPacketWalkId = 0

    /**
     * Queues non-live join notices from onFamilyJoin and is released in release.
     */
    private val giftDialogHelper = FamilyJoinNotice()

    /**
     * Obtained through getOrCreate, so the room state it holds can outlive this activity; attach
     * binds it to this page before room entry.
     */
    private val liveAudioHelper: AudioRoomManager by lazy {
        AudioRoomManager.getOrCreate()
    }

    /**
     * Read once when the activity is built. When false, the in-room button stays hidden whatever
     * the page info says.
     */
    private val liveAudioEnabled: Boolean = FamilyCache.isLantaRenEntrance()

    /**
     * Fetches the page config for groupId. A response that is not a FamilyConfigData is ignored;
     * otherwise the toolbar loads its online type, and any non-zero expand status opens the online
     * list.
     */
    private fun loadFamilyConfig() {
        addDisposable(RequestManagerNew.familyImPageConfig(
            groupId,
            object : RequestBack() {
                override fun onSuccess(d: Any?, cod: String?, pag: Int, st: Int) {
                    val item = d as? FamilyConfigData ?: return
                    findViewById<ChatToolBarFamily>(R.id.toolbar)
                        ?.familyOnlineTypeLoad(item)
                    if (item.getOnlineExpandStatus() != 0) {
                        findViewById<ChatMessageLayout>(R.id.msgLayout)
                            ?.expandOnline()
                    }
                }
            })
        )
    }

    /**
     * Runs only when the stored group entrance points at this family, the same check
     * openNextRedPacket makes at each step of the walk.
     */
    private fun loadFamilyRedList() {
        if (FamilyCache.getGroupEntrance().familyId != groupId) {
            return
        }
        val request = FamilyReq(UserSession.getUserId(), groupId)
        addDisposable(RequestManagerNew.familyHistoryRedList(
            request,
            object : RequestBack() {
                override fun onSuccess(data: Any?, cod: String?, pag: Int, st: Int) {
                    super.onSuccess(data, cod, pag, st)
                    // A non-list response leaves the previous list and walk untouched.
                    val list = data as? List<*> ?: return
                    // The id is bumped before the list is replaced, so a dialog or status callback
                    // from the previous walk sees a different id and does not continue along the
                    // new list.
                    redPacketWalkId++
                    redPacketList.clear()
                    // Keeps only status 0 entries. For example, packets with statuses 0, 1 and 0
                    // leave the first and third in the list, and the walk starts at index 0.
                    @Suppress("UNCHECKED_CAST")
                    redPacketList.addAll(list
                        .filter { (it as RedPacketInfo).getStatus() == 0 }
                        as List<RedPacketInfo>)
                    openNextRedPacket(0)
                }
            })
        )
    }

    /**
     * Fire-and-forget join request with no callback; only its disposable is tracked.
     */
    private fun joinFamilyChat() {
        val request = FamilyReq(UserSession.getUserId(), groupId)
        addDisposable(RequestManagerNew.familyJoin(request))
    }

    /**
     * Wires the family widgets, the voice-room listener and the click handlers, then finishes by
     * sending the join and config requests.
     */
    override fun initViews() {
        // The bring-to-front is posted, so it runs on a later main-loop turn, after the rest of
        // initViews has added its views.
        findViewById<ChatToolBarFamily>(R.id.toolbar)?.post {
            findViewById<ChatToolBarFamily>(R.id.toolbar)?.bringToFront()
        }
        super.initViews()
        if (FeatureConfig.isFamilyGuideEnabled()) {
            findViewById<ChatToolBarFamily>(R.id.toolbar)?.showGuide()
        }
        // Marks the family chat page as open in the cache; release sets it back to false.
        FamilyCache.setChatPageOpen(true)
        findViewById<ChatToolBarFamily>(R.id.toolbar)
            ?.initFamilyStyle()
        inputHelper.addViews(
            findViewById<ImageView>(R.id.setTopIv)
        )
        familyChatHelper.setGroupId(groupId)
        findViewById<GiftPanel>(R.id.mGiftPanel)
            ?.setRoomId(groupId)
        findViewById<ChatInputLayout>(R.id.inputLayout)
            ?.initFamilyInput()
        findViewById<ChatToolBarFamily>(R.id.toolbar)
            ?.setOnIChatHandle(this)
        findViewById<ChatMoreLayout>(R.id.moreLayout)
            ?.setOnIChatHandle(this)
        // Moves the float operation bar below the status bar by its height plus 65.toPx().
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.run {
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = StatusBarUtils.getStatusBarHeight() + 65.toPx()
            layoutParams = lp
        }
        findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)
            ?.liveAudioHelper = liveAudioHelper
        findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)
            ?.iFloatLiveHandle = this
        // Every exit stops the foreground service and clears keep-screen-on. Reason 2 also clears
        // the stored room; 3001 and 3008 only hide the float and the room window.
        liveAudioHelper.setTrtcListener(object : TRTCCloudListener() {
            override fun onExitRoom(reason: Int) {
                LogUtil.print("LPL==退房回调， reason $reason")
                ForegroundNotificationService.stop(this@FamilyChatActivity)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                if (reason == 2) {
                    familyPageInfo?.setRoomInfo(null)
                    findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)
                        ?.hideLantaRen()
                    findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)?.gone()
                    ToastUtil.show("家族语音房已关闭")
                } else if (reason == 3001 || reason == 3008) {
                    findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)
                        ?.hideLantaRen()
                    findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)?.gone()
                    ToastUtil.show("家族语音房已关闭")
                }
            }

            // Command 1 triggers a room resync. Command 3 carries a RoomCmdBean, which is the same
            // id and bean type that onBack sends, and it is dropped when parsing fails. Other
            // command ids are ignored.
            override fun onRecvCustomCmdMsg(userId: String?, cmdId: Int, seq: Int, message: ByteArray?) {
                if (cmdId == 1) {
                    liveAudioHelper.syncRoomState()
                } else if (cmdId == 3) {
                    val bean = liveAudioHelper.parseRoomCmd(message)
                    if (bean == null) {
                        return
                    }
                    handleRoomCmd(bean)
                }
            }

            // The layout takes a mute flag, so the availability value is inverted: an available
            // audio stream means not muted.
            override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)
                    ?.updateMicMute(CommonUtils.toLongSafe(userId), !available)
            }
        })
        // Entry button for the room held in page info. The click goes to joinLantaRen, which does
        // nothing when the room info is null.
        findViewById<RoundFrameLayout>(R.id.inRoomFl)
            ?.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime = 0L

                // lastClickTime belongs to this one listener object, so the 800 ms window applies
                // only to this button.
                override fun onClick(v: View?) {
                    // ignore repeated clicks within 800 ms
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime < 800L) {
                        return
                    }
                    lastClickTime = now
                    joinLantaRen(familyPageInfo?.getRoomInfo())
                }
            })
        redPacketManager.setListener(this)
        // Swaps the arrow drawable on the online count to match whether the online list is
        // expanded.
        findViewById<ChatFamilyOnlineLayout>(R.id.chatOnlineLayout)
            ?.showListener = { show: Boolean ->
                if (show) {
                    DrawableHelper.setRightDrawable(
                        findViewById<TextView>(R.id.onlineNums),
                        R.mipmap.comyuai_chat_family_online_expand, 0
                    )
                } else {
                    DrawableHelper.setRightDrawable(
                        findViewById<TextView>(R.id.onlineNums),
                        R.mipmap.comyuai_chat_family_online_collapse, 0
                    )
                }
            }
        joinFamilyChat()
        loadFamilyConfig()
    }

    override fun onUserOptClick(
        userId: Long,
        info: FamilyUserInfo?
    ) {
        // Passes the option items built from the same user info, so the dialog content and its
        // actions come from one FamilyUserInfo.
        familyChatHelper.showUserOptDialog(userId, info, familyChatHelper.getOptItems(info))
    }

    override fun onLikeClick(
        likeUserId: Long,
        isLike: Boolean
    ) {
        // Page code 67 matches the onBack branch that refreshes family info when status is 0.
        ChatPageEventHub.requestWithFlag(67, isLike, likeUserId.toString(), 0, this)
    }

    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        // With the keyboard gone, the pinned banner slides back in from the right edge; when it is
        // shown, the banner slides out (see animateTopLayout).
        animateTopLayout(true)
    }

    override fun onKeyboardShown() {
        super.onKeyboardShown()
        animateTopLayout(false)
    }

    override fun initMessageList(
        list: List<MsgBean>?
    ) {
        // Every load, including reloads, asks the server for the state of the red packets it
        // contains.
        super.initMessageList(list)
        collectRedPacketUuids(list)
        if (readScrollListenerAdded) {
            return
        }
        readScrollListenerAdded = true
        // The listener acts only when scrolling stops, and it uses fully visible rows. For
        // example, with rows 3 to 8 completely on screen, any unread mention whose seq sits in
        // those rows is removed and reported as read.
        findViewById<ChatMessageLayout>(R.id.msgLayout)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(rv: RecyclerView, state: Int) {
                    super.onScrollStateChanged(rv, state)
                    if (state != RecyclerView.SCROLL_STATE_IDLE) {
                        return
                    }
                    val lm = rv.layoutManager as? LinearLayoutManager ?: return
                    val last = lm.findLastCompletelyVisibleItemPosition()
                    updateVisibleRedPacketReads(lm.findFirstCompletelyVisibleItemPosition(), last)
                }
            })
    }

    override fun reportReadMessages(list: List<Long>) {
        // Forwards the read ids as page event 72.
        ChatPageEventHub.sendPageEvent(72, list)
    }

    /**
     * Acts only when this activity is on top, so events raised while another page is in front show
     * no dialog. loadChatInfoData also calls it directly for the user id passed in the intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyUserInfoEvent(
        event: FamilyUserInfoEvent
    ) {
        if (ActivityUtils.getTopActivity() is FamilyChatActivity) {
            familyChatHelper.showUserInfoDialog(
                event.userId, null, 1,
                source = intent.getIntExtra("chat_source", 0)
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyUserOptEvent(
        event: FamilyUserOptEvent
    ) {
        // A null info drops the event; otherwise it opens the same dialog as above, with mode 0
        // instead of 1.
        if (ActivityUtils.getTopActivity() is FamilyChatActivity) {
            val it = event.info ?: return
            familyChatHelper.showUserInfoDialog(
                it.userId, null, 0,
                source = intent.getIntExtra("chat_source", 0)
            )
        }
    }

    /**
     * Clearing the loader's last message makes initData fetch the latest messages again instead of
     * continuing from the old position; config and page info are reloaded alongside.
     */
    private fun reloadChatData() {
        messageLoader?.setLastMessage(null)
        loadFamilyConfig()
        loadChatInfoData()
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoleUpdateEvent(event: RoleUpdateEvent) {
        // Only a role change of the current user reloads page info.
        if (event.getUserId() == UserSession.getUserId()) {
            loadChatInfoData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        reloadChatData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteGroupMemberDataReceive(
        event: DeleteGroupMemberData?
    ) {
        if (event == null) {
            return
        }
        ChatDialogUtil.showDeleteMemberDialog(this, event.popWindowContent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyGiftUserEvent(event: FamilyGiftUserEvent) {
        findViewById<GiftPanel>(R.id.mGiftPanel)
            ?.setGiftUsers(event.list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeClickEvent(event: WelcomeClickEvent) {
        // Does nothing until page info has loaded. The text is the welcome tip followed by @name
        // and a trailing space, and the mention list holds that one user.
        val info = familyPageInfo ?: return
        sendMentionMessage(
            "${info.getWelcomeTip()}@${event.getInfo().getName()} ",
            mutableListOf(event.getInfo())
        )
    }

    override fun onFamilyGiftWallClick(user: FamilyGiftUser) {
        ChatPageEventHub.requestWithObject(73, user, this)
    }

    /**
     * Sets the panel recipients first, so the panel opened by onGiftClick(0) already targets them.
     */
    override fun onGiftClick(info: List<FamilyGiftUser>) {
        findViewById<GiftPanel>(R.id.mGiftPanel)
            ?.setGiftUsers(info)
        onGiftClick(0)
    }

    override fun onGiftMsgClick(msg: GiftMsg?, position: Int) {
        // Clicks within 1000 ms of the last valid one are dropped.
        if (CommonUtils.isClickValid(1000)) {
            ChatPageEventHub.sendPageEvent(64, msg, position.toString())
        }
    }

    override fun onGiftSendSuccess(
        info: Gold,
        copies: Gift,
        num: Int
    ) {
        super.onGiftSendSuccess(info, copies, num)
        // After the base class handles the send, the helper refreshes the family data the gift
        // affects.
        familyChatHelper.refreshAfterGift()
    }

    override fun onGiftAnimationStart(
        msg: GiftMsg?,
        mInt: Int
    ) {
        // A null message is ignored; otherwise the animation plays and the gift state refreshes.
        if (msg == null) {
            return
        }
        showGiftAnimation(msg)
        refreshGiftState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        // Pre-decrement: with pinnedLeftSec at 3, the third event brings it to 0 and hides the
        // banner. Values below zero keep the banner hidden on each later event.
        if (--pinnedLeftSec <= 0) {
            findViewById<RoundConstraintLayout>(R.id.topLayout).gone()
        }
        // every 5 ticks
        if (TimeCounter.getCount("key_time_family_voice_room") % 5 == 0L) {
            // The room state is resynced first, and a heartbeat for the room id is sent only while
            // the user holds a mic seat.
            liveAudioHelper.syncRoomState()
            val lantaRenInfo = liveAudioHelper.getRoomCreateRsp()
            val roomInfo = lantaRenInfo?.roomInfo
            if (roomInfo != null) {
                if (liveAudioHelper.isOnMic) {
                    RequestManagerNew.heartbeat(roomInfo.roomId)
                }
            }
        }
        // The second counter only matters while the page is resumed. The failure codes 2, 3001 and
        // 3008 are the same ones that close the room on exit, and here they clear the stored room
        // and hide the entry button.
        if (TimeCounter.getCount("key_time_full_voice_room") % 5 == 0L && isActivityResumed) {
            val info = familyPageInfo
            liveAudioHelper.syncRoom(
                info?.getRoomInfo(),
                object : RequestBack() {
                    override fun onFail(msg: String?, code: Int, type: Int) {
                        super.onFail(msg, code, type)
                        if (code == 2 || code == 3001 || code == 3008) {
                            familyPageInfo?.setRoomInfo(null)
                            onRoomInfoUpdate(null)
                        }
                    }

                    override fun onSuccess(data: Any?, code: String?, page: Int, status: Int) {
                        super.onSuccess(data, code, page, status)
                    }
                })
        }
    }

    /**
     * Fills in the room only when page info holds none, so an existing room is never replaced by
     * this call. It then syncs the entry button and the full-room counter, and joins when page
     * info reports the user in the family room.
     */
    override fun onRoomInfoUpdate(roomInfo: RoomInfo?) {
        val info = familyPageInfo ?: return
        if (info.getRoomInfo() == null) {
            info.setRoomInfo(roomInfo)
        }
        updateInRoomState(info.isInRoom())
        if (info.isInRoom()) {
            TimeCounter.start("key_time_full_voice_room")
        } else {
            TimeCounter.stop("key_time_full_voice_room")
        }
        if (info.isInFamilyRoom()) {
            joinLantaRen(info.getRoomInfo())
        }
    }

    override fun onResume() {
        super.onResume()
        // Page info is reloaded on every resume, and each successful load rejoins the room when
        // the user is in it.
        loadChatInfoData()
        AppGlobals.currentFamilyId = groupId.toString()
        // Paired with stopRefresh in onPause, so the online list and unread mentions refresh only
        // while the page is in front.
        familyViewModel.startRefresh()
    }

    /**
     * 加入语音房
     */
    fun joinLantaRen(info: RoomInfo?) {
        // Null room info is a no-op, and a running call blocks entry with a toast. Jump page 114
        // resumes the room through the router, while 104 attaches and enters in-app; any other
        // jump page does nothing.
        info ?: return
        LogUtil.print(
            "LPL==准备进房， " +
                    "${AppGlobals.isInCall} ${AppGlobals.callType}"
        )
        if (AppGlobals.isInCall) {
            ToastUtil.show("当前正在通话中，无法加入家族语音房")
            return
        }
        if (info.getJumpPage() == 114) {
            // The router reports close codes back here, and 2, 3001 or 3008 clear the stored room
            // the same way the periodic sync does.
            FamilyRouter.resumeLantaRen(info.getRoomId()) { code: Int ->
                if (code == 2 || code == 3001 || code == 3008) {
                    familyPageInfo?.setRoomInfo(null)
                    onRoomInfoUpdate(null)
                }
            }
        } else if (info.getJumpPage() == 104) {
            // The helper is attached to this page before the enter request, so its callbacks reach
            // this activity.
            liveAudioHelper.attach(this)
            liveAudioHelper.enterRoom(info.getRoomId(),
                object : RequestBack() {
                    override fun onFail(
                        msg: String?,
                        code: Int,
                        type: Int
                    ) {
                        super.onFail(msg, code, type)
                        ToastUtil.show(msg)
                    }

                    // A response that is not a RoomCreateRsp is ignored; a valid one is applied
                    // the same way as a room handed back through result().
                    override fun onSuccess(data: Any?, code: String?, page: Int, status: Int) {
                        val it = data as? RoomCreateRsp ?: return
                        joinRoomFromResponse(it)
                    }
                },
            )
        }
    }

    override fun onLantaRenClick(roomId: String, jumpPage: Int) {
        // A room id that cannot be parsed becomes whatever toLongSafe returns for it; the jump
        // page decides the entry path in joinLantaRen.
        joinLantaRen(RoomInfo(jumpPage, CommonUtils.toLongSafe(roomId)))
    }

    /**
     * Seat mode 20 when the user already holds a mic seat in the response, 21 otherwise. The
     * foreground service, keep-screen-on flag and mic timer start even without room info;
     * leaveLantaRen and onExitRoom undo them.
     */
    private fun joinRoomFromResponse(rsp: RoomCreateRsp?) {
        if (rsp == null) {
            return
        }
        // Entering a room cancels any quick match in progress.
        EventBus.getDefault().post(CancelQuickMatchEvent())
        // The user signature is replaced with the one in the response, or with orDefault's
        // fallback when the response has none.
        UserSession.setUserSig(rsp.currentUser?.userSig.orDefault())
        // The user holds a seat when any mic seat's user id equals the current user id; that
        // choice picks seat mode 20 or 21 for both float views.
        val mySeat = rsp.micSeats?.firstOrNull {
            it.userInfo?.userId == UserSession.getUserId()
        }
        if (rsp.roomInfo != null) {
            liveAudioHelper.attach(this)
            liveAudioHelper.onRoomCreated(rsp)
            findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)
                ?.showLantaRen(rsp, if (mySeat != null) 20 else 21)
            findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)
                ?.bindRoomInfo(rsp, if (mySeat != null) 20 else 21)
            findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)?.setVisible(true)
        }
        ForegroundNotificationService.start(this, FamilyChatActivity::class.java)
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        TimeCounter.start("key_time_family_voice_room")
    }

    override fun onBack(
        d: Any?,
        msg: String?,
        stat: Int,
        pag: Int
    ) {
        // The base class handles the callback first. Here pag is the request code passed to
        // ChatPageEventHub, and stat 0 marks success.
        super.onBack(d, msg, stat, pag)
        if (pag == 65) {
            if (stat == 0) {
                reloadChatData()
            }
        } else if (pag == 67) {
            if (stat == 0) {
                familyChatHelper.refreshFamilyInfo()
            }
        } else if (pag == 74 && stat == 0) {
            // When the response is a FamilyBlackReq with operation 0 and the user is in the family
            // room, command 3 goes out with the blocked id. Receivers handle it in
            // onRecvCustomCmdMsg and handleRoomCmd, which drops that user from the mic. The room
            // id falls back to 0 when none is stored.
            val it = d as? FamilyBlackReq
            if (it != null && it.operation == 0) {
                val familyInfo = familyPageInfo
                if (familyInfo != null && familyInfo.isInFamilyRoom()) {
                    val roomId = familyPageInfo?.getRoomInfo()?.getRoomId() ?: 0L
                    val bean = RoomCmdBean(roomId, it.blackId)
                    liveAudioHelper.sendCommand(3, bean, true, true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCalling(event: EventCalling) {
        // Action types 4, 5 and 6 rejoin the stored room. joinLantaRen still refuses while
        // AppGlobals.isInCall is true.
        val actionType = event.actionType
        LogUtil.print("LPL==收到结束1v1通话 eventType $actionType")
        if (actionType == 4 || actionType == 5 || actionType == 6) {
            joinLantaRen(familyPageInfo?.getRoomInfo())
        }
    }

    /**
     * Runs only while the banner is visible. With a 1080 px wide screen, isOut true animates
     * translationX from 1080 to 0, sliding the banner in; false animates from 0 to 1080, sliding
     * it off to the right.
     */
    private fun animateTopLayout(
        isOut: Boolean
    ) {
        val layout = findViewById<RoundConstraintLayout>(R.id.topLayout)
            ?: return
        if (layout.visibility != View.VISIBLE) {
            return
        }
        val width = ScreenUtil.getScreenWidth().toFloat()
        if (isOut) {
            ObjectAnimator.ofFloat(layout, "TranslationX", width, 0f)
                .start()
        } else {
            ObjectAnimator.ofFloat(layout, "TranslationX", 0f, width)
                .start()
        }
    }

    override fun updateMsgAllRead() {
        // Page event 66 with no seq; the overload below sends the same code with a MessageReadBean
        // for one seq.
        sendChatPageEvent(66, groupIdTx.toString())
    }

    /**
     * 历史消息更新
     */
    override fun onPreSendMessage(
        message: MsgBean
    ) {
        // When the check finds a same-sender message whose family data differs, earlier messages
        // from that sender are rewritten before the base class sends.
        if (!canUpdateFamilyData(message)) {
            updateHistoryMessages(message)
        }
        super.onPreSendMessage(message)
    }

    /**
     * 判断同一发送用户的消息是否可合并
     */
    private fun canUpdateFamilyData(
        message: MsgBean
    ): Boolean {
        // A missing layout, adapter or data list counts as unchanged, so nothing is rewritten.
        val layout = findViewById<ChatMessageLayout>(R.id.msgLayout)
            ?: return true
        val adapter = layout.adapter ?: return true
        val dataList = adapter.data ?: return true
        var unchanged = true
        // Only non-history messages from the same sender are compared. Once one comparison returns
        // false, later messages are not checked, and false is returned.
        for (historyMsg in dataList) {
            val history = historyMsg as MsgBean
            if (isSameSender(history, message)) {
                if (unchanged && !isHistoryMessage(history.imMessage)) {
                    unchanged = history.checkFamilyData(message.getMsgCustomInfoBean())
                }
            }
        }
        return unchanged
    }

    private fun isSameSender(
        left: MsgBean,
        right: MsgBean
    ): Boolean {
        // The custom sendUserId is preferred and the IM sender string is the fallback. For
        // example, custom id 0 with sender "123" gives 123. If either side still ends at 0, the
        // messages never count as the same sender.
        var fUserId =
            left.getMsgCustomInfoBean().sendUserId
        if (fUserId == 0L) {
            fUserId = CommonUtils.toLongSafe(left.imMessage.getSender())
        }
        var lUserId =
            right.getMsgCustomInfoBean().sendUserId
        if (lUserId == 0L) {
            lUserId = CommonUtils.toLongSafe(right.imMessage.getSender())
        }
        return fUserId != 0L && lUserId != 0L
                && fUserId == lUserId
    }

    override fun loadChatInfoData() {
        // Cached page info is applied at once, so the screen fills before the network answers; the
        // response then saves to the cache and is applied again.
        val pageInfo = FamilyCache.getIMPageInfo(groupId)
        if (pageInfo != null) {
            applyPageInfo(pageInfo)
        }
        addDisposable(
            RequestManagerNew.familyImPageInfo(
                groupId,
                object : RequestBack() {
                    override fun onSuccess(
                        d: Any?,
                        cod: String?,
                        pag: Int,
                        st: Int
                    ) {
                        super.onSuccess(d, cod, pag, st)
                        val pageInfo = d as? FamilyIMPageInfo ?: return
                        FamilyCache.saveIMPageInfo(pageInfo, groupId)
                        applyPageInfo(pageInfo)
                        // A negative stored count means unset and is seeded from the server. For
                        // example, stored -1 and server 2: the notice shows and 1 is stored. A
                        // later page instance shows it once more and stores 0, after which it
                        // stops.
                        var nums = FamilyCache.getNoticeCount()
                        if (nums < 0) {
                            nums = pageInfo.getNoticeNum()
                            FamilyCache.setNoticeCount(pageInfo.getNoticeNum())
                        }
                        // The notice also needs non-empty text, a non-negative server count and
                        // the first load of this page instance.
                        if (nums > 0 && pageInfo.getNoticeNum() >= 0
                            && pageInfo.getFamilyNotice().isNotEmptyText()
                            && !familyJoined
                        ) {
                            FamilyUiHelper.showFamilyNotice(
                                pageInfo.getFamilyNotice()
                            )
                            nums--
                            FamilyCache.setNoticeCount(nums)
                        }
                        // Every successful load rejoins the room when the user is in it, which
                        // includes each onResume.
                        if (pageInfo.isInFamilyRoom()) {
                            joinLantaRen(pageInfo.getRoomInfo())
                        }
                        if (!familyJoined) {
                            // The intent extras are read only on the first load: one opens the
                            // gift panel and the other opens a user's info dialog.
                            val showGiftDialog = this@FamilyChatActivity.intent
                                .getBooleanExtra("chat_user_show_gift_dialog", false)
                            if (showGiftDialog) {
                                onGiftClick(0)
                            }
                            val openUserId = this@FamilyChatActivity.intent
                                .getLongExtra("chat_user_user_id", 0L)
                            if (openUserId != 0L) {
                                onFamilyUserInfoEvent(
                                    FamilyUserInfoEvent(openUserId)
                                )
                            }
                        }
                        familyJoined = true
                    }
                })
        )
    }

    /**
     * 更多弹窗数据
     */
    fun loadMoreFunction(
        action: MoreFunctionRequest
    ) {
        // On failure the badge is updated with a null list. On success only MoreFunctionConfig
        // entries are passed on, and the flag is true when the identity type is 1 or 2; missing
        // page info gives false.
        addDisposable(
            RequestManagerNew.onMoreFunction(
                action,
                object : RequestBack() {
                    override fun onFail(msg: String?, code: Int, type: Int) {
                        super.onFail(msg, code, type)
                        showMoreMenuBadge(null, true)
                    }

                    override fun onSuccess(data: Any?, code: String?, page: Int, status: Int) {
                        super.onSuccess(data, code, page, status)
                        val list = data as? List<*>
                        val familyMoreLayout = findViewById<ChatMoreLayout>(R.id.moreLayout)
                        familyMoreLayout?.bindMoreListWithFlag(
                            list?.filterIsInstance<MoreFunctionConfig>(),
                            familyPageInfo?.getUserIdentityType().let { it == 1 || it == 2 }
                        )
                        showMoreMenuBadge(list?.filterIsInstance<MoreFunctionConfig>(), true)
                    }
                })
        )
    }

    fun loadActivityBannerData() {
        // Requests page data for codes 69 and 82 with this activity as the receiver.
        ChatPageEventHub.requestData(69, this)
        ChatPageEventHub.requestData(82, this)
    }

    override fun onRemoteUsersChanged(user: List<String>) {
        (findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout) as? LantaRenListener)
            ?.onRemoteUsersChanged(user)
    }

    override fun onVolumeChanged(userId: String, volume: Int) {
        (findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout) as? LantaRenListener)
            ?.onVolumeChanged(userId, volume)
    }

    override fun onMicMuteChanged(isMicOn: Boolean) {
        (findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout) as? LantaRenListener)
            ?.onMicMuteChanged(isMicOn)
    }

    override fun onSpeakerChanged(
        isSpeaking: Boolean
    ) {
        (findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout) as? LantaRenListener)
            ?.onSpeakerChanged(isSpeaking)
    }

    override fun gotoMentionFamilyMemberPage() {
        // Opens the member page by class name under the app's package prefix, with page 0 and the
        // mention flag set. result() reads a FamilyMentionInfo under key_bundle_data_mention when
        // the result code is 273.
        val intent = Intent()
        intent.putExtra("key_group_id", groupId)
        intent.putExtra("key_group_id_txt", groupIdTx)
        intent.putExtra("key_page", 0)
        intent.putExtra("key_page_mention", 1)
        intent.setClassName(
            this, "${AppConfig.getPackagePrefix()}family.member.FamilyMemberActivity"
        )
        startNewActivityLaunch(intent)
    }

    fun handleRoomCmd(
        cmdBean: RoomCmdBean
    ) {
        // Acts only when the command targets the current user and that user is on a mic, then
        // forces the mic off with the message shown to them.
        if (AccountHelper.isSelf(cmdBean.userId)
            && liveAudioHelper.isOnMic
        ) {
            liveAudioHelper.micOff("你已被管理员禁言(禁止上麦), 无法上麦")
        }
    }

    override fun initData() {
        // initData runs again through reloadChatData, so each LiveData loses this activity's
        // earlier observer before a new one is added, leaving one observer per source.
        loadActivityBannerData()
        familyViewModel.unReadAtInfo.removeObservers(this)
        familyViewModel.onlineUsers.removeObservers(this)
        liveAudioHelper.getMutedLiveData().removeObservers(this)
        familyViewModel.unReadAtInfo.observe(this) {
            // When the list sits at the bottom, the last message's seq is removed from the unread
            // mentions and reported read before the badge shows the remaining count.
            val mic = findViewById<ChatMessageLayout>(R.id.msgLayout)
            if (mic != null) {
                if (mic.isAtBottom()) {
                    val lastMessage = findViewById<ChatMessageLayout>(R.id.msgLayout)
                        ?.getLastMessage()
                    if (lastMessage != null) {
                        it.remove(lastMessage.getMessageSeq())
                        updateMsgAllRead(lastMessage.getMessageSeq())
                    }
                }
            }
            findViewById<FamilyTaskEntranceLayout>(R.id.familyTaskEntrance)
                .setUnreadCount(
                    it.size
                )
        }
        familyViewModel.onlineUsers.observe(this) {
            findViewById<TextView>(R.id.onlineNums)
                ?.setSafeText("共${it.size}人在线")
            findViewById<ChatFamilyOnlineLayout>(R.id.chatOnlineLayout)
                ?.updateList(it)
        }
        // The latest group messages go through initMessageList, which queries packet states and
        // attaches the read listener once.
        messageLoader?.loadLatestGroup(
            groupIdTx,
            object : MessageCallback {
                override fun onMessageBack(list: List<MsgBean>?) {
                    initMessageList(list)
                }
            }
        )
        // Banner list 15 feeds the task entrance, and failed results are ignored.
        apiViewModel.loadCommonBannerList(15).observe(this) {
            if (it.isSuccess) {
                findViewById<FamilyTaskEntranceLayout>(R.id.familyTaskEntrance)
                    ?.setTaskListData(
                        it.data.a
                    )
            }
        }
        liveAudioHelper.getMutedLiveData()
            .observe(this) {
                onMicMuteChanged(it)
            }
        // Starts a new red-packet walk, so each reload begins again from the first unclaimed
        // packet.
        loadFamilyRedList()
    }

    override fun onVisibleRangeChanged(
        first: Int,
        last: Int
    ) {
        // The message layout reports its visible range here, and the same read check runs as when
        // scrolling stops.
        updateVisibleRedPacketReads(first, last)
    }

    internal fun scrollToLocatedMessage() {
        // Only messages flagged isTop are searched for the uuid. When none matches, older messages
        // are loaded and onMessageBack calls back here; the search ends when the message is found
        // or an older page comes back empty.
        if (locateUuid == null) {
            return
        }
        val layout = findViewById<ChatMessageLayout>(R.id.msgLayout)
            ?: return
        val adapter = layout.adapter ?: return
        val list = adapter.data ?: return
        val topMessage = list.filter {
            (it as MsgBean).getMsgCustomInfoBean().isTop
        }.firstOrNull {
            (it as MsgBean).getMsgCustomInfoBean().uuid == locateUuid
        } as MsgBean?
        if (topMessage != null) {
            // The uuid is cleared before scrolling, so later onMessageBack calls do not restart
            // the search.
            locateUuid = null
            val offset = list.indexOf(topMessage)
            findViewById<ChatMessageLayout>(R.id.msgLayout)
                ?.scrollToMessage(offset)
            hideLoadingDialog()
            return
        }
        onMoreMessageLoad()
    }

    override fun onUnreadMentionClick() {
        super.onUnreadMentionClick()
        // A fresh locate clears the timed-out flag and re-posts the timeout task at 5000 ms,
        // removing any earlier post first so only one is pending.
        setLocateTimedOut(false)
        showLoadingCancelDialog(1)
        val handler = HandlerUtil.mainHandler
        handler.removeCallbacks(locateTimeoutTask)
        handler.postDelayed(locateTimeoutTask, 5000L)
        val unreadMsgIds = familyViewModel.unReadAtInfo.value
        // Jumps to the first unread mention. If the value is null or empty, no lookup runs and the
        // loading dialog is left to the timeout task.
        val getMessageSeq = unreadMsgIds?.getOrNull(0)
        if (getMessageSeq != null) {
            messageLoader?.locateMessageBySeq(
                groupIdTx, getMessageSeq,
                object : V2TIMValueCallback<List<MsgBean>> {
                    override fun onSuccess(list: List<MsgBean>?) {
                        // The callback may arrive after the page is gone, so a destroyed page
                        // ignores it.
                        if (isPageDestroyed()) {
                            return
                        }
                        if (list.isNullOrEmpty()) {
                            return
                        }
                        val lastMessage = list[0]
                        // The returned message must carry the requested seq; otherwise the dialog
                        // closes without locating.
                        if (lastMessage.getMessageSeq() != getMessageSeq) {
                            hideLoadingCancelDialog()
                            return
                        }
                        // 6: the message was revoked
                        if (lastMessage.getMessageStatus() == 6) {
                            ToastUtil.show("消息已被撤回")
                            locateMessage(lastMessage.imMessage.getMsgID(), getMessageSeq)
                            onMentionMessageLocated(
                                lastMessage.imMessage.getMsgID(),
                                getMessageSeq
                            )
                            hideLoadingCancelDialog()
                            return
                        }
                        locateMessage(lastMessage.imMessage.getMsgID(), getMessageSeq)
                        onMentionMessageLocated(
                            lastMessage.imMessage.getMsgID(),
                            getMessageSeq
                        )
                    }

                    override fun onError(code: Int, desc: String?) {
                        hideLoadingCancelDialog()
                        HandlerUtil.mainHandler.removeCallbacks(locateTimeoutTask)
                    }
                })
        }
    }

    /**
     * -1 marks an unknown seq and changes nothing. Otherwise the seq is removed from the unread
     * list, reported read and the badge updated; a null unread list also skips the update.
     */
    fun onMentionMessageLocated(
        originMsgId: String,
        getMessageSeq: Long
    ) {
        if (getMessageSeq != -1L) {
            val unreadMsgIds = familyViewModel.unReadAtInfo.value
            if (unreadMsgIds != null) {
                unreadMsgIds.remove(getMessageSeq)
                updateMsgAllRead(getMessageSeq)
                findViewById<FamilyTaskEntranceLayout>(R.id.familyTaskEntrance)
                    ?.setUnreadCount(unreadMsgIds.size)
            }
        }
    }

    /**
     * Same page event 66 as the parameterless version, but it carries the group id and the seq
     * that was read.
     */
    fun updateMsgAllRead(messageSeq: Long) {
        ChatPageEventHub.postEvent(
            66, groupIdTx.toString(),
            MessageReadBean(groupIdTx.toString(), messageSeq)
        )
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_chat_family
    }

    override fun onMoreClick() {
        // Closes the first open activity whose class name contains FamilyHomeActivity before the
        // router opens a new one.
        val activityList = ActivityUtils.getActivityList()
        for (activity in activityList) {
            if (activity.localClassName.contains("FamilyHomeActivity")) {
                activity.finish()
                break
            }
        }
        FamilyRouter.openFamilyHome(
            groupId, groupIdTx
        )
    }

    override fun onFamilyLiveClick() {
        val info = familyPageInfo ?: return
        // Only identity type 1 acts. A stored room the user is already in gets a toast, a stored
        // room they are not in is joined, and with no stored room the router starts creation.
        if (info.getUserIdentityType() == 1) {
            if (info.getRoomInfo() != null) {
                if (info.isInFamilyRoom()) {
                    ToastUtil.show("请先结束“家族语音房”才能创建新的语音房哦")
                } else {
                    joinLantaRen(info.getRoomInfo())
                }
            } else {
                FamilyRouter.createLantaRen(this)
            }
        }
    }

    override fun onNoticeClick() {
        // Opens the audit page by class name for this group with the group ids as extras.
        val intent = Intent()
        intent.putExtra("key_group_id", groupId)
        intent.putExtra("key_group_id_txt", groupIdTx)
        intent.setClassName(
            this, "${AppConfig.getPackagePrefix()}family.set.FamilyAuditActivity"
        )
        ActivityUtils.startActivity(intent)
    }

    override fun onFamilyApplyClick() {
        // Members skip the apply request. Non-members send code 65, and onBack reloads the chat
        // data when that comes back with status 0.
        if (familyPageInfo?.isAddFamily() == true) {
            return
        }
        ChatPageEventHub.requestWithParam(
            65,
            groupId.toString(),
            this
        )
    }

    override fun onRankPageClick() {
        val rankUrl = familyPageInfo?.getRankUrl()
        // The user id and familyId are appended straight after the rank URL from page info, which
        // is read again when building the string.
        if (rankUrl.isNotEmptyText()) {
            ChatPageEventHub.sendPageEvent(
                52, 2,
                "${familyPageInfo?.getRankUrl()}${UserSession.getUserId()}&familyId=${groupId}"
            )
        }
    }

    override fun onTaskEntranceClick() {
        super.onTaskEntranceClick()
        // Needs page info, since the dialog depends on whether the user has joined the family.
        val info = familyPageInfo ?: return
        familyTaskHelper.showDialog(info.isAddFamily(), groupId)
    }

    override fun onMessageBack(list: List<MsgBean>?) {
        // Older pages also get their red-packet states queried. A pending locate continues after
        // each page, and an empty page ends it and hides the loading dialog.
        super.onMessageBack(list)
        collectRedPacketUuids(list)
        if (locateUuid?.isNotEmpty() == true) {
            scrollToLocatedMessage()
            if (list != null && list.isEmpty()) {
                locateUuid = null
                hideLoadingDialog()
            }
        }
    }

    override fun onRedPacketMessage(uuid: String, imMsg: MsgBean) = onRedPacketReceived(uuid, imMsg)

    override fun onRedPacketReceived(
        uuid: String,
        imMsg: MsgBean
    ) {
        // Packets the current user sent are never auto-opened. For members, the others go through
        // the same path as a click.
        if (AccountHelper.isSelf(CommonUtils.toLongSafe(imMsg.imMessage.getSender()))) {
            return
        }
        if (familyPageInfo?.isAddFamily() == true) {
            onRedPacketMessageClick(uuid, imMsg)
        }
    }

    override fun onRedPacketMessageClick(
        uuid: String,
        imMsg: MsgBean
    ) {
        val custom = imMsg.getMsgCustomInfoBean()
        // A packet already marked clicked only shows its stored text. Members get a server status
        // check before the open dialog, and non-members get a toast.
        if (custom.isClick) {
            showToast(custom.readPacketMsg)
        } else if (familyPageInfo?.isAddFamily() == true) {
            showRedPacketDialog(uuid, imMsg)
        } else {
            showToast("需要加入家族才能领取红包哦")
        }
    }

    override fun onRedPacketOpen(
        packetId: String,
        msg: MsgBean?
    ) {
        var item = msg
        // Without a message the list is searched by uuid. If nothing matches, item stays null and
        // markRedPacketClicked ignores it, so only the toast and result show.
        if (msg == null) {
            item = findRedPacketMsg(packetId)
        }
        val request = GetRedRequest(UserSession.getUserId(), groupId, packetId)
        addDisposable(RequestManagerNew.familyGetRed(
            request,
            object : RequestBack() {
                override fun onFail(
                    cod: String?,
                    st: Int,
                    pag: Int
                ) {
                    super.onFail(cod, st, pag)
                    showToast(cod)
                    // A failure with st 1 whose text lacks either of the two checked phrases is
                    // stored as the packet's clicked text. Text containing 完 also opens the result
                    // view with no data.
                    if (st == 1 && cod != null && !cod.contains("非家族")
                        && !cod.contains("加入")
                    ) {
                        markRedPacketClicked(item, cod)
                        if (cod.contains("完")) {
                            redPacketManager.showOpenResult(null)
                        }
                    }
                }

                override fun onSuccess(
                    d: Any?,
                    cod: String?,
                    st: Int,
                    pag: Int
                ) {
                    super.onSuccess(d, cod, st, pag)
                    showToast(cod)
                    if (st == 0) {
                        // A literal SUCCESS code is stored as the fixed claimed label, and any
                        // other code text is stored as is.
                        markRedPacketClicked(item, if (cod == "SUCCESS") "已领取" else cod)
                        val data = d as? GetRedDataResponse
                        redPacketManager.showOpenResult(data)
                    }
                }
            })
        )
    }

    override fun onRedPacketClick() {
        // A dead activity shows no dialog; the same check runs again just before show.
        if (!ActivityStateUtil.isAlive(this)) {
            return
        }
        val dialog = CommonDialog.DialogBuilder(this, R.style.theme_dialog2)
            .setLayout(R.layout.comyuai_dialog_chat_family_red_packet_send)
            .setCancelable(true)
            .build()
        val priceUnitTv = dialog.getView<View>(R.id.priceUnitTv)
        val countUnitTv = dialog.getView<View>(R.id.countUnitTv)
        val redPacketPriceInput = dialog.getView(R.id.redPacketPriceInput) as EditText
        val contentEt = dialog.getView(R.id.contentEt) as EditText?
        val countEt = dialog.getView(R.id.countEt) as EditText
        redPacketPriceInput.afterTextChanged { text ->
            priceUnitTv?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        countEt.afterTextChanged { text ->
            countUnitTv?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Missing page info, or a zero min or max count, falls back to 3 and 10, and the minimum
        // price falls back to 0. These bounds fill the hints and drive the checks below.
        val lowestPrice = familyPageInfo?.getRedPacketLowestPrice() ?: 0
        var redMainNum = familyPageInfo?.getRedMainNum() ?: 3
        var redMaxNum = familyPageInfo?.getRedMaxNum() ?: 10
        if (redMainNum == 0) {
            redMainNum = 3
        }
        if (redMaxNum == 0) {
            redMaxNum = 10
        }
        countEt.hint = "$redMainNum～${redMaxNum}个"
        redPacketPriceInput.hint = "${lowestPrice}金币起"
        dialog.setOnDismissListener { removeDialog(dialog) }
        dialog.setViewClick(R.id.closeIv, View.OnClickListener { dialog.dismiss() })
        dialog.setViewClick(R.id.sendRedPacketTv, View.OnClickListener {
            // Taps within 1000 ms of the last accepted one do nothing.
            if (!CommonUtils.checkClickInterval(1000)) {
                return@OnClickListener
            }
            // Both fields go through toIntSafe, so text that does not parse becomes whatever that
            // returns before the checks. For example, with bounds 3 to 10, a count of 12 is
            // refused with the too-many toast, and a count of 2 with the too-few one.
            val gold = CommonUtils.toIntSafe(redPacketPriceInput.text.toString())
            if (gold < lowestPrice) {
                showToast("金币不能少于${lowestPrice}金币")
                return@OnClickListener
            }
            val count = CommonUtils.toIntSafe(countEt.text.toString())
            if (count < redMainNum) {
                showToast("红包个数不能少于${redMainNum}个")
                return@OnClickListener
            }
            if (count > redMaxNum) {
                showToast("红包个数不能大于${redMaxNum}个")
                return@OnClickListener
            }
            // An empty message falls back to the field's hint text.
            var content = contentEt?.text?.toString().orDefault()
            if (content.isEmptyText()) {
                content = contentEt?.hint?.toString().orDefault()
            }
            // When the cached gold balance is below the amount, the dialog closes and error event
            // 5 is posted instead of a request.
            if (FamilyCache.getGold() < gold) {
                dialog.dismiss()
                EventBus.getDefault().post(MsgSendDealErrorEvent(5, ""))
            } else {
                sendRedPacket(dialog, gold, count, content)
            }
        })
        // The dialog is tracked while open, and its dismiss listener removes it again.
        addDialog(dialog)
        if (ActivityStateUtil.isAlive(this)) {
            dialog.show()
        }
    }

    private fun sendRedPacket(
        dialog: CommonDialog,
        gold: Int,
        count: Int,
        content: String
    ) {
        // The server creates the packet first, and only a code 0 reply leads to the group message.
        val request = SendRedRequest(UserSession.getUserId(), groupId, gold, count, content)
        addDisposable(
            RequestManagerNew.familySendRed(
                request,
                object : RequestBack() {
                    override fun onFail(msg: String?, code: Int, type: Int) {
                        super.onFail(msg, code, type)
                        // Failures are handed on as MsgSendDealErrorEvent carrying the server code
                        // and message.
                        EventBus.getDefault().post(MsgSendDealErrorEvent(code, msg))
                    }

                    override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                        super.onSuccess(data, msg, code, type)
                        if (code == 0) {
                            hidePanel()
                            showToast("已发送")
                            // Without a SendRedResponse, the method returns before the custom
                            // message and before dismiss, so the dialog stays open.
                            val response = data as? SendRedResponse ?: return
                            // The custom payload carries the business id, the server packet uuid,
                            // the text and the sender's nickname, id and avatar.
                            val jsonObject = JSONObject()
                            jsonObject.put("businessID", "Custom_Red_Packet")
                            jsonObject.put("uuId", response.uuId)
                            jsonObject.put("content", content)
                            jsonObject.put("nickName", UserSession.getNickName())
                            jsonObject.put("userId", UserSession.getUserId())
                            jsonObject.put("avatar", UserSession.getAvatar())
                            // The sender's own packet shows in their chat, as their other sent messages do.
                            ImMessageSender.sendGroupCustomMessage(object : app.chat.ui.ImSendCallback {
                                override fun onSuccess(message: V2TIMMessage?) = handleIncomingMessage(message)
                                override fun onFail(errCode: Int, errMsg: String?) {
                                    showToast(errMsg)
                                }
                            }, groupIdTx, jsonObject.toString())
                            dialog.dismiss()
                        } else {
                            showToast(msg)
                        }
                    }
                })
        )
    }

    override fun onFamilyUserSelect(item: ArrayList<FamilyGiftUser>) {
        // Hides the gift panel, then opens member page 2 with the selected users as an extra.
        setGiftPanelShowing(false)
        val intent = Intent()
        intent.putExtra("key_group_id", groupId)
        intent.putExtra("key_group_id_txt", groupIdTx)
        intent.putExtra("key_page", 2)
        intent.putExtra("key_family_user", item)
        intent.setClassName(
            this, "${AppConfig.getPackagePrefix()}family.member.FamilyMemberActivity"
        )
        ActivityUtils.startActivity(intent)
    }

    private fun applyPageInfo(
        data: FamilyIMPageInfo
    ) {
        // The field is set first, because the helpers and layouts called below read
        // familyPageInfo.
        familyPageInfo = data
        updateInRoomState(data.isInRoom())
        if (data.isInRoom()) {
            TimeCounter.start("key_time_full_voice_room")
        } else {
            TimeCounter.stop("key_time_full_voice_room")
        }
        val toolbar = findViewById<ChatToolBarFamily>(R.id.toolbar)
        toolbar?.bindPageInfo(
            data,
            groupId
        )
        findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)
            ?.familyPageInfo = data
        familyChatHelper.refreshPageInfo()
        bindPinnedMessage(data)
        // Each page-info apply also reloads the more-menu items and badge.
        val request = MoreFunctionRequest(UserSession.getUserId(), null, groupId)
        loadMoreFunction(request)
        // An empty or null family icon falls back to the user's own avatar.
        avatarUrl = data.getFamilyIcon().orEmpty().ifEmpty { UserSession.getAvatar() }
        UserSession.setFamilyIdentityType(data.getUserIdentityType())
        val statusBarHeight = StatusBarUtils.getStatusBarHeight()
        // The blur is loaded for the toolbar area: 65.toPx() plus the status bar height.
        iChatLoadBlurBackground(
            65.toPx() + statusBarHeight
        )
        findViewById<ChatInputLayout>(R.id.inputLayout)
            ?.setPinnedPrice(data.getPinnedPrice())
        familyChatHelper.setReportUrl(data.getReportUrl())
        val liveAvatar = findViewById<ImageView>(R.id.liveAvatar)
        // Without a family icon the placeholder is shown with 20.toPx() padding on every side.
        if (data.getFamilyIcon().isNullOrEmpty()) {
            liveAvatar.setPadding(20.toPx(), 20.toPx(), 20.toPx(), 20.toPx())
        }
        liveAvatar.loadImage(
            data.getFamilyIcon(),
            1.toPx().toFloat(),
            R.mipmap.comyuai_app_ic_family_icon
        )
        val roomAvatar = findViewById<ImageView>(R.id.roomAvatar)
        if (roomAvatar != null) {
            if (data.getFamilyIcon().isNullOrEmpty()) {
                roomAvatar.setPadding(20.toPx(), 20.toPx(), 20.toPx(), 20.toPx())
            }
            roomAvatar.loadImage(
                data.getFamilyIcon(),
                1.toPx().toFloat(),
                R.mipmap.comyuai_app_ic_family_icon
            )
        }
    }

    override fun sendMessage(
        msg: MsgBean?,
        toUserIdStr: String?,
        conversationId: Int
    ) {
        if (msg == null) {
            return
        }
        // History rewriting runs before the bean is queued, so the list reflects the new message's
        // family data first.
        onPreSendMessage(msg)
        // groupName is filled with groupIdTx as well as groupId, and the numeric family id goes in
        // familyId.
        val bean = SendMessageBean(
            msg,
            getChatUserId(),
            toUserIdStr,
            conversationId,
            groupId = groupIdTx,
            groupName = groupIdTx,
            familyId = groupId,
        )
        MessageSender.enqueue(bean)
    }

    override fun sendCustomMessage(
        mCustom: String
    ) {
        // Sent with no callback, so success and failure are not reported here.
        ImMessageSender.sendGroupCustomMessage(
            null, groupIdTx, mCustom
        )
    }

    private fun updateInRoomState(inRoom: Boolean) {
        // The button shows only when the feature is enabled and the user is in a room, and the
        // play animation starts or stops with it.
        val it = liveAudioEnabled && inRoom
        findViewById<RoundFrameLayout>(R.id.inRoomFl).setVisible(it)
        (findViewById<ImageView>(R.id.roomPlayIv)?.drawable as? android.graphics.drawable.AnimationDrawable)?.run { if (it) start() else stop() }
    }

    private fun updateHistoryMessages(
        m: MsgBean
    ) {
        val list = findViewById<ChatMessageLayout>(R.id.msgLayout)
            ?.adapter
            ?.data
        list?.run {
            // Every non-history message from the same sender takes the new custom info, which is
            // serialized into the IM message's local custom data so the change stays with the
            // message. A single notifyData after the loop redraws the list.
            for (item in this) {
                val historyMsg = item as MsgBean
                if (isSameSender(historyMsg, m) && !isHistoryMessage(historyMsg.imMessage)) {
                    historyMsg.updateHistoryMessage(m.getMsgCustomInfoBean())
                    val custom = historyMsg.getMsgCustomInfoBean()
                    val customContent = JsonUtils.toJson2(custom)
                    historyMsg.setMsgCustomInfoBean(custom)
                    historyMsg.imMessage.setLocalCustomData(customContent)
                }
            }
        }
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.notifyData()
    }

    // "37" in the local custom data marks a history message
    private fun isHistoryMessage(message: V2TIMMessage?): Boolean {
        return message?.getLocalCustomData() == "37"
    }

    private fun bindPinnedMessage(
        data: FamilyIMPageInfo
    ) {
        // The countdown restarts from the server value on every apply, and the banner shows only
        // when a pinned user id is set.
        pinnedLeftSec = data.getPinnedLeftSec()
        findViewById<RoundConstraintLayout>(R.id.topLayout)
            .setVisible(data.getPinnedUserId() != 0L)
        findViewById<ImageView>(R.id.pinnedAvatarIv)
            .loadAvatarImage(data.getPinnedUserHeadImg(), true)
        findViewById<TextView>(R.id.pinnedNameTv)
            .setSafeText(data.getPinnedUserName().orEmpty().ifEmpty { "用户昵称" })
        findViewById<TextView>(R.id.pinnedTimeTv)
            .setSafeText(data.getPinnedTimeStr())
        findViewById<TextView>(R.id.pinnedMsgTv)
            .setSafeText(FamilyUiHelper.formatMessage(data.getPinnedMsg().orDefault()))
        // A click stores the pinned uuid, shows loading and starts the search, which may page back
        // through older messages.
        findViewById<RoundConstraintLayout>(R.id.topLayout)?.setOnClickListener {
            locateUuid = data.getPinnedMsgUuid()
            showLoadingDialog()
            scrollToLocatedMessage()
        }
    }

    override fun onDestroy() {
        // release runs after the base class's onDestroy.
        super.onDestroy()
        release()
    }

    override fun release() {
        // Leaves the room and hides the entry button before the page is marked closed and the view
        // model is released.
        leaveLantaRen()
        updateInRoomState(false)
        giftDialogHelper.release()
        FamilyCache.setChatPageOpen(false)
        val outChat = OutChat(UserSession.getUserId(), 0L, true)
        // The group id goes into OutChat only when page info says the user has not joined. Null
        // page info compares as not false, so no group id is set then.
        if (familyPageInfo?.isAddFamily() == false) {
            outChat.groupId = groupId
        }
        familyViewModel.release()
        EventBus.getDefault()
            .post(outChat)
        super.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissLoadingEvent(
        event: DismissLoadingEvent
    ) {
        // Type 1 aborts a pending locate: the timeout is cancelled, the timed-out flag is set, the
        // dialog closes and the target is cleared.
        if (event.type == 1) {
            HandlerUtil.mainHandler.removeCallbacks(locateTimeoutTask)
            setLocateTimedOut(true)
            Log.d("locateMessage", "timeout")
            hideLoadingCancelDialog()
            setLocateTarget(null)
        }
    }

    override fun result(bundle: ActivityResult) {
        super.result(bundle)
        // Result code 273 adds the returned user as a mention without a click flag, and 275 enters
        // the room described by the returned RoomCreateRsp.
        if (bundle.resultCode == 273) {
            bundle.data?.run {
                onAtUserObject(
                    this.getSerializableExtra("key_bundle_data_mention") as FamilyMentionInfo,
                    false
                )
            }
        } else if (bundle.resultCode == 275) {
            bundle.data?.let {
                val roomCreateRsp = it.getParcelableExtra<RoomCreateRsp>("key_room_info")
                joinRoomFromResponse(roomCreateRsp)
            }
        }
    }

    override fun onAtUserObject(
        user: FamilyMentionInfo,
        isClick: Boolean
    ) {
        // The input is shown first, then the mention is added to it.
        showInput()
        findViewById<ChatInputLayout>(R.id.inputLayout)
            .addMention(
                user, isClick
            )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyJoin(event: FamilyJoin) {
        // Live join events are skipped; the others are queued for the join-notice helper.
        if (event.isLive()) {
            return
        }
        giftDialogHelper.enqueueJoin(
            event.getBody()
        )
    }

    override fun onPause() {
        super.onPause()
        // Stops the refresh started in onResume.
        familyViewModel.stopRefresh()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes an open gift panel and consumes the key; otherwise normal back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val panel = findViewById<GiftPanel>(R.id.mGiftPanel)
            if (panel != null && panel.isShowing()) {
                findViewById<GiftPanel>(R.id.mGiftPanel)?.dismiss()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPinedMessageRevokedEvent(event: MessageRevokeEvent) {
        // A revoked pinned message may change the banner, so page info is reloaded.
        loadChatInfoData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallReceiveEvent(
        event: CallConnectingEvent
    ) {
        LogUtil.print("LPL==收到1v1通话 是否连接${event.isConnection}")
        // An incoming call takes the user off the mic only when they hold a seat.
        if (!liveAudioHelper.isOnMic) {
            LogUtil.print("LPL==收到1v1通话 用户不在麦上，忽略")
            return
        }
        liveAudioHelper.micOff()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: LikeEvent) {
        familyChatHelper.updateLike(event.like, event.userId)
    }

    private fun leaveLantaRen() {
        // Stops both room counters and the foreground service; the stored room in page info is
        // left as it is.
        liveAudioHelper.exitRoom()
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.hideLantaRen()
        findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)?.gone()
        TimeCounter.stop("key_time_family_voice_room")
        TimeCounter.stop("key_time_full_voice_room")
        ForegroundNotificationService.stop(this)
    }

    override fun fold() {
        // Only hides the room window; the room and its audio stay active.
        findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)?.gone()
    }

    /**
     * The room window's 结束直播 closed the room: the page lets it go as its exit does, and holds
     * no room, so the live icon creates a new one.
     */
    override fun onRoomClosed() {
        // Clearing the room first means the periodic sync and the live icon both see no room
        // afterwards.
        familyPageInfo?.setRoomInfo(null)
        leaveLantaRen()
        updateInRoomState(false)
    }

    override fun onMessageOptionClick(
        messageBean: MsgBean, optionItem: MessageOptionItem,
        anchorView: View?
    ) {
        super.onMessageOptionClick(messageBean, optionItem, anchorView)
        // Only the report option is handled here. Message type 1 maps to report type 2, types 3
        // and 53 map to 3, and any other type to 0.
        if (optionItem == MessageOptionItem.MessageOptionReport) {
            val userId = CommonUtils.toLongSafe(messageBean.imMessage.getSender())
            val type = when (messageBean.msgType) {
                1 -> 2
                3, 53 -> 3
                else -> 0
            }
            ChatDialogUtil.report(
                userId, familyPageInfo?.getReportUrl(),
                type
            )
        }
    }

    override fun isFamilyChat(): Boolean = true

    override fun onBlurBitmapLoadSuccess(blurBitmap: Bitmap?) {
        // The blurred bitmap becomes the toolbar background.
        findViewById<ChatToolBarFamily>(R.id.toolbar)
            ?.setBackgroundBitmap(
                blurBitmap
            )
    }

    private fun markRedPacketClicked(
        msg: MsgBean?,
        readMsg: String?
    ) {
        // A null message is ignored. Otherwise the clicked flag and text are stored in the local
        // custom data so the state stays with the message, and the row is refreshed.
        if (msg == null) {
            return
        }
        val bean = msg.getMsgCustomInfoBean()
        bean.isClick = true
        bean.readPacketMsg = readMsg.orDefault()
        msg.imMessage.setLocalCustomData(JsonUtils.toJson2(bean))
        findViewById<ChatMessageLayout>(R.id.msgLayout)
            ?.refreshMessage(msg)
    }

    private fun findRedPacketMsg(
        uuid: String
    ): MsgBean? {
        val layout = findViewById<ChatMessageLayout>(R.id.msgLayout)
            ?: return null
        val adapter = layout.adapter ?: return null
        val list = adapter.data ?: return null
        // Returns the first type 64 message whose response uuid matches, or null when none does or
        // the list is not available.
        for (item in list) {
            val message = item as MsgBean
            val packetUuid = message.getGetRedResponse()
                ?.getUuId()
            if (message.msgType == 64 && packetUuid == uuid) {
                return message
            }
        }
        return null
    }

    internal fun updateRedPacketStates(infos: List<RedPacketInfo>) {
        val data = findViewById<ChatMessageLayout>(R.id.msgLayout)
            ?.adapter
            ?.data
            ?: return
        // Every type 64 row is notified, including rows with no matching info. Status above 0
        // marks a row clicked: status 0 leaves it unclicked, while status 2 marks it clicked with
        // the server's text.
        data.forEachIndexed { index, item ->
            val bean = item as MsgBean
            if (bean.msgType == 64) {
                val uuid = bean.getGetRedResponse()?.getUuId()
                val custom = bean.getMsgCustomInfoBean()
                val info = infos.firstOrNull { it.getUuId() == uuid }
                if (info != null) {
                    custom.isClick = info.getStatus() > 0
                    custom.readPacketMsg = info.getMsg().orDefault()
                    bean.imMessage.setLocalCustomData(JsonUtils.toJson2(custom))
                }
                findViewById<ChatMessageLayout>(R.id.msgLayout)
                    ?.adapter
                    ?.notifyItemChanged(index)
            }
        }
    }

    private fun collectRedPacketUuids(
        list: List<MsgBean>?
    ) {
        // Collects the uuids of type 64 messages that have a response. An empty result sends no
        // request.
        val messages = list?.filter {
            it.msgType == 64
        }
        val packetUuids = ArrayList<String>()
        messages?.run {
            for (message in messages) {
                val response = message.getGetRedResponse()
                if (response != null) {
                    packetUuids.add(response.getUuId())
                }
            }
        }
        refreshRedPacketMessages(packetUuids, null)
    }

    private fun refreshRedPacketMessages(
        ids: List<String>,
        block: ((List<RedPacketInfo>) -> Unit)?
    ) {
        // An empty id list sends nothing, and the block never runs. With a block, the infos go
        // only to it; without one, they update the list rows. A failed request leaves both
        // untouched.
        if (ids.isEmpty()) {
            return
        }
        val request = RedIdList(UserSession.getUserId(), groupId, ids)
        addDisposable(
            RequestManagerNew.getFamilyRedListInfo(
                request,
                object : RequestBack() {
                    override fun onSuccess(data: Any?, code: String?, page: Int, status: Int) {
                        super.onSuccess(data, code, page, status)
                        @Suppress("UNCHECKED_CAST")
                        val infos = data as? List<RedPacketInfo> ?: return
                        if (block != null) {
                            block(infos)
                        } else {
                            updateRedPacketStates(infos)
                        }
                    }
                }
            )
        )
    }

    private fun updateVisibleRedPacketReads(first: Int, last: Int) {
        val adapter = findViewById<ChatMessageLayout>(R.id.msgLayout).adapter
            ?: return
        val unreadMsgIds = familyViewModel.unReadAtInfo.value
            ?: return
        // An empty unread list sets the badge to 0; a null one returns earlier without touching
        // it.
        if (unreadMsgIds.size <= 0) {
            findViewById<FamilyTaskEntranceLayout>(R.id.familyTaskEntrance)
                .setUnreadCount(0)
            return
        }
        if (first < 0 || last < 0) {
            return
        }
        val additions = ArrayList<Long>()
        // Each unread seq is checked against rows first to last. For example, unread [50, 72] with
        // visible rows holding seqs 70 to 75 collects [72], removes it, reports 72 as read and
        // leaves a badge of 1. The seq reported is the last one collected in unread-list order,
        // not the highest.
        for (mId in unreadMsgIds) {
            for (i in first..last) {
                val msg = adapter.getItemOrNull(i) as MsgBean?
                if (msg != null && mId == msg.getMessageSeq()) {
                    additions.add(mId)
                }
            }
        }
        val beforeSize = unreadMsgIds.size
        for (seq in additions) {
            unreadMsgIds.remove(seq)
        }
        if (beforeSize > unreadMsgIds.size) {
            updateMsgAllRead(additions.last())
            findViewById<FamilyTaskEntranceLayout>(R.id.familyTaskEntrance)
                .setUnreadCount(unreadMsgIds.size)
        }
    }

    internal fun openNextRedPacket(pos: Int) {
        // The walk stops when the group entrance changes to another family or pos passes the end
        // of the list.
        if (FamilyCache.getGroupEntrance().familyId != groupId) {
            return
        }
        if (pos < redPacketList.size) {
            val next = redPacketList[pos]
            openRedPacket(next, pos)
        }
    }

    private fun openRedPacket(
        packetInfo: RedPacketInfo,
        pos: Int
    ) {
        // The user's own packets are skipped and the walk moves on.
        if (!AccountHelper.isSelf(packetInfo.getUserId())) {
            checkRedPacketState(packetInfo, pos)
        } else {
            openNextRedPacket(pos + 1)
        }
    }

    private fun checkRedPacketState(
        packetInfo: RedPacketInfo,
        pos: Int
    ) {
        val uuid = packetInfo.getUuId()
        // The walk id is captured before the request, so both the status callback and the dialog
        // close compare it with the current id.
        val walk = redPacketWalkId
        refreshRedPacketMessages(mutableListOf(uuid)) {
            // A later load started its own walk; this one stops.
            if (walk != redPacketWalkId) return@refreshRedPacketMessages
            val info = it.getOrNull(0)
            // An unclaimed packet opens a dialog whose close callback moves to pos + 1. A claimed
            // packet, or one with no info, moves on at once.
            if (info != null && info.getStatus() == 0) {
                redPacketManager.showOpenDialog(
                    uuid, null, packetInfo.getUserName(), packetInfo.getUserIcon(),
                    packetInfo.getRedMsg()
                ) {
                    if (walk == redPacketWalkId) openNextRedPacket(pos + 1)
                }
            } else {
                openNextRedPacket(pos + 1)
            }
        }
    }

    private fun showRedPacketDialog(
        uuid: String,
        msg: MsgBean
    ) {
        // Checks the server state before opening. Status 0 opens the dialog for this message;
        // otherwise the message is marked clicked with the server's text, or orDefault's fallback
        // when no info came back.
        refreshRedPacketMessages(mutableListOf(uuid)) {
            val info = it.getOrNull(0)
            if (info != null && info.getStatus() == 0) {
                redPacketManager.showOpenDialog(
                    uuid, msg, info.getUserName(), info.getUserIcon(),
                    info.getRedMsg(), null
                )
            } else {
                markRedPacketClicked(msg, info?.getMsg())
            }
        }
    }
}
