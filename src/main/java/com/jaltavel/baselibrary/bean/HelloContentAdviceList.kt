/*
 * Reads a list of Strings from the key "a"; contentList returns that same list.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** 系统推荐的招呼语。 */
data class HelloContentAdviceList(
    @SerializedName("a") val list: List<String>
) {
    val contentList get() = list
}
