/*
 * Holds the inflated voice_room_online layout and three views found in it by id, as typed
 * properties. Both inflate overloads end in bind, which does every lookup once when the binding is
 * built, so later reads of the properties cost nothing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.dravario.ku.R
import com.google.android.material.tabs.TabLayout

/** View binding of layout/voice_room_online.xml. */
class VoiceRoomOnlineBinding private constructor(
    private val rootView: View,
    val closeView: View,
    val tabLayout: TabLayout,
    val viewPager: ViewPager
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VoiceRoomOnlineBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VoiceRoomOnlineBinding {
            // Inflates with attachToParent false so parent can still supply layout params, then
            // adds the root itself only when attachToParent is true and parent is non-null.
            val root = inflater.inflate(R.layout.voice_room_online, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = VoiceRoomOnlineBinding(
            root,
            root.findViewById(R.id.closeView),
            root.findViewById(R.id.tabLayout),
            root.findViewById(R.id.viewPager)
        )
    }
}
