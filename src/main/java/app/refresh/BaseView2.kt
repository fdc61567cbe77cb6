package app.refresh

import com.jaltavel.baselibrary.bean.SettingInfo

/** Settings screens: the user's settings loaded by SetPresenter. */
interface BaseView2 : BaseView {
    fun getSettingInfoSuccess(settingInfo: SettingInfo) {}
}
