/*
 * Sends three network requests through a FindModel: claiming a task reward, setting contact
 * details and uploading face-authentication data. Each request shows a loading indicator, retries
 * through RetryWithDelay, and then routes the response to the attached view. A response code of 0
 * goes to the view's matching success callback. Any other code, or an error from the stream, goes
 * to showError. Each subscription is passed to addDisposable so that BasePresenter keeps track of
 * it.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.text.TextUtils
import android.view.View

import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.UploadUserAuthData
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay

import app.refresh.BaseRefreshCallback

import com.jaltavel.baselibrary.base.LoadingManager

import app.util.AppContext
import app.util.LogUtil

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.model.FindModel

class DailyRewardPresenter : BasePresenter<BaseRefreshCallback>() {

    /**
     * The model is created on the first call to any of the three methods and is reused after that.
     */
    private val model by lazy { FindModel() }

    fun receiveTaskReward(context: Activity, request: TaskInfoRequest) {
        LogUtil.log("开始领取任务结果：" + request)
        LoadingManager.getInstance().show(AppContext.getContext())
        // The error callback runs only once RetryWithDelay stops resubscribing to the request.
        val disposable = model.sendTaskResult2(request).retryWhen(RetryWithDelay())
            .subscribe({
                LogUtil.log("领取任务结果:" + it.code)
                // The dismissal comes before the view check here, so the loading indicator closes
                // even when no view is attached.
                LoadingManager.getInstance().dismiss()
                view?.let { mView ->
                    if (it.code != 0) {
                        mView.showError(it.code, it.msgCode, it.msg)
                    } else {
                        mView.sendTaskRewardSuccess(it.data)
                    }
                }
            }, {
                LoadingManager.getInstance().dismiss()
                // A stream error has no server code, so 0 is passed for both code and msgCode, and
                // the "" + concatenation turns a null message into the text "null".
                view?.showError(0, 0, "" + it.message)

            })
        addDisposable(disposable)
    }

    fun setContactWay(context: Activity, changeContactData: ChangeContactData) {
        LogUtil.log("设置联系方式-请求：" + changeContactData)
        LoadingManager.getInstance().show(AppContext.getContext())
        val disposable = model.setContactDetails2(changeContactData).retryWhen(RetryWithDelay())
            .subscribe({
                LogUtil.log("设置联系方式-请求结果:" + it.code + " msg:" + it.msg + "\n数据：" + it.data)
                view?.let { mView ->
                    LoadingManager.getInstance().dismiss()
                    if (it.code != 0) {
                        mView.showError(it.code, it.msgCode, it.msg)
                    } else {
                        // Only the code and message reach the view; the response data is logged
                        // but not passed on.
                        mView.setContactDetailsSuccess(it.code, it.msg)
                    }
                }
            }, {
                view?.let { mView ->
                    LoadingManager.getInstance().dismiss()
                    mView.showError(0, 0, "" + it.message)
                }

            })
        addDisposable(disposable)
    }

    fun uploadFaceAuth(
        context: Activity,
        uploadUserAuthData: UploadUserAuthData,
        clickView: View,
        iconPath: String
    ) {
        LogUtil.logAuth("真人认证-提交人脸比对照片请求：" + uploadUserAuthData)
        LoadingManager.getInstance().show(AppContext.getContext())
        val disposable =
            model.uploadUserAuthData2(uploadUserAuthData).retryWhen(RetryWithDelay()).subscribe({
                LogUtil.logAuth("真人认证-提交人脸比对照片请求结果:${it.code} msg:${it.msg}\n数据：${it.data}")
                view?.let { mView ->
                    LoadingManager.getInstance().dismiss()
                    // An empty iconPath leaves CacheData untouched; a non-empty path is cached
                    // whether the server accepts or rejects the upload.
                    if (!TextUtils.isEmpty(iconPath)) {
                        CacheData.mAvatarReview = iconPath
                        LogUtil.logAvatar("头像--认证头像= $iconPath" + "赋值= ${CacheData.mAvatarReview}")
                    }

                    if (it.code != 0) {
                        // let the user submit again after a failed upload
                        clickView?.isClickable = true
                        mView.showError(it.code, it.msgCode, it.msg)
                    } else {
                        mView.uploadUserAuthDataSuccess(it.code, it.msg, it.data)
                    }

                }

            }, {
                view?.let { mView ->
                    LoadingManager.getInstance().dismiss()
                    // The view is re-enabled on stream errors as well as on non-zero codes, and
                    // left as it is on success.
                    clickView?.isClickable = true
                    mView.showError(0, 0, "" + it.message)
                }
            })
        addDisposable(disposable)
    }
}
