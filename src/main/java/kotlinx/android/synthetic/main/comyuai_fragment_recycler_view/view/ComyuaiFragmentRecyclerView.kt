/*
 * Finds mRecyclerView in the receiver view's subtree again on each read.
 */
package kotlinx.android.synthetic.main.comyuai_fragment_recycler_view.view

import com.dravario.ku.R

val android.view.View.mRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.mRecyclerView)
