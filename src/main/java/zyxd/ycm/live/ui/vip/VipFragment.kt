/*
 * Shows VIP packages and privileges as a vertical privilege list whose header holds a count label
 * and a three-column price grid. The host creates it with newInstance, initViews wires both
 * adapters, and bindVipData fills them from one VipBean, picking the sVip lists or the plain vip
 * lists by the isVip flag. A package tap is stored in the price adapter and reported to the
 * listener, and getSelectedPrice reads that choice back.
 */
package zyxd.ycm.live.ui.vip

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.option.applyTextStyle
import app.option.bindText
import app.option.toPx
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VipBean
import com.jaltavel.baselibrary.bean.VipEquityInfo
import com.jaltavel.baselibrary.bean.VipPriceInfo
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import com.jaltavel.baselibrary.view.GridLayoutFactory
import vip.VipPackageAdapter
import vip.VipPrivilegeAdapter
import zyxd.ycm.live.R

class VipFragment : BaseSimpleFragment() {
    /**
     * Decides which lists bindVipData shows, and initViews copies it into the display flags of
     * both adapters.
     */
    private var isVip = false
    private var listener: OnVipPackagerClickListener? = null
    private val priceAdapter = VipPackageAdapter()
    private val equityAdapter = VipPrivilegeAdapter()
    /**
     * Null until initViews runs, so a bindVipData call made earlier fills the lists but leaves the
     * label unset.
     */
    private var privilegeText: TextView? = null
    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_fragment_recycler

    interface OnVipPackagerClickListener {
        fun onPriceSelected()
        fun onEquitySelected(position: Int)
    }

    companion object {
        fun newInstance(
            isVip: Boolean,
            onVipPackagerClickListener: OnVipPackagerClickListener
        ): Fragment {
            val fragment = VipFragment()
            fragment.isVip = isVip
            fragment.listener = onVipPackagerClickListener
            return fragment
        }
    }

    @SuppressLint("NotifyDataSetChanged", "InflateParams")
    override fun initViews(view: View) {
        val headView = layoutInflater.inflate(com.dravario.ku.R.layout.comyuai_head_vip_layout, null)
        val privilegeView = headView.findViewById<TextView>(com.dravario.ku.R.id.privilegeTv)
        privilegeText = privilegeView
        applyTextStyle(privilegeView)
        priceAdapter.highlighted = isVip
        headView.findViewById<RecyclerView>(com.dravario.ku.R.id.packageList).apply {
            layoutManager = GridLayoutFactory.gridLayout(this@VipFragment.context, 3)
            addItemDecoration(GridSpacingItemDecoration(3, 8.toPx(), 0, 16.toPx()))
            adapter = priceAdapter
        }
        // Stores the index before notifying the listener, so a listener that calls
        // getSelectedPrice already sees the new package.
        priceAdapter.setOnItemClickListener { adapter, view, position ->
            priceAdapter.selectedPosition = position
            listener?.onPriceSelected()
            priceAdapter.notifyDataSetChanged()
        }
        equityAdapter.selected = isVip
        // The header sits inside the equity list, so the price grid scrolls together with the
        // privileges.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutFactory.linearLayout(context)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = equityAdapter
        equityAdapter.addHeaderView(headView)
        equityAdapter.setOnItemClickListener { adapter, view, position ->
            listener?.onEquitySelected(position)
        }
    }

    /**
     * 绑定数据到界面
     */
    fun bindVipData(bean: VipBean) {
        // With isVip true and three sVip equity entries, the label shows 3 and the grid lists
        // sVipPriceInfoList.
        if (isVip) {
            priceAdapter.setList(bean.sVipPriceInfoList)
            equityAdapter.setList(bean.sVipEquityInfoList)
            privilegeText?.bindText("尊享 ${bean.sVipEquityInfoList?.size} 项特权")

        } else {
            priceAdapter.setList(bean.vipPriceInfoList)
            equityAdapter.setList(bean.vipEquityInfoList)
            privilegeText?.bindText("尊享 ${bean.vipEquityInfoList?.size} 项特权")

        }
    }

    /**
     * 获取当前选中的 VIP 价格
     */
    fun getSelectedPrice(): VipPriceInfo? {
        // getOrNull yields null instead of throwing when the index lies outside the current data,
        // as it does before any bindVipData call.
        val position = priceAdapter.selectedPosition
        return priceAdapter.data.getOrNull(position)
    }

    /**
     * 获取 VIP 特权列表
     */
    fun getEquityList(): List<VipEquityInfo> {
        return equityAdapter.data
    }
}
