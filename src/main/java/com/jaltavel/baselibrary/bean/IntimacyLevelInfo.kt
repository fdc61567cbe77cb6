package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** Intimacy with one user: a user id, b intimacy value, c level name, e guard state, o avatar, p nickname. */
data class IntimacyLevelInfo(
    @SerializedName("a") val a: Long = 0,
    @SerializedName("b") val b: Long = 0,
    @SerializedName("c") val c: String = "",
    @SerializedName("e") val e: Int = 0,
    @SerializedName("o") val o: String = "",
    @SerializedName("p") val p: String = "",
    @SerializedName("userCoverIcon") val userCoverIcon: String = "",
) : JsonParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(IntimacyLevelInfo::class.java)
    }
}
