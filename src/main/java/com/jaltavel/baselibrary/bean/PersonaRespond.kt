/*
 * Holds a user's profile page; every primary-constructor property has a default, so the JVM class
 * also gets a no-argument constructor, which the secondary constructor reaches through this()
 * before copying its named arguments over. The two update methods change the object in place after
 * a like, turning the matching can-like flag off and raising its counter text by one. base,
 * fansNum, guard and tags live in the class body, outside the primary constructor.
 */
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

    /**
     * Marks the voice as liked and raises voiceLikeCount by one, following the same text rules
     * that updateHomeLikeCount applies to likeCount.
     */
    fun updateVoiceLikeCount() {
        voiceCanLike = false
        val count = voiceLikeCount
        // Null or empty becomes "1" and "9" becomes "10"; text that toIntOrNull cannot read, such
        // as "1k" or a number beyond the Int range, is kept unchanged.
        voiceLikeCount = if (count.isNullOrEmpty()) "1" else count.toIntOrNull()?.plus(1)?.toString() ?: count
    }

    /** After liking the home page: no second like, one more in the count. */
    fun updateHomeLikeCount() {
        homepageCanLike = false
        val count = likeCount
        likeCount = if (count.isNullOrEmpty()) "1" else count.toIntOrNull()?.plus(1)?.toString() ?: count
    }

    /**
     * These are body properties, like base: the generated equals, hashCode, toString and copy
     * ignore them, and copy() returns them at these defaults.
     */
    var fansNum: Int = 0
    var guard: GuardInfo? = null
    var tags: List<String>? = null

    /** The placeholder PersonaHomePageData builds from list data: arguments in the server's field order, unnamed ones unused. */
    constructor(
        a: String?, b: Int, e: Int, p4: Int, f: String?, p6: String?, p7: String?, c: String?, p9: Int, p10:
        Int, p11: String?, s: List<String>?, t: List<DynamicInfo>?, q3: List<PersonaDynamicSimpleRespond>?,
        p15: Int, p16: Int, p17: Int, p18: Int, p19: String?, p20: Int, j: Int, fansNum: Int, p23: Int, p24:
        Int, p25: Int, base: EditUserBaseInfo?, p27: Int, p28: String?, k: Boolean, p30: Int, p31: Boolean, q:
        String?, r: String?, u: Int, p35: Int, p36: Int, w: Boolean, p38: Int, p39: String?, p40: Int, x:
        Boolean, p42: String?, p43: Boolean, p44: String?, guard: GuardInfo?, p46: Int, p47: Int, p48: Int,
        p49: Int, p50: Int, accost: Boolean, p52: Boolean, p53: Int, p54: Int, p55: Int, p56: Int, p57: Int,
        p58: Int, p59: Boolean, p60: String?, p61: Int, p62: Int, p63: Int, p64: Int, p65: Int, p66: Boolean,
        p67: Boolean, p68: Int, p69: Int, p70: String?, p71: String?, p72: String?, p73: String?, p74:
        Boolean, tags: List<String>?, p76: String?, p77: String?, p78: Int, p79: Int, p80: Int, p81: Int, p82:
        Int, p83: String?, p84: String?, p85: String?, p86: String?, p87: String?, p88: Any?, p89: Any?, p90:
        Int, p91: Boolean, p92: Int, p93: Boolean, p94: Any?, p95: List<Any>?, p96: String?, p97: Int
    ) : this() {
        // Only the twenty named parameters are stored; every pN argument is dropped, so fields
        // such as d, l, voiceLikeCount and likeCount keep their primary defaults.
        this.a = a; this.b = b; this.e = e; this.f = f; this.c = c; this.s = s; this.t = t; this.q3 = q3; this.j = j; this.fansNum = fansNum; this.base = base; this.k = k; this.q = q; this.r = r; this.u = u; this.w = w; this.x = x; this.guard = guard; this.accost = accost; this.tags = tags
    }
}
