/*
 * Gives the signed-in user's session data to Kotlin and Java callers. The user id, gender, avatar,
 * nickname and token read and write CacheData, while the rest live in the private "user_session"
 * SharedPreferences file through the str, int and put helpers. Unset strings read as empty and
 * numbers as 0, except installFirst and firstQuickMatch, which start true. Many methods are
 * aliases of one getter under other names. isLogin and isVisitor combine the CacheData login flag,
 * the stored loggedIn flag and the user id.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import zyxd.ycm.live.data.CacheData

object UserSession {
    /**
     * Java reaches the non-static members as UserSession.Instance.x() or UserSession.instance.x().
     */
    @JvmField val Instance = this
    @JvmField val instance = this

    /**
     * Fetched per access; Android hands back one instance per file name, and AppContext must
     * already hold a Context.
     */
    private val sp: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences("user_session", Context.MODE_PRIVATE)

    private fun str(key: String) = sp.getString(key, "") ?: ""
    private fun int(key: String) = sp.getInt(key, 0)
    /**
     * Stores by runtime type, with any other value saved as its text and null as empty; each key
     * must be read back with the getter of the type it was stored as, or SharedPreferences throws
     * ClassCastException.
     */
    private fun put(key: String, v: Any?) {
        val e = sp.edit()
        when (v) {
            is Int -> e.putInt(key, v)
            is Long -> e.putLong(key, v)
            is Boolean -> e.putBoolean(key, v)
            else -> e.putString(key, v?.toString() ?: "")
        }
        e.apply()
    }

    @JvmStatic fun getUserId(): Long = CacheData.mUserId
    /**
     * Renamed for Java because the property's default getter, getUserId, would clash with the
     * function of that name.
     */
    val userId: Long @JvmName("userIdValue") get() = getUserId()
    @JvmStatic fun userId(): Long = getUserId()
    @JvmStatic fun currentUserId(): Long = getUserId()
    @JvmStatic fun getUid(): Long = getUserId()
    @JvmStatic fun getMyUserId(): Long = getUserId()
    @JvmStatic fun updateUserId(id: Long) { CacheData.mUserId = id }

    @JvmStatic fun getGender(): Int = CacheData.mSex
    @JvmStatic fun gender(): Int = getGender()
    @JvmStatic fun getSex(): Int = getGender()
    /**
     * Renamed for the same reason: the default getter name getSex is taken by the function above.
     */
    val sex: Int @JvmName("sexValue") get() = getGender()
    @JvmStatic fun setGender(gender: Int) { CacheData.mSex = gender }

    @JvmStatic fun getAvatar(): String = CacheData.mAvatar
    /**
     * Java calls this getter avatarUrlValue(), and nickname's below nicknameValue().
     */
    val avatarUrl: String @JvmName("avatarUrlValue") get() = getAvatar()
    @JvmStatic fun avatarUrl(): String = getAvatar()
    @JvmStatic fun getNickName(): String = CacheData.mNick
    val nickname: String @JvmName("nicknameValue") get() = getNickName()

    var userMoneyP: Int
        get() = int("userMoneyP")
        set(v) = put("userMoneyP", v)
    var userMoneyE: Int
        get() = int("userMoneyE")
        set(v) = put("userMoneyE", v)

    var token: String
        get() = CacheData.mToken
        set(v) { CacheData.mToken = v }
    var installFirst: Boolean
        get() = sp.getBoolean("installFirst", true)
        set(v) = put("installFirst", v)
    var imTab: Int
        get() = int("imTab")
        set(v) = put("imTab", v)
    var wishGift: Int
        get() = int("wishGift")
        set(v) = put("wishGift", v)
    var wishBanner: Int
        get() = int("wishBanner")
        set(v) = put("wishBanner", v)
    var emote: Int
        get() = int("emote")
        set(v) = put("emote", v)
    var wallBanner: Int
        get() = int("wallBanner")
        set(v) = put("wallBanner", v)
    var wallSpace: Int
        get() = int("wallSpace")
        set(v) = put("wallSpace", v)

    @JvmStatic fun getOaid(): String = str("oaid")
    @JvmStatic fun setOaid(v: String?) = put("oaid", v)
    /**
     * Prefers trackOaid and falls back to oaid when trackOaid is unset or empty.
     */
    @JvmStatic fun getSavedOaid(): String = str("trackOaid").ifEmpty { getOaid() }
    @JvmStatic fun setTrackOaid(v: String?) = put("trackOaid", v)
    @JvmStatic fun getHuaWeiOaid(): String = str("huaweiOaid")
    @JvmStatic fun setHuaWeiOaid(v: String?) = put("huaweiOaid", v)
    @JvmStatic fun getDelayTime(): Int = sp.getInt("delayTime", 0)

    @JvmStatic fun setMixedFlow(v: Any?) = put("mixedFlow", v)
    @JvmStatic fun setQuietModel(v: Any?) = put("quietModel", v)
    /**
     * getFamilyRole reads this key with getInt, so callers must pass an Int for it to read back.
     */
    @JvmStatic fun setFamilyIdentityType(v: Any?) = put("familyIdentityType", v)
    @JvmStatic fun setFamilyStatus(v: Int) = put("familyStatus", v)
    /** The own role in the family (1 owner, 2 admin, 0 member) as the family chat page info wrote it. */
    @JvmStatic fun getFamilyRole(): Int = int("familyIdentityType")
    @JvmStatic fun getRole(): Int = int("role")
    @JvmStatic fun getUserType(): Int = int("userType")
    @JvmStatic fun setUserType(v: Int) = put("userType", v)
    @JvmStatic fun likeMode(): Int = int("likeMode")
    @JvmStatic fun getLoginType(): Int = int("loginType")
    @JvmStatic fun setLoginType(v: Int) = put("loginType", v)
    @JvmStatic fun getCallSexRule(): Int = int("callSexRule")
    @JvmStatic fun getAccostStyle(): Int = int("accostStyle")
    @JvmStatic fun videoInviteState(): Int = int("videoInviteState")
    @JvmStatic fun setVideoInviteState(v: Int) = put("videoInviteState", v)
    @JvmStatic fun angelSwitchState(): Int = int("angelSwitchState")
    @JvmStatic fun setAngelSwitchState(v: Int) = put("angelSwitchState", v)
    /**
     * Both read the emote setting and are true only when it equals 1.
     */
    @JvmStatic fun isFaceExtrasEnabled(): Boolean = emote == 1
    @JvmStatic fun isEmoteSearchEnabled(): Boolean = emote == 1
    @JvmStatic fun getPhotoTipFlag(): String = str("photoTipFlag")

    @JvmStatic fun isLoggedIn(): Boolean = sp.getBoolean("loggedIn", false)
    @JvmStatic fun setLoggedIn(v: Boolean) = put("loggedIn", v)
    @JvmStatic fun isFirstQuickMatch(): Boolean = sp.getBoolean("firstQuickMatch", true)
    @JvmStatic fun setFirstQuickMatch(v: Boolean) = put("firstQuickMatch", v)
    @JvmStatic fun getUserSig(): String = str("userSig")
    @JvmStatic fun setUserSig(v: String?) = put("userSig", v)
    @JvmStatic fun getAppId(): String = str("appId")
    @JvmStatic fun getSessionId(): String = str("sessionId")
    @JvmStatic fun getHomeMenuCache(): String = str("homeMenuCache")
    @JvmStatic fun setHomeMenuCache(v: String?) = put("homeMenuCache", v)
    @JvmStatic fun getWeekCallDetailCache(): String = str("weekCallDetail")
    @JvmStatic fun saveWeekCallDetailCache(v: String?) = put("weekCallDetail", v)
    @JvmStatic var superUserV2: String
        get() = str("superUserV2")
        set(v) = put("superUserV2", v)

    @JvmStatic fun imageBaseUrl(): String = str("imagePathPrefix")
    @JvmStatic fun cdnPrefix(): String = imageBaseUrl()
    @JvmStatic fun getImagePathPrefix(): String = imageBaseUrl()
    @JvmStatic fun voiceCardBgUrl(): String = str("voiceCardBgUrl")
    /**
     * Pixels from the current display metrics, not a stored value.
     */
    @JvmStatic fun screenWidth(): Int = AppContext.getContext().resources.displayMetrics.widthPixels

    @JvmStatic fun incomeUrl(): String = str("incomeUrl")
    @JvmStatic fun getIncomeUrl(): String = incomeUrl()
    @JvmStatic fun saveIncomeUrl(v: String?) = put("incomeUrl", v)
    @JvmStatic fun complaintUrl(): String = str("reportUrl")
    @JvmStatic fun saveReportUrl(v: String?) = put("reportUrl", v)
    @JvmStatic fun saveCommunityConventionUrl(v: String?) = put("communityConventionUrl", v)
    @JvmStatic fun saveGoddessUrl(v: String?) = put("goddessUrl", v)
    @JvmStatic fun setIntimacyH5Url(v: String?) = put("intimacyH5Url", v)
    @JvmStatic fun saveV1(v: Any?) = put("v1", v)
    @JvmStatic fun saveYiDunA(v: Any?) = put("yiDunA", v)

    /**
     * Either login flag makes this true. Example: with user id 1234 and both flags false, isLogin
     * is false and isVisitor true; with id 0, isVisitor is false.
     */
    @JvmStatic fun isLogin(): Boolean = zyxd.ycm.live.data.CacheData.login || isLoggedIn()
    /** Browsing under an id without a completed login. */
    @JvmStatic fun isVisitor(): Boolean = !isLogin() && getUserId() != 0L
}
