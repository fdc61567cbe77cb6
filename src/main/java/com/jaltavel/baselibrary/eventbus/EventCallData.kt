package com.jaltavel.baselibrary.eventbus

/**
 * A call signal for this user: [actionType] is one of the constants below, [userId] the other side.
 */
data class EventCallData(
    val actionType: Int,
    val userId: String,
    val videoType: Int = 1,
    val roomId: String = "",
    val inviteId: String = ""
) {
    companion object {
        const val INVITE = 1
        const val ACCEPT = 2
        const val BUSY = 3
        const val REJECT = 4
        const val TIMEOUT = 5
        const val CANCEL = 6
    }
}
