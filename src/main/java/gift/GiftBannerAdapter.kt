/*
 * Turns a list of gift pages into banner pages, each a 4-column grid of items of type T. Each time
 * a page is bound, a new GiftAdapter is created and appended to gridAdapters, and selection runs
 * across all of them. A tap marks the tapped item selected and every other Gift, GiftBackpacker or
 * GiftVip item unselected, redraws each grid and then notifies the listener. Taps less than 300 ms
 * apart are ignored.
 */
package gift

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftVip
import app.option.ViewUtil
import com.jaltavel.baselibrary.view.GridSpaceDecoration
import com.jaltavel.baselibrary.view.GridLayoutFactory
import zyxd.fish.chat.R

class GiftBannerAdapter<T>(
    data: List<List<T>>,
    private val showTitle: Boolean = false,
    private val showMore: Boolean = false
) : BannerAdapter<List<T>, BaseViewHolder>(data) {

    /**
     * An adapter is appended on every bind, and markSelected walks all of them.
     */
    private val gridAdapters = ArrayList<GiftAdapter<T>>()
    private var listener: OnGiftSelectListener? = null
    /**
     * Shared by all pages, so the 300 ms gap also applies to taps on different pages.
     */
    private var lastClickTime: Long = 0

    interface OnGiftSelectListener {
        fun onGiftSelected(gift: Any?)
    }

    override fun onBindView(holder: BaseViewHolder?, data: List<T>?, position: Int, size: Int) {
        val adapter = GiftAdapter<T>(showTitle, showMore)
        val recyclerView = holder?.getView<RecyclerView>(R.id.mRecyclerView)
        recyclerView?.let {
            it.layoutManager = GridLayoutFactory.createGrid(holder!!.itemView.context, 4)
            // Decorations stack when added again, so spacing is added only the first time a reused
            // RecyclerView is bound.
            if (it.itemDecorationCount == 0) {
                val space = ViewUtil.dp2px(10)
                it.addItemDecoration(GridSpaceDecoration(4, space, false))
            }
            it.isNestedScrollingEnabled = false
            it.adapter = adapter
            data?.let { data ->
                adapter.setList(data)
            }
        }

        gridAdapters.add(adapter)
        adapter.setOnItemClickListener { baseQuickAdapter, view, pos ->
            onGiftClick(adapter, baseQuickAdapter, view, pos)
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // 1. 动态 inflate 对应的布局
        val view = View.inflate(parent?.context, R.layout.comyuai_fragment_recycler_view, null)
        // The view is inflated without a parent, so it gets no layout params of its own; full-size
        // params make the page fill the banner.
        view?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 2. 返回 ViewHolder
        return BaseViewHolder(view)
    }


    private fun onGiftClick(adapter: GiftAdapter<T>, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        // The first tap always passes because lastClickTime starts at 0.
        if (System.currentTimeMillis() - lastClickTime < 300L) {
            return
        }
        lastClickTime = System.currentTimeMillis()

        val gift = adapter.getItem(pos)
        markSelected(gift)
        listener?.onGiftSelected(gift)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun markSelected(selected: T) {
        for (adapter: GiftAdapter<T> in gridAdapters) {
            for (item: T in adapter.data) {
                if (item is Gift) {
                    item.setSelect(selected == item)
                } else if (item is GiftBackpacker) {
                    item.setSelect(selected == item)
                } else if (item is GiftVip) {
                    item.setSelect(selected == item)
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun setOnGiftSelectListener(listener: OnGiftSelectListener?) {
        this.listener = listener
    }
}
