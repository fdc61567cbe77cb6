/*
 * Builds the chat page's floating media pieces: a draggable preview of the chat partner's session
 * video, a "collect GIF" popup anchored to an emote, a user-link event and a warning dialog. The
 * video preview stays invisible until its cover image loads. Tapping the preview, without dragging
 * it, opens the full video page through startVideoPageActivity. addGifCollectView depends on
 * showPopupAt to position the popup and attach it to the root layout before it wires its click
 * handler. The video request, the popup and the video page launch all print and swallow any
 * exception, so a failure leaves the screen unchanged.
 */
package chat.media

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.chat.ui.ChatPageEventHub
import app.dialog.DialogFactory
import app.option.EmptyImageCallback
import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadOriginalBitmap
import app.util.ActivityUtils
import app.util.AppConfig
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.VideoPlayerUtils
import app.util.WindowUtils
import chat.ui.NavigationHelper
import com.jaltavel.baselibrary.bean.VideoShowRespond
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.GifCollectEvent
import zyxd.fish.chat.ui.SingleChatActivity
import zyxd.fish.chat.widget.ChatInputLayout
import zyxd.fish.chat.widget.MoveView

/**
 * Add the user's session video preview layout to the chat page.
 */
fun SingleChatActivity.addUserVideoLayout(videoInfo: VideoShowRespond?) {
    if (videoInfo == null) {
        return
    }
    // The preview is built only when the flag f is set; otherwise nothing is added and any earlier
    // preview is left as it is.
    if (!videoInfo.f) {
        return
    }
    val container = findViewById<FrameLayout>(R.id.videoFrameLayout)
    // Clearing the container first keeps repeated calls from stacking several previews in the same
    // frame.
    container?.removeAllViews()
    val videoUrl = CommonUtil.toAbsoluteUrl(videoInfo.g)
    val videoCoverUrl = CommonUtil.toAbsoluteUrl(videoInfo.j)
    // Because attachToRoot is true, inflate returns the container itself, so the alpha and hide
    // calls below apply to the whole frame.
    val view = layoutInflater.inflate(R.layout.comyuai_include_chat_user_video, findViewById<FrameLayout>(R.id.videoFrameLayout), true)
    view.alpha = 0F
    ViewUtils.hide(view)
    moveView = view.findViewById<MoveView>(R.id.videoLayout)
    val videoCoverIv = view.findViewById<ImageView>(R.id.videoCoverIv)
    // The frame stays hidden until the cover bitmap arrives, then fades in over 500 ms; if the
    // load never succeeds, the preview is never shown.
    loadOriginalBitmap(this, videoCoverUrl, object : EmptyImageCallback() {
        override fun onSuccess(bitmap: Bitmap?) {
            videoCoverIv.setImageBitmap(bitmap)
            ViewUtils.show(view)
            view.animate().alpha(1F).setDuration(500).start()
        }
    })
    // The video page opens only when the gesture was a tap and not a drag, the app is in the
    // foreground and the panel is hidden.
    moveView?.setCallback { moved ->
        if (!moved && !AppGlobals.isBackground && isPanelHidden()) {
            startVideoPageActivity(videoUrl, videoCoverUrl, videoInfo.like, videoInfo.canLike, videoInfo.videoId)
        }
    }
    moveView?.let { ViewUtils.setElevation(it, 9F) }
    videoView = view.findViewById<FixedTextureVideoView>(R.id.videoPlayView)
    // Playback is sized to 80 x 100 dp, the same thumbnail size as the preview.
    VideoPlayerUtils.playVideo(this, videoView, videoUrl, width = ViewUtils.dpToPx(80), height = ViewUtils.dpToPx(100))
}

/**
 * Show the popup [layout] on [parentLayout], with its content placed at the window position of [view].
 */
fun BaseChatActivity.showPopupAt(parentLayout: ViewGroup?, layout: View, view: View) {
    try {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val contentContainer = layout.findViewById<View>(R.id.contentContainer) ?: return
        inputHelper.addViews(contentContainer)
        val params = contentContainer.layoutParams
        val lp = if (params is FrameLayout.LayoutParams) params else null
        // The content sits 52 dp above the anchor's window position; for example, an anchor at y =
        // 400 px on a density-2 screen gives 400 - 104 = 296 px. The margins are set only when the
        // content uses FrameLayout.LayoutParams.
        lp?.topMargin = location[1] - ViewUtils.dpToPx(52)
        lp?.leftMargin = location[0]
        // Any touch on the popup closes it
        layout.setOnTouchListener { v, _ ->
            v.performClick()
            // Returning true consumes the touch, and removing the layout dismisses the popup.
            parentLayout?.removeView(layout)
            true
        }
        parentLayout?.addView(layout)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Add the "collect GIF" popup view anchored to the given emote item.
 */
@SuppressLint("InflateParams")
fun BaseChatActivity.addGifCollectView(songId: String?, anchorView: View?, hasCollect: Boolean) {
    if (songId == null) return
    if (anchorView == null) return
    try {
        val parentLayout = WindowUtils.getRootLayout(this)
        // A null root is passed because showPopupAt supplies the parent later, which is why
        // InflateParams is suppressed.
        val view = layoutInflater.inflate(R.layout.comyuai_layout_gif_face_collect, null)
        showPopupAt(parentLayout, view, anchorView)
        val contentContainer = view.findViewById<TextView>(R.id.contentContainer)
        // An emote that is already collected shows the remove label, and hasCollect is sent with
        // the request.
        if (hasCollect) {
            ViewUtils.setText(contentContainer, "移除表情")
        }
        contentContainer?.setOnClickListener {
            apiViewModel.collectGifFace(songId, hasCollect).observe(
                this,
                GifCollectObserver { hasChange ->
                    if (hasChange) {
                        // The event is posted only when the server reports a change, but the popup
                        // is removed in either case.
                        EventBus.getDefault().post(GifCollectEvent(songId, hasCollect))
                    }
                    parentLayout?.removeView(view)
                }
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Sends the user link to the chat page event hub as event 70.
 */
fun openUserLink(userId: Long, url: String?, tag: Int) {
    if (StringUtils.isEmptyOrNull(url)) {
        return
    }
    // Appending with "&" assumes url already has a query; for example, "x?a=1" with userId 42
    // becomes "x?a=1&b=42&type=1".
    val link = url + "&b=" + userId + "&type=1"
    ChatPageEventHub.sendEvent(70, link, tag)
}

/**
 * Show a warning dialog offering to enter another chat room or to exit.
 */
fun showChatWarningDialog(fragmentActivity: Activity?, popWindowContent: String) {
    DialogFactory.getInstance().showDialog(
        fragmentActivity,
        "温馨提示",
        popWindowContent,
        "进入其他聊天室",
        "退出"
    ) { position ->
        NavigationHelper.clearStack()
        // The stack is cleared for either button, and only position 0 then goes back to home.
        if (position == 0) {
            NavigationHelper.backToHome()
        }
    }
}

/**
 * Open the video page screen for the current video.
 */
private fun SingleChatActivity.startVideoPageActivity(videoPath: String?, coverImg: String, like: Int, canLike: Boolean, videoId: Long) {
    // Nothing happens when there is no page info.
    getPageInfo()?.let { info ->
        try {
            val data = info.createVideoPageData(
                getChatUserId(),
                videoPath,
                coverImg,
                findViewById<ChatInputLayout>(R.id.inputLayout)?.isKeyboardShowing() ?: false,
                like,
                canLike,
                videoId
            )
            // The activity is found by class name from the configured base package, so a missing
            // class ends in the catch below.
            val videoIntent = ActivityUtils.newIntentForClass(AppConfig.getBasePackage() + "activity.VideoPageActivity")
            videoIntent.putExtra("videoPagePath", videoPath)
            videoIntent.putExtra("key_video_page", data)
            startActivity(videoIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
