/*
 * Wraps the report-user and feedback-list service calls as Observables with
 * SchedulerUtils.ioToMain() composed on, and the caller subscribes.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.Report
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class ReportModel : BaseModel() {

    fun reportUser2(json: Report):Observable<HttpResult<Any>> {
        return RetrofitHelper.service().reportUser(json).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes no request bean, and the result carries a list of strings.
     */
    fun getFeedBackList(): Observable<HttpResult<List<String>>> {
        return RetrofitHelper.service().feedBackList().compose(SchedulerUtils.ioToMain())
    }

}
