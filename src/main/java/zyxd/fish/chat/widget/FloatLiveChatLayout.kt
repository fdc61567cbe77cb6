/*
 * Builds a floating live audio-room panel whose mic seats are shown in a four-column grid by a
 * SeatAdapter, with its buttons and seat taps passed on to an AudioRoomManager. bindRoomInfo
 * registers this view as the manager's room-state listener and prepares entry with a role; later
 * room-info callbacks re-render the seats and reset room state when the user leaves the mic.
 * Assigning liveAudioHelper hooks onRoleChange, which keeps the mic buttons in step with role 20
 * or 21. Taps on other users' seats go out as EventBus events, and closing the room reports to
 * iFloatLiveHandle.
 */
package zyxd.fish.chat.widget

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.AudioRoomManager
import app.base.RoomInfoListener
import app.option.singleClick
import app.util.CommonUtil
import app.util.LogUtil
import app.util.ToastUtil
import app.util.UserSession
import chat.card.SeatAdapter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import com.jaltavel.baselibrary.bean.MicSeatInfo
import com.jaltavel.baselibrary.bean.MicStatus
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.FamilyUserOptEvent
import com.jaltavel.baselibrary.utils.http.RequestBack
import app.dialog.DialogFactory
import floatlive.FloatLiveHandle
import com.jaltavel.baselibrary.view.GridLayoutFactory
import seat.SeatClickListener
import seat.SeatItem
import lantaren.LantaRenListener
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.av.MicSeatView

class FloatLiveChatLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), LantaRenListener, RoomInfoListener {
    /**
     * Created lazily on first use, which is setupUserList during init; every seat lookup below
     * reads this adapter's current list.
     */
    private val mAdapter: SeatAdapter by lazy { SeatAdapter() }

    /**
     * A null page info or a non-patriarch hides the finish button with INVISIBLE, so the layout
     * keeps its space.
     */
    var familyPageInfo: FamilyIMPageInfo? = null
        set(value) {
            field = value
            val endFl = findViewById<FrameLayout>(R.id.finishFl)
            endFl?.visibility =
                if (value?.isPatriarch == true) View.VISIBLE else View.INVISIBLE
        }

    /**
     * Registering onRoleChange here means the mic buttons only react to role changes once a
     * manager is assigned.
     */
    var liveAudioHelper: AudioRoomManager? = null
        set(value) {
            field = value
            value?.setSeatCallback(::onRoleChange)
        }
    var iFloatLiveHandle: FloatLiveHandle? = null
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        liveAudioHelper?.addIntCallback(::onRoleChange)
    }

    /**
     * Any change in remote users triggers a full state sync; the log only records whether the
     * current user id is in the list.
     */
    override fun onRemoteUsersChanged(user: List<String>) {
        Log.d("onUserChange", "isInRoom: ${user.contains(UserSession.Instance.currentUserId().toString())}")
        liveAudioHelper?.syncRoomState()
    }

    private fun getFirstIdleSeat(): SeatItem? {
        return mAdapter.findFirstIdle()
    }

    private fun getSeatByUserId(userId: Long): SeatItem? {
        return mAdapter.findSeatItem(userId)
    }

    /**
     * Selection is inverted: muted shows the button unselected.
     */
    override fun onMicMuteChanged(isMute: Boolean) {
        findViewById<ImageView>(R.id.muteIv).isSelected = !isMute
    }

    /**
     * The same flag is also written as the mute state of the current user's own seat.
     */
    override fun onSpeakerChanged(isSpeaker: Boolean) {
        Log.d("FloatLiveChatLayout", "onMuteMic: $isSpeaker")
        findViewById<ImageView>(R.id.micIv).isSelected = !isSpeaker
        updateMicMute(UserSession.Instance.currentUserId(), isSpeaker)
    }

    /**
     * Volume above 5 marks a seat as speaking, so 6 is speaking and 5 is not; unknown users are
     * ignored.
     */
    override fun onVolumeChanged(userId: String, volume: Int) {
        getSeatByUserId(CommonUtil.userIdToLong(userId))?.isSpeaking = volume > 5
    }

    override fun onRoomInfo(roomInfoRsp: RoomCreateRsp) {
        // With no manager the role defaults to 21, so no reset happens.
        val role = liveAudioHelper?.role ?: 21
        val newRole = if (roomInfoRsp.isOnMicOnline) 20 else 21
        // For example, role 20 with isOnMicOnline false gives newRole 21, which resets room state.
        if (role != newRole && newRole == 21) {
            //下麦了
            liveAudioHelper?.resetRoomState()
        }
        renderMicSeats(roomInfoRsp.micSeats ?: emptyList())
    }

    /**
     * 渲染麦位列表。
     */
    private fun renderMicSeats(seats: List<MicSeatInfo>) {
        // An empty list is ignored, so the previously shown seats stay on screen.
        if (seats.isEmpty()) return
        mAdapter.setList(seats)
    }

    private fun setupUserList() {
        mAdapter.setOnSeatClickListener(object : SeatClickListener {
            override fun onSeatClick(view: MicSeatView) {
                // Taps are only handled when CommonUtil.isClickAllowed(800) passes.
                if (CommonUtil.isClickAllowed(800)) {
                    val info = view.micSeatInfo
                    val seatStatus = info.seatStatus
                    // On an AVAILABLE seat that still shows a user, your own seat only toasts and
                    // another user's opens their info; an empty one requests that seat, passing
                    // whether you already sit elsewhere.
                    if (seatStatus == MicStatus.AVAILABLE.status) {
                        val userInfo = info.userInfo
                        if (userInfo != null) {
                            if (userInfo.userId == UserSession.Instance.currentUserId()) {
                                ToastUtil.show("已在麦位")
                            } else {
                                org.greenrobot.eventbus.EventBus.getDefault().post(
                                    FamilyUserInfoEvent(
                                        userInfo.userId,
                                        0
                                    )
                                )
                            }
                        } else {
                            val isInSeat =
                                mAdapter.findSeatOfUser(UserSession.Instance.currentUserId()) != null
                            liveAudioHelper?.requestMicSeat(view.micIndex, isInSeat)
                        }
                    } else if (seatStatus == MicStatus.OCCUPIED.status) {
                        info.userInfo?.let {
                            if (it.userId == UserSession.Instance.currentUserId()) {
                                ToastUtil.show("已在麦位")
                            } else {
                                EventBus.getDefault().post(FamilyUserInfoEvent(it.userId, 0))
                            }
                        }
                    }
                }
            }

            override fun onSeatLongClick(view: MicSeatView): Boolean {

                view.micSeatInfo.userInfo?.let {
                    EventBus.getDefault().post(FamilyUserOptEvent(it))
                }
                // Returning true consumes the long press even on an empty seat.
                return true
            }
        })


        findViewById<RecyclerView>(R.id.userListView).layoutManager =
            GridLayoutFactory.create(context, 4)
        // Item 0 spans all four columns and the rest take one each, so nine seats lay out as 1, 4,
        // 4.
        mAdapter.setGridSpanSizeLookup { _, _, position -> if (position == 0) 4 else 1 }
        findViewById<RecyclerView>(R.id.userListView).adapter = mAdapter
    }

    /**
     * Role 20 shows the mic toggle and the down icon; any other role hides the toggle and shows
     * the up icon.
     */
    private fun onRoleChange(role: Int) {
        LogUtil.d(TAG, "onRoleChange: 当前身份 $role")
        findViewById<ImageView>(R.id.micIv).visibility =
            if (role == 20) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.upDownMic).setImageResource(
            if (role == 20) R.mipmap.comyuai_app_ic_live_mic_down
            else R.mipmap.comyuai_app_ic_live_mic_up
        )
    }

    init {
        // Inflation must come first, since every findViewById below and in setupUserList reads the
        // inflated views.
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_chat_float_live, this, true)
        // The end-live dialog needs a BaseSimpleActivity context and a patriarch; result 1 is the
        // confirming button.
        findViewById<FrameLayout>(R.id.finishFl)?.singleClick {
            (context as? BaseSimpleActivity)?.let { activity ->
                if (familyPageInfo?.isPatriarch == true) {
                    activity.addDialog(
                        DialogFactory.getInstance().createConfirmDialog(activity, "确认结束直播", "", "取消", "结束直播") { result ->
                            if (result == 1) {
                                closeFamilyRoom()
                            }
                        })
                }
            }
        }
        findViewById<ImageView>(R.id.muteIv)?.singleClick {
            liveAudioHelper?.toggleMute()
        }
        findViewById<ImageView>(R.id.micIv)?.singleClick {
            // A null mute value counts as unmuted, so the click mutes.
            val isMute = liveAudioHelper?.getMutedLiveData()?.value ?: false
            liveAudioHelper?.setMicMuted(!isMute)
        }
        findViewById<FrameLayout>(R.id.foldFl)?.singleClick {
            iFloatLiveHandle?.fold()
        }

        findViewById<ImageView>(R.id.upDownMic)?.singleClick {
            handleMicClick()
        }
        setupUserList()
    }

    /**
     * Role 20 asks for confirmation before micOff, role 21 takes the first idle seat or shows a
     * toast, and other roles or a null manager do nothing.
     */
    private fun handleMicClick() {
        val idleSeat = getFirstIdleSeat()
        liveAudioHelper?.let {
            when (it.role) {
                20 -> {
                    (context as? BaseSimpleActivity)?.let { activity ->
                        activity.addDialog(
                            DialogFactory.getInstance()
                                .createConfirmDialog(activity, "温馨提示", "你将下麦并关闭麦克风", "取消", "确定") { result ->
                                    if (result == 1) {
                                        it.micOff()
                                    }
                                })
                    }
                }

                21 -> {
                    if (idleSeat != null) {
                        liveAudioHelper?.requestMicSeat(idleSeat.micIndex)
                    } else {
                        ToastUtil.show("没有空闲麦位了，等一会吧")
                    }
                }
            }
        }
    }

    fun bindRoomInfo(roomInfoRsp: RoomCreateRsp, role: Int) {
        // The listener is set before prepareEnterRoom so that room callbacks reach this view.
        liveAudioHelper?.setRoomStateListener(this)
        liveAudioHelper?.prepareEnterRoom(role)
        // The run branch only runs when micSeats is null, and its empty list is then ignored by
        // renderMicSeats.
        roomInfoRsp.micSeats?.let(::renderMicSeats) ?: run {
            renderMicSeats(emptyList())
        }
    }

    fun updateMicMute(userId: Long, isMuted: Boolean) {
        mAdapter.findSeatWithIndex(userId)?.let {
            val (info, index) = it
            // The found seat's user id must match before it is changed.
            if (info.userId != userId) return@let
            info.userInfo?.isMicMuted = isMuted
            info.isMuted = isMuted
            // Only the changed item is redrawn, not the whole grid.
            mAdapter.notifyItemChanged(index)
        }
    }

    fun closeFamilyRoom() {
        // Only success is handled here: it shows a toast and tells iFloatLiveHandle the room
        // closed.
        liveAudioHelper?.destroyRoom(object : RequestBack() {
            override fun onSuccess(t: Any?, msg: String?, code: Int, flag: Int) {
                ToastUtil.show("家族语音房已关闭")
                iFloatLiveHandle?.onRoomClosed()
            }
        })
    }

    companion object {
        /**
         * Log tag used by onRoleChange.
         */
        private const val TAG = "FloatLiveChatLayout"
    }
}
