/*
 * Wraps two requests, the banner list and liking a dynamic, as observables. Each is built from the
 * RetrofitHelper service, passed through SchedulerUtils.ioToMain() and returned unsubscribed,
 * leaving the caller to run and dispose of it.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.BannerRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.LikeDynamicRequest
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class HomeModel : BaseModel() {
    //获取横幅列表
    fun fetchBannerList(location: BannerRequest): Observable<HttpResult<BannerList>> {
        val observable = RetrofitHelper.service().getBannerList(location)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //动态点赞
    fun likeDynamic(versionCheck: LikeDynamicRequest): Observable<HttpResult<RefreshHello2>> {
        // The result is RefreshHello2, the same type that uploadUserAuthData2 and uploadVoiceSign
        // return in the other models.
        val observable = RetrofitHelper.service().getlikeDynamic(versionCheck)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }
}
