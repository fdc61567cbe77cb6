/*
 * Lets the user choose and crop a cover image from a video, then returns the saved crop to the
 * calling activity. A local path from the intent goes straight to processCoverImage, while an http
 * path is first fetched or reused through DownloadManager. processCoverImage loads a first-frame
 * thumbnail into the UCropView, briefly plays the video to learn its duration, and starts the
 * seven-thumbnail strip. The SeekBar scrubs the paused video and copies its current frame into the
 * crop view. The fields videoPath, videoDuration and coverReady link these steps, and Finish only
 * saves once coverReady is set.
 */
package zyxd.ycm.live.ui.videoshow

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.download.DownloadListener
import app.download.DownloadManager
import app.option.ViewUtils
import app.option.postDelayed
import app.option.postOnMainThread
import app.option.showToast
import app.util.AppDirectory
import app.util.VideoPlayerUtils
import com.yalantis.ucrop.view.UCropView
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.liulishuo.filedownloader.BaseDownloadTask
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import java.io.File
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 编辑封面图
 */
class VideoShowEditCoverActivity : BaseSimpleActivity() {

    private var videoPath: String? = null
    /**
     * Stays -1 until playVideoOnce reports the real duration through onFinishCallBack, so early
     * scrubbing seeks to position 0.
     */
    private var videoDuration = -1
    /**
     * Set only by the completion callback of frame extraction; onFinishClicked will not crop
     * before then.
     */
    private var coverReady = false

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_video_show_edit_cover
    }

    override fun initViews() {
        ViewUtils.setStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<PlaceholderView>(R.id.mPlaceholderView).showLoading()
        findViewById<TextView>(R.id.cancelTv).setOnClickListener(this::onCancelClicked)
        findViewById<RoundTextView>(R.id.finishTv).setOnClickListener(this::onFinishClicked)
        findViewById<SeekBar>(R.id.mSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, p1: Int, byUser: Boolean) {
                val mVideoView = findViewById<FixedTextureVideoView>(R.id.mVideoView) ?: return
                // Copies the frame the video view shows right now, which is captured before the
                // seek below moves playback.
                findViewById<UCropView>(R.id.mUCropView)?.cropImageView?.setImageBitmap(mVideoView.bitmap)
                // Maps progress 0..100 onto the duration and steps back one unit, clamped at 0.
                // With duration 10000, p1 = 50 gives 4999 and p1 = 0 gives 0; while duration is
                // still -1, every value gives 0.
                mVideoView.seekTo(((p1 / 100f * videoDuration).toInt() - 1).coerceAtLeast(0))
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}
            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })

        // The same extra key carries the result back in saveCroppedImage.
        val path = intent.getStringExtra("key_bundle_data")
        // Only a path starting with "http" goes through the download route; anything else,
        // including null, is treated as a local file.
        if (path?.startsWith("http") == true) {
            loadVideo(path)
        } else {
            videoPath = path
            processCoverImage()
        }
    }


    private fun loadVideo(url: String) {
        // A file that is already downloaded is reused at once, and its local path replaces the URL
        // as videoPath.
        if (DownloadManager.isDownloaded(url)) {
            videoPath = DownloadManager.getFile(url).path
            processCoverImage()
            return
        }
        DownloadManager.download(arrayListOf(url), object : DownloadListener() {
            override fun completed(task: BaseDownloadTask?) {
                videoPath = DownloadManager.getFile(url).path
                processCoverImage()
            }

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                super.error(task, e)
                // On failure the placeholder switches from loading to an error, and coverReady
                // stays false.
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError("文件加载失败")
            }
        })
    }

    /** 从本地视频文件中提取视频封面关键帧 */
    private fun processCoverImage() {
        // The crop view is configured before any image is loaded into it, and old thumbnails are
        // cleared so that a rerun does not stack a second strip.
        setupCropView()
        findViewById<LinearLayout>(R.id.imagesLayout)?.removeAllViews()
        // If no thumbnail can be made, the whole block is skipped and the placeholder keeps
        // showing its loading state.
        BusinessHelper.getVideoThumb(videoPath)?.also { frame ->
            BusinessHelper.saveBitmap(frame) { coverPath, success ->
                if (success) {
                    // Plays the clip once to obtain its duration, then pauses 200 ms after the
                    // start callback so the view holds a still frame for scrubbing.
                    VideoPlayerUtils.playVideoOnce(this,
                            findViewById<FixedTextureVideoView>(R.id.mVideoView),
                            videoPath, frame.width, frame.height,
                            onFinishCallBack = { videoDuration = it }) {
                        postDelayed(200L) {
                            findViewById<FixedTextureVideoView>(R.id.mVideoView)?.pausePlayback()
                        }
                    }
                    // The timestamp gives each crop its own output file in the images directory,
                    // and that file is where cropAndSaveImage later writes.
                    val filePath = AppDirectory.getInstance().getPath(AppDirectory.DirType.images) + "/cover_output_${System.currentTimeMillis()}.jpg"
                    val mOutputUri = Uri.fromFile(File(filePath))
                    findViewById<UCropView>(R.id.mUCropView)?.run {
                        cropImageView?.setImageUri(Uri.fromFile(File(coverPath)), mOutputUri, false)
                    }
                    // Hiding the placeholder and setting coverReady happen together, only after
                    // every strip frame has been queued.
                    startFrameExtraction(videoPath) { coverReady = true; findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideStates() }
                    var mVideoViewLayoutParams = findViewById<FixedTextureVideoView>(R.id.mVideoView)?.layoutParams
                    // The width and height are applied only when the video view sits in a
                    // FrameLayout, and they match the frame's pixel size.
                    mVideoViewLayoutParams = mVideoViewLayoutParams as? FrameLayout.LayoutParams
                    mVideoViewLayoutParams?.width = frame.width
                    mVideoViewLayoutParams?.height = frame.height
                    findViewById<FixedTextureVideoView>(R.id.mVideoView)?.layoutParams = mVideoViewLayoutParams
                }
            }
        } ?: return
    }

    private fun setupCropView() {
        findViewById<UCropView>(R.id.mUCropView)?.run {
            // Fixes the crop box to a 3:4 portrait ratio with rotation turned off; the remaining
            // calls style the overlay frame and its 2x2 grid.
            cropImageView.setTargetAspectRatio(3 / 4f)
            cropImageView.setRotateEnabled(false)
            overlayView.setDragSmoothToCenter(false)
            overlayView.setDimmedColor(getColor(com.dravario.ku.R.color.ucrop_color_default_dimmed))
            overlayView.setCircleStrokeColor(getColor(com.dravario.ku.R.color.ucrop_color_default_dimmed))
            overlayView.setCircleDimmedLayer(false)
            overlayView.setShowCropFrame(true)
            overlayView.setCropFrameColor(getColor(com.dravario.ku.R.color.ucrop_color_default_crop_frame))
            overlayView.setCropFrameStrokeWidth(resources.getDimensionPixelSize(com.dravario.ku.R.dimen.ucrop_default_crop_frame_stoke_width))
            overlayView.setShowCropGrid(true)
            overlayView.setCropGridRowCount(2)
            overlayView.setCropGridColumnCount(2)
            overlayView.setCropGridColor(getColor(com.dravario.ku.R.color.ucrop_color_default_crop_grid))
            overlayView.setCropGridStrokeWidth(resources.getDimensionPixelSize(com.dravario.ku.R.dimen.ucrop_default_crop_grid_stoke_width))
            overlayView.setDimmedStrokeWidth(resources.getDimensionPixelSize(com.dravario.ku.R.dimen.ucrop_default_crop_grid_stoke_width))
        }
    }

    /** 从指定视频文件中去提取视频帧图片 */
    private fun startFrameExtraction(videoPath: String?, complete: () -> Unit) {
        // Extraction is handed to postOnMainThread, and complete runs only after it finishes.
        postOnMainThread { extractFrames(videoPath, complete) }
    }

    private fun extractFrames(videoPath: String?, complete: () -> Unit) {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(videoPath)
            // A missing duration becomes 0, and then all seven requests ask for the frame at time
            // 0.
            val duration = (mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0)
            // Splits the millisecond duration into seven parts and converts them to microseconds,
            // the unit getFrameAtTime uses. With 7000 ms the interval is 1,000,000 µs, giving
            // frames at 0 s through 6 s. Integer division means a clip under 7 ms also gets an
            // interval of 0.
            val interval = (duration / 7 * 1000L)
            for (i in 0..6) {
                // OPTION_CLOSEST_SYNC takes the nearest sync frame, so the thumbnails may not fall
                // exactly on the computed times.
                val bitmap = mediaMetadataRetriever.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                addFrame(bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even after an exception, so the retriever is released and complete still runs
            // with whatever thumbnails were added.
            mediaMetadataRetriever.release()
            postOnMainThread { complete() }
        }
    }

    private fun addFrame(bitmap: Bitmap?) {
        // postOnMainThread runs on the main thread; views are only
        // changed there.
        postOnMainThread { addFrameThumb(bitmap) }
    }

    private fun addFrameThumb(bitmap: Bitmap?) {
        // Each thumbnail is a 49dp square, center-cropped into the horizontal strip.
        val width = ViewUtils.dp2px(49)
        val params = LinearLayout.LayoutParams(width, width)
        ImageView(this).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageBitmap(bitmap)
            this@VideoShowEditCoverActivity.findViewById<LinearLayout>(R.id.imagesLayout).addView(this, params)
        }
    }

    private fun saveCroppedImage() {
        // Writes the current crop as a JPEG at quality 90 to the output URI given in
        // processCoverImage.
        findViewById<UCropView>(R.id.mUCropView)?.cropImageView?.cropAndSaveImage(Bitmap.CompressFormat.JPEG,
                90, object : BitmapCropCallback {
            override fun onBitmapCropped(uri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                showToast("保存成功")
                // Returns the saved file path under the same key the activity was started with.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("key_bundle_data", uri.path)
                })
                finish()
            }

            override fun onCropFailure(t: Throwable) {
                // On failure the activity stays open, so the user can try again.
                showToast("保存失败" + t)
            }
        })
    }

    private fun onCancelClicked(v: View) {
        finish()
    }

    private fun onFinishClicked(v: View) {
        if (coverReady) saveCroppedImage()
        else showToast("封面加载中，请稍后")
    }

}
