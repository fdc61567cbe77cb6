/*
 * Keeps the voice room currently shown and at most one open option window. It forwards wish and
 * banner taps to the ChatPanelCallback from setOnIChatHandle. showLantaRen stores the room and
 * shows its label, and tapping the label opens a popup whose entries either start the room
 * activity with that room or hide the label. hideLantaRen clears the room and closes any open
 * popup.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltavel.baselibrary.bean.BannerBean
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import app.chat.ui.ChatPanelCallback
import zyxd.fish.chat.R

/**
 * Floats over the message list: the family voice room the user is in (with its option window),
 * the wish list entry, and the chat banners. Empty space lets touches through to the list.
 */
class FloatOperationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var chatHandle: ChatPanelCallback? = null
    /**
     * The room last passed to showLantaRen; while it is null, tapping the label opens nothing.
     */
    private var room: RoomCreateRsp? = null
    /**
     * The one open popup, if any; closeOptionWindow dismisses it and clears this field.
     */
    private var optionWindow: PopupWindow? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_chat_layout_float_operation, this, true)
        findViewById<View>(R.id.floatLantaRenTv).setOnClickListener { showOptionWindow(it) }
        findViewById<View>(R.id.floatWishIv).setOnClickListener { chatHandle?.onWishClick() }
    }

    fun setOnIChatHandle(handle: ChatPanelCallback?) {
        chatHandle = handle
    }

    /** Seat mode 20: the user holds a mic seat; 21: listening. */
    fun showLantaRen(rsp: RoomCreateRsp, seatMode: Int) {
        room = rsp
        val tv = findViewById<TextView>(R.id.floatLantaRenTv)
        // Seat mode 20 adds the on-mic suffix, and any other value, not only 21, adds the
        // listening one. A missing room name falls back to the generic family voice room name.
        tv.text = (rsp.roomInfo?.roomName ?: "家族语音房") + if (seatMode == 20) " · 麦上" else " · 收听中"
        tv.visibility = View.VISIBLE
    }

    fun hideLantaRen() {
        room = null
        closeOptionWindow()
        findViewById<View>(R.id.floatLantaRenTv).visibility = View.GONE
    }

    fun setWishList(list: List<*>?) {
        // Only emptiness matters: a list with a single element of any type shows the entry.
        findViewById<View>(R.id.floatWishIv).visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Binds the banners into [view]; a tap opens the banner's target through the page. */
    fun showBanners(list: List<BannerBean>?, view: ChatBannerView?) {
        // A null view makes this do nothing; each call passes a fresh handle that reads chatHandle
        // when tapped.
        view?.bindBanners(list, object : ChatBannerView.ChatBannerHandle {
            override fun onBannerClick(item: BannerBean) {
                chatHandle?.launchPage(item.jumpType, item.url)
            }
        })
    }

    fun closeOptionWindow() {
        optionWindow?.dismiss()
        optionWindow = null
    }

    fun hideOptionWindow() = closeOptionWindow()

    private fun showOptionWindow(anchor: View) {
        // Before showLantaRen, or after hideLantaRen, a tap on the label returns here without a
        // popup.
        val rsp = room ?: return
        // Closing first keeps a single popup even when the label is tapped twice.
        closeOptionWindow()
        val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
        val window = PopupWindow(box, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true)
        fun option(text: String, action: () -> Unit) = box.addView(TextView(context).apply {
            this.text = text
            setPadding(32, 24, 32, 24)
            // Each option closes the popup before running its action.
            setOnClickListener { closeOptionWindow(); action() }
        })
        option("进入语音房") {
            // The activity is started by its class name string with the stored room as the
            // key_room_info extra; this putExtra only compiles while RoomCreateRsp is Parcelable
            // or Serializable.
            context.startActivity(
                Intent().setClassName(context, "zyxd.ycm.av.ui.room.FamilyLantaRenActivity")
                    .putExtra("key_room_info", rsp)
            )
        }
        // This only hides the label and leaves room set, so a later showLantaRen or hideLantaRen
        // decides what follows.
        option("收起") { findViewById<View>(R.id.floatLantaRenTv).visibility = View.GONE }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The popup drops below the label, aligned to its end edge.
        window.showAsDropDown(anchor, 0, 0, Gravity.END)
        optionWindow = window
    }
}
