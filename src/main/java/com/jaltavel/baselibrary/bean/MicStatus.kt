package com.jaltavel.baselibrary.bean

/** A mic seat's seatStatus as the server sends it. */
enum class MicStatus(val status: Int) {
    AVAILABLE(0), OCCUPIED(1), LOCKED(2)
}
