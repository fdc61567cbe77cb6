package family

import android.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import chat.ui.EmojiSpans

object FamilyUiHelper {

    /** Shows the family notice over the current page. */
    fun showFamilyNotice(notice: String?) {
        val activity = ActivityUtils.getTopActivity() ?: return
        if (notice.isNullOrEmpty() || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("家族公告")
            .setMessage(notice)
            .setPositiveButton("我知道了", null)
            .show()
    }

    /** The pinned message text with its emoji tokens drawn as images. */
    fun formatMessage(msg: String): CharSequence =
        EmojiSpans.createEmojiSpannable(msg, SizeUtils.sp2px(14f))
}
