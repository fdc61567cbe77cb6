/*
 * Keeps one shared voice-room session, with server room calls through RequestManagerNew on one
 * side and the TRTC engine wrapped by TrtcHelper on the other. enterRoom fetches a RoomCreateRsp,
 * and onRoomCreated stores it and sets up TrtcHelper with it. The sync, seat, mute and destroy
 * calls then read the room id from that stored response, and they return quietly while it is null.
 * Server replies replace the stored response and notify the RoomInfoListener, while the enterReady
 * and muted LiveData hold local mic and speaker state for the UI. exitRoom, destroyRoom and detach
 * clear that state, and one instance is shared through getOrCreate.
 */
package app.base

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.jaltavel.baselibrary.bean.MicSeatInfo
import com.jaltavel.baselibrary.bean.RoomCmdBean
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomIdReq
import com.jaltavel.baselibrary.bean.RoomInfo
import com.jaltavel.baselibrary.bean.RoomMicReq
import com.jaltavel.baselibrary.utils.http.CallbackIntString
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew

import lantaren.TrtcHelper

import app.util.JsonUtils
import app.util.LogUtil
import app.util.STYLE_ERROR
import app.util.isNotFastClick
import app.util.show

/**
 * The constructor is private, so callers obtain the single instance through getOrCreate.
 */
class AudioRoomManager private constructor() : BasePresenter3() {

    /**
     * Receives each replaced RoomCreateRsp from updateRoomCreateRsp and may be null, in which case
     * updates are only stored.
     */
    private var roomStateListener: RoomInfoListener? = null

    /**
     * Also handed to TrtcHelper as its external listener, and syncRoomState uses it to report a
     * lost room through onExitRoom.
     */
    private var trtcListener: TRTCCloudListener? = null

    // 服务器返回的房间数据，包含房间信息、麦位信息
    private var roomCreateRsp: RoomCreateRsp? = null

    // RTC SDK 核心操作
    private val roomManager: TrtcHelper = TrtcHelper()

    // 本地麦克风是否关闭
    private val enterReady = MutableLiveData<Boolean>(true)

    // true 静音
    private val muted = MutableLiveData<Boolean>(false)

    /**
     * This is true only while TrtcHelper reports being in a room and its current role is
     * TRTCRoleAnchor, so an anchor role outside a room still counts as off the mic.
     */
    val isOnMic: Boolean
        // 本地用户是否在麦上（主播角色）
        get() = isInRoom() && role == TRTCCloudDef.TRTCRoleAnchor

    /**
     * Refreshes the stored room from the server, and it returns without a request when
     * isNotFastClick(500) rejects the call or no room is stored.
     */
    fun syncRoomState() {
        if (!isNotFastClick(500)) {
            return
        }
        val roomInfo = roomCreateRsp?.roomInfo ?: return

        addDisposable(RequestManagerNew.roomSync(RoomIdReq(roomInfo.roomId),
            object : RequestBack() {
                override fun onFail(msg: String?, status: Int, requestType: Int) {
                    super.onFail(msg, status, requestType)
                    LogUtil.i("LPL==房间不存在 准备退房 LiveAudioHelper#refreshMicSeatList")
                    // Only statuses 3001 and 3008 are passed to the TRTC listener's onExitRoom,
                    // and any other failure is only logged.
                    if (status == 3001 || status == 3008) {
                        trtcListener?.onExitRoom(status)
                    }
                }

                override fun onSuccess(data: Any?, msg: String?, status: Int, requestType: Int) {
                    super.onSuccess(data, msg, status, requestType)
                    val roomCreateRsp = data as? RoomCreateRsp
                    // A reply that is not a RoomCreateRsp leaves the stored room unchanged.
                    roomCreateRsp ?: return
                    updateRoomCreateRsp(roomCreateRsp)
                }
            })
        )
    }

    /**
     * Unlike syncRoomState, this has no click guard and stores nothing, and it only forwards the
     * raw reply to the caller's callback. A null roomInfo returns without calling back.
     */
    fun syncRoom(roomInfo: RoomInfo?, syncRetCallback: RequestBack?) {
        roomInfo ?: return

        addDisposable(RequestManagerNew.roomSync(RoomIdReq(roomInfo.roomId),
            object : RequestBack() {
                override fun onFail(msg: String?, status: Int, requestType: Int) {
                    super.onFail(msg, status, requestType)
                    LogUtil.i("LPL==房间不存在 准备退房 LiveAudioHelper#refreshMicSeatList")
                    syncRetCallback?.onFail(msg, status, requestType)
                }

                override fun onSuccess(data: Any?, msg: String?, status: Int, requestType: Int) {
                    super.onSuccess(data, msg, status, requestType)
                    syncRetCallback?.onSuccess(data, msg, status, requestType)
                }
            })
        )
    }

    fun addIntCallback(role: (Int) -> Unit) {
        roomManager.removeRoleCallback(role)
    }

    /**
     * When no room is stored, this returns without calling b, so the caller then gets neither
     * callback.
     */
    fun destroyRoom(b: RequestBack) {
        val roomInfo = roomCreateRsp?.roomInfo ?: return

        addDisposable(RequestManagerNew.destroyRoom(roomInfo.roomId,
            object : RequestBack() {
                override fun onFail(msg: String?, status: Int, requestType: Int) {
                    super.onFail(msg, status, requestType)
                    msg.show()
                    b.onFail(msg, status, requestType)
                }

                override fun onSuccess(data: Any?, msg: String?, status: Int, requestType: Int) {
                    super.onSuccess(data, msg, status, requestType)
                    // Local state is cleared before b.onSuccess runs, so the callback already sees
                    // no stored room.
                    resetRoomInfo()
                    b.onSuccess(data, msg, status, requestType)
                }
            })
        )
    }

    /**
     * When a room is already active, or the reply is not a RoomCreateRsp, back is never called.
     */
    fun enterRoom(roomId: Long, back: RequestBack) {
        if (isInRoom()) return
        addDisposable(RequestManagerNew.enterRoom(roomId, object : RequestBack() {
            override fun onFail(msg: String?, status: Int, requestType: Int) {
                super.onFail(msg, status, requestType)
                back.onFail(msg, status, requestType)
            }

            override fun onSuccess(data: Any?, msg: String?, status: Int, requestType: Int) {
                super.onSuccess(data, msg, status, requestType)
                val rsp = data as? RoomCreateRsp ?: return
                val roomInfo = rsp.roomInfo
                // A reply without roomInfo still reaches back.onSuccess, but nothing is stored and
                // the RTC engine is not set up.
                if (roomInfo != null) {
                    onRoomCreated(rsp)
                }
                back.onSuccess(data, msg, status, requestType)
            }
        }))

    }


    /**
     * Restores the defaults: the mic is marked closed (enterReady true), speakers are unmuted, and
     * the stored room is dropped.
     */
    fun resetRoomInfo() {
        enterReady.value = true
        muted.value = false
        roomCreateRsp = null
    }

    /**
     * Sends a custom TRTC command. Simple values go as their text, so seatIndex 2 is sent as the
     * bytes of "2", while any other object goes as Gson JSON. Any exception turns into false.
     */
    fun sendCommand(cmdID: Int, data: Any, reliable: Boolean, ordered: Boolean): Boolean {
        try {
            val payload: String = when (data) {
                is Int, is Float, is Double, is Boolean, is Long, is String -> data.toString()
                else -> Gson().toJson(data)
            }
            return roomManager.sendCustomCmdBytes(cmdID, payload.toByteArray(), reliable, ordered)
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * exitRoom runs first, while the room id is still stored, and only then are the listeners and
     * the room cleared.
     */
    override fun detach() {
        exitRoom()

        roomStateListener = null
        setTrtcListener(null)
        roomCreateRsp = null
        super.detach()
    }

    /**
     * 设置 TRTC 回调监听
     */
    fun setTrtcListener(listener: TRTCCloudListener?) {
        trtcListener = listener
        // The same listener is passed to TrtcHelper so that RTC events reach it directly.
        roomManager.setExternalListener(listener)
    }

    /**
     * An audience role marks the mic closed (enterReady true), and any other role marks it open.
     */
    fun prepareEnterRoom(role: Int) {
        LogUtil.i("LPL==准备进房 LiveAudioHelper#enterRoom, $role")

        roomManager.onRoleSwitched(role)
        // 如果是观众进房间 不开麦
        enterReady.value = role == TRTCCloudDef.TRTCRoleAudience
    }

    /**
     * Runs after a successful seat take. It asks for the speaker role, resumes local audio, marks
     * the mic open and unmutes it.
     */
    fun prepareExitRoom() {
        roomManager.requestSpeakerRole()
        roomManager.resumeLocalAudio()
        enterReady.value = false
        roomManager.setMicMuted(false)
    }

    // 退出房间
    fun exitRoom(b: CallbackIntString? = null) {
        LogUtil.i("LPL==准备退房 LiveAudioHelper#exitRoom, ${roomManager.isInRoom()}")
        // The server exit call and the release only happen while TrtcHelper is in a room. release
        // is called right after the request is sent, without waiting for the reply.
        if (roomManager.isInRoom()) {
            // roomId is read here, before resetRoomInfo clears the stored room. Without a stored
            // room it would be 0.
            RequestManagerNew.exitRoom(roomId, object : RequestBack() {
                override fun onFail(msg: String?, status: Int, requestType: Int) {
                    super.onFail(msg, status, requestType)
                    b?.onCallback(1, "退出失败")
                }

                override fun onSuccess(data: Any?, msg: String?, status: Int, requestType: Int) {
                    super.onSuccess(data, msg, status, requestType)
                    LogUtil.i("LPL==退房成功 LiveAudioHelper#exitRoom, ${roomManager.isInRoom()}")
                    b?.onCallback(0, "退出成功")
                }
            })
            roomManager.release()
        }

        // This runs whether or not a room was active.
        resetRoomInfo()
    }

    /**
     * Decodes a received command as UTF-8 JSON into RoomCmdBean. A null payload, or any decoding
     * error, yields null.
     */
    fun parseRoomCmd(payload: ByteArray?): RoomCmdBean? {
        payload ?: return null
        return runCatching {
            val json = String(payload, Charsets.UTF_8)
            JsonUtils.fromJson2(json, RoomCmdBean::class.java)
        }.getOrNull()
    }

    private val roomId: Long
        get() = roomCreateRsp?.roomInfo?.roomId ?: 0L

    fun getRoomManager(): TrtcHelper {
        return roomManager
    }

    fun isInRoom(): Boolean {
        return roomManager.isInRoom()
    }

    fun getMutedLiveData(): MutableLiveData<Boolean> {
        return muted
    }

    fun getEnterReadyLiveData(): MutableLiveData<Boolean> {
        return enterReady
    }

    fun setRoomStateListener(listener: RoomInfoListener?) {
        roomStateListener = listener
    }

    fun getRoomCreateRsp(): RoomCreateRsp? {
        return roomCreateRsp
    }

    fun getTrtcListener(): TRTCCloudListener? {
        return trtcListener
    }


    // 申请上麦
    fun requestMicSeat(seatIndex: Int, isRoomJump: Boolean = false) {
        // The seat request is only sent from inside the audio-permission callback, and it is
        // dropped if the room was cleared meanwhile.
        roomManager.requestAudioPermission {
            val roomInfo = roomCreateRsp?.roomInfo ?: return@requestAudioPermission
            val req = RoomMicReq(roomInfo.roomId, seatIndex)
            // isRoomJump selects the seat-jump endpoint, and otherwise the plain seat-take
            // endpoint is used.
            addDisposable(if (isRoomJump) {
                RequestManagerNew.micRoomJump(req, object : RequestBack() {
                    override fun onFail(msg: String?, status: Int, requestType: Int) {
                        super.onFail(msg, status, requestType)
                        msg.show()
                    }

                    override fun onSuccess(data: Any?, msg: String?, status: Int, requestType: Int) {
                        super.onSuccess(data, msg, status, requestType)
                        (data as? MicSeatInfo) ?: return
                        val hintMsg = if (isRoomJump) {
                            "跳麦成功"
                        } else {
                            prepareExitRoom()
                            "上麦成功，已开启麦克风"
                        }
                        hintMsg.show()

                        // The remaining steps are skipped if the room was cleared while the
                        // request was in flight.
                        roomCreateRsp ?: return
                        // Refreshes the seat list, though the isNotFastClick(500) guard inside
                        // syncRoomState can skip it.
                        syncRoomState()
                        if (isRoomJump) {
                            // Tells the other members about the new seat as command 1, sent
                            // reliably and in order, with seatIndex as its text.
                            sendCommand(1, seatIndex, true, true)
                        }
                    }
                })
            } else {
                RequestManagerNew.micRoomTak(req, object : RequestBack() {
                    override fun onFail(msg: String?, status: Int, requestType: Int) {
                        super.onFail(msg, status, requestType)
                        msg.show()
                    }

                    override fun onSuccess(data: Any?, msg: String?, status: Int, requestType: Int) {
                        super.onSuccess(data, msg, status, requestType)
                        (data as? MicSeatInfo) ?: return
                        val hintMsg = if (isRoomJump) {
                            "跳麦成功"
                        } else {
                            // Switches the local user to speaker and opens the mic before the
                            // success hint is shown.
                            prepareExitRoom()
                            "上麦成功，已开启麦克风"
                        }
                        hintMsg.show()

                        roomCreateRsp ?: return
                        syncRoomState()
                        if (isRoomJump) {
                            sendCommand(1, seatIndex, true, true)
                        }
                    }
                })
            })
        }
    }

    /**
     * 保存房间数据，并用房间信息初始化 RTC 房间
     */
    fun onRoomCreated(roomInfoRsp: RoomCreateRsp) {
        // The response is stored even when no activity is available, but in that case the RTC
        // engine is left uninitialised.
        roomCreateRsp = roomInfoRsp
        val activity = getActivity()
        activity ?: return
        val roomInfo = roomInfoRsp.roomInfo
        if (roomInfo != null) {
            roomManager.initCloud(roomInfo.roomId)
            roomManager.bindActivity(activity)
            roomManager.setRoomKey(roomInfo.rtcRoomId)
        }
    }

    /**
     * Flips the muted flag and applies the new value to all remote audio: for example, false
     * becomes true and setAllRemoteMuted(true) is called.
     */
    fun toggleMute() {
        val curMuted = muted.value ?: false
        muted.value = !curMuted
        // 停止收听房间里的所有音频
        roomManager.setAllRemoteMuted(!curMuted)
    }

    // 请求开关麦克风，成功后同步本地状态
    fun setMicMuted(mute: Boolean) {
        val roomInfo = roomCreateRsp?.roomInfo ?: return
        val req = RoomIdReq(roomInfo.roomId)

        val call = object : RequestBack() {
            override fun onFail(msg: String?, status: Int, requestType: Int) {
                super.onFail(msg, status, requestType)
                msg.show(STYLE_ERROR)
            }

            // Local state only changes after the server accepts the request, and enterReady
            // follows mute, so true means the mic is closed.
            override fun onSuccess(data: Any?, msg: String?, status: Int, requestType: Int) {
                super.onSuccess(data, msg, status, requestType)
                enterReady.value = mute
                roomManager.setMicMuted(mute)
            }
        }
        if (mute) {
            addDisposable(RequestManagerNew.micMute(req, call))
        } else {
            addDisposable(RequestManagerNew.micUnMute(req, call))
        }
    }

    fun setSeatCallback(role: (Int) -> Unit) {
        roomManager.addRoleCallback(role)
    }

    /**
     * Leaves the seat on the server, and on success drops local audio and removes the user from
     * the stored seats.
     */
    fun micOff(successMsg: String = "已成功下麦") {
        val roomInfo = roomCreateRsp?.roomInfo ?: return
        val req = RoomIdReq(roomInfo.roomId)

        addDisposable(RequestManagerNew.micRoomMicOff(req, object : RequestBack() {

            override fun onFail(msg: String?, status: Int, requestType: Int) {
                super.onFail(msg, status, requestType)
                "下麦失败".show(STYLE_ERROR)
            }

            override fun onSuccess(data: Any?, msg: String?, status: Int, requestType: Int) {
                super.onSuccess(data, msg, status, requestType)
                // A reply that is not a MicSeatInfo changes nothing, and no message is shown.
                val micInfo = data as? MicSeatInfo ?: return

                resetRoomState()
                val oldRoomCreateRsp = roomCreateRsp
                if (oldRoomCreateRsp != null) {
                    // copy keeps every other field and swaps in only the seats that
                    // removeUserFromMicSeats returns for micInfo.
                    val newRsp = oldRoomCreateRsp.copy(
                        micSeats = oldRoomCreateRsp.removeUserFromMicSeats(micInfo)
                    )
                    // Storing the result through updateRoomCreateRsp also notifies the room
                    // listener.
                    updateRoomCreateRsp(newRsp)
                }
                successMsg.show()
            }
        }))
    }

    /**
     * Switches to the audience role and pauses local audio, but it does not touch enterReady or
     * the stored room.
     */
    fun resetRoomState() {
        roomManager.switchToAudience()
        roomManager.pauseLocalAudio()
    }

    val role: Int
        get() = roomManager.getCurrentRole()

    /**
     * Always stores the new response, and notifies only when a room listener is set.
     */
    private fun updateRoomCreateRsp(roomCreateRsp: RoomCreateRsp) {
        this.roomCreateRsp = roomCreateRsp
        roomStateListener ?: return
        roomStateListener?.onRoomInfoChanged(roomCreateRsp)
    }

    companion object {

        @Volatile
        private var instance: AudioRoomManager? = null

        fun getOrCreate(): AudioRoomManager =
            instance ?: synchronized(this) {
                instance ?: AudioRoomManager().also {
                    instance = it
                }
            }
    }
}
