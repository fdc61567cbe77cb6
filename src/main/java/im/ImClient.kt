package im

import com.tencent.imsdk.v2.V2TIMManager

/** The IM client as the heartbeat reports it. */
object ImClient {
    /** The logged-in IM user id, or "" when logged out. */
    @JvmStatic
    fun loginState(): String = V2TIMManager.getInstance().loginUser ?: ""
}
