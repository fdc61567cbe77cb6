/*
 * Runs a family voice room screen. It enters the room through the view model and keeps the
 * returned snapshot in roomCreateRsp, and that snapshot drives the TRTC audio helper, the mic-seat
 * panel, the header, the notice popup and the red packet and gift presenters. Group IM messages,
 * locally created tips and the user's own text all pass through handleIncomingMessage, which
 * filters by target lists, adds them to the message view and plays gift, effect or red packet
 * handling by local type. A periodic TimeEvent re-syncs the room, aligns audio publishing with the
 * seat state and sends a heartbeat, and several server error codes close the room through finish
 * and release. The top-level classes are callbacks and throttled click listeners that reach back
 * into the activity through its public methods and companion accessors.
 */
package zyxd.ycm.av.ui.room

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MicSeatInfo
import com.jaltavel.baselibrary.bean.RoomInfoRsp
import com.jaltavel.baselibrary.callback.CallbackBoolean
import databinding.FamilyVoiceRoomBinding
import app.option.StringUtils
import app.option.ViewUtils
import app.option.getResourceName
import app.option.postDelayed
import zyxd.ycm.live.utils.showToast
import app.util.MotionLayoutListener
import im.MessageSendCallback
import app.chat.ui.ChatPageEventHub
import app.chat.ui.ImMessageCallback
import app.chat.MessageSender
import app.chat.MsgListenerManager
import app.base.FamilyJoinNotice
import app.message.MessageTypeUtils
import app.dialog.CommonDialog
import chat.ui.KeyboardVisibilityDetector
import com.jaltavel.baselibrary.view.GridLayoutFactory
import family.redpacket.FamilyRedPacketPresenter
import android.widget.PopupWindow
import chat.ui.NavigationHelper
import zyxd.ycm.av.R
import app.util.AccountHelper.isSelf
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import chat.IChatPanelListener
import chat.IMessageListListener
import chat.IUserInfoListener
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.trtc.TRTCCloudDef
import com.jaltavel.baselibrary.base.BaseDialogFragment
import com.jaltavel.baselibrary.bean.BannerBean
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyJoin
import com.jaltavel.baselibrary.bean.FamilySimpleInfo
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.HotInfo
import com.jaltavel.baselibrary.bean.MicUserInfo
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.RedPacketInfo
import com.jaltavel.baselibrary.bean.RoomCmdBean
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomFinishRep
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp
import com.jaltavel.baselibrary.bean.RoomUserOptReq
import com.jaltavel.baselibrary.bean.VoiceOptBean
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.event.CallConnectingEvent
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent
import com.jaltavel.baselibrary.event.ChatPageEventRsp
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.FamilyUserOptEvent
import com.jaltavel.baselibrary.event.LiveFinishEvent
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import component.HotTagAdapter
import component.RoomTrtcListener
import component.ShortcutAdapter
import contract.IVoiceRoomControlListener
import databinding.ActivityFamilyVoiceRoomBinding
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import app.option.afterTextChanged
import app.option.dp2px
import app.option.fitStatusBar
import app.option.gone
import app.option.isValid
import app.option.orDefault
import app.option.runDelayed
import app.option.setSafeText
import app.option.show
import app.option.singleClick
import app.option.toast
import im.GiftMessageSender
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popup.NoticePopup
import presenter.GiftEffectPresenter
import presenter.RoomGiftPresenter
import trtc.ITrtcAudioListener
import trtc.ITrtcRoomListener
import trtc.TrtcListenerManager
import trtc.TrtcRoomHelper
import app.util.AppGlobals
import app.util.JsonUtils
import app.util.LogUtil
import app.util.MmkvStore
import app.util.TimeCounter
import app.util.UserSession
import app.option.isActivityDestroyed
import app.util.isNotFastClick
import app.option.toUserId
import zyxd.fish.chat.data.bean.AVCallBean
import zyxd.fish.chat.data.bean.CustomTipsBean
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.data.bean.SendMessageCallback
import zyxd.fish.chat.data.bean.SendMessageEvent
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.widget.ChatBannerView
import zyxd.ycm.av.dialog.LantaRenFinishDialog
import zyxd.ycm.av.ui.online.LantaRenOnlineDialog
import zyxd.ycm.basic.core.BaseVBMActivity

// ===== 上麦回调类 =====
internal class MicUpCallback(private val activity: FamilyLantaRenActivity) : (HttpResult<MicSeatInfo>) -> Unit {
    /**
     * Handles a take-mic response. On success it refreshes the seat panel, dismisses any
     * CommonDialog the activity currently holds, and updates the mic icon and TRTC mute state; on
     * failure it only toasts the server message.
     */
    override fun invoke(result: HttpResult<MicSeatInfo>) {
        if (result.isSuccess) {
            activity.getSeatHelper().refresh()

            // 关闭dialog
            val dialog = FamilyLantaRenActivity.loadingDialog(activity)
            dialog?.dismissDialog()

            // 基于响应data的isMuted判断麦克风状态
            val isMuted = if (result.data.isMuted) true else {
                // data.isMuted为false，检查data.userInfo?.isMicMuted
                result.data.userInfo?.isMicMuted ?: false
            }

            // 更新麦克风UI状态
            FamilyLantaRenActivity.updateMicState(activity, isMuted)
            // isMuted is true when either the response's isMuted or its userInfo.isMicMuted is
            // true, and a missing userInfo counts as unmuted. refreshMicView then re-derives mute
            // from the user's own seat in roomCreateRsp, so when the snapshot has such a seat, its
            // flags decide the final icon.
            activity.refreshMicView()
            // The success toast only differs by whether the mic ended up open.
            if (!isMuted) {
                showToast(activity, "上麦成功，已开启麦克风")
            } else {
                showToast(activity, "上麦成功")
            }
        } else {
            showToast(activity, result.msg)
        }
    }
}

// ===== 退出房间回调类 =====
internal class ExitAction(private val activity: FamilyLantaRenActivity) : () -> Unit {
    /**
     * release runs before finish so the TRTC room is exited and the listeners are unregistered
     * first; release wraps its steps in runCatching, so finish still runs if one of them throws.
     */
    override fun invoke() {
        activity.release()
        activity.finish()
    }
}

// ===== 发送消息回调类 =====
class ShareMessageCallback(private val activity: FamilyLantaRenActivity) : MessageSendCallback {
    /**
     * Only non-null sent messages are passed on; onMessageSent feeds them into
     * handleIncomingMessage so they appear in the local list.
     */
    override fun onSuccess(message: V2TIMMessage?) {
        if (message != null) {
            activity.onMessageSent(message)
        }
    }

    override fun onFail(code: Int, desc: String?) {
        super.onFail(code, desc)
    }
}

// ===== 关注回调类 =====
internal class FollowCallback(
    private val follow: Boolean,
    private val activity: FamilyLantaRenActivity,
    private val callback: CallbackBoolean
) : (HttpResult<Any>) -> Unit {
    /**
     * follow is the state before the request. On success the new state is its negation, it is
     * written into the snapshot's currentUser (nothing happens when the snapshot or user is null)
     * and reported to the callback. For example, follow=true gives false and the unfollow toast;
     * on failure neither the stored state nor the callback changes.
     */
    override fun invoke(result: HttpResult<Any>) {
        if (result.isSuccess) {
            val newFollowState = !follow
            val currentRoom = FamilyLantaRenActivity.currentRoom(activity)
            currentRoom?.currentUser?.isFollowing = newFollowState
            callback.onBack(newFollowState)
            if (newFollowState) {
                showToast(activity, "关注成功")
            } else {
                showToast(activity, "已取消关注")
            }
        } else {
            showToast(activity, result.msg)
        }
    }
}

// ===== ViewUtils 点击监听器类 =====

class FamilyClickListener(private val target: android.view.View, private val intervalMs: Long, private val roomInfo: RoomInfoRsp) : android.view.View.OnClickListener {
    /**
     * Throttle: a click within intervalMs of the last accepted click on target is dropped unless
     * target is Checkable, and the timestamp is stored only for accepted clicks. With intervalMs
     * 800, clicks at 1000 and 1700 keep only the first (700 ≤ 800), while 1000 and 1900 both pass.
     */
    override fun onClick(v: android.view.View) {
        val now = System.currentTimeMillis()
        if (now - ViewUtils.lastClickTime(target) <= intervalMs && target !is android.widget.Checkable) return
        ViewUtils.setLastClickTime(target, now)
        // The cast throws when target is not a RoundTextView; the catch only logs, so the family
        // page is then not opened.
        try {
            (target as com.jaltavel.baselibrary.widget.round.RoundTextView)
            NavigationHelper.openFamilyPage(roomInfo.familyId)
        } catch (t: Throwable) {
            LogUtils.e("singleClick", t, false)
        }
    }
}

/**
 * Same throttle as above; an accepted click toggles the activity's lazily created popup, showing
 * it below moreButton or dismissing it if it is already showing.
 */
class MoreClickListener(private val target: android.view.View, private val intervalMs: Long, private val activity: FamilyLantaRenActivity, private val binding: FamilyVoiceRoomBinding) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val now = System.currentTimeMillis()
        if (now - ViewUtils.lastClickTime(target) <= intervalMs && target !is android.widget.Checkable) return
        ViewUtils.setLastClickTime(target, now)
        try {
            (target as com.jaltavel.baselibrary.widget.round.RoundTextView)
            if (!FamilyLantaRenActivity.morePopup(activity).isShowing) {
                FamilyLantaRenActivity.morePopup(activity).showAsDropDown(binding.moreButton)
            } else {
                FamilyLantaRenActivity.morePopup(activity).dismiss()
            }
        } catch (t: Throwable) {
            LogUtils.e("singleClick", t, false)
        }
    }
}

/**
 * Same throttle; an accepted click sends the trimmed-of-nothing input text through
 * activity.sendText, then clears the field and hides the keyboard. Empty or null text leaves the
 * field and keyboard as they are.
 */
class SendClickListener(private val target: android.view.View, private val intervalMs: Long, private val binding: FamilyVoiceRoomBinding, private val activity: FamilyLantaRenActivity) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val now = System.currentTimeMillis()
        if (now - ViewUtils.lastClickTime(target) <= intervalMs && target !is android.widget.Checkable) return
        ViewUtils.setLastClickTime(target, now)
        try {
            (target as android.widget.TextView)
            val text = binding.inputEt.text.toString()
            if (StringUtils.isNotEmptyOrNull(text)) {
                activity.sendText(text)
                ViewUtils.setTextSafe(binding.inputEt, "")
                KeyboardUtils.hideSoftInput(activity)
            }
        } catch (t: Throwable) {
            LogUtils.e("singleClick", t, false)
        }
    }
}

// ===== addTextChanged 监听器类 =====

internal class NameChangeListener(private val binding: FamilyVoiceRoomBinding) : (CharSequence?) -> Unit {
    /**
     * Picks the send button background by text length; null text counts as length 0 and gets the
     * empty-state drawable.
     */
    override fun invoke(text: CharSequence?) {
        updateButtonBackground(text)
    }

    private fun updateButtonBackground(text: CharSequence?) {
        if ((text?.length ?: 0) > 0) {
            binding.sendButton.setBackgroundResource(R.drawable.comyuai_login_button_bg_phone_12)
        } else {
            binding.sendButton.setBackgroundResource(R.drawable.comyuai_login_button_bg_phone_no_12)
        }
    }
}

/**
 * Reacts to the container MotionLayout finishing a transition, keyed on the lowercased resource
 * name of the reached state.
 */
class LayoutListener(private val binding: FamilyVoiceRoomBinding, private val activity: FamilyLantaRenActivity) : MotionLayoutListener() {
    override fun onTransitionCompleted(motionLayout: androidx.constraintlayout.motion.widget.MotionLayout, id: Int) {
        val idName = StringUtils.orDefault(binding.containerLayout.getResourceName(id)).lowercase()
        // A state name ending in "end" focuses the input and shows the keyboard; any other state
        // only scrolls the message list to the bottom.
        if (idName.endsWith("end")) {
            binding.inputEt.requestFocus()
            KeyboardUtils.showSoftInput(binding.inputEt)
            // roomMessageView is registered with inputHelper for 800 ms and then removed; the
            // delayed task is added as a disposable so it is tied to the activity's disposables.
            activity.inputHelper.addViews(binding.roomMessageView)
            activity.addDisposable(postDelayed(800) {
                activity.inputHelper.removeViews(binding.roomMessageView)
            })
        } else {
            binding.roomMessageView.scrollToBottom()
        }
    }
}

/**
 * Implements the room control, IM request, TRTC room and audio, user info, chat panel and message
 * list interfaces, so the head view, bottom bar, TRTC helper, message managers and presenters all
 * call back into this activity.
 */
class FamilyLantaRenActivity : BaseVBMActivity<ActivityFamilyVoiceRoomBinding, FamilyLantaRenViewModel>(),
    IVoiceRoomControlListener, IMRequestBack2, ITrtcRoomListener, ITrtcAudioListener, IUserInfoListener,
    IChatPanelListener, IMessageListListener {

    /**
     * Read from the key_room_id extra and replaced by the passed snapshot's roomId when one
     * exists; 0 makes fetchRoomInfo show an error instead of requesting.
     */
    private var roomId: Long = 0
    private var familyId: Long = 0
    /**
     * Set from roomInfo.imGroupId in refreshRoomInfo; until then isCurrentGroup rejects every
     * message and onShareClick does nothing.
     */
    private var groupTxId: String? = null
    /**
     * The current room snapshot, replaced wholesale on each successful syncRoom; most role and
     * seat checks read from it.
     */
    private var roomCreateRsp: RoomCreateRsp? = null
    /**
     * Both dialog references are cleared by their dismiss listeners, so calls on them become
     * no-ops once closed; release dismisses whichever is still open.
     */
    private var onlineDialog: LantaRenOnlineDialog? = null
    private var finishDialog: LantaRenFinishDialog? = null

    private val noticePopup by lazy { NoticePopup(this) }
    private val joinNotice = FamilyJoinNotice(true)
    private val trtcHelper = TrtcRoomHelper()

    private val giftPresenter by lazy { RoomGiftPresenter(this) }

    /**
     * Last known soft keyboard height, persisted under soft_key_board_height; 0 means unknown and
     * is not applied.
     */
    private var softKeyboardHeight = 0
    private val shortcutAdapter = ShortcutAdapter()
    private val giftEffectPresenter by lazy { GiftEffectPresenter(this) }
    private val roomPresenter by lazy { FamilyRedPacketPresenter(this) }
    /**
     * Set when a non-connected call event leaves only the TRTC room; onResume consumes it once to
     * switch the TRTC role back.
     */
    private var needsRejoin = false
    private var keyboardDetector: KeyboardVisibilityDetector? = null
    /**
     * Applied to the gift panel when gift data arrives with request code 1, then reset to null and
     * 0.
     */
    private var pendingGift: GiftMsg? = null
    private var pendingGiftId: Long = 0

    /**
     * False when there is no snapshot or no currentUser.
     */
    fun isOwner(): Boolean {
        return roomCreateRsp?.currentUser?.isOwner == true
    }

    /**
     * Requests room entry and, on success, stores the snapshot and user signature, configures TRTC
     * and calls initData.
     */
    private fun fetchRoomInfo() {
        if (roomId <= 0) {
            showError("房间ID不存在")
            return
        }
        navBinding.mPlaceholderView.showLoading(false)
        // After setting the RTC room id, a user already on a mic enters the TRTC room; anyone else
        // only switches to the audience role.
        viewModel.enterRoom(roomId).observe(this) { result ->
            if (result.isSuccess) {
                navBinding.mPlaceholderView.hide()
                roomCreateRsp = result.data
                UserSession.setUserSig(result.data.currentUser?.userSig.orDefault())
                roomCreateRsp?.roomInfo?.let { room ->
                    trtcHelper.setRtcRoomId(room.rtcRoomId)
                    roomCreateRsp?.let { rsp ->
                        if (rsp.isOnMicOnline) {
                            trtcHelper.enterRoom()
                        } else {
                            trtcHelper.switchRole(TRTCCloudDef.TRTCRoleAudience)
                        }
                    }
                }
                initData()
                LogUtil.i(BaseVBMActivity.TAG, "用户进入房间")
            } else {
                showError(result.msg)
                toast(result.msg)
                // Codes 3008 and 3001 post LiveFinishEvent and finish the screen, then run release
                // 500 ms later; other failures leave the error placeholder shown.
                if (result.code == 3008 || result.code == 3001) {
                    finishLive()
                    addDisposable(runDelayed(500L) {
                        release()
                    })
                }
            }
        }
    }

    /**
     * An owner who arrived with a snapshot that has roomInfo enters TRTC directly and skips the
     * enter request; everyone else, including any case without a snapshot, goes through
     * fetchRoomInfo. The placeholder's retry also lands here.
     */
    private fun checkRoomState() {
        val roomInfo = roomCreateRsp?.roomInfo
        if (roomInfo != null) {
            if (isOwner()) {
                UserSession.setUserSig(roomCreateRsp?.currentUser?.userSig.orDefault())
                trtcHelper.setRtcRoomId(roomInfo.rtcRoomId)
                trtcHelper.enterRoom()
                initData()
            } else {
                fetchRoomInfo()
            }
        } else {
            fetchRoomInfo()
        }
    }

    /**
     * Posts LiveFinishEvent with the current roomId before finishing the activity.
     */
    private fun finishLive() {
        val event = LiveFinishEvent(roomId)
        EventBus.getDefault().post(event)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallReceiveEvent(event: CallConnectingEvent) {
        if (event.isConnection) {
            exitRoom(1)
        } else {
            needsRejoin = true
            trtcHelper.exitTrtcRoom()
        }
    }

    /**
     * Runs only after the audio permission callback. Seat -1 means the first empty seat in the
     * snapshot, falling back to 1 when that lookup yields null or there is no snapshot; for
     * example -1 with no snapshot requests seat 1. Success re-syncs the room instead of updating
     * seats locally.
     */
    override fun onUpMic(seatIndex: Int) {
        trtcHelper.requestAudioPermission {
            val index = if (seatIndex == -1) (roomCreateRsp?.findEmptySeatIndex() ?: 1) else seatIndex
            viewModel.takeMic(roomId, index).observe(this) { result ->
                if (result.isSuccess) {
                    syncRoom()
                } else {
                    toast(result.msg)
                }
            }
        }
    }

    override fun onInputClick() {
        navBinding.bottomBarLayout.gone()
        navBinding.bottomInputLayout.show()
        navBinding.chatInputPanel.showKeyboard()
    }

    /**
     * Keeps the bottom bar mic icon and TRTC mute in step.
     */
    private fun updateMicMute(mute: Boolean) {
        navBinding.bottomControlView.setMicIcon(mute)
        trtcHelper.setMicMute(mute, false)
    }

    /**
     * Creates a fresh dialog each time; the dismiss listener clears the field so later refresh
     * calls through onlineDialog become no-ops.
     */
    override fun onOnlineClick(tab: Int, type: Int) {
        onlineDialog = LantaRenOnlineDialog(this, roomId, tab, type)
        onlineDialog?.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onDismiss() {
                onlineDialog = null
            }
        })
        onlineDialog?.show(supportFragmentManager, "roomOnlineFragment")
    }

    /**
     * Sharing needs a non-zero familyId and a group id, both filled in refreshRoomInfo; otherwise
     * the click does nothing.
     */
    override fun onShareClick() {
        if (familyId != 0L && !groupTxId.isNullOrEmpty()) {
            val familyVoiceInfo = FamilySimpleInfo(
                roomId,
                groupTxId!!,
                roomCreateRsp?.roomInfo?.roomName ?: "",
                "",
                shareType = 1
            )
            ChatPageEventHub.sendPageEvent(76, familyVoiceInfo)
        }
    }

    /**
     * Uses the same -1 seat fallback as onUpMic before handing the invite to the TRTC helper.
     */
    override fun onInviteMic(userId: Long, type: Int, seatIndex: Int, callback: Callback) {
        val actualIndex = if (seatIndex == -1) (roomCreateRsp?.findEmptySeatIndex() ?: 1) else seatIndex
        trtcHelper.inviteToMic(userId, type, actualIndex, callback)
    }

    /**
     * The server message is toasted whatever the result; only on success is room command 2
     * broadcast with the admin flag and the callback called.
     */
    override fun onMuteUser(userId: Long, mute: Boolean, callback: Callback) {
        val observable = if (mute) {
            viewModel.micMute(roomId, userId)
        } else {
            viewModel.micUnMute(roomId, userId)
        }
        observable.observe(this) { result ->
            toast(result.msg)
            if (result.isSuccess) {
                val cmdBean = RoomCmdBean(getRoomId(), userId, mute)
                cmdBean.setAdminOpt(true)
                getTrtcHelper().sendRoomCmd(2, JsonUtils.toJson2(cmdBean))
                callback.callback()
            }
        }
    }

    /**
     * On success broadcasts room command 3 for the kicked user and calls the optional callback; on
     * failure it only toasts.
     */
    fun kickMic(userId: Long, callback: Callback?) {
        viewModel.micKickOff(roomId, userId).observe(this) { result ->
            if (result.isSuccess) {
                val cmdBean = RoomCmdBean(getRoomId(), userId)
                getTrtcHelper().sendRoomCmd(3, JsonUtils.toJson2(cmdBean))
                callback?.callback()
            } else {
                toast(result.msg)
            }
        }
    }

    /**
     * Uses the -1 seat fallback; on success it re-syncs, broadcasts command 1 with the seat index
     * as a plain string and closes the online dialog.
     */
    override fun onJumpMic(seatIndex: Int) {
        val index = if (seatIndex == -1) (roomCreateRsp?.findEmptySeatIndex() ?: 1) else seatIndex
        viewModel.micJump(roomId, index).observe(this) { result ->
            if (result.isSuccess) {
                syncRoom()
                getTrtcHelper().sendRoomCmd(1, index.toString())
                toast("跳麦成功")
                onlineDialog?.dismiss()
            } else {
                toast(result.msg)
            }
        }
    }

    /**
     * A user whose own seat has userInfo.isMicMuted set cannot toggle the mic. When the user has
     * no seat, the request still runs, and the seat update and isMuted write are no-ops on null.
     */
    override fun onMicSwitch(mute: Boolean, callback: Callback) {
        val seat = voiceUsers().firstOrNull { isSelf(it.userId) }
        if (seat?.userInfo?.isMicMuted == true) {
            toast("你已被管理员/房主禁麦")
            return
        }
        val observable = if (mute) {
            viewModel.micMute(roomId)
        } else {
            viewModel.micUnMute(roomId)
        }
        observable.observe(this) { result ->
            toast(result.msg)
            if (result.isSuccess) {
                getTrtcHelper().setMicMute(mute)
                seat?.isMuted = mute
                updateSeatInfo(seat)
                val cmdBean = RoomCmdBean(getRoomId(), UserSession.getUserId(), mute)
                getTrtcHelper().sendRoomCmd(2, JsonUtils.toJson2(cmdBean))
                callback.callback()
            }
        }
    }

    /**
     * Sends the current following state; the stored state and callback are flipped only on
     * success, while the message is toasted either way.
     */
    override fun onFollowClick(callback: CallbackBoolean) {
        val following = roomCreateRsp?.currentUser?.isFollowing ?: false
        viewModel.roomFollow(roomId, following).observe(this) { result ->
            toast(result.msg)
            if (result.isSuccess) {
                roomCreateRsp?.currentUser?.isFollowing = !following
                callback.onBack(!following)
            }
        }
    }

    override fun onMicUserClick(info: MicUserInfo) {
        onFamilyUserOptEvent(FamilyUserOptEvent(info))
    }

    /**
     * optType 1 shows the invite dialog and, if the user answers 1, takes the invited seat after
     * the audio permission; optType 2 clears dialogs; other types are ignored.
     */
    override fun onAVCall(bean: AVCallBean) {
        when (bean.optType) {
            1 -> roomPresenter.showInviteMicDialog { result ->
                if (result == 1) {
                    trtcHelper.requestAudioPermission { trtcHelper.upMic(bean.seatIndex) }
                }
            }
            2 -> clearDialog()
        }
    }

    /**
     * Dispatches asynchronous results by requestCode; codes not listed here are ignored.
     */
    override fun onBack(data: Any?, label: String?, position: Int, requestCode: Int) {
        when (requestCode) {
            1 -> {
                // Gift data is dropped when the activity is already destroyed; otherwise the
                // pending gift selection is applied once and reset.
                if (isActivityDestroyed(this)) return
                (data as? GiftWithTab)?.let { gift ->
                    navBinding.giftPanel.setGiftData(gift)
                    navBinding.giftPanel.setSelectGift(pendingGift, pendingGiftId)
                    navBinding.giftPanel.showPanel()
                    navBinding.giftPanel.setGiftUsers(buildGiftUsers())
                    pendingGiftId = 0
                    pendingGift = null
                }
            }
            67 -> {
                roomPresenter.controller.refreshPageInfo()
            }
            77 -> {
                val req = data as? RoomUserOptReq ?: return
                // optType 0 updates only the first online tab for the target user right away; any
                // other type refreshes all online tabs after 500 ms.
                if (req.optType == 0) {
                    onlineDialog?.updateFirstFragmentRoom(req.targetUserId)
                    return
                }
                addDisposable(runDelayed(500L) { onlineDialog?.refreshOnlineFragments() })
            }
            75, 78, 80 -> {
                addDisposable(runDelayed(500L) { onlineDialog?.refreshOnlineFragments() })
            }
            79 -> {
                // Expects the user id as a Long; the first online tab is updated and command 4 is
                // broadcast with the admin flag, and any exception is swallowed by runCatching.
                runCatching {
                    (data as? Long)?.let { userId ->
                        onlineDialog?.updateFirstFragmentRoom(userId)
                        val cmdBean = RoomCmdBean(roomId, userId)
                        cmdBean.setAdminOpt(true)
                        trtcHelper.sendRoomCmd(4, JsonUtils.toJson2(cmdBean))
                    }
                }
            }
            81 -> {
                // A non-list result binds null; a banner click hides the keyboard before
                // navigating.
                navBinding.bannerView.bindBanners(
                    data as? List<BannerBean>,
                    object : ChatBannerView.ChatBannerHandle {
                        override fun onBannerClick(bean: BannerBean) {
                            run {
                                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this@FamilyLantaRenActivity)
                                NavigationHelper.jump(bean.jumpType, bean.url)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * The user counts as on mic when their own id, as a string, is in the remote user list; the
     * online tabs and room snapshot are then refreshed.
     */
    override fun onRemoteUsersChanged(user: List<String>) {
        navBinding.bottomControlView.setOnMicState(user.contains(UserSession.getUserId().toString()))
        onlineDialog?.refreshOnlineFragments()
        syncRoom()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveV2TIMMessage(v2TIMMessage: V2TIMMessage?) {
        onReceiveMessage(v2TIMMessage)
    }

    override fun onUserVoiceVolume(list: List<TRTCCloudDef.TRTCVolumeInfo>?) {
        navBinding.micSeatView.updateVolumes(list)
    }

    /**
     * Back never finishes directly; it goes through the same exit flow as the exit button.
     */
    override fun onBackPressed() {
        onExitClick()
    }

    /**
     * Owners get the finish dialog; everyone else exits with type 1 through the presenter.
     */
    override fun onExitClick() {
        if (isOwner()) {
            finishDialog = LantaRenFinishDialog()
            finishDialog?.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onDismiss() {
                    finishDialog = null
                }
            })
            finishDialog?.show(supportFragmentManager, "roomFinishDialog")
        } else {
            onExit(1)
        }
    }

    override fun onExit(type: Int) {
        roomPresenter.onExitRoomRequested(type)
    }

    /**
     * If the TRTC room is still entered, the full release runs; otherwise only the listeners and
     * keyboard detector are detached.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (trtcHelper.isEntered()) {
            release()
        } else {
            TrtcListenerManager.unregister(this)
            MsgListenerManager.removeListener(this)
            keyboardDetector?.clear()
        }
    }

    override fun createContentBinding(): ActivityFamilyVoiceRoomBinding {
        return ActivityFamilyVoiceRoomBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<FamilyLantaRenViewModel> {
        return FamilyLantaRenViewModel::class.java
    }

    override fun isNavVisible(): Boolean {
        return false
    }

    /**
     * Registers listeners and keyboard handling, reads the room id and snapshot from the intent,
     * configures TRTC, wires the views, and only then calls checkRoomState so the helper already
     * has its ids and listeners before entering.
     */
    override fun initViews() {
        super.initViews()
        setupShortcutList()
        requestBanner()
        setupKeyboardDetector()
        TrtcListenerManager.register(this)
        MsgListenerManager.addListener(this)
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        roomId = intent?.getLongExtra("key_room_id", 0) ?: 0
        roomCreateRsp = intent?.getParcelableExtra("key_room_info")
        // A passed snapshot overrides the key_room_id extra, so roomId and the RTC room id always
        // come from the same room when both are given.
        roomCreateRsp?.roomInfo?.let { roomInfo ->
            roomId = roomInfo.roomId
            trtcHelper.setRtcRoomId(roomInfo.rtcRoomId)
        }
        trtcHelper.setRoomId(roomId)
        trtcHelper.bindListener(this)
        trtcHelper.setTrtcListener(RoomTrtcListener(this))
        initObserver()
        setupGiftPanel()
        with(navBinding) {
            topSpace.fitStatusBar()
            mPlaceholderView.setOnPlaceholderListener { checkRoomState() }
            headView.setOnILantaRenControlListener(this@FamilyLantaRenActivity)
            bottomControlView.setOnILantaRenControlListener(this@FamilyLantaRenActivity)
            inputHelper.addViews(bottomInputLayout)
            messageView.initRecycler()
            chatInputPanel.setOnPanelListener {
                bottomInputLayout.gone()
                bottomBarLayout.show()
                hidePanel()
            }

            // 输入内容变化时刷新发送按钮状态
            inputEt.afterTextChanged { text ->
                sendBtn.isEnabled = !text.isNullOrEmpty()
            }

            // 公告按钮点击事件
            noticeIv.singleClick(800L) {
                noticePopup.showAsDropDown(noticeIv)
            }

            // 发送按钮点击事件
            sendBtn.singleClick(800L) {
                val content = inputEt.text.toString()
                if (content.isNotBlank()) {
                    sendShortcutMessage(content)
                    inputEt.setText("")
                }
            }
        }
        // Last step: enters directly or fetches, depending on role and snapshot.
        checkRoomState()
    }

    /**
     * All steps share one runCatching, so an exception in an earlier step skips the remaining ones
     * instead of crashing.
     */
    fun release() {
        runCatching {
            trtcHelper.exitTrtcRoom()
            trtcHelper.setTrtcListener(null)
            TimeCounter.stop("key_time_voice_room")
            TrtcListenerManager.unregister(this)
            MsgListenerManager.removeListener(this)

            // 释放键盘高度监听
            keyboardDetector?.clear()

            // 释放其他资源
            joinNotice.release()
            giftEffectPresenter.release()
            roomPresenter.clearController()
            giftPresenter.release()

            // 关闭对话框
            finishDialog?.dismiss()
            onlineDialog?.dismiss()

            // 重置引用
            onlineDialog = null
            finishDialog = null
        }
    }

    /**
     * Null messages and messages from other groups are dropped.
     */
    override fun onReceiveMessage(v2TIMMessage: V2TIMMessage?) {
        val message = v2TIMMessage ?: return
        if (isCurrentGroup(message)) {
            handleIncomingMessage(message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyJoin(event: FamilyJoin) {
        if (event.isLive) {
            joinNotice.enqueueJoin(event.body)
        }
    }

    /**
     * Marks the message as voice, stores messageType in its localCustomInt, attaches the user's
     * tags and queues it on MessageSender with the group, family and room ids; a null message does
     * nothing.
     */
    fun sendMessage(
        message: MsgBean?,
        redPacketContent: String?,
        messageType: Int
    ) {
        message?.let { msg ->
            msg.isVoice = true
            msg.imMessage.localCustomInt = messageType
            val shortcutId = msg.msgCustomInfoBean.shortcutId
            msg.msgCustomInfoBean.apply {
                iconCfg = roomCreateRsp?.currentUser?.userTags
            }
            MessageSender.enqueue(
                SendMessageBean(
                    msg,
                    0,
                    redPacketContent,
                    messageType,
                    groupId = groupTxId,
                    familyId = familyId,
                    roomId = roomId,
                    shortcutId = shortcutId
                )
            )
        }
    }

    /**
     * The event's message is sent first and then added to the message view.
     */
    override fun onSendMessageEvent(event: SendMessageEvent) {
        sendMessage(event.imMessage, event.content, event.msgType)
        navBinding.messageView.addMessage(event.imMessage)
    }

    /**
     * Copies ids from roomInfo first because sharing, the message filter and both presenters read
     * groupTxId and familyId. The parts outside roomInfo still run when roomInfo is null, an empty
     * seat list keeps the seats already shown, and syncSelfMute runs last against the new seats.
     */
    private fun refreshRoomInfo() {
        val room = roomCreateRsp ?: return
        room.roomInfo?.let { roomInfo ->
            groupTxId = roomInfo.imGroupId
            familyId = roomInfo.familyId
            AppGlobals.currentFamilyId = roomInfo.familyId.toString()
            navBinding.headView.setRoomInfo(roomInfo)
            roomPresenter.setRoomInfo(
                roomInfo.familyId,
                groupTxId.orDefault(),
                roomInfo.roomId,
                room.redPacketConfig
            )
            giftPresenter.init(
                roomInfo.familyId,
                groupTxId.orDefault(),
                roomInfo.roomId
            )
            navBinding.familyNameTv.setSafeText("家族:${roomInfo.familyName}")
            navBinding.familyNameTv.singleClick(800L) {
                NavigationHelper.openFamilyPage(roomInfo.familyId)
            }
            noticePopup.setNotice(roomInfo.announcement)
            noticePopup.setEditable(isOwner())
            showHotInfo(roomInfo.hotInfo)
            // The open gift panel gets a fresh recipient list so seat changes show without
            // reopening it.
            if (navBinding.giftPanel.isShowing()) {
                navBinding.giftPanel.updateGiftUsers(buildGiftUsers())
            }
        }
        navBinding.headView.setOnlineUsers(room.onlineUsers)
        navBinding.bottomControlView.setExtraVisible(canManage())
        // 设置关注按钮的状态
        val isFollowing = room.currentUser?.isFollowing ?: false
        navBinding.headView.setFollowing(isFollowing)
        LantaRenOnlineDialog.setMicSeatCount(room.seatCount)
        LantaRenOnlineDialog.setOnlineCount(room.onlineUsers?.onlineCount ?: 0)
        onlineDialog?.updateTabTitles()
        if (!room.micSeats.isNullOrEmpty()) {
            navBinding.micSeatView.setList(room.micSeats)
        }
        syncSelfMute()
    }

    /**
     * 构建麦上可送礼的用户列表
     * @return 麦上用户列表
     */
    private fun buildGiftUsers(): List<FamilyGiftUser>? {
        // Only seats whose userInfo exists and isOther are included; for example, seats holding
        // the user, one empty seat and two others give two entries. Returns null when there is no
        // snapshot or no seat list.
        return roomCreateRsp?.micSeats
            ?.filter { it.userInfo != null && it.userInfo!!.isOther }
            ?.map {
                FamilyGiftUser(it.userId, it.userInfo?.userName ?: "", it.userInfo?.avatarUrl ?: "").apply {
                    setMicNum(it.seatIndex)
                    setMicSeatName(it.micTypeName)
                    setOwner(it.userInfo?.isOwner == true)
                }
            }
    }

    /**
     * Builds the display bean and returns it even when filtered, so callers can still send it.
     * Users in excludedUserIds are skipped; when tagUserIdList is present and lacks the user, the
     * message is skipped, and a null list means everyone. A localCustomInt of 0 is resolved
     * through MessageTypeUtils before dispatch.
     */
    private fun handleIncomingMessage(
        msg: V2TIMMessage,
        isWelcomeMessage: Boolean = false
    ): MsgBean {
        val msgBean = MsgBean.createMsg(msg, isVoice = true)
        val customInfo = msgBean.msgCustomInfoBean
        msgBean.isJoInoTips = isWelcomeMessage

        // 检查用户是否在排除列表中
        if (customInfo.excludedUserIds?.contains(UserSession.getUserId()) == true) {
            return msgBean
        }

        // 检查用户是否在目标列表中
        if (customInfo.tagUserIdList?.contains(UserSession.getUserId()) == false) {
            return msgBean
        }
        // 解析本地自定义字段
        if (msg.localCustomInt == 0) {
            msg.localCustomInt = MessageTypeUtils.getMsgType(msg)
        }
        navBinding.messageView.addMessage(msgBean)
        val localCustomField = msg.localCustomInt
        // 根据本地自定义字段处理礼物、特效与红包消息
        if (localCustomField > 0) {
            // 7 plays a gift effect and 62 a special effect, both first resetting the gift panel
            // init flag; 64 handles a red packet only when the response carries a uuid. Other
            // types are only displayed.
            when (localCustomField) {
                7 -> {
                    navBinding.giftPanel.setInit(false)
                    giftEffectPresenter.playGiftEffect(msg)
                }
                62 -> {
                    navBinding.giftPanel.setInit(false)
                    giftEffectPresenter.playSpecialEffect(msg)
                }
                64 -> {
                    msgBean.getGetRedResponse()?.uuId?.let { uuid ->
                        handleRedPacketMessage(uuid, msgBean)
                    }
                }
            }
        }
        return msgBean
    }

    /**
     * On success, if the role differs from the previous snapshot, the more-function config is
     * reloaded. The response then replaces the snapshot; a non-RoomCreateRsp result stores null
     * and refreshRoomInfo returns early.
     */
    fun syncRoom() {
        addDisposable(RequestManagerNew.roomSync(roomId, object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, d: Int) {
                super.onSuccess(data, msg, code, d)
                val room = data as? RoomCreateRsp
                roomCreateRsp?.let { existingRoom ->
                    if (existingRoom.hasRoleChanged(room)) {
                        val request = MoreFunctionRequest(
                            UserSession.getUserId(),
                            null,
                            getRoomId()
                        )
                        loadMoreFunction(request)
                    }
                }
                roomCreateRsp = room
                refreshRoomInfo()
            }

            override fun onFail(msg: String?, code: Int, tag: Int) {
                super.onFail(msg, code, tag)
                this@FamilyLantaRenActivity.toast(msg)
                // 3001 and 3008 open the finish screen, finish, post LiveFinishEvent and release;
                // 3030 posts the event, finishes and releases; 3035 and 3036 finish and release;
                // other codes only toast.
                if (code == 3001 || code == 3008) {
                    startActivity(Intent(this@FamilyLantaRenActivity, LantaRenFinishActivity::class.java))
                    finish()
                    finishLive()
                    release()
                } else if (code == 3030) {
                    finishLive()
                    release()
                } else if (code == 3035 || code == 3036) {
                    finish()
                    release()
                }
            }
        }))
    }

    fun syncSelfMute() {
        // Does nothing when the user has no seat; the mic counts as muted if either the seat's
        // isMicMuted or isMuted is set.
        val seat = roomCreateRsp?.micSeats?.firstOrNull { isSelf(it.userId) } ?: return
        updateMicMute(seat.isMicMuted || seat.isMuted)
    }

    override fun onRedPacketList(list: List<RedPacketInfo>) {
        navBinding.messageView.updateRedPackets(list)
    }

    /**
     * Audio publishing stops only after the server confirms the user has left the mic.
     */
    fun downMic() {
        viewModel.micOff(roomId).observe(this) { result ->
            if (result.isSuccess) {
                getTrtcHelper().stopPublishAudio()
                toast("已成功下麦")
            } else {
                toast(result.msg)
            }
        }
    }

    override fun onRedPacketReceived(uuid: String, imMsg: MsgBean) {
        roomPresenter.fetchRedPacket(uuid, imMsg)
    }

    /**
     * Red packets sent by the current user are not fetched.
     */
    private fun handleRedPacketMessage(uuid: String, message: MsgBean) {
        if (!isSelf(toUserId(message.imMessage.sender))) {
            onRedPacketReceived(uuid, message)
        }
    }

    /**
     * True for the snapshot's owner, admin or host; false without a snapshot.
     */
    fun canManage(): Boolean {
        val currentUser = roomCreateRsp?.currentUser
        val isAdmin = currentUser?.isAdmin ?: false
        val isHost = currentUser?.isHost ?: false
        return isOwner() || isAdmin || isHost
    }

    /** Whether [userId], on a seat or in the audience, is the room's owner, an admin or a host. */
    fun canManage(userId: Long): Boolean =
        (voiceUsers().mapNotNull { it.userInfo } + roomCreateRsp?.onlineUsers?.userList.orEmpty())
            .any { it.userId == userId && (it.isOwner || it.isAdmin || it.isHost) }

    fun isAnnouncementPending(): Boolean {
        return roomCreateRsp?.roomInfo?.announcementIsPending() ?: false
    }

    /**
     * Re-binds the TRTC listener on every resume. While a call is active it returns early, so
     * neither the rejoin nor CancelQuickMatchEvent happen. Otherwise, 1 s later, a pending rejoin
     * switches to anchor if the snapshot says on mic, else to audience.
     */
    override fun onResume() {
        super.onResume()
        AppGlobals.currentFamilyId = familyId.toString()
        trtcHelper.bindListener(this)
        if (AppGlobals.isCalling) return
        addDisposable(runDelayed(1000L) {
            if (needsRejoin) {
                needsRejoin = false
                val role = if (roomCreateRsp?.isOnMicOnline == true) {
                    TRTCCloudDef.TRTCRoleAnchor
                } else {
                    TRTCCloudDef.TRTCRoleAudience
                }
                getTrtcHelper().switchRole(role)
            }
        })
        EventBus.getDefault().post(CancelQuickMatchEvent())
    }

    fun loadMoreFunction(request: MoreFunctionRequest) {
        viewModel.getMoreFunction(request)
    }

    /**
     * The more-function result feeds both the bottom bar badges and the presenter's red packet
     * detail; loadMoreFunction only triggers the request.
     */
    private fun initObserver() {
        viewModel.getMoreFunction().observe(this) { rsp: RoomMoreFunctionRsp? ->
            showMoreMenuBadge(rsp?.allList, false)
            roomPresenter.refreshRedPacketDetail(rsp)
        }
    }

    override fun showMoreMenuBadge(list: List<MoreFunctionConfig>?, isResponse: Boolean) {
        navBinding.bottomControlView.updateNewBadge(list)
    }

    private fun requestBanner() {
        ChatPageEventHub.requestWithCallback(81, this)
    }

    /**
     * An empty or unset group id rejects every message.
     */
    private fun isCurrentGroup(v2TIMMessage: V2TIMMessage?): Boolean {
        return !TextUtils.isEmpty(groupTxId) && groupTxId == v2TIMMessage?.groupID
    }

    /**
     * The welcome tips are inserted only after the group join succeeds; a failure is only toasted.
     */
    private fun joinChatGroup() {
        V2TIMManager.getInstance().joinGroup(groupTxId, "", object : V2TIMCallback {
            override fun onSuccess() {
                LogUtil.d(BaseVBMActivity.TAG, "加入聊天室成功")
                sendWelcomeTips()
            }

            override fun onError(code: Int, desc: String?) {
                this@FamilyLantaRenActivity.toast("加入聊天室失败$desc")
            }
        })
    }

    /**
     * Returns null for a null user; otherwise combines the user's roles, mute and ban flags with
     * the viewer's owner and manage rights.
     */
    private fun buildVoiceOpt(userInfo: MicUserInfo?): VoiceOptBean? {
        val isOwner = isOwner()
        val canManage = canManage()
        return userInfo?.let {
            VoiceOptBean.createOpt(it.roles, isOwner, canManage, it.isMuted, it.isBanned)
        }
    }

    /**
     * Inserts up to two local tips: the welcome text if the room has one, then the announcement if
     * it is valid. Neither is sent to the group, and runCatching stops at the first failure.
     */
    private fun sendWelcomeTips() {
        runCatching {
            roomCreateRsp?.roomInfo?.welcomeTips?.let { welcomeTips ->
                val bodyBean = CustomTipsBean.BodyBean().apply {
                    receiverTips = welcomeTips.tips
                    setReceiverTipsHrefList(welcomeTips.tipsHrefList)
                    isWelcomeTips = true
                }
                sendTipsMessage(bodyBean)
            }
            val announcement = roomCreateRsp?.roomInfo?.announcement
            if (announcement.isValid()) {
                val bodyBean = CustomTipsBean.BodyBean().apply {
                    receiverTips = "<font color=\"#FFEC80\">房间公告：</font><br>$announcement"
                }
                sendTipsMessage(bodyBean)
            }
        }
    }

    // 在本地消息列表中插入一条提示消息
    private fun sendTipsMessage(bodyBean: CustomTipsBean.BodyBean) {
        // localCustomInt is set to 1001 before handleIncomingMessage, so the type lookup is
        // skipped and none of the effect branches (7, 62, 64) fire.
        runCatching {
            val tipsBean = CustomTipsBean().apply { body = bodyBean }
            val customText = JsonUtils.toJson2(tipsBean)
            val timMessage = V2TIMManager.getMessageManager()
                .createCustomMessage(customText.toByteArray())
            val imMessage = MessageUtils.getMessage(timMessage)
            imMessage?.setIsMessageSender(false)
            timMessage.localCustomInt = 1001
            handleIncomingMessage(timMessage, true)
        }
    }

    /**
     * The stored height is applied before the detector is attached. Closing the keyboard restores
     * the bottom bar and resets the panel; opening it with a positive height persists and applies
     * that height.
     */
    private fun setupKeyboardDetector() {
        softKeyboardHeight = MmkvStore.getInt("soft_key_board_height", 0)
        applySoftKeyboardHeight()
        keyboardDetector = KeyboardVisibilityDetector(this)
            .attach(this)
            .setOnClosedListener {
                navBinding.bottomBarLayout.show()
                navBinding.bottomInputLayout.gone()
                navBinding.chatInputPanel.resetPanel()
            }
            .setOnOpenedListener { height ->
                if (height > 0) {
                    softKeyboardHeight = height
                    MmkvStore.putInt("soft_key_board_height", softKeyboardHeight)
                    applySoftKeyboardHeight()
                }
            }
    }

    /**
     * Height 0 leaves the placeholder layout untouched.
     */
    private fun applySoftKeyboardHeight() {
        if (softKeyboardHeight != 0) {
            val params = navBinding.keyboardSpace.layoutParams
            params?.height = softKeyboardHeight
            navBinding.keyboardSpace.layoutParams = params
        }
    }

    /**
     * Shortcut clicks within 1000 ms are dropped; an accepted click sends the item's content with
     * its id. The list fills only on a successful response.
     */
    private fun setupShortcutList() {
        navBinding.shortcutRv.layoutManager = GridLayoutFactory.createHorizontal(this)
        navBinding.shortcutRv.adapter = shortcutAdapter
        navBinding.shortcutRv.addItemDecoration(SpaceItemDecoration(
            dp2px(8),
            dp2px(12),
            0
        ))
        shortcutAdapter.setOnItemClickListener { _, _, position ->
            if (isNotFastClick(1000)) {
                val item = shortcutAdapter.getItem(position)
                sendShortcutMessage(item.content, item.id)
            }
        }
        viewModel.shortcutList().observe(this) { result ->
            if (result.isSuccess) {
                shortcutAdapter.setList(result.data)
            }
        }
    }

    /**
     * The text is first shown locally through handleIncomingMessage, where a localCustomInt of 0
     * is resolved. It is then set to 1 and sent as type 1 with the shortcut id as a string; typed
     * text uses id 0.
     */
    private fun sendShortcutMessage(content: String?, shortcutId: Long = 0L) {
        val voiceMessage = V2TIMManager.getMessageManager().createTextMessage(content)
        val msgBean = handleIncomingMessage(voiceMessage)
        voiceMessage.localCustomInt = 1
        msgBean.msgCustomInfoBean.shortcutId = shortcutId.toString()
        sendMessage(msgBean, content, 1)
    }

    /**
     * refreshRoomInfo runs first so joinChatGroup has groupTxId. The announcement popup is
     * deferred with post, and TimeCounter starts here, which drives the count checked in
     * onTimeEvent.
     */
    fun initData() {
        navBinding.mPlaceholderView.hide()
        refreshRoomInfo()
        roomCreateRsp?.let { room ->
            if (room.roomInfo?.announcement.isValid()) {
                navBinding.noticeIv.post { noticePopup.showAsDropDown(navBinding.noticeIv) }
            }
            navBinding.micSeatView.setup(room, this)
            joinChatGroup()
            TimeCounter.start("key_time_voice_room")
        }
        val moreRequest = MoreFunctionRequest(
            UserSession.getUserId(),
            null,
            roomId
        )
        loadMoreFunction(moreRequest)
        loadOnlineUsers()
        refreshRedPackets()
    }

    /**
     * Loads the list only when the snapshot has at least one red packet uuid.
     */
    fun refreshRedPackets() {
        val packetUuids = roomCreateRsp?.redPacketUuids
        if (!packetUuids.isNullOrEmpty()) {
            roomPresenter.loadPacketList(packetUuids)
        }
    }

    fun updateSeatInfo(seatInfo: MicSeatInfo?) {
        navBinding.micSeatView.refreshSeat(seatInfo)
    }

    fun voiceUsers(): List<MicSeatInfo> = navBinding.micSeatView.getVoiceUsers()

    // 按是否在麦上同步本地音频推流状态
    private fun syncMicSignal() {
        // A snapshot that is off mic stops publishing if it is running; in every other case,
        // including no snapshot, publishing starts if it is not running.
        val room = roomCreateRsp
        if (room != null && !room.isOnMicOnline) {
            if (trtcHelper.isAudioPublishing()) {
                trtcHelper.stopPublishAudio()
            }
        } else if (!trtcHelper.isAudioPublishing()) {
            trtcHelper.startPublishAudio()
        }
    }

    /**
     * A null hot info leaves the banner unchanged.
     */
    private fun showHotInfo(hotInfo: HotInfo?) {
        hotInfo?.let {
            val adapter = HotTagAdapter(mutableListOf("热度:${it.hotValue}"))
            navBinding.hotBanner.setAdapter(adapter)
        }
    }

    override fun onMoreClick() {
        roomPresenter.showRedPacketDetail(viewModel.getMoreFunction().value)
    }

    override fun onRedPacketClick() {
        roomPresenter.showSendRedPacketDialog()
    }

    override fun onSettingClick() {
        roomPresenter.showSettingDialog()
    }

    override fun onLikeClick(friendId: Long, isLike: Boolean) {
        ChatPageEventHub.requestWithFlag(67, isLike, friendId.toString(), 0, this)
    }

    /**
     * Without a snapshot it releases and finishes right away. Type 0 destroys the room and opens
     * the finish screen whether the request succeeds or fails (with null data on failure); any
     * other type exits and finishes either way.
     */
    fun exitRoom(roomType: Int) {
        if (roomCreateRsp == null) {
            release()
            finish()
            return
        }
        if (roomType == 0) {
            addDisposable(RequestManagerNew.destroyRoom(roomId, object : RequestBack() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(data, msg, code, flag)
                    this@FamilyLantaRenActivity.toast(msg)
                    val bean = (data as? RoomFinishRep)
                    navigateToFinish(bean)
                }

                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    navigateToFinish(null)
                }
            }))
        } else {
            addDisposable(RequestManagerNew.exitRoom(roomId, object : RequestBack() {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    this@FamilyLantaRenActivity.toast(msg)
                    release()
                    finish()
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(data, msg, code, flag)
                    this@FamilyLantaRenActivity.toast(msg)
                    release()
                    finish()
                }
            }))
        }
    }

    /**
     * Opens the finish screen with the result bundled, then finishes, posts LiveFinishEvent and
     * releases.
     */
    private fun navigateToFinish(finishData: RoomFinishRep?) {
        val bundle = Bundle().apply {
            putParcelable("key_bundle_data", finishData)
        }
        val intent = Intent(this, LantaRenFinishActivity::class.java)
            .putExtras(bundle)
        startActivity(intent)
        finish()
        finishLive()
        release()
    }

    override fun onUserOptClick(userId: Long, userInfo: FamilyUserInfo?) {
        val roleList = roomPresenter.controller.getOptItems(userInfo)
        roomPresenter.controller.showUserOptDialog(userId, userInfo, roleList)
    }

    override fun updateMessage(msgBean: MsgBean?, messageId: String?) {
        navBinding.messageView.refreshMessageByMsgId(msgBean)
    }

    override fun onFamilyGiftWallClick(userInfo: FamilyGiftUser) {
        ChatPageEventHub.requestWithData(73, userInfo, this)
    }

    override fun onGiftClick(position: Int) {
        giftPresenter.onGiftClick(position)
    }

    /**
     * The gift IM message is sent to the room group and shown locally once sent, and the
     * controller refreshes right away.
     */
    override fun onGiftSendSuccess(gold: Gold, gift: Gift?, roomType: Int) {
        GiftMessageSender.sendGiftMessage(gold, gift, roomType, "0", groupTxId, null, object : ImMessageCallback {
            override fun onSuccess(message: V2TIMMessage?) {
                if (message != null) {
                    handleIncomingMessage(message)
                }
            }
        })
        roomPresenter.controller.refreshAfterGift()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessageCallback(data: SendMessageCallback) {
        navBinding.messageView.refreshMessage(data.message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        if (TimeCounter.getCount("key_time_voice_room") % 5 == 0L) {
            syncRoom()
            syncMicSignal()
            if (trtcHelper.isAudioPublishing()) {
                RequestManagerNew.heartbeat(roomId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatPageEvent(event: ChatPageEventRsp) {
        ChatPageEventHub.onEventResponse(event)
    }

    override fun findMessage(userId: String?): MsgBean? {
        return navBinding.messageView.findRedPacketMessage(userId)
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyUserInfoEvent(event: FamilyUserInfoEvent) {
        // Falls back to the user's own seat info when the snapshot has no currentUser.
        var userInfo = roomCreateRsp?.currentUser
        if (userInfo == null) {
            val seat = voiceUsers().firstOrNull { isSelf(it.userId) }
            userInfo = seat?.userInfo
        }
        val voiceOpt = buildVoiceOpt(userInfo)
        roomPresenter.updateVoiceOpt(roomId, voiceOpt)
        roomPresenter.controller.showUserInfoDialog(event.userId, null, 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyUserOptEvent(event: FamilyUserOptEvent) {
        // Events without info are ignored.
        val info = event.info ?: return
        val voiceOpt = buildVoiceOpt(info)
        roomPresenter.updateVoiceOpt(roomId, voiceOpt)
        roomPresenter.controller.showUserInfoDialog(info.userId, null, 2)
    }

    fun getRoomId(): Long {
        return roomId
    }

    fun getOnlineDialog(): LantaRenOnlineDialog? {
        return onlineDialog
    }

    fun getTrtcHelper(): TrtcRoomHelper {
        return trtcHelper
    }

    /**
     * Null messages leave the placeholder unchanged.
     */
    override fun showError(msg: String?) {
        if (msg != null) {
            navBinding.mPlaceholderView.showError(msg)
        }
    }

    /**
     * Updates the header and the dialog's static online count only when the result succeeds and
     * has data.
     */
    private fun loadOnlineUsers() {
        viewModel.roomAudience(roomId).observe(this) { result ->
            if (result.isSuccess && result.data != null) {
                navBinding.headView.setOnlineUsers(result.data)
                LantaRenOnlineDialog.setOnlineCount(result.data.onlineCount)
            }
        }
    }

    /**
     * Gift effects are initialised before the panel's listener is set. A panel send shows its IM
     * message locally once sent, but unlike onGiftSendSuccess it does not refresh the controller.
     */
    private fun setupGiftPanel() {
        giftEffectPresenter.init()
        navBinding.giftPanel.setRoomId(roomId)
        with(navBinding.giftPanel) {
            setOnGiftSendListener(object : GiftPanel.OnGiftSendListener {
                override fun onGiftSendSuccess(gold: Gold, gift: Gift?, roomType: Int) {
                    GiftMessageSender.sendGiftMessage(gold, gift, roomType, "0", groupTxId, null, object : ImMessageCallback {
                        override fun onSuccess(message: V2TIMMessage?) {
                            if (message != null) {
                                handleIncomingMessage(message)
                            }
                        }
                    })
                }
            })
        }
    }

    private val morePopupWindow by lazy { PopupWindow(this) }

    fun getSeatHelper(): zyxd.ycm.av.view.LantaRenMicPanel = navBinding.micSeatView

    fun refreshMicView() = syncSelfMute()

    fun sendText(text: String) = sendShortcutMessage(text)

    fun onMessageSent(message: V2TIMMessage) {
        handleIncomingMessage(message)
    }

    fun isOnMic(): Boolean = roomCreateRsp?.isOnMicOnline == true

    fun isHost(): Boolean = roomCreateRsp?.currentUser?.isHost == true

    /**
     * The refresh callback leaves the mic.
     */
    override fun onRefresh() = downMic()

    public override fun onStart() {
        super<BaseVBMActivity>.onStart()
    }

    /**
     * Let the top-level callback and listener classes reach private members of the activity.
     */
    companion object {
        fun loadingDialog(activity: FamilyLantaRenActivity): CommonDialog? = activity.getDialogByType(CommonDialog::class.java)

        fun updateMicState(activity: FamilyLantaRenActivity, muted: Boolean) = activity.updateMicMute(muted)

        fun currentRoom(activity: FamilyLantaRenActivity): RoomCreateRsp? = activity.roomCreateRsp

        fun morePopup(activity: FamilyLantaRenActivity): PopupWindow = activity.morePopupWindow
    }
}
