/*
 * Activity extension properties for the send-remind layout: the reminder list, cancel and finish
 * buttons, and the null* empty-state views. Each read does a findViewById; the null* names repeat
 * in the visiter package.
 */
package kotlinx.android.synthetic.main.comyuai_activity_send_remind

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravario.ku.R

val Activity.nullBtn: TextView get() = findViewById(R.id.nullBtn)
val Activity.nullIcon: ImageView get() = findViewById(R.id.nullIcon)
val Activity.nullLl: LinearLayout get() = findViewById(R.id.nullLl)
val Activity.nullTip: TextView get() = findViewById(R.id.nullTip)
val Activity.remindCancel: TextView get() = findViewById(R.id.remindCancel)
val Activity.remindFinishBtn: TextView get() = findViewById(R.id.remindFinishBtn)
val Activity.sendRemindRl: RecyclerView get() = findViewById(R.id.sendRemindRl)
