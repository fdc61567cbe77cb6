/*
 * Fragment accessors for the dynamic notification screen: a refresh layout, its list, and an empty
 * state made of a container, an icon, a tip and a button. Each read calls requireView, so it
 * throws when the fragment currently has no view.
 */
package kotlinx.android.synthetic.main.comyuai_fragment_dynamic_notify

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravario.ku.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.dynamicNotifyRefresh: SmartRefreshLayout get() = requireView().findViewById(R.id.dynamicNotifyRefresh)
val Fragment.dynamicNotifyRl: RecyclerView get() = requireView().findViewById(R.id.dynamicNotifyRl)
val Fragment.nullTip: TextView get() = requireView().findViewById(R.id.nullTip)
val Fragment.nullIcon: ImageView get() = requireView().findViewById(R.id.nullIcon)
val Fragment.nullLl: LinearLayout get() = requireView().findViewById(R.id.nullLl)
val Fragment.nullBtn: TextView get() = requireView().findViewById(R.id.nullBtn)
