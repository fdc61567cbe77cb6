package app.login

import com.tencent.imsdk.v2.V2TIMManager

/** Whether the IM service has a logged-in user. */
object ImLoginState {
    @JvmStatic
    fun isLoggedIn(): Boolean = !V2TIMManager.getInstance().loginUser.isNullOrEmpty()
}
