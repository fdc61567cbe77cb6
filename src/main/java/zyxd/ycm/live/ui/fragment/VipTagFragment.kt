/*
 * Shows a fixed set of VIP privilege tags in a three-column grid and reports how many are shown.
 * The list is chosen by CacheData.mSex and by the userType given to newInstance. Each list is
 * built from fixed positions of AppUtil.tagListVip, with a shorter version when UiConfig reports
 * lite or simple mode. loadData, which setCategoryId also calls, refills the shared vipTags list
 * in place so the adapter bound in initView sees the change. It then writes the count into the tip
 * text and passes it to the DataLoadListener.
 */
package zyxd.ycm.live.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltavel.baselibrary.bean.VipTag
import app.adapter2.VipTagAdapter
import listener.DataLoadListener
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import app.bootstrap.UiConfig
import app.util.LogUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.tagListVip

class VipTagFragment : BaseFragment() {
    private val logTag = "TVipTagFragment：特权 "
    /**
     * The adapter is built over this same list instance, so the list is only ever cleared and
     * refilled, never reassigned.
     */
    private val vipTags: MutableList<VipTag> = mutableListOf()
    private var categoryId: Int = 1
    private var userType: String = ""
    private var dataLoadListener: DataLoadListener? = null
    /**
     * Created on first use, over vipTags.
     */
    private val adapterHolder: VipTagAdapter by lazy { VipTagAdapter(vipTags) }
    companion object Factory {
        /**
         * Only categoryId goes into the arguments bundle, under "cid"; userType is set directly on
         * the instance field.
         */
        fun newInstance(categoryId: Int, vipTag: String): VipTagFragment {
            val fragment = VipTagFragment()
            fragment.arguments = Bundle().apply { putInt("cid", categoryId) }
            fragment.userType = vipTag
            return fragment
        }
    }
    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_fragment_vip_member_tag
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds a new list on each read. Outside lite and simple mode it holds positions 0, 2, 9, 4,
     * 13, 1, 5, 6 of tagListVip (8 tags). In those modes position 4 is left out, giving 7. Every
     * read needs tagListVip to hold at least 14 entries.
     */
    private val maleVipTags: List<VipTag> get() {
            LogUtil.log(logTag, "获取男用户特权列表-- POS == 0")
            val list = ArrayList<VipTag>()
            list.addAll(mutableListOf<VipTag>().apply {
                clear()
                add(AppUtil.tagListVip[0])
                add(AppUtil.tagListVip[2])
                add(AppUtil.tagListVip[9])
                if (UiConfig.isLiteMode() || UiConfig.isSimpleMode()) {
                    add(AppUtil.tagListVip[13])
                    add(AppUtil.tagListVip[1])
                    add(AppUtil.tagListVip[5])
                    add(AppUtil.tagListVip[6])
                } else {
                    add(AppUtil.tagListVip[4])
                    add(AppUtil.tagListVip[13])
                    add(AppUtil.tagListVip[1])
                    add(AppUtil.tagListVip[5])
                    add(AppUtil.tagListVip[6])
                }
            })

            return list
        }

    /**
     * Holds the same tags as the male list in a different order: 4, 2, 9, 0, 13, 1, 5, 6 normally
     * (8 tags), or without 4 in lite or simple mode (7 tags).
     */
    private val maleVipPersonalPageVipTags: List<VipTag>
        get() {
            LogUtil.log(logTag, "获取主页男用户特权列表-- POS == 0")
            val list = ArrayList<VipTag>()
            val tagList = mutableListOf<VipTag>().apply {
                clear()
                if (UiConfig.isLiteMode() || UiConfig.isSimpleMode()) {
                    add(0, AppUtil.tagListVip[2])
                    add(1, AppUtil.tagListVip[9])
                    add(2, AppUtil.tagListVip[0])
                    add(3, AppUtil.tagListVip[13])
                    add(4, AppUtil.tagListVip[1])
                    add(5, AppUtil.tagListVip[5])
                    add(6, AppUtil.tagListVip[6])
                } else {
                    add(0, AppUtil.tagListVip[4])
                    add(1, AppUtil.tagListVip[2])
                    add(2, AppUtil.tagListVip[9])
                    add(3, AppUtil.tagListVip[0])
                    add(4, AppUtil.tagListVip[13])
                    add(5, AppUtil.tagListVip[1])
                    add(6, AppUtil.tagListVip[5])
                    add(7, AppUtil.tagListVip[6])
                }
            }
            list.addAll(tagList)
            return list
        }

    /**
     * Starts with positions 0, 13, 1, 2 in every mode. It then adds 3, 5, 6 normally (7 tags), or
     * only 5, 6 in lite or simple mode (6 tags).
     */
    private val femaleVipTags: List<VipTag> get() {
        LogUtil.log(logTag, "获取女用户特权列表-- POS == 0")
        val list = ArrayList<VipTag>()
        val tagList: MutableList<VipTag> = mutableListOf<VipTag>().apply {
            clear()
            add(0, AppUtil.tagListVip[0])
            add(1, AppUtil.tagListVip[13])
            add(2, AppUtil.tagListVip[1])
            add(3, AppUtil.tagListVip[2])
            if (UiConfig.isLiteMode() || UiConfig.isSimpleMode()) {
                add(4, AppUtil.tagListVip[5])
                add(5, AppUtil.tagListVip[6])
            } else {
                add(4, AppUtil.tagListVip[3])
                add(5, AppUtil.tagListVip[5])
                add(6, AppUtil.tagListVip[6])
            }
        }
        list.addAll(tagList)

        return list
    }

    /**
     * Clears and refills in place instead of replacing the list, because the adapter holds a
     * reference to vipTags; notifyDataSetChanged then redraws the whole grid.
     */
    private fun setVipTags(vipTagsData: List<VipTag>) {
        LogUtil.log(logTag, "获取用户特权列表成功，赋值--$vipTagsData")
        vipTags.clear()
        vipTags.addAll(vipTagsData)
        adapter.notifyDataSetChanged()
    }

    /**
     * 根据不同用户判断显示的列
     */
    private fun loadVipTags() {
        // A sex value of 0 picks the female list whatever userType is; any other value picks a
        // list by userType.
        if (CacheData.mSex == 0) {
            setVipTags(femaleVipTags)
        } else {
            if (TextUtils.equals("person", userType)) {
                setVipTags(maleVipPersonalPageVipTags)
                // This return leaves the tip text and the listener untouched for the personal-page
                // list.
                return
            } else {
                setVipTags(maleVipTags)
            }
        }
        // Read after setVipTags, so it is the size of the list just shown. For example, a male
        // user outside lite or simple mode gets 8, and the tip reads with 8.
        val count = vipTagCount
        val vipTagTip = "VIP尊享${count}大特权"
        view?.findViewById<TextView>(R.id.vip_center_tag_tip)?.let {
            it.text = vipTagTip
        }
        // If no listener was set before loading, the count is not reported.
        dataLoadListener?.loadDataFinish(count)
    }

    fun setDataLoadListener(vipDataLoadListener: DataLoadListener) {
        dataLoadListener = vipDataLoadListener
    }

    /**
     * Stores the id and reloads the tags at once; the stored categoryId is not read when the list
     * is chosen.
     */
    @SuppressLint("VipTagGetDate")
    fun setCategoryId(categoryId: Int) {
        LogUtil.log(logTag, "接受 Activity 传值-- $categoryId")
        this.categoryId = categoryId
        loadData()
    }

    /**
     * Size of the list currently shown, 0 before the first load.
     */
    val vipTagCount: Int get() = vipTags.size

    override fun initView() {
        LogUtil.log(logTag, "initView")
        // 15dp is converted to pixels and used for both spacing values passed to
        // SpaceItemDecoration.
        val gridLayoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        val space = AppUtil.dip2px(context, 15f)
        val spaceET = AppUtil.dip2px(context, 15f)
        requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl).apply {
            this.isNestedScrollingEnabled = false
            layoutManager = gridLayoutManager
            adapter = this@VipTagFragment.adapter
            setHasFixedSize(true)
            // The decoration is added only when none exists, so running initView again on the same
            // RecyclerView does not stack the spacing.
            if (requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl).itemDecorationCount == 0) {
                this.addItemDecoration(SpaceItemDecoration(space, spaceET))
            }
        }
    }

    /**
     * Each call rebuilds the list from scratch, so repeated calls replace the tags rather than
     * append to them.
     */
    override fun loadData() {
        LogUtil.log(logTag, "懒加载特权列表")
        loadVipTags()
    }

    /**
     * Alias for the lazily built adapter; the first read creates it.
     */
    private val adapter: VipTagAdapter get() = adapterHolder
}
