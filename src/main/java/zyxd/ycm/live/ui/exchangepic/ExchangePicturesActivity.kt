/*
 * Lets the user produce one picture and return where it was uploaded. The picture comes from a
 * frame of the TRTC camera preview, an image picked from the album, or a random album image that
 * changes every 200 ms for three seconds. The shoot button's tag, set by setPreviewVisible,
 * decides what the next tap does: with false or null it takes a snapshot, with true it saves
 * whatever bitmapIv shows and uploads it. A successful upload ends the activity through
 * returnResult with the remote path. onResume and the permission callbacks call
 * startPreviewIfPermitted, which starts the live preview once camera permission is granted.
 */
package zyxd.ycm.live.ui.exchangepic

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.option.EmptyImageCallback
import app.option.ViewUtils
import app.option.loadOriginalBitmap
import app.option.postDelayed
import app.option.postOnMainThread
import app.option.showToast
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.StatusBarUtils
import app.common.RxTaskRunner

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils

import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.dravario.ku.R

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.callback.Callback

import chat.ui.PicturesListLoadListener
import chat.ui.LocalImageLoader
import zyxd.ycm.live.utils.BusinessHelper

import io.reactivex.disposables.Disposable

import com.luck.picture.lib.entity.LocalMedia


import java.io.File
import java.util.concurrent.TimeUnit

import app.util.PermissionHelper

import com.luck.picture.lib.basic.PictureSelector

import zyxd.fish.chat.data.bean.Image
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.SimpleUploadListener
import zyxd.ycm.live.utils.UploadUtils

/**
 * 拍照或从相册选取图片，上传后返回图片地址
 */
class ExchangePicturesActivity : BaseSimpleActivity() {

    /**
     * KEY_IS_ME is read as a boolean extra from the launching intent, and KEY_BUNDLE_DATA carries
     * the uploaded path back. RESULT_CODE is passed to setResult instead of RESULT_OK, so the
     * caller must compare against this value.
     */
    companion object {
        const val KEY_IS_ME = "key_is_me"
        const val KEY_BUNDLE_DATA = "key_bundle_data"
        const val RESULT_CODE = 0x112
    }

    /**
     * The interval that cycles random album images. It is disposed before a new one starts, after
     * three seconds, and in onDestroy.
     */
    private var disposable: Disposable? = null//实时刷新相册
    /**
     * Obtained in initViews and set to null in onDestroy after the preview stops. Every use goes
     * through ?., so calls made after destroy do nothing.
     */
    private var trtcCloud: TRTCCloud? = null
    private var snapshotBitmap: Bitmap? = null
    /**
     * Both hints are overwritten with the other-party wording the first time they are shown while
     * KEY_IS_ME is false, and they keep that wording afterwards.
     */
    private var shootHint: String = "拍一下和朋友交换"
    private var waitHint: String = "对方回拍后，才能查看"

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_exchange_pictures
    }

    private fun requestStoragePermission(callback: Callback) {
        PermissionHelper.request(
            this,
            {
                callback.callback()
            },
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * With camera permission, grabs a frame of the video into bitmapIv and switches to send mode.
     * Without it, only asks for permission and starts the preview on grant, so the user must tap
     * again to shoot.
     */
    private fun takePhoto() {
        if (PermissionHelper.isPermissionGranted(
                this@ExchangePicturesActivity,
                "android.permission.CAMERA"
            )
        ) {
            trtcCloud?.snapshotVideo(
                null,
                0
            ) { bitmap ->
                snapshotBitmap = bitmap
                findViewById<ImageView>(LiveR.id.bitmapIv)?.setImageBitmap(bitmap)
                setPreviewVisible(true)
            }
        } else {
            PermissionHelper.request(
                this@ExchangePicturesActivity,
                {
                    startPreviewIfPermitted()
                }, android.Manifest.permission.CAMERA
            )
        }
    }

    /**
     * Every click handler below uses the same debounce and catches and logs any Throwable, so a
     * failing action never crashes the screen.
     */
    override fun initViews() {
        val view = findViewById<View>(LiveR.id.stateBar)
        StatusBarUtils.applyStatusBarPadding(view)
        trtcCloud = TRTCCloud.sharedInstance(applicationContext)
        ViewUtils.setRadius(findViewById<FrameLayout>(LiveR.id.contentLayout), 30f)
        findViewById<TextView>(LiveR.id.checkPermissionTv)?.let {
            it.setOnClickListener { _ ->
                // 800ms 内重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                // A tap counts only if more than 800 ms have passed since the last accepted tap on
                // this view, or if the view is Checkable. The time is recorded only for accepted
                // taps. For example, taps at 1000, 1500 and 1900 ms: 1500 is ignored (500 ≤ 800),
                // and 1900 is accepted (900 > 800 from 1000).
                if (currentTimeMillis - ViewUtils.getLastClickTime(it) > 800L || it is Checkable) {
                    ViewUtils.setLastClickTime(it, currentTimeMillis)
                    try {
                        // On grant, startPreviewIfPermitted hides checkPermissionLayout and starts
                        // the preview.
                        PermissionHelper.request(
                            this@ExchangePicturesActivity,
                            {
                                startPreviewIfPermitted()
                            }, android.Manifest.permission.CAMERA
                        )
                    } catch (e: Throwable) {
                        LogUtils.eTag("singleClick", e)
                    }
                }
            }
        }
        // Sets the initial status text to the shooting hint before any mode switch has happened.
        setRetakeHint()
        findViewById<ImageView>(LiveR.id.closeIv)?.run {
            setOnClickListener {
                finish()
            }
        }
        findViewById<ImageView>(LiveR.id.imageShootIv)?.let {
            it.setOnClickListener { _ ->
                // 800ms 内重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ViewUtils.getLastClickTime(it) > 800L || it is Checkable) {
                    ViewUtils.setLastClickTime(it, currentTimeMillis)
                    try {
                        // The tag is null until setPreviewVisible first runs, so it is compared
                        // with true rather than cast. Null falls through to takePhoto.
                        val isShooting = it.tag
                        if (isShooting == true) {
                            //使用拍摄的照片
                            val bitmap = ImageUtils.view2Bitmap(findViewById<ImageView>(LiveR.id.bitmapIv))
                            // The saved file path goes to uploadImage. A failed save only shows a
                            // toast and stays in send mode.
                            BusinessHelper.saveBitmap(bitmap) { path, result ->
                                if (result) {
                                    uploadImage(path)
                                } else {
                                    showToast("图片保存失败")
                                }
                            }
                        } else {
                            takePhoto()
                        }
                    } catch (e: Throwable) {
                        LogUtils.eTag("singleClick", e)
                    }
                }
            }
        }
        findViewById<ImageView>(LiveR.id.changeCameraIv)?.let {
            it.setOnClickListener { _ ->
                // 800ms 内重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ViewUtils.getLastClickTime(it) > 800L || it is Checkable) {
                    ViewUtils.setLastClickTime(it, currentTimeMillis)
                    try {
                        trtcCloud?.switchCamera()
                    } catch (e: Throwable) {
                        LogUtils.eTag("singleClick", e)
                    }
                }
            }
        }
        findViewById<TextView>(LiveR.id.imageBackTv)?.let {
            it.setOnClickListener { _ ->
                // 800ms 内重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ViewUtils.getLastClickTime(it) > 800L || it is Checkable) {
                    ViewUtils.setLastClickTime(it, currentTimeMillis)
                    try {
                        setPreviewVisible(false)
                    } catch (e: Throwable) {
                        LogUtils.eTag("singleClick", e)
                    }
                }
            }
        }
        // After storage permission, opens the album picker. The choice comes back through
        // onActivityResult with request code 188.
        findViewById<TextView>(LiveR.id.imageSelectTv)?.let {
            it.setOnClickListener { _ ->
                // 800ms 内重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ViewUtils.getLastClickTime(it) > 800L || it is Checkable) {
                    ViewUtils.setLastClickTime(it, currentTimeMillis)
                    try {
                        requestStoragePermission(object : Callback {
                            override fun callback() {
                                CommonUtil.openAlbum(this@ExchangePicturesActivity)
                            }
                        })
                    } catch (e: Throwable) {
                        LogUtils.eTag("singleClick", e)
                    }
                }
            }
        }
        // Hides the random tip first, then loads the album and cycles images only after storage
        // permission is granted.
        findViewById<TextView>(LiveR.id.imageRandomTv)?.let {
            it.setOnClickListener { _ ->
                // 800ms 内重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ViewUtils.getLastClickTime(it) > 800L || it is Checkable) {
                    ViewUtils.setLastClickTime(it, currentTimeMillis)
                    try {
                        //相册中随机
                        ViewUtils.setGone(findViewById<TextView>(LiveR.id.randomTipsTv))
                        requestStoragePermission(object : Callback {
                            override fun callback() {
                                loadAlbumImages()
                            }
                        })
                    } catch (e: Throwable) {
                        LogUtils.eTag("singleClick", e)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Only the first selected item is used, preferring realPath and falling back to
                // availablePath. Send mode is entered even when no path is found; in that case
                // loadBitmap returns early and bitmapIv keeps its previous content.
                188 -> {
                    val selectList: List<LocalMedia>? = PictureSelector.obtainSelectorList(data)
                    val localMedia = selectList?.getOrNull(0)
                    val mediaPath = localMedia?.realPath
                    val androidQToPath = mediaPath ?: localMedia?.availablePath
                    setPreviewVisible(true)
                    loadBitmap(androidQToPath)
                }
            }
        }
    }

    /**
     * Accepts either a path string or an image uri, which is why the parameter is Any, and returns
     * at once on null. Only onSuccess is overridden, so a failed load leaves the previous image in
     * place.
     */
    private fun loadBitmap(androidQToPath: Any?) {
        androidQToPath ?: return
        loadOriginalBitmap(this@ExchangePicturesActivity, androidQToPath, object : EmptyImageCallback() {
            override fun onSuccess(bitmap: Bitmap?) {
                snapshotBitmap = bitmap
                findViewById<ImageView>(LiveR.id.bitmapIv)?.setImageBitmap(bitmap)
            }
        })
    }

    /**
     * true shows the captured image, the back button and the send tip, hides the album button,
     * camera switch and live video, and turns the shoot button into send with tag true. false
     * reverses all of this. The random button is not toggled here.
     */
    private fun setPreviewVisible(visible: Boolean) {
        //切换图片、相册、前置摄像头、视频view
        ViewUtils.setVisibleOrGone(findViewById<TextView>(LiveR.id.imageSelectTv), !visible)
        ViewUtils.setVisibleOrGone(findViewById<ImageView>(LiveR.id.changeCameraIv), !visible)
        ViewUtils.setVisibleOrGone(findViewById<TXCloudVideoView>(LiveR.id.videoView), !visible)
        //切换拍好的照、返回、切换状态
        ViewUtils.setVisibleOrGone(findViewById<ImageView>(LiveR.id.bitmapIv), visible)
        ViewUtils.setVisibleOrGone(findViewById<TextView>(LiveR.id.imageBackTv), visible)
        ViewUtils.setVisibleOrGone(findViewById<TextView>(LiveR.id.sendTipsTv), visible)
        if (visible) {
            setWaitingHint()
            ViewUtils.setGone(findViewById<TextView>(LiveR.id.randomTipsTv))
            val shootView = findViewById<ImageView>(LiveR.id.imageShootIv)
            shootView?.setImageResource(R.mipmap.comyuai_chat_ic_image_ic_send)
            shootView?.tag = true
        } else {
            setRetakeHint()
            val shootView = findViewById<ImageView>(LiveR.id.imageShootIv)
            shootView?.setImageResource(R.mipmap.comyuai_chat_ic_image_shoot)
            shootView?.tag = false
        }
    }

    /**
     * KEY_IS_ME defaults to false, so without the extra the other-party wording is used.
     */
    private fun setWaitingHint() {
        if (!intent.getBooleanExtra(KEY_IS_ME, false)) {
            waitHint = "立即发送查看对方内容"
        }
        ViewUtils.setTextSafe(findViewById<TextView>(LiveR.id.stateTv), waitHint)
    }

    private fun setRetakeHint() {
        if (!intent.getBooleanExtra(KEY_IS_ME, false)) {
            shootHint = "回拍一下与对方交换"
        }
        ViewUtils.setTextSafe(findViewById<TextView>(LiveR.id.stateTv), shootHint)
    }

    /**
     * Shows a loading dialog until the local image list arrives. An empty list ends with a toast
     * and no mode change. Otherwise it enters send mode, hides the bottom controls and shows a
     * random image every 200 ms starting at 0. That gives about 15 picks before the three-second
     * timer restores the controls and stops the interval.
     */
    private fun loadAlbumImages() {
        showLoadingDialog()
        LocalImageLoader.loadImages(
            this@ExchangePicturesActivity,
            object : PicturesListLoadListener {
                override fun onLoaded(data: MutableList<Image>) {
                    hideLoadingDialog()
                    if (data.isEmpty()) {
                        showToast("相册没有图片哦")
                        return
                    }
                    setPreviewVisible(true)
                    setAlbumState(false)
                    // Stops any interval left from an earlier run so that two cycles never draw
                    // into bitmapIv at once.
                    disposable?.dispose()
                    disposable = RxTaskRunner.startInterval(
                        0,
                        200,
                        TimeUnit.MILLISECONDS
                    ) { showRandomImage(data) }
                    addDisposable(postDelayed(3000) {
                        // 3秒后停止轮询
                        setAlbumState(true)
                        disposable?.dispose()
                    })
                }
            }
        )
    }

    /**
     * 随机展示相册部分图片
     */
    private fun showRandomImage(data: MutableList<Image>) {
        val um = data
        // Math.random() is in [0, 1), so the index is from 0 to size−1; with 10 images, 0.37 gives
        // index 3. Picks are independent, so the same image may repeat.
        val randomIndex = (Math.random() * um.size).toInt()
        val image = um.getOrNull(randomIndex)
        loadBitmap(image?.uri)
    }

    /**
     * false hides the bottom layout so nothing can be sent while images are cycling, and shows a
     * progress text. true brings the layout back with the waiting hint.
     */
    private fun setAlbumState(visible: Boolean) {
        ViewUtils.setVisibleOrGone(findViewById<ConstraintLayout>(LiveR.id.bottomLayout), visible)
        if (visible) {
            setWaitingHint()
        } else {
            ViewUtils.setTextSafe(findViewById<TextView>(LiveR.id.stateTv), "相册随机中…")
        }
    }

    /**
     * The upload name is the current milliseconds, then the file name, then ".png". For a.jpg at
     * 123 ms this gives "123a.jpg.png", stored under client/album/img/.
     */
    private fun uploadImage(uri: String) {
        showLoadingDialog()
        val file = File(uri)
        val path = file.absolutePath
        val fileName = System.currentTimeMillis().toString() + file.name
        UploadUtils.upload(
            "client/album/img/", "$fileName.png",
            path, 1,
            object : SimpleUploadListener() {
                // fileName here is the name reported by the upload listener, which shadows the
                // local fileName. It is what getFileUrl turns into the returned path.
                override fun uploadSuccess(fileName: String, sn: Int) {
                    postOnMainThread {
                        hideLoadingDialog()
                        returnResult(getFileUrl(fileName))
                    }
                }

                override fun uploadFail(errMsg: String) {
                    hideLoadingDialog()
                    showToast("上传失败：$errMsg")
                }
            }, this, CacheData.mUserId
        )
    }

    /**
     * Shows the permission prompt layout whenever camera permission is missing. Called from
     * onResume, so coming back from a permission dialog re-checks it. The preview is not started
     * while AppGlobals.isCameraInUse is true.
     */
    private fun startPreviewIfPermitted() { //判断是否有摄像头权限
        val hasPermission = PermissionHelper.isPermissionGranted(
            this@ExchangePicturesActivity,
            "android.permission.CAMERA"
        )
        ViewUtils.setVisibleOrGone(findViewById<LinearLayout>(LiveR.id.checkPermissionLayout), !hasPermission)
        if (hasPermission && !AppGlobals.isCameraInUse) {
            ViewUtils.show(findViewById<ImageView>(LiveR.id.changeCameraIv))
            trtcCloud?.startLocalPreview(false, findViewById<TXCloudVideoView>(LiveR.id.videoView))
        }
    }

    /**
     * The user id and the name are joined with "_". For example, user 42 and "x.png" give
     * "client/album/img/42_x.png".
     */
    private fun getFileUrl(oemPic: String?): String {
        return "client/album/img/" + CacheData.mUserId + "_" + oemPic
    }

    /**
     * The preview is stopped explicitly because trtcCloud comes from sharedInstance, and setting
     * the field to null does not stop it.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalImageLoader.clearImages()
        disposable?.dispose()
        trtcCloud?.stopLocalPreview()
        trtcCloud = null
    }

    /**
     * Hands the path back under KEY_BUNDLE_DATA with RESULT_CODE, then closes the activity.
     */
    private fun returnResult(s: String?) {
        val intent = Intent()
        intent.putExtra(KEY_BUNDLE_DATA, s)
        setResult(RESULT_CODE, intent)
        finish()
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    /**
     * Re-runs the permission check and preview start each time the activity returns to the
     * foreground, including the first time it is shown.
     */
    override fun onResume() {
        super.onResume()
        startPreviewIfPermitted()
    }

}
