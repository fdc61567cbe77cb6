/*
 * Builds its own views in code: a tab row, the chosen tab's gift row, send and wish buttons, a
 * receiver row and a close item, hidden until shown. Hosts pass gift data through setGiftData and
 * the receiver, room and family through setters; selection, tab and receiver changes redraw the
 * rows through refreshPanel or setGiftUsers. sendGift reports the gift through RequestManagerNew
 * using the current receiver, roomId and inRoom, so those must be set first. A ChatPanelCallback
 * hears show, hide, wish taps and sends, and an OnGiftSendListener hears sends and hides.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.ui.ChatPanelCallback
import app.util.ToastUtil
import app.util.UserSession
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.SendGiftFamily
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.google.gson.Gson

/** The gift panel of chat, call, room and web pages: gift tabs, a row of gifts, and sending the chosen one. */
class GiftPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnGiftSendListener {
        fun onGiftSendSuccess(gold: Gold, gift: Gift?, roomType: Int)

        /** The panel was closed. */
        fun onGiftPanelHide() {}
    }

    private val tabRow = LinearLayout(context)
    private val giftRow = LinearLayout(context)
    private val sendButton = TextView(context)
    private val wishButton = TextView(context)
    private val userRow = LinearLayout(context)
    /**
     * Null until setGiftData; isLoaded reports it, and refreshPanel draws no tabs or gifts while
     * it is null.
     */
    private var data: GiftWithTab? = null
    /**
     * An index into data.tabs, not a tab id; selectTab turns an id into it. An index beyond the
     * tabs leaves the gift row empty.
     */
    private var tabIndex = 0
    private var selected: Gift? = null
    private var count = 1
    /**
     * 0 means no pending default gift; applyDefaultGift uses and clears it.
     */
    private var defaultGiftId = 0L
    /**
     * Several setters write it and the last call wins; it stays 0 until one does.
     */
    private var receiverId = 0L
    private var roomId = ""
    private var familyUser: FamilyGiftUser? = null
    private var inRoom = false
    private var giftUsers: List<FamilyGiftUser> = emptyList()
    private var pageType = 0
    private var init = false
    private var listener: OnGiftSendListener? = null
    private var handle: ChatPanelCallback? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(0xEE222222.toInt())
        addView(HorizontalScrollView(context).apply { addView(tabRow) })
        addView(HorizontalScrollView(context).apply { addView(giftRow) })
        sendButton.text = "赠送"
        sendButton.gravity = Gravity.CENTER
        sendButton.setTextColor(0xFFFFFFFF.toInt())
        sendButton.setBackgroundColor(0xFFFF4D88.toInt())
        sendButton.setPadding(24, 12, 24, 12)
        // With nothing selected only a toast appears; otherwise the current count is sent.
        sendButton.setOnClickListener { selected?.let { sendGift(it, count) } ?: ToastUtil.show("请选择礼物") }
        addView(sendButton)
        // A one-to-one chat's panel leads to the user's gift wishes (the page's wish panel).
        wishButton.text = "心愿单"
        wishButton.setTextColor(0xFFFFFFFF.toInt())
        wishButton.setPadding(24, 12, 24, 12)
        wishButton.visibility = View.GONE
        wishButton.setOnClickListener { handle?.onWishClick() }
        addView(wishButton)
        // A room's mic users (setGiftUsers): the first unless a tap makes another the receiver.
        addView(HorizontalScrollView(context).apply { addView(userRow) })
        addView(item("关闭", false) { hide() })
        visibility = View.GONE
    }

    fun setOnGiftSendListener(listener: OnGiftSendListener?) { this.listener = listener }
    fun setOnIChatHandle(handle: ChatPanelCallback?) {
        this.handle = handle
        // Shown only when a handle reports a non-family chat; a null handle gives null, not false,
        // and hides it.
        wishButton.visibility = if (handle?.isFamilyChat() == false) View.VISIBLE else View.GONE
    }
    fun setPageType(type: Int) { pageType = type }
    fun setUserId(userId: Long) { receiverId = userId }
    fun setReceiverId(userId: Long) { receiverId = userId }
    fun setTargetUserId(userId: Long) { receiverId = userId }
    /**
     * sex is not used, and a null user leaves the receiver as it was.
     */
    fun setReceiver(user: FamilyGiftUser?, sex: Long) { user?.let { receiverId = it.userId } }
    fun setRoomId(id: Any?) { roomId = id?.toString() ?: "" }
    fun setGiftUsers(users: List<FamilyGiftUser>?) {
        giftUsers = users ?: emptyList()
        // The current receiver stays if listed, else the first user takes over: receiver 7 with
        // users 3 and 5 becomes 3. An empty list leaves it.
        if (giftUsers.none { it.userId == receiverId }) giftUsers.firstOrNull()?.let { receiverId = it.userId }
        userRow.removeAllViews()
        giftUsers.forEach { user ->
            userRow.addView(item(user.name ?: "", user.userId == receiverId) {
                receiverId = user.userId
                // Rerunning with the same list redraws the row so the tapped name is highlighted.
                setGiftUsers(giftUsers)
            })
        }
    }
    fun updateGiftUsers(users: List<FamilyGiftUser>?) = setGiftUsers(users)
    fun setFamilyUser(user: FamilyGiftUser?, roomId: String?, inRoom: Boolean) {
        familyUser = user
        this.roomId = roomId ?: ""
        this.inRoom = inRoom
        // roomId and inRoom are set even when user is null.
        user?.let { receiverId = it.userId }
    }

    fun isInit(): Boolean = init
    fun setInit(init: Boolean) { this.init = init }
    fun isLoaded(): Boolean = data != null
    fun isShowing(): Boolean = visibility == View.VISIBLE
    fun isGiftPanelShowing(): Boolean = isShowing()

    fun setGiftData(data: GiftWithTab?) {
        this.data = data
        init = data != null
        refreshPanel()
    }

    fun setDefaultGift(msg: GiftMsg?, giftId: Long) { defaultGiftId = giftId }
    fun setSelectGift(msg: GiftMsg?, giftId: Long) {
        setDefaultGift(msg, giftId)
        applyDefaultGift()
    }

    /** Selects the remembered gift once, on the tab that holds it. */
    fun applyDefaultGift() {
        if (defaultGiftId == 0L) return
        // Every tab is searched without stopping, so a gift listed in several tabs ends on the
        // last one; each match also redraws.
        data?.tabs?.forEachIndexed { index, tab ->
            tab.gifts.firstOrNull { it.id == defaultGiftId }?.let {
                tabIndex = index
                selectGift(it, 1)
            }
        }
        // Cleared whether or not a match was found, so each default is tried once.
        defaultGiftId = 0L
    }

    fun selectTab(tabId: Int) {
        // An unknown id keeps the current tab but still redraws and shows the panel.
        val index = data?.tabs?.indexOfFirst { it.id == tabId } ?: -1
        if (index >= 0) tabIndex = index
        refreshPanel()
        show()
    }

    fun selectGift(gift: Gift?, giftNumber: Int) {
        selected = gift
        // A count of 0 or -3 becomes 1.
        count = giftNumber.coerceAtLeast(1)
        refreshPanel()
    }

    fun refreshData() = refreshPanel()
    fun initPanel() = refreshPanel()

    fun refreshPanel() {
        tabRow.removeAllViews()
        giftRow.removeAllViews()
        val tabs = data?.tabs ?: return
        tabs.forEachIndexed { index, tab ->
            tabRow.addView(item(tab.name ?: "", index == tabIndex) {
                tabIndex = index
                refreshPanel()
            })
        }
        // The highlight compares ids, so it survives new Gift objects after a reload.
        tabs.getOrNull(tabIndex)?.gifts?.forEach { gift ->
            giftRow.addView(item("${gift.name}\n${gift.price}", gift.id == selected?.id) { selectGift(gift, 1) })
        }
    }

    private fun item(text: String, chosen: Boolean, click: () -> Unit) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setPadding(20, 12, 20, 12)
        // Chosen items are drawn yellow, the rest white.
        setTextColor(if (chosen) 0xFFFFD54F.toInt() else 0xFFFFFFFF.toInt())
        setOnClickListener { click() }
    }

    fun show() {
        visibility = View.VISIBLE
        handle?.onGiftPanelShow()
    }

    fun showPanel() = show()

    fun hide() {
        visibility = View.GONE
        handle?.onGiftPanelHide()
        listener?.onGiftPanelHide()
    }

    fun dismiss() = hide()

    /**
     * After this, show and hide notify no one.
     */
    fun release() {
        listener = null
        handle = null
    }

    /** Sends [count] of [gift] to the receiver: to the room or family when one is set, else to the user. */
    fun sendGift(gift: Gift, count: Int) {
        // Each entry is id:count, e.g. gift 12 sent 3 times gives 12:3.
        val list = arrayListOf("${gift.id}:$count")
        val myId = UserSession.getUserId()
        // A family request is built only with a roomId; a non-numeric one sends room 0.
        val family = if (roomId.isNotEmpty()) SendGiftFamily(myId, list, receiverId, 1, roomId.toLongOrNull() ?: 0) else null
        RequestManagerNew.reportGift(SendGift(myId, list, receiverId, 1), family, gift, if (inRoom) 1 else 0, object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                // The response is rewritten through Gson into a Gold; a null body falls back to an
                // empty Gold.
                val gold = Gson().run { fromJson(toJson(data), Gold::class.java) } ?: Gold()
                // The listener gets pageType as its room type, the handle gets the count.
                listener?.onGiftSendSuccess(gold, gift, pageType)
                handle?.onGiftSendSuccess(gold, gift, count)
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {
                // Failure only shows the message; selection and receiver stay.
                ToastUtil.show(msg)
            }
        })
    }
}
