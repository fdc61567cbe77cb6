package com.jaltavel.baselibrary.bean

/** A canned message offered in a voice room's input bar. */
data class LantaRenShortcut(val id: Long = 0, val content: String? = null)
