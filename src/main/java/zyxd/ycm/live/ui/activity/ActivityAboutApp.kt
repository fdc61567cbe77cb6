/*
 * About-us screen showing the app name, version, company and filing text, plus links to agreement,
 * privacy and data-list pages. initView attaches every click handler, fills texts from SpUtils and
 * package info, and finishes with checkUpdateInfo. checkUpdateInfo reads the version fields passed
 * in the intent and wires the update row. The title-bar back arrow and the system back key both
 * lead to back(), which finishes the activity.
 */
package zyxd.ycm.live.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.SpUtils
import app.option.StringUtils
import app.option.ViewUtils
import app.util.UpdateHelper
import app.util.AppConfig2
import app.util.DateFormatter
import app.util.LogUtil
import chat.ui.NavigationHelper
import com.jaltavel.baselibrary.bean.VersionInfo
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

class ActivityAboutApp : BaseActivity() {
    private val dialogHelper = DialogHelper()

    //检查应用更新信息
    private fun checkUpdateInfo() {
        // Update details come only from intent extras; code defaults to -1 when it is absent.
        val desc = intent.getStringExtra("desc")
        val url = intent.getStringExtra("url")
        val code = intent.getIntExtra("code", -1)
        val title = intent.getStringExtra("title")
        LogUtil.log("版本信息：$code desc:$desc url:$url")
        // Only code 1 shows the update marker. Any other value, including the -1 default, hides
        // it.
        if (code == 1) {
            findViewById<View>(R.id.aboutUsCheckUpdateVersionBg).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.aboutUsCheckUpdateVersionBg).visibility = View.GONE
        }
        //点击
        findViewById<RelativeLayout>(R.id.layout_app_update).setOnClickListener {
            // The click passes the intent values to UpdateHelper whatever the code is, with null
            // strings replaced by empty ones.
            UpdateHelper.handleUpdate(
                    this, VersionInfo(
                    code, desc ?: "",
                    url ?: "", title ?: ""
            )
            )
        }
    }

    override fun attachLayoutRes(): Int {
        // The layout comes from the com.dravario.ku R class, while the view ids in this class come
        // from zyxd.ycm.live.R.
        return com.dravario.ku.R.layout.comyuai_activity_about_app
    }

    //复制文字内容到剪切板
    private fun copyText(value: String) {
        // Copies the value as plain text under a fixed label, then confirms with a toast.
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("simple text", value)
        clipboard.setPrimaryClip(clip)
        showToast(this, getString(com.dravario.ku.R.string.copy_success_clipboard))
    }

    /**
     * Public entry point that forwards to the private copyText.
     */
    fun copyStr(str: String) {
        copyText(str)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        back()
    }

    override fun initData() {
    }

    override fun initView() {
        initBackView()
        findViewById<FrameLayout>(R.id.layout_privacy_policy).setOnClickListener {
            // 0: 用户协议； 1; 隐私政策
            MFGT.gotoWebAgentActivity(this, 1)
        }
        findViewById<FrameLayout>(R.id.layout_user_service)
                .setOnClickListener {
                    MFGT.gotoWebAgentActivity(this, 0)
                }
        findViewById<FrameLayout>(R.id.infoSharingOfProctolLayout)
                .setOnClickListener {
                    // Opens the URL held in CacheData with this page title, passing false as the
                    // last argument.
                    AppUtil.jumpToMyWebPage(
                            this,
                            CacheData.infoSharingOfProctolUrl,
                            "个人信息第三方共享清单",
                            false
                    )
                }
        findViewById<FrameLayout>(R.id.personalInfoOfProctolLayout)
                .setOnClickListener {
                    AppUtil.jumpToMyWebPage(
                            this,
                            CacheData.personalInfoOfProctolUrl,
                            "个人信息收集与使用清单",
                            false
                    )
                }
        findViewById<FrameLayout>(R.id.layout_app_user_manager)
                .setOnClickListener {
                    // Uses the same web helper as above with type 4.
                    MFGT.gotoWebAgentActivity(this, 4)
                }
        // The body text is set as it is, even when empty; only the filing row hides for empty
        // text.
        val id = SpUtils.getBodyText()
        ViewUtils.setText(findViewById<TextView>(R.id.bodyTv), id)

        val bodyId = SpUtils.getFilingText()
        // Example: an empty filing string hides filingLayout, although filingTv still gets the
        // empty text.
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.filingLayout), StringUtils.isNotEmpty(bodyId))
        ViewUtils.setText(findViewById<TextView>(R.id.filingTv), bodyId)
        // The safe call skips the listener if the layout has no filingTv. A click opens a fixed
        // external page through NavigationHelper.
        findViewById<TextView>(R.id.filingTv)?.setOnClickListener {
            NavigationHelper.jumpToUrl(0, "https://beian.miit.gov.cn")
        }
        // The name comes from DateFormatter, not from the layout.
        findViewById<TextView>(R.id.about_name).text = DateFormatter.getAppName(this)
        // packageName returns the version name. If it is null, string concatenation shows it as
        // "null".
        findViewById<TextView>(R.id.version_code).text =
                "版本号:" + packageName(this)
        // Tapping the icon replaces the version line with a longer one that adds the build code
        // and package name from DateFormatter.
        findViewById<ImageView>(R.id.aboutIcon)?.setOnClickListener {
            findViewById<TextView>(R.id.version_code).text =
                    "版本号:" + packageName(this) + "  uik_fjznya_yyb code: " + DateFormatter.getCode(this) + " \n " + "pkg:" + DateFormatter.getPackageName(this)
        }

        // The row is shown only when the flag is set; otherwise it keeps its layout visibility.
        // Its click listener below is attached either way.
        if (AppConfig2.isHasCustomerService) {
            ViewUtils.show(findViewById<RelativeLayout>(R.id.layoutChangeService))
        }

        //客服切换
        findViewById<RelativeLayout>(R.id.layoutChangeService).setOnClickListener {
            dialogHelper.showServiceTypeChangeDialog(this)
        }
        // Runs last, after the other views are wired.
        checkUpdateInfo()
    }

    /**
     * 获取软件版本号
     *
     * @param context
     * @return
     */
    fun packageName(context: Context): String? {
        // Looks up this app's own package info with no flags.
        val manager = context.packageManager
        var name: String? = null
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            // Takes versionName, so the result is the readable version string rather than the
            // numeric code. It stays null if the lookup throws.
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return name
    }

    override fun start() {
    }

    private fun back() {
        finish()
    }

    //初始化标题栏
    private fun initBackView() {
        // The title-bar back action runs back(), the same path as the system back key.
        AppUtil.initBackView(this, "关于我们", 0, false) {
            back()
        }
    }
}
