package app.bootstrap

import android.app.Activity
import android.annotation.SuppressLint
import app.util.LogUtil
import app.util.ToastUtil
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.http.RetrofitHelper

/** Saves the current user's profile one field at a time. */
class UserManager private constructor() {
    /** Sends [value] for the field the server calls [key]; [onDone] runs once the server accepts it. */
    @SuppressLint("CheckResult")
    @JvmOverloads
    fun updateUserInfo(activity: Activity?, key: String, value: Any?, requestCode: Int, onDone: (() -> Unit)? = null) {
        val body = hashMapOf<String, Any?>("a" to CacheData.mUserId, key to value)
        RetrofitHelper.service().modifyUserField(body)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ result ->
                if (result.code == 0) onDone?.invoke() else ToastUtil.show(result.msg)
            }, { e ->
                LogUtil.log("修改用户信息失败 $key: ${e.message}")
                ToastUtil.show("修改用户信息失败")
            })
    }

    @JvmOverloads
    fun showAd(activity: Activity?, key: String, value: Any?, requestCode: Int, onDone: (() -> Unit)? = null) =
        updateUserInfo(activity, key, value, requestCode, onDone)

    companion object {
        private val instance = UserManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
