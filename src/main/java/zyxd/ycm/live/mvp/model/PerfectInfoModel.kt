/*
 * Sends the user's Perfect profile data through the service's prefectUserInfo call. It returns the
 * resulting observable, composed with SchedulerUtils.ioToMain(), for the caller to subscribe to.
 */
package zyxd.ycm.live.mvp.model

import android.util.Log

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class PerfectInfoModel:BaseModel() {
    //上传个人信息
    fun uploadPerfectInfo(perfect: Perfect): Observable<HttpResult<Any>> {
        // Logs on every call before the request is built, so the line appears even if the caller
        // never subscribes.
        Log.i("66666667","perfectInfo")
        val observable = RetrofitHelper.service().prefectUserInfo(perfect)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }
}
