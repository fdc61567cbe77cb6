/*
 * Shows the star-purchase dialog using config fetched from the server, and buys a star when the
 * dialog's buy button is pressed. Each config response dismisses any dialog this helper still
 * holds before showing a new one over the top activity, falling back to the activity passed in. A
 * successful purchase is announced by posting CydevexBuyStarSuccess on the EventBus.
 */
package chatsupport

import android.app.Activity
import app.api.ApiRequests
import app.api.CallbackAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.StarConfigRep
import cydevex.BuyStarDialog
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.CydevexBuyStarSuccess

class ChatHelper(private val activity: Activity) {
    private var dialog: BuyStarDialog? = null

    fun showBuyStarDialog(fromMyStar: Boolean) {
        ApiRequests.getStarConfig2(object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                // Dismissing the held dialog first keeps repeated calls from stacking dialogs.
                dialog?.dismiss()
                dialog = BuyStarDialog(ActivityUtils.getTopActivity() ?: activity, object : BuyStarDialog.BuyStarListener {
                    override fun onBuyClick() = buyStar()
                }).apply {
                    // A response of any other type leaves starConfig null.
                    starConfig = data as? StarConfigRep
                    secretStarFlag = fromMyStar
                    show()
                }
            }
        })
    }

    private fun buyStar() {
        ApiRequests.buyStar2(object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                // Only success is posted here; nothing in this class reacts to a failed purchase.
                EventBus.getDefault().post(CydevexBuyStarSuccess())
            }
        })
    }
}
