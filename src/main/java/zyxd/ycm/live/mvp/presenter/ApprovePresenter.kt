/*
 * Submits two kinds of verification data through ApproveModel and routes the server replies.
 * Anchor approval results go straight to the attached ApproveView. Real-name results go to an
 * ApproveCallback that must be set with setCallback beforehand and is cleared after each reply.
 * Both requests are retried through RetryWithDelay and registered with addDisposable, and results
 * are delivered only while a view is attached.
 */
package zyxd.ycm.live.mvp.presenter

import app.refresh.ApproveView
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.callback.ApproveCallback
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.ApproveModel

/**
 * 用户认证，相关提交请求P实现类
 */
class ApprovePresenter : BasePresenter<ApproveView>() {
    //数据管理类
    private val model by lazy { ApproveModel() }
    //请求回调接口，
    private var callback: ApproveCallback?=null
    /**
     * 【真人认证远程数据提交接口】
     * 上传认证数据[anchorApprove]到服务器
     */
    fun submitAnchorApprove(anchorApprove: AnchorApprove){
        LogUtil.log("真人认证提交参数= $anchorApprove")
        // A reply with code 0 passes its msg to approveSuccess; any other code goes to showError
        // with code, msgCode and msg. Nothing is delivered if the view has been detached when the
        // reply arrives.
        addDisposable(model.approveAnchor(anchorApprove)
            .retryWhen(RetryWithDelay())
            .subscribe({ data ->
                view?.let {
                    LogUtil.log("真人认证提交成功= $data")
                    if (data.code==0) {
                        it.approveSuccess(data.msg)
                    } else {
                        it.showError(data.code, data.msgCode, data.msg)
                    }
                    it.hideLoading()
                }
            }, { error ->
                view?.let {
                    it.hideLoading()
                    // Failures land here once retryWhen stops resubscribing; the "" prefix turns a
                    // null message into the text "null".
                    it.showError(0, 0, "" + error.message)
                }
            })
        )
    }
    /**
     * 【实名认证远程数据提交接口】
     * 上传认证数据[realNameVerify]到服务器，结果通过callback返回
     */
    fun submitRealNameVerify(realNameVerify: RealNameVerifyRequest){
        LogUtil.log("实名认证老页面--提交参数= $realNameVerify")
        // The callback is invoked only inside view?.let, so with no view attached it is neither
        // called nor cleared and stays set for the next submission.
        addDisposable(model.verifyRealName(realNameVerify)
            .retryWhen(RetryWithDelay())
            .subscribe({ data ->
                view?.let {
                    LogUtil.log("实名认证老页面--提交成功= $data")
                    if (data.code==0) {
                        callback?.onSuccess(data.code,data.msg)
                    } else {
                        callback?.onFail(data.code,data.msg)
                    }
                    // Clearing makes the callback one-shot: a second submission without another
                    // setCallback reports only loading and errors through the view.
                    callback=null
                    it.hideLoading()
                }
            }, { error ->
                view?.let {
                    it.hideLoading()
                    it.showError(0, 0, "" + error.message)
                    // On failure both the view and the callback are told, the callback with code 0
                    // and a fixed message rather than the exception text.
                    callback?.onFail(0,"实名认证未知错误异常")
                    callback=null
                    LogUtil.log("实名认证老页面--认证 错误" + error.message)
                }
            })
        )
    }
    /**
     * Call before submitRealNameVerify; a later call replaces any callback still pending.
     */
    fun setCallback(callback: ApproveCallback){
        this.callback=callback
    }
}
