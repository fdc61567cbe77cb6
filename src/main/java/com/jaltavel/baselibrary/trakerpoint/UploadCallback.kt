/*
 * Logs the result of each point upload. For real-time events, it adds one to the KvStore count
 * under the given key after a success, and commitRealTimeEvent checks that count before later
 * uploads. Failures leave the count unchanged.
 */
package com.jaltavel.baselibrary.trakerpoint

import com.jaltavel.baselibrary.utils.http.RequestBack
import app.util.KvStore
import app.util.LogUtil

/**
 * 点位回传统一回调
 * @param isRealTime Boolean
 */
open class UploadCallback(private val isRealTime:Boolean,private val key:String): RequestBack() {


    override fun onFail(data: String?, errCode: Int, httpCode: Int) {
        super.onFail(data, errCode, httpCode)
        LogUtil.print("上传点位失败: $data --- $errCode---")
    }

    override fun onSuccess(info: Any?, msg: String?, status: Int, code: Int) {
        super.onSuccess(info, msg, status, code)
        LogUtil.print("上传成功，存储数据: $msg --- $status ---")
        if(isRealTime){
            var storeEventTimes=KvStore.getInstance().getInt(key,0)
            storeEventTimes++
            KvStore.getInstance().putInt(key,storeEventTimes)
            LogUtil.print("上传成功，存储数据: 次数："+storeEventTimes+"---key:"+key)
        }
    }

}
