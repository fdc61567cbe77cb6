package auth

import android.app.Activity
import android.app.Application
import app.util.LogUtil
import authconfig.AuthConfig
import com.chuanglan.shanyan_sdk.OneKeyLoginManager

/** Asks the one-key login SDK for this phone's number ahead of the login page, and keeps the answer. */
class PreLoginHelper private constructor() {
    var config: AuthConfig? = null
        private set
    var lastCode = -1
        private set
    var lastResult: String? = null
        private set

    fun startAuth(app: Application?, config: AuthConfig, activity: Activity?) {
        this.config = config
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            lastCode = code
            lastResult = result
            LogUtil.d("预取号 code:$code==>$result")
        }
    }

    fun isReady() = lastCode == 1022

    companion object {
        @JvmStatic val instance by lazy { PreLoginHelper() }
    }
}
