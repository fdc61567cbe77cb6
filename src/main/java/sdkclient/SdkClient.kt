/*
 * A call page sets a listener and enters the room with a peer, then adjusts audio, camera, beauty
 * and video views during the call. It ends the call with cancelCall or hangUp and tears down with
 * release or close.
 */
package sdkclient

import app.trtc.CallListener
import com.tencent.rtmp.ui.TXCloudVideoView

/** One-to-one voice/video calls: signaling to the peer and the media room. */
interface SdkClient {
    fun setCallListener(listener: CallListener?)
    fun enterRoom(peerIds: ArrayList<String>, videoType: Int, roomId: String, userSig: String?, listener: CallListener?, sex: Int, sdkAppId: Int)
    fun cancelCall(peerId: String)
    fun hangUp(peerId: String, duration: Int, videoType: Int)
    fun setSpeakerOn(on: Boolean)
    fun setCameraEnabled(enabled: Boolean)
    fun setRemoteCameraClosed(closed: Boolean)
    fun setVoiceEnabled(enabled: Boolean)
    fun sendC2CMessage(peerId: String, msg: String)
    fun setBeauty(vararg levels: Number)
    fun startLocalPreview(frontCamera: Boolean, view: TXCloudVideoView?)
    fun startRemoteView(peerId: String, view: TXCloudVideoView?)
    fun stopRemoteView(peerId: String)
    fun release()
    fun close()
}
