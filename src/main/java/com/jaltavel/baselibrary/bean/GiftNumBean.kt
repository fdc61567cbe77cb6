package com.jaltavel.baselibrary.bean

/** A gift count offered in the count picker, with its wish text ("一心一意" for 1). */
data class GiftNumBean(val num: Int, val text: String)
