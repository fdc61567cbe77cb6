package chat.ui

import android.view.View
import zyxd.ycm.live.data.CacheData

/** The diamonds the current user earned from a message, and the violation notice under it. */
fun ChatNavigator.bindDiamondAndTips(
    msg: zyxd.fish.chat.data.bean.MsgBean, diamond: android.widget.TextView?,
    tips: com.jaltavel.baselibrary.widget.round.RoundTextView?
) {
    val info = msg.getMsgCustomInfoBean()
    val earned = info.income > 0 && info.incomeUserId == CacheData.mUserId
    diamond?.visibility = if (earned) View.VISIBLE else View.GONE
    if (earned) diamond?.text = "+${info.income}钻石"
    val tip = info.violationContent
    tips?.visibility = if (tip.isNullOrEmpty()) View.GONE else View.VISIBLE
    tips?.text = tip ?: ""
}
