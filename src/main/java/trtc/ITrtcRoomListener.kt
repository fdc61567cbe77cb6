package trtc

/** Told when the users speaking in the room (TRTC anchors, ids as strings) change. */
interface ITrtcRoomListener {
    fun onRemoteUsersChanged(user: List<String>)
}
