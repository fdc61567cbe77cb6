/*
 * Turns IMConversation rows into list items: avatar, a display name taken from several sources, a
 * one-line preview of the last message, a time and an unread badge. The preview starts from
 * IMConversation.getContent, which keeps FateAngel and SameCity JSON whole so rowText can read the
 * tips out of it. A plain tap opens the system page, a family group chat or a one-to-one chat,
 * depending on the row; a long press opens the row's long-click dialog.
 */
package com.tencent.imsdk.conversation

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.RemarkNameCache
import app.util.CommonUtil
import app.util.FamilyCache
import app.util.JsonUtils
import com.bumptech.glide.Glide
import chat.ui.ChatNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import java.text.SimpleDateFormat
import zyxd.fish.chat.data.bean.FateAngelBean
import zyxd.fish.chat.data.bean.SameCityBean
import java.util.Date
import java.util.Locale
import zyxd.ycm.live.page.SecretaryPage

/** Conversation rows of the messages tab (type 1) and of the unreplied list (type 2); a tap opens the chat (the system page, the family chat). */
class ConversationFraAdapter(
    context: Context?,
    list: List<IMConversation>,
    val type: Int
) : BaseQuickAdapter<IMConversation, BaseViewHolder>(R.layout.comyuai_item_conversation_fra, list.toMutableList()) {

    /**
     * Starts with no rows; they must then be given through the adapter's data methods.
     */
    constructor(context: Context?, type: Int) : this(context, emptyList(), type)

    init {
        setOnItemClickListener { _, view, position ->
            val item = getItem(position)
            // Order matters here: the administrator account is matched before the group check. Any
            // row with a non-empty groupID opens the family group, using the family id cached by
            // FamilyCache rather than one read from the row.
            when {
                // The system conversation is read on the system messages page.
                item.c2cUserID == "administrator" -> view.context.startActivity(Intent(view.context, SecretaryPage::class.java))
                !item.groupID.isNullOrEmpty() -> ChatNavigator.openFamilyGroup(FamilyCache.getGroupEntrance().familyId, item.groupID)
                else -> ChatNavigator.openChat(CommonUtil.toUserId(item.c2cUserID), item.c2cFaceUrl)
            }
        }
        setOnItemLongClickListener { _, view, position ->
            ConversationLongCkDialog(view.context, getItem(position))
            // Returning true marks the long press as handled, so the plain click listener does not
            // also fire.
            true
        }
    }

    override fun convert(holder: BaseViewHolder, item: IMConversation) {
        val avatar = holder.getView<ImageView>(R.id.conversationAvatarIv)
        // The ?: operator falls back only on null, so an empty avatar string is still loaded
        // instead of c2cFaceUrl.
        Glide.with(avatar).load(item.avatar ?: item.c2cFaceUrl).circleCrop().into(avatar)
        // As the management list (ConversationListAdapter.bindNickname): the local remark, the C2C remark, the nickname, the C2C nickname.
        val name = RemarkNameCache.getRemarkName(item.conversationKey.conversationID).takeUnless { it.isEmpty() }
            ?: item.c2cRemark.takeUnless { it.isNullOrEmpty() } ?: item.nickname.takeUnless { it.isNullOrEmpty() } ?: item.c2cNickname
        holder.setText(R.id.conversationNameTv, name)
        holder.setText(R.id.conversationContentTv, rowText(item.content))
        val time = item.lastTimeStamp
        // lastTimeStamp is in seconds, or 0 when there is no last message. A non-zero value is
        // scaled to milliseconds for Date; 0 leaves the time blank.
        holder.setText(R.id.conversationTimeTv, if (time > 0) formatTime(time * 1000) else "")
        val unread = holder.getView<TextView>(R.id.conversationUnreadTv)
        unread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
        // Example: 5 unread shows "5" and 150 shows "99+"; the text is set even while the badge is
        // hidden.
        unread.text = if (item.unreadCount > 99) "99+" else item.unreadCount.toString()
        holder.itemView.isSelected = item.isPinned
    }

    /** FateAngel / SameCity JSON shows the tips the management list (ConversationListAdapter.bindContent) gives it. */
    private fun rowText(content: String?): String? = when {
        // The checks run top-down, and "#FateAngelReplyTimeout" also contains "FateAngel", so it
        // must stay above that case. A FateAngel body of type 2 gives shortTips and any other type
        // gives textContent; if no body is parsed the row text is null. A SameCity parse that
        // yields no body falls back to the raw content.
        content == null -> ""
        content.contains("#FateAngelReplyTimeout") -> "你好"
        content.contains("FateAngel") -> JsonUtils.fromJson2(content, FateAngelBean::class.java)?.body?.let { if (it.type == 2) it.shortTips else it.textContent }
        content.contains("SameCity") -> JsonUtils.fromJson2(content, SameCityBean::class.java)?.body?.shortTips ?: content
        else -> content
    }

    private fun formatTime(millis: Long): String {
        // A message counts as today only when its yyyyMMdd string matches today's in the default
        // time zone. Example: one from earlier today shows "HH:mm", such as "09:05"; one from any
        // other day shows "MM-dd".
        val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        val day = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date(millis))
        val pattern = if (today == day) "HH:mm" else "MM-dd"
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))
    }
}
