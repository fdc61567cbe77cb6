/*
 * Fetches a string list through getFeedBackList and submits a Report, passing the results to the
 * HelpView. Both calls apply RetryWithDelay and register the subscription with addDisposable. A
 * non-zero server code goes to showError with its code, msgCode and msg, while a thrown error goes
 * to showError with zeros. Only report shows the loading overlay, and the list load runs without
 * it.
 */
package zyxd.ycm.live.mvp.presenter

import app.refresh.HelpView
import app.util.AppContext
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.Report
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.base.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.ReportModel

class ReportPresenter : BasePresenter<HelpView>() {
    private val model: ReportModel by lazy { ReportModel() }

    fun loadReportList() {
        addDisposable(model.getFeedBackList()
                .retryWhen(RetryWithDelay())
                .subscribe({ baseBean: HttpResult<List<String>> ->
                    view?.apply {
                        if (baseBean.code != 0) {
                            showError(baseBean.code, baseBean.msgCode, baseBean.msg)
                        } else {
                            loadReportList(baseBean.data)
                        }
                    }
                }, {
                    view?.apply {
                        // Thrown errors carry no server code, so both codes are 0, and prefixing
                        // with an empty string makes a null message read as the text null.
                        showError(0, 0, "" + it.message)
                    }
                })
        )
    }

    fun report(report: Report) {
        LogUtil.i("举报", report.toString());
        LoadingManager.getInstance().show(AppContext.getTopActivity())
        addDisposable(model.reportUser2(report)
                .retryWhen(RetryWithDelay())
                .subscribe({ baseBean: HttpResult<Any> ->
                    view?.apply {
                        if (baseBean.code != 0) {
                            showError(baseBean.code, baseBean.msgCode, baseBean.msg)
                        } else {
                            // Success carries no data, so the view is only told that the report
                            // went through.
                            reportSuccess()
                        }
                        LoadingManager.getInstance().dismiss()
                    }
                }, {
                    view?.apply {
                        LoadingManager.getInstance().dismiss()
                        showError(0, 0, "" + it.message)
                    }
                }))
    }
}
