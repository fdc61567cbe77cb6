/*
 * Typed accessors for the views of an Activity's medal list screen. Each read calls findViewById
 * on the activity's current content again, so it works only after setContentView has set that
 * layout.
 */
package kotlinx.android.synthetic.main.comyuai_activity_we_medal_list

import com.dravario.ku.R

val android.app.Activity.avatarLayout: zyxd.ycm.live.ui.memorial.HeadAvatarView get() = findViewById(R.id.avatarLayout)
val android.app.Activity.backIv: android.widget.ImageView get() = findViewById(R.id.backIv)
val android.app.Activity.lightenTv: android.widget.TextView get() = findViewById(R.id.lightenTv)
val android.app.Activity.mPlaceholderView: com.jaltavel.baselibrary.widget.PlaceholderView get() = findViewById(R.id.mPlaceholderView)
val android.app.Activity.medalListView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.medalListView)
val android.app.Activity.stateBar: android.view.View get() = findViewById(R.id.stateBar)
