/*
 * Fragment accessors for the home page. The pager, the tab bar and the third menu layout go
 * through requireView and throw without a view.
 */
package kotlinx.android.synthetic.main.comyuai_fragment_main

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import zyxd.ycm.live.ui.main.home.HomeTopLayout

val Fragment.mViewPager: ViewPager get() = requireView().findViewById(R.id.mViewPager)
val Fragment.mXTabLayout: XTabLayout get() = requireView().findViewById(R.id.mXTabLayout)
val Fragment.homeMenuLayout3: View get() = requireView().findViewById(R.id.homeMenuLayout3)
/**
 * This accessor, the menu list and the top layout use view?. instead, so they return null when
 * there is no view and callers must handle that.
 */
val Fragment.floatingView: View? get() = view?.findViewById(R.id.floatingView)
val Fragment.menuListView: RecyclerView? get() = view?.findViewById(R.id.menuListView)
val Fragment.topLayout: HomeTopLayout? get() = view?.findViewById(R.id.topLayout)
