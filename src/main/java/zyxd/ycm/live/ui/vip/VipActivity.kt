/*
 * Drives a membership purchase screen with two plans, VIP and SVIP, shown as two VipFragment pages
 * in mViewPager and kept in step with a top banner. loadData fetches a VipBean, and applyVipData
 * hands it to the banner and both fragments. updatePriceAndTheme then reads the current page's
 * selected price and equity list to refresh the price text, the privilege banner and the page
 * colors. currentPosition and selectedPrice follow page changes and fragment callbacks, while the
 * pay option clicks set payType. onPayClick pays for selectedPrice, and the result shows a dialog
 * and reloads the data.
 */
package zyxd.ycm.live.ui.vip

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.PayEntry
import app.chat.ui.ChatFragmentPagerAdapter
import app.dialog2.PaySuccessDialog
import app.option.fitStatusBarHeight
import app.option.gone
import app.option.isEmptyOrNull
import app.option.isNotEmptyOrNull
import app.option.postOnMainThread
import app.option.setTextValue
import app.option.visible
import app.option.visibleOrGone
import app.util.AppConfig
import app.util.BannerPageListener
import com.google.android.material.appbar.AppBarLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.VipBanner
import com.jaltavel.baselibrary.bean.VipBean
import com.jaltavel.baselibrary.bean.VipEquityInfo
import com.jaltavel.baselibrary.bean.VipPriceInfo
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import kotlinx.android.synthetic.main.comyuai_activity_vip.*
import vip.VipBannerAdapter
import vip.VipPrivilegeBannerAdapter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

/**
 * VIP开通页面
 */
class VipActivity : BaseSimpleActivity(), VipFragment.OnVipPackagerClickListener {

    override fun attachLayoutRes(): Int = R.layout.comyuai_activity_vip

    override fun barForegroundColorIsBlack(): Boolean = false

    /**
     * Last app bar offset handled, so onScrollOffsetChanged can skip repeated offsets and
     * recompute alphas only on a real change.
     */
    private var scrollOffset: Int = 0

    /**
     * Index of the page shown in mViewPager: 0 is VIP and 1 is SVIP. It picks the fragment, texts,
     * images and colors, and stays 0 until a page change is reported.
     */
    private var currentPosition: Int = 0

    /**
     * Latest data from getVipInfo, null until the first successful load; its expire times choose
     * "成为" or "续费" in the pay text and the banner's starting page.
     */
    private var vipBean: VipBean? = null

    /**
     * Price read from the current fragment by updatePriceAndTheme; while it is null, onPayClick
     * shows a toast instead of paying.
     */
    private var selectedPrice: VipPriceInfo? = null

    /**
     * Created lazily on the first updatePrivileges call and reused, so the privilege banner gets
     * its indicator and adapter only once.
     */
    private var privilegeAdapter: VipPrivilegeBannerAdapter? = null

    /**
     * Index 0 holds the VIP fragment and index 1 the SVIP fragment, matching currentPosition, the
     * tab titles and the top banner order.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * 支付方式 1:微信,2:支付宝
     */
    private var payType: Int = 1

    override fun initViews() {
        stateBar.fitStatusBarHeight()
        stateBar2.fitStatusBarHeight()
        // When the config disables this option its layout is gone from the start, and applyVipData
        // also switches payType to 2.
        payWeChatLayout.visibleOrGone(!AppConfig.weChatPayDisabled)
        // The tab bar and second status bar start invisible and fade in as the app bar collapses.
        tabLayout.alpha = 0f
        stateBar2.alpha = 0f

        vipBackIv?.setOnClickListener { finish() }
        // Loading shows until getVipInfo answers; the placeholder listener repeats the load after
        // an error.
        mPlaceholderView.showLoading(true)
        mPlaceholderView.setOnPlaceholderListener {
            loadData()
        }
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onScrollOffsetChanged(appBarLayout, verticalOffset)
        })

        payWeChatLayout?.setOnClickListener {
            payType = 1
            updatePayTypeSelection()
        }
        payAliLayout?.setOnClickListener {
            payType = 2
            updatePayTypeSelection()
        }

        vipPayProtocolTv.setOnClickListener { onProtocolClick(it) }

        vipPayButtonLL.setOnClickListener { onPayClick(it) }
        privilegeDetailLayout.setOnClickListener { onPrivilegeDetailClose(it) }


        // Cleared first so the list holds exactly the two fragments even if initViews runs again.
        fragments.clear()
        fragments.add(VipFragment.newInstance(false, this@VipActivity))
        fragments.add(VipFragment.newInstance(true, this@VipActivity))
        // A page change stores the index, moves the top banner to the same index, and restyles
        // price and pay options, whose colors depend on currentPosition.
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                vipBanner?.setCurrentItem(position)
                updatePriceAndTheme()
                updatePayTypeSelection()
            }
        })
        mViewPager.adapter = ChatFragmentPagerAdapter(supportFragmentManager, fragments)
        vipTitleTabLayout?.setupWithViewPager(mViewPager, listOf("VIP", "SVIP"))
        loadData()
    }

    /**
     * getOrNull with a safe cast gives null instead of throwing when currentPosition is outside
     * the list.
     */
    private fun getCurrentFragment(): VipFragment? {
        return fragments.getOrNull(currentPosition) as? VipFragment
    }

    /**
     * Posted to the main thread because it can be reached from the payment callback; the equity
     * count falls back to 0 when no fragment or list exists.
     */
    private fun showPayDialog() {
        postOnMainThread {
            val paySuccessDialog = PaySuccessDialog(this@VipActivity)
            val fragment = getCurrentFragment()
            val size = fragment?.getEquityList()?.size ?: 0
            paySuccessDialog.setPayInfo(selectedPrice, size, currentPosition)
            paySuccessDialog.show()
        }
    }

    /**
     * On failure the placeholder shows the error text and stays for a retry; on success it hides
     * first, and a result that is not a VipBean is ignored.
     */
    private fun loadData() {
        addDisposable(ApiRequests.getVipInfo(object : CallbackAdapter() {
            override fun onFail(desc: String, code: Int, status: Int) {
                super.onFail(desc, code, status)
                mPlaceholderView?.showError(desc)
            }

            override fun onSuccess(obj: Any, desc: String, code: Int, status: Int) {
                super.onSuccess(obj, desc, code, status)
                mPlaceholderView?.hideStates()
                val vipBean = obj as? VipBean ?: return
                applyVipData(vipBean)
            }
        }))
    }

    /**
     * Stores the bean before setupBanner, which reads this.vipBean to choose the starting page.
     * updatePriceAndTheme runs after each fragment is bound and always reads the fragment at
     * currentPosition.
     */
    private fun applyVipData(vipBean: VipBean) {
        this.vipBean = vipBean
        setupBanner(vipBean)
        if (AppConfig.weChatPayDisabled) {
            payType = 2
            updatePayTypeSelection()
        }
        for (it in fragments) {
            if (it is VipFragment) {
                it.bindVipData(vipBean)
                updatePriceAndTheme()
            }
        }
    }

    /**
     * Selecting a banner page moves mViewPager to the same index, whose listener moves the banner
     * back in turn, so both stay on one plan.
     */
    private fun setupBanner(vipBean: VipBean) {
        val list = ArrayList<VipBanner>().apply {
            add(VipBanner(1, vipBean.vipIcon, vipBean.vipExpireTime))
            add(VipBanner(2, vipBean.sVipIcon, vipBean.sVipExpireTime))
        }
        val adapter = VipBannerAdapter(list)
        val banner = findViewById<Banner<VipBanner, VipBannerAdapter>>(R.id.vipBanner)
        banner.addOnPageChangeListener(object : BannerPageListener() {
            override fun onPageSelected(position: Int) {
                mViewPager?.currentItem = position
            }
        })
        banner.setIndicator(RectangleIndicator(this))
        banner.setBannerGalleryEffect(10, 10)
        banner.setAdapter(adapter, false)

        // An index from the intent wins. Otherwise the page is SVIP (1) when both expire times are
        // set, VIP (0) when only the VIP one is, and SVIP in every other case. Example:
        // vipExpireTime set and sVipExpireTime empty gives 0.
        val vipIndex: Int = intent.getIntExtra("key_vip_index", -1)
        if (vipIndex >= 0) {
            banner.setCurrentItem(vipIndex)
        } else if (this.vipBean?.vipExpireTime.isNotEmptyOrNull() && this.vipBean?.sVipExpireTime.isNotEmptyOrNull()) {
            banner.setCurrentItem(1)
        } else if (this.vipBean?.vipExpireTime.isNotEmptyOrNull()) {
            banner.setCurrentItem(0)
        } else {
            banner.setCurrentItem(1)
        }
    }

    /**
     * Both branches pass the list to setDatas; the first call also creates the adapter and
     * attaches it and the indicator. A null list is passed on as is.
     */
    private fun updatePrivileges(privilegeList: List<VipEquityInfo>?) {
        if (privilegeAdapter == null) {
            privilegeAdapter = VipPrivilegeBannerAdapter(ArrayList())
            val banner = findViewById<Banner<VipEquityInfo, VipPrivilegeBannerAdapter>>(R.id.privilegeBanner)
            banner?.setIndicator(RectangleIndicator(this))
            banner?.setAdapter(privilegeAdapter)
            privilegeAdapter?.setDatas(privilegeList)
        } else {
            privilegeAdapter?.setDatas(privilegeList)
        }

    }

    /**
     * Example: on page 1 with an empty sVipExpireTime and a price of 30, the pay text becomes
     * "￥30成为SVIP会员". When no price is selected, the discount texts keep their previous values.
     */
    private fun updatePriceAndTheme() {
        val currentFragment: VipFragment? = getCurrentFragment()
        this.selectedPrice = currentFragment?.getSelectedPrice()
        updatePrivileges(currentFragment?.getEquityList())
        this.selectedPrice?.let { price ->
            vipDiscountsPriceTv.setTextValue(price.payPriceInfo)
            vipDiscountsPriceTv.visibleOrGone(price.payPriceInfo.isNotEmptyOrNull())
            vipDiscountsTv.setTextValue(price.preferential)
            vipDiscountsTv.visibleOrGone(price.preferential.isNotEmptyOrNull())
        }
        // Only positions 0 and 1 are styled, and any other value changes nothing here.
        when (currentPosition) {
            0 -> {
                selectedPrice?.let { price ->
                    val desc = if (vipBean?.vipExpireTime.isEmptyOrNull()) "成为" else "续费"
                    vipPayPriceTv.setTextValue("￥${price.price}${desc}VIP会员")
                }
                payWeChatSelectIv?.setImageResource(R.mipmap.comyuai_app_ic_pay_select_icon)
                payAliSelectIv?.setImageResource(R.mipmap.comyuai_app_ic_pay_select_icon)
                vipTopBackgroundIv?.setImageResource(R.mipmap.comyuai_app_bg_vip_top)
                vipPayButtonLL?.delegate?.setBackgroundGradient(
                    getColor(R.color.color_FFC08C),
                    getColor(R.color.color_FFA24A)
                )
            }

            1 -> {
                selectedPrice?.let { price ->
                    val desc = if (vipBean?.sVipExpireTime.isEmptyOrNull()) "成为" else "续费"
                    vipPayPriceTv.setTextValue("￥${price.price}${desc}SVIP会员")
                }
                payWeChatSelectIv?.setImageResource(R.mipmap.comyuai_app_ic_pay_select_svip_icon)
                payAliSelectIv?.setImageResource(R.mipmap.comyuai_app_ic_pay_select_svip_icon)
                vipTopBackgroundIv?.setImageResource(R.mipmap.comyuai_app_bg_svip_top)
                vipPayButtonLL?.delegate?.setBackgroundGradient(
                    getColor(R.color.color_D1894D),
                    getColor(R.color.color_A46325)
                )
            }
        }
    }

    private fun onScrollOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (scrollOffset == verticalOffset) return
        val scrollRange: Float = appBarLayout?.totalScrollRange?.toFloat() ?: 0f
        // Fraction of the app bar scrolled away: verticalOffset runs from 0 (expanded) to
        // -totalScrollRange (collapsed), so scrolledFraction runs from 0 to 1. For example, a range of 300 and an
        // offset of -150 give 0.5. The tab bar and second status bar fade in as the title fades
        // out.
        val scrolledFraction: Float = kotlin.math.abs(verticalOffset / scrollRange)
        tabLayout?.alpha = scrolledFraction
        stateBar2?.alpha = scrolledFraction
        titleTv?.alpha = 1 - scrolledFraction
        scrollOffset = verticalOffset
    }

    private fun onProtocolClick(view: View?) {
        MFGT.gotoWebAgentActivity(this, 8)
        AppUtil.trackEvent(this, "click_VIPServiceAgreement_InVIPBox_InVIPPage")
    }

    private fun onPayClick(view: View?) {
        val price = selectedPrice
        if (price != null) {
            // payType 1 maps to channel 11, and any other value maps to 15.
            val payChannel = if (payType == 1) 11 else 15
            PayEntry.payDefault(
                this,
                price.id,
                payChannel
            ) {
                onPayResult(it)
            }
        } else {
            showToast("请选择VIP套餐")
        }
    }

    /**
     * The passed value is not read: the dialog is shown and the data reloaded, which refreshes the
     * expire times and the pay text.
     */
    private fun onPayResult(payType: Int) {
        showPayDialog()
        loadData()
    }

    private fun onPrivilegeDetailClose(view: View?) {
        privilegeDetailLayout.gone()
    }

    /**
     * A payType other than 1 or 2 leaves both options unchanged.
     */
    private fun updatePayTypeSelection() {
        when (payType) {
            1 -> {
                stylePayOption(payWeChatLayout, payWeChatSelectIv, true)
                stylePayOption(payAliLayout, payAliSelectIv, false)
            }
            2 -> {
                stylePayOption(payWeChatLayout, payWeChatSelectIv, false)
                stylePayOption(payAliLayout, payAliSelectIv, true)
            }
        }
    }

    /**
     * The selected fill depends on the current plan, so this must run again after currentPosition
     * changes, as the page listener does. A null layout is skipped, leaving its select icon as it
     * was.
     */
    private fun stylePayOption(layout: RoundFrameLayout?, selectIv: ImageView?, selected: Boolean) {
        if (layout == null) return
        if (selected) {
            if (currentPosition == 0) {
                layout.delegate.setBackgroundColor(getColor(R.color.color_F9AC63))
            } else {
                layout.delegate.setBackgroundColor(getColor(R.color.color_BC773B))
            }
            layout.delegate.setStrokeColor(Color.WHITE)
            selectIv?.visible()
        } else {
            val color = getColor(R.color.color_FAFAFA)
            layout.delegate.setBackgroundColor(color)
            layout.delegate.setStrokeColor(color)
            selectIv?.gone()
        }
    }

    /**
     * Called by a VipFragment when its chosen price changes, so the pay text and selectedPrice
     * follow it.
     */
    override fun onPriceSelected() {
        updatePriceAndTheme()
    }


    /**
     * Opens the privilege detail overlay at the tapped equity. The banner moves to position + 1
     * without animation, while its indicator is set to position itself. Colors follow
     * currentPosition like the rest of the page.
     */
    override fun onEquitySelected(position: Int) {
        val bgColorId = if (currentPosition == 0) R.color.color_FEF0D8 else R.color.color_F6E9DD
        val selectColorId = if (currentPosition == 0) R.color.color_F9AC63 else R.color.color_BC773B

        privilegeDetailContentLayout?.delegate?.setBackgroundGradient(
            getColor(bgColorId),
            getColor(R.color.white)
        )
        // The overlay closes through the click listener on privilegeDetailLayout that initViews
        // sets up.
        privilegeDetailLayout.visible()
        privilegeBanner?.setCurrentItem(position + 1, false)
        privilegeBanner?.indicator?.indicatorConfig?.setSelectedColor(getColor(selectColorId))
        privilegeBanner?.indicator?.indicatorConfig?.setCurrentPosition(position)
    }
}
