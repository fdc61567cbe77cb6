package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The login answer: a user id, b token, c IM sig, c1 phone, d nickname, e avatar, f gender,
 * h/i levels, j OSS path, l/m real-name and video verify states, n/o their refusal reasons,
 * d1 the verify state that picks the next page, e1 the auth tag.
 */
data class LoginResponse(
    @SerializedName("a") var a: Long = 0,
    @SerializedName("b") var b: String? = null,
    @SerializedName("c") var c: String? = null,
    @SerializedName("c1") var c1: String? = null,
    @SerializedName("d") var d: String? = null,
    @SerializedName("d1") var d1: Int = 0,
    @SerializedName("e") var e: String? = null,
    @SerializedName("e1") var e1: Int = 0,
    @SerializedName("f") var f: Int = 0,
    @SerializedName("h") var h: Int = 0,
    @SerializedName("i") var i: Int = 0,
    @SerializedName("j") var j: String? = null,
    @SerializedName("l") var l: Int = 0,
    @SerializedName("m") var m: Int = 0,
    @SerializedName("n") var n: String? = null,
    @SerializedName("o") var o: String? = null,
    var authTag: Int = 0,
    var rgTime: Long = 0,
    var checkCheatSwitch: Int = 0,
    var teenModel: Int = 0,
    var bucket: String? = null,
    var endpoint: String? = null,
    var keepPopupA: KeepPopupA? = null,
    var keepPopupWomanB: KeepPopupData? = null,
    var keepPopupManB: KeepPopupData? = null
) {
    /** The stay popup's switch: a the gender it shows for, b its tip. */
    data class KeepPopupA(
        @SerializedName("a") var a: Int? = null,
        @SerializedName("b") var b: String? = null
    )
}
