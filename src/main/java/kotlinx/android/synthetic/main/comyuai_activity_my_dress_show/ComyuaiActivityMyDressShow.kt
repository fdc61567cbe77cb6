package kotlinx.android.synthetic.main.comyuai_activity_my_dress_show

import com.dravario.ku.R

val android.app.Activity.mViewPager: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.mViewPager)
val android.app.Activity.mXTabLayout: android.widget.LinearLayout get() = findViewById(R.id.mXTabLayout)
