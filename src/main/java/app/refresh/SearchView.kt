package app.refresh

import com.jaltavel.baselibrary.bean.HomeSearchList

/** The user search screen (SearchPresenter). */
interface SearchView : BaseView {
    fun getSearchUserListSuccess(homeSearchList: HomeSearchList) {}
}
