package zyxd.fish.chat.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatPanelCallback
import app.base.RedPacketMessageHelper
import app.chat.ui.ChatRoomCallback
import app.dialog.DialogFactory
import app.option.ViewUtils
import app.option.loadImage
import app.util.CommonUtil
import app.util.GifLoader
import app.util.ImageLoader
import app.util.ImageLoader2
import chat.ui.EmojiSpans
import chat.card.CardMsgProvider
import chat.card.IntimacyLevelProvider
import chat.card.UserInfoProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSoundElem
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.BaseCommonMessageLayout
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MessageOptionItemTag
import zyxd.fish.chat.data.bean.MsgBean
import quote.ReplyRenderer
import java.io.File

/** The message list of a chat page, oldest first; pulling down asks the page for older messages. */
class ChatMessageLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val adapter = ChatMessageAdapter()
    var refreshLayout: SmartRefreshLayout? = null
        private set
    private val listView: RecyclerView
    private var chatHandle: ChatPanelCallback? = null
    private var roomCallback: ChatRoomCallback? = null

    val messageCount: Int get() = adapter.data.size

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_chat_message, this, true)
        refreshLayout = findViewById(R.id.messageRefresh)
        listView = findViewById(R.id.messageList)
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener { chatHandle?.onMoreMessageLoad() }
        adapter.addChildLongClickViewIds(R.id.msgLeftTv, R.id.msgRightTv, R.id.msgImageIv)
        adapter.setOnItemChildLongClickListener { _, view, position ->
            adapter.data.getOrNull(position)?.let { showOptions(it, view) }
            true
        }
        // A red packet's tap goes to the page, which opens or shows it.
        adapter.addChildClickViewIds(R.id.msgLeftTv, R.id.msgRightTv, R.id.msgImageIv)
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.data.getOrNull(position) ?: return@setOnItemChildClickListener
            val uuid = item.getGetRedResponse()?.uuId
            if (item.msgType == 64 && uuid != null) (roomCallback as? RedPacketMessageHelper.RedPacketMessageListener)?.onRedPacketMessageClick(uuid, item)
            // A voice row plays its recording.
            item.imMessage.soundElem?.takeIf { !isRevoked(item.imMessage) }?.let { playSound(it) }
            // A gift row's tap goes to the page (the family chat's onGiftMsgClick).
            item.getGiftMsg()?.takeIf { !isRevoked(item.imMessage) }?.let { roomCallback?.onGiftMsgClick(it, position) }
        }
    }

    /** Plays the local recording, or fetches a received one into the cache first. */
    private fun playSound(sound: V2TIMSoundElem) {
        val local = sound.path
        if (!local.isNullOrEmpty()) {
            ImageLoader2.playVoice(local, null)
            return
        }
        val target = File(context.cacheDir, "voice_${sound.uuid}").path
        if (File(target).exists()) {
            ImageLoader2.playVoice(target, null)
            return
        }
        sound.downloadSound(target, object : V2TIMDownloadCallback {
            override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {}
            override fun onSuccess() {
                post { ImageLoader2.playVoice(target, null) }
            }
            override fun onError(code: Int, desc: String?) {}
        })
    }

    /** The long-press menu: one icon and word an option, highest priority first; a chosen option goes to the page, a recall after a confirm. */
    private fun showOptions(message: MsgBean, anchor: View) {
        val im = message.imMessage
        if (isRevoked(im)) return
        val options = listOfNotNull(
            MessageOptionItem.MessageOptionAddEmotion.takeIf { message.getEmoteHotImgData() != null },
            MessageOptionItem.MessageOptionCopy.takeIf { im.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT },
            MessageOptionItem.MessageOptionReport.takeIf { !im.isSelf },
            MessageOptionItem.MessageOptionRecall.takeIf { im.isSelf && im.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC },
            MessageOptionItem.MessageOptionReply
        ).sortedByDescending { it.priority }
        val row = LinearLayout(context).apply { setBackgroundColor(0xE6333333.toInt()) }
        val popup = PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        for (option in options) {
            // Each option's word under its icon (the icons are plain placeholders).
            row.addView(TextView(context).apply {
                setCompoundDrawablesWithIntrinsicBounds(0, option.resourceId, 0, 0)
                text = optionWords[option.option]
                setTextColor(Color.WHITE)
                textSize = 12f
                gravity = Gravity.CENTER
                val pad = ViewUtils.dp(8)
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    popup.dismiss()
                    if (!option.confirm) roomCallback?.onMessageOptionClick(message, option, anchor)
                    else DialogFactory.get().showConfirm(context as? Activity, "确定撤回这条消息吗？", "取消", "撤回") {
                        if (it == 1) roomCallback?.onMessageOptionClick(message, option, anchor)
                    }
                }
            })
        }
        popup.showAsDropDown(anchor)
    }

    fun setOnIChatHandle(handle: ChatPanelCallback?) {
        chatHandle = handle
    }

    fun initMessages(list: List<MsgBean?>, callback: ChatRoomCallback?) {
        roomCallback = callback
        // Messages sent or received while the first page loaded stay below it.
        val page = list.filterNotNull().reversed()
        val ids = page.mapNotNull { it.imMessage.msgID }.toSet()
        adapter.setList(page + adapter.data.filter { it.imMessage.msgID !in ids })
        scrollToBottom()
    }

    /** Older messages arrive newest first and go above the loaded ones. */
    fun addHistoryMessages(list: List<MsgBean>) {
        if (list.isEmpty()) return
        adapter.addData(0, list.reversed())
    }

    fun addMessage(message: MsgBean) {
        if (findMessage(message.imMessage.msgID) != null) {
            updateMessage(message)
            return
        }
        adapter.addData(message)
        scrollToBottom()
    }

    fun getMessageAt(position: Int): MsgBean? = adapter.data.getOrNull(position)

    fun getLastMessage(): MsgBean? = adapter.data.lastOrNull()

    fun findMessage(msgId: String?): MsgBean? =
        if (msgId.isNullOrEmpty()) null else adapter.data.firstOrNull { it.imMessage.msgID == msgId }

    /** Messages whose reply block quotes [msgId]. */
    fun findReplyMessages(msgId: String?): List<MsgBean> =
        if (msgId.isNullOrEmpty()) emptyList()
        else adapter.data.filter { it.msgCustomInfoBean.replayData?.msgId == msgId }

    fun updateMessage(message: MsgBean?) {
        message ?: return
        val index = adapter.data.indexOfFirst { it === message || it.imMessage.msgID == message.imMessage.msgID }
        if (index < 0) return
        adapter.data[index] = message
        adapter.notifyItemChanged(index)
    }

    fun refreshMessage(message: MsgBean) = updateMessage(message)

    fun removeMessage(message: MsgBean?) {
        message ?: return
        val index = adapter.data.indexOfFirst { it === message || it.imMessage.msgID == message.imMessage.msgID }
        if (index >= 0) adapter.removeAt(index)
    }

    fun refreshMessageState() = adapter.notifyDataSetChanged()

    fun refreshUserInfo() = adapter.notifyDataSetChanged()

    fun notifyData() = adapter.notifyDataSetChanged()

    fun expandOnline() = scrollToBottom()

    fun scrollToPosition(position: Int) = listView.scrollToPosition(position)

    fun scrollToMessage(position: Int) = (listView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)

    fun scrollToBottom() {
        if (adapter.data.isNotEmpty()) listView.scrollToPosition(adapter.data.size - 1)
    }

    fun isAtBottom(): Boolean = !listView.canScrollVertically(1)

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) = listView.addOnScrollListener(listener)

    /** One row a message, framed as BaseMessageProvider frames a card: received ones on the left, own ones on the right, each with its sender. */
    class ChatMessageAdapter : BaseQuickAdapter<MsgBean, BaseViewHolder>(R.layout.comyuai_holder_item_message_frame) {
        /** Types with a first-commit provider are drawn by it: 11 the user-info card (the page's mark message), 43 the intimacy-level tip, 58 a card. */
        private val providers = listOf(UserInfoProvider(), IntimacyLevelProvider(), CardMsgProvider()).associateBy { it.itemViewType }

        override fun getDefItemViewType(position: Int) = data[position].msgType.takeIf { it in providers } ?: super.getDefItemViewType(position)

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            providers[viewType]?.apply { context = parent.context }?.onCreateViewHolder(parent, viewType) ?: super.onCreateDefViewHolder(parent, viewType)

        override fun convert(holder: BaseViewHolder, item: MsgBean) {
            providers[holder.itemViewType]?.let { return it.convert(holder, item) }
            // The frame is drawn anew for each bind, so the row's views are looked up in it, and its child taps bound to them, here.
            val frame = holder.itemView as BaseCommonMessageLayout
            frame.showMessage(item)
            frame.setContentLayout(R.layout.comyuai_holder_item_chat_message)
            getChildClickViewIds().forEach { id -> frame.findView<View>(id)?.setOnClickListener { setOnItemChildClick(it, holder.bindingAdapterPosition) } }
            getChildLongClickViewIds().forEach { id -> frame.findView<View>(id)?.setOnLongClickListener { setOnItemChildLongClick(it, holder.bindingAdapterPosition) } }
            val self = item.imMessage.isSelf
            val revoked = isRevoked(item.imMessage)
            // An image row shows its picture: the local file, else the first image URL (as ImageReplyRenderer reads them).
            val image = item.imMessage.imageElem?.takeIf { !revoked }
            // A GIF row (53) shows its emote, else its dice or finger-game face, as EmoteReplyRenderer draws them.
            val emote = item.getEmoteHotImgData()?.takeIf { !revoked && it.url != null }
            val game = item.getMoreFunctionData()?.takeIf { !revoked && emote == null && it.funcType != 0 }
            // A gift row shows the gift's icon (as GiftAnimationQueue builds it), name and count.
            val gift = item.getGiftMsg()?.takeIf { !revoked }
            // A picture exchange (65) shows the picture to its sender, and to the peer once exchanged (status "1"); until then the peer reads the invitation.
            val exchange = item.getPictureInfo()?.takeIf { !revoked }
            val iv = frame.findView<ImageView>(R.id.msgImageIv)!!
            (iv.layoutParams as LinearLayout.LayoutParams).gravity = if (self) Gravity.END else Gravity.START
            val picture = when {
                image != null -> iv.loadImage(image.path.takeIf { it != null && File(it).exists() } ?: image.imageList?.getOrNull(0)?.url)
                emote != null -> if (emote.type == 1) ImageLoader.loadImage(iv, emote.url) else GifLoader.load(context as? Activity, iv, emote.url)
                game != null -> iv.setImageResource(if (game.funcType == 1) EmojiSpans.getDiceIcon(game.points) else EmojiSpans.getFingerGuessingIcon(game.points))
                gift != null -> iv.loadImage(gift.iconUrl(), placeholder = 0)
                exchange != null && (self || item.imMessage.localCustomData == "1") -> iv.loadImage(CommonUtil.getFullUrl(exchange.pic_path))
                else -> null
            } != null
            val text = when {
                gift != null -> "${gift.giftName} x${gift.giftNum}"
                picture -> null
                exchange != null -> "对方邀请你以图换图，发送一张照片即可查看对方的照片"
                item.msgType == 64 && !revoked -> item.msgCustomInfoBean.readPacketMsg ?: "发了一个红包，点击领取"
                else -> summary(item.imMessage)
            }
            iv.visibility = if (picture) View.VISIBLE else View.GONE
            frame.findView<TextView>(R.id.msgLeftTv)?.visibility = if (self || text == null) View.GONE else View.VISIBLE
            frame.findView<TextView>(R.id.msgRightTv)?.visibility = if (!self || text == null) View.GONE else View.VISIBLE
            if (text != null) frame.setTextById(if (self) R.id.msgRightTv else R.id.msgLeftTv, text)
            // A reply shows what it quotes under its content, drawn by the renderer for the quote's type.
            item.msgCustomInfoBean.replayData?.takeIf { !revoked }?.let { reply ->
                val box = iv.parent as LinearLayout
                val quote = ReplyRenderer.of(reply.type).renderReply(context, box, item)
                (quote.layoutParams as LinearLayout.LayoutParams).gravity = if (self) Gravity.END else Gravity.START
                box.addView(quote)
            }
        }

        private fun summary(message: V2TIMMessage): String = if (isRevoked(message)) {
            if (message.isSelf) "你撤回了一条消息" else "对方撤回了一条消息"
        } else when (message.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> message.textElem?.text ?: ""
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> "[图片]"
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> "[语音] ${message.soundElem?.duration ?: 0}″"
            else -> "[消息]"
        }
    }
}

private val optionWords = mapOf(
    MessageOptionItemTag.ADD_EMOTION to "添加表情", MessageOptionItemTag.COPY to "复制", MessageOptionItemTag.REPORT to "举报",
    MessageOptionItemTag.RECALL to "撤回", MessageOptionItemTag.REPLY to "回复"
)

/** Revoked: marked locally (type 12, as the page's onMessageRevoked does) or by IM's status. */
private fun isRevoked(message: V2TIMMessage) = message.localCustomInt == 12 || message.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED
