package app.util

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.video.ProxyManager
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 视频播放工具类
 * 提供统一的视频播放接口，支持各种播放场景
 * 包含完整的错误处理和资源管理
 */
object VideoPlayerUtils {

    /**
     * 播放视频的通用方法
     * 
     * @param context 上下文
     * @param mTextureView 视频播放视图
     * @param videoUrl 视频URL地址
     * @param fullScreen 是否全屏播放
     * @param muted 是否静音播放
     * @param looping 是否循环播放
     * @param width 目标宽度，0表示自适应
     * @param height 目标高度，0表示自适应
     * @param autoStart 是否自动开始播放
     * @param onDurationChanged 时长回调
     * @param onReady 准备就绪回调
     */
    fun playVideo(
        context: Context?,
        mTextureView: FixedTextureVideoView?,
        videoUrl: String?,
        fullScreen: Boolean = true,
        muted: Boolean = false,
        looping: Boolean = true,
        width: Int = 0,
        height: Int = 0,
        autoStart: Boolean = true,
        onDurationChanged: ((Int) -> Unit)? = null,
        onReady: (() -> Unit)? = null
    ) {
        // 参数验证
        if (context == null || mTextureView == null || 
            TextUtils.isEmpty(videoUrl) || 
            videoUrl == null) {
            // The trailing null check smart-casts videoUrl to non-null. Invalid input returns
            // silently, and no callback ever fires.
            return
        }

        // Setup exceptions are only printed; the caller gets no failure signal.
        try {
            // 设置视频源
            val finalVideoUrl = if (videoUrl.startsWith("http")) {
                // 网络视频，使用代理缓存
                val proxy = ProxyManager.getInstance().getProxyCache(context) ?: return
                // https also matches the http prefix. With no proxy, the whole call returns and no
                // video path is set.
                proxy.getProxyUrl(videoUrl)
            } else {
                // 本地视频
                videoUrl
            }
            
            mTextureView.setVideoPath(finalVideoUrl)
            mTextureView.requestFocus()
            
            // 设置准备监听器
            mTextureView.setOnPreparedListener { mediaPlayer ->
                setupMediaPlayer(
                    mediaPlayer, mTextureView, context, 
                    width, height, fullScreen, muted, looping, 
                    autoStart, onDurationChanged, onReady
                )
            }
            
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置MediaPlayer的各种属性和监听器
     * 
     * @param mediaPlayer 媒体播放器
     * @param mTextureView 视频显示视图
     * @param context 上下文
     * @param width 目标宽度
     * @param height 目标高度
     * @param fullScreen 是否全屏
     * @param muted 是否静音
     * @param looping 是否循环
     * @param autoStart 是否自动开始
     * @param onDurationChanged 时长回调
     * @param onReady 准备回调
     */
    private fun setupMediaPlayer(
        mediaPlayer: MediaPlayer,
        mTextureView: FixedTextureVideoView,
        context: Context,
        width: Int,
        height: Int,
        fullScreen: Boolean,
        muted: Boolean,
        looping: Boolean,
        autoStart: Boolean,
        onDurationChanged: ((Int) -> Unit)?,
        onReady: (() -> Unit)?
    ) {
        try {
            // This runs in the prepared callback. onDurationChanged gets MediaPlayer.duration in
            // milliseconds, before any seek or resize.
            LogUtil.log("视频播放 1")
            
            // 获取视频时长
            onDurationChanged?.invoke(mediaPlayer.duration)
            mediaPlayer.seekTo(0)
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)

            // 设置Seek完成监听器
            mediaPlayer.setOnSeekCompleteListener { mp1 ->
                mp1.isLooping = looping
                LogUtil.log("视频播放 2")
                
                mTextureView.visibility = View.VISIBLE
                mTextureView.isFocusable = true
                
                // Both this listener and the size-change listener start playback and call onReady
                // when autoStart is set, so onReady can run more than once per prepare.
                if (autoStart) {
                    mTextureView.start()
                    onReady?.invoke()
                }
                
                // 0.5 on both channels is half of full scale; muted sets both to 0.
                mp1.setVolume(if (muted) 0.0f else 0.5f, if (muted) 0.0f else 0.5f)
            }

            // 设置视频尺寸变化监听器
            mediaPlayer.setOnVideoSizeChangedListener { mp, videoWidth, videoHeight ->
                mp.pause()
                LogUtil.log("视频播放 3")
                
                // 计算视频尺寸
                if (width <= 0 && height <= 0) {
                    // 使用默认尺寸
                    val mScreenWidth = ScreenUtils.getScreenWidth(context)
                    // Both sizes non-positive means default sizing. Full-screen example: a screen
                    // 1080 wide and 2340 high, a video 1920 high and 80dp as 220 px give 1080 x
                    // 2140.
                    if (fullScreen) {
                        val mScreenHeight = ScreenUtils.getScreenHeight(context)
                        val mAppbarHeightPx = AutoSizeUtils.dp2px(context, 80f)
                        mTextureView.setFixedSize(
                            mScreenWidth, 
                            Math.min(videoHeight, mScreenHeight) + mAppbarHeightPx
                        )
                    } else {
                        // The non-full-screen default is half the screen width by 200dp.
                        mTextureView.setFixedSize(
                            mScreenWidth / 2, 
                            AutoSizeUtils.dp2px(context, 200f)
                        )
                    }
                } else {
                    // 使用指定尺寸
                    val finalWidth = if (width == 0) height else width
                    // When one side is 0, the other side is copied. Example: width 300 and height
                    // 0 give 300 x 300.
                    val finalHeight = if (height == 0) width else height
                    mTextureView.setFixedSize(finalWidth, finalHeight)
                }
                
                mTextureView.invalidate()
                
                // The player was paused on entry, so without autoStart it stays paused after each
                // size change.
                if (autoStart) {
                    mp.start()
                    onReady?.invoke()
                }
            }
            
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 播放视频的重载方法（带回调）
     * 
     * @param context 上下文
     * @param mTextureView 视频播放视图
     * @param videoUrl 视频URL地址
     * @param muted 是否静音播放
     * @param looping 是否循环播放
     * @param autoStart 是否自动开始播放
     * @param onDurationChanged 时长回调，回调中包含开始播放的处理逻辑
     * @param onReady 准备就绪回调
     */
    fun playVideoWithCallback(
        context: Context?,
        mTextureView: FixedTextureVideoView?,
        videoUrl: String?,
        fullScreen: Boolean = true,
        muted: Boolean = false,
        looping: Boolean = true,
        width: Int = 0,
        height: Int = 0,
        autoStart: Boolean = true,
        onDurationChanged: ((Int, () -> Unit) -> Unit)? = null,
        onReady: (() -> Unit)? = null
    ) {
        // 参数验证
        if (context == null || mTextureView == null || 
            TextUtils.isEmpty(videoUrl) || 
            videoUrl == null) {
            return
        }

        try {
            // 设置视频源
            val finalVideoUrl = if (videoUrl.startsWith("http")) {
                // 网络视频，使用代理缓存
                val proxy = ProxyManager.getInstance().getProxyCache(context) ?: return
                proxy.getProxyUrl(videoUrl)
            } else {
                // 本地视频
                videoUrl
            }
            
            mTextureView.setVideoPath(finalVideoUrl)
            
            // 设置准备监听器
            mTextureView.setOnPreparedListener { mp ->
                setupMediaPlayerWithCallback(
                    mp, mTextureView, muted, looping, autoStart, onDurationChanged, onReady
                )
            }
            
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置MediaPlayer（带回调版本）
     * 适用于需要复杂完成逻辑的场景
     * 
     * @param mp 媒体播放器
     * @param mTextureView 视频显示视图
     * @param muted 是否静音
     * @param looping 是否循环
     * @param autoStart 是否自动开始
     * @param onDurationChanged 时长回调（带开始播放的处理逻辑）
     * @param onReady 准备回调
     */
    private fun setupMediaPlayerWithCallback(
        mp: MediaPlayer,
        mTextureView: FixedTextureVideoView,
        muted: Boolean,
        looping: Boolean,
        autoStart: Boolean,
        onDurationChanged: ((Int, () -> Unit) -> Unit)?,
        onReady: (() -> Unit)?
    ) {
        try {
            // The view size is left to the caller here, and duration is reported on each size
            // change rather than at prepare.
            Log.d("VideoDetailsFragment", "视频准备完成")
            
            // 跳转到开始位置
            mp.seekTo(0)
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)

            // 设置Seek完成监听器
            mp.setOnSeekCompleteListener { mp1 ->
                mp1.isLooping = looping
                Log.d("VideoDetailsFragment", "视频Seek完成")
                
                mTextureView.visibility = View.VISIBLE
                mTextureView.isFocusable = true
                
                if (autoStart) {
                    mTextureView.start()
                    onReady?.invoke()
                }
                
                mp1.setVolume(if (muted) 0.0f else 0.5f, if (muted) 0.0f else 0.5f)
            }

            // 设置视频尺寸变化监听器
            mp.setOnVideoSizeChangedListener { mp1, width, height ->
                mp1.pause()
                // The player is paused here and resumes only when the caller runs the supplied
                // lambda, which also calls onReady. If onDurationChanged is null, it resumes here
                // only when autoStart is set.
                Log.d("VideoDetailsFragment", "视频尺寸变化")
                
                // 将时长和开始播放的操作交给调用方
                onDurationChanged?.invoke(mp.duration) {
                    // 开始播放
                    mp.start()
                    onReady?.invoke()
                }
                if (onDurationChanged == null && autoStart) {
                    mp1.start()
                }
            }
            
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 释放VideoView资源
     * 
     * @param mTextureView 视频播放视图
     */
    fun release(mTextureView: FixedTextureVideoView?) {
        if (mTextureView != null) {
            try {
                // Stop first, then clear the completion and prepared listeners so no callback
                // reaches a released view; a null view is ignored.
                mTextureView.stopPlayback()
                mTextureView.setOnCompletionListener(null)
                mTextureView.setOnPreparedListener(null)
                mTextureView.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 播放单次视频（封装版本）
     * 
     * @param context 上下文
     * @param mTextureView 视频播放视图
     * @param videoFile 视频文件路径
     * @param physicalWidth 物理宽度
     * @param physicalHeight 物理高度
     * @param isMute 是否静音
     * @param isStartPlay 是否开始播放
     * @param onFinishCallBack 时长回调
     * @param onVideoCreateCallBack 准备回调
     */
    fun playVideoOnce(
        context: Context?,
        mTextureView: FixedTextureVideoView?,
        videoFile: String?,
        physicalWidth: Int,
        physicalHeight: Int,
        isMute: Boolean = true,
        isStartPlay: Boolean = true,
        isLoop: Boolean = true,
        onFinishCallBack: ((Int) -> Unit)? = null,
        onVideoCreateCallBack: (() -> Unit)? = null
    ) {
        // Never full screen; loops unless isLoop is false. A 0 on one side copies the other side, and 0 on
        // both sides uses the half-width default. onFinishCallBack receives the duration at
        // prepare time.
        playVideo(
            context = context,
            mTextureView = mTextureView,
            videoUrl = videoFile,
            fullScreen = false,
            muted = isMute,
            looping = isLoop,
            width = physicalWidth,
            height = physicalHeight,
            autoStart = isStartPlay,
            onDurationChanged = onFinishCallBack,
            onReady = onVideoCreateCallBack
        )
    }

    /**
     * 播放循环视频（便捷方法）
     * 
     * @param context 上下文
     * @param mTextureView 视频播放视图
     * @param videoUrl 视频URL
     * @param autoStart 是否自动开始
     * @param onDurationChanged 时长回调
     * @param onReady 准备回调
     */
    fun playVideoLooped(
        context: Context?,
        mTextureView: FixedTextureVideoView?,
        videoUrl: String?,
        autoStart: Boolean = true,
        onDurationChanged: ((Int) -> Unit)? = null,
        onReady: (() -> Unit)? = null
    ) {
        // Width and height of 0 select the full-screen default sizing, unmuted and looping.
        playVideo(
            context = context,
            mTextureView = mTextureView,
            videoUrl = videoUrl,
            fullScreen = true,
            muted = false,
            looping = true,
            width = 0,
            height = 0,
            autoStart = autoStart,
            onDurationChanged = onDurationChanged,
            onReady = onReady
        )
    }
}
