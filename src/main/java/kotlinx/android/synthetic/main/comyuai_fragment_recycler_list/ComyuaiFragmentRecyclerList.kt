package kotlinx.android.synthetic.main.comyuai_fragment_recycler_list

import androidx.fragment.app.Fragment
import com.dravario.ku.R
import com.jaltavel.baselibrary.view.IRecyclerView

/** Views of layout/comyuai_fragment_recycler_list.xml on the fragment that shows it. */
val Fragment.mIRecyclerView: IRecyclerView
    get() = requireView().findViewById(R.id.mIRecyclerView)
