package com.jaltavel.baselibrary.bean

/** A user's profile page. */
data class PersonaRespond(
    var a: String? = null,
    var b: Int = 0,
    var c: String? = null,
    var d: Int = 0,
    var e: Int = 0,
    var f: String? = null,
    var j: Int = 0,
    var k: Boolean = false,
    var l: String? = null,
    var m: Int = 0,
    var n: Int = 0,
    var o: String? = null,
    var q: String? = null,
    var r: String? = null,
    var s: List<String>? = null,
    var t: List<DynamicInfo>? = null,
    var u: Int = 0,
    var w: Boolean = false,
    var x: Boolean = false,
    var y: Int = 0,
    var z: Int = 0,
    var f1: Int = 0,
    var j1: Int = 0,
    var k1: Int = 0,
    var u1: Int = 0,
    var v5: Int = 0,
    var v6: Int = 0,
    var q3: List<PersonaDynamicSimpleRespond>? = null,
    var sta: Int = 0,
    var ban: Int = 0,
    var logout: Int = 0,
    var payUserId: Long = 0,
    var callGiveGold: Int = 0,
    var mixedFlow: Int = 0,
    var voiceTime: Int = 0,
    var accost: Boolean = false,
    var imgData: List<String>? = null,
    var videoData: VideoPageData.VideoData? = null,
    var videoCover: String? = null,
    var videoCoverThumb: String? = null,
    var likeReward: String? = null,
    var likeCount: String? = null,
    var homepageCanLike: Boolean = false,
    var voiceCanLike: Boolean = false,
    var voiceLikeCount: String? = null,
    var birthday: String? = null
) {
    /** The editable base profile (tags and the like). */
    var base: EditUserBaseInfo? = null

    fun updateVoiceLikeCount() {
        voiceCanLike = false
        val count = voiceLikeCount
        voiceLikeCount = if (count.isNullOrEmpty()) "1" else count.toIntOrNull()?.plus(1)?.toString() ?: count
    }

    /** After liking the home page: no second like, one more in the count. */
    fun updateHomeLikeCount() {
        homepageCanLike = false
        val count = likeCount
        likeCount = if (count.isNullOrEmpty()) "1" else count.toIntOrNull()?.plus(1)?.toString() ?: count
    }
}
