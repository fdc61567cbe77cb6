/*
 * Keeps app-wide flags and strings in the private "local_store" SharedPreferences file: agreement
 * consent, domain and splash caches, login state and token, teen-mode settings, one-time tips and
 * push switches. Each accessor reads or writes one key through the str, bool and put helpers.
 * Unset strings read as empty and unset flags as false unless a default is given. Writes go
 * through apply, so a read right after a write already sees the new value.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

object LocalStore {
    /**
     * Lets Java code write LocalStore.instance.x() or LocalStore.Companion.x(); both point at this
     * object.
     */
    @JvmField val instance = this
    @JvmField val Companion = this

    /**
     * Looked up on each access rather than held; Android returns the same SharedPreferences
     * instance for a name, and the lookup needs AppContext to hold a Context already.
     */
    private val sp: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences("local_store", Context.MODE_PRIVATE)

    private fun str(key: String) = sp.getString(key, "") ?: ""
    private fun bool(key: String, def: Boolean = false) = sp.getBoolean(key, def)
    /**
     * Picks the typed putter from the runtime type; anything else, Float included, is stored as
     * its toString text and null as empty. A key must later be read with the matching typed
     * getter, since SharedPreferences throws ClassCastException on a type mismatch.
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

    @JvmStatic fun getAgreementChecked(): Boolean = bool("agreementChecked")
    @JvmStatic fun isAgreementChecked(): Boolean = getAgreementChecked()
    @JvmStatic fun setAgreementChecked(v: Boolean) = put("agreementChecked", v)
    @JvmStatic fun isAgreed(): Boolean = bool("agreed")
    @JvmStatic fun setAgreed(v: Boolean) = put("agreed", v)

    @JvmStatic fun getCurrentDomain(): String = str("currentDomain")
    @JvmStatic fun saveCurrentDomain(v: String?) = put("currentDomain", v)
    @JvmStatic fun getDomainCache(): String = str("domainCache")
    @JvmStatic fun saveDomainCache(v: String?) = put("domainCache", v)
    @JvmStatic fun saveDomainJson(v: String?) = put("domainJson", v)
    @JvmStatic fun saveSourceDomain(v: String?) = put("sourceDomain", v)
    @JvmStatic fun getSplashUrl(): String = str("splashUrl")
    @JvmStatic fun saveSplashUrl(v: String?) = put("splashUrl", v)
    @JvmStatic fun update(v: String?) = put("update", v)

    @JvmStatic fun isLoggedIn(): Boolean = bool("loginFlag")
    @JvmStatic fun setLoginFlag(v: Boolean) = put("loginFlag", v)
    @JvmStatic fun isLoginPending(): Boolean = bool("wxLoginStarted")
    @JvmStatic fun setWxLoginStarted(v: Boolean) = put("wxLoginStarted", v)
    @JvmStatic fun saveLoginVerifyState(v: Any?) = put("loginVerifyState", v)
    @JvmStatic fun saveToken(v: String?) = put("token", v)
    @JvmStatic fun saveBusinessId(v: Long) = put("businessId", v)
    @JvmStatic fun getToken(): String = str("token")
    @JvmStatic fun getBusinessId(): Long = sp.getLong("businessId", 0L)
    @JvmStatic fun savePushRegId(v: String?) = put("pushRegId", v)
    @JvmStatic fun setReviewMode(v: Boolean) = put("reviewMode", v)
    @JvmStatic fun isReviewMode(): Boolean = bool("reviewMode")
    @JvmStatic fun setUploadPageActive(v: Boolean) = put("uploadPageActive", v)

    /**
     * The value is turned to text before put, so the key always holds a String: setTeenMode(1)
     * stores "1" and setTeenMode(true) stores "true", and isYoungModeEnabled accepts both, while 2
     * or null read as off.
     */
    @JvmStatic fun saveTeenModel(v: Any?) = put("teenModel", v?.toString())
    @JvmStatic fun setTeenModel(v: Any?) = saveTeenModel(v)
    @JvmStatic fun setTeenMode(v: Any?) = saveTeenModel(v)
    @JvmStatic fun isYoungModeEnabled(): Boolean = str("teenModel").let { it == "1" || it == "true" }
    @JvmStatic fun isYoungModeShown(): Boolean = bool("youngModeShown")
    @JvmStatic fun setYoungModeShown(v: Boolean) = put("youngModeShown", v)
    @JvmStatic fun getPassword(): String = str("youngPassword")
    @JvmStatic fun setPassword(v: String?) = put("youngPassword", v)
    @JvmStatic fun getYoungModePassword(): String = getPassword()
    @JvmStatic fun getRegisterState(): Int = sp.getInt("registerState", 0)
    @JvmStatic fun setGuideShown(v: Boolean) = put("guideShown", v)
    @JvmStatic fun setSignTipShown(v: Boolean) = put("signTipShown", v)
    @JvmStatic fun setRechargeTipShown(v: Boolean) = put("rechargeTipShown", v)
    @JvmStatic fun setMatchTipShown(v: Boolean) = put("matchTipShown", v)
    @JvmStatic fun setTaskTipShown(v: Boolean) = put("taskTipShown", v)
    @JvmStatic fun setNoticeShown(v: Boolean) = put("noticeShown", v)
    @JvmStatic fun setPopupShown(v: Boolean) = put("popupShown", v)
    /**
     * Writes the same youngPassword key as setPassword; getYoungModelPassword and
     * setYoungModelPassword below use the separate youngPasswordPending key.
     */
    @JvmStatic fun saveYoungModelPassword(v: String?) = setPassword(v)
    @JvmStatic fun getYoungModelPassword(): String = str("youngPasswordPending")
    @JvmStatic fun setYoungModelPassword(v: String?) = put("youngPasswordPending", v)

    /**
     * Push and message notifications count as on until the user turns them off.
     */
    @JvmStatic fun isAppPushOn(): Boolean = bool("appPush", true)
    @JvmStatic fun setAppPushOn(v: Boolean) = put("appPush", v)
    @JvmStatic fun isMessageNotifyOn(): Boolean = bool("messageNotify", true)
    @JvmStatic fun setMessageNotifyOn(v: Boolean) = put("messageNotify", v)
    @JvmStatic fun getPushPermissionState(): Int = sp.getInt("pushPermissionState", 0)
    @JvmStatic fun setPushPermissionState(v: Int) = put("pushPermissionState", v)
}
