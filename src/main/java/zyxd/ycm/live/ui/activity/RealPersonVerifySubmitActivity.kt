/*
 * Lets a user confirm real-person verification by pairing a new verify photo with their current
 * avatar, uploading each one and submitting both to the server. A photo from the previous screen,
 * the camera (requestCode 909) or the album (requestCode 188) goes through compressorImage. Its
 * compressPicType snapshot sends the compressed file to one of two upload methods, and each upload
 * callback fills the path fields that submitVerify later reads. submitVerify will not run until
 * both paths are set, then hands them to DailyRewardPresenter. Presenter callbacks either show a
 * warning and cache the paths, or route back to the screen named by fromActivity.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.option.StringUtils
import app.option.ViewUtils
import app.refresh.BaseRefreshCallback
import app.util.AppContext
import app.util.CommonUtil
import app.util.ImageLoader
import app.util.ImageScaleType
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.UploadUserAuthData
import com.jaltavel.baselibrary.widget.round.RoundTextView
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.PermissionHelper
import com.luck.picture.lib.basic.PictureSelector
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

/**
 * 真人认证-确认无误界面
 */
class RealPersonVerifySubmitActivity : BaseActivity(), BaseRefreshCallback {
    private val TAG = "真人认证-确认无误页"
    /**
     * Local file path of the verify photo. It comes from the intent extra and is replaced by every
     * camera result.
     */
    private var verifyPhotoPathLocal = "" //上个页面认证照片路径
    /**
     * Full URL (source domain plus object key) set after a verify upload succeeds; used only to
     * show img_verify.
     */
    private var verifyPhotoPath = "" //确认照片，用户上传后的路径
    /**
     * The same object key without the domain. A non-empty value is the gate in submitVerify, and
     * this is the value put into UploadUserAuthData.
     */
    private var verifyPhotoPathSubmit = "" //确认照片，需要提交给服务器的路径
    /**
     * Starts as CacheData.mAvatarReview and becomes the full URL of an avatar uploaded from the
     * album; while empty, submitVerify refuses to submit.
     */
    private var nowPhotoPath = "" //当前头像-远程路径
    private var fromActivity = ""
    /**
     * Set only in uploadNowPhotoToOos. Until an album avatar upload succeeds, it still holds its
     * empty initial value when submitVerify builds UploadUserAuthData.
     */
    private var nowPhotoPathServer = "" //当前头像-服务器地址
    private var compressPicType = 0 //0-压缩头像，1-压缩认证照片

    override fun onResume() {
        super.onResume()
    }

    /**
     * Created on first use; initData registers this activity as the view the presenter reports to.
     */
    private val mPresenter: DailyRewardPresenter by lazy {
        DailyRewardPresenter()
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_real_person_verify_submit
    }

    override fun initView() {
        // initBackView reads fromActivity from the intent; initPhotoView may start compressing the
        // incoming photo right away.
        initBackView()
        initPhotoView()
    }

    override fun initData() {
        mPresenter.attachView(this)
    }

    /**
     * 初始化认证照片
     */
    private fun initPhotoView() {
        if (intent != null) {
            // The caller must pass verifyPhotoPathLocal: the !! throws when the extra is missing.
            verifyPhotoPathLocal = intent.getStringExtra("verifyPhotoPathLocal")!!
            LogUtil.log("真人认证-确认照片-上个页面认证照片参数：$verifyPhotoPathLocal")
            if (!TextUtils.isEmpty(verifyPhotoPathLocal)) {
                // Set before compressing because compressorImage reads compressPicType when it
                // starts to pick the upload target: 0 uploads the avatar, 1 the verify photo.
                compressPicType = 1
                compressorImage(verifyPhotoPathLocal)
            }
        }

        //初始化现在的头像
        nowPhotoPath = CacheData.mAvatarReview
        LogUtil.log("真人认证-确认照片-当前头像远程地址：$nowPhotoPath")
        // With no cached avatar, img_now keeps its layout image and submitVerify will ask for an
        // avatar.
        if (!TextUtils.isEmpty(nowPhotoPath)) {
            ImageLoader.loadWithConfigSize(findViewById<ImageView>(R.id.img_now), nowPhotoPath, ImageScaleType.ALL,
                    10, com.dravario.ku.R.mipmap.comyuai_lib_default_girl_icon)
        }

        //初始化头像
        findViewById<FrameLayout>(R.id.fl_now_header).setOnClickListener {
            // Tapping the avatar frame opens the album (tag 0); tapping the verify frame opens the
            // custom camera (tag 1).
            openPhotoEvent(0)
        }
        findViewById<FrameLayout>(R.id.fl_verify_header).setOnClickListener {
            openPhotoEvent(1)
        }

        findViewById<RoundTextView>(R.id.sure_verify_button).setOnClickListener {
            // Blocks repeat taps for 1000 ms; submitVerify also turns clickability off before
            // calling the presenter and passes the button along.
            CommonUtil.preventRepeatClick(findViewById<RoundTextView>(R.id.sure_verify_button), 1000)
            submitVerify(it)
        }
    }

    /**
     * Reached when the flow started from MyInComeActivity; it closes screens instead of starting a
     * new one.
     */
    private fun jumpToMinePage() {
        val mainActivity = RealPersonVerifyActivity().mActivity
        mainActivity?.finish()
        LogUtil.log("开始跳转我的页面")
        finish()
    }

    /**
     * 跳转到首页
     */
    private fun jumpToHomePage() {
        LogUtil.log("跳转首页 " + CacheData.showVerifyGirlDialog)
        // The home jump runs 1000 ms later on AppContext.handler, and this activity is not
        // finished here.
        AppContext.handler.postDelayed({
            MFGT.gotoHomeActivity(this)
        }, 1000L)
    }

    private fun backLastActivity() {
        LogUtil.log("-回到原来：$fromActivity")
        // Unknown or empty sources go to the home page, the same as THomeActivity. Example:
        // "VerifyCentreActivity" starts VerifyCentreActivity with FLAG_ACTIVITY_CLEAR_TOP and
        // finishes this screen.
        when (fromActivity) {
            "DailyRewardActivity" -> { //每日奖励领取页面跳转过来，跳转到之前的页面
                jumpDailyRewardAt()
            }

            "VerifyCentreActivity" -> { //认证中心页面跳转过来，跳转到认证页面
                jumpToVerifyCentrePage()
            }

            "MyInComeActivity" -> { //我的收益页面跳转过来，跳转到我的页面
                jumpToMinePage()
            }

            "THomeActivity" -> { //首页跳转过来，跳转到首页
                jumpToHomePage()
            }

            else -> {
                jumpToHomePage()
            }
        }
    }

    private fun jumpToVerifyCentrePage() {
        LogUtil.logFlow("${TAG}真人认证成功回到指定页--认证页")
        var intent = Intent(this, VerifyCentreActivity::class.java)
        // CLEAR_TOP removes the activities above an existing VerifyCentreActivity in the task
        // instead of stacking a new copy on top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun jumpDailyRewardAt() {
        LogUtil.logFlow("${TAG}真人认证成功回到指定页--奖励页")
        var intent = Intent(this, DailyRewardActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * 初始化回退按钮
     */
    private fun initBackView() {
        if (intent != null)
            // Required extra: the !! throws when fromActivity is missing, and its value drives
            // backLastActivity.
            fromActivity = intent.getStringExtra("fromActivity")!!
        // Back only finishes; nothing is submitted or cached.
        AppUtil.initBackView(this, "确认照片", 0, false) {
            finish()
        }
    }

    private fun openPhotoEvent(tag: Int) {
        LogUtil.log("-打开相册-类型：$tag")
        when (tag) {
            0 -> {
                // Tag 0 opens the album through CommonUtil.openAlbum. onActivityResult reads album
                // picks under requestCode 188 with PictureSelector.
                PermissionHelper.request(this, {
                    //打开相册
                    try {
                        CommonUtil.openAlbum(this, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast(this, "打开相册异常")
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            1 -> {
                PermissionHelper.request(this, {
                    //打开相机
                    var cameraIntent = Intent(this, CustomCameraActivity::class.java)
                    // 909 matches the branch in onActivityResult that reads the "path" extra.
                    startActivityForResult(cameraIntent, 909)
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * 提交认证申请
     */
    private fun submitVerify(view: View) {
        LogUtil.log("-提交认证：请求比对接口")
        // The verify photo is checked first, then the avatar. Only non-empty strings are needed,
        // so a failed upload leaves any earlier value in place and still allows submission.
        if (TextUtils.isEmpty(verifyPhotoPathSubmit)) {
            showToast(this, "请上传认证照片")
            return
        }
        if (TextUtils.isEmpty(nowPhotoPath)) {
            showToast(this, "请上传当前头像")
            return
        }
        view.isClickable = false
        // UploadUserAuthData gets the user id, the verify key without a domain and
        // nowPhotoPathServer; nowPhotoPath and the button are passed as separate arguments.
        mPresenter.uploadFaceAuth(this, UploadUserAuthData(CacheData.mUserId, verifyPhotoPathSubmit, nowPhotoPathServer), view, nowPhotoPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, and every path field stays unchanged.
        if (resultCode == RESULT_OK) {
            LogUtil.log("-选择照片回调结果")
            when (requestCode) {
                188 -> {
                    val localMedia = PictureSelector.obtainSelectorList(data)
                    val picPath = SettingUtil.getPicPath(localMedia)
                    LogUtil.logWithTag(
                        TAG,
                        "-选择照片回调结果 localMedia: $localMedia picPath: $picPath"
                    )
                    // Only the first selected path is used; an empty list or a blank first entry
                    // does nothing.
                    if (picPath.size != 0 && !TextUtils.isEmpty(picPath[0])) {
                        var picPathSelect = picPath[0]
                        compressPicType = 0
                        compressorImage(picPathSelect)
                    }
                }

                909 -> {
                    //拍照回调
                    val stringExtra = data?.getStringExtra("path") as String
                    LogUtil.logWithTag(TAG, "-拍照回调结果 path: $stringExtra")
                    // Overwrites the photo from the previous screen, so the latest shot is the one
                    // compressed and uploaded.
                    verifyPhotoPathLocal = stringExtra
                    if (!TextUtils.isEmpty(stringExtra)) {
                        compressPicType = 1
                        compressorImage(verifyPhotoPathLocal)
                    }
                }
            }
        }
    }

    /**
     * 压缩图片
     */
    private fun compressorImage(picPathSelect: String?) {
        // compressPicType is read when compression starts, so the value in force at that moment
        // decides which upload runs.
        val picType = compressPicType
        // GlobalScope.launch runs on Dispatchers.Default rather than the main thread; the image
        // loads in the upload callbacks are posted through AppContext.handler.
        GlobalScope.launch {
            AppUtil.compressImage(this@RealPersonVerifySubmitActivity, picPathSelect) { file: File? ->
                LogUtil.logWithTag(
                    TAG,
                    "-压缩前图片：$picPathSelect-压缩后图片：$file-压缩状态：$picType",
                )
                // A null file means compression failed: nothing is uploaded and no message is
                // shown.
                if (file != null) {
                    //压缩成功，进入上传oos
                    when (picType) {
                        0 -> { //当前头像
                            uploadNowPhotoToOos(file.absolutePath)
                        }
                        1 -> { //认证照片
                            uploadVerifyPhotoToOos(file.absolutePath)
                        }
                    }
                }
            }
        }
    }

    /**
     * 上传当前头像至oos
     */
    private fun uploadNowPhotoToOos(picPathSelect: String) {
        val uploadListener = object : UploadListener {
            override fun uploadProgress(currentSize: Long, totalSize: Long) {
            }

            override fun uploadSuccess(pObjectName: String, pCreateFileId: Int) {
                LogUtil.log("-头像上传OOS成功:$pObjectName")
                // Example: user 42 and object name p.png give domain + "client/head/img/42_p.png",
                // and that full URL goes into both avatar fields.
                nowPhotoPathServer = DataUtil.getSourceDomain(this@RealPersonVerifySubmitActivity) + "client/head/img/" +
                        CacheData.mUserId + "_" + pObjectName
                nowPhotoPath = nowPhotoPathServer
                AppContext.handler.post {
                    ImageLoader.loadWithConfigSize(findViewById<ImageView>(R.id.img_now), nowPhotoPath, ImageScaleType.ALL,
                            10, com.dravario.ku.R.mipmap.comyuai_lib_iv_bg_rect_girl)
                }
            }

            override fun uploadFail(s: String) {
                showToast(this@RealPersonVerifySubmitActivity, "头像上传失败")
            }
        }

        // Both upload methods use the same folder and a file name built from the current
        // milliseconds, so the avatar and verify keys differ only by timestamp.
        UploadUtils.upload(
            "client/head/img/",
            System.currentTimeMillis().toString() + ".png",
            picPathSelect,
            1,
            uploadListener,
            this,
            CacheData.mUserId
        )
    }

    /**
     * 上传认证照片至oos
     */
    private fun uploadVerifyPhotoToOos(compressFilePath: String) {
        // The start time is kept only to log how long the upload took.
        val startTimeMillis = System.currentTimeMillis()
        LogUtil.debugWithTag(TAG, "开始上传时间：" + startTimeMillis)

        val uploadListener = object : UploadListener {
            override fun uploadProgress(currentSize: Long, totalSize: Long) {
            }

            override fun uploadSuccess(pObjectName: String, pCreateFileId: Int) {
                LogUtil.logWithTag(
                    TAG,
                    "-认证照片上传OOS成功:" + pObjectName + " -上传成功耗时 " + (System.currentTimeMillis() - startTimeMillis)
                )
                val sourceDomain =
                    DataUtil.getSourceDomain(this@RealPersonVerifySubmitActivity)
                // verifyPhotoPath gets the domain for display, while verifyPhotoPathSubmit keeps
                // just the key sent to the server. Example: user 42 and object p.png give the key
                // client/head/img/42_p.png.
                verifyPhotoPath =
                    sourceDomain + "client/head/img/" + CacheData.mUserId + "_" + pObjectName
                verifyPhotoPathSubmit =
                    "client/head/img/" + CacheData.mUserId + "_" + pObjectName
                LogUtil.logWithTag(
                    TAG,
                    "-认证照片拼接OOS成功:$verifyPhotoPath -提交的地址：$verifyPhotoPathSubmit"
                )

                AppContext.handler.post {
                    ImageLoader.loadWithConfigSize(
                        findViewById<ImageView>(R.id.img_verify),
                        verifyPhotoPath,
                        ImageScaleType.ALL,
                        10,
                        com.dravario.ku.R.mipmap.comyuai_lib_iv_bg_rect_girl
                    )
                }
                showToast(this@RealPersonVerifySubmitActivity, "图片上传成功")
            }

            override fun uploadFail(s: String) {
                showToast(this@RealPersonVerifySubmitActivity, "图片上传失败")
            }
        }

        UploadUtils.upload(
            "client/head/img/",
            System.currentTimeMillis().toString() + ".png",
            compressFilePath,
            1,
            uploadListener,
            this,
            CacheData.mUserId
        )
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun start() {
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        // Shows the server message, or a default no-face hint when msg is empty or null, in
        // txt_verify_warning.
        if (StringUtils.isNotEmptyOrNull(msg)) {
            ViewUtils.setText(findViewById<TextView>(R.id.txt_verify_warning), msg)
        } else {
            ViewUtils.setText(findViewById<TextView>(R.id.txt_verify_warning), "当前头像未检测到人脸，请更换头像")
        }
        val drawable: Drawable = resources.getDrawable(com.dravario.ku.R.mipmap.comyuai_app_ic_real_person_verify_warn)
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.txt_verify_warning).setCompoundDrawables(drawable, null, null, null)

        // After a failed check, the current verify key and avatar path are stored in CacheData.
        CacheData.verifyPhotoPathUrl = verifyPhotoPathSubmit
        CacheData.nowPhotoPathUrl = nowPhotoPath
    }

    override fun setContactDetailsSuccess(code: Int, msg: String) {
    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: RefreshHello2) {
        // This is the flag that jumpToHomePage logs.
        CacheData.showVerifyGirlDialog = true
        showToast(this, "认证成功")
        LogUtil.log("${TAG}认证成功--")
        // Both branches call backLastActivity; the condition changes only the log line.
        if (dataRes.a > 0 && !TextUtils.isEmpty(dataRes.b)) {
            LogUtil.log("${TAG}认证成功--有奖励")
            backLastActivity()
        } else {
            backLastActivity()
        }
    }


}
