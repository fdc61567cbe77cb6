/*
 * Combines one shared TRTCCloud with the IM signaling manager; both are listened to from
 * construction until close. Signaling callbacks become EventCallData on CallEventBus. TRTC
 * callbacks post EnterRoomEvent and UnreadEvent on EventBus and forward network quality to the
 * CallListener. enterRoom sets the per-call fields, and release clears them and leaves the room
 * while keeping the listeners, so one instance can serve several calls until close.
 */
package sdkclient

import android.content.Context
import app.event.EnterRoomEvent
import app.event.UnreadEvent
import app.trtc.CallListener
import app.util.LogUtil
import com.jaltavel.baselibrary.eventbus.EventCallData
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import dispatch.CallEventBus
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * Calls over TRTC and IM signaling. The caller invites the peer when it enters the room; the
 * callee accepts the invitation it holds from that peer when it enters.
 */
class SdkClientImpl(context: Context) : SdkClient {
    private val trtc: TRTCCloud = TRTCCloud.sharedInstance(context.applicationContext)
    private var callListener: CallListener? = null
    private var peerId: String? = null
    /**
     * Set by enterRoom. Types 2 and 4 count as video and all others as audio.
     */
    private var videoType = 1
    /**
     * Id of the invite this side sent. Accept, reject and timeout callbacks for any other id are
     * ignored.
     */
    private var outgoingInvite: String? = null
    /**
     * Pending invite ids keyed by inviter, so enterRoom or cancelCall for that peer finds the
     * invite to accept or reject. A newer invite from the same inviter replaces the older one.
     */
    private val incomingInvites = HashMap<String, String>()
    /**
     * Kept so setRemoteCameraClosed(false) can restart the stream on the last view given.
     */
    private var remoteView: TXCloudVideoView? = null
    private var remoteCameraClosed = false

    private val trtcListener = object : TRTCCloudListener() {
        override fun onEnterRoom(result: Long) {
            // TRTC reports a positive elapsed time on success and a negative code on failure. Only
            // video calls post this event.
            if (result > 0 && isVideo()) EventBus.getDefault().post(EnterRoomEvent(peerId ?: ""))
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            // Only the current peer counts.
            if (userId == peerId) EventBus.getDefault().post(UnreadEvent(0, userId))
        }

        /** The peer left: this side leaves the room too, then the call page ends (UnreadEvent key 1). */
        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            if (userId != peerId) return
            // The room is left before the event is posted, so the page ends on an already-released
            // client.
            release()
            EventBus.getDefault().post(UnreadEvent(1))
        }

        override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?) {
            callListener?.onNetworkQuality(localQuality, remoteQuality)
        }
    }

    private val signalingListener = object : V2TIMSignalingListener() {
        override fun onReceiveNewInvitation(inviteID: String, inviter: String, groupID: String?, inviteeList: List<String>?, data: String?) {
            // Invites whose data is not JSON with a call key are dropped and not recorded.
            val json = callData(data) ?: return
            incomingInvites[inviter] = inviteID
            // A missing videoType defaults to 1, and a missing roomId becomes an empty string.
            CallEventBus.publish(EventCallData(EventCallData.INVITE, inviter, json.optInt("videoType", 1), json.optString("roomId"), inviteID))
        }

        override fun onInviteeAccepted(inviteID: String, invitee: String, data: String?) {
            if (inviteID == outgoingInvite) CallEventBus.publish(EventCallData(EventCallData.ACCEPT, invitee, videoType))
        }

        override fun onInviteeRejected(inviteID: String, invitee: String, data: String?) {
            if (inviteID != outgoingInvite) return
            outgoingInvite = null
            // Data with busy set to true reports BUSY. Missing data, no call key, or busy false
            // reports REJECT.
            val busy = callData(data)?.optBoolean("busy") == true
            CallEventBus.publish(EventCallData(if (busy) EventCallData.BUSY else EventCallData.REJECT, invitee, videoType))
        }

        override fun onInvitationCancelled(inviteID: String, inviter: String, data: String?) {
            // Matched by inviter rather than by invite id. Nothing is published if that inviter's
            // invite was already accepted or rejected.
            if (incomingInvites.remove(inviter) != null) CallEventBus.publish(EventCallData(EventCallData.CANCEL, inviter))
        }

        override fun onInvitationTimeout(inviteID: String, inviteeList: List<String>?) {
            if (inviteID != outgoingInvite) return
            outgoingInvite = null
            // Reports the first invitee, or an empty id when the list is null or empty.
            CallEventBus.publish(EventCallData(EventCallData.TIMEOUT, inviteeList?.firstOrNull() ?: ""))
        }
    }

    init {
        trtc.setListener(trtcListener)
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener)
    }

    private fun isVideo() = videoType == 2 || videoType == 4

    /**
     * Null or malformed data throws inside JSONObject and is caught. Valid JSON without a call key
     * also gives null.
     */
    private fun callData(data: String?): JSONObject? = try {
        JSONObject(data ?: "").takeIf { it.has("call") }
    } catch (e: Exception) {
        null
    }

    override fun setCallListener(listener: CallListener?) {
        callListener = listener
    }

    override fun enterRoom(peerIds: ArrayList<String>, videoType: Int, roomId: String, userSig: String?, listener: CallListener?, sex: Int, sdkAppId: Int) {
        // Only the first peer is used. An empty list returns before any state changes.
        val peer = peerIds.firstOrNull() ?: return
        this.videoType = videoType
        peerId = peer
        callListener = listener
        remoteCameraClosed = false
        val params = TRTCCloudDef.TRTCParams(sdkAppId, CacheData.mUserId.toString(), userSig, roomId, "", "")
        // The scene follows the type: for example, 2 enters a video call and 1 an audio call.
        // Local audio starts in both cases.
        trtc.enterRoom(params, if (isVideo()) TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL else TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL)
        trtc.startLocalAudio()
        val signaling = V2TIMManager.getSignalingManager()
        // A stored invite from this peer makes this side the callee, which accepts and consumes
        // the invite. Otherwise this side is the caller and sends a new invite.
        val incoming = incomingInvites.remove(peer)
        if (incoming != null) {
            signaling.accept(incoming, JSONObject().put("call", 1).toString(), null)
        } else {
            val data = JSONObject().put("call", 1).put("videoType", videoType).put("roomId", roomId).put("sex", sex)
            // Online users only, with a 30 second timeout that ends in onInvitationTimeout. The
            // returned id is kept to match replies.
            outgoingInvite = signaling.invite(peer, data.toString(), true, null, 30, null)
        }
        LogUtil.logCall("进入通话房间 $roomId 对方=$peer 类型=$videoType")
    }

    override fun cancelCall(peerId: String) {
        LogUtil.logCall("取消通话 $peerId")
        // The invitation still ringing on the peer's side is withdrawn (the peer's page ends on onInvitationCancelled).
        outgoingInvite?.let { V2TIMManager.getSignalingManager().cancel(it, null, null) }
        // If this side was still being called by that peer, that invitation is rejected.
        incomingInvites.remove(peerId)?.let { V2TIMManager.getSignalingManager().reject(it, JSONObject().put("call", 1).toString(), null) }
        release()
    }

    override fun hangUp(peerId: String, duration: Int, videoType: Int) {
        LogUtil.logCall("挂断通话 $peerId 时长=$duration 类型=$videoType")
        // Duration and type are only logged. No signaling is sent, and the other side reacts
        // through onRemoteUserLeaveRoom when this side exits.
        release()
    }

    override fun setSpeakerOn(on: Boolean) {
        trtc.setAudioRoute(if (on) TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER else TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
    }

    override fun setCameraEnabled(enabled: Boolean) {
        trtc.muteLocalVideo(!enabled)
        // The peer is told with a custom C2C message whose type marks camera on or off.
        peerId?.let { sendC2CMessage(it, JSONObject().put("type", if (enabled) "dksxt" else "gbsxt").toString()) }
    }

    override fun setRemoteCameraClosed(closed: Boolean) {
        remoteCameraClosed = closed
        val peer = peerId ?: return
        // Reopening restarts the stream only if startRemoteView has already supplied a view.
        if (closed) trtc.stopRemoteView(peer, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        else remoteView?.let { trtc.startRemoteView(peer, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, it) }
    }

    override fun setVoiceEnabled(enabled: Boolean) {
        trtc.muteAllRemoteAudio(!enabled)
    }

    override fun sendC2CMessage(peerId: String, msg: String) {
        val manager = V2TIMManager.getMessageManager()
        manager.sendMessage(manager.createCustomMessage(msg.toByteArray()), peerId, null, 0, false, null, null)
    }

    override fun setBeauty(vararg levels: Number) {
        val beauty = trtc.beautyManager
        // Levels are read by position: beauty, whiteness, ruddy. A missing position leaves that
        // setting unchanged.
        levels.getOrNull(0)?.let { beauty.setBeautyLevel(AppUtil.getBeautyFloat(it.toInt())) }
        levels.getOrNull(1)?.let { beauty.setWhitenessLevel(AppUtil.getBeautyFloat(it.toInt())) }
        levels.getOrNull(2)?.let { beauty.setRuddyLevel(AppUtil.getBeautyFloat(it.toInt())) }
    }

    override fun startLocalPreview(frontCamera: Boolean, view: TXCloudVideoView?) {
        if (view != null) trtc.startLocalPreview(frontCamera, view)
    }

    override fun startRemoteView(peerId: String, view: TXCloudVideoView?) {
        remoteView = view
        // The view is stored even while the peer's camera is off, so reopening can use it.
        if (view != null && !remoteCameraClosed) trtc.startRemoteView(peerId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view)
    }

    override fun stopRemoteView(peerId: String) {
        trtc.stopRemoteView(peerId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
    }

    /**
     * Pending incoming invites and both listeners survive, so the instance can take another call.
     */
    override fun release() {
        callListener = null
        remoteView = null
        peerId = null
        outgoingInvite = null
        trtc.stopLocalPreview()
        trtc.stopAllRemoteView()
        trtc.stopLocalAudio()
        trtc.exitRoom()
    }

    override fun close() {
        release()
        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener)
        trtc.setListener(null)
    }
}
