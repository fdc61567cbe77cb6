/*
 * Typed holder for the message list and its new-message tip. The inflate overloads inflate
 * message_view, add the root to a parent only when asked and a parent exists, and then hand the
 * root to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R

/** View binding of layout/message_view.xml. */
class MessageViewBinding private constructor(
    private val rootView: View,
    val messageList: RecyclerView,
    val newMessageTip: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MessageViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessageViewBinding {
            // attachToRoot is false so that the parent only sets LayoutParams, and the explicit
            // addView below does any attaching.
            val root = inflater.inflate(R.layout.message_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Both views are found by id under root, in constructor order.
         */
        @JvmStatic
        fun bind(root: View) = MessageViewBinding(
            root,
            root.findViewById(R.id.messageList),
            root.findViewById(R.id.newMessageTip)
        )
    }
}
