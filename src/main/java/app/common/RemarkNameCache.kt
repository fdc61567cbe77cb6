/*
 * Reads per-account values from UserSession and remark names stored in MmkvStore. currentUser is a
 * plain in-memory slot with no persistence.
 */
package app.common

import app.util.MmkvStore
import app.util.UserSession
import com.jaltavel.baselibrary.bean.UserInfo

object RemarkNameCache {
    /**
     * 内存中的当前用户信息缓存
     */
    @JvmField
    var currentUser: UserInfo? = null

    fun getRemarkName(userid: Any): String {
        // The key pairs the logged-in id with userid's string form, so id 7 with userid 42L or
        // "42" both give key_remark_name_cache_7_42.
        val key = "key_remark_name_cache_" + UserSession.Instance.getUserId() + "_" + userid
        return MmkvStore.getStringSafe(key, "")
    }

    fun isMale(): Boolean {
        return UserSession.Instance.getGender() == 1
    }

    @JvmStatic
    fun isCurrentUser(id: Long): Boolean {
        return UserSession.Instance.getUserId() == id
    }

    @JvmStatic
    fun isGender(gender: Int): Boolean {
        return UserSession.Instance.getGender() == gender
    }

    /** Greetings go out as "搭讪" (accost style other than 0) rather than the plain "拍一拍". */
    fun isAccostMode(): Boolean = app.util.UserSession.getAccostStyle() != 0
}
