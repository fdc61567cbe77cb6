/*
 * View accessors for a family level badge's icon and rounded text, searched in the receiver's
 * subtree.
 */
package kotlinx.android.synthetic.main.comyuai_layout_family_level.view

import com.dravario.ku.R

val android.view.View.familyLevelIcon: android.widget.ImageView get() = findViewById(R.id.familyLevelIcon)
val android.view.View.familyLevelTv: com.jaltavel.baselibrary.widget.round.RoundTextView get() = findViewById(R.id.familyLevelTv)
