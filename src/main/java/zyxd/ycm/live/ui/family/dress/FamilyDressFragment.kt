/*
 * Lists one page of decorations in a three-column grid and tracks the selected item. create copies
 * the given list and stores the listener before the view exists. initViews then preselects the
 * item with userStatus 2, fills the adapter, and shows the empty state when there are no items. A
 * tap moves the selection and reports the item to the listener, while the activity reads
 * currentDress and calls resetWornStatus after a successful wear.
 */
package zyxd.ycm.live.ui.family.dress

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.view.IRecyclerView
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import family.FamilyDressAdapter
import family.FamilyDressListener
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.option.ViewUtils
import zyxd.ycm.live.R

class FamilyDressFragment : BaseSimpleFragment() {

    companion object {
        /**
         * Copies the list, so later changes to the caller's list don't reach this page; with a
         * null listener, taps only move the selection.
         */
        fun create(list: List<MyDressInfoData>, listener: FamilyDressListener?): Fragment {
            return FamilyDressFragment().also {
                it.dressList.clear()
                it.dressList.addAll(list)
                it.listener = listener
            }
        }
    }

    private var listener: FamilyDressListener? = null
    private val adapter = FamilyDressAdapter()
    private val dressList = ArrayList<MyDressInfoData>()

    /**
     * Null when the adapter has no item at its selected position.
     */
    val currentDress: MyDressInfoData?
        get() = adapter.getItemOrNull(adapter.selectedPosition)

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_fragment_recycler_list
    }

    override fun initViews(view: View) {
        val iRecyclerView = requireView().findViewById<IRecyclerView>(R.id.mIRecyclerView)
        iRecyclerView.setIsEnableLoadMore(false) // 禁止上拉加载
        iRecyclerView.setIsEnableRefresh(false) //　不支持下拉刷新
        iRecyclerView.setLayoutManager(GridLayoutFactory.create(iRecyclerView.context, 3))
        iRecyclerView.setItemDivider(GridSpacingItemDecoration(3, ViewUtils.dp2px(10)))
        iRecyclerView.setupView()
        iRecyclerView.setAdapter(adapter)
        adapter.setOnItemClickListener { _, _, i ->
            adapter.selectedPosition = i
            // Redraws every row so both the old and the new selection repaint, then passes the
            // tapped item to the listener for the header.
            adapter.notifyItemRangeChanged(0, adapter.data.size)
            listener?.showDressInfo(adapter.getItem(i))
        }
        // Preselects the worn item if there is one; otherwise the adapter keeps its own default
        // selection.
        dressList.find { it.userStatus == 2 }?.let {
            adapter.selectedPosition = dressList.indexOf(it)
        }
        adapter.setList(dressList)
        // Shows the empty state when this page has no items, for example when nothing is owned.
        if (dressList.isEmpty()) {
            iRecyclerView.placeholderView?.showEmpty()
        } else {
            iRecyclerView.placeholderView?.hideStates()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetWornStatus() {
        // Turns every worn item back to wearable; the caller then marks the newly worn item.
        adapter.data.forEach {
            if (it.userStatus == 2) {
                it.userStatus = 1
            }
        }
        adapter.notifyDataSetChanged()
    }
}
