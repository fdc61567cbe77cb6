package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** One label of the profile editor: a its id, b its text; selected while the user has it. */
data class EditInfoOne(
    @SerializedName("a") var a: String = "",
    @SerializedName("b") var b: String = "",
    @SerializedName("c") var selected: Boolean = false
) {
    /** The option's name (b), as the label pages call it. */
    val label get() = b
}
