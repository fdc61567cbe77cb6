/*
 * Wraps quick-match start and cancel, plus the video-cover list, delete, use and upload requests,
 * as observables. Each method gets the RetrofitHelper service, makes one call, applies
 * SchedulerUtils.ioToMain() and returns the stream without subscribing, leaving timing and
 * disposal to the caller.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.StartMatch
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class MatchModel : BaseModel() {
    //取消快速匹配
    fun cancelQuickMatch3(json: Test): Observable<RefreshHello> {
        // Makes the same service call as FindModel.cancelQuickMatch2, so both models reach one
        // endpoint with a Test request and get back a bare RefreshHello.
        val observable = RetrofitHelper.service().cancelQuickMatch(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //开始快速匹配
    fun startQuickMatch3(json: StartMatchRequest): Observable<HttpResult<StartMatch>> {
        val observable = RetrofitHelper.service().startQuickMatch(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //视频封面列表
    fun fetchMyVideoCovers(json: Test): Observable<HttpResult<MyVideoCoverList>> {
        val observable = RetrofitHelper.service().getmyVideoCoverList(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //删除视频封面
    fun deleteVideoCover(json: RequestUserInfo): Observable<RefreshHello> {
        // Delete, use and upload of covers all return a bare RefreshHello with no HttpResult
        // wrapper. Only the cover list comes wrapped.
        val observable = RetrofitHelper.service().delVideoCover(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //使用视频封面
    fun useVideoCover3(json: RequestUserInfo): Observable<RefreshHello> {
        val observable = RetrofitHelper.service().useVideoCover(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //上传封面
    fun uploadVideoCover3(json: UploadVideoCoverRequest): Observable<RefreshHello> {
        val observable = RetrofitHelper.service().uploadVideoCover(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }
}
