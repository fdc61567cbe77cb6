/*
 * Sends dynamic posts and personal image requests through PicModel and forwards outcomes to the
 * attached PicDeleteListener. Each request is resubscribed under RetryWithDelay, and its
 * subscription is passed to addDisposable. Results and errors are delivered only while a view is
 * attached; otherwise they are ignored.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.PublishDynamicRequest
import com.jaltavel.baselibrary.bean.UploadPersonImage
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.refresh.PicDeleteListener
import app.util.LogUtil
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.PicModel
import zyxd.ycm.live.utils.AppUtil

class PicPresenter : BasePresenter<PicDeleteListener>() {

    private val model: PicModel by lazy(PicModelFactory)

    fun publishDynamic(publishDynamicRequest: PublishDynamicRequest) {
        LogUtil.print("发布动态图片getImageList$publishDynamicRequest")
        val observerble = model.publishDynamic(publishDynamicRequest)
                .retryWhen(RetryWithDelay())
        val subscribe = observerble.subscribe({ result ->
            if (view != null) {
                LogUtil.log("上传动态$result")
                // The result goes to the view unchanged; its code is not inspected here.
                view!!.publishDynamicSuccess(result)
            }
        }, {
            if (view != null) {
                view!!.showError(0, 0, "" + it.message)
            }
        })
        addDisposable(subscribe)
    }

    /**
     * The success callback depends on uploadPersonImage.b: 0 calls uploadPicSuccess, any other
     * value calls deletePicSuccess with position, e.g. b = 1 and position = 3 reports item 3.
     */
    fun uploadPersonImage(uploadPersonImage: UploadPersonImage, position: Int) {
        // Loading is shown only if a view exists now; hideLoading later runs only if one is still
        // attached.
        if (view != null) {
            view!!.showLoading()
        }
        LogUtil.log("上传图片到后台" + uploadPersonImage)
        val observerble = model.uploadPersonImage(uploadPersonImage)
                .retryWhen(RetryWithDelay())
        val subscribe = observerble.subscribe({ result ->
            if (view != null) {
                LogUtil.log("上传图片到后台 成功1$result")
                if (result.code != 0) {
                    // A nonzero code shows a toast of the message and also passes code, msgCode
                    // and msg to showError.
                    AppUtil.showToast(result.msg)
                    view!!.showError(result.code, result.msgCode, result.msg)
                } else {
                    if (uploadPersonImage.b == 0) {
                        view!!.uploadPicSuccess()
                    } else {
                        view!!.deletePicSuccess(position)
                    }
                }
                view!!.hideLoading()
            }
        }, {
            if (view != null) {
                view!!.hideLoading()
                LogUtil.log("上传图片到后台 错误")
                // Errors go to showError with both codes 0 and the exception message as text; a
                // null message shows as "null".
                view!!.showError(0, 0, "" + it.message)
            }
        })
        addDisposable(subscribe)
    }
}
