/*
 * Shows a first-recharge quick-pay dialog. show() closes any earlier dialog and requests recharge
 * info through RechargeRetryHelper. onRechargeInfoLoaded then fills the goods list shared with the
 * adapter, picks the default item and pay type, and builds the dialog. showDialog wires the gift
 * bag, the three-column goods grid, the payment-method rows, the pay button and the tip text; all
 * of them read the shared fields dialog, activity, rechargeInfo, selectedPos and payType. The
 * close button opens a retention dialog, and a successful payment closes the dialog and posts
 * RechargeSuccessEvent.
 */
package zyxd.ycm.live.ui.view

import app.adapter2.RechargeAdapter
import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.UpdateCallback
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.bean.RechargeInfo
import com.jaltavel.baselibrary.event.RechargeSuccessEvent
import app.util.AppConfig
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.ImageLoader
import app.util.LogUtil
import app.util.ToastUtil
import app.dialog.CommonDialog
import event.RechargeAbandonEvent
import org.greenrobot.eventbus.EventBus
import app.util.GoodsHelper
import app.bootstrap.PayEntry
import app.bootstrap.RechargeRetryHelper
import app.bootstrap.UiConfig
import com.jaltavel.baselibrary.base.DialogManager
import app.option.ViewUtils
import zyxd.fish.chat.ui.SingleChatActivity
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT

class FirstRechargeDialog {
    private var dialog: CommonDialog? = null
    private var activity: Activity? = null
    /**
     * Index into goodsList used to look up the goods ID at pay time; it starts at 0 and keeps its
     * last value when a load finds no default item.
     */
    private var selectedPos = 0
    private var rechargeInfo: RechargeInfo? = null
    private val logTag = "首充快捷充值弹框"
    /**
     * Starts at 11; selectWechat sets 11 and selectAlipay sets 15, and a positive rechargeInfo.f
     * overrides it on each load.
     */
    private var payType = 11

    /**
     * The adapter holds this same list instance, so loads mutate it in place with clear/addAll;
     * assigning a new list would leave the adapter showing stale data.
     */
    private var goodsList: MutableList<GoodsInfo> = mutableListOf()
    private val adapter by lazy {
        RechargeAdapter(goodsList, 1)
    }

    /**
     * Looks up the pay button on the current dialog, so it must run after the dialog is built.
     */
    private fun setupGotoPay() {
        (dialog?.getView(R.id.rechargeGotoPay) as TextView?)?.setOnClickListener {
            LogUtil.d("${logTag}立即支付点击事件")
            val goodsId = GoodsHelper.getGoodsId(rechargeInfo, selectedPos)
            LogUtil.d("${logTag}商品ID= $goodsId")
            // GoodsHelper returns -1 when selectedPos maps to no goods; the click stops here with
            // a toast and nothing is reported.
            if (goodsId == -1) {
                ToastUtil.show("充值异常，请重新选择")
                return@setOnClickListener
            }
            LogUtil.d("${logTag}开始支付 1")
            activity?.let { act ->
                LogUtil.d("${logTag}开始支付 2--支付类型= $payType")
                // The global pay flag is set before the payment call starts.
                AppGlobals.isPay = true
                PayEntry.payDefault(
                    act, goodsId, payType
                ) { payType ->
                    LogUtil.d("支付类型= $payType")
                    // Here payType is the callback's own parameter, which shadows the field; only
                    // a result of 1 closes the dialog and posts the success event.
                    if (payType == 1) {
                        LogUtil.d("${logTag}充值成功--关闭弹框")
                        dismiss()
                        EventBus.getDefault()
                            .post(RechargeSuccessEvent(1))
                    }
                }
            }

            // Reported for every click that passed the goods ID check, even when activity is null
            // and no payment started.
            CommonUtil.reportEvent(activity, "click_ljczpay_sctk_pay")
        }
    }

    /**
     * 移除已显示的对话框。
     *
     * @param activity 当前活动
     * @return 当前活动未运行时返回false，否则返回true
     */
    private fun dismissExistingDialog(activity: Activity?): Boolean {
        // A false return makes show() abort without requesting data or touching the current
        // dialog.
        if (!AppUtil.isActivityRunning(activity)) {
            return false
        }
        try {
            if (dialog != null) {
                // Only a showing dialog is removed, but the reference is cleared either way; an
                // exception is printed and swallowed, so the method still returns true.
                if (dialog!!.isShowing) {
                    DialogManager.getInstance().remove(dialog)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * 处理充值信息加载完成后的逻辑。
     *
     * @param activity 当前活动
     * @param value    返回的充值信息
     */
    private fun onRechargeInfoLoaded(activity: Activity?, value: Any?) {
        if (value == null) {
            ToastUtil.show("网络异常，请重试！")
            return
        }

        // 缓存最新的充值数据
        rechargeInfo = value as RechargeInfo
        // Clearing first keeps repeated loads from piling up duplicate goods; a null a leaves the
        // list empty.
        goodsList.clear()
        rechargeInfo?.a?.let { goodsList.addAll(it) }

        // This is the first access to the lazy adapter, so the adapter is created here.
        adapter.notifyDataSetChanged()
        LogUtil.d(logTag, "充值数据不为空-$goodsList")
        val defaultPos = GoodsHelper.findDefaultSelected(goodsList)
        LogUtil.d("${logTag}默认选中的商品= $defaultPos")
        // Example: if the default is found at index 2, selectedPos becomes 2 and updateSelection
        // sets i to 0,0,1 for three goods; with -1 the previous selectedPos is kept.
        if (defaultPos != -1) selectedPos = defaultPos
        updateSelection(selectedPos)

        // Example: f = 15 makes setupPayButtons preselect Alipay; f = 0 falls back to 11.
        payType =
            if (rechargeInfo?.f!! > 0) rechargeInfo?.f!! else 11

        showDialog(activity)
    }

    /**
     * 显示首充快捷充值对话框。
     *
     * @param activity 当前活动
     */
    private fun showDialog(activity: Activity?) {
        // A missing or finishing activity means no dialog is built, even though the data has
        // already been cached.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        DialogHelper.prepareForDialog(activity)
        // A dialog built by an earlier load is closed before its reference is replaced.
        dismiss()
        // Replaces the field; every setup call below reads views through this instance.
        dialog = CommonDialog.DialogBuilder(activity)
            .setLayout(layoutRes)
            .setClickListener(R.id.rechargeClose) {
                dismiss()
                // The close button always closes this dialog and then offers the retention dialog.
                showRetentionDialog(activity, null)
                // 关闭按钮点击统计
                CommonUtil.reportEvent(activity, "click_close_sctk_pay")
            }
            .setClickListener(R.id.rechargeMore) {
                MFGT.gotoEtcActivity(activity)
                //更多按钮点击统计
                CommonUtil.reportEvent(activity, "click_jt_sctk_pay")
            }
            .setCancelable(false)
            .setFullScreen()
            .setAnimationEnabled()
            .show()


        //充值弹框--基础数据统计
        CommonUtil.reportEvent(activity, "pop_sctk_pay")
        // Order matters only for setupPayButtons, which must run after onRechargeInfoLoaded has
        // set payType, because its final when applies payType to the button backgrounds.
        setupFirstBag()
        setupRecycler()
        setupPayButtons()
        setupGotoPay()
        setupFirstTip()


        BusinessHelper.addPageDialog(dialog)
    }

    private fun setupFirstTip() {
        // With no stored activity, the tip keeps its text from the layout.
        val context = activity?: return
        val firstTip = (dialog?.getView(R.id.rechargeFirstTip) as TextView?)
        // The tip string depends only on whether the host is SingleChatActivity.
        if (context is SingleChatActivity) {
            firstTip?.text = context.getString(R.string.charge_first_tip1)
        } else {
            firstTip?.text = context.getString(R.string.charge_first_tip2)
        }
    }

    /**
     * 显示求生欲提示二级弹框。
     *
     * @param activity 当前活动
     */
    private fun showRetentionDialog(activity: Activity, resultListener: UpdateCallback?) {
        // Works on a local dialog that shadows the field, so removing it never affects the main
        // recharge dialog.
        if (!AppUtil.isActivityRunning(activity)) {
            LogUtil.w("${logTag}二次挽留弹框不显示--")
            return
        }
        LogUtil.d("${logTag}二次挽留弹框--")
        val dialog = CommonDialog.DialogBuilder(activity)
            .setLayout(retentionLayoutRes)
            .setFullScreen()
            .setCancelable(false)
            .show()
        BusinessHelper.addPageDialog(dialog)

        //求生欲弹窗--基础数据统计
        CommonUtil.reportEvent(activity, "pop_scwltk_pay")

        (dialog?.getView(R.id.dialogSure) as TextView?)?.setOnClickListener {
            DialogManager.getInstance()
                .remove(dialog)
            LogUtil.d("${logTag}领金币点击")
            CommonUtil.jumpTo(activity, DailyRewardActivity::class.java, false)

            //立即领取按钮点击统计
            CommonUtil.reportEvent(activity, "click_ljb_scwltk_pay")
        }

        (dialog?.getView(R.id.dialogCancel) as TextView?)?.setOnClickListener {
            DialogManager.getInstance().remove(dialog)

            //放弃按钮点击统计
            CommonUtil.reportEvent(activity, "click_abandon_scwltk_pay")

            // Posted only from the cancel path, after the retention dialog is removed.
            EventBus.getDefault().post(RechargeAbandonEvent())
        }
    }

    /**
     * 更新商品选中状态。
     *
     * @param pos 选中位置
     */
    private fun updateSelection(pos: Int) {
        for (index in goodsList.indices) {
            LogUtil.d(logTag, "遍历下更改设置选中的-index-${index}-pos-${pos}-mPos- ${selectedPos}")
            // Example: pos = 1 with three goods sets i to 0,1,0. The adapter is not refreshed
            // here; callers notify it.
            goodsList[index].i = if (index == pos) 1 else 0
        }
    }

    /**
     * 选中支付宝支付。
     *
     * @param wxLl  微信布局
     * @param aliLl 支付宝布局
     */
    private fun selectAlipay(wxLl: LinearLayout?, aliLl: LinearLayout?) {
        LogUtil.d("${logTag}选中支付宝支付")
        // Changes only payType and the two background views; the click listeners stay on the outer
        // rows.
        payType = 15
        wxLl?.setBackgroundResource(R.drawable.comyuai_bg_pay_unchose)
        aliLl?.setBackgroundResource(R.drawable.comyuai_bg_pay_chose)
    }

    /**
     * 选中微信支付。
     *
     * @param wxLl  微信布局
     * @param aliLl 支付宝布局
     */
    private fun selectWechat(wxLl: LinearLayout?, aliLl: LinearLayout?) {
        LogUtil.d("${logTag}选中微信支付")
        // Mirror of selectAlipay with the chosen and unchosen drawables swapped.
        payType = 11
        wxLl?.setBackgroundResource(R.drawable.comyuai_bg_pay_chose)
        aliLl?.setBackgroundResource(R.drawable.comyuai_bg_pay_unchose)
    }

    /**
     * 设置首充礼包内容。
     */
    private fun setupFirstBag() {
        val tv1: TextView? = dialog?.getView(R.id.chargeFirstBag1) as TextView?
        val tv2: TextView? = dialog?.getView(R.id.chargeFirstBag2) as TextView?

        val icon1: ImageView? = dialog?.getView(R.id.chargeFirstBagIcon1) as ImageView?
        val icon2: ImageView? = dialog?.getView(R.id.chargeFirstBagIcon2) as ImageView?
        val firstBag = rechargeInfo?.h?:return

        val b: String? = firstBag.b
        // b is split on "#" and then on ":". Example: "x:1#y:2" shows formatBonus("x","1") in tv1
        // and formatBonus("y","2") in tv2; segments after the second are ignored.
        val bArray: Array<String>? = CommonUtil.splitText(b, "#")
        LogUtil.d("${logTag}首充礼包内容= ${rechargeInfo?.h}")

        if (bArray!!.size > 1) {

            val first: Array<String>? = CommonUtil.splitText(bArray[0], ":")
            val last: Array<String>? = CommonUtil.splitText(bArray[1], ":")
            if (first!!.size > 1) {
                LogUtil.d("${logTag}首充礼包内容1= ${first.size}")
                tv1?.text = GoodsHelper.formatBonus(first[0], first[1])
            }

            if (last!!.size > 1) {
                LogUtil.d("${logTag}首充礼包内容2= ${last.size}")

                tv2?.text = GoodsHelper.formatBonus(last[0], last[1])
            }
        }

        // Icons load only for non-empty strings: d goes to icon1 and c goes to icon2.
        if (!TextUtils.isEmpty(firstBag.d)) {
            ImageLoader.loadRectImage(icon1, firstBag.d)
        }
        if (!TextUtils.isEmpty(firstBag.c)) {
            ImageLoader.loadRectImage(icon2, firstBag.c)
        }
    }

    /**
     * 设置支付按钮。
     */
    private fun setupPayButtons() {
        // 微信支付
        val wxLl: LinearLayout? = dialog?.getView(R.id.rechargeWX) as LinearLayout?
        val wxLl2: LinearLayout? = wxLl?.findViewById(R.id.rechargePayBtnBg)
        // These initial backgrounds are overwritten by the when at the end whenever payType is 11
        // or 15.
        wxLl2?.setBackgroundResource(R.drawable.comyuai_bg_pay_chose)
        // When AppConfig.mIsCheck is set, the WeChat row is hidden and payType is forced to 15,
        // overriding any value from f.
        if (AppConfig.mIsCheck) {
            ViewUtils.hide(wxLl)
            payType = 15
        }
        // 支付宝支付
        val aliLl: LinearLayout? = dialog?.getView(R.id.rechargeAli) as LinearLayout?
        val aliLl2: LinearLayout? = aliLl?.findViewById(R.id.rechargePayBtnBg)
        aliLl2?.setBackgroundResource(R.drawable.comyuai_bg_pay_unchose)
        // Both rows use the same inner layout, so the Alipay icon and name are set in code.
        aliLl?.findViewById<ImageView>(R.id.rechargePayIcon)
            ?.setBackgroundResource(R.mipmap.comyuai_app_alipay_icon)
        aliLl?.findViewById<TextView>(R.id.rechargePayName)?.text = "支付宝支付"
        wxLl?.setOnClickListener {
            selectWechat(wxLl2, aliLl2)

            // 点击微信支付统计
            CommonUtil.reportEvent(activity, "click_wxpay_sctk_pay")
        }
        aliLl?.setOnClickListener {
            selectAlipay(wxLl2, aliLl2)

            // 点击支付宝支付统计
            CommonUtil.reportEvent(activity, "click_alipay_sctk_pay")
        }
        // Any other payType keeps the initial look with WeChat highlighted, while payType itself
        // stays unchanged.
        when (payType) {
            11 -> {
                selectWechat(wxLl2, aliLl2)
            }

            15 -> {
                selectAlipay(wxLl2, aliLl2)
            }
        }
    }

    private val layoutRes: Int
        get() {
            // Reads UiConfig on each access, so the layout follows the current UI mode at build
            // time.
            return if (UiConfig.isNewUi())
                R.layout.comyuai_dialog_recharge_first_ui7
            else
                R.layout.comyuai_dialog_recharge_first
        }

    private val retentionLayoutRes: Int
        get() {
            return if (UiConfig.isNewUi())
                R.layout.comyuai_dialog_charge_first_tip_ui7
            else
                R.layout.comyuai_dialog_charge_first_tip
        }

    /**
     * 设置充值列表适配器和点击事件。
     */
    private fun setupRecycler() {
        val recyclerView: RecyclerView? = dialog?.getView(R.id.rechargeDialogRl) as RecyclerView?
        if (recyclerView != null) {
            recyclerView.isNestedScrollingEnabled = true
            // Goods are laid out in three columns.
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3, RecyclerView.VERTICAL, false)
            recyclerView.adapter = adapter
            recyclerView.setHasFixedSize(true)
        }
        // The listener is attached to the lazy adapter even if the grid view is missing.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            selectedPos = position
            LogUtil.d(
                logTag,
                "选中价格pos- $position-mPos- $selectedPos--data= ${baseAdapter.data}--数据= "
            )
            updateSelection(position)
            adapter.notifyDataSetChanged()
            // Called after the selection flags and the redraw are updated.
            onPositionChanged(position)

            CommonUtil.reportEvent(activity, "click_item_sctk_pay")
        }
    }

    // 选中位置变化时调用，当前为空实现
    fun onPositionChanged(position: Int) {
    }

    /**
     * 根据传入的活动实例显示充值窗口。
     *
     * @param activity 用于显示充值窗口的Activity
     */
    fun show(activity: Activity?) {
        if (!dismissExistingDialog(activity)) {
            return
        }
        // Stored before the request so the pay, tip and report code can reach the activity later.
        this.activity = activity
        // 请求充值信息并处理结果
        RechargeRetryHelper.requestPay ({ value ->
            onRechargeInfoLoaded(activity, value)
        }, 12)
    }

    /**
     * 关闭显示充值窗口的对话框。
     */
    fun dismiss() {
        // The field is not cleared here; only dismissExistingDialog sets it to null.
        DialogManager.getInstance().remove(dialog)
    }
}
