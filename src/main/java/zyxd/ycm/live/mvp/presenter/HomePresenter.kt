/*
 * Loads the home feed's banners and sends like requests through HomeModel, reporting to a
 * LoginView. Both methods share one pipeline: retry through RetryWithDelay, code 0 as success, and
 * other codes and stream errors sent to showError. Each subscription is passed to addDisposable.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import app.refresh.LoginView
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.BannerRequest
import com.jaltavel.baselibrary.bean.LikeDynamicRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.HomeModel

/**
 *<br></br> describe：首页动态 通用
 */
class HomePresenter : BasePresenter<LoginView>() {

    /**
     * Built lazily, once per presenter instance.
     */
    private val model: HomeModel by lazy { HomeModel() }
    //banner请求
    fun getBannerList(banner: BannerRequest) {
        LogUtil.log("动态页--请求 BannerBean 参数= $banner")
        val disposable = model.fetchBannerList(banner)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    LogUtil.logWithTag("动态页--请求--getbannerList 结果= ",result.toString())
                    if (result.code != 0) {
                        // Passes the server's code and msgCode, whereas a stream failure sends 0
                        // for both.
                        showError(result.code,result.msgCode, result.msg)
                    } else {
                        // The second argument is always 0 for this call.
                        getbannerListSuccess(result.data,0)
                    }
                }
            }, {
                view?.showError(0, 0, "" + it.message)
            })
        addDisposable(disposable)
    }

    //点赞请求
    fun likeDynamic(versionCheck: LikeDynamicRequest) {
        LogUtil.logWithTag("点赞--",versionCheck.toString())
        val disposable = model.likeDynamic(versionCheck)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                view?.run {
                    LogUtil.logWithTag("点赞--",result.toString())
                    if (result.code != 0) {
                        // A failed like first notifies the view through uploadHeartFail, then
                        // shows the error.
                        uploadHeartFail()
                        showError(result.code,result.code, result.msg)
                    } else {
                        if ((result.data?.a ?: 0L) > 0) {
                            TextUtils.isEmpty(result.data?.b)
                        }
                    }
                }
            }, {
                // Only the exception message reaches the view here, with both codes set to 0.
                view?.showError(0, 0, "" + it.message)
            })
        addDisposable(disposable)
    }

}
