/*
 * Sends two phone-verification requests, account binding and code sending, and reports each
 * outcome to an ApproveCallback rather than to the RegisterView. Both methods show the loading
 * overlay on the top activity, apply RetryWithDelay and pass the subscription to addDisposable.
 * Outcomes are handled only while view is non-null. setApproveCallback must run first, because a
 * null callback lets every result pass unreported.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import app.refresh.RegisterView
import app.util.AppContext
import com.jaltavel.baselibrary.bean.BindAccount
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.base.LoadingManager
import app.callback.ApproveCallback
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.model.RegisterModel

class RegisterPresenter : BasePresenter<RegisterView>() {
    private val model: RegisterModel by lazy { RegisterModel() }
    /**
     * Stays null until setApproveCallback is called, and every use reads it with ?., so results
     * that arrive before then are dropped.
     */
    private var callback: ApproveCallback? = null

    fun bindAccount(bindAccount: BindAccount) {
        LoadingManager.getInstance().show(AppContext.getTopActivity())
        Log.i("bindAccount", bindAccount.toString())
        addDisposable(model.bindAccount2(bindAccount)
                .retryWhen(RetryWithDelay())
                .subscribe({ baseBean: HttpResult<Any> ->
                    if (view != null) {
                        Log.i("bindAccount", baseBean.toString())
                        // A non-zero code is a server-side failure and is passed on unchanged,
                        // while a zero code reports success with the tag 2.
                        if (baseBean.code != 0) {
                            callback?.onFail(baseBean.code, baseBean.msg)
                        } else {
                            //绑定成功 2
                            callback?.onSuccess(2, baseBean.msg)
                        }
                        LoadingManager.getInstance().dismiss()
                    }
                }, { t: Throwable? ->
                    if (view != null) {
                        LoadingManager.getInstance().dismiss()
                        // Errors that reach this handler report code -1 with a fixed message
                        // instead of the throwable's text.
                        callback?.onFail(-1, "电话号码认证未知错误异常")
                    }
                }))
    }

    fun sendCode(user: Code) {
        LoadingManager.getInstance().show(AppContext.getTopActivity())
        addDisposable(model.getTelCode2(user)
                .retryWhen(RetryWithDelay())
                .subscribe({ baseBean: HttpResult<Any> ->
                    if (view != null) {

                        LoadingManager.getInstance().dismiss()

                        // Unlike bindAccount, both outcomes here use 1, so the callback tells
                        // success from failure by which method is called, not by the number.
                        if (baseBean.code != 0) {
                            callback?.onFail(1, baseBean.msg)
                        } else {
                            //发送验证码成功 1
                            callback?.onSuccess(1, baseBean.msg)
                        }
                    }

                }, { t: Throwable? ->
                    if (view != null) {
                        LoadingManager.getInstance().dismiss()
                        callback?.onFail(1, "获取验证码未知错误异常")
                    }

                })
        )
    }

    fun setApproveCallback(callback: ApproveCallback) {
        this.callback = callback
    }

}
