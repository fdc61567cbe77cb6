/*
 * Fills a RecyclerView from getUserPropLog page by page. start loads the first page, and any
 * scroll event that finds the list at its bottom asks for the next. The loading and hasMore flags
 * guard load, so only one request is in flight and paging stops after a short page. page advances
 * only on success, so a failed page is asked for again on the next bottom scroll.
 */
package zyxd.ycm.live.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequests
import app.api.CallbackAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.PropListBean
import zyxd.ycm.live.data.PropListResponse

/** The user's prop records (what was got or used, and when), a page of 20 at a time as the list reaches its end. */
class PropListActivity : BaseActivity() {
    /**
     * Handed to the adapter at construction; new rows appear through addAll followed by
     * notifyDataSetChanged.
     */
    private val records = mutableListOf<PropListBean>()
    private val adapter = object : BaseQuickAdapter<PropListBean, BaseViewHolder>(R.layout.item_prop_record, records) {
        override fun convert(holder: BaseViewHolder, item: PropListBean) {
            holder.setText(R.id.propRecordName, item.propNameDesc)
                .setText(R.id.propRecordType, item.changeTypeDesc)
                .setText(R.id.propRecordTime, item.createTimeStr)
        }
    }
    private var page = 1
    private var loading = false
    private var hasMore = true

    override fun attachLayoutRes() = R.layout.activity_prop_list

    override fun initView() {
        findViewById<RecyclerView>(R.id.propListRv).run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PropListActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false at the bottom. onScrolled can fire
                    // repeatedly there, and load's guards drop the extra calls.
                    if (!recyclerView.canScrollVertically(1)) load()
                }
            })
        }
    }

    override fun initData() {}

    override fun start() = load()

    private fun load() {
        if (loading || !hasMore) return
        loading = true
        ApiRequests.getUserPropLog(page, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                loading = false
                // A payload that isn't a PropListResponse, or has null data, counts as an empty
                // page, which also ends paging.
                val list = (data as? PropListResponse)?.data.orEmpty()
                // A full page is taken as a sign of more. For example, 20 rows keep hasMore true,
                // while 7 rows set it false. An exact multiple of 20 costs one extra request that
                // returns nothing.
                hasMore = list.size >= 20
                page++
                records.addAll(list)
                adapter.notifyDataSetChanged()
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                // Clearing loading without touching page or hasMore lets the next bottom scroll
                // retry the same page.
                loading = false
            }
        })
    }
}
