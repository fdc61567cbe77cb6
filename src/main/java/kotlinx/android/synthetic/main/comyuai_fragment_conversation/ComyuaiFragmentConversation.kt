/*
 * Fragment accessors for the conversation list screen. Each read looks the view up again.
 */
package kotlinx.android.synthetic.main.comyuai_fragment_conversation

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravario.ku.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** Views of layout/comyuai_fragment_conversation.xml on the fragment that shows it. */
val Fragment.mRecyclerView: RecyclerView
    get() = requireView().findViewById(R.id.mRecyclerView)
/**
 * Uses view?. instead of requireView, so it returns null before the view exists or after it is
 * destroyed, rather than throwing.
 */
val Fragment.smart_refresh: SmartRefreshLayout?
    get() = view?.findViewById(R.id.smart_refresh)
