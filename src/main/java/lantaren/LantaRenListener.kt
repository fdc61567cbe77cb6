/*
 * Callbacks through which a UI gets the remote user list and volume levels; all methods but
 * onRemoteUsersChanged default to no-ops.
 */
package lantaren

import com.tencent.trtc.TRTCCloudDef

/**
 * 回调接口，用于通知UI层更新数据
 */
interface LantaRenListener {
    /**
     * 远端用户列表变化
     */
    fun onRemoteUsersChanged(remoteUsers: List<String>)
    fun onMicMuteChanged(mute: Boolean) {}

    fun onVolumeChanged(userId: String, volume: Int) {}

    fun onSpeakerChanged(speaker: Boolean) {}
    fun onVolumeInfo(players: List<TRTCCloudDef.TRTCVolumeInfo>?){}
}
