/*
 * Drives the greeting-content screens: each public method takes a request bean, calls the matching
 * HelloModel operation and reports the outcome to the attached SoundSignView. Every call follows
 * one pipeline. The model's stream is resubscribed through RetryWithDelay on errors. A result with
 * code 0 goes to a method-specific success callback, any other code goes to showError2, and a
 * stream error goes to showError. Each subscription is handed to addDisposable. The view is read
 * when the result arrives, so nothing is shown if it is null then.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import app.bootstrap.VipHideDialog
import app.refresh.SoundSignView
import app.util.AppContext
import app.util.LogUtil
import app.util.ToastUtil
import com.jaltavel.baselibrary.bean.AddHelloContentRequest
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.EditHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.HelloModel

/**
 *<br></br> describe：撩撩内容与搭讪请求
 */
class HelloPresenter : BasePresenter2<SoundSignView>() {

    /**
     * Created on first use, then reused by every request this presenter instance makes.
     */
    private val model: HelloModel by lazy { HelloModel() }

    //获取我的撩撩内容
    fun getMyHelloContentList(json: RequestUserInfo) {
        val disposable = model.fetchMyHelloContents(json)
                .retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    view?.run {
                        LogUtil.logWithTag("myHelloContentList",result.toString())
                        // Code 0 is the only success value: for example, code 0 sends result.data
                        // to getmyHelloContentListSuccess, while code 1 sends (1, msg) to
                        // showError2 and nothing else happens.
                        if (result.code != 0) {
                            showError2(result.code, result.msg)
                        } else {
                            getmyHelloContentListSuccess(result.data)
                        }
                    }
                }, {
                    // Reached only when the stream fails after retryWhen stops resubscribing; both
                    // numeric codes are sent as 0 and only the exception message text reaches the
                    // view.
                    view?.showError(0, 0, "" + it.message)
                })
        // Hands the subscription to the base presenter; this class keeps no other reference to it.
        addDisposable(disposable)
    }

    //获取我的搭讪建议内容List
    fun getHelloContentAdviceList(json: HelloContentAdviceListRequest) {
        val disposable = model.fetchHelloContentAdvice(json)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    // Logged under the same tag as getMyHelloContentList, so responses from both
                    // list calls appear together in the log.
                    LogUtil.logWithTag("myHelloContentList",result.toString())
                    if (result.code != 0) {
                        showError2(result.code, result.msg)
                    } else {
                        getHelloContentAdviceListSuccess(result.data)
                    }
                }
            }, {
                view?.showError(0, 0, "" + it.message)
            })
        addDisposable(disposable)
    }

    //添加我的撩撩内容
    fun addHelloContent(json: AddHelloContentRequest) {
        val disposable = model.addHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    LogUtil.logWithTag("addMyHelloContent",result.toString())
                    if (result.code != 0) {
                        showError2(result.code, result.msg)
                    } else {
                        // Add, delete and edit all end in this same view callback, so the view
                        // cannot tell which of the three succeeded; the server's message is then
                        // shown as a toast.
                        getaddHelloContentSuccess()
                        ToastUtil.show(result.msg.toString())
                    }
                }
            }, {
                view?.showError(0, 0, "" + it.message)
            })
        addDisposable(disposable)
    }

    //删除我的撩撩内容
    fun delHelloContent(json: DelHelloContentRequest) {
        val disposable = model.deleteHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    LogUtil.logWithTag("delMyHelloContent",result.toString())
                    if (result.code != 0) {
                        showError2(result.code, result.msg)
                    } else {
                        getaddHelloContentSuccess()
                        ToastUtil.show(result.msg.toString())
                    }
                }
            }, {
                view?.showError(0, 0, "" + it.message)
            })
        addDisposable(disposable)
    }

    //修改我的撩撩内容
    fun editHelloContent(json: EditHelloContentRequest) {
        // The request is logged before sending so it can be matched with the response logged later
        // under the same tag.
        LogUtil.logWithTag("editMyHelloContent",json.toString())
        val disposable = model.editHelloContent(json)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    LogUtil.logWithTag("editMyHelloContent",result.toString())
                    if (result.code != 0) {
                        showError2(result.code, result.msg)
                    } else {
                        getaddHelloContentSuccess()
                        ToastUtil.show(result.msg.toString())
                    }
                }
            }, {
                view?.showError(0, 0, "" + it.message)
            })
        addDisposable(disposable)
    }

    //快捷回复或搭讪接口
    fun quickAccostToUser(userInfo: QuickAccostToUserRequest) {
        LogUtil.logRequest("搭讪或快捷回复请求参数--$userInfo")
        val disposable = model.quickAccostToUser(userInfo)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    LogUtil.logWithTag("getquickAccostToUser",result.toString())
                    if (result.code != 0) {
                        showError2(result.code, result.msg)
                    } else {
                        getquickAccostToUserSuccess()
                        // The dialog appears only when data is non-null and its a field is
                        // non-empty; that text and the application context are passed to
                        // showCancelHideDialog, after the success callback has already run.
                        if (result.data!= null && !TextUtils.isEmpty(result.data.a)){
                            VipHideDialog().showCancelHideDialog(AppContext.get(), result.data.a)
                        }
                    }
                }
            }, {
                view?.showError(0, 0, "" + it.message)
            })
        addDisposable(disposable)
    }

    //上传语音签名
    fun uploadVoiceSign(json: DelHelloContentRequest) {
        val disposable = model.uploadVoiceSign(json)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    LogUtil.logResult("任务奖励--语音签名= $result")
                    if (result.code != 0) {
                        showError2(result.code, result.msg)
                    } else {
                        // Unlike add, delete and edit, this success passes result.data to the view
                        // and shows no toast.
                        getuploadVoiceSignSuccess(result.data)
                    }
                }
            }, {
                view?.showError(0, 0, "" + it.message)
            })
        addDisposable(disposable)
    }


}
