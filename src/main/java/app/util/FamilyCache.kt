/*
 * Stores per-app and per-user settings and cached server data in MmkvStore under string keys, plus
 * one in-memory flag. buildKey appends the current user id at each call, while noticeCountKey and
 * the keys holding today are fixed when the object is first used. saveAppRes stores the app
 * resource JSON, and loadAppRes parses it once into cachedAppRes for the broadcast, chat and IM
 * clear getters.
 */
package app.util

import app.util.DateUtils
import app.option.isNotEmptyOrNull
import com.jaltavel.baselibrary.bean.AppResLoad
import com.jaltavel.baselibrary.bean.AuthPageEntrance
import com.jaltavel.baselibrary.bean.ChatResource
import com.jaltavel.baselibrary.bean.FamilyGroupEntrance
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo

object FamilyCache {
    /**
     * 缓存
     */
    private var cachedAppRes: AppResLoad? = null

    /**
     * Computed once at first use of FamilyCache, so keys containing it keep that day for the rest
     * of the process, even past midnight.
     */
    private val today = DateUtils.format(DateUtils.now("yyyy-MM-dd"))
    /**
     * The user id is also read only then; switching users later does not change this key, unlike
     * keys from buildKey.
     */
    private val noticeCountKey: String = "key_family_show_notice_count_$today" + "_" + UserSession.getUserId()

    fun getNoticeCount(): Int {
        return MmkvStore.getInt(noticeCountKey, -1)
    }

    fun setNoticeCount(count: Int) {
        MmkvStore.putInt(noticeCountKey, count)
    }

    fun clearNoticeCount() {
        MmkvStore.remove(noticeCountKey)
    }

    @JvmStatic
    fun getGold(): Long {
        return MmkvStore.getLong(buildKey("key_my_gold_", ""))
    }

    fun isHomeVideoShow(): Boolean {
        return MmkvStore.getBoolean("key_home_index_video_show", false)
    }

    fun setHomeVideoShow(homeVideoShow: Boolean) {
        MmkvStore.putBoolean("key_home_index_video_show", homeVideoShow)
    }

    fun getBroadcastUrl(type: Int): String? {
        return loadAppRes()?.broadcastResources?.find {
            it.broadcastType == type
        }?.url
    }

    /**
     * Parses only while cachedAppRes is null; a failed parse leaves it null, so the next call
     * retries. Once it is set, later saveAppRes writes are not seen in this process.
     */
    private fun loadAppRes(): AppResLoad? {
        if (cachedAppRes == null) {
            try {
                cachedAppRes = JsonUtils.fromJson2(
                    MmkvStore.getStringSafe("key_cache_app_res_download"),
                    AppResLoad::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return cachedAppRes
    }


    fun getConversationClearLength(): Int {
        return MmkvStore.getInt("key_home_conversation_clear_length", 99999)
    }

    fun setConversationClearLength(conversationClearLength: Int) {
        MmkvStore.putInt("key_home_conversation_clear_length", conversationClearLength)
    }

    fun isLantaRenEntrance(): Boolean {
        return MmkvStore.getBoolean("key_voice_room_entrance_switch", false)
    }

    fun setLantaRenEntrance(show: Boolean) {
        MmkvStore.putBoolean("key_voice_room_entrance_switch", show)
    }

    /**
     * Subtracts only when the balance covers the price and does nothing otherwise: 100 gold with
     * price 80 becomes 20, while 50 gold stays 50.
     */
    fun deductGold(price: Int) {
        val oldGold = getGold()
        if (oldGold >= price) {
            saveGold(oldGold - price)
        }
    }

    @JvmStatic
    fun saveGold(gold: Long) {
        MmkvStore.putLong(buildKey("key_my_gold_", ""), gold)
    }

    fun isInFamily(): Boolean {
        // A familyId of 0 counts as not in a family; when no entrance is stored, getGroupEntrance
        // supplies a freshly constructed FamilyGroupEntrance.
        return getGroupEntrance().familyId != 0L
    }

    @JvmStatic
    fun getGroupEntrance(): FamilyGroupEntrance {
        return MmkvStore.getParcelable(
            buildKey("key_family_group_entrance_", ""),
            FamilyGroupEntrance::class.java
        ) ?: FamilyGroupEntrance()
    }

    fun saveAppRes(appRes: AppResLoad) {
        // Stores only a non-empty broadcastResources list; otherwise the older JSON, with its chat
        // resources and clear settings, is kept.
        appRes.broadcastResources?.takeIf {
            it.isNotEmpty()
        }?.let {
            MmkvStore.putString("key_cache_app_res_download", JsonUtils.toJson2(appRes))
        }
    }

    @JvmStatic
    fun saveGroupEntrance(entrance: FamilyGroupEntrance?) {
        // A null entrance is ignored and keeps the stored one, unlike saveGroupSet, which stores a
        // default object for null.
        entrance ?: return
        MmkvStore.putParcelable(buildKey("key_family_group_entrance_", ""), entrance)
    }

    @JvmStatic
    fun getFamilyContent(): String? {
        return MmkvStore.getMsgString(buildKey("key_family_content_", ""))
    }

    fun getGroupSet(): FamilyGroupSetResponse {
        return MmkvStore.getParcelable(
            buildKey("key_family_group_set_", ""),
            FamilyGroupSetResponse::class.java
        ) ?: FamilyGroupSetResponse()
    }

    @JvmStatic
    fun saveFamilyContent(content: String) {
        MmkvStore.putMsgString(buildKey("key_family_content_", ""), content)
    }

    @JvmStatic
    fun hasGift(): Boolean {
        return MmkvStore.getBoolean(buildKey("key_family_has_gift_", ""), false)
    }

    fun setHasGift(hasGift: Boolean) {
        MmkvStore.putBoolean(buildKey("key_family_has_gift_", ""), hasGift)
    }

    @JvmStatic
    fun isNoDisturbing(): Boolean {
        return MmkvStore.getBoolean(buildKey("key_family_no_disturbing_", ""), false)
    }

    fun setNoDisturbing(data: Boolean) {
        MmkvStore.putBoolean(buildKey("key_family_no_disturbing_", ""), data)
    }

    @JvmStatic
    fun getChatResources(): List<ChatResource>? {
        return loadAppRes()?.chatResourceList
    }

    @JvmStatic
    fun getImClearDay(): Int {
        // 3 is used when loadAppRes returns null; getImClearIntimacy does the same with 30.
        return loadAppRes()?.imClearDay ?: 3
    }

    @JvmStatic
    fun getImClearIntimacy(): Int {
        return loadAppRes()?.imClearIntimacy ?: 30
    }

    fun saveAuthPage(entrance: AuthPageEntrance?) {
        entrance ?: return
        // These keys carry no user id, so all users on the device share the values read by
        // getRealUserAuth, getTelAuth and getRealNameAuth.
        MmkvStore.run {
            putInt("key_show_real_user_auth", entrance.showRealUserAuth)
            putInt("key_show_tel_auth", entrance.showTelAuth)
            putInt("key_show_real_name_auth", entrance.showRealNameAuth)
        }
    }

    fun isPushSwitch(): Boolean {
        // The key embeds today, so after the process starts on a later day the old value is not
        // found and false is returned.
        return MmkvStore.getBoolean("key_push_switch$today", false)
    }

    fun setPushSwitch(groupPush: Boolean) {
        MmkvStore.putBoolean("key_push_switch$today", groupPush)
    }

    fun isReviewUser(): Boolean {
        return MmkvStore.getBoolean("key_is_review_user", false)
    }

    fun getRealNameAuth(): Int {
        return MmkvStore.getInt("key_show_real_name_auth", 0)
    }

    fun getRealUserAuth(): Int {
        return MmkvStore.getInt("key_show_real_user_auth", 0)
    }

    fun getTelAuth(): Int {
        return MmkvStore.getInt("key_show_tel_auth", 0)
    }

    fun isPermissionDialogSwitch(): Boolean {
        return MmkvStore.getBoolean("key_switch_config_permission_dialog", true)
    }

    fun setPermissionDialogSwitch(value: Boolean) {
        MmkvStore.putBoolean("key_switch_config_permission_dialog", value)
    }

    fun saveGroupSet(groupSet: FamilyGroupSetResponse?) {
        (groupSet ?: FamilyGroupSetResponse()).let {
            MmkvStore.putParcelable(buildKey("key_family_group_set_", ""), it)
        }
    }

    /**
     * Keyed by tid alone, not by user; a serialization exception is printed and nothing is stored.
     */
    fun saveIMPageInfo(pageInfo: FamilyIMPageInfo, tid: Long) {
        try {
            MmkvStore.putString("key_family_im_page_info_$tid", JsonUtils.toJson2(pageInfo))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getIMPageInfo(tid: Long): FamilyIMPageInfo? {
        try {
            val json = MmkvStore.getStringSafe("key_family_im_page_info_$tid")
            if (json.isNotEmptyOrNull()) {
                return JsonUtils.fromJson2(json, FamilyIMPageInfo::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Evaluated at every call, so it follows the current user; with user id 42,
     * buildKey("key_my_gold_", "") gives key_my_gold_42.
     */
    fun buildKey(key: String, userId: Any): String {
        return key + UserSession.getUserId() + userId
    }

    /**
     * In memory only, so it starts false in each process and changes only through setChatPageOpen.
     */
    var chatPageShowing = false
        private set

    fun setChatPageOpen(open: Boolean) {
        chatPageShowing = open
    }
}
