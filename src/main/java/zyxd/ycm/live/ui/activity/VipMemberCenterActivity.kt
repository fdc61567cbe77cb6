/*
 * Shows a two-tab membership page, with tab 0 for VIP and tab 1 for SVIP, plus the user's avatar
 * and status, a price grid and a payment button. The selected tab index in mTagPosition drives
 * everything: requestVipRecharge loads that tab's goods into goodList, then rebinds the price grid
 * and the open button, and on tab changes also the header. A price click marks one item in
 * goodList and stores its index in mPosition, which the payment methods turn into an order id. A
 * successful payment reloads the home configuration and redraws the page from CacheData.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.bean.RechargeInfo
import com.jaltavel.baselibrary.utils.http.RequestBack
import app.adapter2.VipPagerAdapter
import app.adapter2.VipPriceAdapter
import app.bootstrap.PayEntry
import app.bootstrap.RechargeRetryHelper
import app.bootstrap.VipDialogManager
import app.util.CommonUtil
import app.util.DateFormatter
import app.util.ImageLoader
import app.util.LogUtil
import listener.DataLoadListener
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.fragment.SVipTagFragment
import zyxd.ycm.live.ui.fragment.VipTagFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.MFGT

/**
 * Back presses from the system key and from the title bar both pass through a confirmation dialog
 * before the activity closes.
 */
class VipMemberCenterActivity : BaseActivity() {
    private val TAG = "会员中心："
    /**
     * Read when the open button is clicked, so switching the pay button after binding still takes
     * effect; values other than 1 and 2 start no payment.
     */
    private var payType = 1 //1 微信  2 支付宝
    /**
     * Index into goodList of the chosen price. It starts at 2 and keeps its last value when a
     * loaded list marks no item as selected.
     */
    private var mPosition = 2
    /**
     * The last recharge response; it is passed whole to getOrderId together with mPosition and
     * dropped in onDestroy.
     */
    private var goodListInfo: RechargeInfo? = null
    /**
     * Backs the price adapter; it is cleared and refilled in place so it stays the same list
     * object the lazy adapter was built with.
     */
    private var goodList: MutableList<GoodsInfo> = ArrayList()

    /**
     * Pages by index: 0 is the VipTagFragment and 1 the SVipTagFragment. The header code looks
     * them up by these indices with safe casts.
     */
    private var mFragments: MutableList<Fragment> = ArrayList()
    /**
     * The current tab starts at 1 to match setCurrentItem(1), so the first goods request and
     * header draw take the SVIP branch.
     */
    private var mTagPosition = 1
    private var mAdapter: VipPagerAdapter? = null

    override fun start() {
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_vip_member_center_layout
    }

    /**
     * Loads goods for the starting tab without redrawing the header; the header is drawn by
     * initTabLayout and by later tab changes.
     */
    override fun initData() {
        requestVipRecharge(false)
    }

    /**
     * 返回到上一个页面
     */
    private fun backLastActivity() {
        // super.onBackPressed inside the lambda calls the inherited handler, not the override
        // below, so confirming does not reopen the dialog. Nothing closes unless the dialog
        // invokes this callback.
        VipDialogManager().showBackVipDialog(this) { _ ->
            LogUtil.info(TAG + "退出页面")
            super.onBackPressed()
            finish()
        }
    }

    /**
     * 遍历获取价格默认选中值
     */
    private fun forGoodsListGetPosition(list: List<GoodsInfo>) {
        LogUtil.debug(TAG, "遍历获取默认选中值-$list")
        // The loop runs over the whole list, so the last marked item wins: states [1,0,1] give 2
        // and [0,1,0] give 1. An empty list or no mark leaves mPosition unchanged.
        for (i in list.indices) {
            if (list[i].selectState == 1) {
                mPosition = i
            }
        }
    }

    private fun initBackView() {
        //沉浸式状态栏
        CommonUtil.fitStatusBar(this)
        //修改状态栏高度
        val statusHeight = CommonUtil.getStatusBarHeight(this)
        // The spacer at the top is given exactly the status bar height, so page content starts
        // below the bar.
        val mAppbarLayoutParams = findViewById<LinearLayout>(com.dravario.ku.R.id.vip_center_top_statues_bar).layoutParams as LinearLayout.LayoutParams
        mAppbarLayoutParams.height = statusHeight
        findViewById<LinearLayout>(com.dravario.ku.R.id.vip_center_top_statues_bar).layoutParams = mAppbarLayoutParams

        val title = "VIP会员中心"
        // The trailing lambda is the title-bar back action, sent through the same confirmation as
        // the system back key.
        AppUtil.initBackView(this, title, 0, false, false, "#FFFFFF", "#2A2C2C") {
            backLastActivity()
        }
    }

    private fun initOtherView() {
        val mDialogManager = VipDialogManager()
        // The button text depends on the tab: true for VIP, false for SVIP. Any other value leaves
        // the text as it was.
        when (mTagPosition) {
            0 -> findViewById<TextView>(R.id.open_vip_txt).text = mDialogManager.getOpenVipDes(true)
            1 -> findViewById<TextView>(R.id.open_vip_txt).text = mDialogManager.getOpenVipDes(false)
        }
    }

    /*
     * 初始化布局
     * */
    override fun initView() {
        initTabLayout()
    }


    /**
     * Order matters here. The fragments and adapter must exist before the mediator attaches, and
     * the header drawn next reads those fragments for the privilege count.
     */
    private fun initTabLayout() {
        mFragmentListAdd()
        initVipMemberCenterView()
        //关联TabLayout和Viewpager 2
        TabLayoutMediator(
            findViewById(R.id.vip_tab_layout),
            findViewById(R.id.vip_view_pager),
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                LogUtil.debug(TAG, "tab--TabLayoutMediator--$position")
                // Labels follow page order in mFragments: page 0 is VIP and any other page is
                // SVIP.
                tab.text = if (position == 0) "VIP" else "SVIP"
            }).attach()

        // Viewpage2 的 监听事件
        findViewById<ViewPager2>(R.id.vip_view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            //监听切换到哪一页
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtil.debug(TAG, "vp2--registerOnPageChangeCallback--$position")
                when (position) {
                    // Each fragment receives the index it was selected at. The safe casts skip the
                    // call if the page at that index has another type.
                    0 -> {
                        (mFragments.getOrNull(0) as? VipTagFragment)?.setCategoryId(position)
                    }

                    1 -> {
                        (mFragments.getOrNull(1) as? SVipTagFragment)?.receiveActivityValue(position)
                    }
                }
                // 设置当前页面为mTagPosition:选中状态
                mTagPosition = position
                // mTagPosition is updated first because requestVipRecharge picks the goods type
                // from it and its callback redraws the header for that tab; passing true asks for
                // that redraw.
                requestVipRecharge(true)
            }
        })
        // 点击支付协议
        vipAgreementClick()
        //vip 微信
        vipPriceRechargeWxClick()
        //vip 支付宝
        vipPriceRechargeAliClick()
    }

    /**
     * 初始化头像、昵称及会员状态
     */
    private fun initVipHeadView() {
        // Avatar and nickname come from CacheData and are the same on both tabs; only the badge,
        // background and status line below depend on mTagPosition.
        ImageLoader.loadCircleAvatar(
            findViewById<ImageView>(R.id.vip_center_user_img),
            CacheData.mAvatar
        )
        findViewById<TextView>(R.id.vip_center_nickname_txt).text = CacheData.mNick
        val mDialogManager = VipDialogManager()

        //不等0和1肯定是不能执行的
        // region 设置头像 水印
        when (mTagPosition) {
            // On the VIP tab, a member sees the VIP background and small icon with the expiry
            // date; a non-member sees no background, the normal icon and a privilege count.
            0 -> {
                if (CacheData.isVip) {  //  如果是VIP 替换背景
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.vip_center_icon_img).setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_vip_small_icon)
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.GONE
                    val time = CacheData.vipExpirationTime
                    val format = DateFormatter.format(time)
                    LogUtil.debug(TAG, "时间-$time-格式化时间-$format")
                    findViewById<TextView>(R.id.vip_center_time_txt)?.text = "有效期至  $format"
                } else { //  如果是普通用户
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img).setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_vip_small_normal_icon)
                    // If page 0 is not a VipTagFragment, the text falls back to getNoVipDes(true).
                    // Otherwise it shows the fragment's current count, which the load listener in
                    // mFragmentListAdd later rewrites.
                    val fragment = mFragments.getOrNull(0) as? VipTagFragment
                    if (fragment != null) {
                        findViewById<TextView>(R.id.vip_center_time_txt)?.text =
                            "尚未开通VIP·会员可尊享" + fragment.vipTagCount + "大特权"
                    } else {
                        findViewById<TextView>(R.id.vip_center_time_txt)?.text =
                            mDialogManager.getNoVipDes(true)
                    }
                }
            }
            1 -> {
                // The SVIP tab switches to the SVIP background and icon and formats
                // svipExpirationTime rather than the VIP expiry.
                if (CacheData.isSVip) {  //  如果是SVIP 替换背景
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.VISIBLE
                    //格式化时间
                    val time = CacheData.svipExpirationTime
                    val format = DateFormatter.format(time)
                    LogUtil.debug(TAG, "时间-" + CacheData.vipExpirationTime + "-格式化时间-$format")
                    findViewById<TextView>(R.id.vip_center_time_txt).text = "有效期至  $format"
                } else { //  如果是普通用户
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.GONE
                    // A non-SVIP user still sees the VIP image view, loaded with the SVIP normal
                    // icon, while the SVIP icon view stays hidden.
                    findViewById<ImageView>(R.id.vip_center_icon_img).setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_svip_small_normal_icon)
                    val fragmentS = mFragments.getOrNull(1) as? SVipTagFragment
                    if (fragmentS != null) {
                        findViewById<TextView>(R.id.vip_center_time_txt)?.text =
                            "尚未开通SVIP·会员可尊享" + fragmentS.getVipTagCount() + "大特权"
                    } else {
                        findViewById<TextView>(R.id.vip_center_time_txt)?.text =
                            mDialogManager.getNoVipDes(false)
                    }
                }
            }
        }
        // endregion
    }

    /**
     * Redraws everything that depends on mTagPosition: first the header, then the open button
     * text.
     */
    private fun initVipMemberCenterView() {
        LogUtil.debug(TAG, "初始化 Vip-特权位置-$mTagPosition")
        // 头部相关信息
        initVipHeadView()
        // 其他UI
        initOtherView()
    }

    //Fragment集合 添加
    private fun mFragmentListAdd() {
        // 开通特权中心
        val fragments = VipTagFragment.newInstance(0, "mine")
        val fragmentsS = SVipTagFragment.newInstance(1, "mine")
        //判断数据加载后的个数
        fragments.setDataLoadListener(object :
            DataLoadListener {
            // Called when the VIP fragment's data finish loading. It writes the same status text
            // view as initVipHeadView, choosing the expiry or the loaded tagCount by
            // CacheData.isVip, and does not check which tab is shown.
            override fun loadDataFinish(tagCount: Int) {
                if (CacheData.isVip) {
                    val format = DateFormatter.format(CacheData.vipExpirationTime)
                    findViewById<TextView>(R.id.vip_center_time_txt)?.text = "有效期至  $format"
                } else {
                    findViewById<TextView>(R.id.vip_center_time_txt)?.text = "尚未开通VIP·会员可尊享" + tagCount + "大特权"
                }

            }
        })
        fragmentsS.setVipDataLoadListener(object : DataLoadListener {
            // Same as above for SVIP, using isSVip and svipExpirationTime.
            override fun loadDataFinish(tagCount: Int) {
                if (CacheData.isSVip) {
                    val format = DateFormatter.format(CacheData.svipExpirationTime)
                    findViewById<TextView>(R.id.vip_center_time_txt).text = "有效期至  $format"
                } else {
                    findViewById<TextView>(R.id.vip_center_time_txt)?.text =
                        "尚未开通SVIP·会员可尊享" + tagCount + "大特权"
                }
            }
        })

        // Insertion order defines the page indices used by the mediator, the page callback and the
        // header.
        mFragments?.add(fragments)
        mFragments?.add(fragmentsS)

        mAdapter = VipPagerAdapter(this, mFragments)
        findViewById<ViewPager2>(R.id.vip_view_pager).setAdapter(mAdapter)
        // Opens on the SVIP page, matching the initial mTagPosition of 1.
        findViewById<ViewPager2>(R.id.vip_view_pager).setCurrentItem(1)
    }

    /**
     * vip充值相关  点击开通会员
     */
    private fun openVipClick() {
        LogUtil.debug(TAG, "点击开通会员-" + goodList.size)
        // Runs after every goods load and every payment refresh; each setOnClickListener call
        // replaces the previous one, so a click starts one payment. The route is taken from
        // payType at click time, and the click is then tracked.
        findViewById<TextView>(R.id.open_vip_txt).setOnClickListener { v: View? ->
            when (payType) {
                1 -> saveWxOrder()
                2 -> saveAliPayOrder()
            }
            // 点击开通会员
            vipOpenButtonClickDot()
        }
    }

    /*
         * VIP开通价格 适配器
         * */
    private val mVipOpenPriceAdapter by lazy { VipPriceAdapter(goodList) }

    /*
     * VIP开通价格 适配器 获取
     * */
    @JvmName("vipOpenPriceAdapter")
    private fun getMVipOpenPriceAdapter(): VipPriceAdapter {
        // The adapter is built on first use over goodList, and every caller goes through this
        // accessor.
        return mVipOpenPriceAdapter
    }

    /*
      * 列表 填充 价格展示
      * */
    private fun priceAdapterView() {
        // Runs after each goods load and after payment, so the grid settings are reapplied every
        // time.
        findViewById<RecyclerView>(R.id.vip_price_rl).apply {
            this.setNestedScrollingEnabled(true) //当为false时表明子View自己能够处理内部滚动事件，ViewGroup就不应该对内部的子View进行拦截
            // Vertical grid with three equal columns, not reversed.
            this.setLayoutManager(
                GridLayoutManager(
                    context,
                    3,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            ) //设置RecycleView 布局方式为网格布局
            this.setAdapter(getMVipOpenPriceAdapter()) //设置适配器
            this.setHasFixedSize(true) // 每个Item的视图固定，不会动态改变大小,使有利于提高性能.
            // Guarded because this method runs repeatedly; without the check, each call would add
            // another 5dp spacing decoration and the gaps would keep growing.
            if (this@VipMemberCenterActivity.findViewById<RecyclerView>(R.id.vip_price_rl)
                    .getItemDecorationCount() == 0
            ) {
                this.addItemDecoration(
                    SpaceItemDecoration(
                        AppUtil.dip2px(
                            this.context,
                            5.0f
                        ), 0
                    )
                )
            }
        }
        // A click makes the clicked item the only one with selectState 1. For example, clicking 0
        // among three items gives [1,0,0], so a later forGoodsListGetPosition returns the same
        // index.
        getMVipOpenPriceAdapter().setOnItemChildClickListener { _, _, position ->
            mPosition = position
            LogUtil.debug(
                TAG,
                "选中价格position- $position-mPosition- $mPosition"
            )
            for (index in goodList.indices) {
                LogUtil.debug(
                    TAG,
                    "更改设置-index-$index-position-$position-mPosition- $mPosition"
                )
                if (index == position) {
                    val goodsInfo = goodList[index]
                    goodsInfo.selectState = 1
                } else {
                    val goodsInfo = goodList[index]
                    goodsInfo.selectState = 0
                }
            }
            getMVipOpenPriceAdapter().notifyDataSetChanged()
            // Price-option clicks are tracked only when CacheData.mSex is 1.
            if (CacheData.mSex == 1) vipPriceItemClickDot(position)
        }
    }

    private fun requestVipRecharge(isUpdateUI: Boolean) {
        LogUtil.debug(TAG, "requestVipRecharge--$mTagPosition")
        // Tab 0 requests goods type 4 and any other tab type 5, so the initial mTagPosition of 1
        // asks for SVIP goods.
        val i = if (mTagPosition == 0) {
            4 //V
        } else {
            5// SVIP
        }
        RechargeRetryHelper.requestPay({ obj ->
            goodListInfo = obj as RechargeInfo
            // A response without goodsList leaves the grid empty instead of keeping the previous
            // tab's prices.
            goodList.clear()
            val goodsInfos: List<GoodsInfo>? =
                goodListInfo?.goodsList
            if (goodsInfos != null) {
                goodList.addAll(goodsInfos)
            }
            getMVipOpenPriceAdapter().notifyDataSetChanged()
            LogUtil.debug(TAG, "点击开通会员-$goodList")
            // The default selection comes from the item marked in the response. The grid and
            // button listener are then rebound, and the header too when isUpdateUI is true.
            forGoodsListGetPosition(goodList)
            priceAdapterView()
            openVipClick()
            if (isUpdateUI) initVipMemberCenterView() //刷新相关UI
        }, i)
    }

    /**
     * 保存微信订单
     */
    private fun saveWxOrder() {
        LogUtil.debug(
            TAG,
            "保存微信订单-用户-" + CacheData.mUserId + "-选中-" + mPosition
        )
        // The order id comes from getOrderId with the selected index and the last response; 11 is
        // passed here, while saveAliPayOrder passes 15. On success the recharge flag is set before
        // requestUserInfo runs.
        PayEntry.payDefault(
            this, VipDialogManager().getOrderId(
                mPosition, goodListInfo
            ), 11
        ) { _ ->
            CacheData.rechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     * 保存支付宝订单
     */
    private fun saveAliPayOrder() {
        // Builds the order id the same way as saveWxOrder, then pays with 15 and follows the same
        // success path.
        val orderId =
            VipDialogManager().getOrderId(
                mPosition, goodListInfo
            )
        LogUtil.debug(
            TAG,
            "保存支付宝订单-用户-" + CacheData.mUserId + "-选中-" + mPosition
        )
        PayEntry.payDefault(this, orderId, 15) { _ ->
            CacheData.rechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     * Reloads the home configuration. Only on success does it show the success dialog and rebuild
     * the selection, grid, button and header, so a failed reload leaves the old status on screen.
     */
    fun requestUserInfo() {
        HomeInit.getInstance()
            .updateHomeConfig(object : RequestBack() {
                override fun onSuccess(o: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(o, msg, code, flag)
                    VipDialogManager().showOpenSuccessDialog(this@VipMemberCenterActivity)
                    forGoodsListGetPosition(goodList)
                    priceAdapterView()
                    openVipClick()
                    initVipMemberCenterView()
                }
            })
    }

    private fun vipAgreementClick() {
        // Html.fromHtml renders the font tag, so only the agreement title appears in the highlight
        // color.
        findViewById<TextView>(R.id.vip_price_agree_txt).text = Html.fromHtml(
            "点击按钮即同意<font color='#E1BB7C'>《“会员”服务协议》</font>"
        )
        // Opens the web page with 8 and tracks the agreement click.
        findViewById<TextView>(R.id.vip_price_agree_txt).setOnClickListener { v: View? ->
            MFGT.gotoWebAgentActivity(this@VipMemberCenterActivity, 8)
            AppUtil.trackEvent(this, "click_VIPServiceAgreement_InVIPBox_InVIPPage")
        }
    }

    private fun vipOpenButtonClickDot() {
        // Event names depend on the tab and on CacheData.mSex; any sex value other than 0 or 1
        // sends nothing.
        when (mTagPosition) {
            0 -> {
                when (CacheData.mSex) {
                    0 -> AppUtil.trackEvent(
                        this,
                        "click_BecameVIPBT_InVIPPage_MyPage_Female"
                    )
                    1 -> AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_MyPage_Male")
                }
            }
            1 -> {
                when (CacheData.mSex) {
                    0 -> AppUtil.trackEvent(
                        this,
                        "click_BecameSVIPBT_InSVIPPage_MyPage_Male"
                    )
                    1 -> AppUtil.trackEvent(
                        this,
                        "click_BecameSVIPBT_InSVIPPage_MyPage_Female"
                    )
                }
            }
        }
    }


    private fun vipPriceItemClickDot(position: Int) {
        // Positions 0, 1 and 2 map to the 30, 60 and 180 day event names for the current tab;
        // other positions send no event.
        when (position) {
            0 -> {
                when (mTagPosition) {
                    0 -> AppUtil.trackEvent(this, "click_30daysOptions_InVIPPage_MyPage_Male")
                    1 -> AppUtil.trackEvent(this, "click_30daysOptions_InSVIPPage_MyPage_Male")
                }
            }
            1 -> {
                when (mTagPosition) {
                    0 -> AppUtil.trackEvent(this, "click_60daysOptions_InVIPPage_MyPage_Male")
                    1 -> AppUtil.trackEvent(this, "click_60daysOptions_InSVIPPage_MyPage_Male")
                }
            }
            2 -> {
                when (mTagPosition) {
                    0 -> AppUtil.trackEvent(this, "click_180daysOptions_InVIPPage_MyPage_Male")
                    1 -> AppUtil.trackEvent(this, "click_180daysOptions_InSVIPPage_MyPage_Male")
                }
            }
        }
    }

    private fun vipPriceRechargeWxClick() {
        // Sets payType 1 and swaps both backgrounds so only this button shows as checked; the
        // choice applies on the next open click.
        findViewById<ImageView>(R.id.vip_price_recharge_wx).setOnClickListener { v: View? ->
            payType = 1
            findViewById<ImageView>(R.id.vip_price_recharge_ali).setBackgroundResource(com.dravario.ku.R.mipmap.comyuai_app_ali_uncheck_bg)
            findViewById<ImageView>(R.id.vip_price_recharge_wx).setBackgroundResource(com.dravario.ku.R.mipmap.comyuai_app_bg_wx_check)
        }
    }

    private fun vipPriceRechargeAliClick() {
        // Sets payType 2 and swaps both backgrounds the other way, leaving only this button
        // checked.
        findViewById<ImageView>(R.id.vip_price_recharge_ali).setOnClickListener { v: View? ->
            payType = 2
            findViewById<ImageView>(R.id.vip_price_recharge_ali).setBackgroundResource(com.dravario.ku.R.mipmap.comyuai_app_ali_check_bg)
            findViewById<ImageView>(R.id.vip_price_recharge_wx).setBackgroundResource(com.dravario.ku.R.mipmap.comyuai_app_bg_wx_uncheck)
        }
    }

    /**
     * Maps 0 and 1 to two tracking events; other values send nothing.
     */
    private fun vipAliClickOrWxClickDot(payType: Int) {
        when (payType) {
            0 -> AppUtil.trackEvent(this, "click_Wechat_InVIPBox_InVIPPage")
            1 -> AppUtil.trackEvent(this, "click_AliPay_InVIPBox_InVIPPage")
        }
    }

    /**
     * Drops the cached response, then calls PayEntry.release as the counterpart to the PayEntry
     * calls in onCreate and onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (goodListInfo != null) {
            goodListInfo = null
        }
        PayEntry.release()
    }

    override fun onResume() {
        super.onResume()
        // Forwards every resume of this page to PayEntry.
        PayEntry.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayEntry.resetH5CheckCount() //重置h5
        // Runs after super.onCreate because initBackView looks up views by id, so the layout must
        // already be set.
        initBackView()
    }

    override fun onBackPressed() {
        // Sends the system back key through the confirmation dialog instead of closing at once.
        backLastActivity()
    }
}
