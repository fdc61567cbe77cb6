/*
 * Activity extension properties for the family gift wall layout, each doing findViewById per read;
 * backIv, stateBar and mPlaceholderView share names with other layout packages, so import just
 * one.
 */
package kotlinx.android.synthetic.main.comyuai_activity_family_gift_wall

import com.dravario.ku.R

val android.app.Activity.backIv: android.widget.ImageView get() = findViewById(R.id.backIv)
val android.app.Activity.giftWallListView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.giftWallListView)
val android.app.Activity.mPlaceholderView: com.jaltavel.baselibrary.widget.PlaceholderView get() = findViewById(R.id.mPlaceholderView)
val android.app.Activity.stateBar: android.view.View get() = findViewById(R.id.stateBar)
