/*
 * Exposes two service calls, requesting a phone code and binding an account. Each is returned as
 * an Observable with SchedulerUtils.ioToMain() composed on and is not subscribed here.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.BindAccount
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.bean.Code

class RegisterModel : BaseModel(){

    /**
     * The response payload is typed Any, so callers can rely only on the HttpResult envelope.
     */
    fun getTelCode2(json: Code): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().getTelCode(json).compose(SchedulerUtils.ioToMain())
    }

    fun bindAccount2(bindAccount: BindAccount): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().bindAccount(bindAccount).compose(SchedulerUtils.ioToMain())
    }
}
