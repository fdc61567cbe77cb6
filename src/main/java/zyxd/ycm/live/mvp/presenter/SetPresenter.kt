/*
 * Loads the user's setting info and updates the greeting text, reporting to a BaseView2. Each call
 * shows the loading overlay on the top activity, logs its input, applies RetryWithDelay and
 * registers the subscription with addDisposable. Server failures and thrown errors both end in
 * showError, the latter with codes 0 and 0. The two calls differ in where success goes:
 * loadSettingInfo hands the SettingInfo to the view, while updateSayHello answers through the
 * CallbackInt given by the caller.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import app.refresh.BaseView2
import app.util.AppContext
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.SettingInfo
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.base.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.model.SetModel

class SetPresenter : BasePresenter<BaseView2>() {
    private val model: SetModel by lazy { SetModel() }

    //设置信息
    fun loadSettingInfo(user: User) {
        LoadingManager.getInstance().show(AppContext.getTopActivity())
        Log.i("getSettingInfo", user.toString())
        addDisposable(model.getSettingInfo2(user)
                .retryWhen(RetryWithDelay())
                .subscribe({ baseBean: HttpResult<SettingInfo> ->
                    view?.apply {
                        Log.i("getSettingInfo", baseBean.toString())
                        if (baseBean.code != 0) {
                            showError(baseBean.code, baseBean.msgCode, baseBean.msg)
                        } else {
                            getSettingInfoSuccess(baseBean.data)
                        }
                        LoadingManager.getInstance().dismiss()
                    }

                }, {t: Throwable ->
                    view?.apply {
                        LoadingManager.getInstance().dismiss()
                        showError(0, 0, "" + t.message);
                    }

                }))
    }

    //打招呼语
    fun updateSayHello(user: SayHelloInfo, callbackInt: CallbackInt) {
        LoadingManager.getInstance().show(AppContext.getTopActivity())
        Log.i("getupdateSayHello", user.toString())
        addDisposable(model.updateSayHello4(user)
                .retryWhen(RetryWithDelay())
                .subscribe({ baseBean: HttpResult<Any> ->
                    view?.apply {
                        Log.i("getupdateSayHello", baseBean.toString())
                        if (baseBean.code != 0) {
                            showError(baseBean.code, baseBean.msgCode, baseBean.msg)
                        } else {
                            // 0 is the only value this method ever passes to onBack.
                            callbackInt.onBack(0);
                        }
                        LoadingManager.getInstance().dismiss()
                    }

                }, { t: Throwable ->
                    view?.apply {
                        LoadingManager.getInstance().dismiss()
                        showError(0, 0, "" + t.message)
                    }

                }))
    }

}
