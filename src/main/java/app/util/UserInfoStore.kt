/*
 * Collects user and app-state values as delegated properties, each bound to a preference key and a
 * default whose type fixes the property's type. Properties declared with val can only be read
 * through this object.
 */
package app.util

object UserInfoStore {

    private val timestampDelegate = PreferenceDelegate("timestamp", 0L)
    private val userIdDelegate = PreferenceDelegate("user_id", 0L)
    private val sexDelegate = PreferenceDelegate("sex", 0)
    private val inviteInfoDelegate = PreferenceDelegate("inviteInfo", "")
    private val reRunKeyDelegate = PreferenceDelegate("reRunKey", "")
    private val channelKeyDelegate = PreferenceDelegate("channelKey", "")
    private val  appOnFrontPageDelegate = StringPreferenceDelegate("appOnFrontPage", "")
    private val  appOnBackGroundPageDelegate = StringPreferenceDelegate("appOnBackGroundPage", "")
    private val notifyCallingInfoDelegate = StringPreferenceDelegate("notifyCallingInfo", "")
    private val loginStateDelegate = PreferenceDelegate("loginState", false)
    private val forbidSendGiftDelegate = PreferenceDelegate("forbidSendGift", false)

    var timestamp by timestampDelegate
    val mUserId by userIdDelegate
    val mSex by sexDelegate
    var inviteInfo by inviteInfoDelegate
    var reRunKey by reRunKeyDelegate
    var channelKey by channelKeyDelegate
    var appOnFrontPage by appOnFrontPageDelegate
    var appOnBackGroundPage by appOnBackGroundPageDelegate
    var notifyCallingInfo by notifyCallingInfoDelegate
    var loginState by loginStateDelegate
    val forbidSendGift by forbidSendGiftDelegate

    /**
     * Gives Java callers a static field holding the object itself.
     */
    @JvmField val instance = this

    /**
     * Plain getter for inviteInfo. It has a different name because the property already generates
     * a getInviteInfo accessor on the JVM.
     */
    fun getInviteInfo2(): String = inviteInfo

    fun getSex(): Int = mSex

    /**
     * True if either recharge flag in CacheData is set.
     */
    fun hasRecharged(): Boolean = zyxd.ycm.live.data.CacheData.uploadRecharge || zyxd.ycm.live.data.CacheData.rechargeVipSuccess
}
