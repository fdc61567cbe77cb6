/*
 * Looks up a stack card's child views once per holder so binding doesn't search again. Each field
 * is nullable because findViewById returns null when the layout lacks that id, and
 * VideoStackAdapter checks each one before use.
 */
package app.video

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout

class VideoStackViewHolder(itemView: View) : StackLayout.ViewHolder(itemView) {
    val roundLayout: RoundConstraintLayout? = itemView.findViewById(R.id.rcLayout)
    val coverView: ImageView? = itemView.findViewById(R.id.coverIv)
    val videoLayout: FrameLayout? = itemView.findViewById(R.id.videoLayout)
    val nicknameView: TextView? = itemView.findViewById(R.id.nicknameTv)
    val vipDayView: TextView? = itemView.findViewById(R.id.vipDayTv)
    val freeView: TextView? = itemView.findViewById(R.id.freeTv)
    val callLayout: LinearLayout? = itemView.findViewById(R.id.callLayout)
}
