/*
 * Previews a video show in one of two modes: a local video path for a new upload, or an existing
 * cover record passed in the intent. It also drives the publish, cover-edit and delete actions. In
 * new-video mode, a release click runs validateVideoSize, optional compression, uploadCover,
 * uploadVideo and submitVideoCover as a chain of callbacks, and each failing step hides the upload
 * overlay and unlocks the buttons. In record mode, a cover picked in the editor goes through
 * uploadCover and then updateVideo, release calls publishVideo, and delete calls deleteVideo.
 * Whether videoCoverData is null selects the mode everywhere through hasVideoData, and loadCover
 * works off the main thread before handing a bitmap to showCoverBitmap, which sizes the video view
 * and starts playback.
 */
package zyxd.ycm.live.ui.videoshow

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MyVideoCoverListData
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.RequestVideoUpdate
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import com.jaltavel.baselibrary.videocompressor.VideoCompressor.CompressListener
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.api.ApiRequests
import app.bootstrap.UploadViews
import app.option.EmptyImageCallback
import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadImage
import app.option.loadOriginalBitmap
import app.option.loadRoundedImage
import app.option.postOnMainThread
import app.option.postOnIo
import zyxd.ycm.live.utils.showToast
import app.util.ActivityUtil
import app.util.AppDialogUtils
import app.util.AppDirectory
import app.util.DrawableUtils
import app.util.LogUtil
import app.util.VideoPlayerUtils
import config.FeatureFlags
import app.util.ScreenUtils

import java.io.File

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.FileUtil
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.SimpleUploadListener
import zyxd.ycm.live.utils.UploadUtils

/**
 * One screen holds both modes, and the fields below are changed from click handlers, upload
 * callbacks and the IO-thread cover loader.
 */
class VideoShowPreviewActivity : BaseSimpleActivity() {

    /**
     * Toggled by taps on the video view and forced to true in onPause; updatePlayState reads it to
     * pause or resume playback and to show or hide the play icon.
     */
    private var isPaused = false

    /**
     * Local cover file to upload. It is set from the edit-cover result, or in new-video mode from
     * the thumbnail saved in loadCover, and uploadCover will not continue while it is empty.
     */
    private var coverPath: String? = null
    /**
     * Raw local video path read from the intent; it stays null when the intent carries a cover
     * record instead.
     */
    private var videoPath: String? = null
    /**
     * Set only after compression succeeds; uploadVideo prefers it over videoPath.
     */
    private var compressedPath: String? = null

    /**
     * A non-null value means record mode (edit, publish, delete); null means new-video mode.
     */
    private var videoCoverData: MyVideoCoverListData? = null

    /**
     * Output goes to one fixed file name in the videos directory. The local compressedPath shadows
     * the field and is copied into it only in onSuccess, so after a failed compression the field
     * keeps its old value.
     */
    private fun compressVideo() {
        val compressedPath = AppDirectory.getInstance().getPath(AppDirectory.DirType.videos) + File.separator + "userVideoCover.mp4"
        VideoCompressor.compress(videoPath, compressedPath, object : CompressListener {
            // Hides the overlay and unlocks the release and edit buttons so the user can pick
            // another video and try again.
            override fun onFail() {
                UploadViews.postHideUpload(this@VideoShowPreviewActivity)
                showToast(this@VideoShowPreviewActivity, "视频压缩失败，请更换其他视频尝试。")
                setReleaseEnabled(false)
            }

            // Progress is ignored; the processing overlay from onStart stays up until an upload
            // finishes or fails.
            override fun onProgress(progress: Float) {
            }

            override fun onStart() {
                UploadViews.postShowProcessing(this@VideoShowPreviewActivity)
            }

            // Continues the chain exactly as the small-file branch in validateVideoSize does, but
            // uploadVideo will now send the compressed file.
            override fun onSuccess() {
                this@VideoShowPreviewActivity.compressedPath = compressedPath
                LogUtil.d("VideoShowPreviewActivity", "未压缩后小 = " + FileUtil.getFileOrFilesSize(this@VideoShowPreviewActivity.compressedPath, FileUtil.SIZETYPE_MB) + "}")
                uploadCover()
            }
        })
    }

    /**
     * Record mode only: sends the user id and the record's a field. The server message is shown on
     * any response, and the screen closes only on code 0.
     */
    private fun deleteVideo() {
        val listData = videoCoverData ?: return
        addDisposable(ApiRequests.deleteVideoCover(RequestUserInfo(CacheData.mUserId, listData.a)) { code, msg ->
            showToast(this@VideoShowPreviewActivity, msg)
            if (code == 0) {
                finish()
            }
        })
    }

    /**
     * Source that is both played and handed to the cover editor: the resolved b url for a record,
     * otherwise the local videoPath.
     */
    private fun resolveCoverPath(): String? {
        return if (hasVideoData()) {
            ActivityUtil.resolveUrl(videoCoverData?.b)
        } else {
            videoPath
        }
    }

    /**
     * Shows the like container with the filled heart and the record's e text; returns without
     * changes in new-video mode.
     */
    private fun updateLikeView() {
        val listData = videoCoverData ?: return
        ViewUtils.setVisibleOrGone(findViewById(com.dravario.ku.R.id.fl_like_container), true)
        findViewById<ImageView>(com.dravario.ku.R.id.iv_like_heart).setImageResource(com.dravario.ku.R.mipmap.comyuai_base_ic_heart_liked)
        findViewById<TextView>(com.dravario.ku.R.id.tv_like_count).text = listData.e
    }

    /**
     * First step of the new-video release chain, called right after the buttons are locked.
     * Example: a 3.2 MB file goes straight to uploadCover, a 12 MB file is compressed first, and a
     * size of 0 or below stops the chain. Every early exit unlocks the buttons again.
     */
    private fun validateVideoSize() {
        if (TextUtils.isEmpty(videoPath)) {
            showToast(this@VideoShowPreviewActivity, "视频无效请选择视频")
            setReleaseEnabled(false)
            return
        }
        val sizeMb = FileUtil.getFileOrFilesSize(videoPath, FileUtil.SIZETYPE_MB)
        LogUtil.d("VideoShowPreviewActivity", "未压缩前大小 = $sizeMb}")
        // A size of zero or less from the helper is treated as a damaged or unreadable file.
        if (sizeMb <= 0.0) {
            showToast(this@VideoShowPreviewActivity, "文件已破损，请重新选择")
            setReleaseEnabled(false)
        } else if (sizeMb < 5.0) {
            uploadCover()
        } else {
            compressVideo()
        }
    }

    /**
     * The play icon is visible only while paused. The lookups are null-tolerant, so the call does
     * nothing if the video view is missing.
     */
    private fun updatePlayState() {
        if (isPaused) {
            findViewById<FixedTextureVideoView>(R.id.mVideoView)?.pausePlayback()
            ViewUtils.show(findViewById(R.id.playIv))
        } else {
            findViewById<FixedTextureVideoView>(R.id.mVideoView)?.resumePlayback()
            ViewUtils.setGone(findViewById(R.id.playIv))
        }
    }

    /**
     * Record-mode cover change: sends the record's a field with the full key of the new cover. On
     * code 0 the edit-cover button is dimmed to 0.4 alpha and disabled, so a second change needs
     * the screen to be reopened.
     */
    private fun updateVideo(coverUrl: String) {
        val listData = videoCoverData ?: return
        addDisposable(ApiRequests.updateVideoCover2(RequestVideoUpdate(CacheData.mUserId, listData.a, coverUrl)) { code, msg ->
            showToast(this@VideoShowPreviewActivity, msg)
            UploadViews.postHideUpload(this@VideoShowPreviewActivity)
            if (code == 0) {
                findViewById<RoundFrameLayout>(R.id.videoEditCoverLayout)?.alpha = 0.4f
                findViewById<RoundFrameLayout>(R.id.videoEditCoverLayout)?.isEnabled = false
            }
        })
    }

    /**
     * Shared first upload step for both modes. The remote name is the current millis plus a
     * suffix, such as <millis>_thumb.jpg. On success, record mode passes the prefixed key to
     * updateVideo, while new-video mode passes the bare returned name on to uploadVideo.
     */
    private fun uploadCover() {
        // The path can still be empty here if the saveBitmap callback in loadCover has not set it
        // yet, or if saving failed.
        if (TextUtils.isEmpty(coverPath)) {
            showToast(this@VideoShowPreviewActivity, "请选择视频封面")
            UploadViews.postHideUpload(this@VideoShowPreviewActivity)
            setReleaseEnabled(false)
            return
        }
        UploadViews.postShowUploading(this@VideoShowPreviewActivity)
        val coverFileName = System.currentTimeMillis().toString() + "_thumb.jpg"
        UploadUtils.upload(
            "client/video-cover/video/",
            coverFileName,
            coverPath ?: "",
            1,
            object : SimpleUploadListener() {
                override fun uploadFail(errMsg: String) {
                    LogUtil.d("VideoShowPreviewActivity", "视频封面上传失败$errMsg}")
                    UploadViews.postHideUpload(this@VideoShowPreviewActivity)
                    showToast(this@VideoShowPreviewActivity, "上传失败，请重试")
                    setReleaseEnabled(false)
                }

                override fun uploadSuccess(fileName: String, type: Int) {
                    LogUtil.d("VideoShowPreviewActivity", "视频封面上传成功$fileName}")
                    if (hasVideoData()) {
                        updateVideo(buildVideoKey(fileName))
                    } else {
                        uploadVideo(fileName)
                    }
                }
            },
            this@VideoShowPreviewActivity,
            CacheData.mUserId
        )
    }

    /**
     * Second new-video step: uploads the compressed file if one exists, otherwise the raw video,
     * into the same remote folder as the cover. It then submits both names.
     */
    private fun uploadVideo(coverName: String) {
        val sourcePath = compressedPath ?: videoPath ?: ""
        if (StringUtils.isEmptyOrNull(sourcePath)) {
            showToast(this@VideoShowPreviewActivity, "请选择视频")
            setReleaseEnabled(false)
            return
        }
        // Video names follow <millis>_cover.mp4, so they are kept apart only by the timestamp.
        val videoFileName = System.currentTimeMillis().toString() + "_cover.mp4"
        UploadUtils.upload(
            "client/video-cover/video/",
            videoFileName,
            sourcePath,
            1,
            object : SimpleUploadListener() {
                override fun uploadFail(errMsg: String) {
                    LogUtil.d("VideoShowPreviewActivity", "视频封面失败$errMsg}")
                    UploadViews.postHideUpload(this@VideoShowPreviewActivity)
                    showToast(this@VideoShowPreviewActivity, "上传失败，请重试")
                    setReleaseEnabled(false)
                }

                override fun uploadSuccess(fileName: String, type: Int) {
                    LogUtil.d("VideoShowPreviewActivity", "视频封面成功$fileName}")
                    submitVideoCover(coverName, fileName)
                }
            },
            this@VideoShowPreviewActivity,
            CacheData.mUserId
        )
    }

    /**
     * Converts both bare names into full keys with buildVideoKey. The overlay is hidden, the
     * message is toasted and the screen finishes whatever code comes back.
     */
    private fun submitVideoCover(coverName: String, videoName: String) {
        addDisposable(
            ApiRequests.uploadVideoCover2(
                UploadVideoCoverRequest(
                    CacheData.mUserId,
                    buildVideoKey(videoName),
                    buildVideoKey(coverName)
                )
            ) { code, msg ->
                UploadViews.postHideUpload(this@VideoShowPreviewActivity)
                LogUtil.d("VideoShowPreviewActivity", "uploadVideoCover$code==$msg")
                ToastUtils.showShort(msg)
                finish()
            }
        )
    }

    /**
     * Record-mode release: asks the server to use the record's a entry while the processing
     * overlay is shown. On code 0 the release button is dimmed and disabled.
     */
    private fun publishVideo() {
        val listData = videoCoverData ?: return
        UploadViews.postShowProcessing(this@VideoShowPreviewActivity)
        addDisposable(ApiRequests.useVideoCover2(RequestUserInfo(CacheData.mUserId, listData.a)) { code, msg ->
            showToast(this@VideoShowPreviewActivity, msg)
            UploadViews.postHideUpload(this@VideoShowPreviewActivity)
            if (code == 0) {
                findViewById<RoundFrameLayout>(R.id.videoReleaseLayout)?.alpha = 0.4f
                findViewById<RoundFrameLayout>(R.id.videoReleaseLayout)?.isEnabled = false
            }
        })
    }

    /**
     * Sets up the header and buttons from the record's d value. A value of 0 gives the title a
     * fixed ARGB background colour; 1 hides the title and shows the edit layout with the set-as
     * label; 2 shows the edit layout and dims and disables release; any other value uses the
     * translucent black title background. New-video mode only shows the edit layout.
     */
    private fun initData() {
        val data = videoCoverData
        if (data != null) {
            ViewUtils.setTextSafe(findViewById(R.id.titleTv), data.status)
            when (data.d) {
                0 -> findViewById<RoundTextView>(R.id.titleTv)
                    .delegate
                    .setBackgroundColor(ActivityUtil.parseColor("#CCFF9502"))
                1 -> {
                    ViewUtils.setGone(findViewById(R.id.titleTv))
                    ViewUtils.show(findViewById(R.id.editVideoLayout))
                    ViewUtils.setTextSafe(findViewById(R.id.editCoverTv), "设为视频秀")
                }
                2 -> {
                    ViewUtils.show(findViewById(R.id.editVideoLayout))
                    ViewUtils.setTextSafe(findViewById(R.id.editCoverTv), "设为视频秀")
                    val releaseLayout = findViewById<RoundFrameLayout>(R.id.videoReleaseLayout)
                    releaseLayout?.alpha = 0.4f
                    releaseLayout?.isEnabled = false
                }
                else -> findViewById<RoundTextView>(R.id.titleTv)
                    .delegate
                    .setBackgroundColor(getColor(com.dravario.ku.R.color.translucent_black_80))
            }
            // The delete button and the static cover image are used only in record mode. The cover
            // fades in over 1000 ms and is hidden later, once playback starts in showCoverBitmap.
            ViewUtils.show(findViewById(R.id.deleteIv))
            findViewById<ImageView>(R.id.coverIv).loadImage(
                ActivityUtil.resolveUrl(data.c),
                placeholder = 0
            )
            findViewById<ImageView>(R.id.coverIv).alpha = 0f
            findViewById<ImageView>(R.id.coverIv).animate().alpha(1.0f).setDuration(1000L).start()
            return
        }
        ViewUtils.show(findViewById(R.id.editVideoLayout))
    }

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_activity_video_show_preview

    /**
     * Asks for light status-bar content over this screen's dark layout.
     */
    override fun barForegroundColorIsBlack(): Boolean = false

    /**
     * Order matters here: both intent reads must come before initData, loadCover and
     * updateLikeView, because all three branch on videoCoverData.
     */
    override fun initViews() {
        ViewUtils.applyStatusBarPadding(findViewById(R.id.stateBar))
        findViewById<PlaceholderView>(R.id.mPlaceholderView).showLoading(true)
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }

        // Both reads use the same extra key. The caller stores either a String path or a
        // serializable record, so normally only one of videoPath and videoCoverData ends up
        // non-null.
        videoPath = intent.getStringExtra("key_bundle_data")
        val videoCoversData = intent.getSerializableExtra("key_bundle_data")
        videoCoverData = if (videoCoversData is MyVideoCoverListData) videoCoversData else null

        if (FeatureFlags.isVideoEditEnabled()) {
            DrawableUtils.setDrawableStart(findViewById(R.id.videoEditCoverTv), com.dravario.ku.R.mipmap.comyuai_app_ic_video_show_preview_icon1_fjcl)
        }
        initData()

        findViewById<FixedTextureVideoView>(R.id.mVideoView).setOnClickListener {
            isPaused = !isPaused
            updatePlayState()
        }

        loadCover()
        updateLikeView()

        // Opens the cover editor with the current video source under request code 121; its result
        // is handled in onActivityResult.
        findViewById<RoundFrameLayout>(R.id.videoEditCoverLayout).setOnClickListener {
            val intent = Intent(this@VideoShowPreviewActivity, VideoShowEditCoverActivity::class.java)
            intent.putExtra("key_bundle_data", resolveCoverPath())
            startActivityForResult(intent, 121)
        }

        findViewById<RoundFrameLayout>(R.id.videoReleaseLayout).setOnClickListener {
            // Clicks are throttled to one per 1000 ms. New-video mode locks the buttons before
            // starting the chain, and each failure path unlocks them.
            if (ActivityUtil.isClickAllowed(1000)) {
                if (videoCoverData != null) {
                    publishVideo()
                } else {
                    setReleaseEnabled(true)
                    validateVideoSize()
                }
            }
        }

        // Does nothing in new-video mode. In the dialog, the exitLiveRoom callback acts as the
        // confirm action and openLiveRed is a no-op.
        findViewById<View>(R.id.deleteIv).setOnClickListener {
            if (hasVideoData()) {
                AppUtil.trackEvent(this@VideoShowPreviewActivity, "click_DeleteBT_VideoCoverPage")
                DialogHelper().showCloseDialog(this@VideoShowPreviewActivity, "确定要删除这段视频吗?", "取消", "确定", object : LiveRoomListener {
                    override fun exitLiveRoom() {
                        deleteVideo()
                    }

                    override fun openLiveRed() {
                    }
                })
            }
        }
    }

    /**
     * Stores the chosen cover. In record mode it is uploaded at once; in new-video mode it waits
     * for the release click.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 121 && resultCode == RESULT_OK) {
            coverPath = data?.getStringExtra("key_bundle_data")
            if (hasVideoData()) {
                uploadCover()
            }
        }
    }

    /**
     * Forces the paused state so playback stops while the screen is in the background; the next
     * tap on the video resumes it.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        updatePlayState()
    }

    /**
     * Example: user 42 with file 7_thumb.jpg gives client/video-cover/video/42_7_thumb.jpg.
     */
    private fun buildVideoKey(fileName: String): String = "client/video-cover/video/${CacheData.mUserId}_$fileName"

    private fun hasVideoData(): Boolean = videoCoverData != null

    /**
     * Runs on an IO thread. Record mode resolves the c url, shows it as a rounded background and
     * loads the full bitmap, passing null on failure. New-video mode extracts a thumbnail from the
     * video, saves it so it can become coverPath, and shows it.
     */
    private fun loadCover() {
        postOnIo {
            if (videoCoverData != null) {
                val coverUrl = ActivityUtil.resolveUrl(videoCoverData!!.c)
                postOnMainThread {
                    findViewById<ImageView>(R.id.coverBackgroundIv)?.let {
                        it.loadRoundedImage(coverUrl)
                    }
                }
                loadOriginalBitmap(this@VideoShowPreviewActivity, coverUrl, object : EmptyImageCallback() {
                    override fun onFail(msg: String) {
                        showCoverBitmap(null)
                    }

                    override fun onSuccess(bitmap: Bitmap?) {
                        showCoverBitmap(bitmap)
                    }
                })
            } else {
                postOnMainThread {
                    findViewById<ImageView>(R.id.coverBackgroundIv)?.let {
                        it.loadRoundedImage(videoPath)
                    }
                }
                val thumbBitmap = BusinessHelper.getVideoThumb(videoPath)
                BusinessHelper.saveBitmap(thumbBitmap) { savedPath, success ->
                    if (success) {
                        coverPath = savedPath
                    }
                }
                // The thumbnail is shown straight away, without waiting for the save callback that
                // sets coverPath.
                showCoverBitmap(thumbBitmap)
            }
        }
    }

    /**
     * A null bitmap gives no size, so the video plays looped at its layout size. Otherwise the
     * bitmap's width and height are scaled against the screen width into a width and height pair,
     * applied to the video view, and playback runs once at that size. The completion callback
     * hides the loading placeholder and the cover image.
     */
    private fun showCoverBitmap(bitmap: Bitmap?) {
        postOnMainThread {
            findViewById<ImageView>(R.id.coverBackgroundIv)?.setImageBitmap(bitmap)
            if (bitmap == null) {
                VideoPlayerUtils.playVideoLooped(
                    this@VideoShowPreviewActivity,
                    findViewById(R.id.mVideoView),
                    resolveCoverPath()
                )
                return@postOnMainThread
            }

            val scaledSize = AppDialogUtils.computeScaledSize(
                bitmap.width.toFloat(),
                bitmap.height.toFloat(),
                ScreenUtils.getScreenWidth().toFloat()
            )
            val videoView = findViewById<FixedTextureVideoView>(R.id.mVideoView)
            // The as? cast yields null when the parent does not use RelativeLayout params, and
            // then the width and height assignments are skipped.
            val layoutParams = videoView.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.width = scaledSize[0]
            layoutParams?.height = scaledSize[1]
            videoView.layoutParams = layoutParams

            VideoPlayerUtils.playVideoOnce(
                this@VideoShowPreviewActivity,
                videoView,
                resolveCoverPath(),
                scaledSize[0],
                scaledSize[1],
                false
            ) {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideStates()
                ViewUtils.setGone(findViewById(R.id.coverIv))
            }
        }
    }

    // Passing true locks the release and edit-cover buttons while a release is in progress
    private fun setReleaseEnabled(disabled: Boolean) {
        // Posted to the main thread so it can be called from any upload or compression callback.
        postOnMainThread {
            findViewById<RoundFrameLayout>(R.id.videoReleaseLayout)?.isEnabled = !disabled
            findViewById<RoundFrameLayout>(R.id.videoEditCoverLayout)?.isEnabled = !disabled
        }
    }

    companion object
}
