/*
 * Runs a login request and, on success, copies the returned account data into CacheData, local
 * storage and several singletons before reporting back. login shows the loading indicator, then
 * hands the request either to LoginRouter or to requestLogin, depending on an AppConfig2 switch.
 * requestLogin subscribes to LoginModel.login on the io scheduler and handles the result on the
 * main thread. It calls cacheLoginData before the callback's onSuccess. cacheLoginData fills the
 * caches, starts SDK and bootstrap initialisation and, unless loginType is 1, reports the login to
 * analytics.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.text.TextUtils

import app.api.CallbackAdapter

import app.bootstrap.BootstrapInit
import app.bootstrap.LoginRouter
import zyxd.ycm.live.manager.InitSdkPlat
import app.bootstrap.ThirdPartyLoginHelper

import app.util.AnalyticsTracker
import app.util.AppConfig2
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.LocalStore
import app.util.LogUtil
import app.util.UserSession

import io.reactivex.android.schedulers.AndroidSchedulers
import com.jaltavel.baselibrary.bean.LoginRequest
import com.jaltavel.baselibrary.bean.LoginResponse

import com.jaltavel.baselibrary.base.LoadingManager

import app.event.ClickEvent

import io.reactivex.schedulers.Schedulers

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.mvp.model.LoginModel
import zyxd.ycm.live.ui.view.SecondStayDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.loginAfterLogicNew

/**
 * Description 登录
 */
class LoginPresenter : BasePresenter<Any>() {

    /**
     * LoginModel is built only on the first use of model, so creating the presenter sets up no
     * model.
     */
    private val modelHolder = lazy { LoginModel() }
    private val model: LoginModel get() = modelHolder.value


    /**
     * The loading indicator is shown before the branch, so both the router path and requestLogin
     * start with it visible. requestLogin dismisses it on both outcomes.
     */
    fun login(context: Activity, json: LoginRequest, loginType: Int, callback: CallbackAdapter) {
        LogUtil.logInfo("登录返回信息,请求:$json")
        LoadingManager.getInstance().show(context)
        if (AppConfig2.useLoginRouter()) {
            LoginRouter.getInstance().login(context, json, loginType, callback)
        } else {
            this.requestLogin(context, json, loginType, callback)
        }
    }

     /**
      * Sends the request straight through LoginModel. callback gets onSuccess with the response
      * data or onFail with the server code, and a transport error becomes onFail with code -100
      * and the throwable's message appended.
      */
     fun requestLogin(
        context: Activity,
        json: LoginRequest,
        loginType: Int,
        callback: CallbackAdapter
    ) {
        // Because of these schedulers, the handlers below, which dismiss the loading UI and write
        // the caches, run on the main thread.
        val observable = model.login(json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = observable.subscribe({ httpResult ->
            LoadingManager.getInstance().dismiss()
            LogUtil.logTrace("登录返回信息123:${httpResult.data}")
            // Any nonzero code counts as failure and skips caching. For example, code 1001 goes
            // straight to onFail with the server's msg.
            if (httpResult.code != 0) {
                callback.onFail(httpResult.msg, httpResult.code, 0)
            } else {
                // Caching runs before onSuccess, so the callback already sees the new user id,
                // token and profile in CacheData.
                cacheLoginData(httpResult.data, context, loginType)
                callback.onSuccess(httpResult.data, httpResult.msg, httpResult.code, 0)
            }
        }, { throwable: Throwable ->
            LoadingManager.getInstance().dismiss()
            LogUtil.logInfo("登录返回信息失败123:")
            callback.onFail("登录异常123:" + throwable.message, -100, 0)
        })

        // Registered with BasePresenter so the subscription can be disposed together with the
        // presenter.
        addDisposable(disposable)
    }

    /**
     * Fields read with !! must be non-null in the response. A null one throws NullPointerException
     * and stops the method partway, with the caches above it already written.
     */
    fun cacheLoginData(loginResponse: LoginResponse, context: Activity, loginType: Int) {
        //统一处理登录逻辑
        //登录缓存信息
        LogUtil.logInfo("认证状态--登录authTag值：" + loginResponse.authTag + "--登录接口返回参数：" + loginResponse + "--用户登录类型= " + AppGlobals.userLoginType)
        //用户绑定手机号
        val currentLoginType = AppGlobals.userLoginType
        // The phone number is stored only for userLoginType 4 or 5 and only when c1 is non-empty.
        // Otherwise the earlier cached value stays.
        if (currentLoginType == 4 || currentLoginType == 5) {
            if (!TextUtils.isEmpty(loginResponse.c1)) {
                LogUtil.logInfo("用户登录类型= ${AppGlobals.userLoginType}--登录号码= ${loginResponse.c1}")
                CacheData.userPhoneNumber = loginResponse.c1!!
            }
        }
        CacheData.mUserId = loginResponse.a
        CacheData.mToken = loginResponse.b!!
        // The token itself never reaches the log: the message shows *** when b is non-empty and
        // nothing when it is empty.
        LogUtil.logTrace("网络请求token,login:" + if (TextUtils.isEmpty(loginResponse.b)) "" else "***")
        HomeTopIndexData.getInstance().init(null)
        UserSession.updateUserId(loginResponse.a)
        ThirdPartyLoginHelper.getInstance().notifyState("login after")
        BannerInitData.getInstance().init(BannerLocation.INIT, null)
        CacheData.mOssPath = loginResponse.j!!
        CacheData.mSig = loginResponse.c!!
        CacheData.mAvatar = loginResponse.e!!
        // mAvatar and mAvatarReview both start from the same field e.
        CacheData.mAvatarReview = loginResponse.e!!
        LogUtil.logDetail("头像--登录头像= ${loginResponse.e!!}" + "赋值= ${CacheData.mAvatar}")
        CacheData.mNick = loginResponse.d!!
        CacheData.mSex = loginResponse.f
        CacheData.mUserLv = loginResponse.h
        CacheData.mUserAvatarLv = loginResponse.i
        CacheData.verifyType = loginResponse.authTag
        CacheData.videoVerifyState = loginResponse.m
        CacheData.realNameVerifyState = loginResponse.l
        CacheData.realNameVerifyRefuse = loginResponse.n!!
        CacheData.videoVerifyRefuse = loginResponse.o!!
        CacheData.rgTime = loginResponse.rgTime
        // realName is filled from d, the same field as mNick.
        CacheData.realName = loginResponse.d!!
        DataUtil.cacheConfig(context, loginResponse) //缓存配置
        DataUtil.cacheIcon(context, loginResponse.e)
        DataUtil.cacheGender(context, loginResponse.f)
        DataUtil.cacheUserId(context, loginResponse.a)
        CommonUtil.afterLogin()
        AppUtil.recycleOnLoginPage()
        AppUtil.resetUserId()

        //客服相关
        CacheData.customerName = loginResponse.d!! //客服昵称
        // The customer fields reuse the user's own d, a, e and f values.
        CacheData.customerId = loginResponse.a //客服Id
        CacheData.customerIcon = loginResponse.e!! //客服Icon
        CacheData.customerSex = loginResponse.f //客服性别
        //认证状态
        CacheData.loginVerifyState = loginResponse.d1
        LocalStore.saveLoginVerifyState(loginResponse.d1)
        // authTag is overwritten only when e1 is positive. With an e1 of 0 or below, the earlier
        // CacheData.authTag is kept.
        if (loginResponse.e1 > 0) {
            CacheData.authTag = loginResponse.e1
        } //登录接口返回的认证标记大于0时优先使用
        CacheData.checkCheatSwitch = loginResponse.checkCheatSwitch
        LocalStore.saveTeenModel(loginResponse.teenModel)

        //留存配置信息
        if (loginResponse.keepPopupA != null) {
            // Once keepPopupA is present, both its a and b must be non-null.
            CacheData.secondStaySex = loginResponse.keepPopupA?.a!!
            CacheData.secondStaySexTip = loginResponse.keepPopupA?.b!!
        }

        if (loginResponse.keepPopupWomanB != null) {
            // Each popup block is stored as JSON from SecondStayDialog only if present. A missing
            // block leaves the earlier cached string.
            CacheData.secondStayInfo = SecondStayDialog().toJson(loginResponse.keepPopupWomanB!!)
        }
        if (loginResponse.keepPopupManB != null) {
            CacheData.secondStayInfoMan = SecondStayDialog().toJson(loginResponse.keepPopupManB!!)
        }

        // Initialisation starts only after every cache write above has finished.
        InitSdkPlat.onInitStart(context)
        BootstrapInit.start()

        // Besides the tracking, loginType 1 also skips loginAfterLogicNew below.
        if (loginType == 1) { //类型为1时不上报埋点
            return
        }
        val uploadMap = HashMap<String, Any>()
        // The reported type comes from CacheData.loginType, not from the loginType parameter.
        uploadMap["loginType"] = AnalyticsTracker.getLoginTypeName(CacheData.loginType)
        LogUtil.logTrace("认证状态--登录认证状态：--新版本--" + loginResponse.d1)
        AppUtil.loginAfterLogicNew(context, loginResponse.a, loginResponse.d1)
        // pageType carries d1, the same verify state that is saved to LocalStore above and passed
        // to loginAfterLogicNew.
        uploadMap["pageType"] = loginResponse.d1
        AnalyticsTracker.trackEventWithProperties(ClickEvent.Successfully_login, uploadMap)
    }
}
