/*
 * Exposes login as one observable: the LoginRequest goes to the service's newlogin call, the
 * stream passes through SchedulerUtils.ioToMain(), and the caller subscribes to receive the
 * LoginResponse inside an HttpResult.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.LoginRequest
import com.jaltavel.baselibrary.bean.LoginResponse
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class LoginModel : BaseModel() {

    fun login(json: LoginRequest): Observable<HttpResult<LoginResponse>> {
        val observable = RetrofitHelper.service().newlogin(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

}
