/*
 * Runs the real-person verification screen, where the user picks one photo and one video and
 * submits them for review. On commit the photo is compressed and uploaded as type 1. That upload's
 * success compresses and uploads the video as type 2. The video upload's success sends both remote
 * names to ApprovePresenter. The presenter's answer comes back through approveSuccess or
 * showError, and both close the screen. The three path fields are shared along this chain, so it
 * only works in that order: image first, then video, then submit.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import app.util.PermissionHelper
import com.luck.picture.lib.basic.PictureSelector
import app.refresh.ApproveView
import app.util.CommonUtil
import app.util.ImageLoader
import app.util.LogUtil
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import java.io.File
import kotlinx.android.synthetic.main.comyuai_activity_video_sure.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.ApprovePresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FileUtil
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.VideoUtil
import zyxd.ycm.live.utils.showToast

/**
 * The activity is its presenter's view and the upload listener, so approval results arrive in
 * approveSuccess/showError and upload events in uploadSuccess/uploadFail/uploadProgress.
 */
class VideoSureActivity : BaseActivity(), ApproveView, UploadListener {

    private val TAG = "VideoSureActivity"
    /**
     * Local path of the chosen image, set by request 188 in onActivityResult; while empty, commit
     * only shows a toast.
     */
    private var mSelectPicPath = ""
    /**
     * Starts as the local path from request 909 and is replaced by the remote video name once the
     * type 2 upload succeeds.
     */
    private var mSelectVideoPath = ""
    /**
     * Remote image name from the type 1 upload; it is read only when the approval is submitted.
     */
    private var mUploadPicName = ""
    private var uploadSuccessNum = 2
    /**
     * Created on first use and attached in initView, before any upload can reach
     * submitAnchorApprove.
     */
    private val mPresenter by lazy { ApprovePresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_video_sure
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun uploadFail(errMsg: String) {
        showToast(this, errMsg)
        hideLoading()
        runOnUiThread {
            layout_progress.visibility = View.GONE
            btn_commit.isClickable = true
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        initClickListener()
        // Status 0 shows the form, 1 the approved layout, 2 the pending layout; any other value
        // leaves the visibilities from the XML layout.
        when (intent.getIntExtra("user_status", 0)) {

            0 -> {
                layout_add_data.visibility = View.VISIBLE
                btn_commit.visibility = View.VISIBLE
                layout_approved.visibility = View.GONE
                layout_approving.visibility = View.GONE
            }

            1 -> {
                layout_add_data.visibility = View.GONE
                btn_commit.visibility = View.GONE
                layout_approved.visibility = View.VISIBLE
                layout_approving.visibility = View.GONE
            }

            2 -> {
                layout_add_data.visibility = View.GONE
                btn_commit.visibility = View.GONE
                layout_approved.visibility = View.GONE
                layout_approving.visibility = View.VISIBLE
            }
        }
        initBackView()
    }

    private fun initClickListener() {

        btn_upload_pic.setOnClickListener {
            // The album opens only when the callback reports 1; any other result does nothing.
            PermissionHelper.requestPermissions(
                this, {
                    if (it == 1) CommonUtil.openAlbum(this)
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

        btn_upload_video.setOnClickListener {
            PermissionHelper.requestPermissions(
                this, {
                    // Same as the image button, with CAMERA added to the requested permissions.
                    if (it == 1) CommonUtil.openCamera(this)
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            )
        }

        btn_commit.setOnClickListener {

            // Checks run in order, so a missing image is reported before a missing video; the
            // chain starts only when both paths are set.
            when {
                TextUtils.isEmpty(mSelectPicPath) -> {
                    showToast(this, getString(R.string.upload_one_image))
                }
                TextUtils.isEmpty(mSelectVideoPath) -> {
                    showToast(this, getString(R.string.upload_one_video))
                }
                else -> {
                    // The chain starts only when CommonUtil.isClickValid(1000) returns true, and
                    // the button stays unclickable until uploadFail turns it back on.
                    if (CommonUtil.isClickValid(1000)) {
                        uploadSuccessNum = 2
                        showLoading()
                        showToast(this, "真人认证信息已提交")
                        // The current millis becomes the remote name, so a value of 12345 uploads
                        // as 12345.png under client/video-auth/img/.
                        compressorImage(mSelectPicPath, "" + System.currentTimeMillis())
                        btn_commit.isClickable = false
                    }
                }
            }
        }
        initBackView()
    }

    private fun compressorImage(filePath: String, fileName: String) {
        // Compression runs in a coroutine launched on GlobalScope, and its callback either uploads
        // the file or reports a failure.
        GlobalScope.launch {
            AppUtil.compressImage(this@VideoSureActivity, filePath) {
                // A null compression result uploads nothing and is reported as a failed upload.
                if (it == null) {
                    runOnUiThread { uploadFail("图片处理失败，请重新尝试") }
                }
                it?.let {
                    // Type 1 marks this as the image upload, which is what uploadSuccess branches
                    // on.
                    UploadUtils.upload(
                        "client/video-auth/img/", "$fileName.png",
                        it.absolutePath, 1, this@VideoSureActivity, this@VideoSureActivity, CacheData.mUserId
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results are ignored, so the earlier selection stays.
        if (resultCode == RESULT_OK) {
            when (requestCode) {

                188 -> {
                    // Only the first selected item is used; an empty list leaves the current path
                    // unchanged.
                    val select = SettingUtil.getPicPath(PictureSelector.obtainSelectorList(data))
                    if (select.isNotEmpty()) {
                        mSelectPicPath = select[0]
                        loadImg(iv_pic, mSelectPicPath)
                    }
                }

                909 -> {
                    // Same extraction as the image case, but the result goes into the video path
                    // and the video preview.
                    val select = SettingUtil.getPicPath(PictureSelector.obtainSelectorList(data))
                    if (select.isNotEmpty()) {
                        mSelectVideoPath = select[0]
                        if (mSelectVideoPath.isEmpty()) {
                            showToast(this, "视频无效，请重新尝试")

                        }
                        loadImg(iv_video, mSelectVideoPath)
                    }
                }
            }
        }
    }

    /**
     * Sets the cached state to 2 and then closes the screen.
     */
    override fun approveSuccess(any: Any) {

        LogUtil.info("真人认证结果成功：$any")
        // The state is set to 2 once the approval is accepted. This matches the user_status
        // value 2 layout.
        CacheData.videoVerifyState = 2
        showToast(this, any.toString())
        backLastActivity()
        finish()
    }

    /**
     * Shows and logs the error, closes the screen, then passes the code and type on to
     * SettingUtil.dealWithError.
     */
    override fun showError(code: Int, errorType: Int, msg: String) {
        showToast(this, msg)
        LogUtil.info("真人认证结果失败: code= $code--msg= $msg")
        backLastActivity()
        SettingUtil.dealWithError(code, errorType, this, msg)
    }


    /**
     * Uploads run in sequence. Type 1 is the image: its remote name is kept apart from the local
     * picture path and video compression starts. Type 2 is the video: its remote name replaces
     * the local video path and both are submitted together.
     */
    override fun uploadSuccess(fileName: String, type: Int) {
        if (type == 1) {
            // The uploaded image name is kept apart from the local path, so a retry compresses the
            // local file again. AnchorApprove sends it as is.
            mUploadPicName = fileName
            Log.i(TAG, "当前时间：" + System.currentTimeMillis() + mSelectVideoPath)

            // An empty path or a missing file ends the whole flow here, so no video upload and no
            // submit happen.
            if (mSelectVideoPath.isEmpty() || File(mSelectVideoPath).exists().not()) {
                showToast(this, "视频文件已损坏，请重新尝试")
                hideLoading()
                finish()
                return
            }

            // A non-null result uploads the compressed file as type 2 under a millis-based .mp4
            // name; null goes to uploadFail, posted through layout_progress.
            VideoUtil.compressVideo(this, "compressVideo", mSelectVideoPath) {
                if (it != null) {
                    UploadUtils.upload(
                        "client/video-auth/video/", "${System.currentTimeMillis()}.mp4",
                        it.toString(), 2, this, this, CacheData.mUserId
                    )
                } else {
                    layout_progress.post { uploadFail("视频处理失败，请重新尝试") }
                }
            }

            // The dialog is swapped for the inline progress bar, which uploadProgress fills while
            // the video uploads.
            hideLoading()
            runOnUiThread {
                layout_progress.visibility = View.VISIBLE
            }
            isCompressing = 3


        } else if (type == 2) {
            Log.i(TAG, "消耗时间：" + "${System.currentTimeMillis()}")
            LogUtil.info("真人认证上传成功")
            mSelectVideoPath = fileName
            runOnUiThread {
                layout_progress.visibility = View.GONE
            }
            // Sends user id, image name and video name; the result comes back in approveSuccess or
            // showError.
            mPresenter.submitAnchorApprove(
                AnchorApprove(
                    CacheData.mUserId, mUploadPicName, mSelectVideoPath
                )
            )
        }
    }

    /**
     * Compression state used by compressorVideo: 0 started, 1 done but not yet allowed to upload,
     * 2 failed, 3 allowed to upload on success.
     */
    private var isCompressing = 0

    /**
     * 压缩视频
     */
    private fun compressorVideo(fileName: String, filePath: String) {
        // Target is the "video" cache directory plus the given name, for example name abc becomes
        // .../video/abc.mp4.
        val compressVideoPath = getPublickDiskCacheDir(this, "video") + File.separator +  fileName + ".mp4"

        Log.i("compressVideo", "未压缩前大小 = $filePath")

        Log.i("compressVideo", "未压缩前大小 = ${FileUtil.getFileOrFilesSize(filePath, FileUtil.SIZETYPE_MB)}")

        VideoCompressor.compress(filePath, compressVideoPath, object : VideoCompressor.CompressListener {
            // The compressed file replaces the selected path; it is uploaded right away only when
            // the state is already 3, otherwise the state is set to 1.
            override fun onSuccess() {
                mSelectVideoPath = compressVideoPath
                if (isCompressing == 3) {
                    hideLoading()
                    runOnUiThread {
                        layout_progress.visibility = View.VISIBLE
                    }
                    UploadUtils.upload(
                        "client/video-auth/video/", "${System.currentTimeMillis()}.mp4",
                        mSelectVideoPath, 2, this@VideoSureActivity, this@VideoSureActivity, CacheData.mUserId
                    )

                } else {
                    isCompressing = 1
                }


                Log.i("压缩进度", "onSuccess()")
                Log.i("compressVideo", "压缩后大小 = ${FileUtil.getFileOrFilesSize(compressVideoPath, FileUtil.SIZETYPE_MB)}")

            }

            override fun onFail() {
                isCompressing = 2
            }

            override fun onProgress(percent: Float) {
                //进度
                Log.i("压缩进度", "percent = $percent")
            }

            override fun onStart() {
                isCompressing = 0
            }
        })
    }


    /**
     * Uses the external cache when storage is mounted or not removable, and the internal cache
     * otherwise; the directory is created if missing, and its absolute path is returned.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String? {
        val cachePath: String
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || !Environment.isExternalStorageRemovable()
        ) {
            cachePath = context.externalCacheDir?.path + "/" + fileName
        } else {
            cachePath = context.cacheDir.path + "/" + fileName
        }
        val cacheFile = File(cachePath)
        if (!cacheFile.exists()) {
            cacheFile.mkdirs()
        }
        Log.i(TAG, "path=" + cacheFile.absolutePath)
        return cacheFile.absolutePath

    }

    override fun uploadProgress(l: Long, l1: Long) {
        runOnUiThread {
            // Multiplying before dividing keeps integer precision: 512 of 2048 gives 51200 / 2048
            // = 25, while 512 / 2048 * 100 would give 0.
            val progress = ((l * 100) / l1).toInt()
            Log.i(TAG, "progress=" + progress)
            progress_view.progress = progress
        }
    }

    /**
     * Only finishes the activity; the title bar back button, approveSuccess and showError all go
     * through here.
     */
    private fun backLastActivity() {
        finish()
    }

    override fun initData() {

    }

    override fun start() {

    }


    private fun initBackView() {
        val showSkip = intent.getBooleanExtra("showSkip", true)
        // Sets the title bar, and its back action closes the screen.
        AppUtil.initBackView(this, "真人认证", 0, false) {
            backLastActivity()
        }
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }


    /**
     * 加载图片
     */
    private fun loadImg(imageView: ImageView, url: String) {
        // The loader is chosen by CommonUtil.getImageLoadType(): 0 uses loadImage, any other value
        // uses loadTopIcon. The video preview is loaded the same way.
        if (CommonUtil.getImageLoadType() == 0) {
            ImageLoader.loadImage(imageView, url)
        } else {
            ImageLoader.loadTopIcon(imageView, url)
        }
    }
}
