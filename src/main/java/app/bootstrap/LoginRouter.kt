package app.bootstrap

import android.app.Activity
import app.api.CallbackAdapter
import com.jaltavel.baselibrary.bean.LoginRequest
import zyxd.ycm.live.mvp.presenter.LoginPresenter

/** Sends a login request on its own presenter, so the caller's presenter keeps no subscription. */
class LoginRouter private constructor() {
    fun login(context: Activity, json: LoginRequest, loginType: Int, callback: CallbackAdapter) =
        LoginPresenter().requestLogin(context, json, loginType, callback)

    companion object {
        private val instance = LoginRouter()

        @JvmStatic
        fun getInstance() = instance
    }
}
