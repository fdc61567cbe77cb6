/*
 * Wraps three service calls, for call records, visitors and guard records. Each method passes its
 * request bean to RetrofitHelper.service() and returns the resulting Observable with
 * SchedulerUtils.ioToMain() composed on. Subscribing and disposing are left to the caller.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.GuardRequest
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.VisiterList
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class RankModel : BaseModel(){

    fun getCallRecordList2(homeFollow: HomeFollow): Observable<HttpResult<CallRecordList>> {
        return RetrofitHelper.service().getCallRecordList(homeFollow).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes the same HomeFollow bean type as getCallRecordList2, so both lists are requested with
     * one request shape.
     */
    fun getVisiterList(userInfoRequest: HomeFollow): Observable<HttpResult<VisiterList>> {
        return RetrofitHelper.service().getvisiterList(userInfoRequest).compose(SchedulerUtils.ioToMain())
    }

    fun requestGuard2(request: GuardRequest): Observable<HttpResult<GuardRecordList>> {
        return RetrofitHelper.service().requestGuard(request).compose(SchedulerUtils.ioToMain())
    }

}
