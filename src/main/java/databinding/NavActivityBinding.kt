/*
 * Binds the navigation page shell: status bar view, nav bar, content container, placeholder and a
 * nested title bar. bind finds the title bar view and wraps it with NavTitleBarBinding.bind, so
 * the title bar's own views are reached through titleBar rather than held directly.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.PlaceholderView

/** View binding of layout/nav_activity.xml. */
class NavActivityBinding private constructor(
    private val rootView: View,
    val statusBarView: View,
    val navBar: FrameLayout,
    val titleBar: NavTitleBarBinding,
    val contentContainer: FrameLayout,
    val placeholderView: PlaceholderView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NavActivityBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NavActivityBinding {
            // The parent only shapes LayoutParams here, and addView below attaches the root when
            // that is requested.
            val root = inflater.inflate(R.layout.nav_activity, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The view found by R.id.titleBar is cast to Toolbar inside NavTitleBarBinding.bind, so
         * that id must refer to a Toolbar.
         */
        @JvmStatic
        fun bind(root: View) = NavActivityBinding(
            root,
            root.findViewById(R.id.statusBarView),
            root.findViewById(R.id.navBar),
            NavTitleBarBinding.bind(root.findViewById(R.id.titleBar)),
            root.findViewById(R.id.contentContainer),
            root.findViewById(R.id.placeholderView)
        )
    }
}
