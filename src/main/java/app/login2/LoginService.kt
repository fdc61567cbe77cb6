/*
 * Declares a login provider's operations: setup, fetching the local phone info, and authorization.
 * The listener, reset and release methods have empty default bodies.
 */
package app.login2

import android.content.Context

interface LoginService {
    fun init2(context: Context?, appId: String)

    // 获取本机号码信息，结果通过 listener 回调
    fun fetchPhoneInfo(listener: PhoneInfoListener)

    fun getPhoneInfo2(): String?

    // 请求授权或执行核心登录操作
    fun requestAuth(authListener: AuthListener, keyListener: KeyListener)

    fun addListener(listener: LoginListener?) {}


    fun setStateListener(listener: Callback2) {
    }

    fun reset() {
    }

    fun release() {
    }
}
