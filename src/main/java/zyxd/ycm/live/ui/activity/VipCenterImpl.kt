/*
 * Declares VIP-centre helpers: gender-dependent description strings, dialogs shown against a
 * nullable Activity, and an order id picked by index.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import app.callback.UpdateCallback
import com.jaltavel.baselibrary.bean.RechargeInfo

interface VipCenterImpl {
    fun getNoVipDes(isMale: Boolean): String
    fun getOpenVipDes(isMale: Boolean): String
    fun showBackVipDialog(activity: Activity?, updateCallback: UpdateCallback?)
    fun showCancelHideDialog(activity: Activity?, msg: String?)
    fun showOpenHideDialog(activity: Activity?, updateCallback: UpdateCallback?)
    /**
     * Returns a plain Int even for a null vipListData, so each implementation has to pick a value
     * for that case.
     */
    fun getOrderId(index: Int, vipListData: RechargeInfo?): Int
    fun getVipNumDes(isMale: Boolean): String
    fun showOpenSuccessDialog(activity: Activity?)
}
