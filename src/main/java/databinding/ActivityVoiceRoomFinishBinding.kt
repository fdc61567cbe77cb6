/*
 * Binds the voice room finish screen and groups the views of two included layouts into the nested
 * holders Content and Empty. inflate is the only entry point: it inflates with no parent, finds
 * each include's root by id, and then looks up the views inside that include.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R
import com.jaltavel.baselibrary.view.IRecyclerView
import com.jaltavel.baselibrary.widget.round.RoundTextView

/** View binding of layout/activity_voice_room_finish.xml (contentLayout and emptyLayout as included parts). */
class ActivityVoiceRoomFinishBinding private constructor(
    private val rootView: View,
    val topBar: View,
    val backButton: ImageView,
    val contentLayout: Content,
    val emptyLayout: Empty
) : ViewBinding {
    /**
     * Returns the root inflated in inflate.
     */
    override fun getRoot(): View = rootView

    /**
     * Views inside the contentLayout include; root is that include's own top view.
     */
    class Content(
        val root: View,
        val recyclerView: IRecyclerView,
        val durationText: TextView,
        val userCountText: TextView,
        val messageCountText: TextView,
        val giftAmountText: TextView
    )

    /**
     * Views inside the emptyLayout include, which holds only the close button.
     */
    class Empty(val root: View, val closeButton: RoundTextView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityVoiceRoomFinishBinding {
            // A null parent means the root's layout_ attributes produce no LayoutParams.
            val root = inflater.inflate(R.layout.activity_voice_room_finish, null, false)
            // Child ids are looked up under content and empty rather than under root, so an id
            // that appears in both includes resolves inside the right one.
            val content = root.findViewById<View>(R.id.contentLayout)
            val empty = root.findViewById<View>(R.id.emptyLayout)
            return ActivityVoiceRoomFinishBinding(
                root, root.findViewById(R.id.topBar), root.findViewById(R.id.backButton),
                Content(
                    content, content.findViewById(R.id.recyclerView), content.findViewById(R.id.durationText),
                    content.findViewById(R.id.userCountText), content.findViewById(R.id.messageCountText),
                    content.findViewById(R.id.giftAmountText)
                ),
                Empty(empty, empty.findViewById(R.id.closeButton))
            )
        }
    }
}
