package com.jaltavel.baselibrary.bean

/** 完善资料条: text shown, the reward text, and the page to open (tag; 0 opens page 3). */
data class CompleteInfoBar(
    val text: String = "",
    val giveGoldNumText: String? = null,
    val tag: Int = 0
)
