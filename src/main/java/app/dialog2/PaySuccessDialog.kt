/*
 * Shows a purchase confirmation whose icon and summary text depend on memberLevel, with okTv
 * closing the dialog. setPayInfo only stores values; they are read in onAfterInit, so they take
 * effect only when set before that runs.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialog
import app.option.ViewUtils
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.VipPriceInfo

class PaySuccessDialog(activity: Activity) : BaseDialog(activity) {

    private var priceInfo: VipPriceInfo? = null
    private var benefitCount: Int = 0
    private var memberLevel: Int = 0

    override fun onAfterInit() {
        super.onAfterInit()
        findViewById<View?>(R.id.okTv)?.setOnClickListener { dismiss() }
        // With no priceInfo the content text is left as the layout defines it, while the icon is
        // still chosen.
        priceInfo?.let {
            // Level 0 means VIP and any other value SVIP. Example: day 30, benefitCount 8 and
            // level 1 give the SVIP text with 30 days and 8 privileges.
            val memberTitle = if (memberLevel == 0) "VIP" else "SVIP"
            val content = "获得${memberTitle}会员*${it.day}天，尊享${benefitCount}项特权"
            ViewUtils.setTextSafe(findViewById<TextView>(R.id.payContentTv), content)
        }
        val payIcon = findViewById<ImageView>(R.id.payIconIv)
        // Same level rule as the text: only 0 picks the VIP icon.
        if (memberLevel == 0) {
            payIcon.setImageResource(R.mipmap.comyuai_app_ic_vip_pay_success)
        } else {
            payIcon.setImageResource(R.mipmap.comyuai_app_ic_svip_pay_success)
        }
    }

    fun setPayInfo(priceInfo: VipPriceInfo?, benefitCount: Int, memberLevel: Int) {
        this.benefitCount = benefitCount
        this.memberLevel = memberLevel
        this.priceInfo = priceInfo
    }

    override fun getLayoutId(): Int {
        return R.layout.comyuai_dialog_vip_pay_success
    }
}
