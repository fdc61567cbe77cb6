/*
 * Stateless provider that returns whatever AudioRoomManager.getOrCreate yields on each call.
 */
package zyxd.fish.chat.ui

import app.base.AudioRoomManager

internal object ManagerProvider : () -> AudioRoomManager {
    override fun invoke(): AudioRoomManager {
        return AudioRoomManager.getOrCreate()
    }
}
