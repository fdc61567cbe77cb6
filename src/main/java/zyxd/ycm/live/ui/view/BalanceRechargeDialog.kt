/*
 * Shows a quick-recharge dialog when the user's balance is too low, and lets them pick an amount
 * and a pay method before paying. show() closes any earlier dialog and requests recharge data. The
 * callback fills goodsList, sets the default selection and pay type, then builds the dialog and
 * wires up its grid, pay-method rows and pay button. The selected index mPos and payType persist
 * between these steps and are read when pay is tapped. A pay result of 1 closes the dialog and
 * posts a RechargeSuccessEvent; the close button opens a second retain dialog instead.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.RechargeAdapter
import app.util.GoodsHelper
import app.bootstrap.PayEntry
import app.bootstrap.RechargeRetryHelper
import app.dialog.CommonDialog
import com.jaltavel.baselibrary.base.DialogManager
import app.option.ViewUtils
import app.callback.UpdateCallback
import app.util.AppConfig
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.LogUtil
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import app.util.ToastUtil
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.bean.RechargeInfo
import com.jaltavel.baselibrary.event.RechargeSuccessEvent
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import app.util.EventHub

/**
 * 用户余额不足，欢迎充值弹框，选择充值金额
 */
class BalanceRechargeDialog {

    /**
     * Index into goodsList of the selected item, used by onPayClicked to find the goods id; it
     * carries over between show calls unless a default item is found.
     */
    private var mPos: Int = 0
    /**
     * The main dialog currently shown; showDialog replaces it and dismissOldDialog clears it.
     */
    private var dialog: CommonDialog? = null
    /**
     * Set in show and read by the click handlers for event reports and for starting payment.
     */
    private var activity: Activity? = null

    /**
     * Last recharge result, or null when the result was not a RechargeInfo; GoodsHelper reads it
     * with mPos to get the goods id.
     */
    private var rechargeInfo: RechargeInfo? = null

    private val mTag = "余额不足快捷充值弹框"

    // 11：微信支付，15：支付宝支付
    private var payType: Int = 11

    /**
     * The adapter holds this same list instance, so refill it in place rather than reassigning it,
     * or the grid will show stale data.
     */
    private var goodsList = mutableListOf<GoodsInfo>()

    /**
     * Built on first use and kept for the life of this object, so every dialog shown reuses one
     * adapter.
     */
    private val adapter by lazy {
        RechargeAdapter(goodsList, 0)
    }

    // 显示对话框
    fun show(activity: Activity) {
        // Returns false when the activity is no longer running, so no request is made.
        if (!dismissOldDialog(activity)) return
        this.activity = activity
        // 获取充值信息，并赋值数据源
        RechargeRetryHelper.requestPay({
            handleRechargeResult(activity, it)
        }, 13)
    }

    /**
     * 处理充值结果
     */
    private fun handleRechargeResult(activity: Activity, any: Any?) {
        // A null result only shows a network toast; no dialog is shown.
        if (any == null) {
            ToastUtil.show("网络异常，请重试！")
        } else {
            // Any other result type leaves rechargeInfo null, so goodsList keeps its old contents
            // and the dialog still opens.
            rechargeInfo = if (any is RechargeInfo) any else null
            rechargeInfo?.let { info ->
                goodsList.clear()
                info.a?.let { goodsList.addAll(it) }
                // A positive f becomes the pay type, for example f = 15 preselects Alipay in
                // bindPayButtons, and f = 0 falls back to WeChat (11).
                payType = if (info.f > 0) info.f else 11
            }
            adapter.notifyDataSetChanged()
            LogUtil.d(mTag, "充值数据不为空-" + goodsList.toString())
            // 默认选中的商品
            val defaultPos = GoodsHelper.findDefaultSelected(goodsList)
            LogUtil.i("${mTag}默认选中的商品= $defaultPos")
            // When there is no default (-1), the previous mPos stays; for example, an earlier pick
            // of 2 remains selected.
            if (defaultPos != -1) mPos = defaultPos // 避免返回 -1, 有默认选中的话，保持默认选中的
            // Sets the selection flags before the dialog exists, so the first render already shows
            // the choice.
            updateSelectedGoods(mPos)
            // 显示余额不足弹框
            activity.takeIf { AppUtil.isActivityRunning(it) }?.let { showDialog(it) }
        }
    }

    // 显示余额不足弹框
    private fun showDialog(activity: Activity) {
        DialogHelper.prepareForDialog(activity)
        // Closes any previous main dialog so only one is open.
        dismiss()
        dialog = CommonDialog.DialogBuilder(activity)
            .setLayout(R.layout.comyuai_dialog_recharge)
            .setOnClickListener(R.id.rechargeClose) { _ ->
                dismiss()
                // Closing does not end the flow; it opens the retain dialog with no callback.
                showSecondRetainDialog(activity, null)
                //报点
                CommonUtil.reportEvent(activity, "click_close_yebztk_pay")
            }
            .setOnClickListener(R.id.rechargeMore) { _ ->
                activity.let {
                    // 更多：调用 支付逻辑（进入更多充值页面）
                    MFGT.gotoEtcActivity(it)
                    //报点
                    CommonUtil.reportEvent(activity, "click_jt_yebztk_pay")
                }
            }
            .setCancelable(false)
            .setCanceledOnTouchOutside(true)
            .setCenter()
            .setFullWidth()
            .show()

        // Registers the dialog with the page so BusinessHelper tracks it.
        BusinessHelper.addPageDialog(dialog)

        //报点
        CommonUtil.reportEvent(activity, "pop_yebztk_pay")
        // These steps look up views through dialog, so they must run after the dialog field has
        // been assigned.
        setupRecyclerView()
        bindPayButtons()
        bindGotoPay()
    }

    /**
     * 二次挽留框
     */
    private fun showSecondRetainDialog(activity: Activity, mPop: UpdateCallback?) {
        // The retain dialog is skipped if the activity is finishing or gone.
        if (!AppUtil.isActivityRunning(activity)) {
            LogUtil.w("${mTag}二次挽留弹框不显示--")
            return
        }
        LogUtil.i("${mTag}二次挽留弹框--")
        val retainDialog = CommonDialog.DialogBuilder(activity)
            .setLayout(R.layout.comyuai_dialog_charge_tip)
            .setCenter().setCancelable(false).show()
            .apply {
                BusinessHelper.addPageDialog(this)
            }
        //报点
        CommonUtil.reportEvent(activity, "pop_yebzwltk_pay")

        (retainDialog?.getView(R.id.dialogSure) as TextView?)?.setOnClickListener {
            // Closes the retain dialog, then opens the recharge page.
            DialogManager.getInstance().dismiss(retainDialog)
            activity.let {
                LogUtil.i("${mTag}立即充值点击")
                MFGT.gotoEtcActivity(it)   //跳转支付页面
            }
            //报点
            CommonUtil.reportEvent(activity, "click_ljcz_yebzwltk_pay")
        }

        (retainDialog?.getView(R.id.dialogCancel) as TextView?)?.setOnClickListener {
            DialogManager.getInstance().dismiss(retainDialog)
            // Cancel leads to the daily reward page rather than just closing.
            CommonUtil.startActivity(activity, DailyRewardActivity::class.java, false)
            //报点
            CommonUtil.reportEvent(activity, "click_mfzb_yebzwltk_pay")
        }
    }

    //刷新选中效果
    private fun updateSelectedGoods(type: Int) {
        // Marks only the item at index type with i = 1 and all others with 0. For example, type 1
        // over three items gives 0,1,0. An index out of range clears every item. It does not
        // refresh the adapter; callers do that.
        val size = goodsList.size
        // 刷新前清理所有已选
        for (idx in 0 until size) {
            LogUtil.d(mTag, "遍历下更改设置选中的-index-$idx-pos-$type-mPos- $mPos")
            if (idx == type) {
                goodsList[idx].i = 1
            } else {
                goodsList[idx].i = 0
            }
        }
    }

    /**
     * 更新支付方式
     */
    private fun selectAlipay(wxChose: LinearLayout?, aliChose: LinearLayout?) {
        LogUtil.i("${mTag}选中支付宝支付")
        // 15 is the Alipay code that onPayClicked sends to PayEntry.
        payType = 15
        wxChose?.setBackgroundResource(R.drawable.comyuai_bg_pay_unchose)
        aliChose?.setBackgroundResource(R.drawable.comyuai_bg_pay_chose)
    }

    private fun selectWechat(wxChose: LinearLayout?, aliChose: LinearLayout?) {
        LogUtil.i("${mTag}选中微信支付")
        // 11 is the WeChat code.
        payType = 11
        wxChose?.setBackgroundResource(R.drawable.comyuai_bg_pay_chose)
        aliChose?.setBackgroundResource(R.drawable.comyuai_bg_pay_unchose)
    }

    /**
     * 更新支付方式
     */
    private fun bindPayButtons() {
        val wxBtn = (dialog?.getView(R.id.rechargeWX) as LinearLayout?)
        val wxChose = wxBtn?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        // The WeChat row starts highlighted; the when block at the end corrects this to match
        // payType.
        wxChose?.setBackgroundResource(R.drawable.comyuai_bg_pay_chose)
        // 默认选是微信
        if (AppConfig.hideWechatPay) {
            wxBtn?.let { ViewUtils.gone(it) }
            payType = 15
        }

        val aliBtn = (dialog?.getView(R.id.rechargeAli) as LinearLayout?)

        // Both rows share the same inner view ids, so each is searched within its own row. The
        // Alipay icon and label are set here in code.
        val aliChose = aliBtn?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        aliChose?.setBackgroundResource(R.drawable.comyuai_bg_pay_unchose)
        val aliIcon = aliBtn?.findViewById<ImageView>(R.id.rechargePayIcon)
        aliIcon?.setBackgroundResource(R.mipmap.comyuai_app_alipay_icon)
        aliBtn?.findViewById<TextView>(R.id.rechargePayName)?.text = "支付宝支付"

        wxBtn?.setOnClickListener {
            selectWechat(wxChose, aliChose)
            //报点
            CommonUtil.reportEvent(activity, "click_wxpay_yebztk_pay")
        }
        aliBtn?.setOnClickListener {
            selectAlipay(wxChose, aliChose)
            //报点
            CommonUtil.reportEvent(activity, "click_alipay_yebztk_pay")
        }

        // Applies the current payType to the highlights. Any other value keeps WeChat highlighted,
        // while payType keeps that value.
        when (payType) {
            11 -> selectWechat(wxChose, aliChose)
            15 -> selectAlipay(wxChose, aliChose)
        }

    }

    /**
     * 设置数据适配器
     */
    private fun setupRecyclerView() {
        (dialog?.getView(R.id.rechargeDialogRl) as RecyclerView?)?.let {
            it.isNestedScrollingEnabled = true
            // Lays the goods out in three columns.
            it.layoutManager = GridLayoutManager(it.context, 3, RecyclerView.VERTICAL, false)
            it.adapter = adapter
            it.setHasFixedSize(true)
            // Stops spacing from stacking if the same RecyclerView is set up again.
            if (it.itemDecorationCount == 0) {
                val top = AppUtil.dip2px(it.context, 5f)
                it.addItemDecoration(SpaceItemDecoration(top, 0))
            }
        }

        // 点击逻辑
        adapter.setOnItemClickListener { _, _, e ->
            mPos = e // 记录选中的position
            LogUtil.d(
                mTag,
                "选中价格pos- $e-mPos- $mPos--data= ${adapter.data}--数据= "
            )
            // Rewrites the flags for the tapped item, then redraws the grid.
            updateSelectedGoods(e)
            adapter.notifyDataSetChanged()
            // An empty hook; it does nothing here.
            onSelectionChanged(e) // 传出事件
            //报点
            CommonUtil.reportEvent(activity, "click_item_yebztk_pay")
        }
    }

    /**
     * 点击了指定的充值价格
     */
    fun onSelectionChanged(position: Int) {}

    /**
     * 去支付按钮点击处理
     */
    private fun bindGotoPay() {
        dialog?.let {
            (it.getView(R.id.rechargeGotoPay) as TextView?)?.setOnClickListener { view ->
                onPayClicked(view)
            }
        }
    }

    /**
     * 点击了支付
     */
    private fun onPayClicked(view: View) {
        LogUtil.i("${mTag}立即支付点击事件")
        // A result of -1 means no goods id could be resolved for mPos, so payment is stopped with
        // a toast.
        val goodsId = GoodsHelper.getGoodsId(rechargeInfo, mPos)
        LogUtil.i("${mTag}商品ID= $goodsId")
        if (goodsId == -1) {
            ToastUtil.show("充值异常，请重新选择")
            return
        }

        LogUtil.i("${mTag}开始支付 1")
        activity?.let {
            LogUtil.i("${mTag}开始支付 2--支付类型= $payType")
            // Set before payment starts; nothing in this class resets it.
            AppGlobals.isPaying = true
            PayEntry.payDefault(it, goodsId, payType) { paySuccess ->
                onPaySuccess(paySuccess)
            }
        }
        //报点
        CommonUtil.reportEvent(activity, "click_ljczpay_yebztk_pay")
    }

    // 支付成功
    private fun onPaySuccess(paySuccess: Int) {
        // Only 1 counts as success; any other value leaves the dialog open for another try.
        if (paySuccess == 1) {
            LogUtil.i("${mTag}充值成功--关闭弹框")
            dismiss()
            EventHub.getDefault().post(RechargeSuccessEvent(0))
        }
    }

    // 关闭成功，销毁弹框
    fun dismiss() {
        // Leaves the dialog field set, so dismissOldDialog can still find it later.
        DialogManager.getInstance().dismiss(dialog)
    }

    // 展示一次父弹框前，关闭旧页面
    private fun dismissOldDialog(activity: Activity): Boolean {
        try {
            // The field is cleared even when the dialog was not showing; any exception while
            // dismissing is printed and ignored.
            dialog?.let {
                if (it.isShowing) {
                    DialogManager.getInstance().dismiss(dialog)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The result depends only on whether the activity is running, not on whether dismissal
        // worked.
        val running = AppUtil.isActivityRunning(activity)
        if (running) {
            return true
        }
        return false
    }
}
