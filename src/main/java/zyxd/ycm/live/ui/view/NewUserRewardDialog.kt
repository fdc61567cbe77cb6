/*
 * Shows two kinds of dialog over an activity: one that invites another user to complete
 * real-person verification, and one that prompts for one of three verification types. Both entry
 * points first call canShowDialog, which clears any dialog held in the single dialog field and
 * stops if the activity is no longer running. Each dialog is built with CommonDialog.DialogBuilder
 * and stored in that field. Button handlers close it through dismiss, which hands the field to
 * DialogManager. The three-verification dialog picks its layout from feature flags, then styles
 * the views it looks up in the built dialog according to the type.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.dialog.CommonDialog
import app.login.PersonaControllerHolder
import app.bootstrap.VerifyNavigator
import app.option.ViewUtils
import app.util.LogUtil

import com.dravario.ku.R
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout

import com.jaltavel.baselibrary.base.DialogManager

import app.callback.UpdateCallback

import app.util.EventDispatcher

import event.RefreshEvent

import config.FeatureFlags
import config.UiStyle

import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil

/**
 * 首页新人奖励弹框：邀请真人认证弹框、三项认证弹框
 */
class NewUserRewardDialog {
    private val title = "首页新人奖励弹框"
    /**
     * Holds at most one dialog per instance. Each show call replaces it, and dismiss reads it, so
     * showing a second dialog first removes the first.
     */
    private var dialog: CommonDialog? = null

    /**
     * Always clears the previous dialog first, dismissing it through DialogManager if it is still
     * showing. It then returns false only when the activity is not running. An exception while
     * dismissing is printed and the activity check still runs, but in that case the field is not
     * nulled before being overwritten.
     */
    private fun canShowDialog(activity: Activity): Boolean {
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    DialogManager.getInstance().dismiss(dialog)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!AppUtil.isActivityRunning(activity)) return false
        return true
    }

    //邀请对方去真人认证
    fun showInviteDialog(activity: Activity, peerId: Long, callback: UpdateCallback?) {
        if (!canShowDialog(activity)) return
        LogUtil.debug(title + "邀请真人认证弹框--")
        dialog = CommonDialog.DialogBuilder(activity).setContentView(R.layout.comyuai_dialog_close_style6)
                .setOnClickListenerByButtonId(R.id.btn_sure) { v: View ->
                    dismiss()
                    LogUtil.debug(title + "邀请真人认证弹框--点击邀请")
                    // dismiss runs before this call, so the dialog closes even when
                    // getController() returns null and no invite is sent.
                    PersonaControllerHolder.getInstance().getController()?.inviteVerify(peerId, 4, "已成功邀请ta去真人认证")
                }
                .setOnClickListenerByButtonId(R.id.btn_cancel) { v: View ->
                    dismiss()
                }.show()
    }

    // 三项认证弹框，type=1 真人认证，type=2 实名认证，type=3 手机认证
    fun showThreeVerifyDialog(activity: Activity, type: Int, callback: CallbackInt?) {
        if (!canShowDialog(activity)) return
        LogUtil.debug("${title}三项认证弹框--页面= $type")
        // The UI7 check comes first, so if both the UI7 flag and the UI_MY/UI_MEIAI check are
        // true, the UI7 layout is used.
        val layout = when {
            FeatureFlags.isUi7Style() -> R.layout.comyuai_dialog_three_verify_ui7
            FeatureFlags.isUiStyle(UiStyle.UI_MY,UiStyle.UI_MEIAI) -> R.layout.comyuai_dialog_three_verify_ui11
            else -> R.layout.comyuai_dialog_three_verify
        }
        dialog = CommonDialog.DialogBuilder(activity).setContentView(layout)
                .setOnClickListenerByButtonId(R.id.three_verify_close) { v: View ->
                    dismiss()
                    // Only the close button posts RefreshEvent. The confirm button closes the
                    // dialog without it.
                    EventDispatcher.getDefault().post(RefreshEvent())
                }
                .setOnClickListenerByButtonId(R.id.three_verify_sure) { v: View ->
                    dismiss()
                    // A type other than 1, 2 or 3 just closes the dialog without opening any page.
                    when (type) {
                        1 -> //跳转真人认证页面
                            AppLaunchHelper.launchRealAuth(activity)
                        2 -> //跳转实名认证页面
                            AppLaunchHelper.launchRealNameAuth(activity)
                        3 -> {
                            LogUtil.debug(title + "三项认证弹框--跳转手机认证页面")
                            VerifyNavigator.checkLogin(activity, 1, false)
                        }
                    }
                }.show()
        // The casts are nullable, so an id missing from the chosen layout gives null, and every
        // later ?. call on it is skipped.
        val titleTv: TextView? = dialog?.getView(R.id.titleTv) as TextView?
        val logoIv: ImageView? = dialog?.getView(R.id.verifyLogoIv) as ImageView?
        if (FeatureFlags.isUi7Style()) {
            // An unknown type, for example 0, falls back to the same background as type 1.
            val bg = when (type) {
                1 -> R.mipmap.comyuai_lib_dialog_three_verify_man
                2 -> R.mipmap.comyuai_lib_dialog_three_verify_name
                3 -> R.mipmap.comyuai_lib_dialog_three_verify_phone
                else -> R.mipmap.comyuai_lib_dialog_three_verify_man
            }
            (dialog?.getView(R.id.dialogThreeTop) as LinearLayout?)?.setBackgroundResource(bg)
        } else {
            // In this branch the per-type texts, content area and confirm button are styled by the
            // FeatureFlags helpers, which receive the type.
            FeatureFlags.applyVerifyTexts(
                dialog?.getView(R.id.verifyTv1) as TextView?,
                dialog?.getView(R.id.verifyTv2) as TextView?,
                dialog?.getView(R.id.verifyTv3) as TextView?,
                dialog?.getView(R.id.verifyTv4) as TextView?,
                type
            )
            FeatureFlags.applyContentLayout(dialog?.getView(R.id.contentLayout) as RoundRelativeLayout?, type)
            FeatureFlags.applySureButton(dialog?.getView(R.id.three_verify_sure) as LinearLayout?, type)
            FeatureFlags.applyVerifyTv(dialog?.getView(R.id.verifyTv) as TextView?)
        }
        // If isVerifyTextStyled is also true, the block below sets the title color again in every
        // branch, so this main color is overwritten.
        if (FeatureFlags.isTitleColor() && titleTv != null) {
            titleTv.setTextColor(ViewUtils.getColor(R.color.main_color))
        }
        // In both styles below, any type other than 2 or 3 is shown as real-person verification,
        // so type 0 gets the 真人认证 title.
        if (FeatureFlags.isVerifyTextStyled()) {
            // 根据不同模块设置不同的标题和文字颜色
            when (type) {
                2 -> {
                    // 实名认证
                    titleTv?.setTextColor(ViewUtils.getColor(R.color.color_FF4C4C))
                    titleTv?.text = "实名认证"
                }

                3 -> {
                    // 手机认证
                    titleTv?.setTextColor(ViewUtils.getColor(R.color.color_FFBB05))
                    titleTv?.text = "手机认证"
                }

                else -> {
                    // 真人认证
                    titleTv?.text = "真人认证"
                    titleTv?.setTextColor(ViewUtils.getColor(R.color.color_19A3FE))
                }
            }
        } else {
            // 默认样式
            when (type) {
                // The default style changes the logo image per type instead of the title color.
                // Any other type uses bg1.
                2 -> {
                    // 实名认证
                    titleTv?.text = "实名认证"
                    logoIv?.setImageResource(R.mipmap.comyuai_app_ic_verify_bg2)
                }

                3 -> {
                    // 手机认证
                    titleTv?.text = "手机认证"
                    logoIv?.setImageResource(R.mipmap.comyuai_app_ic_verify_bg3)
                }

                else -> {
                    // 真人认证
                    titleTv?.text = "真人认证"
                    logoIv?.setImageResource(R.mipmap.comyuai_app_ic_verify_bg1)
                }
            }
        }
    }

    /**
     * The field is not cleared here. The next canShowDialog call sets it to null before a new
     * dialog is built.
     */
    fun dismiss() {
        DialogManager.getInstance().dismiss(dialog)
    }
}
