/*
 * Dialog that, on each show, fills its title, price line and button from starConfig, needsPayment
 * and secretStarFlag, giving a purchase offer, a low-balance offer, a remaining-star notice or a
 * reward notice. The button handler then reads its own label back and calls listener.onBuyClick
 * only when that label contains "购买", so the chosen text also decides whether a purchase starts.
 * Set the public fields before show(), because the texts are built in the show listener.
 */
package cydevex

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialog
import app.option.StringUtils
import app.option.hide
import app.option.show
import app.option.setSafeText as text
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.StarConfigRep
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.R.id

/**
 * 购买星星对话框
 *
 */
class BuyStarDialog(private val activity: Activity, val listener: BuyStarListener?) :
    BaseDialog(activity) {

    interface BuyStarListener {
        fun onBuyClick()
    }

    var starConfig: StarConfigRep? = null

    var secretStarFlag = false
    var needsPayment = true

    override fun getLayoutId(): Int {
        return R.layout.comyuai_dialog_cydevex_buy_star
    }

    override fun onAfterInit() {
        super.onAfterInit()

        // Texts are built here rather than in onAfterInit so that field changes apply on every
        // show; the remaining-count view starts hidden and only the secretStar branch reveals it.
        setOnShowListener {

            findViewById<TextView?>(id.lastLengthTv).hide()
            val addStar = starConfig?.addStar ?: 0
            val secretStar = starConfig?.secretStar ?: 0

            // takeIf on a Boolean yields null when it is false, so the trailing ?: let runs only
            // when needsPayment is false and shows the reward text.
            needsPayment.takeIf { it }?.let {
                val costAddStar = starConfig?.costAddStar ?: 0
                val buyText = StringUtils.buildSpannableText(
                    "是否花费 $costAddStar" + "金币 购买 星星×$addStar", arrayOf(costAddStar.toString()),
                    R.color.main_color2, true
                )
                // With the flag set and secretStar 0 the purchase offer shows; with secretStar 3
                // it shows "剩余数量：3" and an "好的" button that starts no purchase.
                secretStarFlag.takeIf { it }?.let {
                    if (secretStar == 0) {
                        findViewById<TextView?>(id.buyTitleTv).text("购买星星")
                        findViewById<TextView?>(id.buyPriceTv).text(buyText)
                        findViewById<RoundTextView?>(id.buyButton).text("立即购买")
                        //弹窗：“购买星星”
                    } else {
                        findViewById<TextView?>(id.lastLengthTv).show()
                        findViewById<TextView?>(id.lastLengthTv).text("剩余数量：$secretStar")
                        findViewById<TextView?>(id.buyTitleTv).text("我的星星")
                        findViewById<TextView?>(id.buyPriceTv).text("（可以用于抓取纸片与拆封纸片）")
                        findViewById<RoundTextView?>(id.buyButton).text("好的")
                        //弹窗：“我的星星：剩x星星 可以用于抓取纸片与拆封纸片”
                    }
                } ?: let {
                    findViewById<TextView?>(id.buyTitleTv).text("你的星星不足")
                    findViewById<TextView?>(id.buyPriceTv).text(buyText)
                    findViewById<RoundTextView?>(id.buyButton).text("立即购买")
                    //弹窗：“你的星星不足”
                }

            } ?: let {
                findViewById<TextView?>(id.buyTitleTv).text("恭喜获得")
                findViewById<TextView?>(id.buyPriceTv).text("星星×" + addStar)
                findViewById<RoundTextView?>(id.buyButton).text("好的")
                //弹窗：恭喜获得星星x
            }

        }

        findViewById<RoundTextView?>(id.buyButton)?.setOnClickListener {
            dismiss()
            val buttonText = findViewById<RoundTextView?>(id.buyButton)?.text?.toString()
            // Buying depends on the label text, so changing the button strings changes whether
            // onBuyClick fires.
            if (buttonText != null && buttonText.contains("购买")) {
                listener?.onBuyClick()
            }
        }

        findViewById<ImageView?>(id.closeIv)?.setOnClickListener {
            dismiss()
        }

    }

}
