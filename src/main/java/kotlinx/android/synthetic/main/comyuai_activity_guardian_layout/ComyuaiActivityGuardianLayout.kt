/*
 * Fragment extension properties for the guardian list layout. Each read calls requireView(), so it
 * throws before the fragment has a view or after that view is destroyed, then runs findViewById on
 * that view.
 */
package kotlinx.android.synthetic.main.comyuai_activity_guardian_layout

import androidx.fragment.app.Fragment
import com.dravario.ku.R

val Fragment.guardianFresh: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.guardianFresh)
val Fragment.guardianRecycler: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.guardianRecycler)
val Fragment.guardianNoMore: android.widget.TextView get() = requireView().findViewById(R.id.guardianNoMore)
val Fragment.nullLl: android.widget.LinearLayout get() = requireView().findViewById(R.id.nullLl)
val Fragment.nullIcon: android.widget.ImageView get() = requireView().findViewById(R.id.nullIcon)
val Fragment.nullTip: android.widget.TextView get() = requireView().findViewById(R.id.nullTip)
