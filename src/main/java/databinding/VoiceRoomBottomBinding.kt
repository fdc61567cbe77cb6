/*
 * Binds the voice room bottom bar: gift view, more button with its new badge, clear button, extra
 * layout, mic button and seat button. Both inflate overloads inflate voice_room_bottom and end in
 * bind, which can also wrap a root that is already inflated. Each view is looked up once, and the
 * binding holds the result for the view's lifetime.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

/** View binding of layout/voice_room_bottom.xml. */
class VoiceRoomBottomBinding private constructor(
    private val rootView: View,
    val giftView: RoundFrameLayout,
    val moreContainer: FrameLayout,
    val moreButton: ImageView,
    val newBadge: View,
    val clearButton: RoundTextView,
    val extraLayout: FrameLayout,
    val micButton: ImageView,
    val seatButton: RoundTextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VoiceRoomBottomBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VoiceRoomBottomBinding {
            // The parent is used only to build LayoutParams for the root. Attaching is done by
            // addView, and it is skipped when attachToParent is false or the parent is null.
            val root = inflater.inflate(R.layout.voice_room_bottom, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each id is searched from root downward. moreButton and newBadge are separate fields, so
         * the badge can be shown or hidden without touching the button.
         */
        @JvmStatic
        fun bind(root: View) = VoiceRoomBottomBinding(
            root,
            root.findViewById(R.id.giftView),
            root.findViewById(R.id.moreContainer),
            root.findViewById(R.id.moreButton),
            root.findViewById(R.id.newBadge),
            root.findViewById(R.id.clearButton),
            root.findViewById(R.id.extraLayout),
            root.findViewById(R.id.micButton),
            root.findViewById(R.id.seatButton)
        )
    }
}
