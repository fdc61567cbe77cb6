package zyxd.ycm.av.ui.room

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.l_2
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
import app.option.showToast
import app.util.MotionLayoutListener
import im.MessageSendCallback
import chat.ui.NavigationHelper
import zyxd.ycm.av.R

// ===== 上麦回调类 =====
internal class MicUpCallback(private val activity: FamilyLantaRenActivity) : (HttpResult<MicSeatInfo>) -> Unit {
    override fun invoke(result: HttpResult<MicSeatInfo>) {
        if (result.isSuccess) {
            // A mute flag set in either the response data or its user info counts as muted.
            // Missing user info counts as unmuted.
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
            activity.refreshMicView()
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
    override fun invoke() {
        // Releases the room before finishing, so teardown runs while the activity is still alive.
        activity.release()
        activity.finish()
    }
}

// ===== 发送消息回调类 =====
class ShareMessageCallback(private val activity: FamilyLantaRenActivity) : MessageSendCallback {
    override fun onSuccess(message: V2TIMMessage?) {
        // A successful send with a null message is ignored and never reaches the activity.
        if (message != null) {
            activity.onMessageSent(message)
        }
    }

    override fun onFail(code: Int, desc: String?) {
        // Failures only fall through to the interface's default handling.
        super.onFail(code, desc)
    }
}

// ===== 关注回调类 =====
internal class FollowCallback(
    private val follow: Boolean,
    private val activity: FamilyLantaRenActivity,
    private val callback: CallbackBoolean
) : (HttpResult<Any>) -> Unit {
    override fun invoke(result: HttpResult<Any>) {
        if (result.isSuccess) {
            // The new state is the inverse of the one passed in. The cached current user is
            // updated only if a room is loaded, and the callback always receives the new state.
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
    override fun onClick(v: android.view.View) {
        val now = System.currentTimeMillis()
        // Debounce: a click within intervalMs of the last accepted click is dropped, unless the
        // target is Checkable. With 800 ms and a last click at 1000, a click at 1700 is ignored
        // and one at 1801 is accepted. Only accepted clicks update the timestamp.
        if (now - ViewUtils.lastClickTime(target) <= intervalMs && target !is android.widget.Checkable) return
        ViewUtils.setLastClickTime(target, now)
        try {
            (target as com.jaltavel.baselibrary.widget.round.RoundTextView)
            NavigationHelper.openFamilyPage(roomInfo.familyId)
        } catch (t: Throwable) {
            // Any throwable from the handler is logged under "singleClick" and not rethrown.
            l_2.k("singleClick", t, false)
        }
    }
}

class MoreClickListener(private val target: android.view.View, private val intervalMs: Long, private val activity: FamilyLantaRenActivity, private val binding: FamilyVoiceRoomBinding) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val now = System.currentTimeMillis()
        if (now - ViewUtils.lastClickTime(target) <= intervalMs && target !is android.widget.Checkable) return
        ViewUtils.setLastClickTime(target, now)
        try {
            (target as com.jaltavel.baselibrary.widget.round.RoundTextView)
            // The same button toggles the popup: it opens below the button, or closes if it is
            // already showing.
            if (!FamilyLantaRenActivity.morePopup(activity).isShowing) {
                FamilyLantaRenActivity.morePopup(activity).showAsDropDown(binding.moreButton)
            } else {
                FamilyLantaRenActivity.morePopup(activity).dismiss()
            }
        } catch (t: Throwable) {
            l_2.k("singleClick", t, false)
        }
    }
}

class SendClickListener(private val target: android.view.View, private val intervalMs: Long, private val binding: FamilyVoiceRoomBinding, private val activity: FamilyLantaRenActivity) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val now = System.currentTimeMillis()
        if (now - ViewUtils.lastClickTime(target) <= intervalMs && target !is android.widget.Checkable) return
        ViewUtils.setLastClickTime(target, now)
        try {
            (target as android.widget.TextView)
            val text = binding.inputEt.text.toString()
            // Only non-empty input is sent. Otherwise the text and keyboard stay as they are.
            if (StringUtils.isNotEmptyOrNull(text)) {
                activity.sendText(text)
                ViewUtils.setTextSafe(binding.inputEt, "")
                KeyboardUtils.hideSoftInput(activity)
            }
        } catch (t: Throwable) {
            l_2.k("singleClick", t, false)
        }
    }
}

// ===== addTextChanged 监听器类 =====

internal class NameChangeListener(private val binding: FamilyVoiceRoomBinding) : (CharSequence?) -> Unit {
    override fun invoke(text: CharSequence?) {
        updateButtonBackground(text)
    }

    private fun updateButtonBackground(text: CharSequence?) {
        // Null text counts as empty, giving the disabled background.
        if ((text?.length ?: 0) > 0) {
            binding.sendButton.setBackgroundResource(R.drawable.comyuai_login_button_bg_phone_12)
        } else {
            binding.sendButton.setBackgroundResource(R.drawable.comyuai_login_button_bg_phone_no_12)
        }
    }
}

class LayoutListener(private val binding: FamilyVoiceRoomBinding, private val activity: FamilyLantaRenActivity) : MotionLayoutListener() {
    override fun onTransitionFinished(motionLayout: androidx.constraintlayout.motion.widget.MotionLayout, id: Int) {
        // The finished transition is matched by its lowercased resource name. Names ending in
        // "end" open the input, and any other state scrolls messages to the bottom.
        val idName = StringUtils.orDefault(getResourceName(binding.containerLayout, id)).lowercase()
        if (idName.endsWith("end")) {
            binding.inputEt.requestFocus()
            KeyboardUtils.showSoftInput(binding.inputEt)
            // The message view is attached to the input helper for 800 ms only. The removal is
            // registered with the activity, so it can be dropped along with it.
            activity.inputHelper.addViews(binding.roomMessageView)
            activity.addDisposable(postDelayed(800) {
                activity.inputHelper.removeViews(binding.roomMessageView)
            })
        } else {
            binding.roomMessageView.scrollToBottom()
        }
    }
}
