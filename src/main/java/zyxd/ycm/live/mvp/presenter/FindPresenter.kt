/*
 * Sends discover, matching, profile, dynamics and account requests through one FindModel and
 * subscribes to each returned stream. It reports the outcome either to a callback the caller
 * supplies or, for the next-user list only, to the attached FindView. Every subscriber follows the
 * same rule: a result whose code is 0 goes to onSuccess, any other code goes to onFail, and a
 * stream error goes to onFail with a local message and a fixed code. Several methods first pass
 * non-zero codes to SettingUtil.dealWithError. Most streams are wrapped in
 * retryWhen(RetryWithDelay()), and every Disposable is handed to addDisposable from BasePresenter.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.util.Log
import com.jaltavel.baselibrary.utils.http.RequestBack
import app.refresh.FindView
import app.util.AppContext
import app.util.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jaltavel.baselibrary.bean.DynamicDeleteRequest
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.RecommendListRequest
import com.jaltavel.baselibrary.bean.ResetAccountRequest
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.UrlRequest
import com.jaltavel.baselibrary.bean.VersionCheck
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.base.LoadingManager
import app.callback.RequestCallback2
import io.reactivex.schedulers.Schedulers
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FindModel
import zyxd.ycm.live.utils.SettingUtil

class FindPresenter : BasePresenter<FindView?>() {
    /**
     * Built on the first getModel() call and reused afterwards, so every request here goes through
     * one FindModel instance. Kotlin's default lazy is synchronized, so concurrent first calls
     * still build only one.
     */
    private val modelLazy = lazy { FindModel() }

    /**
     * 发送任务结果
     */
    fun sendTaskResult(context: Activity, request: TaskInfoRequest, callback: RequestCallback2) {
        LogUtil.debug("开始发送任务结果：$request")
        // retryWhen(RetryWithDelay()) gets each upstream error first. The error lambda below runs
        // only if the retry stream itself emits an error.
        val disposable = getModel().sendTaskResult2(request).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.debug("发送任务结果:" + result.code + "结果= " + result)
                if (result.code != 0) {
                    // A non-zero code goes to dealWithError with the calling Activity and then to
                    // the callback. For example, code 3 gives dealWithError(3, context, msg)
                    // followed by onFail(msg, 3, 0).
                    SettingUtil.dealWithError(result.code!!, context, result.msg!!)
                    callback.onFail(result.msg, result.code, 0)
                } else {
                    // Only the payload result.data is forwarded, not the wrapper.
                    callback.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, {
                // Stream errors use the fixed code -1, and the exception message is not passed on.
                callback.onFail("发送任务未知错误", -1, 0)
            })
        addDisposable(disposable)
    }

    /**
     * 获取推荐列表
     */
    fun getRecommendList(
        context: Activity,
        refreshHello: RecommendListRequest,
        callback: RequestCallback2
    ) {
        // Unlike most methods here, success forwards the whole response object hello rather than
        // hello.data, so the callback receives code and msg together with the payload.
        val disposable = getModel().fetchRecommendList(refreshHello).retryWhen(RetryWithDelay())
            .subscribe({ hello ->
                if (hello.code != 0) {
                    SettingUtil.dealWithError(hello.code!!, context, hello.msg!!)
                    callback.onFail(hello.msg, hello.code, 0)
                } else {
                    callback.onSuccess(hello, hello.msg, hello.code, 0)
                }
            }, {
            // Stream errors report code 0, with the exception message appended to a fixed prefix.
            callback.onFail("getTakeOut error:" + it.message, 0, 0) })
        addDisposable(disposable)
    }

    fun deleteDynamic(info: DynamicDeleteRequest, back: RequestBack) {
        // No dealWithError step here: a non-zero code goes straight to back.onFail.
        val disposable = getModel().deleteDynamic2(info).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.debug("删除动态信息结果:$result")
                if (result.code != 0) {
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { e ->
                LogUtil.debug("上传位置信息失败:" + e.message)
                back.onFail("上传位置信息失败：" + e.message, 0, 0)
            })
        addDisposable(disposable)
    }

    /**
     * 获取前缀链接信息
     */
    fun getUrlPrefix(info: UrlRequest, back: RequestBack) {
        LogUtil.debug("获取前缀链接请求信息:$info")
        // This stream is not wrapped in retryWhen, so the first error reaches the error lambda
        // directly. No schedulers are set here either, so callback threads depend on what the
        // model returns.
        val disposable = getModel().checkIos(info)
            .subscribe({ result ->
                LogUtil.info("获取前缀链接结果信息:$result")
                if (result.code != 0) {
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { e ->
                LogUtil.debug("获取前缀链接信息异常:" + e.message)
                back.onFail("获取前缀链接信息异常：" + e.message, 0, 0)
            })
        addDisposable(disposable)
    }

    /**
     * Reading modelLazy.value constructs FindModel only on the first call and returns the same
     * instance after that.
     */
    private fun getModel(): FindModel =
        modelLazy.value

    /**
     * 获取Oss配置信息
     */
    fun getOssInfo(info: Test, back: RequestBack) {
        // Same pattern as getUrlPrefix, with retry added; a non-zero code goes to onFail without
        // dealWithError.
        val disposable = getModel().fetchOssConfig(info).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.debug("获取Oss信息结果:$result")
                if (result.code != 0) {
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { e ->
                LogUtil.debug(":" + e.message)
                back.onFail("获取Oss信息异常：" + e.message, 0, 0)
            })
        addDisposable(disposable)
    }


    /**
     * 取消速配
     */
    fun getSpeedMatchConfig(json: Test, back: RequestBack) {
        // Sends cancelQuickMatch2 with subscribeOn(Schedulers.io()) and observeOn(main thread) set
        // here, so both lambdas run on the Android main thread. There is no retry.
        val disposable = getModel().cancelQuickMatch2(json).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ hello ->
                if (hello.code == 0) {
                    // Success reports an empty string as data and a literal 0 as code instead of
                    // the response payload.
                    back.onSuccess("", hello.msg ,0, 0)
                } else {
                    back.onFail(hello.msg, hello.code, 0)
                }
            }, { e ->
                back.onFail("取消速配异常：" + e?.message, 0, 0)
        })
        addDisposable(disposable)
    }

    fun getNextUserList(text: Test) {
        // The loading indicator is shown on the activity returned by AppContext.getActivity()
        // before the request is made, and it is dismissed inside the subscriber lambdas.
        LoadingManager.getInstance().show(AppContext.getActivity())
        Log.i("getNextUserList", text.toString())
        val disposable = getModel().fetchNextUserList(text).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                val view = getView()
                if (null != view) {
                    Log.i("getNextUserList", result.toString())
                    if (result.code != 0) {
                        // Failure is shown through the view with code, msgCode and msg, rather
                        // than through a callback.
                        view.showError(result.code, result.msgCode, result.msg)
                    } else {
                        view.getNextUserListSuccess(result.data)
                    }
                    LoadingManager.getInstance().dismiss()
                }
            }, { e ->
                val view: FindView? = getView()
                if (null != view) {
                    LoadingManager.getInstance().dismiss()
                    // Errors are shown with code and msgCode set to 0. Because of the "" +
                    // concatenation, a null exception message becomes the text "null".
                    view.showError(0, 0, "" + e.message)
                }
        })
        addDisposable(disposable)
    }

    /**
     * 获取适配信息
     */
    fun getMatchConfig(info: Test, back: RequestBack) {
        val disposable = getModel().fetchQuickMatchConfig(info).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.debug("获取适配信息结果:$result")
                if (result.code != 0) {
                    // No Activity is passed in, so error handling uses AppContext.getActivity(),
                    // and msg is passed without the !! used in other methods.
                    SettingUtil.dealWithError(result.code!!, AppContext.getActivity(), result.msg)
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { e ->
                LogUtil.debug(":" + e.message)
                back.onFail("获取适配信息异常：" + e.message, 0, 0)
            })
        addDisposable(disposable)
    }


    /**
     * 获取动态列表
     */
    fun getMineDynamicList(info: DynamicMineRequest, back: RequestBack) {
        // Same flow as getPersonaDynamicList, but against requestMineDynamics with a
        // DynamicMineRequest.
        val disposable = getModel().requestMineDynamics(info).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.debug("获取动态列表:" + result.data)
                if (result.code != 0) {
                    // dealWithError runs before onFail, so any handling it does happens before the
                    // caller sees the failure.
                    SettingUtil.dealWithError(result.code!!, AppContext.getActivity(), result.msg!!)
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { e ->
                LogUtil.debug("上传位置信息失败:" + e.message)
                back.onFail("上传位置信息失败：" + e.message, 0, 0)
            })
        addDisposable(disposable)
    }

    /**
     * 获取动态列表
     */
    fun getPersonaDynamicList(info: PersonaDynamicRequest, back: RequestBack) {
        LogUtil.debug("获取动态列表233:$info")
        // Non-zero codes go through dealWithError with AppContext.getActivity() and are then
        // reported with the server code.
        val disposable = getModel().requestPersonaDynamics(info).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.debug("获取动态列表233:" + result.data)
                if (result.code != 0) {
                    SettingUtil.dealWithError(result.code!!, AppContext.getActivity(), result.msg!!)
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { e ->
                LogUtil.debug("上传位置信息失败:" + e.message)
                back.onFail("上传位置信息失败：" + e.message, 0, 0)
            })
        addDisposable(disposable)
    }

    /**
     * 美颜配置
     */
    fun getBeautyConfig(context: Activity, back: RequestBack) {
        // getBeautyConfig sends no request body. The Activity argument is used only for
        // dealWithError on a non-zero code.
        val disposable = getModel().getBeautyConfig().retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.debug("美颜配置:" + result.data)
                if (result.code != 0) {
                    SettingUtil.dealWithError(result.code!!, context, result.msg)
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { e ->
                LogUtil.debug("美颜配置:" + e.message);
                back.onFail("美颜配置：" + e.message, 0, 0)
            })
        addDisposable(disposable)
    }

    /**
     * 开始速配
     */
    fun startMatch(json: StartMatchRequest, back: RequestBack) {
        // As in getSpeedMatchConfig, the schedulers are set here (io for the request, main thread
        // for results) and there is no retry.
        val disposable =
            getModel().startQuickMatch2(json).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.code == 0) {
                        // Success forwards result.data but reports a literal 0 as code.
                        back.onSuccess(result.data, result.msg, 0, 0)
                    } else {
                        // This dealWithError overload also takes msgCode and is given result.code
                        // without !!, unlike the other calls in this file.
                        SettingUtil.dealWithError(result.code, result.msgCode, AppContext.getActivity(),result.msg)
                        back.onFail(result.msg, result.code, 0)
                    }
                }, { e ->
                    back.onFail("速配异常：" + e?.message, 0, 0)  })
        addDisposable(disposable)
    }


    /**
     * 获取个人主页
     */
    fun getPersona(info: PersonaRequest, back: RequestBack) {
        LogUtil.debug("获取个人主页请求信息:$info")
        val disposable =
            getModel().fetchPersonaHome(info).retryWhen(RetryWithDelay()).subscribe({ result ->
                LogUtil.debug("获取个人主页:$result")
                if (result.code != 0) {
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { e ->
                LogUtil.debug("获取个人主页信息异常:" + e.message)
                back.onFail("获取个人主页信息异常：" + e.message, 0, 0)  })
        addDisposable(disposable)
    }

    fun getPersonaProgress(info: PersonaInfoProgressRequest, back: RequestBack) {
        LogUtil.debug("获取个人主页完成度信息:" + info)
        // Retry applies, but there is no dealWithError step and no result logging. Errors report
        // code 0.
        val disposable = getModel().getPersonaInfoProgress(info).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                if (result.code != 0) {
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { e ->
                back.onFail("获取个人主页完成度信息异常：" + e.message, 0, 0) })
        addDisposable(disposable)
    }

    /**
     * 自动打招呼
     */
    fun sayHello(request: SayHelloInfo, back: RequestBack) {
        LogUtil.debug("自动打招呼:$request")
        // The request goes to updateSayHello3. A non-zero code is passed to dealWithError with
        // AppContext.getActivity() before onFail.
        val disposable = getModel().updateSayHello3(request).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.debug("自动打招呼:$result")
                if (result.code != 0) {
                    SettingUtil.dealWithError(result.code!!, AppContext.getActivity(), result.msg!!)
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { e -> LogUtil.debug("版本校验失败:" + e.message); back.onFail("版本校验失败：" + e.message, 0, 0) })
        addDisposable(disposable)
    }

    /**
     * 检查版本
     */
    fun checkVersion(context: Activity, versionCheck: VersionCheck, back: RequestBack) {

        // Uses the caller's Activity for dealWithError, as sendTaskResult does, rather than
        // AppContext.getActivity().
        val disposable = getModel().checkVersion(versionCheck).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                LogUtil.debug("版本校验:" + result.data)
                if (result.code != 0) {
                    SettingUtil.dealWithError(result.code!!, context, result.msg!!)
                    back.onFail(result.msg, result.code, 0)
                } else {
                    back.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, { e -> LogUtil.debug("版本校验失败:" + e.message);back.onFail("版本校验失败：" + e.message, 0, 0) })
        addDisposable(disposable)
    }

    /**
     * 上传用户资料
     */
    fun uploadUserInfo(perfect: Perfect, callback: RequestBack) {
        LogUtil.info("开始上传用户信息")
        val disposable =
            getModel().uploadBaseInfo(perfect).retryWhen(RetryWithDelay()).subscribe({ result ->
                if (result.code != 0) {
                    callback.onFail(result.msg, result.code, 0)
                } else {
                    callback.onSuccess(result.data, result.msg, result.code, 0)
                }
            }, {
                // Stream errors here use code -100, unlike the -1 used by sendTaskResult and
                // cancelAccount, so callers can tell which method failed.
                callback.onFail("上传用户信息异常：" + it.message, -100, 0)
            })
        addDisposable(disposable)
    }
    /**
     * 账号注销
     */
    fun cancelAccount(request: ResetAccountRequest, callback: RequestCallback2) {
        LogUtil.debug("开始注销：" + request)
        val disposable =
            getModel().requestAccountReset(request).retryWhen(RetryWithDelay()).subscribe({ result ->
                LogUtil.debug("注销返回结果:" + result.code)
                if (result.code != 0) {
                    // Every callback from this method carries 6 as its last argument where the
                    // other methods pass 0. For example, server code 2 becomes onFail(msg, 2, 6).
                    callback.onFail(result.msg, result.code, 6)
                } else {
                    callback.onSuccess(result.data, result.msg, result.code, 6)
                }
            }, {
                // Stream errors report code -1, with the same trailing 6.
                callback.onFail("注销未知错误", -1, 6)
            })
        addDisposable(disposable)
    }

    fun getQuickMatchCfg(request: Test, callback: RequestCallback2) {
        // The same fetchQuickMatchConfig request as getMatchConfig, but without retry or
        // dealWithError. Stream errors pass the raw exception message with code -1.
        addDisposable(getModel().fetchQuickMatchConfig(request).subscribe({ result ->
            if (result.code != 0) callback.onFail(result.msg, result.code, 0)
            else callback.onSuccess(result.data, result.msg, result.code, 0)
        }, { callback.onFail(it.message, -1, 0) }))
    }

    fun cancelQuickMatch(request: Test, callback: RequestCallback2) {
        // Calls cancelQuickMatch2 like getSpeedMatchConfig, but sets no schedulers and has no
        // retry. Success forwards the whole result object rather than an empty string.
        addDisposable(getModel().cancelQuickMatch2(request).subscribe({ result ->
            if (result.code != 0) callback.onFail(result.msg, result.code, 0)
            else callback.onSuccess(result, result.msg, result.code, 0)
        }, { callback.onFail(it.message, -1, 0) }))
    }
}
