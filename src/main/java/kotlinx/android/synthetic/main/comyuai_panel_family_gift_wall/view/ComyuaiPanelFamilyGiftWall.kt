/*
 * View accessors for the family gift wall panel: its list, its "more" label and its content
 * container, found per read.
 */
package kotlinx.android.synthetic.main.comyuai_panel_family_gift_wall.view

import com.dravario.ku.R

val android.view.View.giftWallListView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.giftWallListView)
val android.view.View.moreGiftWallTv: android.widget.TextView get() = findViewById(R.id.moreGiftWallTv)
val android.view.View.rootContentLayout: android.widget.LinearLayout get() = findViewById(R.id.rootContentLayout)
