/*
 * Shows a three-column grid of SVIP privilege tags and a "SVIP尊享N大特权" caption built from the tag
 * count. The tags are picked by index from AppUtil.tagListVip, so that list needs at least 14
 * entries. The choice depends on CacheData.mSex, on pageType and on the UiConfig edition checks.
 * loadData calls loadTags, which builds a fresh list with one of three builders. It passes that
 * list to updateTags, which refills vipTags, the list the lazily created adapter holds, and then
 * refreshes the grid.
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
import app.bootstrap.UiConfig
import app.util.LogUtil

import listener.DataLoadListener

import com.jaltavel.baselibrary.view.SpaceItemDecoration

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.tagListVip

/**
 * SVIP 特权列表页面
 */
class SVipTagFragment : BaseFragment() {

    companion object {
        /**
         * The int goes into the arguments Bundle under "cid". The page type is written straight to
         * the pageType field and is not put in the Bundle.
         */
        fun newInstance(paramInt: Int, vipTag: String): SVipTagFragment {
            val localBundle = Bundle()
            localBundle.putInt("cid", paramInt)
            val localChatRecordFragment = SVipTagFragment()
            localChatRecordFragment.arguments = localBundle
            localChatRecordFragment.pageType = vipTag
            return localChatRecordFragment
        }
    }

    private val logTag = "TSVipTagFragment 特权 ："
    private var loadListener: DataLoadListener? = null
    /**
     * The adapter is built around this exact list object. updateTags changes its contents in
     * place, so assigning a new list here would leave the adapter showing the old one.
     */
    private var vipTags: MutableList<VipTag> = mutableListOf()

    private var cid: Int = 1

    private var pageType = ""

    /**
     * Created on first access, either when initView attaches it or when updateTags notifies it.
     */
    private val adapter by lazy {
        VipTagAdapter(vipTags)
    }

    /**
     * The full-edition branch and the final else branch add the same ten indices (0, 2, 10, 11,
     * 12, 4, 13, 1, 5, 6). The limited/basic branch leaves out index 4, giving nine tags.
     */
    private fun getMaleVipTags(): MutableList<VipTag> {
        LogUtil.d(logTag, "获取男用户特权列表-- POS == ${"1"}")
        val mTags: MutableList<VipTag> = mutableListOf()
        mTags.clear()
        if (UiConfig.isFullEdition()) {

            mTags.add(AppUtil.tagListVip[0])
            mTags.add(AppUtil.tagListVip[2])
            mTags.add(AppUtil.tagListVip[10])
            mTags.add(AppUtil.tagListVip[11])
            mTags.add(AppUtil.tagListVip[12])

            mTags.add(AppUtil.tagListVip[4])
            mTags.add(AppUtil.tagListVip[13])
            mTags.add(AppUtil.tagListVip[1])
            mTags.add(AppUtil.tagListVip[5])
            mTags.add(AppUtil.tagListVip[6])
        } else if (UiConfig.isLimitedEdition() || UiConfig.isBasicEdition()) {
            mTags.add(AppUtil.tagListVip[0])
            mTags.add(AppUtil.tagListVip[2])
            mTags.add(AppUtil.tagListVip[10])
            mTags.add(AppUtil.tagListVip[11])
            mTags.add(AppUtil.tagListVip[12])

            mTags.add(AppUtil.tagListVip[13])
            mTags.add(AppUtil.tagListVip[1])
            mTags.add(AppUtil.tagListVip[5])
            mTags.add(AppUtil.tagListVip[6])
        } else {
            mTags.add(AppUtil.tagListVip[0])
            mTags.add(AppUtil.tagListVip[2])
            mTags.add(AppUtil.tagListVip[10])
            mTags.add(AppUtil.tagListVip[11])
            mTags.add(AppUtil.tagListVip[12])

            mTags.add(AppUtil.tagListVip[4])
            mTags.add(AppUtil.tagListVip[13])
            mTags.add(AppUtil.tagListVip[1])
            mTags.add(AppUtil.tagListVip[5])
            mTags.add(AppUtil.tagListVip[6])
        }
        return mTags
    }

    /**
     * For limited or basic editions this gives nine tags, starting 2, 10, 11, 12. Otherwise index
     * 4 comes first, followed by 2, 10, 11, 12 and then 0, 13, 1, 5, 6, for ten tags. Both inner
     * branches add that same tail.
     */
    private fun getHomeMaleVipTags(): MutableList<VipTag> {
        LogUtil.d(logTag, "获取主页男用户特权列表-- POS == ${"1"}")
        val mTags: MutableList<VipTag> = mutableListOf()
        mTags.clear()
        if (UiConfig.isLimitedEdition() || UiConfig.isBasicEdition()) {
            mTags.add(AppUtil.tagListVip[2])
            mTags.add(AppUtil.tagListVip[10])
            mTags.add(AppUtil.tagListVip[11])
            mTags.add(AppUtil.tagListVip[12])

            mTags.add(AppUtil.tagListVip[0])
            mTags.add(AppUtil.tagListVip[13])
            mTags.add(AppUtil.tagListVip[1])
            mTags.add(AppUtil.tagListVip[5])
            mTags.add(AppUtil.tagListVip[6])
        } else {
            mTags.add(AppUtil.tagListVip[4])
            mTags.add(AppUtil.tagListVip[2])
            mTags.add(AppUtil.tagListVip[10])
            mTags.add(AppUtil.tagListVip[11])
            mTags.add(AppUtil.tagListVip[12])

            if (UiConfig.isFullEdition()) {
                mTags.add(AppUtil.tagListVip[0])
                mTags.add(AppUtil.tagListVip[13])
                mTags.add(AppUtil.tagListVip[1])
                mTags.add(AppUtil.tagListVip[5])
                mTags.add(AppUtil.tagListVip[6])
            } else {
                mTags.add(AppUtil.tagListVip[0])
                mTags.add(AppUtil.tagListVip[13])
                mTags.add(AppUtil.tagListVip[1])
                mTags.add(AppUtil.tagListVip[5])
                mTags.add(AppUtil.tagListVip[6])
            }
        }
        return mTags
    }

    /**
     * Every edition starts with 0, 13, 1, 2. Limited or basic editions then add 5 and 6, for six
     * tags. Other editions add 3, 5 and 6, for seven tags.
     */
    private fun getFemaleVipTags(): MutableList<VipTag> {
        LogUtil.d(logTag, "获取女用户特权列表-- POS == ${"1"}")
        val mTags: MutableList<VipTag> = mutableListOf()
        mTags.clear()
        mTags.add(AppUtil.tagListVip[0])
        mTags.add(AppUtil.tagListVip[13])

        mTags.add(AppUtil.tagListVip[1])

        mTags.add(AppUtil.tagListVip[2])

        if (UiConfig.isLimitedEdition() || UiConfig.isBasicEdition()) {
            mTags.add(AppUtil.tagListVip[5])
            mTags.add(AppUtil.tagListVip[6])
        } else {

            mTags.add(AppUtil.tagListVip[3])
            mTags.add(AppUtil.tagListVip[5])
            mTags.add(AppUtil.tagListVip[6])
            UiConfig.isFullEdition()
        }
        return mTags
    }

    /**
     * Clearing and refilling keeps the adapter's list the same object. notifyDataSetChanged then
     * redraws the whole grid.
     */
    private fun updateTags(tags: MutableList<VipTag>) {
        LogUtil.d(logTag, "获取用户特权列表成功，赋值--$tags")
        vipTags.clear()
        vipTags.addAll(tags)
        adapter.notifyDataSetChanged()
    }

    private fun loadTags() {
        // A value of 0 always selects the female list, whatever pageType is, and then goes on to
        // update the caption.
        if (CacheData.mSex == 0) {
            val vipTagList = getFemaleVipTags()
            updateTags(vipTagList)
        } else {
            if (TextUtils.equals("person", pageType)) {
                val vipTagList = getHomeMaleVipTags()
                updateTags(vipTagList)
                // On the "person" page this return skips the caption update and the loadListener
                // callback.
                return
            } else {
                val vipTagList = getMaleVipTags()
                updateTags(vipTagList)
            }
        }
        // 获取特权数量并更新文本
        val vipTagCount = getVipTagCount()
        // The count is read after updateTags, so it matches the grid. For example, a
        // limited-edition male user on a non-"person" page gets 9, which gives "SVIP尊享9大特权".
        val tipText = "SVIP尊享" + vipTagCount + "大特权"
        // view is null before the layout exists or after it is torn down. The safe-call then
        // leaves the caption unchanged, but the listener is still called.
        val tipTextView = view?.findViewById<TextView>(R.id.vip_center_tag_tip)
        tipTextView?.text = tipText
        loadListener?.loadDataFinish(vipTagCount)
    }

    @SuppressLint("SVipTagGetDate")
    fun receiveActivityValue(data: Int) {
        LogUtil.d(logTag, "接受 Activity 传值-- $data")
        cid = data
        loadData()
    }

    /**
     * The listener only hears about loads that finish after it is set, and never about
     * "person"-page loads.
     */
    fun setVipDataLoadListener(vipDataLoadListener: DataLoadListener) {
        loadListener = vipDataLoadListener
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_fragment_vip_member_tag
    }

    override fun initView() {
        LogUtil.d(logTag,"initView")
        // This gives three columns that scroll vertically, with 15dp gaps converted to pixels by
        // AppUtil.dip2px.
        val rvLayoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val vSpace = AppUtil.dip2px(context, 15f)
        val hSpace = AppUtil.dip2px(context, 15f)
        // requireView throws if the fragment's view has not been created yet.
        requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl).apply {
            isNestedScrollingEnabled = false
            layoutManager = rvLayoutManager
            adapter = this@SVipTagFragment.adapter
            setHasFixedSize(true)
            // The count check stops a second initView on the same RecyclerView from stacking
            // another spacing decoration.
            if (itemDecorationCount == 0) addItemDecoration(SpaceItemDecoration(vSpace, hSpace))
        }
    }

    override fun loadData() {
        LogUtil.d(logTag,"懒加载特权列表")
        // receiveActivityValue also calls this, so the list can be rebuilt many times during the
        // fragment's life.
        loadTags()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns 0 until the first load fills vipTags.
     */
    fun getVipTagCount(): Int {
        return vipTags.size
    }
}
