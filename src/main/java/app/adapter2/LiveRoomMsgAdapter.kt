/*
 * Renders live-room chat lines in one row layout that holds several sections, picking the visible
 * section from the message's type and nickname. Type 4 rows go to GameMessageHelper. Rows with an
 * empty nickname are system rows: a chat prompt for type 15, a share prompt for type 16, otherwise
 * a tip text. The rest are user rows, whose text is a SpannableString coloured piece by piece for
 * a gift, a notice, a level-up (type 11), an entry or ordinary chat. Taps are posted on the
 * default EventBus as UserClickEvent, with -1 and -2 marking the chat and share prompts.
 */
package app.adapter2

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R

import app.bootstrap.GameMessageHelper
import app.event.UserClickEvent
import app.message.LiveMessage
import app.util.BackgroundUtil
import app.util.ScreenMetrics
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.utils.DialogHelper

/**
 * Rows are recycled, so each branch of convert sets the visibility of every section it uses; a
 * section left untouched would still show what the previous message put there.
 */
class LiveRoomMsgAdapter(data: MutableList<LiveMessage>) : BaseQuickAdapter<LiveMessage, BaseViewHolder>(R.layout.comyuai_holder_item_live_room_msg, data) {
    private val dialog by lazy { DialogHelper() }
    private var defaultType = 1

    override fun convert(holder: BaseViewHolder, item: LiveMessage) {
        // Type 4 is handled before anything else, even before the nickname check; it hides the
        // regular section and leaves the game section to GameMessageHelper.bind before returning.
        if (item.type == 4) {//是游戏消息
            holder.getView<RelativeLayout>(R.id.callOtherParent).visibility = View.GONE
            GameMessageHelper.getInstance().bind(holder.getView(R.id.callGameParent), item)
            return
        } else {
            // Every other type hides the game section first, since this holder may last have shown
            // a game message.
            holder.getView<LinearLayout>(R.id.callGameParent).visibility = View.GONE
            holder.getView<RelativeLayout>(R.id.callOtherParent).visibility = View.VISIBLE
        }

        // TextUtils.isEmpty is true for both null and an empty nickname, so either makes this a
        // system row.
        if (TextUtils.isEmpty(item.nickname)) {//系统消息
            // Both prompt listeners are set on every system row, whichever prompt ends up visible;
            // a GONE row takes no taps.
            holder.getView<LinearLayout>(R.id.live_chat_lin).setOnClickListener {
                postChatClick(it)

            }
            holder.getView<LinearLayout>(R.id.live_share_lin).setOnClickListener {
                postShareClick(it)
            }
            // Types 15 and 16 each show a single prompt row and hide the system text and the user
            // section.
            if (item.type == 15) {
                //聊天消息
                holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
            } else if (item.type == 16) {
                //分享消息
                holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.VISIBLE

            } else {
                // The tag may sit anywhere in msg. The span colors up to five characters from where
                // the tag starts, cut short at the end of msg.
                if (item.msg.contains("系统提示")) {
                    BackgroundUtil.setTextColor(holder.getView<TextView>(R.id.tip_msg), -0x1)
                    val ss = SpannableString(item.msg)
                    // Worked numbers: a tag at index 3 of a 10-character msg colours 3..8; if msg
                    // has 7 characters and ends with the tag, minOf cuts the end to 7.
                    val tagStart = item.msg.indexOf("系统提示")
                    ss.setSpan(
                        ForegroundColorSpan(context.resources.getColor(R.color.tv_red)),
                        tagStart,
                        minOf(tagStart + 5, item.msg.length),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    holder.getView<TextView>(R.id.tip_msg).text = ss
                } else {
                    holder.getView<TextView>(R.id.tip_msg).text = item.msg
                }
                // The tip path hides both prompts and the user section and shows only
                // layout_system_msg.
                holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
            }
        } else { //用户消息
            holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
            // The listener is replaced on every bind, so a tap always posts the sender of the
            // message now in the row.
            holder.getView<LinearLayout>(R.id.layout_user_msg).setOnClickListener {
                postUserClick(item, it)
            }
            // The level background is set to the same lv_0 resource for every user row; the
            // numeric level goes to tv_user_level in each branch below.
            BackgroundUtil.setBackgroundRes(
                holder.getView(R.id.layout_user_avatar_level),
                R.mipmap.comyuai_app_lv_0
            )
            // Order matters: a gift message takes this branch even if it is also a notice or has
            // type 11, so those branches only see non-gift messages.
            if (item.isGiftMsg) {
                // live_ck shows only when ckState is 1; any other value hides it.
                if (item.ckState == 1) {
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                }
                // With nickname "abc" and msg "sent 2", the text "abc sent 2" has 10 characters:
                // user colour over 0..4, white over 3..7, gift-number colour over 7..10. The end
                // nickname.length + 4 must not pass the text length, so msg needs at least three
                // characters here.
                val ss = SpannableString(item.nickname + " " + item.msg)
                ss.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)),
                    0,
                    item.nickname.length + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                ss.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.white)),
                    item.nickname.length,
                    item.nickname.length + 4,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                ss.setSpan(
                    if (item.isGiftMsg)
                        ForegroundColorSpan(context.resources.getColor(R.color.live_gift_num))
                    else
                        ForegroundColorSpan(context.resources.getColor(R.color.white)),
                    item.nickname.length + 4,
                    ss.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                // A leading margin of dpToPx(0f) over the whole text, repeated in each branch; the
                // !! throws if dpToPx returns null.
                ss.setSpan(
                    LeadingMarginSpan.Standard(ScreenMetrics.dpToPx(0f)!!, 0),
                    0,
                    ss.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                holder.setText(R.id.tv_msg, ss)
                    .setText(R.id.tv_user_level, item.level.toString())
            } else if (item.isNoticeMsg) {
                Log.e("usermm", item.msg)
                // Notice rows hide live_ck whatever ckState is.
                holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                // The first two characters of msg are dropped, so msg must have at least two or
                // substring throws; nickname "abc" with msg "xxhello" gives "abc hello".
                val ss = SpannableString(
                    item.nickname + " " + item.msg.substring(
                        2,
                        item.msg.length
                    )
                )
                ss.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)),
                    0,
                    item.nickname.length + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                // From index nickname.length to the end the notice colour applies, over the space
                // and the shortened msg.
                ss.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.live_gift_num2)),
                    item.nickname.length,
                    ss.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                ss.setSpan(
                    LeadingMarginSpan.Standard(ScreenMetrics.dpToPx(0f)!!, 0),
                    0,
                    ss.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                holder.setText(R.id.tv_msg, ss)
                    .setText(R.id.tv_user_level, item.level.toString())
            } else if (item.type == 11) {
                holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                // The prefix 升级提示: 恭喜 is 8 characters, hence the hard-coded 8. With nickname "ab"
                // and level 5 the text has 17 characters: prefix 0..8, nickname 8..10, 等级升到
                // 10..14, then "5级!" 14..17.
                val ss = SpannableString("升级提示: 恭喜" + item.nickname + "等级升到" + item.level + "级!")
                ss.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.live_text_the)),
                    0,
                    8,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                ss.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)),
                    8,
                    8 + item.nickname.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                ss.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.live_text_the)),
                    8 + item.nickname.length,
                    8 + item.nickname.length + 4,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                ss.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)),
                    8 + item.nickname.length + 4,
                    ss.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                ss.setSpan(
                    LeadingMarginSpan.Standard(ScreenMetrics.dpToPx(0f)!!, 0),
                    0,
                    ss.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                holder.setText(R.id.tv_msg, ss)
                    .setText(R.id.tv_user_level, item.level.toString())
                Log.e("msgtype", item.type.toString())
            } else {
                // Entry and ordinary chat rows share this ckState rule with gift rows.
                if (item.ckState == 1) {
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                }
                // Only an exact match of either written form of 来了 is treated as an entry line,
                // shown as nickname, one space and msg, with msg in live_text_the.
                if (item.msg == "来了" || item.msg == "來了") {
                    val ss = SpannableString(item.nickname + " " + item.msg)
                    ss.setSpan(
                        ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)),
                        0,
                        item.nickname.length + 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    ss.setSpan(
                        ForegroundColorSpan(context.resources.getColor(R.color.live_text_the)),
                        item.nickname.length,
                        ss.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    ss.setSpan(
                        LeadingMarginSpan.Standard(ScreenMetrics.dpToPx(0f)!!, 0),
                        0,
                        ss.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    holder.setText(R.id.tv_msg, ss)
                        .setText(R.id.tv_user_level, item.level.toString())
                } else {
                    // Ordinary chat puts a colon and two spaces after the name; with nickname
                    // "abc" the user colour covers 0..4, the name and colon, and the second span
                    // runs from 3 to the end.
                    val ss = SpannableString(item.nickname + ":  " + item.msg)
                    ss.setSpan(
                        ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)),
                        0,
                        item.nickname.length + 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    ss.setSpan(
                        if (item.isGiftMsg)
                            ForegroundColorSpan(context.resources.getColor(R.color.live_gift_num))
                        else
                            ForegroundColorSpan(context.resources.getColor(R.color.white)),
                        item.nickname.length,
                        ss.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    ss.setSpan(
                        LeadingMarginSpan.Standard(ScreenMetrics.dpToPx(0f)!!, 0),
                        0,
                        ss.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    holder.setText(R.id.tv_msg, ss)
                        .setText(R.id.tv_user_level, item.level.toString())
                }
            }
        }

    }
    /**
     * senderId is converted with toInt() and posted as the event's id.
     */
    private fun postUserClick(item: LiveMessage, view: View) {
        val userId = item.senderId.toInt();
        EventBus.getDefault().post(UserClickEvent(userId))
    }
    /**
     * Subscribers tell the taps apart by id: -1 here for the chat prompt, -2 for the share prompt,
     * otherwise the sender's id from postUserClick.
     */
    private fun postChatClick(view: View) {
        EventBus.getDefault().post(UserClickEvent(-1))
    }
    private fun postShareClick(view: View) {
        EventBus.getDefault().post(UserClickEvent(-2))
    }
}
