/*
 * Fragment accessors for the intimate page's view pager and its tab layout. Both go through
 * requireView, so they throw when the fragment has no view.
 */
package kotlinx.android.synthetic.main.comyuai_fragment_intimate

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.tab.XTabLayout

/** Views of layout/comyuai_fragment_intimate.xml on the fragment that shows it. */
val Fragment.mIntimateViewPager: ViewPager
    get() = requireView().findViewById(R.id.mIntimateViewPager)

val Fragment.mIntimateXTabLayout: XTabLayout
    get() = requireView().findViewById(R.id.mIntimateXTabLayout)
