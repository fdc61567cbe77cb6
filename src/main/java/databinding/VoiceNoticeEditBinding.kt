/*
 * Typed holder for the notice editing page: title bar, back button, input field, character counter
 * and save button. Both inflate overloads inflate voice_notice_edit and pass its root to bind,
 * which looks each view up by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.round.RoundTextView

/** View binding of layout/voice_notice_edit.xml. */
class VoiceNoticeEditBinding private constructor(
    private val rootView: View,
    val titleBar: LinearLayout,
    val backBtn: ImageView,
    val inputEt: EditText,
    val counterTv: TextView,
    val saveBtn: RoundTextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VoiceNoticeEditBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VoiceNoticeEditBinding {
            // attachToRoot stays false, so the parent only provides LayoutParams, and the root is
            // added on the next line only when attachToParent is true and the parent is not null.
            val root = inflater.inflate(R.layout.voice_notice_edit, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are passed by position, so their order must match the constructor.
         */
        @JvmStatic
        fun bind(root: View) = VoiceNoticeEditBinding(
            root,
            root.findViewById(R.id.titleBar),
            root.findViewById(R.id.backBtn),
            root.findViewById(R.id.inputEt),
            root.findViewById(R.id.counterTv),
            root.findViewById(R.id.saveBtn)
        )
    }
}
