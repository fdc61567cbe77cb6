/*
 * Keeps app settings in the default shared preferences and turns server error codes into UI
 * reactions. The getters read fixed keys with fallback values. The setters write with apply(). The
 * login flag is delegated to Preference. The dealWithError overloads first check that the activity
 * is running. Depending on the code, they then show a recharge dialog, a verification dialog or a
 * toast, or clear the login flag and pass the error to the session manager. dealError and
 * dealWithErrorReqToast only filter codes before forwarding them. The three-argument overload
 * shares the showTime field to drop repeated calls.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.luck.picture.lib.entity.LocalMedia
import app.option.safeString
import app.net.NetRequest
import tracker.DeviceChannel
import app.bootstrap.SessionManager
import chat.media.showChatWarningDialog
import app.util.AppGlobals
import app.util.LogUtil
import app.util.ToastUtil
import chat.ui.ImeUtils
import zyxd.ycm.live.App
import zyxd.ycm.live.ui.view.NewUserRewardDialog

object SettingUtil {
    /**
     * One preferences instance tied to the application context, so every accessor here uses the
     * same store whichever activity calls it.
     */
    private val setting: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context)

    /**
     * Stored under login_status through Preference; error codes 2 and 7 set it to false before the
     * session manager handles the error.
     */
    var isLogin: Boolean by Preference("login_status", false)

    fun setColor(value: Int) {
        // apply() writes to disk asynchronously, but the in-memory value is updated at once, so a
        // read straight after sees it.
        setting.edit().putInt("color", value).apply()
    }

    fun setIsNightMode(value: Boolean) {
        setting.edit().putBoolean("switch_nightMode", value).apply()
    }
    fun getIsNightMode(): Boolean {
        return setting.getBoolean("switch_nightMode", false)
    }
    fun getIsNoPhotoMode(): Boolean {
        return setting.getBoolean("switch_noPhotoMode", false)
    }
    fun getIsShowTopArticle(): Boolean {
        return setting.getBoolean("switch_show_top", false)
    }
    fun getIsAutoNightMode(): Boolean {
        return setting.getBoolean("auto_nightMode", false)
    }
    fun getNavBar(): Boolean {
        return setting.getBoolean("nav_bar", false)
    }

    fun setStatusTransparent(window: Window) {
        // Drawing system bar backgrounds is needed for statusBarColor to take effect, and the
        // translucent flags are cleared because they would override that color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //取消透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //取消透明导航栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // Content is laid out under the status bar, and LAYOUT_STABLE keeps the insets constant
        // when the bars hide or show.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Hides the keyboard, then forwards only codes 5, 9 and 10 to the throttled overload; other
     * codes are ignored, and a null activity returns before the keyboard is touched.
     */
    fun dealError(errCode: Int, act: Activity?, msg: String?) {
        if (act == null) return
        ImeUtils.hideSoftInput(act)
        // 处理错误状态码
        when (errCode) {
            5 -> {
                dealWithError(errCode, act, msg)
            }
            9 -> {
                dealWithError(errCode, act, msg)
            }
            10 -> {
                dealWithError(errCode, act, msg)
            }
        }
    }
    //一天钟开始小时
    fun setDayStartHour(dayStartHour: String) {
        setting.edit().putString("day_startHour", dayStartHour).apply()
    }
    //一天钟开始分钟
    fun setDayStartMinute(dayStartMinute: String) {
        setting.edit().putString("day_startMinute", dayStartMinute).apply()
    }
    //一天钟开始小时
    fun getDayStartHour(): String {
        // With nothing saved, the day starts at 06:00 and the night at 22:00 (see the night
        // getters); values stay as the strings the setters were given.
        return setting.getString("day_startHour", "06")!!
    }
    //一天钟开始分钟
    fun getDayStartMinute(): String {
        return setting.getString("day_startMinute", "00")!!
    }
    //夜间开始小时
    fun setNightStartHour(nightStartHour: String) {
        setting.edit().putString("night_startHour", nightStartHour).apply()
    }
    //夜间开始分钟
    fun setNightStartMinute(nightStartMinute: String) {
        setting.edit().putString("night_startMinute", nightStartMinute).apply()
    }
    //夜间开始小时
    fun getNightStartHour(): String {
        return setting.getString("night_startHour", "22")!!
    }
    //夜间开始分钟
    fun getNightStartMinute(): String {
        return setting.getString("night_startMinute", "00")!!
    }

    /**
     * Time of the last accepted call in the three-argument dealWithError.
     */
    private var showTime:Long = 0L
    fun dealWithError(errCode: Int, act: Activity?, msg: String?) {
        if (!AppUtil.isActivityRunning(act)) {
            return
        }
        // Example: calls at 1000 ms and 1150 ms give 150 < 200, so the second is dropped; a call
        // at 1250 ms gives 250 and passes.
        if (System.currentTimeMillis() - showTime < 200) {
            return
        }
        // Updated only after a call passes, so the window is measured from the last accepted call,
        // not from the last attempt.
        showTime = System.currentTimeMillis()

        when (errCode) {
            5 -> {
                DialogUtil.showRechargeDialog()
            }
            9 -> {
                // Codes 9 and 10 open the same verification dialog and differ only in the mode
                // argument, 1 or 2.
                NewUserRewardDialog().showThreeVerifyDialog(act!!, 1, null)
            }
            10 -> {
                NewUserRewardDialog().showThreeVerifyDialog(act!!, 2, null)
            }
            2 -> {
                isLogin = false
                SessionManager.getInstance().handleError(msg, errCode)
            }
            7 -> {
                isLogin = false
                SessionManager.getInstance().handleError(msg, errCode)
            }
            else -> {
                // Any code not listed is only logged, with no message shown.
                LogUtil.log("错误码提示：不需要提示返回")
            }
        }

    }


    /**
     * Not throttled, and it covers more codes than the three-argument overload. Code 5 also toasts
     * msg, 105 opens a chat warning with msg.safeString(), and 106 resends a refresh request for
     * the current user.
     */
    fun dealWithError(errCode: Int, mode:Int, act: Activity?, msg: String?) {
        if (!AppUtil.isActivityRunning(act)) {
            return
        }
        when (errCode) {
            5 -> {
                DialogUtil.showRechargeDialog()
                ToastUtil.show(msg)
            }
            9 -> {
                NewUserRewardDialog().showThreeVerifyDialog(act!!, 1, null)
            }
            10 -> {
                NewUserRewardDialog().showThreeVerifyDialog(act!!, 2, null)
            }
            105 -> {
                showChatWarningDialog(act, msg.safeString())
            }
            106 -> {
                // When userId is 0L, no request is built.
                if (AppGlobals.userId != 0L) {
                    val netRequest = NetRequest(act)
                    netRequest.send(AppGlobals.userId, refresh = true)
                }
            }
            2 -> {
                isLogin = false
                SessionManager.getInstance().handleError(msg, errCode)
            }
            7 -> {
                isLogin = false
                SessionManager.getInstance().handleError(msg, errCode)
            }
            else -> {
                try {
                    // A null or empty msg shows nothing. Messages containing Looper.prepare are
                    // replaced by a network-failure toast, and those containing Software or Unable
                    // are only logged; for example, "Unable to resolve host" is logged, not shown.
                    if (msg != null && !TextUtils.isEmpty(msg)) {
                        if (msg.contains("Looper.prepare")) {
                            AppUtil.showToast("网络连接失败，请稍后再试")
                        } else if (msg.contains("Software") || msg.contains("Unable")) {
                            LogUtil.log("异常消息提示= $msg")
                        } else {
                            AppUtil.showToast(msg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Handles codes 2, 5, 7, 9 and 10 the same way as the four-argument overload, but without 105
     * and 106. interfaceName is used only if showing the message throws, to report the failure
     * with DeviceChannel.
     */
    fun dealWithError(errCode: Int, context: Activity, msg: String, interfaceName: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        when (errCode) {
            5 -> {
                DialogUtil.showRechargeDialog()
            }
            9 -> {
                NewUserRewardDialog().showThreeVerifyDialog(context, 1, null)
            }
            10 -> {
                NewUserRewardDialog().showThreeVerifyDialog(context, 2, null)
            }
            2 -> {
                isLogin = false
                SessionManager.getInstance().handleError(msg, errCode)
            }
            7 -> {
                isLogin = false
                SessionManager.getInstance().handleError(msg, errCode)
            }
            else -> {
                try {
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.contains("Looper.prepare")) {
                            AppUtil.showToast("网络连接失败，请稍后再试")
                        } else if (msg.contains("Software") || msg.contains("Unable")) {
                            LogUtil.log("异常消息提示= $msg")
                        } else {
                            AppUtil.showToast(msg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    DeviceChannel.reportError(context, interfaceName)
                }
            }
        }
    }

    /**
     * Codes 2 and 7 are dropped here, so they neither clear isLogin nor reach the session manager;
     * every other code goes to the four-argument overload with mode 0.
     */
    fun dealWithErrorReqToast(errCode: Int, activity: Activity, msg: String) {
        when (errCode) {
            2 -> {}
            7 -> {}
            else -> {
                dealWithError(errCode, 0, activity, msg)
            }
        }
    }

    fun getPicPath(localMedia: List<LocalMedia> ):List<String> {
       return AppUtil.getPhotoLocalPath(localMedia)
    }

    fun isSoftShowing(activity:Activity):Boolean {
        //获取当屏幕高度
        val screenHeight = activity.window.decorView.height
        val rect = Rect()
        //获取当前可视区域
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        //可视区域底部低于屏幕高度的三分之二时，判定键盘已经打开
        return screenHeight * 2 / 3 > rect.bottom
    }


    fun isHuaweiQ(): Boolean {
        // The manufacturer is compared ignoring case, and the API level must be 29 (Q) or higher.
        return "huawei".equals(Build.MANUFACTURER, ignoreCase = true)  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

}
