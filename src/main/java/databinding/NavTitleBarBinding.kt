/*
 * Binds a title bar whose root view is itself a Toolbar. It offers only bind, so a parent binding
 * such as NavActivityBinding builds it from a view it has already found.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R

/** View binding of layout/nav_title_bar.xml. */
class NavTitleBarBinding private constructor(
    val toolbar: Toolbar,
    val backButton: ImageView,
    val titleText: TextView,
    val subtitleText: TextView
) : ViewBinding {
    /**
     * The root is the Toolbar itself, since bind casts the given view to Toolbar and throws
     * ClassCastException for any other type.
     */
    override fun getRoot(): View = toolbar

    companion object {
        @JvmStatic
        fun bind(root: View) = NavTitleBarBinding(
            root as Toolbar,
            root.findViewById(R.id.backButton),
            root.findViewById(R.id.titleText),
            root.findViewById(R.id.subtitleText)
        )
    }
}
