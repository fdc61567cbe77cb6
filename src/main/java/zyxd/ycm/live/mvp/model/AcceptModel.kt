/*
 * Wraps four call-related endpoints for the presenter layer: follow, call info, video-call check
 * and call connect. Each method gets the ApiService from RetrofitHelper.service() at the moment it
 * is called, so a reset between calls is picked up. That lookup runs eagerly and may rebuild
 * Retrofit, while the returned Observable is composed with SchedulerUtils.ioToMain() and sends its
 * request only when subscribed. The HttpResult is passed through without inspection or caching.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.FollowResult
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.IdT
import com.jaltavel.baselibrary.bean.RoomSig
import com.jaltavel.baselibrary.bean.Spjc
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class AcceptModel : BaseModel() {

    fun followUser(heart: Follow): Observable<HttpResult<FollowResult>> {
        return RetrofitHelper.service()
            .follow(heart)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }
    fun fetchCallInfo(videoCall: VideoCall): Observable<HttpResult<RoomSig>> {
        return RetrofitHelper.service()
            .getCallInfo(videoCall)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }
    /**
     * Uses the same getcheckVideoCall endpoint and Spjc body as CallModel.checkVideoCall.
     */
    fun checkVideoCall(json : Spjc): Observable<HttpResult<CallVideoJP>> {
        return RetrofitHelper.service()
            .getcheckVideoCall(json)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }

    /**
     * 接受通话
     *
     * @param videoCall
     * @return
     */
    fun connectCall2(videoCall: VideoCall): Observable<HttpResult<IdT>> {
        return RetrofitHelper.service()
            .connectCall(videoCall)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }
}
