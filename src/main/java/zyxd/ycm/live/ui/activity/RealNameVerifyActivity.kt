/*
 * Collects the two sides of an ID card (the portrait side and the national-emblem side), a name
 * and an 18-character ID number, then compresses and uploads both photos and sends a real-name
 * request through ApprovePresenter. Tapping a card image runs picEvent, which asks for storage
 * permissions and opens a picture selector with request code 188. onActivityResult then stores the
 * chosen local path in the slot given by currentSelectionPicType and shows a preview. Submit runs
 * submitEvent's checks, may ask for confirmation, and then startSubmit launches two
 * compressorImage coroutines whose uploads report back to uploadSuccess. Once uploadPicCount
 * reaches 2, the presenter submits the request, and onSuccess or onFail report the backend result.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.bootstrap.VerifyNavigator
import app.callback.ApproveCallback
import com.jaltavel.baselibrary.widget.TitleBarView
import app.callback.UpdateCallback
import app.option.ViewUtils
import app.util.PermissionHelper
import com.luck.picture.lib.basic.PictureSelector
import app.refresh.ApproveView
import app.util.CommonUtil
import app.util.ImageLoader
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest
import com.jaltavel.baselibrary.widget.round.RoundTextView
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.bean.TextSpecialStyle
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.ApprovePresenter
import zyxd.ycm.live.ui.view.IKnowDialog
import zyxd.ycm.live.ui.view.SelectDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

/**
 * 实名认证老版本页面
 */
class RealNameVerifyActivity : BaseActivity(), ApproveView, UploadListener, ApproveCallback {


    /**
     * Prefix added to every log line from this page.
     */
    private val TAG = "实名认证老页面--"
    /**
     * Created on first use; initView attaches this activity as its view.
     */
    private val mPresenter: ApprovePresenter by lazy { ApprovePresenter() }

    /**
     * Written in picEvent before the selector opens, and read when the result returns to pick the
     * target slot: 0 is the portrait side, and any other value is the emblem side.
     */
    private var currentSelectionPicType = 0 //点击选择图片的类型 0、人像面 1、国徽面
    /**
     * Counts type-1 upload successes since the last startSubmit; the backend request is sent when
     * it equals 2.
     */
    private var uploadPicCount = 0 //图片上传次数

    //上传成功的路径
    private var picPersonPath = ""
    /**
     * Remote names filled in by uploadSuccess, which sorts each one by whether it contains
     * "person".
     */
    private var picGuoHuiPath = ""

    //选择图片的路径
    private var localPersonPath = ""
    /**
     * Empty until a photo is picked. submitEvent requires each path to be non-empty and to still
     * exist on disk.
     */
    private var localGuoHuiPath = ""

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_real_name_layout
    }


    /**
     * 返回按钮
     */
    private fun initBackView() {
        AppUtil.initBackView(this, "实名认证", 0, false) {
            backLastActivity()
        }
    }

    /**
     * 标题栏点击：右侧图标跳过实名认证，其它返回
     */
    private fun onBackViewClick(clickType: TitleBarView) {
        if (clickType == TitleBarView.TOP_VIEW_RIGHT_ICON) {
            AppUtil.trackEvent(this, "click_JumpOverBT_InReal-nameAuthenticationPage")
            gotoVideoVerifyPage()
        } else {
            backLastActivity()
        }
    }

    /**
     * 跳转视频认证页面
     */
    private fun gotoVideoVerifyPage() {
        // Only when the intent's fromActivity extra is "VerifyCentreActivity" is that origin
        // passed on to VerifyNavigator.
        if ("VerifyCentreActivity" == intent.getStringExtra("fromActivity")) {
            VerifyNavigator.checkLoginWithFrom(this, 3, true, false, "VerifyCentreActivity")
        } else {
            VerifyNavigator.checkLogin(this, 3, true)
        }
    }

    override fun initData() {

    }
    /**
     * The presenter is attached before the click listeners exist, so no submit can reach an
     * unattached presenter. The reminder dialog appears only when CacheData.mSex is 0.
     */
    override fun initView() {
        LogUtil.debug(TAG + "初始化")
        mPresenter.attachView(this)
        initBackView()
        initClickView()
        if (CacheData.mSex == 0) {
            val knowDialog = IKnowDialog(this)
            knowDialog.setSpecialStyles(getRemindInfo())
            knowDialog.show()
        }
    }

    override fun start() {
    }


    /**
     * 返回上一个页面
     */
    private fun backLastActivity() {
        // The origin comes from the launching intent's fromActivity extra and is logged, and then
        // the page finishes.
        val fromActivity = intent.getStringExtra("fromActivity")
        LogUtil.debug(TAG + "回到：" + fromActivity)
        if ("VerifyCentreActivity" == fromActivity) { //从认证中心跳转而来
            finish()
        } else {
            finish()
        }
    }

    private fun initClickView() {
        //提交资料按钮实名认证
        findViewById<RoundTextView>(R.id.realNameSubmit).setOnClickListener {
            // Only taps accepted by CommonUtil.canClick(1000) reach submitEvent, which limits
            // rapid repeat submits.
            if (CommonUtil.canClick(1000)) {
                submitEvent()
            }
        }
        ViewUtils.setCornerRadius(findViewById<ImageView>(R.id.realNameUploadCardPerson),18f)
        ViewUtils.setCornerRadius(findViewById<ImageView>(R.id.realNameUploadCardNationEmb),18f)

        //点击人像面证件
        findViewById<ImageView>(R.id.realNameUploadCardPerson).setOnClickListener {
            // Hides the keyboard before the picker opens. Type 0 marks the portrait side.
            CommonUtil.hideKeyboard(this, findViewById<ImageView>(R.id.realNameUploadCardPerson))
            picEvent(0)
        }

        //点击国徽证件
        findViewById<ImageView>(R.id.realNameUploadCardNationEmb).setOnClickListener {
            CommonUtil.hideKeyboard(this, findViewById<ImageView>(R.id.realNameUploadCardNationEmb))
            // Type 1 marks the emblem side.
            picEvent(1)
        }
        //客服
        findViewById<TextView>(R.id.realCustomer).setOnClickListener {
            AppUtil.startCustomerWeb(this)
        }

    }

    /**
     * 点击事件-（选择图片）
     */
    private fun picEvent(type: Int) {
        //动态检测权限是否开启
        PermissionHelper.requestPermissions(
            this,
            {
                // Continues only when the permission callback reports 1. Any other result leaves
                // the selected type unchanged and opens no picker.
                if (it != 1) return@requestPermissions
                currentSelectionPicType = type
                // Allows a single pick and uses request code 188, which is the only code
                // onActivityResult handles.
                CommonUtil.pictureSelector(this)
                    .setMaxSelectNum(1)
                    .forResult(188)
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

    }

    private fun loadImg(ivTag: ImageView, path: String) {
        // When the image load type is 0, loadImage is used; any other value uses loadTopIcon.
        if (CommonUtil.getImageLoadType() == 0) {
            ImageLoader.loadImage(ivTag, path)
        } else {
            ImageLoader.loadTopIcon(ivTag, path)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 处理图片选择
        if (RESULT_OK == resultCode) {
            // Cancelled picks fail the RESULT_OK check, so the previously chosen paths and
            // previews stay as they were.
            when (requestCode) {
                // 相册
                188 -> {
                    val paths = SettingUtil.getPicPath(PictureSelector.obtainSelectorList(data))
                    // An empty selection is ignored. Only the first path is used, which matches
                    // setMaxSelectNum(1).
                    if (paths.isNotEmpty()) {
                        if (currentSelectionPicType == 0) {
                            localPersonPath = paths[0]
                            val ivTag = findViewById<ImageView>(R.id.realNameUploadCardPerson)
                            loadImg(ivTag, localPersonPath)
                        } else {
                            localGuoHuiPath = paths[0]
                            val ivTag = findViewById<ImageView>(R.id.realNameUploadCardNationEmb)
                            loadImg(ivTag, localGuoHuiPath)
                        }
                    }

                }
            }
        }
    }

    /**
     * 提交资料按钮
     */
    private fun submitEvent() {
        // The checks run in order: portrait path empty, portrait file missing, emblem path empty,
        // emblem file missing, name empty. The first failure shows a toast and stops. For example,
        // if a photo is deleted from storage after it was picked, the user gets the re-upload
        // toast.
        if (TextUtils.isEmpty(localPersonPath)) {
            showToast(this, "请上传证件人像面")
            return
        } else if (!File(localPersonPath).exists()) {
            showToast(this, "请重新上传证件人像面")
            return
        } else if (TextUtils.isEmpty(localGuoHuiPath)) {
            showToast(this, "请上传证件国徽面")
            return
        } else if (!File(localGuoHuiPath).exists()) {
            showToast(this, "请重新上传证件国徽面")
            return
        } else if (TextUtils.isEmpty(CommonUtil.getInputText(findViewById<EditText>(R.id.realNameInput)))) {
            showToast(this, "请填写姓名")
            return
        } else {
            // The ID number must be exactly 18 characters long, and only its length is checked.
            // For example, 17 characters produces the format-error toast.
            val cardNo = CommonUtil.getInputText(findViewById<EditText>(R.id.cardNumberInput))
            if (TextUtils.isEmpty(cardNo)) {
                showToast(this, "请填写身份证号")
                return
            } else if (cardNo.length != 18) {
                showToast(this, "身份证号码填写格式错误")
                return
            } else {
                // When CacheData.mSex is 1, the upload starts at once. Any other value first shows
                // a SelectDialog, and startSubmit runs only if that dialog calls back with type 1.
                if (CacheData.mSex == 1) {
                    startSubmit()
                } else {
                    val infoDialog = SelectDialog(this, object : UpdateCallback {
                        override fun onUpdate(type: Int) {
                            if (type == 1) {
                                startSubmit()
                            }
                        }

                    })
                    infoDialog.setSpecialStyles(getRemindInfo())
                    infoDialog.show()
                }
            }
        }
    }

    /**
     * 处理压图压缩异常
     */
    private fun compressException() {
        // Closes the loading dialog and tells the user to upload again; the null-result path calls
        // it through runOnUiThread.
        hideLoadingDialog()
        showToast(this@RealNameVerifyActivity, "证件资料上传异常，请重新上传")
    }

    /**
     * 压图
     */
    private fun compressorImage(filePath: String, fileName: String) {
        // GlobalScope.launch runs the work on the default dispatcher, so compression does not
        // block the caller.
        GlobalScope.launch {
            try {
                LogUtil.debug(TAG + "开始压缩图片")
                // A non-null compressed file is uploaded under "client/video-auth/img/" as
                // fileName plus ".png", with type 1. That type is the one uploadSuccess counts. A
                // null result goes to compressException.
                AppUtil.compressImage(this@RealNameVerifyActivity, filePath) { ss ->
                    if (ss != null) {
                        UploadUtils.upload(
                            "client/video-auth/img/", fileName + ".png",
                            ss.absolutePath, 1, this@RealNameVerifyActivity, this@RealNameVerifyActivity, CacheData.mUserId
                        )
                    } else {
                        runOnUiThread { compressException() }
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown while starting compression is logged and handled the same
                // way as a failed compression.
                e.printStackTrace()
                LogUtil.error(TAG + "实名认证异常:" + e.message)
                compressException()
            }
        }
    }

    /**
     * Shows the loading dialog, resets the success counter, sets the presenter callback and sets
     * CacheData.realNameVerifyState to 2 before either upload finishes. The two
     * compress-and-upload jobs run in parallel. Their names start with "person" or "guohui" plus
     * the current milliseconds, so uploadSuccess can tell them apart.
     */
    private fun startSubmit() {
        LogUtil.debug(TAG + "开始提交---loading")
        showLoading()
        uploadPicCount = 0 //上传成功的次数
        showToast(this, "正在提交实名认证")
        mPresenter.setCallback(this)
        CacheData.realNameVerifyState = 2
        //压图-上传(本人personPath)
        compressorImage(localPersonPath, "person" + System.currentTimeMillis())
        //压图-上传(国徽guoHuiPath)
        compressorImage(localGuoHuiPath, "guohui" + System.currentTimeMillis())
    }

    /**
     * Builds the reminder text used by both the initView dialog and the confirmation dialog: a red
     * bold line followed by a bold line.
     */
    private fun getRemindInfo(): ArrayList<TextSpecialStyle> {
        val dataList = ArrayList<TextSpecialStyle>()

        dataList.add(TextSpecialStyle().apply {
            color = "#FF0000"
            bold = true
            content = "实名信息提交审核通过后，将不可修改"
        })
        dataList.add(TextSpecialStyle().apply {
            bold = true
            content = "实名认证信息必须和提现的微信账号实名信息相同"
        })
        return dataList
    }

    /**
     * Presenter errors are handed to SettingUtil.dealWithError along with their codes and message.
     */
    override fun showError(errorCode: Int, subCode: Int, msg: String) {
        SettingUtil.dealWithError(errorCode, subCode, this, msg)
    }

    //后台提交失败
    override fun onFail(code: Int, msg: String?) {
        // On backend failure, the message is shown as a toast and the page stays open, so the user
        // can submit again.
        LogUtil.info(TAG + "提交后台失败回来= " + msg)
        showToast(this, "" + msg)
    }

    //后台提交成功
    override fun onSuccess(code: Int, msg: String?) {
        LogUtil.info(TAG + "提交后台成功回来= " + msg)
        showToast(this, "" + msg)
        // On backend success, the page shows the message and leaves through backLastActivity.
        backLastActivity()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun approveSuccess(any: Any) {
    }

    override fun uploadProgress(currSize: Long, totalSize: Long) {
    }

    /**
     * Shows the error and hides the loading dialog. The counter is not reset here, but the next
     * startSubmit resets it to 0.
     */
    override fun uploadFail(errMsg: String) {
        showToast(this@RealNameVerifyActivity, errMsg)
        hideLoading()
    }

    override fun uploadSuccess(fileName: String, type: Int) {
        LogUtil.info(TAG + "上传的成功的图片名称:" + fileName + " 上传成功的次数:" + uploadPicCount + "  类型=" + type)
        // Only type-1 uploads count toward the two photos.
        if (type == 1) {
            uploadPicCount++
            if (fileName.contains("person")) {
                picPersonPath = fileName
            } else {
                picGuoHuiPath = fileName
            }
            // For example, the person upload brings the count to 1 and the guohui upload brings it
            // to 2, which triggers the submit. The name and ID number are read from the input
            // fields at this moment, not at validation time.
            if (uploadPicCount == 2) {
                LogUtil.info(TAG + "上传成功--提交实名认证信息到后端")
                mPresenter.setCallback(this)
                mPresenter.submitRealNameVerify(
                    RealNameVerifyRequest(
                        CacheData.mUserId,
                        findViewById<EditText>(R.id.realNameInput).text.toString(),
                        findViewById<EditText>(R.id.cardNumberInput).text.toString(),
                        picPersonPath,
                        picGuoHuiPath
                    )
                )
            }
        }
    }

}
