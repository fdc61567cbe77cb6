/*
 * A PopupWindow built in code: a vertical column with the notice text above an edit label.
 * setNotice keeps the raw text for the editor and shows a placeholder when the text is null or
 * empty. setEditable toggles the edit label, which stays hidden from construction until a caller
 * enables it. Tapping the label dismisses the popup and opens the notice editor with the room id
 * and the stored text.
 */
package popup

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.option.ViewUtils
import app.option.singleClick
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity
import zyxd.ycm.av.ui.room.VoiceNoticeEditActivity

/** The room's notice shown under the notice button; the owner can open it for editing. */
class NoticePopup(private val activity: Activity) : PopupWindow(activity) {
    private val noticeTv = TextView(activity)
    private val editTv = TextView(activity).apply { text = "编辑公告" }
    private var notice: String? = null

    init {
        contentView = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val pad = ViewUtils.dp(12)
            setPadding(pad, pad, pad, pad)
            addView(noticeTv)
            addView(editTv)
        }
        width = ViewUtils.dp(240)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        editTv.singleClick {
            dismiss()
            // The room id falls back to 0 when the host is not a FamilyLantaRenActivity.
            activity.startActivity(Intent(activity, VoiceNoticeEditActivity::class.java)
                .putExtra("key_room_id", (activity as? FamilyLantaRenActivity)?.getRoomId() ?: 0L).putExtra("key_content", notice))
        }
        setEditable(false)
    }

    fun setNotice(text: String?) {
        notice = text
        noticeTv.text = if (text.isNullOrEmpty()) "暂无公告" else text
    }

    fun setEditable(editable: Boolean) {
        editTv.visibility = if (editable) android.view.View.VISIBLE else android.view.View.GONE
    }
}
