/*
 * Shows one gift image over its parent for 3 s after each display call, with a single hide
 * Runnable on the app's main handler. The gift and effect entry points all lead through showGift
 * into display, and the init-style methods all reset through prepare. release cancels the pending
 * hide and drops the image, but leaves visibility as it is.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.util.AppContext
import app.util.ImageLoader
import chat.ui.ChatNavigator
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.ycm.live.utils.AppUtil

/** Shows the gift of a gift message over the page for a few seconds. */
class GiftDisplayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val image = ImageView(context)
    /**
     * A single instance, so removeCallbacks cancels exactly the hide that display posted.
     */
    private val hide = Runnable { visibility = View.GONE }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = View.GONE
    }

    fun init() = prepare()
    fun initPlayer() = prepare()
    fun prepare() {
        AppContext.mainHandler.removeCallbacks(hide)
        visibility = View.GONE
    }

    fun showGift(message: V2TIMMessage?) {
        // No message, no custom element or no data returns with the view unchanged.
        val data = message?.customElem?.data ?: return
        // A gift message is {"videoGift":{"data":"<gift json>"}} (GiftMessageSender); its animation is read from that data.
        display(ChatNavigator.parseGiftAnimation(AppUtil.getJsonValue(String(data), "videoGift")))
    }

    fun showSpecialGift(message: V2TIMMessage?) = showGift(message)
    fun playGiftEffect(message: V2TIMMessage?) = showGift(message)
    fun playPropEffect(message: V2TIMMessage?) = showGift(message)

    fun display(url: String?) {
        // A null or empty url leaves the current state, including any gift still showing.
        if (url.isNullOrEmpty()) return
        ImageLoader.load(image, url)
        visibility = View.VISIBLE
        // Raises the view above its siblings in the parent.
        bringToFront()
        // Cancelling first gives each gift its full 3 s, e.g. gifts at 0 s and 2 s hide at 5 s.
        AppContext.mainHandler.removeCallbacks(hide)
        AppContext.mainHandler.postDelayed(hide, 3000)
    }

    fun release() {
        AppContext.mainHandler.removeCallbacks(hide)
        // If a gift was showing, the view stays visible with no image.
        image.setImageDrawable(null)
    }
}
