/*
 * Entry page for real-person verification. It remembers which page opened it and shows a tip, and
 * its start button asks for camera permission through CameraPermissionCallback. Only result code
 * 909 is handled: its "path" extra is forwarded, together with the origin, to
 * RealPersonVerifySubmitActivity. Back navigation opens the home activity when the origin is
 * THomeActivity and otherwise finishes this page.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Intent
import android.util.Log
import android.widget.TextView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.util.CommonUtil
import app.util.LogUtil
import app.util.PermissionUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.HtmlUtils
import zyxd.ycm.live.utils.MFGT

/**
 * 真人认证
 */
open class RealPersonVerifyActivity : BaseActivity() {
    /**
     * Set to this activity in initView.
     */
    var mActivity: RealPersonVerifyActivity? = null

    // 当前页面从哪个页面进入,认证结束后需要再返回该Activity
    private var fromActivity = ""

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_real_person_verify
    }

    override fun initData() {
    }

    override fun initView() {
        // mActivity is assigned before the back view and the start button are set up.
        mActivity = this
        initBackView()

        val tipTV = findViewById<TextView>(R.id.txt_verify_tip)
        if (tipTV != null) {
            tipTV.text = HtmlUtils.loadOfficialLogo()
        }

        startVerifyClick()
    }

    /**
     * 返回按钮
     */
    private fun initBackView() {
        // A missing extra becomes "", which makes backLastActivity fall through to finish().
        fromActivity = intent.getStringExtra("fromActivity") ?: ""

        AppUtil.initBackView(this, "真人认证", 0, false) {
            backLastActivity()
        }
    }

    /**
     * 点击返回按钮跳转回去以前页面
     */
    private fun backLastActivity() {
        LogUtil.info("真人认证按钮点击 回到：$fromActivity")
        if ("VerifyCentreActivity" == fromActivity) {
            //从认证中心跳转而来
            finish()
        } else if ("THomeActivity" == fromActivity) {
            // When the origin is the home page, MFGT opens the home activity instead of finishing.
            MFGT.gotoHomeActivity(this)
        } else {
            finish()
        }
    }


    override fun start() {

    }

    /**
     * 跳转到认证证件照片对比页面
     * @param extras paramHashMap数据
     */
    private fun jumpToRealPersonVerifySubmitPage(extras: HashMap<String, Any>) {
        LogUtil.debug("立即认证-跳转确认照片比对页面")
        CommonUtil.startActivityWithExtras(
            this,
            RealPersonVerifySubmitActivity::class.java,
            extras,
            false
        )
    }

    /**
     * 开始真人认证
     */
    private fun startVerifyClick() {
        LogUtil.debug("真人认证-点击开始认证")
        val startVerifyButton = findViewById<RoundTextView>(R.id.start_verify_button)
        if (startVerifyButton != null) {
            startVerifyButton.setOnClickListener {
                // Disables the button for 1000 before the permission request, which limits
                // repeated requests from quick taps.
                CommonUtil.disableClickFor(
                    findViewById<RoundTextView>(R.id.start_verify_button),
                    1000
                )
                // Handling of the permission result is passed to a CameraPermissionCallback built
                // with this activity.
                PermissionUtil.requestPermissions(this, CameraPermissionCallback(this), Manifest.permission.CAMERA)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            LogUtil.debug("真人认证-拍照结果 ok")
            when (requestCode) {
                // Reads the photo path from the result and sends it as verifyPhotoPathLocal.
                // fromActivity goes with it so the submit page knows the same origin.
                909 -> {
                    // 照片保存地址
                    val path = data?.getStringExtra("path")
                    val extras = HashMap<String, Any>()
                    extras["verifyPhotoPathLocal"] = path as String
                    extras["fromActivity"] = fromActivity
                    jumpToRealPersonVerifySubmitPage(extras)
                }
            }
        }
    }

    /**
     * After the default back handling, backLastActivity applies the origin routing. For example, a
     * THomeActivity origin opens the home activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backLastActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("real111", "onDestroy")

    }

}
