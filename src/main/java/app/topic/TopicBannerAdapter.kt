/*
 * Shows each banner page as a two-column grid of topic cards, with one inner TopicAdapter per page
 * holding that page's list of TopicSquareData.
 */
package app.topic

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltavel.baselibrary.view.GridLayoutFactory
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.TopicSquareData

class TopicBannerAdapter(data: List<List<TopicSquareData>>) : BannerAdapter<List<TopicSquareData>, BaseViewHolder>(data) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // The view is inflated without a parent, so it has no layout params until the match-parent
        // ones below are set.
        val view = View.inflate(parent?.context, R.layout.comyuai_fragment_recycler_view, null)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.layoutParams = params
        return BaseViewHolder(view)
    }

    override fun onBindView(holder: BaseViewHolder?, data: List<TopicSquareData>?, position: Int, size: Int) {
        // A new TopicAdapter and grid layout are created on every bind. A null data list leaves
        // the grid empty.
        val adapter = TopicAdapter()
        val recyclerView = holder?.getView<RecyclerView>(R.id.mRecyclerView)
        recyclerView?.let {
            val layoutManager = GridLayoutFactory.createGridLayout(holder!!.itemView.context, 2)
            recyclerView.layoutManager = (layoutManager)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = (adapter)
            data?.let { adapter.setList(it) }
        }
    }
}
