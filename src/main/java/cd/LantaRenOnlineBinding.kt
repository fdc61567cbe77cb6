/*
 * View binding for the online list layout, holding its recycler list and its action button. The
 * inflate overloads go through bind, which looks children up by id, so a view that is already
 * inflated can be wrapped too.
 */
package cd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R
import com.jaltavel.baselibrary.view.IRecyclerView

/** View binding of layout/lanta_ren_online.xml. */
class LantaRenOnlineBinding private constructor(
    private val rootView: View,
    val mIRecyclerView: IRecyclerView,
    val actionButton: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LantaRenOnlineBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LantaRenOnlineBinding {
            // Attaching manually means bind always gets the inflated root. With attach true,
            // inflate would return the parent instead.
            val root = inflater.inflate(R.layout.lanta_ren_online, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = LantaRenOnlineBinding(
            root,
            root.findViewById(R.id.mIRecyclerView),
            root.findViewById(R.id.actionButton)
        )
    }
}
