package kotlinx.android.synthetic.main.comyuai_layout_family_level

import com.dravario.ku.R

val android.view.View.familyLevelIcon: android.widget.ImageView get() = findViewById(R.id.familyLevelIcon)
val android.view.View.familyLevelTv: android.widget.TextView get() = findViewById(R.id.familyLevelTv)
