package trtc

import com.tencent.trtc.TRTCCloudDef

/** Told the speaking volumes of the room's users. */
interface ITrtcAudioListener {
    fun onUserVoiceVolume(list: List<TRTCCloudDef.TRTCVolumeInfo>?)
}
