/*
 * Sends two verification requests, anchor approval and real-name verification, each through the
 * current RetrofitHelper.service() and composed with SchedulerUtils.ioToMain(). Both return
 * HttpResult<Any>, so callers get no typed payload.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class ApproveModel : BaseModel(){
    fun approveAnchor(json : AnchorApprove): Observable<HttpResult<Any>> {
        return RetrofitHelper.service()
            .anchorApprove(json)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }

    fun verifyRealName(json: RealNameVerifyRequest): Observable<HttpResult<Any>> {
        return RetrofitHelper.service()
            .realNameVerify(json)
            .compose(SchedulerUtils.ioToMain())
    }
}
