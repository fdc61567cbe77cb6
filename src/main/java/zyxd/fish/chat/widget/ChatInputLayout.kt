/*
 * Inflates the input bar and hands every user action to one ChatPanelCallback set through
 * setOnIChatHandle. Button taps call it directly; send collects the trimmed text, the mention
 * spans in it and the reply, then clears the field and the reply bar. A text watcher keeps the
 * send button in step with the text and reports each edit. showReply and hideReply open and close
 * the reply bar around replyMessageContent from BaseInputPanel, and initFamilyInput switches on
 * the family-only '@' picker and pin switch, so it must run before setPinnedPrice for that switch
 * to appear.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatPanelCallback
import chat.media.EmoteHotAdapter
import chat.ui.FamilyMentionSpan
import quote.ReplyRenderer
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SpeakEvent

/**
 * The chat input bar: text with faces and @-mentions, send, face and more buttons, a reply bar, the
 * family "pin to top" switch, a row of matching stickers while typing, and a row of voice (hold to
 * talk), photo, video call and gift buttons.
 */
class ChatInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseInputPanel(context, attrs, defStyleAttr) {

    private var chatHandle: ChatPanelCallback? = null
    /**
     * Set only by initFamilyInput and never cleared.
     */
    private var familyInput = false
    /**
     * The reply thumbnail added to replyLayout, kept so the next showReply can remove it first.
     */
    private var quoteView: View? = null
    private val emoteAdapter = EmoteHotAdapter(R.layout.comyuai_holder_item_emote_hot)
    private val inputEt: EditText
    val faceListView: RecyclerView

    init {
        view = LayoutInflater.from(context).inflate(R.layout.comyuai_layout_chat_input, this, true)
        inputEt = findViewById(R.id.inputEt)
        faceListView = findViewById(R.id.faceListView)
        faceListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        faceListView.adapter = emoteAdapter
        emoteAdapter.setOnItemClickListener { _, _, position ->
            chatHandle?.onFaceGifSend(emoteAdapter.getItem(position))
            // Sending a sticker empties the suggestions, which hides the row.
            setEmoteResults(emptyList())
        }
        findViewById<View>(R.id.sendButton).setOnClickListener { send() }
        findViewById<View>(R.id.inputFaceIv).setOnClickListener { chatHandle?.onBottomPanelClick(0) }
        findViewById<View>(R.id.moreMenuIv).setOnClickListener { chatHandle?.onBottomPanelClick(1) }
        // Only flips the selected state; isTopChecked reads it and resetTop clears it.
        findViewById<View>(R.id.setTopIv).setOnClickListener { it.isSelected = !it.isSelected }
        findViewById<View>(R.id.replyCloseIv).setOnClickListener { hideReply() }
        findViewById<View>(R.id.questionEntry).setOnClickListener { chatHandle?.onQAClick() }
        findViewById<View>(R.id.voiceIv).setOnClickListener { toggleVoice() }
        findViewById<View>(R.id.imageIv).setOnClickListener { chatHandle?.onImageClick() }
        findViewById<View>(R.id.videoIv).setOnClickListener { chatHandle?.onCallClick() }
        findViewById<View>(R.id.giftIv).setOnClickListener { chatHandle?.onGiftClick(0) }
        // Hold to talk: pressing starts a recording, lifting (or a cancelled touch) ends it.
        findViewById<View>(R.id.speakTv).setOnTouchListener { _, e ->
            when (e.action) {
                MotionEvent.ACTION_DOWN -> chatHandle?.onVoiceTouch(true, SpeakEvent(e.rawX, e.rawY, e.action))
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> chatHandle?.onVoiceTouch(false, SpeakEvent(e.rawX, e.rawY, e.action))
            }
            // Returning true for every event keeps the rest of the press coming here; moves are
            // ignored.
            true
        }
        inputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // count == 1 means one character was typed, so pasting text with '@' in it or deleting
            // does not open the picker.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing "@" in a family chat opens the member picker.
                if (familyInput && count == 1 && s?.getOrNull(start) == '@') {
                    chatHandle?.gotoMentionFamilyMemberPage()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                refreshState()
                // The text goes out on every edit, including the clear after send.
                chatHandle?.onInputChange(s?.toString() ?: "", 0)
            }
        })
        // Sets the send button for the field's starting text before any edit.
        refreshState()
    }

    fun setOnIChatHandle(handle: ChatPanelCallback?) {
        chatHandle = handle
    }

    /** The voice button swaps the text field for the hold-to-talk button, and back. */
    private fun toggleVoice() {
        // True when the hold-to-talk button is hidden, i.e. this tap switches into voice mode.
        val speak = findViewById<View>(R.id.speakTv).visibility != View.VISIBLE
        findViewById<View>(R.id.speakTv).visibility = if (speak) View.VISIBLE else View.GONE
        inputEt.visibility = if (speak) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.voiceIv).setImageResource(
            if (speak) R.mipmap.comyuai_chat_page_bottom_keyboard_icon else R.mipmap.comyuai_chat_page_bottom_voice_icon
        )
    }

    private fun send() {
        val text = inputEt.text?.toString()?.trim().orEmpty()
        // Whitespace alone sends nothing, e.g. '   ' trims to empty.
        if (text.isEmpty()) return
        // Spans are read from the editable before it is cleared below.
        val mentions = inputEt.text.getSpans(0, inputEt.text.length, FamilyMentionSpan::class.java).map { it.mentionInfo }
        chatHandle?.onSendClick(text, mentions, buildReplyData())
        inputEt.setText("")
        hideReply()
    }

    /** The send button is active only with text to send. */
    fun refreshState() {
        findViewById<View>(R.id.sendButton).isEnabled = !inputEt.text.isNullOrBlank()
    }

    fun insertFace(face: String) {
        // selectionStart is -1 when the field has no cursor; clamped, the face goes at the start.
        val start = inputEt.selectionStart.coerceAtLeast(0)
        inputEt.editableText.insert(start, face)
    }

    fun deleteFace() {
        // A single key-down backspace, so the field deletes as a keyboard would.
        inputEt.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

    fun setMoreMenuEnabled(enabled: Boolean) {
        findViewById<View>(R.id.moreMenuIv).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setMoreMenuBadge(show: Boolean) {
        findViewById<View>(R.id.moreMenuBadge).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showReply(message: MsgBean, isFamily: Boolean) {
        replyMessageContent = message
        // In a family chat the nickname from the message's custom info wins, falling back to the
        // IM nickname.
        val name = if (isFamily) message.msgCustomInfoBean.nickName ?: message.imMessage.nickName else message.imMessage.nickName
        val reply = buildReplyData()
        // e.g. name null and content 'hi' reads ': hi'.
        findViewById<TextView>(R.id.replyTv).text = "${name ?: ""}: ${reply?.content ?: ""}"
        // A quoted picture (2) or emote (6) shows as its renderer draws it for the input: the name and a thumbnail.
        val replyLayout = findViewById<LinearLayout>(R.id.replyLayout)
        quoteView?.let { replyLayout.removeView(it) }
        // Any other type leaves quoteView null, so the next lines show the text line instead.
        quoteView = reply?.type?.takeIf { it == 2 || it == 6 }?.let { ReplyRenderer.of(it).renderInput(context, replyLayout, message) }
        // Put first in the bar with weight 1 so it takes the spare width.
        quoteView?.let { replyLayout.addView(it, 0, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        findViewById<View>(R.id.replyTv).visibility = if (quoteView == null) View.VISIBLE else View.GONE
        findViewById<View>(R.id.replyLayout).visibility = View.VISIBLE
        chatHandle?.showInput()
        chatHandle?.onShowMessageReply()
    }

    /** A change to the quoted message (e.g. revoked) ends the reply. */
    fun refreshReply(message: MsgBean?) {
        val quoted = replyMessageContent ?: return
        // Only the same msgID ends the reply; null, other messages, or no open reply change
        // nothing.
        if (message != null && message.imMessage.msgID == quoted.imMessage.msgID) hideReply()
    }

    private fun hideReply() {
        // So onHideMessageReply fires only when a reply was open, though send calls this each
        // time.
        if (replyMessageContent == null) return
        replyMessageContent = null
        findViewById<View>(R.id.replyLayout).visibility = View.GONE
        chatHandle?.onHideMessageReply()
    }

    fun isTopChecked(): Boolean = findViewById<ImageView>(R.id.setTopIv).isSelected

    fun resetTop() {
        findViewById<ImageView>(R.id.setTopIv).isSelected = false
    }

    /** Pinning a message to the top costs [price] coins; the switch shows only when pinning is offered. */
    fun setPinnedPrice(price: Long) {
        // A price of 0 or less leaves the label blank.
        findViewById<TextView>(R.id.pinnedPriceTv).text = if (price > 0) price.toString() else ""
        // e.g. family chat with price 20 shows it; price 0 hides it even there.
        findViewById<View>(R.id.setTopIv).visibility = if (familyInput && price > 0) View.VISIBLE else View.GONE
    }

    /** A family chat has no one peer to call. */
    fun initFamilyInput() {
        familyInput = true
        findViewById<View>(R.id.videoIv).visibility = View.GONE
    }

    fun addMention(info: FamilyMentionInfo, isClick: Boolean) {
        insertMention(info, isClick)
    }

    fun onKeyboardOpened() {
        refreshState()
    }

    /**
     * Input focus stands in for the keyboard being open.
     */
    fun isKeyboardShowing(): Boolean = inputEt.hasFocus()

    fun showQuestionEntry() {
        findViewById<View>(R.id.questionEntry).visibility = View.VISIBLE
    }

    fun hideQuestionEntry() {
        findViewById<View>(R.id.questionEntry).visibility = View.GONE
    }

    fun setEmoteResults(list: List<EmoteHotImgData>) {
        emoteAdapter.setList(list)
        faceListView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Items that are not EmoteHotImgData are dropped; null gives an empty list and hides the row.
     */
    fun showResults(list: List<*>?) = setEmoteResults(list.orEmpty().filterIsInstance<EmoteHotImgData>())
}
