/*
 * Builds the family chat's top bar from an inflated layout and hands its taps to the
 * ChatPanelCallback given to setOnIChatHandle. The back, more, avatar, live and notice listeners
 * read that callback with a safe call, so their taps do nothing while it is null. The hosting page
 * fills the bar through bindPageInfo, familyOnlineTypeLoad and setBackgroundBitmap. It can switch
 * to light icons with initFamilyStyle and show the guide bubble with showGuide.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltavel.baselibrary.bean.FamilyConfigData
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import app.chat.ui.ChatPanelCallback
import app.option.loadImage
import app.util.StatusBarUtils
import zyxd.fish.chat.R

/** The family chat's top bar: back, family avatar and id, audit, voice room and family page entries. */
class ChatToolBarFamily @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null until setOnIChatHandle runs, so taps before then are dropped.
     */
    private var chatHandle: ChatPanelCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_chat_layout_toolbar_family, this, true)
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.familyStateBar))
        findViewById<View>(R.id.familyBackIv).setOnClickListener { chatHandle?.onToolbarBackClick() }
        // Tapping more also hides the guide bubble, because the guide points at this entry and
        // should not outlive the user finding it.
        findViewById<View>(R.id.familyMoreIv).setOnClickListener {
            findViewById<View>(R.id.familyGuideTv).visibility = View.GONE
            chatHandle?.onMoreClick()
        }
        // The avatar leads to the same onMoreClick as the more icon.
        findViewById<View>(R.id.familyAvatarIv).setOnClickListener { chatHandle?.onMoreClick() }
        findViewById<View>(R.id.familyLiveIv).setOnClickListener { chatHandle?.onFamilyLiveClick() }
        findViewById<View>(R.id.familyNoticeTv).setOnClickListener { chatHandle?.onNoticeClick() }
        // Tapping the guide only hides it and does not notify the callback.
        findViewById<View>(R.id.familyGuideTv).setOnClickListener { it.visibility = View.GONE }
    }

    fun setOnIChatHandle(handle: ChatPanelCallback?) {
        chatHandle = handle
    }

    /** Light icons and text over the blurred family background. */
    fun initFamilyStyle() {
        findViewById<ImageView>(R.id.familyBackIv).setImageResource(R.mipmap.comyuai_chat_family_back_white_ic)
        findViewById<ImageView>(R.id.familyMoreIv).setImageResource(R.mipmap.comyuai_chat_family_more_white_ic)
        findViewById<TextView>(R.id.familyIdTv).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.familyNoticeTv).setTextColor(Color.WHITE)
    }

    /** Points at the family page entry until it is tapped or 5 s pass. */
    fun showGuide() {
        val guide = findViewById<View>(R.id.familyGuideTv)
        guide.visibility = View.VISIBLE
        // If the guide was already tapped away, the delayed hide just sets GONE again; each call
        // posts its own hide counted from that call.
        guide.postDelayed({ guide.visibility = View.GONE }, 5000L)
    }

    fun familyOnlineTypeLoad(config: FamilyConfigData) {
        // Any non-zero status counts as expanded, e.g. 2 gives the expanded label; only 0 gives
        // the collapsed one.
        findViewById<TextView>(R.id.familyOnlineTypeTv).text =
            if (config.getOnlineExpandStatus() != 0) "在线成员已展开" else "在线成员已收起"
    }

    /** Only patriarchs see the audit entry; identity type 1 (or a running room) shows the voice room entry. */
    fun bindPageInfo(data: FamilyIMPageInfo, groupId: Long) {
        findViewById<ImageView>(R.id.familyAvatarIv).loadImage(data.getFamilyIcon(), 8f)
        // The id text shows the groupId argument, not a value read from data.
        findViewById<TextView>(R.id.familyIdTv).text = "家族ID: $groupId"
        findViewById<View>(R.id.familyNoticeTv).visibility = if (data.isPatriarch()) View.VISIBLE else View.GONE
        // For example, identity type 2 with no room hides the entry, and type 2 with a room shows
        // it.
        findViewById<View>(R.id.familyLiveIv).visibility =
            if (data.getUserIdentityType() == 1 || data.getRoomInfo() != null) View.VISIBLE else View.GONE
    }

    fun setBackgroundBitmap(bitmap: Bitmap?) {
        // A null bitmap keeps the background already shown instead of clearing it.
        bitmap ?: return
        findViewById<ImageView>(R.id.familyToolbarBgIv).setImageBitmap(bitmap)
    }
}
