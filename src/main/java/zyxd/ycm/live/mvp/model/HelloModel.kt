/*
 * Wraps the greeting-content requests as observables: suggested lines, adding, editing and
 * deleting one's own entries, voice-sign upload and quick accost. Each method gets the service
 * from RetrofitHelper, calls one endpoint with the caller's request, applies
 * SchedulerUtils.ioToMain() and returns the stream without subscribing, so the caller controls
 * when it runs and disposes of it.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.AddHelloContentRequest
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.EditHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.HelloData
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class HelloModel : BaseModel() {
    //打招呼内容推荐列表
    fun fetchHelloContentAdvice(json: HelloContentAdviceListRequest): Observable<HttpResult<HelloContentAdviceList>> {
        val observable = RetrofitHelper.service().getHelloContentAdviceList(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //添加打招呼内容
    fun addHelloContent(json: AddHelloContentRequest): Observable<HttpResult<Any>> {
        // Add, delete and edit all return HttpResult<Any>, so none of them hands back the updated
        // list. fetchMyHelloContents is the call that yields a HelloContentList.
        val observable = RetrofitHelper.service().getaddHelloContent(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //删除打招呼
    fun deleteHelloContent(json: DelHelloContentRequest): Observable<HttpResult<Any>> {
        val observable = RetrofitHelper.service().getdelHelloContent(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //编辑打招呼
    fun editHelloContent(json: EditHelloContentRequest): Observable<HttpResult<Any>> {
        val observable = RetrofitHelper.service().geteditHelloContent(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //拉取自己的打招呼列表
    fun fetchMyHelloContents(json: RequestUserInfo): Observable<HttpResult<HelloContentList>> {
        val observable = RetrofitHelper.service().getmyHelloContentList(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //上报语音签名
    fun uploadVoiceSign(json: DelHelloContentRequest): Observable<HttpResult<RefreshHello2>> {
        // Takes the same DelHelloContentRequest type that deleteHelloContent uses, but calls a
        // different endpoint and yields RefreshHello2 instead of Any.
        val observable = RetrofitHelper.service().getuploadVoiceSign(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //极速搭讪
    fun quickAccostToUser(json: QuickAccostToUserRequest): Observable<HttpResult<HelloData>> {
        // Returns HelloData inside the HttpResult wrapper. No other method in this class uses the
        // QuickAccostToUserRequest type.
        val observable = RetrofitHelper.service().getquickAccostToUser(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }
}
