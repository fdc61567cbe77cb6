/*
 * Runs a user search with the HomeSearch criteria and delivers the resulting HomeSearchList to the
 * SearchView. The loading overlay is shown before the request and RetryWithDelay is applied. A
 * non-zero code sends showError to the view and a zero code sends the data, and the overlay is
 * dismissed in either branch while a view is attached.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import app.refresh.SearchView
import app.util.AppContext
import com.jaltavel.baselibrary.bean.HomeSearch
import com.jaltavel.baselibrary.bean.HomeSearchList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.base.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.SearchModel

class SearchPresenter : BasePresenter<SearchView>() {
    private val model: SearchModel by lazy { SearchModel() }

    fun searchUsers(homeSearch: HomeSearch) {
        LoadingManager.getInstance().show(AppContext.getTopActivity())
        Log.i("getSearchUserList", homeSearch.toString())
        addDisposable(model.searchUserList2(homeSearch)
                .retryWhen(RetryWithDelay())
                .subscribe({ baseBean: HttpResult<HomeSearchList> ->
                    view?.apply {
                        Log.i("getSearchUserList", baseBean.toString())
                        // Code 0 marks success, and any other value, negatives included, goes to
                        // showError with the server's msgCode and msg.
                        if (baseBean.code != 0) {
                            showError(baseBean.code, baseBean.msgCode, baseBean.msg)
                        } else {
                            getSearchUserListSuccess(baseBean.data)
                        }
                        LoadingManager.getInstance().dismiss()
                    }

                }, { t: Throwable ->
                    view?.apply {
                        LoadingManager.getInstance().dismiss()
                        showError(0, 0, "" + t.message)
                    }

                }))
    }

}
