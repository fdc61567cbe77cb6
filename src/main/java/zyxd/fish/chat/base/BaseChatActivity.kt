/*
 * Runs a one-to-one or group chat screen. initViews reads the peer user id and the group ids from
 * the launching intent, wires the message list, input bar, face and more panels, gift and wish
 * panels to this activity as their callback, and creates the keyboard controller, history loader
 * and recall helper. Incoming IM messages arrive through MessageRecvListener or EventBus, are
 * filtered by isMessageForThisChat, wrapped by handleIncomingMessage and classified in
 * processMessage before being appended. Outgoing text, mention, image, voice, GIF and custom
 * messages all end in the inherited sendMessage(MsgBean, ...), and their results come back as
 * EventBus events that refresh the shown item. release() tears down listeners and helpers and
 * finishes the page; it is reached from the back key, the toolbar back button and ToChatEvent.
 */
package zyxd.fish.chat.base

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.base.GiftAnimationQueue

import com.tencent.imsdk.relationship.UserInfo
import com.tencent.imsdk.v2.ReceiveNewMsgHelper
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.base.BaseDialogFragment
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.CommonProp
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionData
import com.jaltavel.baselibrary.bean.RoomInfo
import com.jaltavel.baselibrary.bean.ShowOptionPopupWindow
import com.jaltavel.baselibrary.bean.WishListResponse
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.event.ChatPageEventRsp
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.chat.ui.ChatPageEventHub
import app.chat.ui.ChatPanelCallback
import app.chat.ui.ChatRoomCallback
import app.chat.ui.MessageCallback
import app.chat.ui.MessageRecvListener
import app.chat.ui.ImMessageCallback

import config.FeatureFlags
import config.UiStyle


import chat.media.addGifCollectView

import app.option.DelayUtils
import app.option.StringUtils
import app.option.ViewUtils

import app.util.AudioRecorder
import chat.ui.ChatNavigator
import app.util.DebugLog
import chat.ui.NavigationHelper
import app.util.PageTracker
import chat.ui.SoftKeyboardController

import live.LiveRoomLauncher

import app.chat.ImMessageSender
import app.chat.MessageLoadHelper
import app.chat.MessageRecallHelper
import app.chat.MessageSender2
import app.chat.MsgListenerManager

import app.message.MessageTypeUtils

import app.util.ActivityUtils
import app.util.AppContext
import app.util.AppGlobals
import app.util.ClickThrottle
import app.util.CommonUtil
import app.util.JsonUtils
import app.util.LogUtil
import app.util.MmkvStore
import utils.PhotoPicker
import app.util.ToastUtil
import app.bootstrap.UiConfig
import app.util.UserInfoStore
import app.util.UserSession

import me.jessyan.autosize.AutoSize

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.chat.R
import zyxd.fish.chat.data.ApiDataViewModel
import zyxd.fish.chat.data.bean.CallModel
import zyxd.fish.chat.data.bean.GfitSendEvent
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.ReplyData
import zyxd.fish.chat.data.bean.SendLocalMessageCallback
import zyxd.fish.chat.data.bean.SendMessageCallback
import zyxd.fish.chat.data.bean.SendMessageEvent
import zyxd.fish.chat.data.bean.SpeakEvent
import zyxd.fish.chat.data.bean.ToChatEvent
import zyxd.fish.chat.data.bean.WishReceiveEvent
import zyxd.fish.chat.dialog.SpeakDialog
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.gift.WishPanel
import zyxd.fish.chat.ui.FamilyChatActivity
import zyxd.fish.chat.widget.ChatBackgroundLayout
import zyxd.fish.chat.widget.ChatBackgroundLayoutWhite
import zyxd.fish.chat.widget.ChatBannerView
import zyxd.fish.chat.widget.ChatFaceLayout
import zyxd.fish.chat.widget.ChatInputLayout
import zyxd.fish.chat.widget.ChatMessageLayout
import zyxd.fish.chat.widget.ChatMoreLayout
import zyxd.fish.chat.widget.ChatOperationLayout
import zyxd.fish.chat.widget.FloatOperationLayout
import zyxd.fish.chat.widget.GiftDisplayView
import zyxd.fish.chat.widget.QuickHelloLayout

/**
 * Serves as the callback target for every chat widget. Many of the interface methods here only
 * forward to their inherited bodies. Hooks such as updateContentPaddingTop, processMessage,
 * release, recallMsg and the send methods are open so that subclasses can change them.
 */
abstract class BaseChatActivity : BaseSimpleActivity(), ChatPanelCallback, IMRequestBack2,
    SoftKeyboardController.KeyboardListener, MessageRecvListener, MessageCallback,
    ChatRoomCallback, LiveRoomLauncher {

    /**
     * Scoped to this activity and created on first access. Inside this class, only the
     * add-to-emotion menu option uses it, to collect a GIF.
     */
    val apiViewModel: ApiDataViewModel by lazy {
        ViewModelProvider(this).get(
            ApiDataViewModel::class.java
        )
    }
    /**
     * Filled from the "chat_user_id" extra, defaulting to 0. onMoreMessageLoad treats only a value
     * above 0 as a one-to-one chat. The value is sent to requests and to launchPage as a string.
     */
    private var chatUserId: Long = 0

    /**
     * Set only through setPageInfo. onGiftClick reads isPayWarn from it to decide whether the gift
     * panel may open. onGiftSendSuccess writes to it and passes its tName on with the gift
     * message.
     */
    private var pageInfo: ImPageInfo? = null

    /**
     * A non-empty value makes isGroupChat true. isMessageForThisChat also compares it with an
     * incoming message's groupID.
     */
    var groupIdTx: String? = null
        private set

    // 群聊保存id
    var groupId = 0L
        private set
    /**
     * Filled from the "chat_user_avatar" extra. Only the dark-style blurred background uses it.
     */
    var avatarUrl: String? = null

    /**
     * Created in initViews. Every use is null-safe, so keyboard and panel calls made before
     * initViews do nothing.
     */
    private var inputController: SoftKeyboardController? = null
    /**
     * Built once in initViews with the group flag fixed at that moment. A later change to
     * groupIdTx does not reach it.
     */
    var messageLoader: MessageLoadHelper? = null
        private set
    private var messageHandler: MessageRecallHelper? = null
    /**
     * Non-null only while a recording dialog exists. showSpeakDialog checks for null so that two
     * dialogs never stack, and the dialog's onDismiss sets this back to null.
     */
    internal var speakDialog: SpeakDialog? = null
    /**
     * Updated on every voice touch. The permission callback can run after the finger has lifted,
     * so it reads this flag to avoid starting a recording that nobody is holding.
     */
    private var voiceReleased = false

    // 是否主动发过消息
    var hasSelfMessage: Boolean = false
        private set

    /**
     * Created on the first face-search click and reused afterwards. onPause dismisses it, and
     * searchEmote resets it for empty GIF queries.
     */
    internal var searchDialog: FaceSearchDialog? = null
    /**
     * Read from the "chat_default_gift" extra. It is handed to the gift panel on the first
     * gift-list answer in onBack and then set back to 0, so it takes effect only once.
     */
    var defaultGiftId = 0L
        private set
    /**
     * One-shot like defaultGiftId. It is set from outside via setPendingGiftMsg and cleared after
     * the first gift list is applied.
     */
    private var pendingGiftMsg: GiftMsg? = null

    /**
     * Holds the message id and seq of a pending jump; it is non-null while locateMessage is still
     * paging. onLocateMessage stores seq as -1, and locateMessage in this class matches on the id
     * alone.
     */
    private var locateTarget: Pair<String, Long>? = null
    /**
     * Once true, both locateMessage and onMessageBack stop retrying. Only onLocateMessage or
     * setLocateTimedOut clear it.
     */
    private var locateTimedOut = false
    /**
     * Defaults to true. setResumeReady(false) skips refreshPanel on the next onResume only,
     * because onResume sets the flag back to true.
     */
    private var resumeReady = true
    /**
     * Starts at -1, meaning no panel has been opened yet. It then keeps the last panel value given
     * to onBottomPanelClick: 0 for faces, 1 for more.
     */
    private var lastBottomPanel = -1
    /**
     * Created lazily on the first call to showGiftAnimation, which is its only user.
     */
    private val giftAnimationQueue by lazy { GiftAnimationQueue() }

    // 定位消息超时：停止定位并提示
    protected val locateTimeoutTask = Runnable {
        // The flag is set first so that a history page already in flight, which reaches
        // onMessageBack, stops the retry loop. locateMessage removes this task from
        // AppContext.mainHandler when it finds the message, so the timeout must be posted on that
        // same handler to be cancelable.
        locateTimedOut = true
        ToastUtil.showToast("加载消息失败，请重试")
        Log.d("locateMessage", "timeout")
        hideLoadingCancelDialog()
        locateTarget = null
    }

    /**
     * Empty here. It runs after initViews, initMessageList, processMessage and keyboard changes so
     * that a subclass can recompute the content padding at each of those moments.
     */
    open fun updateContentPaddingTop() {
    }

    /**
     * Sends request 1 for the current groupId and chat user, with this activity as the
     * IMRequestBack2 callback. Answers therefore come into onBack, whose type-1 branch fills and
     * opens the gift panel when it receives a GiftWithTab.
     */
    fun requestChatStatus() {
        ChatPageEventHub.requestWithMessageAndData(
            1,
            groupId,
            chatUserId.toString(),
            this
        )
    }

    /**
     * Only UI_YDD selects the base layout; UI_TCCL and every other style share the hxl layout. All
     * layouts must contain the view ids that are looked up below.
     */
    override fun attachLayoutRes(): Int {
        return when (UiConfig.uiStyle) {
            UiStyle.UI_YDD -> R.layout.comyuai_activity_chat_base
            UiStyle.UI_TCCL -> R.layout.comyuai_activity_chat_base_hxl
            else -> R.layout.comyuai_activity_chat_base_hxl
        }
    }

    /**
     * Dark icons are requested on the status bar unless the dark style is on.
     */
    override fun barForegroundColorIsBlack(): Boolean {
        return !FeatureFlags.isDarkStyle()
    }

    override fun onPanelHeightChanged(keyboardHeight: Int, contentViewTop: Int) {
        super.onPanelHeightChanged(keyboardHeight, contentViewTop)
    }

    /**
     * A height of 0 restores the face button icon. The floating option window is closed at every
     * call.
     */
    override fun onKeyboardHiding(keyboardHeight: Int) {
        if (keyboardHeight == 0) {
            findViewById<ImageView>(R.id.inputFaceIv)?.setImageResource(R.mipmap.comyuai_chat_page_bottom_smile_ic)
        }
        // 关闭pop选择窗口
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.closeOptionWindow()
    }

    /**
     * The two icon changes depend on exact values: 0 swaps the face icon and 1 clears the
     * more-menu selection. Any other height changes neither icon, but the option window is always
     * hidden.
     */
    override fun onKeyboardDismissed(keyboardHeight: Int) {
        if (keyboardHeight == 0) {
            findViewById<ImageView>(R.id.inputFaceIv)?.setImageResource(R.mipmap.comyuai_chat_page_bottom_smile_icon)
        }
        if (1 == keyboardHeight) {
            findViewById<ImageView>(R.id.moreMenuIv)?.isSelected = false
        }

        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.hideOptionWindow()
    }

    /**
     * Also installed as the inputHelper dismiss callback in initViews. It hides the more layout
     * but leaves the face layout as it is.
     */
    override fun hidePanel() {
        inputController?.hideKeyboard()
        ViewUtils.gone(findViewById<ChatMoreLayout>(R.id.moreLayout))
        // 关闭pop选择窗口
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.hideOptionWindow()
    }

    /**
     * Panel 0 shows faces and panel 1 shows the more menu. The controller is toggled only on the
     * first tap, a repeat tap on the same panel, or when the keyboard is shown or nothing is
     * raised. Example: face is tapped first (last -1, so toggle(0)), then more is tapped while the
     * panel is up (last 0, busy): there is no toggle, and the more layout simply replaces the
     * faces in the raised area.
     */
    override fun onBottomPanelClick(panel: Int) {
        if (panel == 0) {
            ViewUtils.visible(findViewById<ChatFaceLayout>(R.id.faceView))
            ViewUtils.gone(findViewById<ChatMoreLayout>(R.id.moreLayout))
            findViewById<ImageView>(R.id.inputFaceIv)?.setImageResource(R.mipmap.comyuai_chat_page_bottom_smile_ic)
        } else if (panel == 1) {
            // A second tap on "more" while it is up closes it instead of reopening it.
            if (findViewById<ChatMoreLayout>(R.id.moreLayout)?.visibility == View.VISIBLE && inputController?.isBusy() == true) {
                // This early return leaves lastBottomPanel at 1, so the next tap on more finds
                // lastPanel equal to panel and toggles again.
                hidePanel()
                return
            }
            ViewUtils.gone(findViewById<ChatFaceLayout>(R.id.faceView))
            ViewUtils.visible(findViewById<ChatMoreLayout>(R.id.moreLayout))
            findViewById<ImageView>(R.id.inputFaceIv)?.setImageResource(R.mipmap.comyuai_chat_page_bottom_smile_icon)
        }
        val lastPanel = lastBottomPanel
        // 首次打开、重复点击同一面板、键盘已弹出或没有面板升起时才切换面板
        if (lastPanel == panel || lastPanel == -1 || inputController?.isShown() == true || inputController?.isBusy() == false) {
            inputController?.toggle(panel)
        }
        // The more icon is marked selected exactly when the more layout ended up visible after the
        // switch above.
        findViewById<ImageView>(R.id.moreMenuIv).isSelected =
            findViewById<ChatMoreLayout>(R.id.moreLayout)?.visibility == View.VISIBLE
        lastBottomPanel = panel
    }

    // --- IMRequestBack2 ---
    override fun onBack(o: Any?, str: String?, code: Int, type: Int) {
        // The type code picks the branch. Types 15, 69 and 82 carry banner lists, and 82 goes to
        // the second banner view. The safe cast gives null when o is not a List.
        when (type) {
            15, 69, 82 -> {
                @Suppress("UNCHECKED_CAST")
                val tips = o as? List<Nothing>
                findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.showBanners(
                    tips,
                    if (type == 82) findViewById<ChatBannerView>(R.id.activityBannerFl2)
                    else findViewById<ChatBannerView>(R.id.activityBannerFl)
                )
            }

            1 -> {
                // The answer can arrive after the page has closed, so it is dropped for an invalid
                // activity.
                if (CommonUtil.isActivityInvalid(this)) return
                if (o is GiftWithTab) {
                    findViewById<GiftPanel>(R.id.mGiftPanel)?.setGiftData(o)
                    findViewById<GiftPanel>(R.id.mGiftPanel)?.setDefaultGift(pendingGiftMsg, defaultGiftId)
                    findViewById<GiftPanel>(R.id.mGiftPanel)?.applyDefaultGift()
                    // Cleared after use so that later gift-list loads keep the user's own
                    // selection instead of reapplying the initial gift.
                    defaultGiftId = 0L
                    pendingGiftMsg = null
                    // The gift list is asked for when the panel is to open (toggleGiftPanel).
                    findViewById<GiftPanel>(R.id.mGiftPanel)?.show()
                }
            }

            54 -> {
                // Type 54 refreshes both the input bar state and the gift panel data.
                findViewById<ChatInputLayout>(R.id.inputLayout)?.refreshState()
                findViewById<GiftPanel>(R.id.mGiftPanel)?.refreshData()
            }
        }
    }

    // --- MessageRecvListener ---
    override fun onReceiveMessage(msg: V2TIMMessage?) {
        if (isMessageForThisChat(msg)) {
            handleIncomingMessage(msg)
        }
    }

    /**
     * A one-to-one match compares the message's userID with chatUserId as a string, so 0 matches
     * only "0". A group match needs a non-empty groupIdTx equal to the message's groupID; a null
     * groupID never matches.
     */
    private fun isMessageForThisChat(msg: V2TIMMessage?): Boolean {
        return chatUserId.toString() == msg?.userID || (!TextUtils.isEmpty(groupIdTx) && groupIdTx == msg?.groupID)
    }

    // --- MessageCallback ---
    override fun onMessageBack(messages: List<MsgBean>?) {
        // A null page becomes an empty list. A page with fewer than 20 items is treated as the end
        // of history, so the user-info card is appended unless the message currently at position 0
        // already has type 11. Example: a page of 12 with a top message of type 5 gets a 13th
        // entry.
        val listMessage: MutableList<MsgBean> = ArrayList(messages ?: emptyList())
        val topMessage = findViewById<ChatMessageLayout>(R.id.msgLayout)?.getMessageAt(0)
        val messageType = MessageTypeUtils.getType(topMessage?.imMessage)
        if (listMessage.size < 20 && messageType != 11) {
            val userInfo = createUserInfoData()
            if (userInfo != null) {
                listMessage.add(userInfo)
            }
        }
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.addHistoryMessages(listMessage)

        findViewById<ChatMessageLayout>(R.id.msgLayout)?.refreshLayout?.finishRefresh()

        val messageCount = findViewById<ChatMessageLayout>(R.id.msgLayout)?.messageCount ?: 0
        // With an empty page and at most 20 messages shown, a full adapter refresh is forced,
        // since addHistoryMessages had nothing to add.
        if (listMessage.isEmpty() && messageCount <= 20) {
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.notifyDataSetChanged()
        }
        // Each loaded page retries a pending jump, so paging continues until the message is found
        // or the timeout task sets locateTimedOut.
        locateTarget?.let { target ->
            if (!locateTimedOut) {
                locateMessage(target.first, target.second)
            }
        }
        Log.d("locateMessage", "onMessageBack $locateTarget $locateTimedOut")
    }

    /**
     * Starts a fresh jump: it clears any earlier timeout and shows a loading dialog, and seq is
     * unknown (-1) from this entry point.
     */
    override fun onLocateMessage(messageID: String) {
        locateTimedOut = false
        showLoadingDialog()
        locateMessage(messageID, -1)
    }

    /**
     * Scans the adapter linearly for an equal msgID, casting every item to MsgBean. On a hit it
     * scrolls there, clears the target, closes both loading dialogs and cancels the timeout. On a
     * miss it stores the target and asks for another page, whose arrival in onMessageBack calls
     * this again.
     */
    protected fun locateMessage(messageID: String?, seq: Long) {
        if (messageID.isNullOrEmpty() || locateTimedOut) return
        val adapter = findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter ?: return
        for (i in adapter.data.indices) {
            if ((adapter.data[i] as MsgBean).imMessage.msgID == messageID) {
                findViewById<ChatMessageLayout>(R.id.msgLayout)?.scrollToPosition(i)
                locateTarget = null
                hideLoadingDialog()
                hideLoadingCancelDialog()
                AppContext.mainHandler.removeCallbacks(locateTimeoutTask)
                return
            }
        }
        // 未找到消息，加载更多消息后重试
        if (locateTimedOut) return
        locateTarget = Pair(messageID, seq)
        onMoreMessageLoad()
    }

    /**
     * Used for the ordinary recall menu option. Both recall paths pass the numeric groupId along.
     */
    open fun recallMsg(data: MsgBean) {
        messageHandler?.revokeMessage2(data, groupId)
    }

    /**
     * Used for the force-recall menu option. It goes to a different recall-helper method than
     * recallMsg.
     */
    open fun forceRecallMsg(data: MsgBean) {
        messageHandler?.recallMessage(data, groupId)
    }

    /**
     * The operation animation flag is re-enabled before leaving, in the same order as the back-key
     * path.
     */
    override fun onToolbarBackClick() {
        ChatOperationLayout.setAnimationEnabled(true)
        release()
    }

    override fun onAtMentionClick(id: String?, isShow: Int) {
        super.onAtMentionClick(id, isShow)
    }

    override fun onUnreadMentionClick() {
        super.onUnreadMentionClick()
    }

    /**
     * With no members selected, the message is sent as plain text; otherwise it becomes a mention
     * message. The reply data goes with either one.
     */
    override fun onSendClick(content: String, selectMembers: List<FamilyMentionInfo>, replyData: ReplyData?) {
        if (selectMembers.isEmpty()) {
            sendTextMessage(content, replyData)
        } else {
            sendMentionMessage(content, selectMembers, replyData)
        }
    }

    override fun onShowMessageReply() {
        super.onShowMessageReply()
    }

    override fun onHideMessageReply() {
        super.onHideMessageReply()
    }

    /**
     * Nothing happens unless sendImageCheck passes. When the photo tip flag equals "1", a warning
     * dialog (type 21) is shown first, and the picker opens only if its callback reports code 2.
     */
    override fun onImageClick() {
        if (sendImageCheck()) {
            if (!TextUtils.equals("1", UserSession.getPhotoTipFlag())) {
                sendImageChoicePic()
            } else {
                ChatPageEventHub.showTipDialog(
                    21,
                    "照片请勿作假，涉黄，如被举报并核实，系统将会自动禁用图片功能， 严重者冻结账号。",
                    object : IMRequestBack2 {
                        override fun onBack(p0: Any?, p1: String?, p2: Int, p3: Int) {
                            if (p2 == 2) {
                                sendImageChoicePic()
                            }
                        }
                    })

            }
        }
    }

    override fun onMoreClick() {
        super.onMoreClick()
    }


    /**
     * A press marks the touch as held, is throttled, then asks for recording permission. Recording
     * starts only if the finger is still down when permission is granted. Lifting the finger
     * dismisses the dialog, and the dialog's dismiss callback sends the recording. A throttled
     * press still sets voiceReleased, because that line runs before the throttle check.
     */
    override fun onVoiceTouch(press: Boolean, speakEvent: SpeakEvent) {
        voiceReleased = !press
        if (press) {
            if (ClickThrottle.isFastClick()) {
                return
            }
            AudioRecorder.requestPermission(this) {
                if (!voiceReleased) {
                    showSpeakDialog(speakEvent)
                    AudioRecorder.getInstance().startRecord(OneSecondListener(this@BaseChatActivity))
                }
            }

        } else {
            speakDialog?.dismiss()
        }
    }

    /**
     * The dismiss callback reads the record path before clearing the field. An empty or null path
     * sends nothing, so a cancelled or failed recording simply closes.
     */
    private fun showSpeakDialog(event: SpeakEvent) {
        if (speakDialog == null) {
            speakDialog = SpeakDialog.newInstance(event)
            speakDialog?.setDialogCallback(object : BaseDialogFragment.DialogCallback {
                override fun onDismiss() {
                    val path = speakDialog?.getRecordPath()
                    if (StringUtils.isNotEmptyOrNull(path)) {
                        LogUtil.d("BaseChatActivity", "===path>$path")
                        sendVoiceMessage(path)
                    }
                    speakDialog = null
                }
            })
            speakDialog?.show(supportFragmentManager)
        }
    }

    override fun onFaceClick(faceText: String) {
        // The view is fetched without a null check, so the input layout must exist in every layout
        // that is used.
        findViewById<ChatInputLayout>(R.id.inputLayout).insertFace(faceText)
    }

    override fun onFamilyInviteClick() {
        super.onFamilyInviteClick()
    }


    /**
     * The emote data is wrapped in a CallModel as JSON, with a business id that depends on group
     * chat. The whole model is serialized again and sent as the bytes of a custom IM message. The
     * keyword becomes the subtitle, and a fixed preview text goes with panel type 4.
     */
    override fun onFaceGifSend(emoteHotImgData: EmoteHotImgData?) {
        if (emoteHotImgData == null) return
        val businessType = if (isGroupChat()) "Custom_GIF_FAMILY" else "Custom_GIF"
        val callModel = CallModel()
        val dataJson = JsonUtils.toJson2(emoteHotImgData)
        callModel.requestUser = chatUserId.toString()
        callModel.businessID = businessType
        callModel.data = dataJson
        callModel.subTitle = emoteHotImgData.keyword

        val msgJson = JsonUtils.toJson2(callModel)
        DebugLog.log("onFaceGifSend：$msgJson")
        val messageManager = V2TIMManager.getMessageManager()

        sendMessage(messageManager.createCustomMessage(msgJson.toByteArray()), "[动画表情]", 4)
    }

    /**
     * Same envelope as onFaceGifSend, but the payload is the more-function data. funcType 1 picks
     * one subtitle and any other value picks the other, while the preview text and panel type 4
     * stay the same.
     */
    override fun onMoreFuncSend(data: MoreFunctionData) {
        val businessType = if (isGroupChat()) "Custom_GIF_FAMILY" else "Custom_GIF"
        val dataJson = JsonUtils.toJson2(data)
        val callModel = CallModel()
        callModel.requestUser = chatUserId.toString()
        callModel.businessID = businessType
        callModel.data = dataJson
        callModel.subTitle = if (data.funcType == 1) "[骰子]" else "[猜拳]"

        val msgJson = JsonUtils.toJson2(callModel)
        DebugLog.log("onMoreFuncSend：$msgJson")
        val messageManager = V2TIMManager.getMessageManager()

        sendMessage(messageManager.createCustomMessage(msgJson.toByteArray()), "[动画表情]", 4)
    }

    override fun onFaceDelete() {
        findViewById<ChatInputLayout>(R.id.inputLayout)?.deleteFace()
    }

    /**
     * The input field loses focus before the dialog shows. The dialog instance is kept for later
     * searches.
     */
    override fun onFaceSearchClick() {
        if (searchDialog == null) {
            searchDialog = FaceSearchDialog(this)
        }
        findViewById<EditText>(R.id.inputEt)?.clearFocus()
        searchDialog?.show()
    }

    override fun onFaceGifLongClick(gifUrl: String?, v: View?) {
        addGifCollectView(gifUrl, v, true)
    }

    /**
     * Passes the height measured by the list on to the keyboard controller.
     */
    override fun onListHeightDistanceSuccess(heightDistance: Int) {
        inputController?.updateHeight(heightDistance)
    }

    /**
     * An EventBus subscriber on the main thread. It removes the given item from the list; a null
     * item is passed straight through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveV2TIMMessageDelete(messageData: MsgBean?) {
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.removeMessage(messageData)
    }

    /**
     * The same filter and handling as onReceiveMessage, for messages that arrive through EventBus
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveV2TIMMessage(message: V2TIMMessage?) {
        if (isMessageForThisChat(message)) {
            handleIncomingMessage(message)
        }
    }

    override fun onLikeClick(cnt: Long, isLiked: Boolean) {
        super.onLikeClick(cnt, isLiked)
    }

    override fun onBlurBitmapLoadSuccess(bitmap: Bitmap?) {
        super.onBlurBitmapLoadSuccess(bitmap)
    }

    override fun canSendMessage(): Boolean {
        return super.canSendMessage()
    }

    override fun onMessageSent(type: String?, imMessage: MsgBean?) {
        super.onMessageSent(type, imMessage)
    }

    /**
     * onCreate posts this event whenever a chat page is created. A registered page that receives
     * it releases itself and finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToChatEvent(toChatEvent: ToChatEvent) {
        release()
    }

    /**
     * The search dialog is dismissed so that it does not stay over another page.
     */
    override fun onPause() {
        super.onPause()
        PageTracker.onPagePause(this)
        searchDialog?.dismiss()
    }

    /**
     * On each return to this page, the AutoSize density is reapplied, the page is marked as the
     * top activity, and all of the app's notifications are cleared. The gift data is refreshed,
     * and refreshPanel runs unless setResumeReady(false) was called.
     */
    override fun onResume() {
        super.onResume()
        applyAutoSize()
        AppContext.setTopActivity(this)
        NotificationManagerCompat.from(this).cancelAll()
        val giftPanel = findViewById<GiftPanel>(R.id.mGiftPanel)
        giftPanel?.refreshData()

        if (resumeReady) {
            findViewById<GiftPanel>(R.id.mGiftPanel)?.refreshPanel()
        }
        resumeReady = true
    }

    /**
     * release() already unregisters. This call covers pages destroyed without going through
     * release.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        MsgListenerManager.removeListener(this)
    }

    /**
     * Back first closes any open input panel and stays on the page. Otherwise it releases and
     * finishes. Both branches consume the key, so super.onKeyDown runs only for other keys.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果表情面板、更多面板是显示的，返回键首先关闭面板
            if (isInputPanelOpen()) {
                inputController?.hideKeyboard()
                return true
            }
            ChatOperationLayout.setAnimationEnabled(true)
            release()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns false before initViews has created the controller.
     */
    open fun isInputPanelOpen(): Boolean {
        return inputController?.isBusy() ?: false
    }

    /**
     * Everything this page set up is torn down before finish(): the panels, the sender state, the
     * listener, the event hub, the loader callback, the recorder and the recall helper.
     * updateMsgAllRead also runs here. chatReleased becomes true, the reverse of initViews.
     */
    open fun release() {
        LogUtil.d("BaseChatActivity", "聊天页面释放")
        findViewById<GiftPanel>(R.id.mGiftPanel)?.release()
        MessageSender2.setState(0)
        AppGlobals.chatReleased = true
        MsgListenerManager.removeListener(this)
        ChatPageEventHub.release()
        messageLoader?.clearCallback()
        findViewById<GiftDisplayView>(R.id.mGiftDisplayView)?.release()
        AudioRecorder.getInstance().release()
        messageHandler?.clearActivity()
        updateMsgAllRead()
        inputController?.release()
        EventBus.getDefault().unregister(this)
        finish()
    }

    /**
     * Page events go through ChatPageEventHub. Their answers come back as ChatPageEventRsp on
     * receiveChatPageEvent.
     */
    override fun sendChatPageEvent(eventType: Int, businessData: String) {
        ChatPageEventHub.sendEvent(eventType, businessData)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatPageEvent(rsp: ChatPageEventRsp) {
        ChatPageEventHub.onEventResponse(rsp)
    }

    /**
     * 更新聊天历史消息已读
     */
    override fun updateMsgAllRead() {
        super.updateMsgAllRead()
    }

    /**
     * 发送图片审核
     */
    override fun sendImageCheck(): Boolean {
        return super.sendImageCheck()
    }

    /**
     * 选择图片
     */
    open fun sendImageChoicePic() {
        // The camera is turned off while the video float window is active. Exactly one image is
        // requested, and the result is handled by handleImagePicked.
        val selectionPresenter = PhotoPicker()
        val currentActivity = ActivityUtils.findCurrentActivity()
        selectionPresenter.setEnableCamera(!AppGlobals.isVideoFloatWindow)
        LogUtil.print("当前是否是在视频小窗：" + AppGlobals.isVideoFloatWindow)
        selectionPresenter.pickImages(
            currentActivity,
            null,
            1,
            1
        ) { photoList: List<String>?, picList: List<String>? -> handleImagePicked(photoList, picList) }
    }

    private fun handleImagePicked(photoList: List<String>?, picList: List<String>?) {
        // Only the first entry of photoList is used. A null or empty path ends the flow without
        // sending anything.
        val imagePath = photoList?.getOrNull(0)
        if (imagePath.isNullOrEmpty()) return
        sendImageMessage(imagePath)
    }

    /**
     * 画廊返回图片路径 发送本地图片
     *
     * @param imgPath 图片本地路径
     */
    open fun sendImageMessage(imgPath: String?) {
        // The preview content is the Base64 of the path bytes, without line breaks. For example,
        // "/a.jpg" becomes "L2EuanBn". The message itself is created from the raw path, with panel
        // type 2.
        if (imgPath == null) return
        val imgPathKeep = android.util.Base64.encodeToString(imgPath.toByteArray(), android.util.Base64.NO_WRAP)
        LogUtil.debug("BaseChatActivitybase64：$imgPathKeep")
        sendMessage(V2TIMManager.getMessageManager().createImageMessage(imgPath), imgPathKeep, 2)
    }

    /**
     * 发送语音
     */
    open fun sendVoiceMessage(recordFile: String?) {
        if (recordFile == null) return
        // The duration is read from the shared recorder when the message is sent. The preview
        // content is empty and the panel type is 3.
        val seconds = AudioRecorder.getInstance().getDuration()
        sendMessage(V2TIMManager.getMessageManager().createSoundMessage(recordFile, seconds), "", 3)
    }


    /**
     * 显示更多菜单红点
     */
    override fun showMoreMenuBadge(functions: List<MoreFunctionConfig>?, hasNewAnnouncement: Boolean) {
        // An empty or null list turns the more menu off. Otherwise the badge shows if any entry is
        // new, usable, shown and still flagged in MMKV (default true), or, when hasNewAnnouncement
        // is set, if an entry has type 3 and is marked as a new announcement. The && terms bind
        // tighter than ||, so either group alone is enough.
        if (functions.isNullOrEmpty()) {
            findViewById<ChatInputLayout>(R.id.inputLayout)?.setMoreMenuEnabled(false)
            return
        }

        findViewById<ChatInputLayout>(R.id.inputLayout)?.setMoreMenuEnabled(true)
        val hasNew = functions.any {
            it?.new == true && it.use && it.show && MmkvStore.getBoolean(it.cacheKey, true) || (hasNewAnnouncement && it?.type == 3 && it.isNewAnnouncement)
        }
        findViewById<ChatInputLayout>(R.id.inputLayout)?.setMoreMenuBadge(hasNew)
    }

    override fun onMessageRevoked(msgId: String?, operateUser: UserInfo?, reason: String?) {
        // The revoked message is marked with local type 12. A revoke done by "administrator" also
        // gets a label, and revoking a top message reloads the chat info. Exceptions are caught
        // and only printed.
        try {
            val messageData = findViewById<ChatMessageLayout>(R.id.msgLayout)?.findMessage(msgId)
            if (messageData != null && messageData.msgCustomInfoBean.isTop) {
                loadChatInfoData()
            }
            messageData?.imMessage?.setLocalCustomInt(12)
            if (operateUser?.userID == "administrator") {
                messageData?.imMessage?.setLocalCustomData("Administrator revoked")
            }
            //刷新消息
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.updateMessage(messageData)
            // 刷新回复相关的消息
            findViewById<ChatInputLayout>(R.id.inputLayout)?.refreshReply(messageData)
            // Without a message list there is nothing to patch, so the method returns before the
            // loop.
            val list = findViewById<ChatMessageLayout>(R.id.msgLayout)?.findReplyMessages(msgId) ?: return
            for (dataItem in list) {
                val customInfoBean = dataItem.msgCustomInfoBean

                val replayData = customInfoBean.replayData ?: continue
                // Only replies not yet marked are changed, so a repeated revoke notice does not
                // queue duplicate modify tasks. Each changed reply writes the same JSON to its
                // cloud and local data, queues a modify task and refreshes its row.
                if (!replayData.isRevoked) {
                    customInfoBean.replayData = customInfoBean.replayData?.copy(isRevoked = true)
                    val json = JsonUtils.toJson2(customInfoBean)
                    //修改消息
                    dataItem.imMessage.setCloudCustomData(json)
                    dataItem.imMessage.setLocalCustomData(json)
                    dataItem.msgCustomInfoBean = customInfoBean
                    val modifyMessageTask = ReceiveNewMsgHelper.ModifyMessageTask(dataItem, null)
                    ReceiveNewMsgHelper.enqueueTask(modifyMessageTask)
                    findViewById<ChatMessageLayout>(R.id.msgLayout)?.updateMessage(dataItem)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViews() {
        if (FeatureFlags.isPlainStyle()) {
            findViewById<ConstraintLayout>(R.id.contentLayout)?.setBackgroundColor(getColor(R.color.color_F8F8F8))
        }
        val intent = intent
        if (intent != null) {
            // The ids are read before any panel is wired, because the gift and wish panels, the
            // loader and isGroupChat all depend on them. A missing extra leaves 0 or null.
            chatUserId = intent.getLongExtra("chat_user_id", 0)
            avatarUrl = intent.getStringExtra("chat_user_avatar")
            groupIdTx = intent.getStringExtra("chat_group_id_tx")
            groupId = intent.getLongExtra("chat_group_id", 0)
            defaultGiftId = intent.getLongExtra("chat_default_gift", 0)

        }
        findViewById<GiftPanel>(R.id.mGiftPanel)?.setUserId(chatUserId)
        findViewById<GiftPanel>(R.id.mGiftPanel)?.setOnIChatHandle(this)

        findViewById<WishPanel>(R.id.mWishPanel)?.setTargetId(chatUserId)
        findViewById<WishPanel>(R.id.mWishPanel)?.setOnIChatHandle(this)

        val recyclerView = findViewById<ChatInputLayout>(R.id.inputLayout)?.faceListView
        if (recyclerView != null) {
            inputHelper.addViews(recyclerView)
        }

        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.setupClickAndAnimation()
        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.setOnIChatHandle(this)
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.setOnIChatHandle(this)

        // Cleared here and set again in release, so it reflects whether a chat page is currently
        // live.
        AppGlobals.chatReleased = false

        // Ensure overlay views (tips, video, gift display) are always on top
        val gdv = findViewById<GiftDisplayView>(R.id.mGiftDisplayView)
        // This is deferred with post so that it runs after the views are laid out. The overlays
        // are then raised within their parents.
        gdv?.post { bringOverlaysToFront() }

        MsgListenerManager.addListener(this)
        // The group flag comes from the groupIdTx read above, so this line must stay after the
        // intent block.
        messageLoader = MessageLoadHelper(isGroupChat())
        messageHandler = MessageRecallHelper(this)

        // The controller needs the bottom container, input, content, list and send button to
        // exist. setup() runs before the listener is attached.
        inputController = SoftKeyboardController(
            this,
            findViewById<FrameLayout>(R.id.bottomContainer),
            findViewById<EditText>(R.id.inputEt),
            findViewById<ConstraintLayout>(R.id.contentLayout),
            findViewById<ChatMessageLayout>(R.id.msgLayout),
            findViewById<RoundTextView>(R.id.sendButton)
        )
        inputController?.setup()
        inputController?.setListener(this)

        inputHelper.addViews(
            findViewById<ChatFaceLayout>(R.id.faceView),
            findViewById<ImageView>(R.id.inputFaceIv),
            findViewById<RoundTextView>(R.id.sendButton),
            findViewById<EditText>(R.id.inputEt),
            findViewById<FrameLayout>(R.id.newUnReadLayout),
            findViewById<ImageView>(R.id.moreMenuIv),
            findViewById<ChatMoreLayout>(R.id.moreLayout)
        )

        inputHelper.setDismissCallback {
            hidePanel()
        }
        findViewById<GiftDisplayView>(R.id.mGiftDisplayView)?.prepare()

        // The background is blurred at a width of 120dp, converted to pixels.
        iChatLoadBlurBackground(ViewUtils.dp(120))

        findViewById<ChatMessageLayout>(R.id.msgLayout)?.setOnIChatHandle(this)
        findViewById<ChatInputLayout>(R.id.inputLayout)?.setOnIChatHandle(this)
        findViewById<ChatFaceLayout>(R.id.faceView)?.setOnIChatHandle(this)
        findViewById<ChatFaceLayout>(R.id.faceView)?.initPager(this)
        updateContentPaddingTop()
        // initData runs last, after every view and helper above exists.
        initData()
    }

    private fun bringOverlaysToFront() {
        // bringToFront moves a view to the end of its parent's children. Calling them in this
        // order leaves the gift display above the video frame, and the video frame above the tips.
        findViewById<TextView>(R.id.intimacyTipsTv)?.bringToFront()
        findViewById<FrameLayout>(R.id.videoFrameLayout)?.bringToFront()
        findViewById<GiftDisplayView>(R.id.mGiftDisplayView)?.bringToFront()
    }

    override fun initData() {
        super.initData()
    }

    /**
     * 历史消息初始化
     *
     * @param messages
     */
    open fun initMessageList(messages: List<MsgBean>?) {
        // Uses the same rule of appending the user-info card under 20 items as onMessageBack, but
        // without checking the top message's type. The quick-hello bar is hidden if any own
        // message exists whose local type is not 11.
        val listMessage: MutableList<MsgBean?> = ArrayList()
        if (messages != null) {
            listMessage.addAll(messages)
        }

        if (listMessage.size < 20) {
            val userInfo = createUserInfoData()
            if (userInfo != null) {
                listMessage.add(userInfo)
            }
        }
        hasSelfMessage = listMessage.any { data -> data != null && data.imMessage.isSelf && data.imMessage.localCustomInt != 11 }

        if (hasSelfMessage) {
            ViewUtils.gone(findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout))
        }

        findViewById<ChatMessageLayout>(R.id.msgLayout)?.initMessages(listMessage, this)
        showLatestGiftMessage(listMessage)
        updateMsgAllRead()
        updateContentPaddingTop()
    }

    private fun showLatestGiftMessage(listMessage: MutableList<MsgBean?>) {
        // Takes the first type-7 message in list order. It is shown only when its gift payload
        // reports isClick as false.
        val giftMessage = listMessage.firstOrNull { it?.imMessage?.localCustomInt == 7 }
        if (giftMessage?.getGiftMsg()?.isClick == false) {
            findViewById<GiftDisplayView>(R.id.mGiftDisplayView)?.showGift(giftMessage.imMessage)
        }
    }

    /**
     * 创建个人信息、插入用户提示语
     */
    override fun createUserInfoData(): MsgBean? {
        return super.createUserInfoData()
    }

    /**
     * The light style blurs the signed-in user's own avatar, while the dark style blurs the peer's
     * avatarUrl. Each style makes only its own background view visible.
     */
    open fun iChatLoadBlurBackground(width: Int) {
        if (!FeatureFlags.isDarkStyle()) {
            val backgroundLayoutWhite = findViewById<ChatBackgroundLayoutWhite>(R.id.chatBackgroundLayoutWhite)
            backgroundLayoutWhite?.loadBlurBackground(ChatNavigator.getMyAvatar(), this, width)
            ViewUtils.visible(backgroundLayoutWhite)
        } else {
            val backgroundLayout = findViewById<ChatBackgroundLayout>(R.id.chatBackgroundLayout)
            backgroundLayout?.loadBlurData(avatarUrl, this, width)
            ViewUtils.visible(backgroundLayout)
        }
    }

    fun setPendingGiftMsg(msg: GiftMsg?) {
        this.pendingGiftMsg = msg
    }

    /**
     * Lets subclasses start or clear a jump with a known seq. onMessageBack then feeds the stored
     * target into locateMessage.
     */
    protected fun setLocateTarget(target: Pair<String, Long>?) {
        this.locateTarget = target
    }

    protected fun isLocateTimedOut(): Boolean {
        return locateTimedOut
    }

    /**
     * Resetting this lets a subclass restart a jump after the timeout task has stopped it.
     */
    protected fun setLocateTimedOut(timedOut: Boolean) {
        this.locateTimedOut = timedOut
    }

    fun setPageInfo(info: ImPageInfo?) {
        this.pageInfo = info
    }

    /**
     * Setting false skips a single refreshPanel in onResume, as described at the field.
     */
    fun setResumeReady(ready: Boolean) {
        this.resumeReady = ready
    }

    // 加载群聊、更多用户聊天记录
    override fun onMoreMessageLoad() {
        // A positive user id loads one-to-one history, with the group id passed as well. Otherwise
        // a non-empty group id loads 20 group messages. With neither, nothing loads, and a pending
        // jump ends only through the timeout.
        if (chatUserId > 0) {
            messageLoader?.loadHistory(chatUserId.toString(), groupIdTx, this)
        } else if (StringUtils.isNotEmptyOrNull(groupIdTx)) {
            messageLoader?.loadGroupHistory(groupIdTx, 20, this)
        }
    }

    //异常处理
    fun applyAutoSize() {
        // Uses a design width of 375. Any failure is printed and ignored, so onResume goes on.
        try {
            AutoSize.autoConvertDensity(this, 375f, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onKeyboardShown() {
        // The padding is updated before scrolling to the bottom, so the scroll uses the new
        // layout.
        updateContentPaddingTop()
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.scrollToBottom()
        findViewById<ChatInputLayout>(R.id.inputLayout)?.onKeyboardOpened()
        // 打开键盘关闭pop选择窗口
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.closeOptionWindow()
    }

    override fun onKeyboardHidden() {
        // The gift panel is refreshed once the keyboard has gone.
        updateContentPaddingTop()
        findViewById<GiftPanel>(R.id.mGiftPanel)?.refreshPanel()
    }

    /** The message list's long-press menu reports here; the page handles the option in onMessageMenuClick. */
    override fun onMessageOptionClick(msg: MsgBean, menuOption: MessageOptionItem, view: View?) = onMessageMenuClick(msg, menuOption, view)

    override fun onMessageMenuClick(data: MsgBean, item: MessageOptionItem, view: View?) {
        // The menu item's subtype picks the action. Copy works only when the pressed view is a
        // TextView with non-empty text. Add-emotion returns early when the message has no emote
        // data, and otherwise observes the collect result for this activity's lifecycle, treating
        // only true as success.
        when (item) {
            is MessageOptionItem.MessageOptionReply -> findViewById<ChatInputLayout>(R.id.inputLayout).showReply(
                data, this is FamilyChatActivity
            )

            is MessageOptionItem.MessageOptionForceRecall -> forceRecallMsg(data)

            is MessageOptionItem.MessageOptionRecall -> recallMsg(data)

            is MessageOptionItem.MessageOptionCopy -> {
                if (view is TextView) {
                    val text = view.text.toString()
                    if (text.isNotEmpty()) {
                        CommonUtil.copyToClipboard(this, text)
                    }
                }
            }

            is MessageOptionItem.MessageOptionAddEmotion -> {
                val emoteData = data.getEmoteHotImgData() ?: return
                val collectHandler = GifCollectHandler(emoteData)
                apiViewModel.collectGifFace(emoteData.id.orEmpty(), false).observe(this) { result ->
                    collectHandler.invoke(result == true)
                }
            }

            else -> {}
        }
    }

    // --- 回调钩子（子类重写）---
    open fun onRedPacketMessage(uuid: String, imMsg: MsgBean) {}

    /**
     * Gets 1 for the user's own type 60 or 61 message and 2 for anyone else's. It is empty by
     * default.
     */
    open fun onMessageStatusChanged(status: Int) {}

    // --- 子类可调用的实用方法 ---
    fun handleIncomingMessage(msg: V2TIMMessage?) {
        // A null message is ignored. Otherwise it is wrapped with the current group flag and
        // passed to processMessage.
        if (msg == null) return
        processMessage(MsgBean.createMsg(msg, isGroupChat()))
    }

    /**
     * Messages with a negative type are dropped before anything else, so they never reach the
     * list. The type is stored as the local custom int. Only the first matching branch runs: type
     * 7 shows the gift and does not also schedule the one-second info reload, even if it is a top
     * message. Every kept message is then appended, its intimacy is added, and a
     * ShowOptionPopupWindow event is posted.
     */
    open fun processMessage(imMessage: MsgBean) {
        val messageType = MessageTypeUtils.getType(imMessage.imMessage)
        if (messageType < 0) return
        imMessage.imMessage.setLocalCustomInt(messageType)
        val customInfoBean = imMessage.msgCustomInfoBean

        when {
            messageType == 7 -> {
                findViewById<GiftDisplayView>(R.id.mGiftDisplayView)?.showGift(imMessage.imMessage)
                findViewById<GiftPanel>(R.id.mGiftPanel)?.setInit(false)
            }
            messageType == 62 -> {
                findViewById<GiftDisplayView>(R.id.mGiftDisplayView)?.showSpecialGift(imMessage.imMessage)
                findViewById<GiftPanel>(R.id.mGiftPanel)?.setInit(false)
            }
            messageType == 30 || messageType == 6 || customInfoBean.isTop -> {
                DelayUtils.runDelayed(1000L) { loadChatInfoData() }
            }
            messageType == 60 || messageType == 61 -> onMessageStatusChanged(
                if (imMessage.imMessage.isSelf) 1 else 2,
            )
            messageType == 64 -> {
                val redPacketUuid = imMessage.getGetRedResponse()?.uuId
                redPacketUuid?.let { onRedPacketMessage(it, imMessage) }
            }
            messageType == 1002 -> {
                // A live invite card opens the room as soon as it arrives, with roomId converted
                // by toLongSafe.
                imMessage.getLiveInviteCardBean()?.body?.let { body ->
                    openLiveRoom(RoomInfo(body.jumpType, CommonUtil.toLongSafe(body.roomId)))
                }
            }
        }

        // The user's own messages hide the quick-hello bar for the rest of the session.
        if (imMessage.imMessage.isSelf) {
            hasSelfMessage = true
            ViewUtils.gone(findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout))
        }
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.addMessage(imMessage)
        updateContentPaddingTop()
        addIntimacy(imMessage.msgCustomInfoBean.intimacy)
        if (customInfoBean.isTop && imMessage.imMessage.isSelf) {
            findViewById<ChatInputLayout>(R.id.inputLayout)?.resetTop()
        }
        EventBus.getDefault().post(ShowOptionPopupWindow())
    }

    /**
     * The group flag depends only on groupIdTx; groupId and chatUserId play no part.
     */
    fun isGroupChat(): Boolean {
        return StringUtils.isNotEmptyOrNull(groupIdTx)
    }

    /**
     * When the panel is loaded, a non-negative tab also refreshes the status and the tab is
     * selected right away; a negative tab just selects without a request. When the panel is not
     * loaded, only the request is sent, and onBack's type-1 branch opens the panel once the gift
     * list arrives.
     */
    fun toggleGiftPanel(tabId: Int) {
        val giftPanel = findViewById<GiftPanel>(R.id.mGiftPanel)
        if (giftPanel != null && giftPanel.isLoaded()) {
            if (tabId >= 0) requestChatStatus()
            findViewById<GiftPanel>(R.id.mGiftPanel)?.selectTab(tabId)
        } else {
            requestChatStatus()
        }
    }

    override fun onUserAvatarClick() {
        super.onUserAvatarClick()
    }

    /**
     * The same as the EventBus subscriber below, for callers that hold the callback directly.
     */
    override fun onSendEvent(event: SendMessageEvent) {
        sendMessage(event.imMessage, event.content, event.msgType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessage(event: SendMessageEvent) {
        sendMessage(event.imMessage, event.content, event.msgType)
    }

    /**
     * 外部调用发送消息
     *
     * @param sendData       需要发送的一条数据
     * @param content        发送消息的内容 （显示在聊天主页面是最新消息数据）
     * @param curBottomPanel 操作型
     */
    override fun sendMessage(sendData: MsgBean?, content: String?, curBottomPanel: Int) {
        // Every send path in this class ends here, and the actual sending is the inherited
        // implementation.
        super.sendMessage(sendData, content, curBottomPanel)
    }

    /**
     * 外部调用发送消息
     *
     * @param imMessage      需要发送的一条数据
     * @param content        发送消息的内容 （显示在聊天主页面是最新消息数据）
     * @param curBottomPanel 操作型
     */
    open fun sendMessage(imMessage: V2TIMMessage?, content: String?, curBottomPanel: Int) {
        // A null message is ignored. Otherwise it is wrapped with the current group flag before
        // going to the MsgBean overload.
        if (imMessage == null) return
        val messageData = MsgBean.createMsg(imMessage, isGroupChat())
        sendMessage(messageData, content, curBottomPanel)
    }

    fun getChatUserId(): Long = chatUserId

    override fun sendCustomMessage(sendData: String) {
        super.sendCustomMessage(sendData)
    }

    /**
     * 发送文本消息
     *
     * @param content 文本内容
     */
    open fun sendTextMessage(content: String?, replyData: ReplyData?) {
        // Empty text is not sent. The top flag from the input bar and the reply data are attached
        // when the message has custom info, and the message goes out with panel type 1.
        if (content == null || TextUtils.isEmpty(content)) {
            return
        }
        val messageData = MessageSender2.createTextMessage(content, isGroupChat())
        val top = findViewById<ChatInputLayout>(R.id.inputLayout)?.isTopChecked() ?: false
        messageData?.msgCustomInfoBean?.let { info ->
            info.isTop = top
            info.replayData = replyData
        }

        sendMessage(messageData, content, 1)
    }

    /**
     * 发送真心话
     */
    override fun onTruthSend() {
        super.onTruthSend()
    }

    /**
     * 发送提及消息
     */
    override fun sendMentionMessage(mentionContent: String?, selectedFamilyMembers: List<FamilyMentionInfo>, replyData: ReplyData?) {
        // The same rules as sendTextMessage, with the selected members passed into the mention
        // message.
        if (mentionContent == null || TextUtils.isEmpty(mentionContent)) {
            return
        }
        val messageData = MessageSender2.createMentionMessage(mentionContent, selectedFamilyMembers, isGroupChat())
        val top = findViewById<ChatInputLayout>(R.id.inputLayout)?.isTopChecked() ?: false
        messageData?.msgCustomInfoBean?.let { info ->
            info.isTop = top
            info.replayData = replyData
        }
        sendMessage(messageData, mentionContent, 1)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendLocalMessageCallback(sendLocalMessageCallback: SendLocalMessageCallback) {
        // A local send result updates the matching row.
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.updateMessage(sendLocalMessageCallback.message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessageCallback(sendMessageCallback: SendMessageCallback) {
        // The row is updated whether the send worked or not. Intimacy and the user-info view
        // change only for a successful one-to-one send.
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.updateMessage(sendMessageCallback.message)
        if (sendMessageCallback.isSuccess) {
            if (!isGroupChat()) {
                addIntimacy(sendMessageCallback.message.msgCustomInfoBean.intimacy)
                updateViewByUserInfoChange()
            }
        }
    }

    override fun addIntimacy(intimacy: Long) {
        super.addIntimacy(intimacy)
    }

    override fun onExchangePicturesClick() {
        super.onExchangePicturesClick()
    }

    override fun onFamilyUserSelect(selectedUser: ArrayList<FamilyGiftUser>) {
        super.onFamilyUserSelect(selectedUser)
    }

    override fun gotoMentionFamilyMemberPage() {
        super.gotoMentionFamilyMemberPage()
    }

    override fun onIntimacyClick() {
        super.onIntimacyClick()
    }

    override fun onFamilyLiveClick() {
        super.onFamilyLiveClick()
    }

    override fun onFamilyApplyClick() {
        super.onFamilyApplyClick()
    }

    override fun onTaskEntranceClick() {
        super.onTaskEntranceClick()
    }

    override fun onMorePersonalityTest(url: String?) {
        super.onMorePersonalityTest(url)
    }

    override fun onQAClick() {
        super.onQAClick()
    }

    override fun onOperationClick() {
        super.onOperationClick()

    }

    override fun onQuickHelloClick(content: String, num: Int) {
        super.onQuickHelloClick(content, num)
    }

    override fun onNoticeClick() {
        super.onNoticeClick()
    }

    override fun onMemorialWallClick() {
        super.onMemorialWallClick()
    }

    override fun onFamilyGiftWallClick(model: FamilyGiftUser) {
        super.onFamilyGiftWallClick(model)
    }

    override fun onRankPageClick() {
        super.onRankPageClick()
    }

    override fun onWishClick() {
        super.onWishClick()
    }

    override fun onWishListLoadSuccess(wishInfoList: List<WishListResponse>?) {
        super.onWishListLoadSuccess(wishInfoList)
    }

    override fun onGiftPanelHide() {
        super.onGiftPanelHide()
    }

    override fun onGiftPanelShow() {
        super.onGiftPanelShow()
    }

    override fun onGiftClick(entranceType: Int) {
        // With the pay warning set and no recharge recorded, request 28 is sent instead of opening
        // the panel. The answer arrives in onBack.
        if (pageInfo?.isPayWarn == true && !UserInfoStore.hasRecharged()) {
            ChatPageEventHub.requestEvent(28, this)
        } else {
            toggleGiftPanel(entranceType)
        }
    }

    override fun onGiftClick(tabUserList: List<FamilyGiftUser>) {
        super.onGiftClick(tabUserList)
    }

    /**
     * @param gift       要送的礼物
     * @param giftNumber 要送的礼物的数量
     */
    override fun onGiftSelected(gift: Gift, giftNumber: Int) {
        findViewById<GiftPanel>(R.id.mGiftPanel)?.selectGift(gift, giftNumber)
    }

    /**
     * 礼物数据发送成功回调
     */
    override fun onGiftSendSuccess(gold: Gold, gift: Gift, sendMode: Int) {
        pageInfo?.r = gold.f.toLong()

        // When the gift message sends successfully, it goes through handleIncomingMessage, so it
        // is classified and shown like a received one, including the gift display.
        ImMessageSender.sendGiftMessage(gold,
            gift, sendMode,
            chatUserId.toString(),
            groupIdTx,
            pageInfo?.tName, object : ImMessageCallback {
                override fun onSuccess(message: V2TIMMessage?) {
                    handleIncomingMessage(message)
                }
            })
    }

    // 注销当前聊天页（新的聊天页创建时会发送此事件）
    override fun onCreate(savedInstanceState: Bundle?) {
        // Posted before super.onCreate, so any chat page that is already registered releases
        // itself before this page builds its own state.
        EventBus.getDefault().post(ToChatEvent())
        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonProp(commonProp: CommonProp) {
        // Marking the panel not initialised makes its next load fetch fresh data.
        findViewById<GiftPanel>(R.id.mGiftPanel)?.setInit(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishReceiveEvent(wishReceiveEvent: WishReceiveEvent) {
        // Only wish events for the current peer reset the gift panel.
        if (wishReceiveEvent.userId == chatUserId) {
            // 刷新礼物列表
            findViewById<GiftPanel>(R.id.mGiftPanel)?.setInit(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGfitSend(gfitSendEvent: GfitSendEvent) {
        // Goes through the same pay-warning check as a tap on the gift entrance.
        onGiftClick(gfitSendEvent.tab)
    }

    override fun updateViewByUserInfoChange() {
        super.updateViewByUserInfoChange()
    }

    override fun loadChatInfoData() {
        super.loadChatInfoData()
    }

    override fun onRedPacketClick() {
    }

    /**
     * 打开键盘
     */
    override fun showInput() {
        // Delegates to the controller, which decides whether the keyboard needs to reopen.
        inputController?.reopenIfNeeded()
    }

    override fun onAtUserObject(info: FamilyMentionInfo, isFromInput: Boolean) {
        super.onAtUserObject(info, isFromInput)
    }

    override fun onUserOptClick(targetId: Long, user: FamilyUserInfo?) {
        super.onUserOptClick(targetId, user)
    }

    override fun onGiftAnimationStart(data: GiftMsg?, position: Int) {
        super.onGiftAnimationStart(data, position)
    }

    override fun onGiftAnimationEnd(data: GiftMsg?, position: Int) {
        super.onGiftAnimationEnd(data, position)
    }

    override fun onPageRefresh() {
        super.onPageRefresh()
    }

    override fun openLiveRoom(roomBean: RoomInfo?) {
        super.openLiveRoom(roomBean)
    }

    override fun launchPage(code: Int, data: String?, duration: Int?, data2: String?, data3: String?) {
        // The current chat user id is always added as the third argument.
        NavigationHelper.launchPage(code, data, chatUserId.toString(), duration, data2, data3)
    }

    fun getPageInfo(): ImPageInfo? {
        return pageInfo
    }

    override fun onInputChange(content: String, type: Int) {
        // Emote search runs only when the session has it enabled.
        if (UserSession.isEmoteSearchEnabled()) {
            searchEmote(content, type)
        }
    }

    private fun searchEmote(content: String, type: Int) {
        // A positive type means a GIF search in the dialog; otherwise the results go to the input
        // bar. An empty query resets that target instead of making a request.
        val gifSearch = type > 0
        if (StringUtils.isEmptyOrNull(content)) {
            if (gifSearch) {
                searchDialog?.resetSearch()
            } else {
                findViewById<ChatInputLayout>(R.id.inputLayout)?.setEmoteResults(emptyList())
            }
        } else {
            RequestManagerNew.getemoteSearch(content, type, ChatListCallback(gifSearch, this))
        }
    }

    override fun onCallClick() {
        // Throttled, then sent as page event 14 with the peer id.
        if (ClickThrottle.isFastClick()) {
            return
        }
        sendChatPageEvent(14, chatUserId.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmoteHotImgDataSend(emoteHotImgData: EmoteHotImgData?) {
        // Sent only when CommonUtil.isSendAllowed(1000) allows it; otherwise the event is dropped.
        if (CommonUtil.isSendAllowed(1000)) {
            onFaceGifSend(emoteHotImgData)
        }
    }

    override fun onGiftMessageSend(msg: GiftMsg?, order: Int) {
        // Sent only when CommonUtil.isClickAllowed(1000) allows it, as gift event 64 with the
        // order number as text.
        if (CommonUtil.isClickAllowed(1000)) {
            ChatPageEventHub.sendGiftEvent(64, msg, order.toString())
        }
    }

    /**
     * Covers both a finishing page and one already destroyed.
     */
    fun isPageDestroyed(): Boolean = isFinishing || isDestroyed

    fun setGiftPanelShowing(show: Boolean) {
        // True shows the gift panel and false hides it. Nothing happens if the panel view is
        // missing.
        findViewById<GiftPanel>(R.id.mGiftPanel)?.run { if (show) show() else hide() }
    }

    /**
     * Messages are queued rather than played at once.
     */
    fun showGiftAnimation(msg: GiftMsg) = giftAnimationQueue.enqueue(msg)

    fun refreshGiftState() {
        findViewById<GiftPanel>(R.id.mGiftPanel)?.setInit(false)
    }

    /**
     * Sends the page event with empty business data.
     */
    fun showPageDialog(type: Int) = sendChatPageEvent(type, "")

    /**
     * The announcement part of the badge rule is turned off for this path.
     */
    fun onMoreFunctionLoaded(list: List<MoreFunctionConfig>?) = showMoreMenuBadge(list, false)

    /**
     * A message handed in before it is sent is classified and appended through processMessage,
     * exactly like a received one.
     */
    override fun onPreSendMessage(message: MsgBean) = processMessage(message)

    companion object
}
