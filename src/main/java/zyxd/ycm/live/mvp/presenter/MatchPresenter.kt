/*
 * Sends quick-match and video-cover requests through MatchModel and passes each outcome to the
 * attached MatchView. Every method follows one pattern: build the model call, wrap it in
 * retryWhen(RetryWithDelay()), subscribe, and register the subscription with addDisposable. A
 * success result reaches the view only while view is non-null. Errors go to showError with both
 * codes set to 0 and the throwable's message. getMyVideoCovers and startQuickMatch forward data
 * only on code 0; the other four methods hand the whole result to the view without checking its
 * code.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log

import app.refresh.MatchView
import app.util.LogUtil

import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay

import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.MatchModel

class MatchPresenter : BasePresenter2<MatchView>() {
    /**
     * MatchModel is created only on the first use of model.
     */
    private val modelHolder = lazy { MatchModel() }
    private val model: MatchModel get() = modelHolder.value


    /**
     * The whole result goes to getcancelQuickMatchSuccess and its code is not examined here, so
     * the view receives failure codes as well.
     */
    fun cancelQuickMatch(videoCall: Test) {
        LogUtil.logPair("matchpre--取消速配--请求参数= ", videoCall.toString())
        // A failing call is resubscribed as RetryWithDelay decides. The error handler runs only
        // once retrying stops.
        val observable = model.cancelQuickMatch3(videoCall).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe ({ results ->
            view?.let {
                LogUtil.logPair("matchpre--取消速配--结果=", results.toString())
                it.getcancelQuickMatchSuccess(results)
            }
        }, {
            // With a null message the text becomes the string "null", since "" + null concatenates
            // to that.
            view?.showError(0, 0, "" + it.message)
        })
        addDisposable(disposable)
    }


    /**
     * The whole deletion result goes to getdelVideoCoverSuccess without a code check.
     */
    fun delVideoCover(videoCall: RequestUserInfo) {
        Log.i("matchpre", videoCall.toString())
        val observable = model.deleteVideoCover(videoCall).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe ({ results ->
            view?.let {
                Log.i("matchpre", results.toString())
                it.getdelVideoCoverSuccess(results)
            }
        }, {
            view?.showError(0, 0, "" + it.message)
        })
        addDisposable(disposable)
    }


    /**
     * A nonzero code goes to showError with the server's code, msgCode and msg. Only code 0 passes
     * data to getmyVideoCoverListSuccess.
     */
    fun getMyVideoCovers(videoCall: Test) {
        Log.i("matchpre", videoCall.toString())
        val observable = model.fetchMyVideoCovers(videoCall).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe ({ result ->
            view?.let {
                Log.i("matchpre", result.toString())
                when {
                    result.code != 0 -> {
                        it.showError(result.code, result.msgCode, result.msg)
                    }
                    else -> {
                        it.getmyVideoCoverListSuccess(result.data)
                    }
                }
            }
        }, {
            view?.showError(0, 0, "" + it.message)
        })
        addDisposable(disposable)
    }


    /**
     * Uses the same code check as getMyVideoCovers. For example, a result with code 3 reaches
     * showError and never getstartQuickMatchSuccess.
     */
    fun startQuickMatch(videoCall: StartMatchRequest) {
        Log.i("getstartQuickMatch", videoCall.toString())
        val observable = model.startQuickMatch3(videoCall).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe ({ result ->
            view?.let {
                Log.i("getstartQuickMatch", result.toString())
                when {
                    result.code != 0 -> {
                        it.showError(result.code, result.msgCode, result.msg)
                    }
                    else -> {
                        it.getstartQuickMatchSuccess(result.data)
                    }
                }
            }
        }, {
            view?.showError(0, 0, "" + it.message)
        })
        addDisposable(disposable)
    }


    /**
     * As in cancelQuickMatch, the full result goes to the view without a code check.
     */
    fun uploadVideoCover(videoCall: UploadVideoCoverRequest) {
        Log.i("matchpre", videoCall.toString())
        val observable = model.uploadVideoCover3(videoCall).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe ({ results ->
            view?.let {
                Log.i("matchpre", results.toString())
                it.getuploadVideoCoverSuccess(results)
            }
        }, {
            view?.showError(0, 0, "" + it.message)
        })
        addDisposable(disposable)
    }


    /**
     * The full result goes to getuseVideoCoverSuccess, with errors handled the same way as in the
     * other methods.
     */
    fun useVideoCover(videoCall: RequestUserInfo) {
        Log.i("matchpre", videoCall.toString())
        val observable = model.useVideoCover3(videoCall).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe ({ results ->
            view?.let {
                Log.i("matchpre", results.toString())
                it.getuseVideoCoverSuccess(results)
            }
        }, {
            view?.showError(0, 0, "" + it.message)
        })
        addDisposable(disposable)
    }
}
