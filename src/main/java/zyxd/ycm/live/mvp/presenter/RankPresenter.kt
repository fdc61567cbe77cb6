/*
 * Fetches call records, guard lists and visitor lists through RankModel and hands each outcome to
 * the attached GuardView. All three methods follow one path: log the request, call the model while
 * RetryWithDelay controls resubscription, then send a zero code to the matching success callback
 * with result.data, and any other code or stream error to showError. Nothing is delivered when no
 * view is attached, and every subscription is passed to addDisposable.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.GuardRequest
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.refresh.GuardView
import app.util.LogUtil
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.RankModel

/**
 * 通话记录
 */
class RankPresenter : BasePresenter<GuardView>() {

    /**
     * Created on first use by RankModelFactory; all three requests share this one instance.
     */
    private val model: RankModel by lazy(RankModelFactory)

    /**
     * 通话记录
     */
    fun requestCallRecords(homeFollow: HomeFollow) {
        LogUtil.logTag("通话记录请求参数：", homeFollow.toString())
        val observerble = model.getCallRecordList2(homeFollow)
            .retryWhen(RetryWithDelay())
        val subscribe = observerble.subscribe({ result ->
            if (view != null) {
                LogUtil.logTag("通话记录请求结果：", result.toString())
                // A nonzero code passes code, msgCode and msg to showError; 0 passes result.data
                // to the view unchanged.
                if (result.code != 0) {
                    //失败
                    view!!.showError(result.code, result.msgCode, result.msg)
                } else {
                    //成功
                    view!!.getCallRecordListSuccess(result.data)
                }
            }
        }, {
            if (view != null) {
                // Stream errors use code 0 and msgCode 0 with the exception message as text.
                view!!.showError(0, 0, "" + it.message)
            }
        })
        addDisposable(subscribe)

    }

    /**
     * 守护列表
     */
    fun requestGuardList(guardRequest: GuardRequest) {
        LogUtil.logTag("守护列表请求参数：", guardRequest.toString())
        // Same flow as call records, but through requestGuard2 and getGuardListSuccess.
        val observerble = model.requestGuard2(guardRequest)
            .retryWhen(RetryWithDelay())
        val subscribe = observerble.subscribe({ result ->
            if (view != null) {
                LogUtil.logTag("守护列表请求结果：", result.toString())
                if (result.code != 0) {
                    //失败
                    view!!.showError(result.code, result.msgCode, result.msg)
                } else {
                    //成功
                    view!!.getGuardListSuccess(result.data)
                }
            }
        }, {
            if (view != null) {
                view!!.showError(0, 0, "" + it.message)
            }
        })
        addDisposable(subscribe)

    }

    /**
     * 谁访问过我的数据
     */
    fun requestVisiterList(userInfoRequest: HomeFollow) {
        // Takes the same HomeFollow request type as requestCallRecords.
        LogUtil.logTag("getvisiterList", userInfoRequest.toString())

        val observerble = model.getVisiterList(userInfoRequest)
            .retryWhen(RetryWithDelay())
        val subscribe = observerble.subscribe({ result ->
            if (view != null) {
                LogUtil.logTag("rankper", result.toString())

                // As in the other requests, only code 0 reaches getvisiterListSuccess.
                if (result.code != 0) {
                    //失败
                    view!!.showError(result.code, result.msgCode, result.msg)
                } else {
                    //成功
                    view!!.getvisiterListSuccess(result.data)
                }
            }
        }, {
            if (view != null) {
                // Errors carry zero codes, so the view cannot tell them apart by code from each
                // other.
                view!!.showError(0, 0, "" + it.message)
            }
        })
        addDisposable(subscribe)

    }

}
