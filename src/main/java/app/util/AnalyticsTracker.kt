/*
 * Reports user actions to Umeng through MobclickAgent, and trackEvent/trackEventWithProperties
 * also build a device, user and environment payload for RequestManagerNew. Profile sign-in and
 * sign-off mark the session so Umeng can link events to the user id. The event helpers differ in
 * where the context and parameters come from: a context passed in, the app context from ViewUtils,
 * or a caller's map. Every member except getLoginTypeName is marked @JvmStatic so Java callers can
 * use it as a static method.
 */
package app.util

import android.content.Context
import app.event.ClickEvent
import app.option.None
import app.option.Outcome
import app.option.Some
import app.option.ViewUtils
import app.option.pageNameOrDefault
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent
import com.jaltavel.baselibrary.track.TrackAgent
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import java.util.HashMap

object AnalyticsTracker {

    /**
     * 构建用户画像属性
     */
    @JvmStatic
    fun buildUserProfile(): HashMap<String, Any> {
        // A fresh map is built on each call and holds only the sex key; logEventWithUserInfo sends
        // it as the event parameters.
        val params: HashMap<String, Any> = hashMapOf()
        params["sex"] = UserSession.sex
        return params
    }

    /**
     * 设置用户登录状态
     */
    @JvmStatic
    fun signInProfile() {
        val id: Long = UserSession.userId
        // A user id of 0 is treated as not logged in, so no sign-in is reported to Umeng.
        if (0L != id) {
            MobclickAgent.onProfileSignIn(id.toString())
        }
    }

    /**
     * 记录事件
     */
    @JvmStatic
    fun logEvent(context: Context?, eventName: String) {
        // A null context ends the call before anything is logged or sent.
        if (null == context) {
            return
        }
        app.util.LogUtil.log("统计事件：$eventName")

        // Every event sent here carries the same constant parameter num = "1".
        MobclickAgent.onEventObject(context, eventName,
            hashMapOf(
                "num" to "1"
            ))
    }

    /**
     * 记录事件(带用户信息)
     */
    @JvmStatic
    fun logEventWithUserInfo(eventName: String) {
        val params: HashMap<String, Any> = buildUserProfile()
        app.util.LogUtil.log("统计事件：$eventName$params")
        MobclickAgent.onEventObject(ViewUtils.getAppContext(), eventName, params)
    }


    /**
     * 记录带map参数事件
     */
    @JvmStatic
    fun logEventWithMap(eventName: String, map: Map<String, Any>) {
        app.util.LogUtil.log("统计事件：$eventName$map")
        MobclickAgent.onEventObject(ViewUtils.getAppContext(), eventName, map)
    }

    /**
     * @return 返回登录方式的名字
     */
    fun getLoginTypeName(type: Int): String {
        // Any code other than 1, 2 or 4, for example 0 or 3, falls through to the else label.
        return when (type) {
            1 -> "手机登录"
            2 -> "微信登录"
            4 -> "一键登录"
            else -> "继续登录"
        }
    }



    @JvmStatic
    fun trackEvent(eventEm:ClickEvent){
        trackEventWithProperties(eventEm,null)
    }


    @JvmStatic
    fun trackEventWithProperties(
        eventEm:ClickEvent,
        properties: HashMap<String, Any>?
    ) {
        // The Umeng event is sent first and outside runCatching, so it is recorded even if
        // building or sending the server payload fails.
        logEvent(Utils.getApp(),eventEm.title)

        // runCatching swallows any exception from collecting device data or from the upload, so
        // tracking never throws into the caller.
        runCatching {
            // 构建基础事件数据
            val eventData = hashMapOf<String, Any?>().apply {
                //设备类型
                put("platform", "Android")
                put("deviceType", "mobile")
                //用户id
                put("userId", UserSession.userId)
                //api事件
                put("eventType", eventEm.eventType)
                //eventCode
                put("eventName", eventEm.eventName)
                //设备唯一标识
                put("deviceId", TrackAgent.getId())
                //设备型号
                put("deviceModel", DeviceUtils.getModel())
                //渠道号
                put("channelId", AppConfig2.getCHANNEL())
                //事件时间戳（毫秒）
                put("eventTime", System.currentTimeMillis())
                //版本号
                put("appVersion", AppUtils.getAppVersionName())
                //包名
                put("packageName", AppUtils.getAppPackageName())
                //提供操作系统版本信息
                put("osVersion", DeviceUtils.getSDKVersionName())

                val networkType: NetworkUtils.NetworkType = NetworkUtils.getNetworkType()
                put("networkType", networkType.name)

                //透传到api的属性参数
               val params= HashMap<String, Any?>()
                // Caller properties are copied into a new map, so the map passed in is left
                // unchanged; installFirst is written after the copy and overrides any caller key
                // with the same name.
                properties?.let { it -> params.putAll(it) }
                params["installFirst"]=UserSession.installFirst
                put("properties", params)
                //环境配置
                val environment: Outcome<String> =
                    if (AppConfig2.envMode == 1 || !AppConfig2.isTestChannel) Some("production") else None
                // Production is chosen when envMode is 1 or the channel is not a test channel; for
                // example, envMode 0 on a test channel gives None, which becomes "test".
                put(
                    "environment", when (environment) {
                        is Some -> environment.value
                        None -> "test"
                    }
                )

                // When there is no top activity the path is null and is passed on unchanged to
                // pageNameOrDefault.
                val path = app.util.ActivityUtils.getTopActivity()?.javaClass?.simpleName
                put("pageName", pageNameOrDefault(path))
            }

            RequestManagerNew.trackEventAndToServer(eventData)
        }
    }

    /**
     * 注销
     */
    @JvmStatic
    fun signOutProfile() {
        MobclickAgent.onProfileSignOff();
    }
}
