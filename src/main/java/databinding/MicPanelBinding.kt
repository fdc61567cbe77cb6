/*
 * Wraps the seat list of mic_panel in a typed holder. Inflating goes through bind, which finds the
 * single RecyclerView by id under the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R

/** View binding of layout/mic_panel.xml. */
class MicPanelBinding private constructor(
    private val rootView: View,
    val micSeatList: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MicPanelBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MicPanelBinding {
            // The parent, if given, only supplies LayoutParams, and attaching is left to the
            // addView call.
            val root = inflater.inflate(R.layout.mic_panel, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = MicPanelBinding(
            root,
            root.findViewById(R.id.micSeatList)
        )
    }
}
