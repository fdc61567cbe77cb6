/*
 * Activity extension properties for the visiter layout: the user list, its SmartRefreshLayout and
 * the null* empty-state views, each looked up by id per read; the null* names repeat in the
 * send-remind package.
 */
package kotlinx.android.synthetic.main.comyuai_activity_visiter

import com.dravario.ku.R

val android.app.Activity.nullBtn: android.widget.TextView get() = findViewById(R.id.nullBtn)
val android.app.Activity.nullIcon: android.widget.ImageView get() = findViewById(R.id.nullIcon)
val android.app.Activity.nullLl: android.widget.LinearLayout get() = findViewById(R.id.nullLl)
val android.app.Activity.nullTip: android.widget.TextView get() = findViewById(R.id.nullTip)
val android.app.Activity.visiter_user: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.visiter_user)
val android.app.Activity.visitersmart_refresh: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.visitersmart_refresh)
