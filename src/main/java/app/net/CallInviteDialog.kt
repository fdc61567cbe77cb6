/*
 * Shows an incoming video-match invite as a view slid into the top activity's content layout,
 * letting the user grab or refuse the order. showIfNeeded is the entry point: on the main thread
 * it refreshes activity and container, then either grabs at once when a video dating screen is
 * active or inflates the invite. The showing flag allows one invite at a time, and a countdown
 * auto-dismisses it after six seconds.
 */
package app.net

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.option.ViewUtils
import app.option.loadImageWithTransform
import app.option.postDelayed
import app.option.postOnMainThread
import app.util.AppGlobals
import app.util.DrawableUtils
import app.util.PermissionHelper
import app.util.ToastUtil
import app.util.UserSession
import chat.ui.ChatNavigator
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.LongLongRequest
import com.jaltavel.baselibrary.bean.UserId
import com.jaltavel.baselibrary.bean.VideoMatchBean
import io.reactivex.disposables.Disposable
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

/**
 * 视频邀请弹框：
 * 弹出邀请的弹框，让用户决定是否要进行抢单
 */
class CallInviteDialog {

    /**
     * Both are refreshed per invite by updateCurrentActivity and keep pointing at the last top
     * activity until then.
     */
    private var container: ViewGroup? = null
    private var activity: FragmentActivity? = null
    /**
     * True from inflation until the exit animation ends, so a new invite is dropped during the
     * whole visible time plus the one-second slide out.
     */
    private var showing = false
    private var countdown: Disposable? = null
    private var dialogView: View? = null
    /**
     * Matched by substring against the activity's localClassName, so any class name containing one
     * of these suppresses the invite.
     */
    private val excludedActivities: ArrayList<String> = arrayListOf("AnswerActivity", "ActivityCall")

    /**
     * 仅在弹框时调用
     */
    private fun updateCurrentActivity() {
        // A top activity that isn't a FragmentActivity leaves activity null, which later makes
        // showInvite return without inflating.
        activity = ActivityUtils.getTopActivity() as? FragmentActivity
        container = DrawableUtils.getContentLayout(activity)
    }

    /**
     * 执行抢单操作
     */
    private fun checkPermissionAndSnatch(videoMatchBean: VideoMatchBean) {
        PermissionHelper.requestMissingPermissions(activity, {
            onPermissionResult(videoMatchBean, it)
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO    )
    }

    private fun onPermissionResult(videoMatchBean: VideoMatchBean, requestCode: Int) {
        // Only result code 1 from the helper proceeds to the grab; any other code leaves the
        // invite up until its countdown ends.
        if (requestCode == 1) {
            acceptCall(videoMatchBean)
        }
    }

    /**
     * Slides the view up by 200dp over one second; removing it from the container and clearing
     * showing both wait for the animation end.
     */
    private fun dismissAnimated(viewToAnimate: View?) {
        viewToAnimate?.clearAnimation()
        val animationPropertyName = "TranslationY"
        val duration: Long = 1000
        val toPosition = -ViewUtils.dpToPxFloat(200f)
        val animator = ObjectAnimator.ofFloat(viewToAnimate, animationPropertyName, 0f, toPosition)
        animator.duration = duration
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                container?.removeView(viewToAnimate)
                viewToAnimate?.clearAnimation()
                showing = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * 接收方同意通话
     */
    private fun acceptCall(videoMatchBean: VideoMatchBean) {
        // A call already in progress blocks the grab with a toast before any request is sent.
        if (AppGlobals.isInCall) {
            ToastUtil.showToast("正在通话中，请稍后重试")
            return
        }
        ApiRequests.grabQuickMatch(
            LongLongRequest(UserSession.getUserId(), videoMatchBean.userId),
            object : CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, requestCode: Int) {
                    super.onFail(msg, code, requestCode)
                    AppUtil.showToast(msg)
                }

                override fun onSuccess(attr: Any?, msg: String?, code: Int, requestCode: Int) {
                    super.onSuccess(attr, msg, code, requestCode)
                    // Only a zero code closes the invite and opens the call screen; a non-zero
                    // code leaves the dialog to its countdown.
                    if (code == 0) {
                        dismiss()
                        MFGT.gotoCallActivity(
                            activity,
                            videoMatchBean.headImage,
                            videoMatchBean.nickname,
                            videoMatchBean.userId,
                            4,
                            videoMatchBean.price,
                            1,
                            videoMatchBean.orderId,
                            0)
                    }
                }
            })
    }

    @SuppressLint("InflateParams")
    private fun showInvite(videoMatchBean: VideoMatchBean) {
        // Checked again because showIfNeeded tests it before the main-thread hop, and two invites
        // may pass that test before either runs.
        if (showing) {
            return
        }
        val localClassName = activity?.localClassName
        for (className in excludedActivities) {
            if (localClassName?.contains(className) == true) {
                return
            }
        }
        // A null activity or failed inflation returns here with showing still false.
        dialogView = activity?.layoutInflater?.inflate(R.layout.comyuai_dialog_call_invite, null) ?: return
        showing = true
        val avatarLayout = dialogView?.findViewById<View>(R.id.avatarLayout)
        val avatarIv = dialogView?.findViewById<ImageView>(R.id.avatarIv)
        val refuseTv = dialogView?.findViewById<View>(R.id.refuseTv)
        val answerTv = dialogView?.findViewById<View>(R.id.answerTv)
        val nicknameTv = dialogView?.findViewById<TextView>(R.id.nicknameTv)
        val ageTv = dialogView?.findViewById<TextView>(R.id.ageTv)
        ChatNavigator.animateView(avatarLayout)
        avatarIv?.loadImageWithTransform(
            videoMatchBean.headImage,
            borderWidth = ViewUtils.dpToPxInt(2),
            borderColor = ViewUtils.colorOf(R.color.color_FF5083))
        LogUtils.e(">>>>orderId:" + videoMatchBean.orderId)
        ViewUtils.showText(ageTv, videoMatchBean.age)
        ViewUtils.showText(nicknameTv, videoMatchBean.nickname)
        answerTv?.setOnClickListener {
            onSnatchClick(videoMatchBean, it)
        }
        val closeIv = dialogView?.findViewById<View>(R.id.closeIv)
        closeIv?.setOnClickListener {
            onRefuseClick(it)
        }
        refuseTv?.setOnClickListener {
            onCancelClick(it)
        }
        startCountdown(dialogView)
        container?.addView(dialogView)
    }

    private fun onSnatchClick(videoMatchBean: VideoMatchBean, it: View?) {
        AppUtil.trackEvent(activity, "click_VideoDate_SnatchBT")
        checkPermissionAndSnatch(videoMatchBean)
    }

    private fun onRefuseClick(v: View?) {
        countdown?.dispose()
        ApiRequests.rejectQuickMatch2(UserId(UserSession.getUserId()))
        AppUtil.trackEvent(activity, "click_VideoDate_RefuseBT")
        dismissAnimated(dialogView)
    }

    private fun onCancelClick(it: View?) {
        // Both close paths cancel the countdown first so the timer cannot start a second exit
        // animation; this one slides out before sending the reject.
        countdown?.dispose()
        dismissAnimated(dialogView)
        ApiRequests.rejectQuickMatch2(UserId(UserSession.getUserId()))
        AppUtil.trackEvent(activity, "click_VideoDate_RefuseBT")
    }

    /**
     * Timeline: slide in from -200dp to 0 over 1s, auto-dismiss begins at 6s and the view is gone
     * at about 7s.
     */
    private fun startCountdown(viewToAnimate: View?) {
        // 进入动画
        val animationPropertyName = "TranslationY"
        val duration: Long = 1000
        val toPosition = -ViewUtils.dpToPxFloat(200f)
        val animator = ObjectAnimator.ofFloat(viewToAnimate, animationPropertyName, toPosition, 0f)
        animator.duration = duration
        animator.start()
        // 倒计时自动隐藏
        countdown = postDelayed(6000L) {
            dismissAnimated(viewToAnimate)
        }
    }

    fun showIfNeeded(videoMatchBean: VideoMatchBean) {
        // Only user type 1 receives invites; every other type returns at once.
        if (UserSession.getUserType() != 1) {
            return
        }
        // 正在显示中
        if (showing) {
            return
        }
        postOnMainThread {
            updateCurrentActivity()
            // While a video dating screen runs or is on top, the order is grabbed without showing
            // the dialog or asking for permissions.
            if (VideoDatingActivity.isRunning() || activity is VideoDatingActivity) {
                // 自动通过
                acceptCall(videoMatchBean)
            } else {
                // 展示抢单弹框
                showInvite(videoMatchBean)
            }
        }
    }

    /**
     * Used after a successful grab; it cancels the timer and slides out whichever view was last
     * inflated.
     */
    fun dismiss() {
        // 销毁弹框
        countdown?.dispose()
        dismissAnimated(dialogView)
    }

}
