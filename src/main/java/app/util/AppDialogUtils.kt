/*
 * Collects static dialog, navigation and sizing helpers that Kotlin calls directly and Java
 * reaches as plain static members through @JvmStatic and @JvmField. The report dialog from
 * showReportDialog leads through openComplaintWeb to openWebPage, which launches a web screen by
 * class name and passes the URL, title and type as extras. openSettingsForNotifications chooses
 * between two private settings launchers by API level. The compute functions do size arithmetic
 * and return [width, height] int arrays with fractions truncated; computeDialogSize also reads
 * screen metrics from the app context. showLogButton acts only when both AppConfig2's debug mode
 * and the private logEnabled flag are set.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import config.UiStyle
import app.dialog.CommonDialog
import com.jaltavel.baselibrary.base.DialogManager
import app.option.isEmptyOrNull
import app.option.addHttpPrefix
import app.option.ViewUtils
import app.option.postDelayed
import app.util.ActivityUtils
import com.jaltavel.baselibrary.R
import me.jessyan.autosize.utils.AutoSizeUtils

object AppDialogUtils {
    @JvmField
    var lastShowTime: Long = 0

    private val NULL_STRINGS =
        listOf(
            "null",
            "NULL",
            "unknown",
            "UNKNOWN",
            "unKnow"
        )
    @JvmField
    var defaultValue: String = ""

    private var logEnabled = false // 查看日志功能开关
    @JvmStatic
    fun showLogButton(activity: AppCompatActivity) {
        try {
            if (!AppConfig2.debugMode) {
                return
            }
            if (!logEnabled) return

            // The button is built one second later and added to the content view that
            // DrawableUtils returns; if that view is null, the button is never attached.
            postDelayed(1000) {
                val button = Button(activity)
                button.text = "打开日志"
                val padding = ViewUtils.toPx(10)
                button.setPadding(padding, padding, padding, padding)
                button.setOnClickListener(LogButtonClickListener(activity))
                val parent = DrawableUtils.getContentView(activity)
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.BOTTOM
                // With only BOTTOM gravity, FrameLayout keeps the button at its left edge, and
                // toPx(150) lifts it that many converted pixels above the bottom.
                params.bottomMargin = ViewUtils.toPx(150)
                parent?.addView(button, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 检查Activity是否可用
     * @return true 如果Activity可用，false 如果Activity已被销毁或正在销毁
     */
    fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isDestroyed && !activity.isFinishing
    }

    /**
     * 判断字符串是否为数字
     * @param str 待检查的字符串
     * @return true 如果字符串是数字，false 否则
     */
    fun isNumeric(str: String?): Boolean {
        // The whole string must be one or more ASCII digits, so null, "", "-1" and "1.5" all give
        // false, while "007" gives true.
        return str?.let { "^\\d+$".toRegex().matches(it) } == true
    }

    @JvmStatic
    fun getUpdateBgRes(): Int{
        // Some pairs of styles share one background image, and any style not listed gets the same
        // image that getUpdateDefaultBg returns.
        return when (AppConfig2.uiStyle) {
            UiStyle.UI_FJSL,
            UiStyle.UI_FJJY -> R.mipmap.comyuai_lib_update_version_bg_ui10

            UiStyle.UI_MY,
            UiStyle.UI_MEIAI -> R.mipmap.comyuai_lib_update_version_bg_ui11

            UiStyle.UI_HXL -> R.mipmap.comyuai_lib_update_version_bg_ui12

            UiStyle.UI_BDXY -> R.mipmap.comyuai_lib_update_version_bg_ui14
            UiStyle.UI_FJCL -> R.mipmap.comyuai_lib_update_version_bg_fjcl
            else -> R.mipmap.comyuai_t_update_version_bg
        }
    }
    @JvmStatic
    fun getUpdateDefaultBg():Int{
        return R.mipmap.comyuai_t_update_version_bg
    }
    @JvmStatic
    fun getUpdateLayoutId(): Int {
        return R.layout.comyuai_t_dialog_update
    }
    private fun openNotificationSettings(activity: Activity) {
        // The package and uid go both into the framework extras and into the plain "app_package"
        // and "app_uid" keys; if no activity handles the action, startActivity throws, and
        // openSettingsForNotifications catches that.
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        intent.putExtra(
            Settings.EXTRA_CHANNEL_ID,
            activity.applicationInfo.uid
        )
        intent.putExtra("app_package", activity.packageName)
        intent.putExtra("app_uid", activity.applicationInfo.uid)
        activity.startActivity(intent)
    }

    private fun openUsageAccessSettings(activity: Activity) {
        // The package: URI names this app to the settings screen; this launcher is used only below
        // API 26.
        val uri = Uri.parse("package:" + activity.packageName)
        val intent = Intent("android.settings.USAGE_ACCESS_SETTINGS", uri)
        activity.startActivity(intent)
    }

    /**
     * 显示举报对话框
     */
    @JvmStatic
    fun showReportDialog(
        activity: Activity,
        targetId: Long,
        webType: Int,
        listener: View.OnClickListener? = null
    ) {
        // Returns without showing anything when CommonUtil judges the activity unusable, so
        // callers need no check of their own.
        if (!CommonUtil.isActivityUsable(activity)) {
            return
        }
        val dialog = CommonDialog.Builder(activity)
            .setContentView(R.layout.comyuai_dialog_report)
            .setCancelable(true).fullWidth()
            .fromBottom()
            .setCanceledOnTouchOutside(true).build()

        // The save-image button shows only when a listener is supplied; its click first requests
        // dismissal and then passes the clicked view to that listener.
        val saveImgView = dialog.findViewById<View>(R.id.btn_save_img)
        ViewUtils.setVisible(
            saveImgView,
            listener != null
        )
        saveImgView.setOnClickListener {
            DialogManager.getInstance().dismissDialog(dialog)
            listener?.onClick(it)
        }

        // The blacklist and remark entries of the layout are always hidden here, which leaves
        // report, cancel and the optional save button.
        ViewUtils.hide(dialog.findViewById<View>(R.id.btn_blacklist))
        ViewUtils.hide(dialog.findViewById<View>(R.id.btn_remark))
        dialog.show()


        // 举报按钮点击事件
       dialog.setViewClickListener(R.id.btn_report){
           // Dismissal is requested through DialogManager before the complaint page is opened.
           DialogManager.getInstance().dismissDialog(dialog)
           AppDialogUtils.openComplaintWeb(activity,targetId,webType)

       }
        // 取消按钮点击事件
        dialog.setViewClickListener(R.id.btn_cancel){
            DialogManager.getInstance().dismissDialog(dialog)
        }
    }

    /**
     * 打开投诉网页
     */
    @JvmStatic
    fun openComplaintWeb(
        activity: Activity,
        targetId: Long,
        webType: Int
    ) {
        // The base URL is joined by plain concatenation and starts its own query with '?', so
        // targetId 42 yields "<base>?userId=<current id>&b=42".
        val complaintUrl = UserSession.complaintUrl() +
                "?userId=" + UserSession.getUserId().toString() +
                "&b=" + targetId.toString()

        // The title is fixed to "举报", and webType is passed on unchanged.
        openWebPage(activity, complaintUrl, "举报", webType)
    }
    fun computeDialogSize(picWidth: Int, picHeight: Int):IntArray{
        val context = ViewUtils.getAppContext()
        val screenWidth = DateFormatter.getScreenWidth(context)
        val dialogWidth: Int
        val dialogHeight: Int
        // A square picture, with equal sides, goes into the portrait branch.
        if(picWidth > picHeight){
            //横图：宽度为screenWidth，高度按照图片比例测算
            dialogWidth = screenWidth.toInt()
            dialogHeight = (picHeight * (screenWidth / picWidth)).toInt()
        }else{
            //竖图
            val screenHeight = DateFormatter.getScreenHeight(context)
            val dialogHeightOffset: Int = AutoSizeUtils.dp2px(context, 80f)
            dialogWidth = screenWidth.toInt()
            // Width stays the full screen width, and height is the larger of picture height and
            // screen height plus 80dp; for example, picture height 2000, screen height 1920 and
            // 80dp = 240px give 2240.
            dialogHeight = Math.max(picHeight, screenHeight) + dialogHeightOffset
        }
        return intArrayOf(dialogWidth, dialogHeight)
    }


    /**
     * 打开系统通知设置页面，低版本打开使用情况访问设置页面
     */
    fun openSettingsForNotifications(activity: Activity) {
        try {
            // API 26 and above get the per-app notification settings screen, and older versions
            // get usage-access settings; an exception from either launch is printed and swallowed.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                openNotificationSettings(activity)
            } else {
                openUsageAccessSettings(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 打开网页
     */
    fun openWebPage(
        activity: Activity?,
        url: String?,
        title: String,
        webType: Int
    ) {
        // A null activity or an empty URL ends the call silently; otherwise addHttpPrefix adjusts
        // the URL before it is stored as "myWebUrl".
        if (activity == null || isEmptyOrNull(url)) {
            return
        }
        val intent = Intent().apply {
            putExtra("myWebUrl", addHttpPrefix(url))
            putExtra("myWebTitle", title)
            putExtra("web_type", webType)
            // The target screen is named by a fully qualified class string, so renaming or moving
            // that activity breaks this launch only at run time.
            setClassName(activity, "zyxd.ycm.live.web.ComplaintActivityWebView")
        }
        ActivityUtils.startIntent(intent)
    }

    /**
     * 计算缩放后的图片尺寸（根据宽度等比例缩放）
     * @param originalWidth 原始宽度
     * @param originalHeight 原始高度
     * @param targetWidth 目标宽度
     * @return 缩放后的尺寸数组 [宽度, 高度]
     */
    fun computeScaledSize(originalWidth: Float, originalHeight: Float, targetWidth: Float): IntArray {
        // Only a zero height is replaced, by targetWidth; for example, (100, 0, 50) scales by 0.5
        // to [50, 25], while (100, 40, 50) gives [50, 20].
        val safeHeight = if (originalHeight == 0f) targetWidth else originalHeight
        val scale = targetWidth / originalWidth
        val scaledHeight = safeHeight * scale
        // toInt truncates, so (3, 2, 10) computes a height of 6.67 and returns [10, 6].
        return intArrayOf(targetWidth.toInt(), scaledHeight.toInt())
    }

    /**
     * 计算适合边界的尺寸（fitBounds逻辑）
     * @param originalWidth 原始宽度
     * @param originalHeight 原始高度
     * @param maxBound 最大边界
     * @return 缩放后的尺寸数组 [宽度, 高度]
     */
    fun computeFitSize(originalWidth: Float, originalHeight: Float, maxBound: Float): IntArray {
        var safeHeight = originalHeight
        var safeWidth = originalWidth

        // Zero sides become maxBound before scaling; for example, width 0, height 50 and bound 200
        // give scale 1 and [200, 50].
        if (safeHeight == 0f) safeHeight = maxBound
        if (safeWidth == 0f) safeWidth = maxBound

        var targetWidth = maxBound
        var targetHeight = maxBound

        // The test uses the raw height, so any height above maxBound returns the square [maxBound,
        // maxBound] whatever the width is.
        if (originalHeight > maxBound) {
            // 高度超过边界，直接使用边界尺寸
            return intArrayOf(targetWidth.toInt(), targetHeight.toInt())
        }

        // Otherwise the width is fitted to maxBound and the height follows the ratio: (100, 50,
        // 200) gives [200, 100], and (50, 150, 200) gives [200, 600], taller than the bound.
        val scale = maxBound / safeWidth
        targetHeight = safeHeight * scale
        targetWidth = scale * safeWidth

        return intArrayOf(targetWidth.toInt(), targetHeight.toInt())
    }

    /**
     * 计算填充边界的尺寸（fillBounds逻辑）
     * @param originalWidth 原始宽度
     * @param originalHeight 原始高度
     * @param targetHeight 目标高度
     * @return 填充后的尺寸数组 [宽度, 高度]
     */
    fun computeCoverSize(originalWidth: Float, originalHeight: Float, targetHeight: Float): IntArray {
        var safeWidth = originalWidth
        var safeHeight = originalHeight

        // Zero sides are replaced by targetHeight, so (0, 100, 300) treats the width as 300 and
        // returns [900, 300].
        if (safeWidth == 0f) safeWidth = targetHeight
        if (safeHeight == 0f) safeHeight = targetHeight

        // Example: (200, 100, 300) gives scale 3 and returns [600, 300]. The second element is
        // targetHeight.
        val scale = targetHeight / safeHeight
        val targetWidth = safeWidth * scale

        return intArrayOf(targetWidth.toInt(), targetHeight.toInt())
    }

}
