/*
 * Wraps the app's remote calls for switch and version checks, profile pages and dynamics, contact
 * and greeting updates, quick matching, recommendations, OSS and beauty settings as RxJava
 * observables. Every method takes the same path: it gets the service from RetrofitHelper, calls
 * one endpoint with the given request object, passes the stream through SchedulerUtils.ioToMain(),
 * and hands it back. No state is kept between calls and no method subscribes, so the caller
 * subscribes and owns disposal.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.BeautyConfigBean
import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.DynamicDeleteRequest
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.NextUserList
import com.jaltavel.baselibrary.bean.OssRespond
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.bean.PerfectRespond
import com.jaltavel.baselibrary.bean.PersonInfoCompletion
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.RecommendListRequest
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.ResetAccountRequest
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.StartMatch
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.UploadUserAuthData
import com.jaltavel.baselibrary.bean.UrlRequest
import com.jaltavel.baselibrary.bean.UrlRespond
import com.jaltavel.baselibrary.bean.VersionCheck
import com.jaltavel.baselibrary.bean.VersionInfo
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

/**
 * Holds no fields, so a result never depends on earlier calls made on the same instance.
 */
class FindModel : BaseModel() {
    //检测开关得地址
    fun checkIos(request: UrlRequest): Observable<HttpResult<UrlRespond>> {
        // The service is fetched again on each call rather than kept in a field. The request
        // object is passed straight through without checks here, so any validation has to happen
        // before this method.
        val observable = RetrofitHelper.service().getCheckIos(request)
            .compose(SchedulerUtils.ioToMain())
        // This method neither subscribes nor catches anything, so errors from the request reach
        // the subscriber and are not handled in this class.
        return observable
    }

    //版本检查
    fun checkVersion(versionCheck: VersionCheck): Observable<HttpResult<VersionInfo>> {
        val observable = RetrofitHelper.service().versionCheck(versionCheck)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //个人信息完整度
    fun getPersonaInfoProgress(request: PersonaInfoProgressRequest): Observable<HttpResult<PersonInfoCompletion>> {
        val observable = RetrofitHelper.service().getPersonaInfoProgress(request)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //发送任务结果
    fun sendTaskResult2(request: TaskInfoRequest): Observable<HttpResult<TaskInfoResponds>> {
        val observable = RetrofitHelper.service().sendTaskResult(request)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //获取oss配置
    fun fetchOssConfig(json: Test): Observable<HttpResult<OssRespond>> {
        // Test is also the request type for fetchQuickMatchConfig, cancelQuickMatch2 and
        // fetchNextUserList.
        val observable = RetrofitHelper.service().getOssCfg(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //认证后上报
    fun uploadUserAuthData2(request: UploadUserAuthData): Observable<HttpResult<RefreshHello2>> {
        val observable = RetrofitHelper.service().uploadUserAuthData(request)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //动态删除
    fun deleteDynamic2(requestInfo: DynamicDeleteRequest): Observable<HttpResult<Any>> {
        // The result type is HttpResult<Any>, so callers get no typed payload. The same holds for
        // requestAccountReset, updateSayHello3 and setContactDetails2.
        val observable = RetrofitHelper.service().deleteDynamic(requestInfo)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //上报个人信息完善情况
    fun uploadBaseInfo(perfect: Perfect): Observable<HttpResult<PerfectRespond>> {
        // Sends a Perfect object, the same type that PerfectInfoModel.uploadPerfectInfo sends
        // through prefectUserInfo. The two differ in endpoint and in result type: PerfectRespond
        // here, Any there.
        val observable = RetrofitHelper.service().uploadUserBaseInfo(perfect)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //申请重置账号
    fun requestAccountReset(request: ResetAccountRequest): Observable<HttpResult<Any>> {
        val observable = RetrofitHelper.service().requestReset(request)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //更新打招呼信息
    fun updateSayHello3(request: SayHelloInfo): Observable<HttpResult<Any>> {
        val observable = RetrofitHelper.service().updateSayHello(request)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //修改个人联系信息
    fun setContactDetails2(request: ChangeContactData): Observable<HttpResult<Any>> {
        val observable = RetrofitHelper.service().setContactDetails(request)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //个人主页
    fun fetchPersonaHome(request: PersonaRequest): Observable<HttpResult<PersonaRespond>> {
        val observable = RetrofitHelper.service().getPersonaHome(request)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //个人动态列表
    fun requestPersonaDynamics(requestInfo: PersonaDynamicRequest): Observable<HttpResult<PersonaDynamicRespondList>> {
        // requestPersonaDynamics and requestMineDynamics use different endpoints and request
        // types, but both yield PersonaDynamicRespondList, so one list handler can serve either.
        val observable = RetrofitHelper.service().requestPersonaDynamic(requestInfo)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //自己动态列表
    fun requestMineDynamics(requestInfo: DynamicMineRequest): Observable<HttpResult<PersonaDynamicRespondList>> {
        val observable = RetrofitHelper.service().requestDynamicMine(requestInfo)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //快速匹配配置
    fun fetchQuickMatchConfig(json: Test): Observable<HttpResult<QuickMatchCfg>> {
        val observable = RetrofitHelper.service().getQuickMatchCfg(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //取消快速匹配
    fun cancelQuickMatch2(json: Test): Observable<RefreshHello> {
        // Unlike most methods here, the result is a bare RefreshHello rather than an HttpResult.
        // MatchModel.cancelQuickMatch3 makes this same service call.
        val observable = RetrofitHelper.service().cancelQuickMatch(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //开始快速匹配
    fun startQuickMatch2(json: StartMatchRequest): Observable<HttpResult<StartMatch>> {
        // MatchModel.startQuickMatch3 makes the identical startQuickMatch call, so a change to one
        // path may need to be mirrored in the other.
        val observable = RetrofitHelper.service().startQuickMatch(json)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //获取美颜配置
    fun getBeautyConfig(): Observable<HttpResult<BeautyConfigBean>> {
        // This is the only method in the class that takes no argument, so the call is built from
        // the service alone.
        val observable = RetrofitHelper.service().beautyConfig()
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //拉取推荐列表
    fun fetchRecommendList(videoCall: RecommendListRequest): Observable<RefreshHello> {
        // Backed by the service's getwechatTakeout call. Like cancelQuickMatch2, it returns a bare
        // RefreshHello with no HttpResult wrapper.
        val observable = RetrofitHelper.service().getwechatTakeout(videoCall)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //拉取下一批用户列表
    fun fetchNextUserList(location: Test): Observable<HttpResult<NextUserList>> {
        val observable = RetrofitHelper.service().getNextUserList(location)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }
}
