/*
 * Shows the room's chat messages and keeps the list pinned to the newest one until the user
 * scrolls away from the bottom. The scroll listener set up in initRecycler keeps autoScroll
 * current, and addMessage reads it to choose between jumping to the bottom and showing the
 * new-message tip. For red packet messages (type 64), the click state is written into the
 * message's custom info, serialized back into imMessage.localCustomData, and then the row is
 * redrawn. Adapter callbacks are passed on to the hosting context only when it is a
 * ChatEventListener.
 */
package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatRoomCallback
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.option.ViewUtils
import app.option.toDisplayText
import app.util.JsonUtils
import chat.ChatEventListener
import chat.card.MessageAdapter
import com.jaltavel.baselibrary.bean.RedPacketInfo
import databinding.MessageViewBinding
import lantaren.MicOptListener
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent

class LantaRenMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ChatRoomCallback {

    private val binding = MessageViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The adapter receives this view as its ChatRoomCallback, so its send and uuid events arrive
     * at onSendEvent and onUuidMessage below.
     */
    private val adapter = MessageAdapter(this)
    private var layoutManager: LinearLayoutManager? = null
    /**
     * When true, each accepted message scrolls the list to the bottom; when false, the new-message
     * tip is shown instead.
     */
    private var autoScroll = true

    fun initRecycler() {
        // Kept in a field so isAtBottom can query positions; until this runs, isAtBottom reports
        // false.
        layoutManager = GridLayoutFactory.createLinear(context)
        binding.messageList.apply {
            layoutManager = this@LantaRenMessageView.layoutManager
            adapter = this@LantaRenMessageView.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // autoScroll is only re-evaluated once scrolling settles, so scrolling up
                    // turns it off and returning to the last row turns it back on.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        autoScroll = isAtBottom()
                        if (autoScroll) {
                            ViewUtils.hide(binding.newMessageTip)
                        }
                    }
                }
            })
        }
        // Smooth-scrolls to the newest message; scrollToBottom also hides the tip.
        binding.newMessageTip?.setOnClickListener {
            scrollToBottom(true)
        }
    }

    fun addMessage(imMsg: MsgBean?) {
        if (imMsg == null) return
        // Only messages tagged for an accepted room are shown
        val tag = imMsg.imMessage?.localCustomInt
        if (!MicOptListener.acceptedTags().contains(tag)) return
        adapter.addData(imMsg)
        when {
            autoScroll -> scrollToBottom()
            // The user's own messages and join tips turn autoScroll back on even if the user had
            // scrolled up.
            imMsg.imMessage.isSelf || imMsg.isJoInoTips -> {
                autoScroll = true
                scrollToBottom()
            }
            else -> ViewUtils.show(binding.newMessageTip)
        }
    }

    fun scrollToBottom(smooth: Boolean = false) {
        // With 20 messages this targets position 19.
        val lastIndex = adapter.data.size - 1
        if (smooth) {
            binding.messageList.smoothScrollToPosition(lastIndex)
        } else {
            binding.messageList.scrollToPosition(lastIndex)
        }
        ViewUtils.hide(binding.newMessageTip)
    }

    fun refreshMessage(imMsg: MsgBean?) {
        // Matches by MsgBean equality; refreshMessageByMsgId matches by msgID instead.
        val index = adapter.data.indexOf(imMsg)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    fun refreshMessageByMsgId(imMsg: MsgBean?) {
        val index = indexOfMessage(imMsg?.imMessage?.msgID)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Linear scan that returns the first row with an equal msgID, or -1 when none matches.
     */
    private fun indexOfMessage(msgId: String?): Int {
        adapter.data.forEachIndexed { index, item ->
            if (item.imMessage.msgID == msgId) {
                return index
            }
        }
        return -1
    }

    fun updateRedPackets(list: List<RedPacketInfo>) {
        adapter.data.forEachIndexed { index, item ->
            // 64 marks a red packet message
            if (item.msgType != 64) return@forEachIndexed
            val id = item.getGetRedResponse()?.uuId
            val custom = item.msgCustomInfoBean
            // The first packet with the same uuId wins, and any status above 0 counts as clicked.
            list.firstOrNull { it.uuId == id }?.let {
                custom.isClick = it.status > 0
                custom.readPacketMsg = it.msg.toDisplayText()
                // The updated state is stored as JSON in localCustomData next to the message.
                item.imMessage.localCustomData = JsonUtils.toJson2(custom)
            }
            // Every red packet row is redrawn, whether or not a packet in the list matched it.
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Marks a single message the same way updateRedPackets does, then redraws it through the
     * equality lookup in refreshMessage.
     */
    fun markPacketClicked(imMsg: MsgBean?, replyText: String?) {
        if (imMsg == null) return
        val custom = imMsg.msgCustomInfoBean
        custom.isClick = true
        custom.readPacketMsg = replyText.toDisplayText()
        imMsg.imMessage.localCustomData = JsonUtils.toJson2(custom)
        refreshMessage(imMsg)
    }

    /**
     * Returns the first type 64 message whose red response uuId equals uuid, or null when none
     * does.
     */
    fun findRedPacketMessage(uuid: String?): MsgBean? {
        adapter.data.forEach {
            if (it.msgType == 64 && it.getGetRedResponse()?.uuId == uuid) {
                return it
            }
        }
        return null
    }

    fun isAtBottom(): Boolean {
        val last = layoutManager?.findLastVisibleItemPosition() ?: return false
        val count = layoutManager?.itemCount ?: return false
        // With 10 items and item 9 the last one visible, this is true; an empty list gives -1 on
        // both sides and is also true.
        return last == count - 1
    }

    /**
     * Events are dropped when the context is not a ChatEventListener.
     */
    override fun onSendEvent(event: SendMessageEvent) {
        (context as? ChatEventListener)?.onSendEvent(event)
    }

    /**
     * Uuid events reach the listener as onMessageReceived.
     */
    override fun onUuidMessage(uuid: String, imMsg: MsgBean) {
        (context as? ChatEventListener)?.onMessageReceived(uuid, imMsg)
    }
}
