/*
 * Lets the user pick one of five conversation filters, stored as codes 1 to 5, and reports both
 * the choice and the closing to an OnFiltrateListener. showLayout redraws the highlight from the
 * stored code and places the content at the given top margin. Each tap on an option runs
 * resetSelection, writes the code, runs applySelection and fires onFiltrateChanged. Every handled
 * click, the close view included, ends in hideLayout, so the listener gets onClose after any
 * onFiltrateChanged.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.option.ViewUtils.applyStatusBarPadding
import app.option.hideView
import app.option.showView
import app.util.DrawableUtils
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.dravario.ku.R
import app.util.OnFiltrateListener
import zyxd.ycm.live.R as LiveR

/**
 * Full-screen filter overlay for the conversation list. The chosen filter lives in
 * ConversationAppHelper.filtrateType, so it outlasts this view and is read back each time the panel
 * opens.
 */
class ChatFiltrateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Only one listener is kept, and a later setOnFiltrateListener replaces it; while none is set,
     * changes and closes go unreported.
     */
    private var filtrateListener: OnFiltrateListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_dialog_message_filtrate, this, true)

        applyStatusBarPadding(findViewById<View>(LiveR.id.stateBar))
        findViewById<View>(LiveR.id.closeView).setOnClickListener(this)
        findViewById<TextView>(LiveR.id.filtrateTimeTv).setOnClickListener(this)
        findViewById<TextView>(LiveR.id.filtrateIntimateTv).setOnClickListener(this)
        findViewById<TextView>(LiveR.id.filtrateOnlineTv).setOnClickListener(this)
        findViewById<TextView>(LiveR.id.filtrateUnreadTv).setOnClickListener(this)
        findViewById<TextView>(LiveR.id.filtrateWaitMeTv).setOnClickListener(this)
    }

    /**
     * Hides only the inner filtrateLayout, not this view itself, then tells the listener.
     */
    private fun hideLayout() {
        findViewById<RelativeLayout>(LiveR.id.filtrateLayout).hideView()
        filtrateListener?.onClose()
    }

    /**
     * Returns all five options to unselected with their _no icons, so applySelection can then mark
     * exactly one.
     */
    private fun resetSelection() {
        findViewById<TextView>(LiveR.id.filtrateTimeTv)?.isSelected = false
        findViewById<TextView>(LiveR.id.filtrateIntimateTv)?.isSelected = false
        findViewById<TextView>(LiveR.id.filtrateOnlineTv)?.isSelected = false
        findViewById<TextView>(LiveR.id.filtrateUnreadTv)?.isSelected = false
        findViewById<TextView>(LiveR.id.filtrateWaitMeTv)?.isSelected = false
        DrawableUtils.setDrawable(findViewById<TextView>(LiveR.id.filtrateTimeTv), R.mipmap.comyuai_app_ic_message_filtrate_1_no, 0)
        DrawableUtils.setDrawable(findViewById<TextView>(LiveR.id.filtrateIntimateTv), R.mipmap.comyuai_app_ic_message_filtrate_2_no, 0)
        DrawableUtils.setDrawable(findViewById<TextView>(LiveR.id.filtrateOnlineTv), R.mipmap.comyuai_app_ic_message_filtrate_3_no, 0)
        DrawableUtils.setDrawable(findViewById<TextView>(LiveR.id.filtrateWaitMeTv), R.mipmap.comyuai_app_ic_message_filtrate_4_no, 0)
        DrawableUtils.setDrawable(findViewById<TextView>(LiveR.id.filtrateUnreadTv), R.mipmap.comyuai_app_ic_message_filtrate_5_no, 0)
    }

    private fun applySelection() {
        // Codes map to options as 1 time, 2 intimate, 3 online, 4 wait-me and 5 unread, matching
        // the icon numbers. Any other value leaves every option unselected.
        when (ConversationAppHelper.filtrateType) {
            1 -> {
                findViewById<TextView>(LiveR.id.filtrateTimeTv)?.isSelected = true
                DrawableUtils.setDrawable(findViewById<TextView>(LiveR.id.filtrateTimeTv), R.mipmap.comyuai_app_ic_message_filtrate_1_yes, 0)
            }
            2 -> {
                findViewById<TextView>(LiveR.id.filtrateIntimateTv)?.isSelected = true
                DrawableUtils.setDrawable(findViewById<TextView>(LiveR.id.filtrateIntimateTv), R.mipmap.comyuai_app_ic_message_filtrate_2_yes, 0)
            }
            3 -> {
                findViewById<TextView>(LiveR.id.filtrateOnlineTv)?.isSelected = true
                DrawableUtils.setDrawable(findViewById<TextView>(LiveR.id.filtrateOnlineTv), R.mipmap.comyuai_app_ic_message_filtrate_3_yes, 0)
            }
            4 -> {
                findViewById<TextView>(LiveR.id.filtrateWaitMeTv)?.isSelected = true
                DrawableUtils.setDrawable(findViewById<TextView>(LiveR.id.filtrateWaitMeTv), R.mipmap.comyuai_app_ic_message_filtrate_4_yes, 0)
            }
            5 -> {
                findViewById<TextView>(LiveR.id.filtrateUnreadTv)?.isSelected = true
                DrawableUtils.setDrawable(findViewById<TextView>(LiveR.id.filtrateUnreadTv), R.mipmap.comyuai_app_ic_message_filtrate_5_yes, 0)
            }
        }
    }

    // 设置布局位置
    fun showLayout(topMargin: Int) {
        // Reset runs before apply, so a highlight left from an earlier choice is cleared before
        // the stored code is shown.
        resetSelection()
        applySelection()
        findViewById<RelativeLayout>(LiveR.id.filtrateLayout).showView()
        findViewById<LinearLayout>(LiveR.id.filtrateContentLayout).let {
            // The cast needs the content layout's parent to supply margin layout params. The
            // changed params are set back so the new margin gets laid out.
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = topMargin
            it.layoutParams = layoutParams
        }
    }

    override fun onClick(v: View?) {
        // Matching compares v with each option view; the close view matches none and only reaches
        // hideLayout.
        when (v) {
            findViewById<TextView>(LiveR.id.filtrateTimeTv) -> {
                resetSelection()
                ConversationAppHelper.filtrateType = 1
                applySelection()
                // Fires even when the tapped option was already the chosen one.
                filtrateListener?.onFiltrateChanged()
            }

            findViewById<TextView>(LiveR.id.filtrateIntimateTv) -> {
                resetSelection()
                ConversationAppHelper.filtrateType = 2
                applySelection()
                filtrateListener?.onFiltrateChanged()
            }

            findViewById<TextView>(LiveR.id.filtrateOnlineTv) -> {
                resetSelection()
                ConversationAppHelper.filtrateType = 3
                applySelection()
                filtrateListener?.onFiltrateChanged()
            }

            // Unread writes 5 and wait-me writes 4, the reverse of their order here, to match the
            // codes applySelection reads.
            findViewById<TextView>(LiveR.id.filtrateUnreadTv) -> {
                resetSelection()
                ConversationAppHelper.filtrateType = 5
                applySelection()
                filtrateListener?.onFiltrateChanged()
            }

            findViewById<TextView>(LiveR.id.filtrateWaitMeTv) -> {
                resetSelection()
                ConversationAppHelper.filtrateType = 4
                applySelection()
                filtrateListener?.onFiltrateChanged()
            }
        }
        hideLayout()
    }

    fun setOnFiltrateListener(onFiltrateListener: OnFiltrateListener) {
        this.filtrateListener = onFiltrateListener
    }

}
