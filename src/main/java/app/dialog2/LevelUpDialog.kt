/*
 * Announces a level increase in a dialog, showing the user's avatar, the new level and matching
 * artwork. The body is set through the chainable setLevelUpBody. Its type selects wealth or charm
 * styling, and its lev and type together pick the level icon, text colour and badge gradient from
 * ChatNavigator.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialog
import app.option.dpToPx
import app.option.getColor
import app.option.loadImageWithTransform
import app.option.setText
import app.util.AppConfig
import app.util.UserSession
import chat.ui.ChatNavigator
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.LevCharmLevUpgradeBody
import com.jaltavel.baselibrary.widget.round.RoundTextView

class LevelUpDialog(activity: Activity) : BaseDialog(activity) {

    private var levelUpBody: LevCharmLevUpgradeBody? = null

    override fun onAfterInit() {
        super.onAfterInit()
        findViewById<View>(R.id.closeIv)?.setOnClickListener { dismiss() }
        val lightIv = findViewById<View>(R.id.lightIv)
        // With no body, only the close button and the light animation are set up.
        if (levelUpBody != null) {
            val levelTv = findViewById<TextView>(R.id.levelTv)
            val levelTv2 = findViewById<RoundTextView>(R.id.levelTv2)
            val leveTypeTv = findViewById<TextView>(R.id.leveTypeTv)
            val levelContentLayout = findViewById<View>(R.id.levelContentLayout)
            // Type 0 means wealth, and every other value falls back to charm. The same test
            // chooses the avatar border colour and the background image.
            val levelLabel = if (levelUpBody!!.type == 0) "财富" else "魅力"
            loadImageWithTransform(
                findViewById(R.id.avatarIv),
                UserSession.avatarUrl(),
                AppConfig.defaultAvatarRes(),
                dpToPx(2),
                getColor(if (levelUpBody!!.type == 0) R.color.color_FFD067 else R.color.color_A28EFE)
            )
            levelContentLayout!!.setBackgroundResource(if (levelUpBody!!.type == 0) R.mipmap.comyuai_app_bg_level_up_treasure else R.mipmap.comyuai_app_bg_level_up_charm)
            setText(leveTypeTv, "$levelLabel" + "等级已升至")
            // For example, lev 12 with type 0 shows "Lv.12" here and "财富级12" on the badge below.
            setText(levelTv, "Lv.${levelUpBody!!.lev}")
            setText(levelTv2, "$levelLabel" + "级${levelUpBody!!.lev}")
            findViewById<ImageView>(R.id.levelIconIv)
                ?.setImageResource(ChatNavigator.getLevelIconRes(levelUpBody!!.lev, levelUpBody!!.type))
            levelTv2!!.setTextColor(getColor(ChatNavigator.getLevelTextColorRes(levelUpBody!!.lev, levelUpBody!!.type)))
            // The badge takes its text colour and gradient from the same lev and type pair used
            // for the icon.
            levelTv2.delegate.setGradientColors(ChatNavigator.getLevelGradientColors(levelUpBody!!.lev, levelUpBody!!.type))
        }
        // The light animation starts whether or not a body was set.
        ChatNavigator.startAnimation(lightIv)
    }

    override fun getLayoutId() = R.layout.comyuai_dialog_level_up

    fun setLevelUpBody(levelUpBody: LevCharmLevUpgradeBody?): LevelUpDialog {
        this.levelUpBody = levelUpBody
        return this
    }
}
