/*
 * Sends the end-of-call requests for a VideoCall (disconnect, cancel and reject) through
 * ChatEndModel and handles the replies. Each public method builds the request stream, retries it
 * through RetryWithDelay, subscribes with one success handler and one error handler, and passes
 * the Disposable to addDisposable. Each handler reads this.view first and does nothing when no
 * view is attached. Only a disconnect reply can show a dialog; cancel and reject replies and all
 * errors are only logged.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import app.refresh.ChatEndView
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ModifyUserInfoRes
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.ChatEndModel
import zyxd.ycm.live.utils.DialogUtil

class ChatEndPresenter : BasePresenter<ChatEndView>() {
    /**
     * The model is built on the first access through the delegated model property, so a presenter
     * that never sends a request never creates a ChatEndModel.
     */
    private val modelLazy = lazy { ChatEndModel() }

    private val model: ChatEndModel by modelLazy

    fun disconnectCall(videoCall: VideoCall) {
        LogUtil.log("disconnectCall:${videoCall}")
        // Failures go through retryWhen first, so logDisconnectError runs only after
        // RetryWithDelay stops resubscribing.
        val disposable = model.disconnectCall2(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> consumeDisconnect(result) },
                { e -> logDisconnectError(e) }
            )
        addDisposable(disposable)
    }

    fun cancelCall(videoCall: VideoCall) {
        LogUtil.log("disconnectCall:${videoCall}")
        val disposable = model.cancelCall2(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> consumeCancel(result) },
                { e -> logCancelError(e) }
            )
        addDisposable(disposable)
    }

    fun rejectCall(videoCall: VideoCall) {
        LogUtil.log("disconnectCall:${videoCall}")
        LogUtil.print("电话拒接：" + "aaaaa")
        val disposable = model.rejectCall2(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> consumeReject(result) },
                { e -> logRejectError(e) }
            )
        addDisposable(disposable)
    }

    /**
     * The reply type here is HttpResult<ModifyUserInfoRes>, while cancel and reject replies are
     * HttpResult<Any>.
     */
    private fun consumeDisconnect(result: HttpResult<ModifyUserInfoRes>) {
        LogUtil.log("挂断成功:" + result.msg)
        val view = this.view
        if (view != null) {
            // tipsMsg is shown for every reply that arrives while a view is attached, before
            // result.code is checked, so a nonzero code still shows the reminder.
            DialogUtil.remindNoIncome(result.tipsMsg)
            if (result.code == 0) {
                if (result.data?.a?.let { it > 0 } == true) {
                    // 结果未被使用
                    TextUtils.isEmpty(result.data?.b)
                }
            }
        }
    }

    private fun logDisconnectError(e: Throwable) {
        LogUtil.log("挂断失败:" + e.message)
    }

    /**
     * Cancel, reject and their error handlers are all the same: they log only when a view is
     * attached and never call into the view.
     */
    private fun consumeCancel(result: HttpResult<Any>) {
        val view = this.view
        if (view != null) {
            LogUtil.log("取消成功:" + result.msg)
        }
    }

    private fun logCancelError(e: Throwable) {
        val view = this.view
        if (view != null) {
            LogUtil.log("取消失败:" + e.message)
        }

    }

    private fun consumeReject(result: HttpResult<Any>) {
        val view = this.view
        if (view != null) {
            LogUtil.log("拒绝成功:" + result.msg)
        }
    }

    private fun logRejectError(e: Throwable) {
        val view = this.view
        if (view != null) {
            LogUtil.log("拒绝失败:" + e.message)
        }
    }
}
