/*
 * Forwards a User bean to the service's getVideoInfo call and returns the VideoConfigInfo-typed
 * Observable with SchedulerUtils.ioToMain() composed on, and the caller subscribes.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.VideoConfigInfo
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.bean.User

class VisualModel : BaseModel() {

    fun getVideoInfo2(user: User): Observable<HttpResult<VideoConfigInfo>> {
        return RetrofitHelper.service().getVideoInfo(user).compose(SchedulerUtils.ioToMain())
    }

}
