package seat

/** A mic seat as shown: its index and whether its user is talking now. */
interface SeatItem {
    val micIndex: Int
    var isSpeaking: Boolean
}
