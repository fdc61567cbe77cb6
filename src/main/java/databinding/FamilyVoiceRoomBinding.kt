/*
 * Gives typed access to the five views of the family voice room layout, including its MotionLayout
 * container and message view. Both inflate overloads end in bind, which can also wrap a root that
 * is already inflated.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R
import zyxd.ycm.av.view.LantaRenMessageView

/** View binding of layout/family_voice_room.xml. */
class FamilyVoiceRoomBinding private constructor(
    private val rootView: View,
    val containerLayout: MotionLayout,
    val roomMessageView: LantaRenMessageView,
    val moreButton: View,
    val inputEt: EditText,
    val sendButton: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FamilyVoiceRoomBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FamilyVoiceRoomBinding {
            // The parent supplies only LayoutParams for the root. When attaching is requested it
            // happens through addView on the next line, and a null parent skips it.
            val root = inflater.inflate(R.layout.family_voice_room, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The arguments follow the constructor order, and each id is searched from root downward.
         */
        @JvmStatic
        fun bind(root: View) = FamilyVoiceRoomBinding(
            root,
            root.findViewById(R.id.containerLayout),
            root.findViewById(R.id.roomMessageView),
            root.findViewById(R.id.moreButton),
            root.findViewById(R.id.inputEt),
            root.findViewById(R.id.sendButton)
        )
    }
}
