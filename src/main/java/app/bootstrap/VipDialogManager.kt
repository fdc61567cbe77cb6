/*
 * Supplies VIP and SVIP wording and shows the membership popups. Text is picked from CacheData
 * flags (isVip, isSVip, mSex) and UiConfig style checks. Each popup is built with
 * CommonDialog.DialogBuilder from a layout, gets click listeners, is shown, and is closed through
 * DialogManager. Membership state is read from and written to the shared CacheData object.
 * AppGlobals.cancelHideState is reset after the hide-cancel notice is shown. Any exception while
 * wiring or showing a dialog is caught and logged, so callers never see it.
 */
package app.bootstrap

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.CommonDialog
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.ImageLoader
import app.util.LogUtil
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.RechargeInfo
import com.jaltavel.baselibrary.base.DialogManager
import app.callback.UpdateCallback
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.VipCenterImpl
import zyxd.ycm.live.ui.vip.VipActivity

class VipDialogManager : VipCenterImpl {
    private val logTag = "VipCenterManager_"

    /**
     * The flag picks the VIP wording (true) or the SVIP wording (false). CacheData.mSex == 0 then
     * picks the lower pair of counts, and the style checks take one more off. For example, true
     * with mSex 0 in trimmed style gives the 6-privilege text, and true with mSex 1 in a default
     * style gives 8. SVIP also counts minimal style as reduced. getVipNumDes repeats this same
     * matrix, so the two must change together.
     */
    override fun getNoVipDes(isMale: Boolean): String {
        return if (isMale) {
            if (CacheData.mSex == 0) if (UiConfig.isTrimmedStyle() || UiConfig.isCompactStyle()) "尚未开通VIP·会员可尊享6大特权" else "尚未开通VIP·会员可尊享7大特权" else if (UiConfig.isTrimmedStyle() || UiConfig.isCompactStyle()) "尚未开通VIP·会员可尊享7大特权" else "尚未开通VIP·会员可尊享8大特权"
        } else {
            if (CacheData.mSex == 0) if (UiConfig.isTrimmedStyle() || UiConfig.isMinimalStyle() || UiConfig.isCompactStyle()) "尚未开通SVIP·会员可尊享8大特权" else "尚未开通SVIP·会员可尊享9大特权" else if (UiConfig.isTrimmedStyle() || UiConfig.isMinimalStyle() || UiConfig.isCompactStyle()) "尚未开通SVIP·会员可尊享11大特权" else "尚未开通SVIP·会员可尊享12大特权"
        }
    }

    /**
     * Shows renewal wording when the user already holds that tier, and acquisition wording
     * otherwise.
     */
    override fun getOpenVipDes(isMale: Boolean): String {
        return if (isMale) {
            if (CacheData.isVip) "续费VIP会员" else "获取VIP会员"
        } else {
            if (CacheData.isSVip) "续费SVIP会员" else "获取SVIP会员"
        }
    }

    /**
     * 会员中心-挽留弹框
     */
    override fun showBackVipDialog(activity: Activity?, updateCallback: UpdateCallback?) {
        // A null activity returns without calling the callback.
        if (activity == null) return
        val video = CacheData
        // An existing membership or a recharge already marked successful skips the popup, and the
        // callback gets 1 at once.
        if (video.isVip || video.isSVip || video.isRechargeVipSuccess) {
            //用户已充值
            updateCallback?.onUpdate(1)
        } else {
            LogUtil.printWithTag(
                logTag,
                "用户是否开通或续费会员-" + video.isRechargeVipSuccess,
            )
            // Not cancelable, so the user can only leave through one of the two buttons below.
            val commonDialog = CommonDialog.DialogBuilder(activity)
                .setLayout(R.layout.comyuai_dialog_vip_center_back_view)
                .setCancelable(false)
                .build()
            try {
                // 确定 - 去除弹框
                commonDialog?.setViewClickListener(
                    R.id.vip_center_back_text
                ) { view ->
                    DialogManager.getInstance().dismiss(commonDialog)
                    // Only the leave button reports 1. The stay button just dismisses, with no
                    // callback.
                    updateCallback?.onUpdate(1)
                }
                // 取消
                commonDialog?.setViewClickListener(
                    R.id.vip_center_stay_text
                ) { view ->
                    DialogManager.getInstance().dismiss(commonDialog)
                }
                commonDialog?.show()
            } catch (e: java.lang.Exception) {
                LogUtil.print(logTag + "挽留弹框异常= " + e.message)
                e.printStackTrace()
            }
        }
    }



    override fun showCancelHideDialog(activity: Activity?, msg: String?) {
        // A missing or empty message shows nothing and leaves AppGlobals.cancelHideState
        // unchanged.
        if (activity == null || msg.isNullOrEmpty()) return
        val commonDialog = CommonDialog.DialogBuilder(activity)
            .setLayout(R.layout.comyuai_dialog_vip_cancel_hide)
            .setText(R.id.cancelHideTxt, msg)
            .setCancelable(false)
            .build()
        try {
            // 我知道了
            commonDialog?.setViewClickListener(
                R.id.cancelHideIKnow
            ) { view ->
                DialogManager.getInstance().dismiss(commonDialog)
                LogUtil.print(logTag + "点击我知道了")
            }
            // cancelHideState is reset to 0 only after show returns. If show throws, the catch
            // skips the reset.
            commonDialog?.show()
            // 已弹框提示
            AppGlobals.cancelHideState = 0
        } catch (e: java.lang.Exception) {
            LogUtil.print(logTag + "取消在线隐身通知弹框异常= " + e.message)
            e.printStackTrace()
        }
    }


    /**
     * 开通VIP弹框
     */
    override fun showOpenHideDialog(activity: Activity?, updateCallback: UpdateCallback?) {
        // A null activity returns without a dialog or a callback.
        if (activity == null) return
        val commonDialog = CommonDialog.DialogBuilder(activity)
            .setLayout(R.layout.comyuai_dialog_vip_open_hide)
            .setCancelable(true)
            .build()
        try {
            // 开通vip
            commonDialog?.setViewClickListener(
                R.id.openVipBtn
            ) { view ->
                DialogManager.getInstance().dismiss(commonDialog)
                // 开通VIP成功标志位
                CacheData.isRechargeVipSuccess = false
                // The success flag is cleared before VipActivity opens. showBackVipDialog reads
                // this flag later.
                CommonUtil.openActivity(activity, VipActivity::class.java,false)
            }
            commonDialog?.show()
            // The callback fires as soon as the dialog is shown, not when the button is tapped.
            updateCallback?.onUpdate(1)
        } catch (e: java.lang.Exception) {
            LogUtil.print(logTag + "开通VIP弹框异常= " + e.message)
            e.printStackTrace()
        }
    }




    /**
     * 获取用户会员订单ID
     */
    override fun getOrderId(index: Int, vipListData: RechargeInfo?): Int {
        // Returns the goodsId at index. It returns 0 when the data or list is null, the list is
        // empty, or the index is past the end. For example, 3 goods with index 3 gives 0.
        if (vipListData != null) {
            val vipProductList = vipListData.goodsList
            if (vipProductList != null && vipProductList.size > 0) {
                if (index < vipProductList.size) {
                    return vipProductList[index].goodsId
                }
            }
        }
        return 0
    }

    /**
     * 获取会员特权数量描述
     */
    override fun getVipNumDes(isMale: Boolean): String {
        // Same choice matrix as getNoVipDes, with the shorter privilege-count phrasing.
        return if (isMale) {
            if (CacheData.mSex == 0) if (UiConfig.isTrimmedStyle() || UiConfig.isCompactStyle()) "VIP尊享6大特权" else "VIP尊享7大特权" else if (UiConfig.isTrimmedStyle() || UiConfig.isCompactStyle()) "VIP尊享7大特权" else "VIP尊享8大特权"
        } else {
            if (CacheData.mSex == 0) if (UiConfig.isTrimmedStyle() || UiConfig.isMinimalStyle() || UiConfig.isCompactStyle()) "SVIP尊享8大特权" else "SVIP尊享9大特权" else if (UiConfig.isTrimmedStyle() || UiConfig.isMinimalStyle() || UiConfig.isCompactStyle()) "SVIP尊享11大特权" else "SVIP尊享12大特权"
        }
    }

    /**
     * 会员开通成功通知弹框
     */
    override fun showOpenSuccessDialog(activity: Activity?) {
        if (activity == null) return
        LogUtil.printWithTag(logTag,"展示开通成功弹框-" + CacheData.isSVip + " " + CacheData.isVip)
        val commonDialog = CommonDialog.DialogBuilder(activity)
            .setLayout(R.layout.comyuai_dialog_vip_center_open_success_view)
            .setCancelable(false)
            .build()
        // The avatar loads only if the image view exists. The later non-null casts throw if a view
        // is missing, and the catch below then logs it and the dialog is never shown.
        try {
            (commonDialog.getView(R.id.vip_member_user_img) as ImageView?)?.let {
                ImageLoader.loadCircleAvatar(
                    it,
                    CacheData.mAvatar,
                )
            }
            // 适配一下VIP与SVIP
            if (CacheData.isSVip) {
                (commonDialog.getView(R.id.vip_member_tip) as TextView?)?.visibility = View.GONE
                (commonDialog.getView(R.id.svip_member_tip) as TextView).visibility = View.VISIBLE
                (commonDialog.getView(R.id.vip_member_user_bg) as ImageView).visibility = View.GONE
                (commonDialog.getView(R.id.svip_member_user_bg) as ImageView).visibility = View.VISIBLE
            } else if (CacheData.isVip) {
                (commonDialog.getView(R.id.vip_member_tip) as TextView).visibility = View.VISIBLE
                (commonDialog.getView(R.id.svip_member_tip) as TextView).visibility = View.GONE
                (commonDialog.getView(R.id.vip_member_user_bg) as ImageView).visibility = View.VISIBLE
                (commonDialog.getView(R.id.svip_member_user_bg) as ImageView).visibility = View.GONE

            }
            // 确定
            commonDialog.setViewClickListener(
                R.id.vip_member_sure_text
            ) { view ->
                DialogManager.getInstance().dismiss(commonDialog)
            }
            // Shown last, after the avatar, the visibilities and the listener are all set.
            commonDialog.show()
        } catch (e: java.lang.Exception) {


            LogUtil.print(logTag + "开通成功弹框异常= " + e.message)
        }
    }

}
