/*
 * Drives the accept side of a video call for an AcceptView: fetching call info, checking a call,
 * connecting it and following a user. Each method asks AcceptModel for an Observable, passes
 * failures through RetryWithDelay, subscribes, and registers the subscription with addDisposable.
 * Results reach the view only through view?.apply, so a detached view gets nothing. A nonzero code
 * goes to showError or showError2, and zero goes to a success callback. getRoomSig also writes the
 * shared globals AppGlobals.roomSigN and roomSigP.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import android.util.Log
import app.bootstrap.VipDialogManager
import view.AcceptView
import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.FollowResult
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.IdT
import com.jaltavel.baselibrary.bean.RoomSig
import com.jaltavel.baselibrary.bean.Spjc
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import io.reactivex.disposables.Disposable
import com.jaltavel.baselibrary.base.LoadingManager
import tracker.DeviceChannel
import app.util.AppContext
import app.util.AppGlobals
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.AcceptModel

class AcceptPresenter : BasePresenter2<AcceptView>() {

    /**
     * Created on first use and then reused by every request this presenter makes.
     */
    private val model: AcceptModel by lazy { AcceptModel() }

    fun getRoomSig(videoCall: VideoCall) {
        LoadingManager.getInstance().show(AppContext.getCurrentActivity())
        Log.i("getRoomSig", videoCall.toString())
        // Both globals are zeroed before the request, so a failed or partial response leaves 0
        // rather than a previous call's values.
        AppGlobals.roomSigP = 0L
        AppGlobals.roomSigN = 0L
        val disposable: Disposable = model.fetchCallInfo(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({
                view?.apply {
                    Log.i("getRoomSig", it.toString())
                    if (it.code != 0) showError(it.code, it.msgCode, it.msg)
                    else {
                        // Each value is written only when present. For example, n set and p null
                        // leaves roomSigP at 0 from the reset above.
                        it.data?.n?.let {
                            AppGlobals.roomSigN = it.toLong()
                        }
                        it.data?.p?.let {
                            AppGlobals.roomSigP = it.toLong()
                        }
                        // Called after both globals are set, so getCallInfoSuccess sees the values
                        // from this response.
                        getCallInfoSuccess(it.data)
                    }
                    // The loading indicator shown at the start is dismissed on both the success
                    // and failure paths.
                    LoadingManager.getInstance().dismiss()
                }
            }, {
                //失败
                view?.apply {
                    LoadingManager.getInstance().dismiss()
                    showError(0, 0, it.message.toString())
                    // Failures are also reported with the endpoint name, a description and the
                    // error message, using code 0 as in showError.
                    DeviceChannel.reportError(
                        AppContext.getContext(),
                        "core/getCallInfo",
                        "获取进入视频通话配置信息失败",
                        it.message.toString(),
                        0
                    )
                }
            })
        addDisposable(disposable)
    }

    fun checkVideoCall(videoCall: Spjc) {
        Log.i("answerjietu", videoCall.toString())
        val disposable: Disposable = model.checkVideoCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({
                view?.apply {
                    Log.i("answerjietu2", it.toString())
                    if (it.code != 0) showError(it.code, it.msgCode, it.msg)
                    else getcheckVideoCallSuccess(it.data)
                }
            }, {
                //失败
                view?.apply {
                    Log.i("answerjietu3", "截图失败")
                    // This path uses 99 for both showError and the error report, unlike the 0 used
                    // by the other calls.
                    showError(99, 99, it.message.toString())
                    DeviceChannel.reportError(
                        AppContext.getContext(),
                        "core/checkVideoCall",
                        "视频通话检测失败",
                        it.message.toString(),
                        99
                    )
                }
            })
        addDisposable(disposable)
    }

    fun connectCall(videoCall: VideoCall) {
        val disposable: Disposable = model.connectCall2(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({
                view?.apply {
                    Log.i("notifyAccept", it.toString())
                    if (it.code != 0) {
                        // A msgCode of 5 is passed on instead of code. For example, code 1 with
                        // msgCode 5 gives showError2(5, msg), while msgCode 3 gives showError2(1,
                        // msg).
                        if (it.msgCode == 5) {
                            showError2(it.msgCode, it.msg)
                        } else {
                            showError2(it.code, it.msg)
                        }
                    } else connectSuccess(it.data.a)
                }
            }, {
                //失败
                view?.apply {
                    Log.i("notifyAccept", "失败了")
                    showError(0, 0, it.message.toString())
                    DeviceChannel.reportError(
                        AppContext.getContext(),
                        "core/connectCall",
                        "获取同意通话邀请失败",
                        it.message.toString(),
                        0
                    )
                }
            })
        addDisposable(disposable)
    }

    /**
     * Unlike the other three calls, a failure here only reaches the view and is not sent to
     * DeviceChannel.
     */
    fun follow(follow: Follow) {
        val disposable: Disposable = model.followUser(follow)
            .retryWhen(RetryWithDelay())
            .subscribe({
                view?.apply {
                    if (it.code != 0) showError(it.code, it.msgCode, it.msg)
                    else {
                        // followSuccess runs before any dialog is shown.
                        followSuccess()
                        if ((it.data?.a ?: 0) > 0 && !TextUtils.isEmpty(it.data?.b)) {

                        }
                        // TextUtils.isEmpty treats null as empty, so passing this check means c is
                        // non-null when read just after.
                        if (!TextUtils.isEmpty(it.data?.c)) {
                            val dialog = VipDialogManager()
                            dialog.showCancelHideDialog(AppContext.getCurrentActivity(), it.data?.c!!)
                        }
                    }
                }
            }, {
                //失败
                view?.showError(0, 0, it.message.toString())
            })
        addDisposable(disposable)
    }

}
