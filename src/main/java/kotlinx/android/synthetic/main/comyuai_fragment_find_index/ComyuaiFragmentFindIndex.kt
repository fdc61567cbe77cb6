/*
 * Fragment accessors for the family find page's tabs, pager, search icon and create label. view!!
 * makes each read throw NullPointerException before onCreateView or after the view is destroyed.
 */
package kotlinx.android.synthetic.main.comyuai_fragment_find_index

import com.dravario.ku.R

val androidx.fragment.app.Fragment.createFamilyTv: android.widget.TextView get() = view!!.findViewById(R.id.createFamilyTv)
val androidx.fragment.app.Fragment.familySearchIv: android.widget.ImageView get() = view!!.findViewById(R.id.familySearchIv)
val androidx.fragment.app.Fragment.mViewPager: androidx.viewpager.widget.ViewPager get() = view!!.findViewById(R.id.mViewPager)
val androidx.fragment.app.Fragment.mXTabLayout: com.jaltavel.baselibrary.widget.tab.XTabLayout get() = view!!.findViewById(R.id.mXTabLayout)
val androidx.fragment.app.Fragment.stateBar: android.view.View get() = view!!.findViewById(R.id.stateBar)
