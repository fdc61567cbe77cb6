/*
 * Shows one kind of dress as a three-column grid, filtered to owned or unowned items, and passes
 * taps to the activity-scoped MyDressViewModel. initViews builds the adapter over the items list
 * and observes resultLiveData. Each result goes through show, which picks the list for the title,
 * filters it by userStatus and pushes a copy to the adapter. select marks one item and writes it
 * to the LiveData that preview picks for the same title. updateDress rewrites the worn flags in
 * place.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.MyDressMultiAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import dress.MyDressViewModel

/**
 * One page of a dress kind ([title]: 聊天气泡, 入场特效 or 头像框): the owned items (tab 已拥有) or the
 * rest (未拥有). A tap previews the item in the page above through the shared MyDressViewModel.
 */
class MyDressDetailFragment : BaseSimpleFragment() {
    private val items = mutableListOf<MyDressInfoData>()
    /**
     * Scoped to the activity, so every page of every kind shares one instance and its LiveData.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[MyDressViewModel::class.java] }
    private val title get() = arguments?.getString(KEY_TITLE) ?: "聊天气泡"
    private val owned get() = arguments?.getString(KEY_TAB) == "已拥有"
    private var adapter: MyDressMultiAdapter? = null

    override fun attachLayoutRes(): Int = R.layout.comyuai_fragment_recycler_view

    override fun initViews(view: View) {
        // The view type follows the same title mapping as preview and show: 入场特效 gives 3, 头像框
        // gives 2, and anything else, including the default 聊天气泡, gives 1.
        val itemType = when (title) { "入场特效" -> 3; "头像框" -> 2; else -> 1 }
        val dressAdapter = MyDressMultiAdapter(items, itemType)
        // Indexes the fragment's own items, which holds the same elements in the same order as the
        // adapter's copy, because show sets both together.
        dressAdapter.setOnItemClickListener { _, _, position -> select(items[position]) }
        adapter = dressAdapter
        view.findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = GridLayoutManager(context, 3)
            this.adapter = dressAdapter
        }
        // A null resultLiveData leaves the page unfilled, and a result without a response is
        // ignored.
        viewModel.resultLiveData?.observe(viewLifecycleOwner) { result -> result.response?.let { show(it) } }
    }

    private fun preview(): MutableLiveData<MyDressInfoData?> = when (title) {
        "入场特效" -> viewModel.familyDress
        "头像框" -> viewModel.headDress
        else -> viewModel.chatDress
    }

    private fun show(response: MyDressInfoResponse) {
        val all = when (title) {
            "入场特效" -> response.familyDressList
            "头像框" -> response.headDressList
            else -> response.chatDressList
        }.orEmpty()
        items.clear()
        // userStatus 0 counts as unowned and any other value as owned; with statuses 0, 1 and 2,
        // the 已拥有 tab keeps the last two and 未拥有 keeps the first.
        items.addAll(all.filter { (it.userStatus != 0) == owned })
        // An empty filter result leaves a single placeholder with userStatus -1, which select
        // ignores.
        if (items.isEmpty()) items.add(MyDressInfoData(userStatus = -1))
        // toList hands over a copy of the list but shares the elements, so the flag changes made
        // later by select and updateDress reach the rows through notifyDataSetChanged.
        adapter?.setList(items.toList())
    }

    private fun select(item: MyDressInfoData) {
        if (item.userStatus == -1) return
        // Compares by identity, so only the tapped instance is selected even if another item
        // carries equal data.
        items.forEach { it.isSelected = it === item }
        adapter?.notifyDataSetChanged()
        preview().value = item
    }

    /** [worn] is now worn: the item worn before is only owned again. */
    fun updateDress(worn: MyDressInfoData) {
        // Status 2 is worn and 1 is owned. Any other worn item drops back to owned before the item
        // matching worn.id is raised to 2.
        items.forEach { if (it.userStatus == 2 && it.id != worn.id) it.userStatus = 1 }
        items.find { it.id == worn.id }?.userStatus = 2
        adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val KEY_TITLE = "bundle_key_title"
        private const val KEY_TAB = "bundle_key_tab"

        fun newInstance(title: String, tab: String): MyDressDetailFragment = MyDressDetailFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_TAB, tab)
            }
        }
    }
}
