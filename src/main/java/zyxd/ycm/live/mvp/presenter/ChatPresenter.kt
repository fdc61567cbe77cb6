/*
 * Runs the chat page's network calls, which are sending an IM message, loading IM page info and
 * sending a gift, each through ChatModel with RetryWithDelay retries. Replies come back to the
 * AnswerPageView from getView(), and every handler does nothing while no view is attached. Code 0
 * counts as success and reaches the view's success callback. For messages and gifts, other codes
 * and stream errors turn into showError or showError2 calls. Page-info loading also stores the tag
 * version in GameMessageHelper and hides the loading indicator for every reply and every error.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import android.util.Log
import app.bootstrap.GameMessageHelper
import app.bootstrap.VipHideDialog
import app.refresh.AnswerPageView
import app.util.AppContext
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.LiveAct
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.SendImMessageRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.ChatModel

class ChatPresenter : BasePresenter2<AnswerPageView>() {
    private val modelLazy = lazy { ChatModel() }

    /**
     * The model is created lazily, on the first request sent through this presenter.
     */
    private val model: ChatModel by modelLazy

    fun sendImMessageV2(userVideoInfo: SendImMessageRequest) {
        // The request object is passed to the model unchanged. Errors reach logSendMessageError
        // only after the retries run out.
        val disposable = model.sendImMessage(userVideoInfo)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> consumeSendMessage(result) },
                { e -> logSendMessageError(e) }
            )
        addDisposable(disposable)
    }

    fun fetchImPageInfo(videoCall: QuickTipsRequest) {
        LogUtil.logWithTag("getImpageinfo", videoCall.toString())
        val disposable = model.fetchImPageInfo(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> consumeImPageInfo(result) },
                { e -> logImPageInfoError(e) }
            )
        addDisposable(disposable)
    }

    fun sendGift(sendGift: SendGift) {
        Log.i("sendGift", sendGift.toString())
        val disposable = model.sendGift4(sendGift)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result -> consumeGift(result) },
                { e -> logGiftError(e) }
            )
        addDisposable(disposable)
    }

    private fun consumeSendMessage(result: HttpResult<LiveAct>) {
        val view = getView()
        if (view != null) {
            LogUtil.logWithTag("sendImMessageV2: ", result.toString())
            // Code 2 goes to showError with both the code and msgCode. Any other nonzero code goes
            // to showError2 with msgCode only; for example, code 5 with msgCode 12 calls
            // showError2(12, msg).
            if (result.code != 0) {
                if (result.code == 2) {
                    view.showError(result.code, result.msgCode, result.msg)
                } else {
                    view.showError2(result.msgCode, result.msg)
                }
            } else {
                view.sendImMessageV2Success(result.data)
            }
        }
    }

    private fun logSendMessageError(e: Throwable) {
        val view = getView()
        if (view != null) {
            LogUtil.logWithTag("sendImMessageV2: ", e.message + "     " + e.localizedMessage)
            // A stream error has no server codes, so both are passed as 0. Because of the ""
            // prefix, a null message becomes the text "null".
            view.showError(0, 0, "" + e.message)
        }
    }

    private fun consumeImPageInfo(result: HttpResult<ImPageInfo>) {
        val view = getView()
        if (view != null) {
            LogUtil.logWithTag("getImpageinfo", result.toString())
            // A nonzero code skips both the tag version and getImpageinfoSuccess and only hides
            // loading. On success, the tag version is stored before the view receives the data,
            // which may be null.
            if (result.code == 0) {
                if (result.data != null) {
                    GameMessageHelper.getInstance().setTagVersion(result.data!!.tagVersion)
                }
                view.getImpageinfoSuccess(result.data)
            }
            // Runs for every response code. The error path below also hides loading.
            view.hideLoading()
        }
    }

    private fun logImPageInfoError(e: Throwable) {
        // 失败时隐藏加载
        getView()?.hideLoading()
    }

    private fun consumeGift(result: HttpResult<Gold>) {
        val view = getView()
        if (view != null) {
            if (result.code != 0) {
                // Unlike the message path, a gift failure passes result.code, not msgCode, to
                // showError2.
                view.showError2(result.code, result.msg)
            } else {
                view.sendGiftSuccess(result.data)
                if (!TextUtils.isEmpty(result.data?.k)) {
                    // k 不为空时显示取消隐身弹窗
                    VipHideDialog().showCancelHideDialog(AppContext.getCurrentActivity(), result.data?.k!!)
                }
            }

        }
    }

    private fun logGiftError(e: Throwable) {
        val view = getView()
        if (view != null) {
            // Like a message stream error, a gift stream error reports codes 0 and 0 with the
            // error text.
            view.showError(0, 0, "" + e.message)
        }

    }
}
