/*
 * Uploads a Perfect record through the model and reports the outcome to a registered
 * ApproveCallback instead of the view. A loading indicator is shown on the current activity before
 * the request and dismissed when a result or error arrives while a view is attached. The callback
 * is read only when the response comes back, so setApproveCallback must have run by then; with no
 * callback set, the outcome is dropped.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.refresh.BaseView
import app.callback.ApproveCallback
import com.jaltavel.baselibrary.base.LoadingManager
import app.util.AppContext
import app.util.LogUtil
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.PerfectInfoModel

class PerfectInfoPresenter : BasePresenter<BaseView>() {

    private var callback: ApproveCallback? = null

    /**
     * Built on first access by PerfectInfoModelFactory.
     */
    private val model: PerfectInfoModel by lazy(PerfectInfoModelFactory)

    fun requestPerfectInfo(perfect: Perfect) {
        LogUtil.logTag("666666", "perfectInfo==$perfect")
        LoadingManager.getInstance().show(AppContext.getCurrentActivity())
        val observerble = model.uploadPerfectInfo(perfect)
            .retryWhen(RetryWithDelay())
        val subscribe = observerble.subscribe({ result ->
            if (view != null) {
                LogUtil.logTag("666666", result.toString())
                // Any nonzero code counts as failure and goes to onFail with the server message;
                // only 0 reaches onSuccess.
                if (result.code != 0) {
                    //失败
                    if (callback != null) {
                        callback?.onFail(result.code, result.msg)
                    }
                } else {
                    //成功
                    if (callback != null) {
                        callback?.onSuccess(result.code, result.msg)
                    }
                }
                LoadingManager.getInstance().dismiss()
            }
        }, {
            if (view != null) {
                LoadingManager.getInstance().dismiss()
                if (callback != null) {
                    // Stream errors reach onFail with code 0 and a fixed message, not the
                    // exception text.
                    callback?.onFail(0, "未知异常错误")
                }
            }
        })
        // Handed to addDisposable so the base presenter tracks this subscription.
        addDisposable(subscribe)
    }

    fun setApproveCallback(callback: ApproveCallback) {
        this.callback = callback
    }

}
