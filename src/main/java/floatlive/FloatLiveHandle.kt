package floatlive

/** What the family chat's floating voice-room panel asks of its page. */
interface FloatLiveHandle {
    fun fold()
    fun onRoomClosed()
}
