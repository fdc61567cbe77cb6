package app.refresh

import com.jaltavel.baselibrary.bean.BannerList

/** Banner and like results of HomePresenter. */
interface LoginView : BaseView {
    fun getbannerListSuccess(banner: BannerList, type: Int) {}
    fun uploadHeartFail() {}
}
