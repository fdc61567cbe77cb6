/*
 * Activity properties for the dress show layout's ViewPager and XTabLayout, looked up by id per
 * read.
 */
package kotlinx.android.synthetic.main.comyuai_activity_my_dress_show

import com.dravario.ku.R

val android.app.Activity.mViewPager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.mViewPager)
val android.app.Activity.mXTabLayout: com.jaltavel.baselibrary.widget.tab.XTabLayout get() = findViewById(R.id.mXTabLayout)
