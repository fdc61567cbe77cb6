/*
 * Builds analytics events from device info, the current session and the event name, and uploads
 * them one at a time through RequestManagerNew. getInstance returns the single shared instance,
 * and init must run first to store the config and the device info. Every track overload calls
 * trackEvent, which assembles the JSON. It then passes to addEvent, which sends only when the
 * config's upload mode is real-time, and on to commitRealTimeEvent. Events flagged as real-time
 * are capped per key per day by a count in KvStore, which UploadCallback raises after each
 * successful upload.
 */
package com.jaltavel.baselibrary.trakerpoint

import androidx.annotation.Keep
import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.PointUpload
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import app.option.ViewUtils
import org.json.JSONObject
import tracker.DeviceChannel
import tracker.TrackerConfig
import tracker.UploadStrategy
import app.util.KvStore
import app.util.DateFormatter
import app.util.LogUtil
import app.util.UserSession

/**
 * 本地打点实现类
 */
@Keep
class TrackerPoint private constructor(){

    /**
     * Set only through init and read with !! in addEvent, so tracking before init throws a
     * NullPointerException that trackEvent catches, and the event is dropped.
     */
    private var config: TrackerConfig? = null

    companion object {

        fun getInstance(): TrackerPoint {
            return SingletonHolder.holder
        }
        /**
         * Filled by init and copied into every event as the base JSON object.
         */
        private var mDeviceInfo: Map<String, Any?>? = null

    }

    /**
     * The holder object is initialized on first access, so the instance is created when
     * getInstance is first called.
     */
    object SingletonHolder {
        val holder = TrackerPoint()
    }

    /**
     * 设置本地打点具体参数
     */
    private fun addEvent(eventName: String?, userData: String, isRealTime:Boolean) {
        // For any other upload mode, nothing is sent or stored here.
        if (config!!.uploadMode == UploadStrategy.REAL_TIME.value) {
            commitRealTimeEvent(eventName, userData, isRealTime)
            LogUtil.print("实时上传点位 - REAL_TIME - 用户数据 UserData:\n"+userData+ "\n点位名："+eventName)
        }
    }


    /**
     * 实时上传事件到服务端
     */
    private fun commitRealTimeEvent(eventName: String?, userData: String, isRealTime:Boolean) {
        LogUtil.print("实时上传点位：$userData")
        val pointBean = Gson().fromJson(userData, PointUpload::class.java)
        val gainCurrentDate=DateFormatter.format(System.currentTimeMillis(),"yyyy-MM-dd")
        //使用userid、点位名、当前日期进行拼接
        val gainKey=pointBean.a+"_"+pointBean.b+"_"+gainCurrentDate
        if(isRealTime){
            val gainCurrentEventTimes=KvStore.getInstance().getInt(gainKey,0)
            LogUtil.print("实时上传参数打印：当前日期："+gainCurrentDate+"---当前事件拼接key："+gainKey+"---上次存储的事件次数："+gainCurrentEventTimes+"---")
            // Sending stops once the stored count is above 10: counts 0 through 10 pass, so at
            // most 11 successful real-time uploads go out per key per day.
            if(gainCurrentEventTimes>10){
                return
            }
        }
        // The key is passed on so the callback can raise the count for this same key after a
        // successful upload.
        RequestManagerNew.uploadPoint(pointBean, 0, object : UploadCallback(isRealTime,gainKey) {})
    }


    /**
     * 事件打点方法的统一入口
     */
    private fun trackEvent(eventName: String?, properties: JSONObject?, isRealTime:Boolean) {
        // An event with a negative user id is skipped.
        if (UserSession.getUserId() < 0) return // 参数校验逻辑
        //通过mDeviceInfo创建JSONObject对象，并传递mDeviceInfo
        val sendProperties = JSONObject(mDeviceInfo)
        try {
            // 构建核心业务参数
            sendProperties.put("a", UserSession.getUserId())
            sendProperties.put("b", eventName)
            sendProperties.put("c", UserSession.getAppId())
            sendProperties.put("h", UserSession.getSessionId())

            // 合并自定义属性
            properties?.let { customProperties ->
                DeviceChannel.appendProperties(customProperties, sendProperties)
            }

            LogUtil.print("发送的数据-sendProperties: " + sendProperties)

            // 构造最终上传数据
            val userData = sendProperties.toString()

            // 触发打点逻辑
            addEvent(eventName, userData, isRealTime)

        } catch (e: Exception) {
            e.printStackTrace() // 异常处理逻辑
        }
    }

    /**
     * 上传策略方法
     */
    private fun uploadStrategy(){
        if(config!!.uploadMode == UploadStrategy.NEXT_KNOWN_MINUTER.value){

        }
    }


    /**
     * 设置本地打点配置参数，必须在打点之前配置
     * @param config TrackerConfig
     */
    @Keep
    fun init(config: TrackerConfig?){
        // A null config throws IllegalArgumentException here, before any state changes.
        requireNotNull(config) { "config can't be null" }
        setTrackerConfig(config)
        mDeviceInfo = DeviceChannel.getDeviceInfo(ViewUtils.getContext())
        LogUtil.print("初始化本地打点类---设备信息：$mDeviceInfo")
        uploadStrategy()
    }

    /**
     *自定义方式打点
     * @param eventName String
     * @param appends JSONObject
     */
    fun track(eventName: String?, appends: JSONObject?) {
        LogUtil.print("自定义打点事件：$eventName\n$appends")
        try {
            trackEvent(eventName, appends, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun track(eventName: String?, appends: String?) {
        LogUtil.print("自定义打点事件：$eventName $appends")
        try {
            trackEvent(eventName, null, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun track(eventName: String?, appends: String?,isRealTime: Boolean) {
        LogUtil.print("自定义打点事件：$eventName $appends")
        try {
            trackEvent(eventName, null, isRealTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 自定义打点事件，仅提供点位名
     * @param eventName String
     */
    fun track(eventName: String?) {
        LogUtil.print("自定义打点事件：$eventName")
        try {
            trackEvent(eventName, null, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置本地打点配置参数信息
     * @param config TrackerConfig
     */
    private fun setTrackerConfig(config: TrackerConfig?) {
        if (config != null) {
            this.config = config
        }
    }
}
