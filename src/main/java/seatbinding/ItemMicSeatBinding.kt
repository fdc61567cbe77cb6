/*
 * Gives typed access to the mic seat item's views. Both inflate paths end in bind, which looks up
 * each child by id once and stores it, so callers read fields instead of searching the tree again.
 * getRoot returns the inflated root.
 */
package seatbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R
import seat.GenderAgeView

/** View binding of layout/item_mic_seat.xml. */
class ItemMicSeatBinding private constructor(
    private val rootView: View,
    val avatarIv: ImageView,
    val avatarFrameIv: ImageView,
    val micStatusIv: ImageView,
    val nameTv: TextView,
    val genderAgeView: GenderAgeView,
    val hostTag: TextView,
    val ownerTag: TextView,
    val adminTag: TextView,
    val tagContainer: LinearLayout,
    val contributionTv: TextView,
    val inviteTv: TextView,
    val actionTv: TextView,
    val cancelTv: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemMicSeatBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemMicSeatBinding {
            // The parent is passed only to give the root its layout params. Attaching is left to
            // the next line, so the view is added at most once.
            val root = inflater.inflate(R.layout.item_mic_seat, parent, false)
            // A null parent attaches nothing, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A missing id gives a null lookup, and that null fails when it is passed to the non-null
         * constructor parameter.
         */
        @JvmStatic
        fun bind(root: View) = ItemMicSeatBinding(
            root,
            root.findViewById(R.id.avatarIv),
            root.findViewById(R.id.avatarFrameIv),
            root.findViewById(R.id.micStatusIv),
            root.findViewById(R.id.nameTv),
            root.findViewById(R.id.genderAgeView),
            root.findViewById(R.id.hostTag),
            root.findViewById(R.id.ownerTag),
            root.findViewById(R.id.adminTag),
            root.findViewById(R.id.tagContainer),
            root.findViewById(R.id.contributionTv),
            root.findViewById(R.id.inviteTv),
            root.findViewById(R.id.actionTv),
            root.findViewById(R.id.cancelTv)
        )
    }
}
