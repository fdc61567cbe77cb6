package com.jaltavel.baselibrary.bean

/** The gift list by tab, as the gift panel shows it. */
data class GiftWithTab(var tabs: List<GiftTab> = emptyList()) {
    data class GiftTab(var id: Int = 0, var name: String? = null, var gifts: List<Gift> = emptyList())
}
