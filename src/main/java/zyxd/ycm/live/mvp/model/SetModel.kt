/*
 * Wraps fetching settings and updating the say-hello setting. Both pass their bean straight to
 * RetrofitHelper.service() and return the Observable with SchedulerUtils.ioToMain() composed on.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.SettingInfo
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.bean.User

class SetModel : BaseModel() {

    fun getSettingInfo2(user: User): Observable<HttpResult<SettingInfo>> {
        return RetrofitHelper.service().getSettingInfo(user).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Despite the parameter name, the argument is a SayHelloInfo bean, and the payload is typed
     * Any.
     */
    fun updateSayHello4(user: SayHelloInfo): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().updateSayHello(user).compose(SchedulerUtils.ioToMain())
    }

}
