package zyxd.fish.chat.data.bean

import com.google.gson.annotations.SerializedName

/** The chat page's question entry changed; [j1] is the new entry. */
data class QA(@SerializedName("j1") var j1: Entry? = null) {
    /** a: entry shown; b, c, d: the question's ids sent back with ImQuestionRequest. */
    data class Entry(
        @SerializedName("a") var a: Boolean = false,
        @SerializedName("b") var b: String? = null,
        @SerializedName("c") var c: String? = null,
        @SerializedName("d") var d: String? = null
    )
}
