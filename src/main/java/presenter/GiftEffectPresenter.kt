/*
 * Holds one full-screen GiftDisplayView laid over the activity's content frame. init must run
 * before the play methods, which do nothing without it. A second init is ignored. release stops
 * and detaches the view and clears the field, so a later init attaches a new view.
 */
package presenter

import android.app.Activity
import android.view.ViewGroup
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.fish.chat.widget.GiftDisplayView

/** Plays gift and special effects of a room's messages over the whole screen. */
class GiftEffectPresenter(private val activity: Activity) {
    private var displayView: GiftDisplayView? = null

    fun init() {
        if (displayView != null) return
        val view = GiftDisplayView(activity)
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(
            view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        view.prepare()
        displayView = view
    }

    fun playGiftEffect(message: V2TIMMessage?) {
        displayView?.showGift(message)
    }

    fun playSpecialEffect(message: V2TIMMessage?) {
        displayView?.showSpecialGift(message)
    }

    fun release() {
        displayView?.let {
            it.release()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        displayView = null
    }
}
