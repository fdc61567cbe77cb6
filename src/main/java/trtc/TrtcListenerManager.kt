/*
 * Holds room and audio listeners and sends speaker-list and volume updates out to them. One object
 * may register for both kinds. Copy-on-write lists let callers register or unregister while a
 * notification is running.
 */
package trtc

import com.tencent.trtc.TRTCCloudDef
import java.util.concurrent.CopyOnWriteArrayList

/** Screens that want the voice room's speaker list and volumes register here. */
object TrtcListenerManager {
    private val roomListeners = CopyOnWriteArrayList<ITrtcRoomListener>()
    private val audioListeners = CopyOnWriteArrayList<ITrtcAudioListener>()

    /**
     * An object that implements neither interface is ignored, and duplicates are skipped.
     */
    fun register(listener: Any) {
        if (listener is ITrtcRoomListener && !roomListeners.contains(listener)) roomListeners.add(listener)
        if (listener is ITrtcAudioListener && !audioListeners.contains(listener)) audioListeners.add(listener)
    }

    fun unregister(listener: Any) {
        roomListeners.remove(listener)
        audioListeners.remove(listener)
    }

    fun notifyRemoteUsers(users: List<String>) = roomListeners.forEach { it.onRemoteUsersChanged(users) }

    fun notifyVolume(list: List<TRTCCloudDef.TRTCVolumeInfo>?) = audioListeners.forEach { it.onUserVoiceVolume(list) }
}
