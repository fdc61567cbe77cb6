/*
 * Shows a VIP/SVIP membership purchase screen: a two-page pager of privilege fragments with tabs,
 * a three-column grid of priced goods for the selected tier, a two-way payment-method toggle and a
 * buy button. initView builds the pager, opens it on the SVIP page and wires the clicks. initData
 * and every page change fetch the goods for the current tier, then re-derive the selected price,
 * rebuild the grid and rebind the buy button. goodList is the same list the lazy price adapter
 * holds, so it is refilled in place and never replaced. PayEntry is reset in onCreate, forwarded
 * onResume and released in onDestroy.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.Html
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.bean.RechargeInfo
import com.jaltavel.baselibrary.utils.http.RequestBack
import app.adapter2.VipPagerAdapter
import app.adapter2.VipPriceAdapter
import app.bootstrap.PayEntry
import app.bootstrap.RechargeRetryHelper
import app.bootstrap.VipDialogManager
import app.util.CommonUtil
import app.util.LogUtil
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import kotlinx.android.synthetic.main.comyuai_activity_vip_member_center_person_layout.*
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.fragment.SVipTagFragment
import zyxd.ycm.live.ui.fragment.VipTagFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.MFGT

/**
 * Vip会员中心 - 个人主页
 */
class VipMemberCenterPersonActivity : BaseActivity() {
    private val TAG = "个人主页会员中心："
    /**
     * Only 1 and 2 start an order on the buy click; with any other value the click only sends the
     * tracking event.
     */
    private var payType: Int = 1// 支付类型

    private var goodList: MutableList<GoodsInfo> = ArrayList()
    /**
     * Last server response; getOrderId reads it together with mPosition to build an order.
     */
    private var goodListInfo: RechargeInfo? = null
    /**
     * Fallback index, used when no fetched item carries the selected flag (i == 1).
     */
    private var mPosition = 2 // 默认选择第三个价格
    private lateinit var mAdapter: VipPagerAdapter //adapter
    private var mFragments: MutableList<Fragment> = ArrayList() //fragment
    /**
     * 0 = VIP page, 1 = SVIP page; it starts at 1 to match the pager's first setCurrentItem(1).
     */
    private var mTagPosition = 1 // 默认Svip特权

    /**
     * Lazy, so it binds to the goodList instance; replacing goodList instead of clearing it would
     * leave the grid showing the old list.
     */
    private val mVipOpenPriceAdapter by lazy {VipPriceAdapter(goodList)}

    override fun start() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayEntry.resetH5CheckCount()
        initBackView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (goodListInfo != null) {
            goodListInfo = null
        }
        PayEntry.release()
    }

    override fun onResume() {
        super.onResume()
        PayEntry.onResume()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_vip_member_center_person_layout
    }

    override fun initData() {
        requestVipRecharge(false)
    }

    override fun initView() {
        initTabLayout()
    }

    /**
     * 请求网络VIP-充值信息
     */
    private fun requestVipRecharge(z: Boolean) {
        // z is true only from page changes, so the button text follows the new tier; the first
        // call passes false because initTabLayout already set the text.
        LogUtil.logTag(TAG, "requestVipRecharge--$mTagPosition")
        // VIP-4（个人主页）  SVIP-5（个人主页）
        val type = if (mTagPosition == 0) 4 else 5
        // Maps the tab to the server type: tab 0 requests 4, any other tab requests 5.
        RechargeRetryHelper.requestPay({ data ->
            goodListInfo = data as RechargeInfo
            goodList.clear()
            goodListInfo?.a?.let { goodList.addAll(it) }
            mVipOpenPriceAdapter.notifyDataSetChanged()
            LogUtil.logTag(TAG, "点击开通会员-$goodList")
            // Must run before openVipClick so that a buy tap uses the server's preselected item,
            // not a stale index.
            forGoodsListGetPosition(goodList)
            priceAdapterView()
            openVipClick()
            if (z) {
                initVipMemberCenterView()
            }
        }, type)
    }

    /**
     * 计算出来当前默认值
     */
    private fun forGoodsListGetPosition(goodList: MutableList<GoodsInfo>) {
        LogUtil.logTag(TAG, "遍历获取默认选中值-$goodList")
        // Scans the whole list, so if several items are flagged the last one wins; if none is
        // flagged mPosition keeps its earlier value, 2 at first.
        goodList.let {
            for (i in it.indices) {
                if (it[i].i == 1) {
                    mPosition = i
                }
            }
        }
    }

    /**
     * 点击开通会员
     */
    private fun openVipClick() {
        LogUtil.logTag(TAG, "点击开通会员-${goodList.size}")
        // Reassigned after every fetch; the listener reads payType and mPosition when tapped, not
        // when it is set.
        open_vip_txt.setOnClickListener {
            when (payType) {
                1 -> {
                    saveWxOrder()
                }
                2 -> {
                    saveAliPayOrder()
                }
            }
            // 点击开通埋点
            vipOpenButtonClickDot()
        }
    }

    /**
     * 购买价格列表
     */
    private fun priceAdapterView() {
        vip_price_rl.apply {
            isNestedScrollingEnabled = true
            layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            adapter = mVipOpenPriceAdapter
            setHasFixedSize(true)
            // priceAdapterView runs after every fetch and after each purchase, so this guard keeps
            // the 5dp spacing from being added again.
            if (vip_price_rl.itemDecorationCount == 0) addItemDecoration(SpaceItemDecoration(AppUtil.dip2px(context, 5f), 0))
        }
        // Keeps the i flag in step with the tap, so a later forGoodsListGetPosition finds the same
        // item: tapping 0 in a three-item list gives flags 1,0,0 and mPosition 0.
        mVipOpenPriceAdapter.setOnItemChildClickListener { adapter, view, position ->
            mPosition = position
            LogUtil.logTag(TAG, "选中价格position- $position-mPosition- $mPosition")
            goodList.let {
                for (i in it.indices) {
                    LogUtil.logTag(TAG, "更改设置-index-$i-position-$position-mPosition- $mPosition")
                    if (i == position) {
                        it[i].i = 1
                    } else {
                        it[i].i = 0
                    }
                }
            }
            mVipOpenPriceAdapter.notifyDataSetChanged()
            //点击价格列表埋点
            if (CacheData.mSex == 1) { // 男
                vipPriceItemClickDot(position)
            }
        }
    }

    /**
     * 初始化顶部标题栏
     */
    private fun initBackView() {
        CommonUtil.initStatusBar(this)
        // 修改状态栏高度
        val view = findViewById<LinearLayout>(R.id.vip_center_top_statues_bar)
        val params = view.layoutParams as LinearLayout.LayoutParams
        // Sets the placeholder bar's height to the real status bar height so the title bar sits
        // below it.
        params.height = CommonUtil.getStatusBarHeight(this)
        view.layoutParams = params
        AppUtil.initBackView(this, "VIP会员中心", 0, false, false, "#FFFFFF", "#2A2C2C") {backLastActivity()}
    }

    /**
     * 点击返回，弹出提示框
     */
    private fun backLastActivity() {
        // Both the title back button and the system back key come here, so leaving always goes
        // through the dialog's confirm callback.
        VipDialogManager().showBackVipDialog(this)
            {
                LogUtil.log(TAG + "退出页面")
                // Calls the superclass directly, because this class's own onBackPressed would only
                // reopen the dialog.
                super.onBackPressed()
                finish()
            }
    }

    /**
     * 初始化TabLayout
     */
    private fun initTabLayout() {
        //VP - Fragment
        mFragmentListAdd()
        initVipMemberCenterView()
        //绑定TabLayout和ViewPager2
        TabLayoutMediator(vip_tab_layout, vip_view_pager) { tab, position ->
            LogUtil.logTag(TAG, "tab--TabLayoutMediator--$position")
            // Tab titles follow pager position: 0 is VIP, every other position is SVIP.
            tab.text = if (position == 0) "VIP" else "SVIP"
        }.attach()
        //注册页面变化的回调
        vip_view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtil.logTag(TAG, "vp2--registerOnPageChangeCallback--$position")
                when (position) {
                    // The safe casts skip the call if the list order and the fragment types ever
                    // stop matching.
                    0 -> { // VIP
                        (mFragments[0] as? VipTagFragment)?.setCategoryId(position)
                    }
                    1 -> { // SVIP
                        (mFragments[1] as? SVipTagFragment)?.receiveActivityValue(position)
                    }
                }
                // Must be set before the request, since requestVipRecharge and initOtherView both
                // read mTagPosition.
                mTagPosition = position
                requestVipRecharge(true)
            }
        })
        // VIP开通协议 - 点击
        vipAgreementClick()
        // 优惠充值 -（微信）点击
        vipPriceRechargeWxClick()
        // 优惠充值 -（支付宝）点击
        vipPriceRechargeAliClick()
    }

    /**
     * Vip会员中心复制和数据
     */
    private fun initVipMemberCenterView() {
        LogUtil.logTag(TAG, "初始化 Vip---特权位置-$mTagPosition")
        initOtherView()
    }

    /**
     * VIP文案
     */
    private fun initOtherView() {
        // A mTagPosition other than 0 or 1 leaves the button text as it was.
        val mVipDialogManager = VipDialogManager()
        when (mTagPosition) {
            0 -> { // VIP
                open_vip_txt.text = mVipDialogManager.getOpenVipDes(true)
            }
            1 -> { // SVIP
                open_vip_txt.text = mVipDialogManager.getOpenVipDes(false)
            }
        }
    }

    /**
     * VP - Fragment List 数据添加
     */
    private fun mFragmentListAdd() {
        //VP - Fragment 数据添加
        mFragments.add(VipTagFragment.newInstance(0, "person"))
        mFragments.add(SVipTagFragment.newInstance(1, "person"))
        //VP - Fragment - adapter
        mAdapter = VipPagerAdapter(this, mFragments)
        vip_view_pager.adapter = mAdapter
        // Opens on index 1, the SVIP fragment, in line with mTagPosition's default.
        vip_view_pager.setCurrentItem(1)
    }

    /**
     * 监听返回
     */
    override fun onBackPressed() {
        // Sends the system back key to the same dialog flow as the title back button.
        backLastActivity()
    }

    /**
     * 优惠充值 -（微信）
     */
    private fun vipPriceRechargeWxClick() {
        vip_price_recharge_wx.setOnClickListener {
            // Only payType and the two backgrounds change here; nothing is requested until the buy
            // button is tapped.
            payType = 1
            vip_price_recharge_ali.setBackgroundResource(R.mipmap.comyuai_app_ali_uncheck_bg)
            vip_price_recharge_wx.setBackgroundResource(R.mipmap.comyuai_app_bg_wx_check)
        }
    }

    /**
     * 优惠充值 -（支付宝）
     */
    private fun vipPriceRechargeAliClick() {
        vip_price_recharge_ali.setOnClickListener {
            payType = 2
            vip_price_recharge_ali.setBackgroundResource(R.mipmap.comyuai_app_ali_check_bg)
            vip_price_recharge_wx.setBackgroundResource(R.mipmap.comyuai_app_bg_wx_uncheck)
        }
    }

    /**
     * VIP开通协议 - 点击
     */
    private fun vipAgreementClick() {
        // Colors only the agreement title span; a tap opens the web page with argument 8 and logs
        // an event.
        vip_price_agree_txt.text = Html.fromHtml("点击按钮即同意<font color='#E1BB7C'>《“会员”服务协议》</font>")
        vip_price_agree_txt.setOnClickListener {
            MFGT.gotoWebAgentActivity(this, 8)
            AppUtil.trackEvent(this, "click_VIPServiceAgreement_InVIPBox_InHP")
        }
    }

    /**
     * 保存微信支付订单
     */
    private fun saveWxOrder() {
        LogUtil.logTag(TAG, "保存微信订单-用户-" + CacheData.mUserId + "-选中-" + mPosition)
        // The order is built from the current mPosition and the last response; the channel
        // argument 11 goes to PayEntry, and the alipay path passes 15.
        val orderId = VipDialogManager().getOrderId(mPosition, goodListInfo)
        PayEntry.payDefault(this, orderId, 11) { _ ->
            CacheData.rechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     * 保存支付宝支付订单
     */
    private fun saveAliPayOrder() {
        val mVipDialogManager = VipDialogManager()
        LogUtil.logTag(TAG, "保存支付宝订单-用户-" + CacheData.mUserId + "-选中-" + mPosition)
        val orderId = mVipDialogManager.getOrderId(mPosition, goodListInfo)
        PayEntry.payDefault(this, orderId, 15) { _ ->
            CacheData.rechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     * Called after a successful payment: it refreshes the home config, and only on success shows
     * the dialog and rebuilds the grid and button from the goodList already held, without fetching
     * the goods again.
     */
    fun  requestUserInfo() {
        val mHomeInit: HomeInit = HomeInit.getInstance()
        mHomeInit.updateHomeConfig(object : RequestBack() {
            override fun onSuccess(o: Any, msg: String, bcode: Int, count: Int) {
                super.onSuccess(o, msg, bcode, count)
                val mVipDialogManager = VipDialogManager()
                mVipDialogManager.showOpenSuccessDialog(this@VipMemberCenterPersonActivity)
                forGoodsListGetPosition(goodList)
                priceAdapterView()
                openVipClick()
                initVipMemberCenterView()
            }
        })
    }

    /**
     * VIP按钮点击埋点
     */
    private fun vipOpenButtonClickDot() {
        // Sends one event per tier and mSex pair; an mSex other than 0 or 1 sends nothing.
        when (mTagPosition) {
            0 -> { // VIP
                when (CacheData.mSex) {
                    1 -> { // 男
                        AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_HP_Male")
                    }
                    0 -> { // 女
                        AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_HP_Female")
                    }
                }
            }
            1 -> { // SVIP
                when (CacheData.mSex) {
                    1 -> { // 男
                        AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_HP_Male")
                    }
                    0 -> { // 女
                        AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_HP_Female")
                    }
                }
            }
        }
    }

    /**
     * VIP价格列表点击埋点
     */
    private fun vipPriceItemClickDot(position: Int) {
        // Positions 0, 1 and 2 map to the 30-, 60- and 180-day events for the current tier; any
        // other position sends nothing.
        when (position) {
            0 -> {// 价格30天
                when (mTagPosition) {
                    0 -> { // VIP
                        AppUtil.trackEvent(this, "click_30daysOptions_InVIPPage_HP_Male")
                    }
                    1 -> { // SVIP
                        AppUtil.trackEvent(this, "click_30daysOptions_InSVIPBox_InHP")
                    }
                }
            }
            1 -> {// 价格60天
                when (mTagPosition) {
                    0 -> { // VIP
                        AppUtil.trackEvent(this, "click_60daysOptions_InVIPPage_HP_Male")
                    }
                    1 -> { // SVIP
                        AppUtil.trackEvent(this, "click_60daysOptions_InSVIPBox_InHP")
                    }
                }
            }
            2 -> {// 价格180天
                when (mTagPosition) {
                    0 -> { // VIP
                        AppUtil.trackEvent(this, "click_180daysOptions_InVIPPage_HP_Male")
                    }
                    1 -> { // SVIP
                        AppUtil.trackEvent(this, "click_180daysOptions_InSVIPBox_InHP")
                    }
                }
            }
        }
    }

    /**
     * VIP支付方式点击埋点
     */
    private fun vipAliClickOrWxClickDot(type: Int) {
        // Type 0 and type 1 each send one event; other values send nothing.
        when (type) {
            0 -> {// 微信点击
                AppUtil.trackEvent(this, "click_Wechat_InVIPBox_InHP")
            }
            1 -> {// 支付宝点击
                AppUtil.trackEvent(this, "click_AliPay_InVIPBox_InHP")
            }
        }
    }
}
