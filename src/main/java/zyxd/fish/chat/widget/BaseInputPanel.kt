/*
 * Base frame for a chat input panel built around an EditText with id inputEt. It turns a mention
 * into an "@name " span placed at the cursor, and turns the stored replyMessageContent into
 * ReplyData. All three methods are open. insertMention calls createMentionSpan, so overriding the
 * span changes what gets inserted.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import chat.ui.FamilyMentionSpan
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.ReplyData

abstract class BaseInputPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var view: View? = null

    var replyMessageContent: MsgBean? = null

    /**
     * Always replaces exactly one character at start with the span. With addLeadingSpace and the
     * cursor at 5, a space is inserted at 5 and replace(5, 6) then swaps that same space for the
     * span.
     */
    open fun insertMention(info: FamilyMentionInfo, addLeadingSpace: Boolean) {

        val content = createMentionSpan(info)

        // inputEt is looked up again for each step; if it is missing, start is 0 and the later
        // edits do nothing.
        var start = findViewById<EditText>(R.id.inputEt)?.selectionStart ?: 0

        if (addLeadingSpace) {
            findViewById<EditText>(R.id.inputEt)?.editableText?.insert(start, " ")
        } else {
            // replace the character just before the cursor
            start = if (start > 0) start - 1 else 0
        }

        findViewById<EditText>(R.id.inputEt)?.editableText?.replace(
            start,
            start + 1,
            content
        )
    }

    // reply types: 1 text, 2 image, 3 voice, 6 hot emote image
    open fun buildReplyData(): ReplyData? {
        var replyData: ReplyData? = null
        replyMessageContent?.let {
            // Only msgType 1, 3, 4 and 53 produce data, mapped to reply types 1, 2, 3 and 6; e.g.
            // msgType 3 becomes type 2 carrying the image path. Any other msgType, or no stored
            // message, returns null.
            replyData = when (it.msgType) {
                1 -> ReplyData(
                    1,
                    it.imMessage.textElem?.text ?: "",
                    it.imMessage.nickName ?: "",
                    it.msgCustomInfoBean.sendUserId.toString(),
                    it.imMessage.msgID,
                    status = it.imMessage.status,
                    violationContent = it.msgCustomInfoBean.violationContent
                )

                3 -> ReplyData(
                    2,
                    it.imMessage.imageElem?.path ?: "",
                    it.imMessage.nickName ?: "",
                    it.msgCustomInfoBean.sendUserId.toString(),
                    it.imMessage.msgID,
                    status = it.imMessage.status,
                    violationContent = it.msgCustomInfoBean.violationContent
                )

                4 -> ReplyData(
                    3,
                    it.imMessage.soundElem.duration.toString(),
                    it.imMessage.nickName ?: "",
                    it.msgCustomInfoBean.sendUserId.toString(),
                    it.imMessage.msgID,
                    status = it.imMessage.status,
                    violationContent = it.msgCustomInfoBean.violationContent
                )

                53 -> ReplyData(
                    6,
                    it.getEmoteHotImgData()?.url ?: "",
                    it.imMessage.nickName ?: "",
                    it.msgCustomInfoBean.sendUserId.toString(),
                    it.imMessage.msgID,
                    status = it.imMessage.status,
                    violationContent = it.msgCustomInfoBean.violationContent
                )

                else -> {
                    null
                }
            }
        }

        return replyData
    }

    open fun createMentionSpan(info: FamilyMentionInfo): SpannableString {
        // The trailing space is inside the span, so a name "Ann" gives five characters "@Ann " all
        // covered.
        val content = "@${info.getName()} "
        val spannable = SpannableString(content)

        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start of the mention join the span,
        // while text typed after its end stays outside.
        spannable.setSpan(
            FamilyMentionSpan(info),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
}
