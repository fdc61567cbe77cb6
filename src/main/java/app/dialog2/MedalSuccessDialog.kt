/*
 * Celebrates a newly earned medal over a blurred snapshot of the underlying screen. Whether
 * medalAchieveNum is positive decides both the text shown and the share message. A non-null
 * tagUser switches the dialog to show that user's name and avatar. Sharing screenshots the dialog,
 * saves the image and opens SendActivity with the text and the saved file.
 */
package app.dialog2

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import chat.ui.BlurHelper
import app.dialog.BaseDialog
import app.option.dpToPx
import app.option.getColor
import app.option.gone
import app.option.invisible
import app.option.loadImage
import app.option.loadImageWithTransform
import app.option.setText
import app.option.show
import app.util.DrawableUtils
import chat.ui.ChatNavigator
import com.blankj.utilcode.util.ActivityUtils
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GetMedal
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.utils.BusinessHelper

class MedalSuccessDialog(private val activity: Activity, private val bean: GetMedal) : BaseDialog(activity) {

    override fun onAfterInit() {
        super.onAfterInit()
        findViewById<View>(R.id.closeIv)!!.setOnClickListener { dismiss() }
        val medalLightIv = findViewById<View>(R.id.medalLightIv)
        ChatNavigator.startAnimation(medalLightIv)

        // 模糊背景图
        val bitmap = BusinessHelper.shotView(DrawableUtils.rootView(activity))
        if (bitmap != null) {
            val blurred = BlurHelper.blur(bitmap, 25, true)
            findViewById<ImageView>(zyxd.ycm.live.R.id.backgroundIv)!!.setImageBitmap(blurred)
        }

        findViewById<ImageView>(zyxd.ycm.live.R.id.medalIconIv).loadImage(bean.img)
        setText(findViewById(zyxd.ycm.live.R.id.contentTitleTv), bean.name)
        setText(findViewById(zyxd.ycm.live.R.id.medalDescTv), bean.desc)

        // A positive achievement count shows the chat achievement title and value. Otherwise the
        // ownership ratio is shown, e.g. 12 gives "12%的人拥有该勋章".
        if (bean.medalAchieveNum > 0) {
            setText(findViewById(zyxd.ycm.live.R.id.titleTv), "达成新私聊成就")
            setText(findViewById(zyxd.ycm.live.R.id.medalAchieveNumTv), "成就值+${bean.medalAchieveNum}")
            show(findViewById<RoundTextView>(zyxd.ycm.live.R.id.medalAchieveNumTv))

        } else {
            setText(findViewById(zyxd.ycm.live.R.id.titleTv), "达成新成就")
            setText(findViewById(zyxd.ycm.live.R.id.ownNumberTv), "${bean.ownershipRatio}%的人拥有该勋章")
            show(findViewById<TextView>(zyxd.ycm.live.R.id.ownNumberTv))
        }
        // With a tagged user, a 40% translucent black layer goes behind the content and the user's
        // row is shown. The avatar gets a 1dp white border.
        if (bean.tagUser != null) {
            findViewById<ImageView>(zyxd.ycm.live.R.id.backgroundIv2)!!.setBackgroundColor(getColor(R.color.translucent_black_40))
            show(findViewById(zyxd.ycm.live.R.id.tagUserLayout))
            // The label is made invisible rather than gone, so it still takes up its space in the
            // layout.
            invisible(findViewById(zyxd.ycm.live.R.id.lightenTv))
            setText(findViewById(zyxd.ycm.live.R.id.userNameTv), bean.tagUser?.userName)
            loadImageWithTransform(
                findViewById(zyxd.ycm.live.R.id.avatarIv),
                bean.tagUser?.userIcon,
                transformWidth = dpToPx(1),
                transformColorValue = Color.WHITE
            )
        } else {
            gone(findViewById(zyxd.ycm.live.R.id.tagUserLayout))
            show(findViewById<TextView>(zyxd.ycm.live.R.id.lightenTv))
        }
        // The same medalAchieveNum test chooses between the chat share text, which uses the tagged
        // user's name, and the ratio-based text.
        findViewById<RoundTextView>(zyxd.ycm.live.R.id.shareTv)!!.setOnClickListener {
            if (bean.medalAchieveNum > 0) {
                shareMedal(BusinessHelper.getMedalShareContentChat(bean.name, bean.tagUser?.userName))
            } else {
                shareMedal(BusinessHelper.getMedalShareContent(bean.name, bean.ownershipRatio))
            }
        }
    }

    private fun shareMedal(content: String) {
        // The snapshot is taken at click time, so it shows whichever branch's views were made
        // visible above.
        val bitmap = BusinessHelper.shotView(getContentView())
        if (bitmap != null) {
            // Only an explicit true counts as success. A failed save or a null bitmap ends the
            // share with no feedback.
            BusinessHelper.saveBitmap(bitmap) { file, success ->
                if (success == true) {
                    val bundle = Bundle().apply {
                        putString("key_content", content)
                        putString("key_image", file)
                    }
                    ActivityUtils.startActivity(bundle, SendActivity::class.java)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.comyuai_dialog_medal_success
}
