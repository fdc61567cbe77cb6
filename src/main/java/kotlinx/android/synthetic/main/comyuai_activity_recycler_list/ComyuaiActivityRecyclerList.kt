package kotlinx.android.synthetic.main.comyuai_activity_recycler_list

import android.app.Activity
import com.dravario.ku.R
import com.jaltavel.baselibrary.view.IRecyclerView

/** Views of layout/comyuai_activity_recycler_list.xml on the activity that shows it. */
val Activity.mIRecyclerView: IRecyclerView? get() = findViewById(R.id.mIRecyclerView)
