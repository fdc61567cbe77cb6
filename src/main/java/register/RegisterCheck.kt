package register

import zyxd.ycm.live.data.CacheData

object RegisterCheck {
    private var active = false

    @JvmStatic
    val gender: Int
        get() = CacheData.mSex

    @JvmStatic
    fun needRegister(): Boolean = CacheData.mUserId > 0 && CacheData.mNick.isEmpty()

    @JvmStatic
    fun setActive(value: Boolean) {
        active = value
    }

    @JvmStatic
    fun isActive(): Boolean = active

    @JvmStatic
    fun reset() {
        active = false
    }
}
