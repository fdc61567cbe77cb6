/*
 * Shows a gift's details in a dialog and lets the user choose a quantity before sending. The
 * caller supplies the gift record and a button mode through initData, and onAfterInit later reads
 * both to fill the views and pick the send button's label and colour. Tapping the count box
 * toggles a NumberPopup whose choice is written back into the count text. Tapping send closes the
 * dialog and hands the clicked view to the listener passed in the constructor.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.BaseDialog
import app.option.buildSpannableText
import app.option.getColor
import app.option.normalize
import app.option.setIntText
import app.option.setText
import app.option.setVisibleIf
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.ImageLoader
import app.util.ImageScaleType
import chat.ui.ChatNavigator
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GiftNumBean
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

open class GiftSendDialog(
    activity: Activity,
    private val clickListener: View.OnClickListener
) : BaseDialog(activity) {

    /**
     * Built once per dialog and reused, so each tap on the count box toggles this one popup
     * instead of creating another.
     */
    private val numberPopup: NumberPopup = NumberPopup(activity, false)
    private var giftWall: GiftWallVOList? = null
    /**
     * -1 keeps the layout's own label and colour. Values 0, 1 and 2 are remapped at the end of
     * onAfterInit, and any other value is treated like -1.
     */
    private var sendState: Int = -1

    /**
     * -1：默认
     * 0：继续赠送
     * 1：回赠同款
     * 2：我也要送
     */
    fun initData(giftWallVOList: GiftWallVOList?, sendState: Int = -1) {
        // Both fields are only read in onAfterInit, so this call has an effect only if it runs
        // before that setup.
        this.sendState = sendState
        this.giftWall = giftWallVOList
    }

    override fun onAfterInit() {
        super.onAfterInit()
        giftWall?.let { wall ->
            ImageLoader.loadWithConfigSize(
                findViewById(zyxd.ycm.live.R.id.giftIv),
                wall.giftIcon,
                ImageScaleType.ALL,
                5,
                R.mipmap.comyuai_lib_iv_bg_gift
            )
            setText(findViewById(zyxd.ycm.live.R.id.giftNameTv), wall.giftName)
            setText(findViewById(zyxd.ycm.live.R.id.descTv), wall.desc)
            setText(findViewById<RoundTextView>(zyxd.ycm.live.R.id.achieveTv), "点亮成就值+${wall.achieve}")
            // The badge needs both a positive value and status 0. For example, achieve 5 with
            // status 1 stays hidden even though its text was set just above.
            setVisibleIf(findViewById(zyxd.ycm.live.R.id.achieveTv), wall.achieve > 0 && wall.status == 0)
            // The raw price string goes through normalize and then parsePrice, and the resulting
            // int is what priceTv shows.
            val price = ChatNavigator.parsePrice(normalize(wall.price))
            setIntText(findViewById(zyxd.ycm.live.R.id.priceTv), price)
            // A count of 0 hides the label. A count of 3 shows "已收集3个", and "3" is passed to
            // buildSpannableText with black, bold options.
            setVisibleIf(findViewById(zyxd.ycm.live.R.id.giftCuntTv), wall.num > 0)
            setText(
                findViewById(zyxd.ycm.live.R.id.giftCuntTv),
                "已收集${wall.num}个".buildSpannableText(arrayOf<String?>(wall.num.toString()), colorFull = R.color.black, useBold = true)
            )
            setVisibleIf(findViewById(zyxd.ycm.live.R.id.giftSendLayout), wall.giftStatus == 1)
        }
        // The dialog closes before the listener runs, and the listener receives the send view
        // itself.
        findViewById<RoundLinearLayout>(zyxd.ycm.live.R.id.giftSendView)!!.setOnClickListener {
            dismiss()
            clickListener.onClick(it)
        }
        findViewById<ImageView>(zyxd.ycm.live.R.id.closeIv)!!.setOnClickListener { dismiss() }

        // 数量选择器
        numberPopup.setData(
            listOf(
                GiftNumBean(1, "一心一意"),
                GiftNumBean(10, "十全十美"),
                GiftNumBean(30, "想你"),
                GiftNumBean(99, "长长久久"),
                GiftNumBean(188, "要抱抱"),
                GiftNumBean(520, "我爱你"),
                GiftNumBean(1314, "一生一世"),
                GiftNumBean(3344, "生生世世")
            )
        )
        // A selection overwrites the count text. Dismissal restores the up arrow, undoing the down
        // arrow set when the popup opens.
        numberPopup.setListener(object : NumberPopup.OnNumberListener {
            override fun onNumberSelected(num: Int) {
                setIntText(findViewById(zyxd.ycm.live.R.id.giftNumTv), num)
            }

            override fun onDismiss() {
                DrawableUtils.setCompoundDrawable(findViewById(zyxd.ycm.live.R.id.giftNumTv), R.mipmap.comyuai_ic_gift_num_more_up, 2)
            }

        })
        findViewById<RoundFrameLayout>(zyxd.ycm.live.R.id.giftNumLayout)!!.setOnClickListener {
            if (numberPopup.isShowing) {
                numberPopup.dismiss()
            } else {
                // The popup is seeded with the number currently shown. The text goes through
                // parseIntSafe because it may not be numeric.
                val numText = findViewById<TextView>(zyxd.ycm.live.R.id.giftNumTv)?.text.toString()
                numberPopup.setSelectedNumber(CommonUtil.parseIntSafe(numText))
                numberPopup.showAsDropDown(findViewById<LinearLayout>(zyxd.ycm.live.R.id.giftSendLayout)!!, offsetY = 7f)
                DrawableUtils.setCompoundDrawable(findViewById(zyxd.ycm.live.R.id.giftNumTv), R.mipmap.comyuai_ic_gift_num_more_down, 2)
            }
        }

        // 按钮文案
        when (sendState) {
            0 -> {
                val color = getColor(R.color.color_FF6C59)
                setText(findViewById(zyxd.ycm.live.R.id.giftSendTv), "继续赠送")
                // Using the same colour at both ends of the gradient gives the button a flat fill.
                findViewById<RoundLinearLayout>(zyxd.ycm.live.R.id.giftSendView)?.delegate?.setGradientColors(
                    intArrayOf(color, color)
                )
            }

            1 -> setText(findViewById(zyxd.ycm.live.R.id.giftSendTv), "回赠同款")
            2 -> setText(findViewById(zyxd.ycm.live.R.id.giftSendTv), "我也要送")
        }
    }

    override fun getLayoutId() = R.layout.comyuai_dialog_memorial_gift_send
}
