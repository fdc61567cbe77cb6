package com.jaltavel.baselibrary.bean

/** IM custom message "floatingScreen": a banner that floats across every screen. */
data class FloatingScreen(var body: FloatingScreenBody? = null)

data class FloatingScreenBody(
    var content: String? = null,
    var icon: String? = null,
    var userId: Long = 0
)
