/*
 * Binds the tag item layout. Both inflate paths end in bind, which looks up its single text view
 * by id.
 */
package tagbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R

/** View binding of layout/item_tag.xml. */
class ItemTagBinding private constructor(
    private val rootView: View,
    val tagTv: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With no parent, the root gets no layout params from one and is not attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemTagBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTagBinding {
            val root = inflater.inflate(R.layout.item_tag, parent, false)
            // Attaching happens only here, and only when a parent is given.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = ItemTagBinding(
            root,
            root.findViewById(R.id.tagTv)
        )
    }
}
