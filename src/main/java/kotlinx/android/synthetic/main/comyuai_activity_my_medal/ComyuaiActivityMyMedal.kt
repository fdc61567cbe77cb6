/*
 * Activity extension properties for the medal layout, each doing findViewById on every read and
 * cast to its declared type. Several names (backIv, stateBar, mPlaceholderView) repeat in other
 * layout packages with the same ids, so one file should import only this package's set.
 */
package kotlinx.android.synthetic.main.comyuai_activity_my_medal

import com.dravario.ku.R

val android.app.Activity.avatarIv: android.widget.ImageView get() = findViewById(R.id.avatarIv)
val android.app.Activity.backIv: android.widget.ImageView get() = findViewById(R.id.backIv)
val android.app.Activity.lightenTv: android.widget.TextView get() = findViewById(R.id.lightenTv)
val android.app.Activity.mPlaceholderView: com.jaltavel.baselibrary.widget.PlaceholderView get() = findViewById(R.id.mPlaceholderView)
val android.app.Activity.medalCountTv: android.widget.TextView get() = findViewById(R.id.medalCountTv)
val android.app.Activity.medalListView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.medalListView)
val android.app.Activity.nicknameTv: android.widget.TextView get() = findViewById(R.id.nicknameTv)
val android.app.Activity.stateBar: android.view.View get() = findViewById(R.id.stateBar)
