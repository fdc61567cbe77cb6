/*
 * Holds the child views of one voice card for StackLayout. Each view is looked up once by id when
 * the holder is built, and every field is nullable, so callers use safe calls.
 */
package voice

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout

class VoiceCardViewHolder(itemView: View) : StackLayout.ViewHolder(itemView) {

    val backgroundImage: ImageView? = itemView.findViewById(R.id.backgroundIv)
    val maskingView: View? = itemView.findViewById(R.id.maskingView)
    val changeNextText: TextView? = itemView.findViewById(R.id.changeNextTv)
    val contentText: TextView? = itemView.findViewById(R.id.contentTv)
    val nameText: TextView? = itemView.findViewById(R.id.nameTv)
    val singerText: TextView? = itemView.findViewById(R.id.singerTv)
}
