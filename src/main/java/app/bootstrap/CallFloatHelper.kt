/*
 * Keeps at most one overlay window. show builds a frame holding the peer's TXCloudVideoView under
 * a cover text and adds it through the WindowManager. setCameraClosed toggles the cover. dismiss
 * removes the window, and clear also forgets the manager and the camera flag.
 * AppGlobals.floatShowing tracks whether the window is up, and a tap on the window starts the call
 * page's class again.
 */
package app.bootstrap

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.util.AppGlobals
import com.tencent.rtmp.ui.TXCloudVideoView
import zyxd.ycm.live.App
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import java.lang.ref.WeakReference

/**
 * The small floating window of a video call while its page is in the background: the peer's
 * video (or a note when the peer's camera is off); a tap brings the call page back.
 */
object CallFloatHelper {
    private var windowManager: WindowManager? = null
    /**
     * A null get() counts as no window; show, setSexRemind and onPageResume all rely on this.
     */
    private var floatView: WeakReference<FrameLayout>? = null
    private var cameraClosed = false

    @SuppressLint("SetTextI18n")
    fun show(activity: Activity, page: Activity, videoType: Int, peerId: Long, cameraClosed: Boolean, showType: Boolean) {
        // A second show while a window exists is ignored entirely, including its cameraClosed
        // argument.
        if (activity.isFinishing || floatView?.get() != null) return
        // The manager and views use the application context, so the window holds no reference to
        // the activity that opened it.
        val manager = activity.applicationContext.getSystemService(WindowManager::class.java) ?: return
        val params = WindowManager.LayoutParams().apply {
            // From Android O, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_PHONE. Both need the draw-over-apps permission, without which addView throws.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
            // Touches outside the window go to the app beneath it, and the window never takes
            // focus, so keys and the keyboard stay with the app.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = PixelFormat.TRANSLUCENT
            // A 90 by 160 dp window pinned to the top end corner, 100 dp down.
            width = AppUtil.dip2px(activity, 90f)
            height = AppUtil.dip2px(activity, 160f)
            gravity = Gravity.END or Gravity.TOP
            y = AppUtil.dip2px(activity, 100f)
        }
        val root = FrameLayout(activity.applicationContext)
        val video = TXCloudVideoView(activity.applicationContext)
        // The cover text must stay the second child, at index 1, because setCameraClosed finds it
        // by that index.
        root.addView(video, FrameLayout.LayoutParams(-1, -1))
        root.addView(TextView(activity.applicationContext).apply {
            text = "对方已关闭摄像头"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#FF19152E"))
            gravity = Gravity.CENTER
        }, FrameLayout.LayoutParams(-1, -1))
        // Only the page's class is kept, so a tap starts a fresh intent for it. NEW_TASK is
        // required because the view's context is not an activity.
        val pageClass = page.javaClass
        root.setOnClickListener {
            it.context.startActivity(Intent(it.context, pageClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // If adding fails, show returns before any state is stored, so floatShowing stays false
        // and no stream starts.
        runCatching { manager.addView(root, params) }.onFailure { return }
        windowManager = manager
        floatView = WeakReference(root)
        AppGlobals.floatShowing = true
        // The remote stream starts only for video types 2 and 4; other types leave the video view
        // empty.
        if (videoType == 2 || videoType == 4) App.helper.startRemoteView(peerId.toString(), video)
        // This runs after floatView is stored, since setCameraClosed reaches the cover through it.
        setCameraClosed(cameraClosed)
    }

    fun setCameraClosed(closed: Boolean) {
        // The flag is kept even when no window exists, but the next show overwrites it with its
        // own argument.
        cameraClosed = closed
        floatView?.get()?.getChildAt(1)?.visibility = if (closed) View.VISIBLE else View.GONE
    }

    fun setSexRemind(activity: Activity, open: Boolean) {
        if (open && floatView?.get() != null) AppUtil.showToast("对方开启了防护提醒")
    }

    /** The call page is in front again, so the window goes. */
    fun onPageResume() {
        if (floatView?.get() == null) return
        dismiss()
        // CacheData.iswindow is reset only when a window was actually up.
        CacheData.iswindow = false
    }

    fun dismiss() {
        val view = floatView?.get()
        // A failed removal is swallowed, so the fields below are still reset.
        if (view != null) runCatching { windowManager?.removeView(view) }
        floatView = null
        AppGlobals.floatShowing = false
    }

    fun clear() {
        dismiss()
        windowManager = null
        cameraClosed = false
    }
}
