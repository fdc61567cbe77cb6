/*
 * Singleton holding the home page switches. load requests the switch config, stores it, copies
 * three flags into app-wide caches and then reports through whichever callback style the caller
 * used. Every field defaults to 0, so each switch reads as off until a load succeeds. A failed
 * load keeps the previous config.
 */
package zyxd.ycm.live.utils

import app.api.ApiRequests
import app.api.CallbackAdapter
import app.util.JsonUtils
import app.util.LogUtil
import com.google.gson.annotations.SerializedName
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestCallback

/** 功能入口开关配置: the home page's switches, loaded from switchConfig. */
class HomeInit private constructor() {

    /**
     * Field names match the JSON keys. The flag fields count as on only at exactly 1, so 2 reads
     * as off.
     */
    data class SwitchConfig(
        @SerializedName("quickHello") val quickHello: Int = 0,
        @SerializedName("onlineNotify") val onlineNotify: Int = 0,
        @SerializedName("loveStoryTextLength") val loveStoryTextLength: Int = 0,
        @SerializedName("loveStoryPicNum") val loveStoryPicNum: Int = 0,
        /** 1: the family entries (bottom tab, square, persona family card) are open; MainActivity.refreshBottomNav reads it after this load. */
        @SerializedName("showFamily") val showFamily: Int = 0,
        /** 1: the home video entries (video tab, home video icons) are open. */
        @SerializedName("homeVideoShow") val homeVideoShow: Int = 0,
        /** 1: the family voice room entries (square's 聊天室 tab, room entrances) are open. */
        @SerializedName("voiceRoomEntrance") val voiceRoomEntrance: Int = 0
    )

    private var config = SwitchConfig()
    /**
     * Only setShowIndex changes this value, adding one per call.
     */
    var showIndex = 0
        private set

    val loveStoryTextLengthLess: Int get() = config.loveStoryTextLength

    fun loveStoryPicNumLess(): Int = config.loveStoryPicNum
    fun showQuickHello(): Boolean = config.quickHello == 1
    fun showOnlineNotify(): Boolean = config.onlineNotify == 1

    fun setShowIndex() {
        showIndex++
    }

    /** Reports 1 once the switches are loaded, 0 when the request fails. */
    fun init(callback: CallbackInt?) {
        load({ callback?.onBack(1) }, { callback?.onBack(0) })
    }

    fun updateHomeConfig(callback: RequestBack?) {
        // Both overloads pass the config as obj with an empty message and zero codes, and report
        // failures with code -1.
        load({ callback?.onSuccess(it, "", 0, 0) }, { callback?.onFail(it, -1, 0) })
    }

    fun updateHomeConfig(callback: RequestCallback?) {
        load({ callback?.onSuccess(it, "", 0, 0) }, { callback?.onFail(it, -1, 0) })
    }

    private fun load(onLoaded: (SwitchConfig) -> Unit, onFailed: (String?) -> Unit) {
        val request = ApiRequests.requestSwitchConfig(null, object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(obj, msg, code, extra)
                // The result is taken as a SwitchConfig directly, or any other object is
                // round-tripped through JSON into one. A null obj or a failed conversion gives the
                // all-off default.
                config = (obj as? SwitchConfig)
                    ?: obj?.let { JsonUtils.fromJson2(JsonUtils.toJson2(it), SwitchConfig::class.java) }
                    ?: SwitchConfig()
                // The caches are written before onLoaded runs, so callers already see the new
                // flags.
                zyxd.ycm.live.data.CacheData.showFamily = config.showFamily == 1
                app.util.FamilyCache.setHomeVideoShow(config.homeVideoShow == 1)
                app.util.FamilyCache.setLantaRenEntrance(config.voiceRoomEntrance == 1)
                onLoaded(config)
            }

            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                LogUtil.log("功能入口开关配置失败 code:$code msg:$msg")
                onFailed(msg)
            }
        })
        // A null return means no request was made, and failure is reported at once with "no user".
        if (request == null) onFailed("no user")
    }

    companion object {
        /**
         * Created when the companion is first used; getInstance returns this same object each
         * time.
         */
        private val instance = HomeInit()

        @JvmStatic
        fun getInstance(): HomeInit = instance
    }
}
