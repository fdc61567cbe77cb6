/*
 * Fetches the video configuration for a User and gives the VideoConfigInfo to the VisualView. The
 * overlay is shown on the top activity before the request. The response is logged, then a zero
 * code calls getVisualConfigSuccess and any other code calls showError, with the overlay dismissed
 * afterwards. A thrown error dismisses the overlay first and reports codes 0 and 0 with the error
 * message.
 */
package zyxd.ycm.live.mvp.presenter

import app.refresh.VisualView
import app.util.AppContext
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.VideoConfigInfo
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.base.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.model.VisualModel

class VisualPresenter : BasePresenter<VisualView>() {
    private val model: VisualModel by lazy { VisualModel() }

    fun loadVisualConfig(user: User) {
        LoadingManager.getInstance().show(AppContext.getTopActivity())
        LogUtil.i("getVisualConfigInfo", user.toString())
        addDisposable(model.getVideoInfo2(user)
                .retryWhen(RetryWithDelay())
                .subscribe({ baseBean: HttpResult<VideoConfigInfo> ->
                    view?.apply {
                        LogUtil.i("getVisualConfigInfo", baseBean.toString())
                        if (baseBean.code != 0) {
                            showError(baseBean.code, baseBean.msgCode, baseBean.msg)
                        } else {
                            getVisualConfigSuccess(baseBean.data)
                        }
                        LoadingManager.getInstance().dismiss()
                    }

                }, { t: Throwable ->
                    view?.apply {
                        // Here the overlay is closed before showError, the reverse of the order on
                        // the success path.
                        LoadingManager.getInstance().dismiss()
                        showError(0, 0, "" + t.message)
                    }

                }))
    }
}
