/*
 * Runs one TRTC voice room session around switchRole. switchRole records the role and keeps the
 * local user in the speaker list. In an entered room it switches the role directly; before entry
 * it builds the parameters and enters. onEnterRoom marks the session entered and republishes the
 * list, and later audio and leave callbacks keep it current. Each overridden TRTC callback is
 * forwarded to the listener given to setTrtcListener.
 */
package trtc

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.util.JsonUtils
import app.util.LogUtil
import app.util.UserSession
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.jaltavel.baselibrary.callback.Callback
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import lantaren.MicOptListener
import lantaren.MicSignalingManager
import zyxd.fish.chat.data.bean.AVCallBean
import java.lang.ref.WeakReference

/**
 * The voice room's audio over TRTC: enter as speaker (on a mic) or listener, switch between them,
 * mute, and send room commands. Speaker list and volumes go to TrtcListenerManager; every TRTC
 * callback also goes to the screen's own listener.
 */
class TrtcRoomHelper : TRTCCloudListener() {
    /**
     * Created on first use by cloud(), which also registers this helper as the TRTC listener.
     */
    private var trtcCloud: TRTCCloud? = null
    private var roomId = 0L
    /**
     * Used as the room name when set; otherwise roomId as text is used.
     */
    private var rtcRoomId: String? = null
    /**
     * Set only by onEnterRoom with a positive result, and cleared on exit.
     */
    private var entered = false
    private var role = TRTCCloudDef.TRTCRoleAudience
    private var activity: WeakReference<Activity>? = null
    private var trtcListener: TRTCCloudListener? = null
    /**
     * User ids publishing audio, including this user while a speaker. Listeners receive copies.
     */
    private val speakers = ArrayList<String>()

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    fun setRtcRoomId(rtcRoomId: String?) {
        this.rtcRoomId = rtcRoomId
    }

    /** The room screen hears TRTC through setTrtcListener and, as a MicOptListener, mic invitations. */
    fun bindListener(activity: Activity) {
        // Held weakly, so the helper does not keep a closed screen alive.
        this.activity = WeakReference(activity)
        (activity as? MicOptListener)?.let {
            MicSignalingManager.removeMicOptListener(it)
            MicSignalingManager.addMicOptListener(it)
        }
    }

    fun setTrtcListener(listener: TRTCCloudListener?) {
        trtcListener = listener
    }

    fun isEntered() = entered

    private fun cloud(): TRTCCloud = trtcCloud ?: TRTCCloud.sharedInstance(Utils.getApp()).also {
        it.setListener(this)
        trtcCloud = it
    }

    /** Enters as a speaker. */
    fun enterRoom() = switchRole(TRTCCloudDef.TRTCRoleAnchor)

    fun switchRole(role: Int) {
        this.role = role
        val self = UserSession.getUserId().toString()
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            if (!speakers.contains(self)) speakers.add(self)
        } else {
            speakers.remove(self)
        }
        // Once entered, only the role and local audio change. The list is republished here because
        // entering will not call back again.
        if (entered) {
            cloud().switchRole(role)
            if (role == TRTCCloudDef.TRTCRoleAnchor) cloud().startLocalAudio(1) else cloud().stopLocalAudio()
            TrtcListenerManager.notifyRemoteUsers(ArrayList(speakers))
            return
        }
        // Before entry, the params are built here and the speaker list is published later from
        // onEnterRoom.
        val params = TRTCCloudDef.TRTCParams(SDK_APP_ID, self, UserSession.getUserSig(), rtcRoomId ?: roomId.toString(), "", "")
        params.role = role
        params.streamId = self
        // Volume reports every 300 ms feed onUserVoiceVolume.
        cloud().enableAudioVolumeEvaluation(300)
        cloud().setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
        if (role == TRTCCloudDef.TRTCRoleAnchor) cloud().startLocalAudio(1)
        cloud().enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM)
    }

    fun exitTrtcRoom() {
        (activity?.get() as? MicOptListener)?.let { MicSignalingManager.removeMicOptListener(it) }
        entered = false
        speakers.clear()
        trtcCloud?.stopLocalAudio()
        trtcCloud?.exitRoom()
    }

    fun requestAudioPermission(onGranted: () -> Unit) {
        // Without a bound, live activity, nothing is asked and onGranted does not run.
        val act = activity?.get() ?: return
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            // The callback is not kept, so a later grant does not run it.
            ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_AUDIO)
            ToastUtils.showShort("请允许使用麦克风后再上麦")
        }
    }

    fun setMicMute(mute: Boolean, showToast: Boolean = true) {
        trtcCloud?.muteLocalAudio(mute)
        // Muting also stops local capture, and unmuting restarts it.
        if (mute) trtcCloud?.stopLocalAudio() else trtcCloud?.startLocalAudio(1)
        if (showToast) ToastUtils.showShort(if (mute) "已关闭麦克风" else "已开启麦克风")
    }

    fun isAudioPublishing(): Boolean = entered && role == TRTCCloudDef.TRTCRoleAnchor

    fun startPublishAudio() = switchRole(TRTCCloudDef.TRTCRoleAnchor)

    /** Leaves the mic: listens only. */
    fun stopPublishAudio() = switchRole(TRTCCloudDef.TRTCRoleAudience)

    fun inviteToMic(userId: Long, type: Int, seatIndex: Int, callback: Callback) {
        val bean = AVCallBean(roomId = roomId, optType = type).apply {
            this.inviteUser = userId
            this.seatIndex = seatIndex
        }
        MicSignalingManager.inviteToMic(userId, JsonUtils.toJson2(bean), roomId, seatIndex, callback)
    }

    fun upMic(seatIndex: Int) {
        // The role switches to speaker only when MicSignalingManager runs the passed block.
        val bean = AVCallBean(roomId = roomId, optType = 3).apply { this.seatIndex = seatIndex }
        MicSignalingManager.requestMicUp(roomId, seatIndex, JsonUtils.toJson2(bean)) {
            switchRole(TRTCCloudDef.TRTCRoleAnchor)
        }
    }

    /**
     * Returns false while the cloud does not exist; otherwise it returns TRTC's own send result.
     * The text is sent as UTF-8.
     */
    fun sendRoomCmd(cmdId: Int, text: String): Boolean =
        trtcCloud?.sendCustomCmdMsg(cmdId, text.toByteArray(Charsets.UTF_8), true, true) ?: false

    override fun onEnterRoom(result: Long) {
        // TRTC reports success as a positive elapsed time and failure as a negative code, so only
        // a positive result marks the room entered.
        entered = result > 0
        LogUtil.d("TrtcRoomHelper", "onEnterRoom $result")
        // Publishes the speaker list that switchRole filled before entry.
        if (entered) TrtcListenerManager.notifyRemoteUsers(ArrayList(speakers))
        trtcListener?.onEnterRoom(result)
    }

    override fun onExitRoom(reason: Int) {
        entered = false
        trtcListener?.onExitRoom(reason)
    }

    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
        trtcListener?.onError(errCode, errMsg, extraInfo)
    }

    override fun onUserAudioAvailable(userId: String, available: Boolean) {
        // Available adds the user once and unavailable removes it. Each event republishes the
        // list, even when nothing changed.
        if (available && !speakers.contains(userId)) speakers.add(userId)
        if (!available) speakers.remove(userId)
        TrtcListenerManager.notifyRemoteUsers(ArrayList(speakers))
        trtcListener?.onUserAudioAvailable(userId, available)
    }

    override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
        // The list is republished only when the user was a speaker.
        if (speakers.remove(userId)) TrtcListenerManager.notifyRemoteUsers(ArrayList(speakers))
        trtcListener?.onRemoteUserLeaveRoom(userId, reason)
    }

    override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
        TrtcListenerManager.notifyVolume(userVolumes)
        trtcListener?.onUserVoiceVolume(userVolumes, totalVolume)
    }

    override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray?) {
        trtcListener?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
    }

    companion object {
        private const val SDK_APP_ID = 1600100315
        private const val REQUEST_AUDIO = 0x51
    }
}
