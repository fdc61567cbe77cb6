/*
 * Implements LoginService on OneKeyLoginManager. fetchPhoneInfo caches the SDK's result, which
 * getPhoneInfo2 then returns; until that callback fires, getPhoneInfo2 returns null.
 */
package app.login2

import android.content.Context
import app.option.ViewUtils
import app.util.LogUtil
import com.chuanglan.shanyan_sdk.OneKeyLoginManager

class OneKeyLoginService : LoginService {

    private var phoneInfo: String? = null


    override fun requestAuth(
        authListener: AuthListener,
        keyListener: KeyListener,
    ) {
        OneKeyLoginManager.getInstance().loginAuth { code, result ->
            keyListener.onResult(code, result)
        }
    }

    override fun fetchPhoneInfo(listener: PhoneInfoListener) {
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            phoneInfo = result
            listener.getPhoneInfoStatus(code, result)
        }
    }

    override fun getPhoneInfo2(): String? {
        return phoneInfo
    }


    override fun init2(context: Context?, appId: String) {
        OneKeyLoginManager.getInstance().setDebug(false)
        // Initializes with the application context from ViewUtils and only logs the init code and
        // result.
        OneKeyLoginManager.getInstance().init(
            ViewUtils.getContext(),
            appId
        ) { code, result -> LogUtil.d("闪验", "创蓝 code:$code===>$result") }
    }
}
