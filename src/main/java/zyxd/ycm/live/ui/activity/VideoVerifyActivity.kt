/*
 * Collects one image and one video for an approval request, compresses and uploads both, then
 * submits the uploaded names through ApprovePresenter. Picking the video starts its compression at
 * once. Pressing submit compresses and uploads the image, and the video upload follows whichever
 * of the two finishes last. isCompressing links these paths: the compression callbacks set 1 or 2,
 * the image upload sets 3, and each side checks the other's mark to decide who starts the video
 * upload. UploadUtils reports back to this class as UploadListener, and only the video upload's
 * success sends AnchorApprove.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import app.refresh.ApproveView
import app.util.PermissionHelper
import app.util.CommonUtil
import app.util.ImageLoader
import com.luck.picture.lib.basic.PictureSelector
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.ApprovePresenter
import zyxd.ycm.live.ui.view.VideoIdentificationView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FileUtil
import zyxd.ycm.live.utils.MyCircleProgressView
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class VideoVerifyActivity : BaseActivity(), ApproveView, UploadListener {

    private val TAG = "VideoVerifyActivity"
    private var mSelectPicPath = ""
    /**
     * Local paths of the picked files. mSelectVideoPath is replaced by the compressed copy when
     * compression succeeds, so whichever path it holds when the video upload starts is the one
     * sent.
     */
    private var mSelectVideoPath = ""
    /**
     * Names reported back through uploadSuccess, sent together in AnchorApprove.
     */
    private var mUploadPicName = ""
    private var mUploadVideoName = ""
    private var uploadSuccessNum = 2
    /**
     * Hand-off mark between video compression and image upload. 0 means compression is still
     * running, 1 means it succeeded, 2 means it failed, and 3 means the image upload already
     * finished. Only the side that arrives second starts the video upload.
     */
    private var isCompressing = 0
    private val mPresenter by lazy {
        ApprovePresenter()
    }
    private val mFileSelect by lazy {
        PictureSelector.create(this)
    }

    /**
     * Opens the album only after both storage permissions are granted, and a picked image is read
     * in onActivityResult.
     */
    private fun picEvent() {
        PermissionHelper.request(
            this, {
                CommonUtil.openAlbum(this, true)
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Opens the video selector only after camera and storage permissions are granted.
     */
    private fun videoEven() {
        PermissionHelper.request(
            this, {
                CommonUtil.openVideoSelector(this)
            }, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Both files must be picked before anything is uploaded, and each missing one shows its own
     * toast and stops here. The image name is the current millisecond timestamp, so a value such
     * as 123456 later becomes 123456.png.
     */
    private fun submitEvent() {
        if (TextUtils.isEmpty(mSelectPicPath)) {
            showToast(this, getString(com.dravario.ku.R.string.upload_one_image))
            return
        }
        if (TextUtils.isEmpty(mSelectVideoPath)) {
            showToast(this, getString(com.dravario.ku.R.string.upload_one_video))
            return
        }
        uploadSuccessNum = 2
        showLoading()
        // Only the image upload starts here. The video waits for the isCompressing hand-off.
        compressorImage(mSelectPicPath, System.currentTimeMillis().toString() + "")
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_video_verify
    }

    override fun initView() {
        mPresenter.attachView(this)

        val mIds =
            findViewById<VideoIdentificationView>(R.id.contentView)

        // Ids sent by the view: 1 closes the screen, 2 picks an image, 3 picks a video and 4
        // submits. Any other id is ignored.
        mIds.setCallback { id ->
            when (id) {
                1 -> finish()
                2 -> {
                    picEvent()
                }
                3 -> {
                    videoEven()
                }
                4 -> {
                    submitEvent()
                }
            }
        }
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers are ignored, so earlier selections stay in place.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val dataBean = PictureSelector.obtainSelectorList(data)
                    val path = SettingUtil.getPicPath(dataBean)
                    // Only the first selected path is used. An empty list leaves the previous
                    // image untouched.
                    if (path.isNotEmpty()) {
                        mSelectPicPath = path[0]
                        val mIds =
                            findViewById<VideoIdentificationView>(R.id.contentView)
                        loadImg(mIds.pic, mSelectPicPath)
                    }
                }
                909 -> {
                    val dataBean = PictureSelector.obtainSelectorList(data)
                    val dataList: List<String> =
                        SettingUtil.getPicPath(dataBean)
                    if (dataList.isNotEmpty()) {
                        mSelectVideoPath = dataList[0]
                        val mIds =
                            findViewById<VideoIdentificationView>(R.id.contentView)
                        loadImg(mIds.video, mSelectVideoPath)
                        // Compression starts right after the pick, with a timestamp as the output
                        // name, so it can run while the user is still on the form.
                        compressorVideo(System.currentTimeMillis().toString(), mSelectVideoPath)
                    }
                }
            }
        }
    }

    private fun loadImg(img: ImageView, path: String) {
        // The loader type decides which ImageLoader call draws the preview. Type 0 uses loadImage
        // and any other value uses loadTopIcon.
        if (CommonUtil.getImageLoadType() == 0) {
            ImageLoader.loadImage(img, path)
        } else {
            ImageLoader.loadTopIcon(img, path)
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun approveSuccess(data: Any) {
        showToast(this, getString(com.dravario.ku.R.string.approve_success))
        finish()
    }

    override fun showError(errorCode: Int, requestCode: Int, msg: String) {
        SettingUtil.dealWithError(errorCode, requestCode, this, msg)
    }

    /**
     * Request code 1 is the image upload and 2 is the video upload. Each keeps the returned name
     * apart from the local path. The approval is submitted only after the video upload completes,
     * using both names.
     */
    override fun uploadSuccess(fileName: String, requestCode: Int) {
        when (requestCode) {
            1 -> {

                mUploadPicName = fileName
                Log.i(
                    TAG,
                    "当前时间：" + "" + System.currentTimeMillis()
                        .toString() + "" + mSelectVideoPath
                )

                // 视频已压缩完成（或压缩失败）时，图片上传后紧接着上传视频
                if (isCompressing != 0) {
                    UploadUtils.upload(
                        "client/video-auth/video/",
                        System.currentTimeMillis().toString() + ".mp4",
                        mSelectVideoPath,
                        2,
                        this,
                        this,
                        CacheData.mUserId
                    )
                    // The loading dialog is swapped for the progress ring that uploadProgress
                    // fills.
                    hideLoading()
                    runOnUiThread {
                        val viewById =
                            findViewById<View>(R.id.layout_progress2) as RelativeLayout
                        viewById.visibility = View.VISIBLE
                    }
                }
                // Set after the check, so while compression is still at 0 the compression callback
                // later sees 3 and starts uploadVideo itself.
                isCompressing = 3
            }
            2 -> {
                Log.i(TAG, "消耗时间：" + "" + System.currentTimeMillis())
                mUploadVideoName = fileName
                runOnUiThread {
                    val viewById =
                        findViewById<View>(R.id.layout_progress2) as RelativeLayout
                    viewById.visibility = View.GONE
                }
                // Both names are set by this point, because the video upload only starts after the
                // image upload has succeeded.
                mPresenter.submitAnchorApprove(
                    AnchorApprove(
                        CacheData.mUserId, mUploadPicName, mUploadVideoName
                    )
                )
            }
        }
    }

    /**
     * A failure of either upload ends the flow. Pressing submit again restarts it from the image
     * upload.
     */
    override fun uploadFail(errMsg: String) {
        showToast(this, errMsg)
        hideLoading()
        runOnUiThread {
            val viewById =
                findViewById<View>(R.id.layout_progress2) as RelativeLayout
            viewById.visibility = View.GONE
        }
    }

    override fun uploadProgress(current: Long, total: Long) {
        runOnUiThread(Runnable {
            // The multiplication happens before the division in Long arithmetic, so 512 of 2048
            // gives 25, where dividing first would give 0.
            val progress = (current * 100 / total).toInt()
            Log.i(TAG, "progress=$progress")
            val view = findViewById<View>(R.id.progress_view2) as MyCircleProgressView
            view.setProgress(progress)
        })
    }

    /**
     * 在协程中压缩图片，压缩完成后上传.
     */
    private fun compressorImage(
        filepath: String,
        filename: String
    ) {
        // The job runs in GlobalScope, so it is not cancelled when the activity finishes.
        GlobalScope.launch {
            AppUtil.compressImage(this@VideoVerifyActivity, filepath) { file ->
                if (file != null) {
                    // The .png extension is used whatever format the compressor returns.
                    val picName = "$filename.png"
                    val absolutePath = file.absolutePath
                    UploadUtils.upload(
                        "client/video-auth/img/", picName, absolutePath, 1, this@VideoVerifyActivity,
                        this@VideoVerifyActivity, CacheData.mUserId
                    )
                } else {
                    // Compression gave no file, so the original image is uploaded instead.
                    UploadUtils.upload(
                        "client/video-auth/img/", "$filename.png", filepath, 1, this@VideoVerifyActivity,
                        this@VideoVerifyActivity, CacheData.mUserId
                    )
                }
            }
        }
    }

    /** Shows the video progress and uploads mSelectVideoPath once the image upload is done. */
    private fun uploadVideo() {
        // Called from the compression callbacks when the image upload finished first. Each call
        // names the video with a fresh timestamp plus .mp4.
        hideLoading()
        runOnUiThread {
            val viewById =
                findViewById<View>(R.id.layout_progress2) as RelativeLayout
            viewById.visibility = View.VISIBLE
        }
        UploadUtils.upload(
            "client/video-auth/video/",
            System.currentTimeMillis().toString() + ".mp4",
            mSelectVideoPath,
            2,
            this@VideoVerifyActivity,
            this@VideoVerifyActivity,
            CacheData.mUserId
        )
    }

    /**
     * 压缩选中的视频，若图片已上传完成则在压缩后直接上传视频.
     */
    private fun compressorVideo(
        filepath: String,
        filename: String
    ) {
        // The compressed file goes into a video folder in the cache directory and is named from
        // filepath, here a timestamp. For example, 123456 gives <cache>/video/123456.mp4, while
        // filename holds the picked source path.
        val file = File(this.getPublickDiskCacheDir(this, "video"))
        val to: String = file.toString()
        val name = to + File.separator + filepath + ".mp4"
        Log.i("compressVideo", "未压缩前大小 = " + filename)
        Log.i(
            "compressVideo",
            "未压缩前大小 = " + FileUtil.getFileOrFilesSize(filename, FileUtil.SIZETYPE_MB)
        )
        VideoCompressor.compress(filename, name, object : VideoCompressor.CompressListener {

            override fun onSuccess() {
                // Switching the path makes the upload send the compressed file instead of the
                // original.
                mSelectVideoPath = name
                // 3 means the image upload has already passed its check, so no other code will
                // start the video upload.
                if (isCompressing == 3) {
                    uploadVideo()
                } else {
                    isCompressing = 1;
                }
                Log.i("压缩进度", "onSuccess()")
                Log.i(
                    "compressVideo",
                    "压缩后大小 = " + FileUtil.getFileOrFilesSize(
                        name,
                        FileUtil.SIZETYPE_MB
                    )
                )
            }

            override fun onStart() {
                // Resetting to 0 keeps a 1 or 2 left by an earlier pick from letting the image
                // upload start a video that is still being compressed.
                isCompressing = 0;
            }

            override fun onProgress(percent: Float) {
                Log.i("压缩进度", "percent = $percent")
            }

            override fun onFail() {
                // The image upload has already finished, so the originally picked video is
                // uploaded here. Otherwise it records 2 for uploadSuccess to act on.
                if (isCompressing == 3) {
                    uploadVideo()
                } else {
                    isCompressing = 2;
                }
            }

        })
    }


    /**
     * Uses the internal cache only when external storage is both unmounted and removable.
     * Otherwise it uses the app's external cache. The folder is created if it does not exist, and
     * its absolute path is returned.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        //判断是否挂载sd卡
        val isSDCardMounted = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        val cachePath: String
        cachePath = if (!isSDCardMounted && Environment.isExternalStorageRemovable()) {
            context.cacheDir.path + "/" + fileName
        } else {
            context.externalCacheDir?.path + "/" + fileName
        }
        val file = File(cachePath)
        if (!file.exists()) { //判断文件目录是否存在
            file.mkdirs()
        }
        Log.i(TAG, "path=" + file.absolutePath)
        return file.absolutePath
    }

}
