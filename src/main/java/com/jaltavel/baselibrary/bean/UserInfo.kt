/*
 * Holds a user profile in mutable properties, each starting at zero, false or null, and offers
 * three boolean checks over the achieve, vip and svip fields.
 */
package com.jaltavel.baselibrary.bean

/** The signed-in user's own data (getUserData): sex b, age c, avatar l, treasure v, first login m1, flags and switches, userType (1: gets quick-match orders). */
data class UserInfo(
    var b: Int = 0,
    var c: Int = 0,
    var l: String? = null,
    var v: Int = 0,
    var m1: Long = 0,
    var b1: Int = 0,
    var charmLev: Int = 0,
    var headbox: String? = null,
    var vip: Boolean = false,
    var svip: Boolean = false,
    var vipTimestamp: Long = 0,
    var sVipTimestamp: Long = 0,
    var isReviewUser: Boolean = false,
    var isHaveTaskReward: Boolean = false,
    var isSyncHelloMsg: Boolean = false,
    var isSuperUser: Boolean = false,
    var teenModel: Int = 0,
    var quietModel: Int = 0,
    var mixedFlow: Int = 0,
    var authHello: Int = 0,
    var showLocation: Int = 0,
    var showIpLocation: Int = 0,
    var hideLev: Int = 0,
    var superWomanSwitch: Int = 0,
    var wechatInOff: Int = 0,
    var phoneNum: String? = null,
    var wechatId: String? = null,
    var msgAuth: Int = 0,
    var limitSecond: Int = 0,
    var a: String? = null,
    var x: String? = null,
    var r: Int = 0,
    var t: Int = 0,
    var h: Int = 0,
    var g: Int = 0,
    var guardNum: Int = 0,
    var f1: String? = null,
    var j1: String? = null,
    var k1: String? = null,
    var h1: String? = null,
    val l1: String? = null,
    var achieve: Int = 0,
    var achieveTitle: String? = null,
    var achieveUrl: String? = null,
    var hideLevCfg: Int = 0,
    var likeCount: Long = 0,
    var likeMeCount: Long = 0,
    var bindInviteSwitch: Boolean = false,
    var inviteTag: Int = 0,
    var g1: String? = null,
    var userType: Int = 0
) {
    // Only the exact value 1 counts as achieved; 0, 2 or any other number returns false.
    fun isAchieve(): Boolean = achieve == 1

    // Returns the stored flag as is; vipTimestamp is not consulted here, so expiry shows only once
    // vip itself is updated.
    fun isVip(): Boolean = vip

    // Independent of isVip: with svip true and vip false, isVip() still returns false.
    fun isSvip(): Boolean = svip
}
