/*
 * View binding for the voice room finish layout, exposing its content area and two option rows.
 * Both inflate overloads end in bind, which resolves each child by id, so a view inflated
 * elsewhere can also be wrapped.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R

/** View binding of layout/voice_room_finish.xml. */
class VoiceRoomFinishBinding private constructor(
    private val rootView: View,
    val contentLayout: LinearLayout,
    val firstOption: LinearLayout,
    val secondOption: LinearLayout
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VoiceRoomFinishBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VoiceRoomFinishBinding {
            // The parent is passed only so its layout params apply to the root. Attaching is done
            // by hand, because inflating with attach true would return the parent rather than the
            // layout root that bind needs.
            val root = inflater.inflate(R.layout.voice_room_finish, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = VoiceRoomFinishBinding(
            root,
            root.findViewById(R.id.contentLayout),
            root.findViewById(R.id.firstOption),
            root.findViewById(R.id.secondOption)
        )
    }
}
