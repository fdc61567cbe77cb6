/*
 * Collects a real name and an ID number, plus two ID-card photos when CacheData.authTag is 2 or 3,
 * and submits them to the server through ApiRequests.submitAliAuth. For tags 1 and 3 the
 * submission carries ZIMFacade meta info, and a successful reply starts ZIM face verification; its
 * result code switches the screen from the form to a result panel. Photos flow from the picker
 * through onActivityResult into compressorAdnUploadImage, whose upload callback fills the pic and
 * local path fields that submitEvent later checks and sends. currentSelectionPicType must be set
 * before the picker opens, because the upload reads it when the image returns. A submit is also
 * blocked until checkProtocol is true.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.option.StringUtils
import app.option.ViewUtils
import app.util.AppContext
import app.util.CommonUtil
import app.util.ImageLoader
import app.util.LogUtil
import app.util.ToastUtil
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.AliSdkRequest
import com.jaltavel.baselibrary.bean.MapLocation
import kotlinx.android.synthetic.main.comyuai_activity_real_name_woman_layout.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.PermissionHelper
import com.luck.picture.lib.basic.PictureSelector
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class RealNameVerifyWomanActivity : BaseActivity() {
    override fun initData() {}

    override fun start() {}

    /**
     * Prefix for many of this class's log messages, so its lines can be filtered together.
     */
    val TAG: String = "实名认证_阿里认证_"

    /**
     * 当前是认证照正面还是反面.
     * <p/>
     * 0.正面  1.反面
     */
    var currentSelectionPicType: Int = 0

    /**
     * 正面上传后的文件名
     */
    var picPersonPath: String = ""

    /**
     * 反面上传后的文件名
     */
    var picGuoHuiPath: String = ""

    /**
     * 正反面图片链接.
     */
    var localPersonPath: String = ""
    /**
     * Both local paths are set only in uploadSuccess, to the full image URL. submitEvent tests
     * these for emptiness, while the request itself carries the bare file names in picPersonPath
     * and picGuoHuiPath.
     */
    var localGuoHuiPath: String = ""

    /**
     * Request code passed to the picker's forResult; onActivityResult handles no other code.
     */
    private val CHOOSE_PICTURE = 10001

    /*
     是否勾选认证协议.
      */
    private var checkProtocol = false

    /**
     * 记录从哪里跳转过来
     */
    private var fromActivity: String = ""

    /**
     * 提交表单.
     */
    private fun submitEvent() {
        // Checks run in a fixed order and stop at the first failure with a toast. Tags 2 and 3
        // need both photos first, then every tag needs a name, a card number and a length check.
        // Tag 1 skips the photo checks entirely.
        if (CacheData.authTag == 2
            || CacheData.authTag == 3
        ) {
            if (TextUtils.isEmpty(localPersonPath)) {
                showToast(this, "请上传证件人像面")
                return
            }
            if (TextUtils.isEmpty(localGuoHuiPath)) {
                showToast(this, "请上传证件国徽面")
                return
            }
        }
        if (TextUtils.isEmpty(CommonUtil.getInputText(realNameInput))) {
            showToast(this, getString(R.string.real_name_error))
            cardError.text = getString(R.string.real_name_error)
            return
        }
        val cardNumber = CommonUtil.getInputText(cardNumberInput)
        if (TextUtils.isEmpty(cardNumber)) {
            showToast(this, getString(R.string.real_card_null))
            cardError.text = getString(R.string.real_card_null)
            return
        }
        // Only the length is checked, not the content: a 14-character entry stops here with
        // real_card_error, and 15 or more characters go on to openAliYunAuth.
        if (cardNumber.length < 15) {
            showToast(this, getString(R.string.real_card_error))
            cardError.text = getString(R.string.real_card_error)
            return
        }
        openAliYunAuth()
    }

    /**
     * 阿里认证.
     */
    private fun openAliYunAuth() {
        LogUtil.d("${TAG}开始提交---loading")
        cardError.text = ""
        // Tag 2 submits with empty meta info and auth type 2, so there is no face step. Tags 1 and
        // 3 first fetch meta info from ZIMFacade and submit with type 1. If that meta info is
        // empty, nothing is sent and no message is shown. Any other tag does nothing.
        when (CacheData.authTag) {
            2 -> {
                aliYunCSSubmitAuth("", 2)
            }
            1, 3 -> {
                val metaInfo: String = ZIMFacade.getMetaInfos(AppContext.getContext())
                LogUtil.d("阿里云实名认证--拿参数= $metaInfo")
                if (!TextUtils.isEmpty(metaInfo)) {
                    LogUtil.d("阿里云实名认证--请求客户端")
                    aliYunCSSubmitAuth(metaInfo, 1)
                }
            }
            else -> {}
        }
    }

    /**
     * 提交认证信息.
     */
    private fun aliYunCSSubmitAuth(mMetaInfo: String, authType: Int) {
        // Inputs are read again at submit time, so edits made after validation are what get sent.
        // For tag 1 the two photo names are still empty strings.
        val realName = CommonUtil.getInputText(realNameInput)
        val cardNumber = CommonUtil.getInputText(cardNumberInput)
        val rqData = AliSdkRequest(
            CacheData.mUserId,
            mMetaInfo,
            authType,
            realName,
            cardNumber,
            picPersonPath,
            picGuoHuiPath
        )

        ApiRequests.submitAliAuth(rqData, object : CallbackAdapter() {
            override fun onSuccess(returnParam: Any, msg: String, code: Int, sid: Int) {
                super.onSuccess(returnParam, msg, code, sid)
                if (authType == 2) {
                    finish()
                    return
                }
                if (returnParam is MapLocation) {
                    if (!TextUtils.isEmpty(returnParam.a)) {
                        todoAuth(returnParam.a)
                    }
                }
            }

            // A server failure message is shown twice, in cardError under the inputs and as a
            // toast. An empty message leaves the screen unchanged.
            override fun onFail(msg: String, code: Int, sid: Int) {
                super.onFail(msg, code, sid)
                LogUtil.d("阿里云实名认证--提交信息失败= $code$msg")
                if (!TextUtils.isEmpty(msg)) {
                    cardError.text = msg
                    ToastUtil.show(msg)
                }
            }
        })
    }

    /**
     * 阿里认证.
     */
    private fun todoAuth(mMetaInfo: String) {
        // The facade is built from this activity, given two UI colour overrides, and then asked to
        // verify using the string returned by the server. The only work in the callback is passing
        // the code to errorCode.
        try {
            val sdkStart = System.currentTimeMillis()
            val zimFacade = ZIMFacadeBuilder.create(this)
            val sdkEnd = System.currentTimeMillis()
            LogUtil.d("${TAG}阿里云实名认证开始调用SDK初始化时间差= ${System.currentTimeMillis() - sdkStart}")

            val uiExtParams = HashMap<String, String>()
            uiExtParams["ext_params_key_face_progress_color"] = "#FF005A"//人脸认证圆环颜色
            uiExtParams["ext_params_key_ocr_bottom_button_color"] = "#FF005A"//认证完成后下步按钮颜色

            zimFacade?.verify(mMetaInfo, true, uiExtParams) { zimResponse ->
                try {
                    // The message argument is always empty here, so the -3000 branch of errorCode
                    // falls back to its generic failure text.
                    errorCode(zimResponse.code, "")
                    LogUtil.i("阿里云实名认证--结果--code= ${zimResponse.code}" +
                            "调用SDK时间差= ${System.currentTimeMillis() - sdkEnd}"
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                true
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            LogUtil.i("阿里云实名认证--抛出异常= ${e2.message}")
            ToastUtil.show("认证失败，请退出重新开始")
        }
    }

    /**
     * 根据code显示状态.
     */
    private fun errorCode(code: Int, msg: String) {
        // Every code, success or failure, hides the form, the submit button and the warning and
        // shows the result panel. Only the icon and text differ afterwards, so the user leaves
        // through realNameIKnow or the title back button.
        ViewUtils.gone(realNameInfoLl)
        ViewUtils.visible(realNameResultLl)
        ViewUtils.gone(realNameSubmit)
        ViewUtils.gone(txt_verify_warning)
        // Only 1000 gives the success icon and text. The codes 1001, 1003, 2002 and 2003 each have
        // their own toast but share the failure icon and text. -3000 uses msg when there is one,
        // and any other code gets a generic failure toast.
        when (code) {
            1000 -> {
                ToastUtil.show("刷脸成功")
                realNameApproveIcon.setImageResource(R.mipmap.comyuai_lib_icon_approve_success)
                realNameApprove.text = "认证成功"
            }

            1001 -> {
                ToastUtil.show("系统错误")
                realNameApproveIcon.setImageResource(R.mipmap.comyuai_lib_icon_approve_fail)
                realNameApprove.text = "认证失败"
            }

            1003 -> {
                ToastUtil.show("验证中断")
                realNameApproveIcon.setImageResource(R.mipmap.comyuai_lib_icon_approve_fail)
                realNameApprove.text = "认证失败"
            }

            2002 -> {
                ToastUtil.show("网络错误")
                realNameApproveIcon.setImageResource(R.mipmap.comyuai_lib_icon_approve_fail)
                realNameApprove.text = "认证失败"
            }

            2003 -> {
                ToastUtil.show("客户端设备时间错误")
                realNameApproveIcon.setImageResource(R.mipmap.comyuai_lib_icon_approve_fail)
                realNameApprove.text = "认证失败"
            }

            -3000 -> {
                LogUtil.i("${TAG}上报后端接口失败= $msg")
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg)
                    realNameApprove.text = msg
                } else {
                    realNameApprove.text = "认证失败"
                }
                realNameApproveIcon.setImageResource(R.mipmap.comyuai_lib_icon_approve_fail)
            }

            else -> {
                ToastUtil.show("刷脸失败")
                realNameApproveIcon.setImageResource(R.mipmap.comyuai_lib_icon_approve_fail)
                realNameApprove.text = "认证失败"
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.comyuai_activity_real_name_woman_layout

    override fun initView() {
        LogUtil.d("${TAG}初始化--认证页面类型= ${CacheData.authTag}")
        // Calling toString on a null extra gives the text "null", so fromActivity is never null.
        // It matches "VerifyCentreActivity" only when that exact extra was passed.
        fromActivity = intent?.getStringExtra("fromActivity").toString()
        val authTag = CacheData.authTag
        // Tags 2 and 3 show the card-photo area and start with the protocol already ticked. Tag 1
        // hides the photos and shows the protocol layout with checkProtocol still false, so the
        // user must tick it before submitting. Other tags keep the layout defaults.
        when (authTag) {
            2, 3 -> {
                cardLl.visibility = View.VISIBLE
                checkProtocol = true
            }

            1 -> {
                cardLl.visibility = View.GONE
                ViewUtils.visible(protocolLayout)
            }

            else -> {}
        }

        // The tick icon only toggles the flag, and updateCheck redraws the icon to match it.
        checkIv.setOnClickListener {
            checkProtocol = !checkProtocol
            updateCheck()
        }

        // The three listed terms are drawn in main_color2 and in bold inside the consent sentence.
        protocolTv?.text = StringUtils.getSpecialText(
            beginStr = "我同意以下内容：根据法律法规的要求,我们将收集您的真实姓名、身份证号、" +
                    "人脸信息用于实名认证，认证信息将用于直播连麦、收益提现、根据证件信息更正性别等，" +
                    "与账号唯一绑定，我们会使用加密方式对您的认证信息进行严格保密。",
            specialContent = arrayOf("真实姓名", "身份证号", "人脸信息"),
            specialColor = R.color.main_color2,
            specialBold = true
        )

        initClickView()
        // Called once here so the icon matches the checkProtocol value set by the authTag branch
        // above.
        updateCheck()
    }

    private fun updateCheck() {
        if (checkProtocol) {
            checkIv.setImageResource(R.mipmap.comyuai_app_agree_verify_check)
        } else {
            checkIv.setImageResource(R.mipmap.comyuai_app_agree_login_uncheck)
        }
    }

    /**
     * 设置点击等操作
     */
    private fun initClickView() {
        initBackView()
        //真实姓名输入框
        realNameInput.addTextChangedListener(getTextChangeListener(0))
        // On focus, any earlier error is cleared first, and the name error comes back only if the
        // name is still empty.
        realNameInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                cardError.text = ""
                if (TextUtils.isEmpty(CommonUtil.getInputText(realNameInput))) {
                    cardError.text = getString(R.string.real_name_error)
                }
            }
        }
        //身份证号输入
        cardNumberInput.addTextChangedListener(getTextChangeListener(1))
        // On focus, an empty number and a number shorter than 15 characters get different
        // messages. A long enough number leaves the error cleared.
        cardNumberInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                cardError.text = ""
                val cardNumber = CommonUtil.getInputText(cardNumberInput)
                if (TextUtils.isEmpty(cardNumber)) {
                    cardError.text = getString(R.string.real_card_null)
                } else if (!TextUtils.isEmpty(cardNumber) && cardNumber.length < 15) {
                    cardError.text = getString(R.string.real_card_error)
                }
            }
        }
        //提交审核
        realNameSubmit.setOnClickListener {
            // The protocol check comes before the throttle, so an unticked tap always shows the
            // toast. A ticked tap reaches submitEvent only when CommonUtil.isClickAllowed(3000)
            // returns true.
            if (!checkProtocol) {
                showToast(this, "请同意并勾选“认证协议”后再进行认证")
                return@setOnClickListener
            }
            if (CommonUtil.isClickAllowed(3000)) {
                submitEvent()
            }
        }

        ViewUtils.setRoundCorner(realNameUploadCardPerson, 18.0f)
        ViewUtils.setRoundCorner(realNameUploadCardNationEmb, 18.0f)

        // The keyboard is hidden before the picker opens. The argument 0 stands for the portrait
        // side and 1 for the emblem side, matching currentSelectionPicType.
        realNameUploadCardPerson.setOnClickListener {
            CommonUtil.hideKeyboard(this, realNameUploadCardPerson)
            picEvent(0)
        }
        realNameUploadCardNationEmb.setOnClickListener {
            CommonUtil.hideKeyboard(this, realNameUploadCardNationEmb)
            picEvent(1)
        }

        realCustomer.setOnClickListener {
            AppUtil.startCustomerWeb(this)
        }

        //认证成功 我知道了
        realNameIKnow.setOnClickListener {
            LogUtil.d("${TAG}实名认证点击我知道了返回= $fromActivity")
            // Returns to the caller when it came from VerifyCentreActivity, and otherwise opens
            // the home screen through MFGT.
            if ("VerifyCentreActivity" == fromActivity) {
                finish()
            } else {
                MFGT.gotoHomeActivity(this)
            }
        }
    }

    /**
     * 选择证件照片
     */
    private fun picEvent(position: Int) {
        // The picker opens only from the permission callback, and any exception thrown while
        // requesting permission or opening the picker ends in a toast.
        try {
            PermissionHelper.request(this, {
                // The upload reads this field when the picked image comes back, so the image
                // lands in the side that was chosen for this pick.
                currentSelectionPicType = position
                CommonUtil.pictureSelector(this)
                    .setSelectionMode(1)
                    .forResult(CHOOSE_PICTURE)
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        } catch (callCameraException: Exception) {
            callCameraException.printStackTrace()
            ToastUtil.show("打开相机异常")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //相册回调
        if (resultCode == Activity.RESULT_OK) when (requestCode) {
            CHOOSE_PICTURE -> {
                LogUtil.d("${TAG}相册数据回调")
                val paths = SettingUtil.getPicPath(PictureSelector.obtainSelectorList(data))
                if (paths.size > 0) {
                    compressorAdnUploadImage(paths[0])
                }
            }
        }
    }

    /**
     * 压缩上传.
     */
    private fun compressorAdnUploadImage(filePath: String) {
        LogUtil.d("filePath=  $filePath")
        // The side is copied into a local value now, so a later pick that changes
        // currentSelectionPicType cannot redirect this upload's result.
        val picType = currentSelectionPicType

        //压缩上传
        GlobalScope.launch {
            try {
                AppUtil.compressImage(this@RealNameVerifyWomanActivity, filePath) {
                    LogUtil.d("${TAG}压缩成功it：file.absolutePath= ${it!!.absolutePath}")
                    val mUpdateListener = object : UploadListener {
                        override fun uploadProgress(progress: Long, total: Long) {

                        }

                        override fun uploadSuccess(fileName: String, time: Int) {
                            LogUtil.d("${TAG}上传成功fileName= $fileName")

                            // An empty file name leaves the preview and all four path fields
                            // unchanged, so submitEvent still treats that side as missing.
                            if (fileName.isEmpty()) {
                                LogUtil.d("${TAG}上传的文件名为空，return")
                                return
                            }
                            // For example, user 42 and file name x.png give the source domain
                            // followed by client/video-auth/img/42_x.png, the same directory
                            // passed to UploadUtils.upload below.
                            val imageUrl =
                                "${DataUtil.getSourceDomain(this@RealNameVerifyWomanActivity)}client/video-auth/img/" +
                                        CacheData.mUserId +
                                        "_" +
                                        fileName
                            LogUtil.d("${TAG}上传成功imageUrl= $imageUrl")

                            // Only the view load is posted to the main handler. The two fields are
                            // written directly in this callback, and submitEvent reads the local
                            // one.
                            if (picType == 0) {
                                AppContext.mainHandler.post {
                                    loadImg(realNameUploadCardPerson, imageUrl)
                                }
                                localPersonPath = imageUrl
                                picPersonPath = fileName
                            } else {
                                AppContext.mainHandler.post {
                                    loadImg(realNameUploadCardNationEmb, imageUrl)
                                }
                                localGuoHuiPath = imageUrl
                                picGuoHuiPath = fileName
                            }
                        }

                        override fun uploadFail(errMsg: String) {
                            LogUtil.d("${TAG}上传正反面报错= $errMsg")
                            AppContext.mainHandler.post {
                                ToastUtil.show(errMsg)
                            }
                        }

                    }
                    // Each upload is named after the current time in milliseconds plus .png, and
                    // the file name reported back by uploadSuccess is what gets stored.
                    UploadUtils.upload(
                        "client/video-auth/img/",
                        "${System.currentTimeMillis()}.png",
                        it.absolutePath,
                        1,
                        mUpdateListener,
                        this@RealNameVerifyWomanActivity,
                        CacheData.mUserId
                    )
                }
            } catch (e: Exception) {
                LogUtil.e("${TAG}实名认证上传图片异常", "msg= ${e.message}--e= $e")
                e.printStackTrace()
                AppContext.mainHandler.post {
                    showToast(this@RealNameVerifyWomanActivity, "证件资料上传异常，请重新上传")
                }
            }
        }
    }

    /**
     * 加载图像.
     */
    internal fun loadImg(realNameUploadCardPerson: ImageView, imageUrl: String) {
        LogUtil.d("${TAG}加载头像链接= $imageUrl")
        // The loader is chosen by CommonUtil.getImageLoadType: 0 uses loadImage and any other
        // value uses loadTopIcon.
        if (CommonUtil.getImageLoadType() == 0) {
            ImageLoader.loadImage(realNameUploadCardPerson, imageUrl)
        } else {
            ImageLoader.loadTopIcon(realNameUploadCardPerson, imageUrl)
        }
    }

    /**
     * 简单的输入框监听.
     */
    private fun getTextChangeListener(inputType: Int): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
                LogUtil.i("${TAG}输入框监听--输入前= $count")
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
                LogUtil.i("${TAG}输入框监听= $count")
            }

            override fun afterTextChanged(s: Editable) {
                LogUtil.i("${TAG}输入框监听--内容改变= $s")
                // initClickView passes 0 for the name input and 1 for the card input, so each
                // branch reads the other field to decide the button alpha.
                when (inputType) {
                    0 -> {
                        // Example: a name "A" with a 14-character card gives alpha 0.4, and the
                        // same name with a 15-character card gives 1 and clears the error.
                        val cardNumber = CommonUtil.getInputText(cardNumberInput)
                        if (TextUtils.isEmpty(s.toString())) {
                            cardError.text = getString(R.string.real_name_error)
                        } else {
                            cardError.text = ""
                        }
                        // The alpha is only visual. The submit click handler never reads it, so
                        // submitEvent still runs its own checks.
                        if (TextUtils.isEmpty(s.toString())
                            || TextUtils.isEmpty(cardNumber)
                            || cardNumber.length < 15
                        ) {
                            realNameSubmit?.alpha = 0.4f
                        } else {
                            realNameSubmit?.alpha = 1f
                            cardError.text = ""
                        }
                    }

                    1 -> {
                        val realName = CommonUtil.getInputText(realNameInput)
                        // Kotlin binds && tighter than ||, so this reads as: empty card, or card
                        // of fewer than 15 characters, or empty name. Full opacity needs a card
                        // of at least 15 characters and a non-empty name.
                        if (TextUtils.isEmpty(s.toString()) || s.length < 15) {
                            // Unlike the focus handler, this shows real_card_error even for an
                            // empty number, because an empty string also fails the length check.
                            cardError.text = getString(R.string.real_card_error)
                        } else {
                            cardError.text = ""
                        }

                        if (TextUtils.isEmpty(s.toString())
                            || !TextUtils.isEmpty(s.toString())
                            && s.length < 15
                            || TextUtils.isEmpty(realName)
                        ) {
                            realNameSubmit?.alpha = 0.4f
                        } else {
                            realNameSubmit?.alpha = 1f
                            cardError.text = ""
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun initBackView() {
        // Sets the title text and routes the title back button to backLastActivity.
        AppUtil.initBackView(this, "实名认证", 0, false) {
            backLastActivity()
        }
    }

    /**
     * 点击标题左上角返回键
     */
    private fun backLastActivity() {
        // Both branches close this screen with finish(), whatever fromActivity holds.
        LogUtil.d("${TAG}实名认证点击返回按钮：$fromActivity")
        if ("VerifyCentreActivity" == fromActivity) {
            finish()
        } else {
            finish()
        }
    }


}
