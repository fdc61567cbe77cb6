/*
 * Custom FrameLayout that inflates the chat page toolbar and lets the host page fill it in. Taps
 * on the back, avatar, nickname, more and intimacy views are passed to the ChatPanelCallback given
 * to setOnIChatHandle. updateView copies page info into the nickname, the online badge and the
 * scrolling notice, then calls updateIntimacyTemperature. updateIntimacy switches between an
 * avatar-pair layout with intimacy icons and a plain nickname layout. Two fields carry state
 * between these calls: onlineState is written by updateView and read by updateIntimacy, and
 * showOnlineTv2, once set by updateIntimacy, makes later updateView calls refresh the second
 * online badge.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadImage
import app.option.loadImageAuto

import app.chat.ui.ChatPageEventHub
import app.chat.ui.ChatPanelCallback

import app.common.RemarkNameCache

import app.util.CommonUtil
import app.util.LogUtil
import app.util.StatusBarUtils
import app.util.UserSession

import chat.ui.ChatNavigator
import chat.ui.NavigationHelper

import config.FeatureFlags

import zyxd.fish.chat.R

class ChatToolBar(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null until setOnIChatHandle is called; the listeners that forward to it use a safe call, so
     * taps before then do nothing.
     */
    private var chatHandle: ChatPanelCallback? = null
    /**
     * Starts false and is only ever set to true, in the low-intimacy branch of updateIntimacy; it
     * is never reset, so from then on each updateView also refreshes isOnlineTv2.
     */
    private var showOnlineTv2 = false
    /**
     * Last online flag seen by updateView, kept so updateIntimacy can set isOnlineTv2 without the
     * page info; it is false until the first non-null updateView.
     */
    private var onlineState = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.comyuai_chat_layout_toolbar, this, true)
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            chatHandle?.onToolbarBackClick()
        }
        // The avatar and the nickname both call onUserAvatarClick, so tapping either one triggers
        // the same action.
        findViewById<ImageView>(R.id.leftAvatarIv).setOnClickListener {
            chatHandle?.onUserAvatarClick()
        }
        findViewById<TextView>(R.id.nicknameTv).setOnClickListener {
            chatHandle?.onUserAvatarClick()
        }
        findViewById<ImageView>(R.id.moreIv).setOnClickListener {
            chatHandle?.onMoreClick()
        }
        findViewById<ImageView>(R.id.intimacyLoveIv).setOnClickListener {
            chatHandle?.onIntimacyClick()
        }
        // This avatar shows the current user (see setAvatars) and does not go through chatHandle,
        // so it responds even before a callback is set.
        findViewById<ImageView>(R.id.rightAvatarIv).setOnClickListener {
            NavigationHelper.navigate(14)
        }
    }

    /**
     * The left avatar takes the given URL and the right avatar always takes UserSession.avatarUrl;
     * both get a 4 dp corner radius.
     */
    fun setAvatars(url: String?) {
        findViewById<ImageView>(R.id.leftAvatarIv).loadImageAuto(url, radiusDp = 4f)
        findViewById<ImageView>(R.id.rightAvatarIv).loadImageAuto(
            UserSession.avatarUrl, radiusDp = 4f
        )
    }

    override fun onDetachedFromWindow() {
        // updateView selects this TextView when there is notice text, and a TextView marquee only
        // scrolls while selected, so clearing the selection here stops it when the view leaves the
        // window.
        findViewById<TextView>(R.id.noticeContentTv)?.isSelected = false
        findViewById<TextView>(R.id.noticeContentTv)?.clearFocus()
        super.onDetachedFromWindow()
    }

    /**
     * 更新view
     */
    fun updateView(data: ImPageInfo?, userId: Long) {
        // A null data skips every view update here; only updateIntimacyTemperature runs
        // afterwards, and it also does nothing on null.
        data?.let {
            onlineState = data.isOnline
            // A stored remark name wins; an empty or null remark falls back to data.tName.
            var name: String? = RemarkNameCache.getRemarkName(userId)
            if (StringUtils.isEmptyOrNull(name)) {
                name = data.tName
            }
            ViewUtils.setText(findViewById(R.id.nicknameTv), name)

            // The notice bar is visible only when data.g is non-empty; the same value fills
            // noticeContentTv below.
            ViewUtils.setVisible(
                findViewById<LinearLayout>(R.id.noticeLayout), !StringUtils.isEmptyOrNull(data.g)
            )
            if (data.isOnline) {
                findViewById<RoundTextView>(R.id.isOnlineTv)?.let {
                    ViewUtils.showWithDelay(it)
                }
            } else {
                findViewById<RoundTextView>(R.id.isOnlineTv)?.let {
                    ViewUtils.hideWithDelay(it)
                }
            }
            // The second badge is touched only after updateIntimacy has taken its low-level branch
            // at least once.
            if (showOnlineTv2) {
                ViewUtils.setOnlineStatus(findViewById<RoundTextView>(R.id.isOnlineTv2), data.isOnline)
            }
            // The text is set even when empty, which clears an old notice; bringToFront and
            // selection happen only for non-empty text, so the bar draws above its siblings and
            // scrolls.
            data.g.run {
                findViewById<TextView>(R.id.noticeContentTv)?.text = this
                if (!StringUtils.isEmptyOrNull(this)) {
                    findViewById<LinearLayout>(R.id.noticeLayout)?.bringToFront()
                    findViewById<TextView>(R.id.noticeContentTv)?.isSelected = true
                }
            }
            // The listener is replaced on every non-null updateView and reads refutesRumors from
            // that call's data, so a tap uses the latest page info; an empty value sends nothing.
            findViewById<TextView>(R.id.noticeContentExtraTv)?.setOnClickListener {
                var refutesRumors = data.refutesRumors
                LogUtil.info("风险提示链接：$refutesRumors")
                if (!TextUtils.isEmpty(refutesRumors)) {
                    ChatPageEventHub.sendMessage(
                        12, refutesRumors
                    )
                }
            }
        }
        updateIntimacyTemperature(data)
    }

    fun updateIntimacy(bean: IntimacyBean?) {
        // A level above 0 shows the avatar pair, the badge and the animated heart. A null bean or
        // a level of 0 or below shows the nickname and the second badge instead. For example,
        // level 3 picks the lv_3 badge, while level 11 passes this check but maps to 0, so the old
        // badge image stays while the rest of the branch still runs.
        if ((bean?.intimacyLevel ?: 0) > 0) {
            val level = when (bean?.intimacyLevel) {
                1 -> R.mipmap.comyuai_chat_intimacy_lv_1
                2 -> R.mipmap.comyuai_chat_intimacy_lv_2
                3 -> R.mipmap.comyuai_chat_intimacy_lv_3
                4 -> R.mipmap.comyuai_chat_intimacy_lv_4
                5 -> R.mipmap.comyuai_chat_intimacy_lv_5
                6 -> R.mipmap.comyuai_chat_intimacy_lv_6
                7 -> R.mipmap.comyuai_chat_intimacy_lv_7
                8 -> R.mipmap.comyuai_chat_intimacy_lv_8
                9 -> R.mipmap.comyuai_chat_intimacy_lv_9
                10 -> R.mipmap.comyuai_chat_intimacy_lv_10
                else -> 0
            }
            if (level != 0) {
                findViewById<ImageView>(R.id.intimacyLvIv).setImageResource(level)
            }
            // The score divided by 10 is converted from dp to pixels, then passed with a flag that
            // is true only when nextIntimacy equals 0.
            var score = ChatNavigator.getIntimacyScore(bean)
            var intimacyIcon = ChatNavigator.getIntimacyIcon(
                ViewUtils.dp2px(score / 10),
                bean?.nextIntimacy == 0L
            )
            findViewById<ImageView>(R.id.intimacyLoveIv)?.let {
                it.loadImage(intimacyIcon, forceGif = true)
            }
            ViewUtils.showView(
                findViewById<ConstraintLayout>(R.id.userAvatarLayout)
            )
            ViewUtils.showView(
                findViewById<ImageView>(R.id.loveIv)
            )
            ViewUtils.hideView(
                findViewById<TextView>(R.id.nicknameTv)
            )
            ChatNavigator.animateScale(findViewById<ImageView>(R.id.loveIv), 0.8f, 1f)

            // The second badge is hidden in this branch even if showOnlineTv2 is already true.
            ViewUtils.hideView(
                findViewById<RoundTextView>(R.id.isOnlineTv2)
            )
        } else {
            ViewUtils.hideView(
                findViewById<ImageView>(R.id.loveIv)
            )
            ViewUtils.hideView(
                findViewById<ConstraintLayout>(R.id.userAvatarLayout)
            )
            ViewUtils.showView(
                findViewById<TextView>(R.id.nicknameTv)
            )
            showOnlineTv2 = true
            ViewUtils.setOnlineStatus(findViewById<RoundTextView>(R.id.isOnlineTv2), onlineState)
        }
    }

    fun updateNoticeTheme() {
        // The theme flags are checked in order orange, red, dark, and the first true one sets the
        // notice text colour; when none is set, the text stays main_color.
        var textColor = ViewUtils.getColor(R.color.main_color)
        when {
            FeatureFlags.isThemeOrange() -> {
                textColor = ViewUtils.getColor(R.color.color_FD6811)
            }

            FeatureFlags.isThemeRed() -> {
                textColor = ViewUtils.getColor(R.color.color_FF1D1C)
            }

            FeatureFlags.isThemeDark() -> {
                textColor = ViewUtils.getColor(R.color.color_282828)
            }
        }
        findViewById<TextView>(R.id.noticeContentTv)?.setTextColor(textColor)

        var noticeColor = ChatNavigator.getNoticeColor()
        // A non-empty colour string from ChatNavigator replaces the default main_color_t20
        // background.
        if (StringUtils.isNotEmptyOrNull(noticeColor)) {
            findViewById<LinearLayout>(R.id.noticeLayout)?.setBackgroundColor(
                CommonUtil.parseColor(noticeColor)
            )
        } else {
            findViewById<LinearLayout>(R.id.noticeLayout)?.setBackgroundColor(
                ViewUtils.getColor(R.color.main_color_t20)
            )
        }
        findViewById<TextView>(R.id.noticeContentExtraTv)?.setTextColor(
            ViewUtils.getColor(R.color.color_FF9502)
        )
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelCallback) {
        // Replaces any earlier callback; the toolbar keeps this reference until it is replaced.
        this.chatHandle = oIChatHandle
    }

    /**
     * 亲密度温度及守护标识
     */
    fun updateIntimacyTemperature(data: ImPageInfo?) {
        data?.let {
            // The text is data.r followed by ℃; for example, an r of 36 gives "36℃".
            ViewUtils.setText(findViewById(R.id.intimacyTv), "${data.r}℃")
            // The guard icon is set only when guardLogo is true and is never reset, so a later
            // false leaves the guard image in place.
            if (data.guardLogo) {
                findViewById<ImageView>(R.id.intimacyIv)?.setImageResource(R.mipmap.comyuai_chat_ic_intimacy_guard)
            }
        }
    }

    /**
     * 用于显示渲染后背景显示这些区域
     */
    fun applyBackgroundStyle() {
        // 返回箭头图标
        findViewById<ImageView>(R.id.backIv)?.let {
            // These changes only go one way: no method here restores the earlier back and more
            // icons or the nickname colour.
            it.setImageResource(R.mipmap.comyuai_lib_persona_home_back)
        }
        // 更多按钮
        findViewById<ImageView>(R.id.moreIv)?.let {
            it.setImageResource(R.mipmap.comyuai_lib_chat_page_more_icon3)
        }
        // 聊天对象名
        findViewById<TextView>(R.id.nicknameTv)?.let {
            it.setTextColor(Color.WHITE);
        }
    }

    fun setBackgroundBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves the current background image unchanged rather than clearing it.
        bitmap?.let {
            findViewById<ImageView?>(R.id.backgroundIv)?.setImageBitmap(bitmap)
        }
    }
}
