/*
 * Shows one user's video page from a VideoPageData passed in the launching intent. It binds
 * nickname, price, avatar, cover and the favour and like states, and it wires the buttons. Favour
 * goes through FavourRequests and like goes through BusinessHelper. Each success callback updates
 * the shared VideoPageData in place and then redraws the affected view through updateFavourStatus
 * or updateLikeStatus. The lifecycle overrides pause and resume the video view and report to
 * ActivityTracker.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.api.CallbackAdapter
import app.util.EventDispatcher
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.VideoPageData
import com.jaltavel.baselibrary.event.LikeEvent
import com.jaltavel.baselibrary.event.UpdatePersonalEve
import com.jaltavel.baselibrary.event.UserInfoCallClick
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import app.login.VideoPageOpener
import app.option.ViewUtils
import app.option.loadImage
import app.option.loadImageWithTransform
import app.util.ActivityTracker
import app.util.ActivityUtils
import app.util.AppContext
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.FavourRequests
import app.util.SimpleSvgaCallback
import app.util.StatusBarUtils
import app.util.ToastUtil
import app.util.UserSession
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.BusinessHelper

class VideoPageActivity : BaseSimpleActivity() {
    override fun attachLayoutRes(): Int {
        // The layout comes from the com.dravario.ku resource package, not from this module's R,
        // though views are looked up with zyxd.ycm.live.R ids.
        return com.dravario.ku.R.layout.comyuai_activity_video_layout
    }


    override fun initViews() {
        StatusBarUtils.setTranslucent(this)
        ActivityTracker.register(this)
        AppContext.attach(this)
        // The intent is passed to VideoPageOpener before the extras are read here.
        VideoPageOpener.getInstance().handleIntent(this, intent)
        try {
            // If the "key_video_page" extra is missing, nothing is bound. Any exception in binding
            // is only printed, so views set before the failure keep their values.
            val data = intent.getParcelableExtra<VideoPageData>("key_video_page")
            if (data != null) {
                // Views are hidden and click listeners attached only when the gender is 1. The
                // status, nickname, price and avatar binding below runs for every gender.
                if (UserSession.getGender() == 1) {
                    ViewUtils.setVisibleIf(findViewById(R.id.onlineIv), data.isOnline)
                    ViewUtils.setGone(findViewById(R.id.callLayout))
                    ViewUtils.setGone(findViewById(R.id.avatarLayout))
                    ViewUtils.setGone(findViewById(R.id.favourTv))
                    ViewUtils.setGone(findViewById(R.id.chatTv))
                    ViewUtils.setGone(findViewById(R.id.likeTv))
                    ViewUtils.setGone(findViewById(R.id.nicknameTv))
                    findViewById<ImageView>(R.id.coverIv).loadImage(data.coverPath, placeholder = 0)
                    findViewById<LinearLayout>(R.id.callLayout).setOnClickListener {
                        EventDispatcher.getDefault().post(UserInfoCallClick())
                    }

                    findViewById<TextView?>(R.id.favourTv).setOnClickListener {
                        if (UserSession.getGender() == 0) {
                            ToastUtil.show("暂不支持喜欢同性")
                            return@setOnClickListener
                        }
                        // The favour action runs only if CommonUtil.isClickAllowed(1000) returns
                        // true.
                        if (CommonUtil.isClickAllowed(1000)) {
                            toFavor(data)
                        }
                    }

                    findViewById<TextView>(R.id.chatTv).setOnClickListener {
                        // The chat screen is resolved from a class name string, and this page
                        // finishes after launching it.
                        val intentChat =
                            ActivityUtils.newIntentForClass("zyxd.fish.chat.ui.SingleChatActivity")
                        intentChat.putExtra(
                            "chat_user_id",
                            data.userId
                        )
                        intentChat.putExtra(
                            "chat_user_avatar",
                            data.avatar
                        )
                        startActivity(intentChat)
                        finish()
                    }

                    findViewById<TextView>(R.id.likeTv).setOnClickListener {
                        if (UserSession.getGender() == 0) {
                            ToastUtil.show("暂不支持喜欢同性")
                            return@setOnClickListener
                        }
                        if ((CommonUtil.isClickAllowed(1000))) {
                            toLike(data)
                        }
                    }
                }
                updateFavourStatus(data)
                updateLikeStatus(data)
                findViewById<TextView?>(R.id.nicknameTv).text = data.nickname
                // For example, a price of 30 gives "30金币/分钟".
                val priceStr = "${data.price}金币/分钟"
                findViewById<TextView?>(R.id.vipDayTv).text = priceStr
                findViewById<ImageView>(R.id.avatarIv).loadImageWithTransform(data.avatar)
                // The free label is shown only when the data is not marked free.
                ViewUtils.showIf(findViewById(R.id.freeTv), !data.isFree)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun toFavor(data: VideoPageData) {
        // The SVGA callback is set before the request so that when the favour animation finishes,
        // UpdatePersonalEve(0, true) is posted.
        findViewById<SVGAImageView>(R.id.like_svg).callback =
            object : SimpleSvgaCallback() {
                override fun onFinished() {
                    super.onFinished()
                    EventDispatcher.getDefault().post(UpdatePersonalEve(0, true))
                }
            }

        // Sends the current user id, the target user id, the fixed value 5, and the video id as a
        // string, or null when videoData is absent.
        FavourRequests.sendFavour(
            UserSession.getUserId(),
            data.userId,
            5,
            data.videoData?.id?.toString(),
            object : RequestBack() {
                override fun onSuccess(response: Any?, msg: String?, tm: Int, requestId: Int) {
                    super.onSuccess(response, msg, tm, requestId)
                    // The toast appears even if the activity is already finishing. Only the view
                    // updates below are skipped by the guard.
                    ToastUtil.show("点赞成功")
                    if (isDestroyed || isFinishing) return
                    // The shared data object is changed before the favour view is redrawn from it.
                    data.updateFavor()
                    updateFavourStatus(data)
                    findViewById<SVGAImageView>(R.id.like_svg)?.visibility = View.VISIBLE
                    CommonUtil.playSvga(
                        findViewById(R.id.like_svg),
                        "shipinxiu.svga"
                    )
                }

                override fun onFail(data: String?, tm: Int, requestId: Int) {
                    super.onFail(data, tm, requestId)
                }
            }
        )
    }

    private fun toLike(data: VideoPageData) {
        // The current isLike value is passed in. Only the success path is handled: the data is
        // updated and the icon redrawn, and a failure leaves the view unchanged.
        BusinessHelper.userLike(
            this,
            data.isLike,
            data.userId,
            object : CallbackAdapter() {
                override fun onSuccess(response: Any?, msg: String?, tm: Int, requestId: Int) {
                    data.updateStatus()
                    updateLikeStatus(data)
                }
            }
        )
    }

    /**
     * Does nothing when data or its videoData is null. The button is selected when canLike is
     * false. Its text is "点赞" for zero likes, and otherwise the count, so 12 shows "12".
     */
    private fun updateFavourStatus(data: VideoPageData?) {
        data?.let {
            it.videoData?.let {
                findViewById<TextView>(R.id.favourTv).isSelected = !(it.canLike)
                findViewById<TextView>(R.id.favourTv).text =
                    if (it.like == 0) "点赞" else it.like.toString()
            }
        }
    }

    /**
     * Picks the liked or unliked icon. It posts a LikeEvent with 1 or 0 on every call, including
     * the first call from initViews.
     */
    internal fun updateLikeStatus(data: VideoPageData) {
        val likeIcon = if (data.isLike){
            com.dravario.ku.R.mipmap.comyuai_app_ic_video_liked
        }else{
            com.dravario.ku.R.mipmap.comyuai_app_ic_video_like
        }
        DrawableUtils.setTextDrawable(findViewById(R.id.likeTv), likeIcon, 1)
        EventDispatcher.getDefault().post(LikeEvent(if (data.isLike) 1 else 0, data.userId))
    }

    override fun onPause() {
        super.onPause()
        // The safe call means nothing happens if the video view is not in the layout.
        findViewById<FixedTextureVideoView>(R.id.videoPageVideoView)?.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        // ActivityTracker is told about the resume before playback resumes. onStop reports the
        // stop after the superclass call.
        ActivityTracker.onResumed(this)
        findViewById<FixedTextureVideoView>(R.id.videoPageVideoView)?.resumePlayback()
    }

    override fun onStop() {
        super.onStop()
        ActivityTracker.onStopped(this)
    }
}
