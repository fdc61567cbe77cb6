package presenter

import app.chat.ui.ChatPageEventHub
import com.jaltavel.baselibrary.callback.IMRequestBack2

/**
 * Opens a voice room's gift panel: asks the page host for the gift list (request 1); the answer
 * (a GiftWithTab) comes back to the room's onBack.
 */
class RoomGiftPresenter(private val room: IMRequestBack2) {
    private var familyId = 0L
    private var groupId = ""
    private var roomId = 0L

    fun init(familyId: Number, groupId: String, roomId: Long) {
        this.familyId = familyId.toLong()
        this.groupId = groupId
        this.roomId = roomId
    }

    fun onGiftClick(position: Int) {
        ChatPageEventHub.requestWithMessage(1, roomId.toString(), room)
    }

    fun release() {
        ChatPageEventHub.clearCallbacks()
    }
}
