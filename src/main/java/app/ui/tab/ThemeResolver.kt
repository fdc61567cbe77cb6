/*
 * Maps the app's current UI style to concrete layout ids, drawable ids, colors, filter labels and
 * a text size, so screens ask one place instead of branching on the style themselves. Some lookups
 * switch directly on UiConfig.UI_FLAG, while others run FeatureFlags predicates in order and take
 * the first branch that matches. No result is stored, so each call reflects whatever style is
 * active at that moment. The object also serves as the AgreeIconSetter implementation, and its two
 * agreement-icon methods apply the chosen image straight to the ImageView they are given.
 */
package app.ui.tab

import android.graphics.Color
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import app.bootstrap.UiConfig
import app.option.ViewUtils as ViewUtil
import app.service.AgreeIconSetter
import app.common.ServiceRegistry
import config.FeatureFlags
import config.UiStyle
import app.util.FamilyCache
import com.dravario.ku.R
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil

/**
 * 主题解析器：根据当前 UI 样式返回对应的布局、图标和颜色。
 */
object ThemeResolver : AgreeIconSetter {

    /**
     * A Kotlin object runs its init block only when ThemeResolver is first accessed. Until some
     * code touches ThemeResolver, it is not registered with ServiceRegistry, and lookups for
     * AgreeIconSetter cannot find it.
     */
    init {
        ServiceRegistry.register(AgreeIconSetter::class.java, this)
    }

    /** 用户协议 checkbox 未选中图标 */
    override fun setAgreeUncheckedIcon(checkIcon: ImageView) {
        // Several styles share the tccl or ui10 unchecked image. Any style not listed here, such
        // as UI_HXL, falls through to the generic unchecked image, even though setAgreeCheckedIcon
        // gives UI_HXL its own checked image.
        val icon = when (UiConfig.UI_FLAG) {
            UiStyle.UI_TCCL -> R.mipmap.comyuai_app_agree_login_uncheck_tccl
            UiStyle.UI_BDXY -> R.mipmap.comyuai_app_agree_login_uncheck_tccl

            UiStyle.UI_FJSL -> R.mipmap.comyuai_app_agree_login_uncheck_ui10
            UiStyle.UI_FJCL -> R.mipmap.comyuai_app_agree_login_uncheck_tccl

            UiStyle.UI3 -> R.mipmap.comyuai_app_agree_login_uncheck_ui3
            UiStyle.UI4 -> R.mipmap.comyuai_app_agree_login_uncheck_ui4
            UiStyle.UI5 -> R.mipmap.comyuai_app_agree_login_uncheck_tccl
            UiStyle.UI_SPYL -> R.mipmap.comyuai_app_agree_login_uncheck_ui10
            else -> R.mipmap.comyuai_app_agree_login_uncheck
        }
        // The image is set as the view's background rather than its image source. Both agreement
        // methods must therefore stay consistent, or the checked and unchecked states will layer
        // differently.
        checkIcon.setBackgroundResource(icon)
    }

    /** 用户协议 checkbox 被选中图标 */
    override fun setAgreeCheckedIcon(checkIcon: ImageView) {
        // The branches compare against UiConfig.UI_FLAG, and Kotlin picks the first branch that
        // matches. UI_LL and UI_YDD share one branch and reuse the ui7 image, the same image UI_MY
        // uses.
        val icon = when (UiConfig.UI_FLAG) {
            UiStyle.UI_HXL -> R.mipmap.comyuai_app_agree_login_check_ui12
            UiStyle.UI3 -> {
                // For UI3 and UI4, an analytics event is reported before the icon is returned.
                // Every call for these styles therefore sends one event, so calling this method
                // again to redraw the checkbox reports the event again.
                AppUtil.trackEvent(AppUtil.getContext(), "click_tyyhxytk_ty_Register_Style2_UI1zyq_np")
                R.mipmap.comyuai_app_agree_login_check_ui3
            }
            UiStyle.UI4 -> {
                AppUtil.trackEvent(AppUtil.getContext(), "click_tyyhxytk_bty_Register_Style2_UI1zyq_np")
                R.mipmap.comyuai_app_agree_login_check_ui4
            }
            UiStyle.UI5 -> R.mipmap.comyuai_app_agree_login_check_ui5
            UiStyle.UI_FJSL -> R.mipmap.comyuai_app_agree_login_check_ui10
            UiStyle.UI_SPYL -> R.mipmap.comyuai_app_agree_login_check_ui10
            UiStyle.UI_MY -> R.mipmap.comyuai_app_agree_login_check_ui7
            UiStyle.UI_TCCL -> R.mipmap.comyuai_app_agree_login_check_tccl
            UiStyle.UI_LL, UiStyle.UI_YDD -> R.mipmap.comyuai_app_agree_login_check_ui7
            UiStyle.UI_FJCL -> R.mipmap.comyuai_app_agree_login_check_fjcl

            UiStyle.UI_BDXY -> R.mipmap.comyuai_app_agree_login_check_bdxy

            else -> R.mipmap.comyuai_app_agree_login_check
        }
        checkIcon.setBackgroundResource(icon)
    }


    /** 首页视频开关打开且不处于审核状态时返回 true */
    fun shouldHideForAudit(): Boolean {
        // Both inputs are fetched on every call and nothing is cached. The result is true only
        // when the home-video value is true and the audit check returns false.
        val isHomeVideoShow = FamilyCache.isHomeVideoShow()
        val checkAppAudit = AppInit.getInstance().checkAppAudit()
        return isHomeVideoShow && !checkAppAudit
    }

    /** 主文字色 */
    @ColorInt
    fun getPrimaryTextColor(): Int = when {
        // Only the isFjclStyle check changes this color. Every other style gets main_color.
        FeatureFlags.isFjclStyle() -> ViewUtil.getColor(R.color.color_282828)
        else -> ViewUtil.getColor(R.color.main_color)
    }

    /** 次要文字色 */
    @ColorInt
    fun getSecondaryTextColor(): Int = when {
        // The isUi14Style check runs first, but it yields the same color_282828 as the fjcl
        // branch. In practice, either flag picks the darker color and everything else gets
        // main_color3.
        FeatureFlags.isUi14Style() -> ViewUtil.getColor(R.color.color_282828)
        FeatureFlags.isFjclStyle() -> ViewUtil.getColor(R.color.color_282828)
        else -> ViewUtil.getColor(R.color.main_color3)
    }

    /**
     * When isShowUsiMatch is true, UI_AY and UI_LELE get empty text and all other styles get
     * "已筛选". UI_LELE also gets empty text when the flag is false, so its label is empty either
     * way.
     */
    fun getFilterText(isShowUsiMatch: Boolean) = if (isShowUsiMatch) {
        when (UiConfig.UI_FLAG) {
            UiStyle.UI_AY -> ""
            UiStyle.UI_LELE -> ""
            else -> "已筛选"
        }
    } else {
        // With the flag false, UI_FJZNYA, UI_MEIAI and UI_LL show "缘分筛选", UI_AXY and UI_LELE show
        // an empty label, and every other style shows "筛选".
        when (UiConfig.UI_FLAG) {
            UiStyle.UI_FJZNYA -> "缘分筛选"
            UiStyle.UI_MEIAI -> "缘分筛选"

            UiStyle.UI_AXY -> ""
            UiStyle.UI_LELE -> ""
            UiStyle.UI_LL -> "缘分筛选"
            else -> "筛选"
        }
    }


    @ColorInt
    fun getTabTextColor(): Int {
        return when {
            // For the six listed styles the tab text color is transparent, so the text is drawn
            // but not visible. All other styles draw it in white.
            FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_LL, UiStyle.UI_LELE, UiStyle.UI_FJZNYA) -> {
                ViewUtil.getColor(R.color.transparent)
            }

            else -> ViewUtil.getColor(R.color.white)
        }
    }

    @ColorInt
    fun getSelectedTextColor(): Int {
        return when {
            // This list is the same as the one in getUnselectedTextColor. For these styles,
            // selected and unselected tabs are both white, so text color alone does not tell the
            // two states apart.
            FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LELE, UiStyle.UI_SPYL, UiStyle.UI_FJJY) -> {
                ViewUtil.getColor(R.color.white)
            }

            else -> ViewUtil.getColor(R.color.main_color)
        }
    }

    @ColorInt
    fun getUnselectedTextColor(): Int {
        return when {
            // Keep this list in step with getSelectedTextColor. Otherwise a style could end up
            // with white selected text and grey unselected text, or the other way round.
            FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LELE, UiStyle.UI_SPYL, UiStyle.UI_FJJY) -> {
                ViewUtil.getColor(R.color.white)
            }

            else -> ViewUtil.getColor(R.color.color_9C9C9C)
        }
    }


    /**
     * Branches are tested from top to bottom and the first true predicate wins. A style for which
     * several predicates hold gets the earliest layout listed. isOrientationPortrait only matters
     * on the UI_BDXY and UI_LXYH branch.
     */
    @LayoutRes
    fun getVideoPreferenceLayout(isOrientationPortrait: Boolean): Int = when {
        FeatureFlags.isUi12Style() -> R.layout.comyuai_holder_item_video_preference_ui12
        FeatureFlags.isAnyOf(UiStyle.UI_FJSL, UiStyle.UI_FJJY) -> R.layout.comyuai_holder_item_video_preference_ui10
        FeatureFlags.isAnyOf(UiStyle.UI_MY, UiStyle.UI_MEIAI) -> R.layout.comyuai_holder_item_video_preference_ui11
        FeatureFlags.isUi8Style() -> R.layout.comyuai_holder_item_video_preference_ui8
        FeatureFlags.isUi7Style() -> R.layout.comyuai_holder_item_video_preference_ui7
        FeatureFlags.isUi6Style() -> R.layout.comyuai_holder_item_video_preference_ui6
        FeatureFlags.isLeleStyle() -> R.layout.comyuai_holder_item_video_preference_uilele
        FeatureFlags.isAnyOf(UiStyle.UI_BDXY, UiStyle.UI_LXYH) -> {
            // For UI_BDXY or UI_LXYH, passing true gives the bdxy layout and passing false gives
            // its fullscreen variant.
            if (isOrientationPortrait) {
                R.layout.comyuai_holder_item_video_preference_bdxy
            } else {
                R.layout.comyuai_holder_item_video_preference_bdxy_fullscreen
            }
        }
        // UI_FJCL, UI_AXY and any style for which isFjclVariantStyle holds all share the fjcl
        // layout. This check sits after the bdxy branch, so the bdxy and lxyh styles never reach
        // it.
        FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_AXY) || FeatureFlags.isFjclVariantStyle() -> R.layout.comyuai_holder_item_video_preference_fjcl
        else -> R.layout.comyuai_holder_item_video_preference
    }

    @JvmStatic
    @LayoutRes
    fun getLoginAgreementDialogLayout(): Int = when (UiConfig.UI_FLAG) {
        // UI_LXYH shares the fjznya dialog layout. Any style not named here gets the ui11 layout.
        UiStyle.UI_LXYH, UiStyle.UI_FJZNYA -> R.layout.comyuai_login_agreement_start_dialog_layout_fjznya
        UiStyle.UI_LELE -> R.layout.comyuai_login_agreement_start_dialog_layout_lele
        UiStyle.UI_BDXY -> R.layout.comyuai_login_agreement_start_dialog_layout_bdxy
        UiStyle.UI_FJCL -> R.layout.comyuai_login_agreement_start_dialog_layout_fjcl
        else -> R.layout.comyuai_login_agreement_start_dialog_layout_ui11
    }

    @JvmStatic
    @LayoutRes
    fun getTodayFateDialogLayout(): Int {
        // The order of these branches sets priority. For example, UI_AXY matches the first branch
        // and gets the ui12 layout before any later predicate is checked.
        return when {
            FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_AXY, UiStyle.UI_MEIAI) -> {
                R.layout.comyuai_dialog_today_fate_view_ui12
            }
            FeatureFlags.isUi9Style() -> {
                R.layout.comyuai_dialog_today_fate_view_ui9
            }
            FeatureFlags.isUi8Style() -> {
                R.layout.comyuai_dialog_today_fate_view_ui8
            }
            FeatureFlags.isAnyOf(UiStyle.UI_FJSL, UiStyle.UI_SPYL, UiStyle.UI_FJJY) -> {
                R.layout.comyuai_dialog_today_fate_view_ui10
            }
            FeatureFlags.isUi11Style() -> {
                R.layout.comyuai_dialog_today_fate_view_ui11
            }

            FeatureFlags.isUi14Style() -> {
                R.layout.comyuai_dialog_today_fate_view_ui14
            }

            FeatureFlags.isFjclStyle() -> {
                R.layout.comyuai_dialog_today_fate_view_fjcl
            }

            // isFjclStyle and isFjclVariantStyle point to the same fjcl layout through two
            // separate branches. Changing one without the other will split the two groups.
            FeatureFlags.isFjclVariantStyle() -> {
                R.layout.comyuai_dialog_today_fate_view_fjcl
            }

            FeatureFlags.isLeleStyle() -> {
                R.layout.comyuai_dialog_today_fate_view_uilele
            }
            else -> R.layout.comyuai_ydd_dialog_today_fate_view_ui7
        }
    }

    @JvmStatic
    @LayoutRes
    fun getFateDialogGirlLayout(): Int {
        // This follows the same style grouping as getTodayFateDialogLayout, but in a different
        // order: isUi11Style and isUi6Style are tested before isUi9Style and isUi8Style. When more
        // than one of these flags is true, this method and that one may pick different style
        // families.
        return when {
            FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_AXY, UiStyle.UI_MEIAI) -> {
                R.layout.comyuai_fate_dialog_girl_new_ui12
            }
            FeatureFlags.isAnyOf(UiStyle.UI_FJSL, UiStyle.UI_SPYL, UiStyle.UI_FJJY) -> {
                R.layout.comyuai_fate_dialog_girl_new_ui10
            }
            FeatureFlags.isUi11Style() -> {
                R.layout.comyuai_fate_dialog_girl_new_ui11
            }

            FeatureFlags.isUi6Style() -> {
                R.layout.comyuai_fate_dialog_girl_new_ui6
            }

            FeatureFlags.isUi9Style() -> {
                R.layout.comyuai_fate_dialog_girl_new_ui9
            }

            FeatureFlags.isUi8Style() -> {
                R.layout.comyuai_fate_dialog_girl_new_ui8
            }

            FeatureFlags.isUi14Style() -> {
                R.layout.comyuai_fate_dialog_girl_new_ui14
            }

            FeatureFlags.isFjclStyle() -> {
                R.layout.comyuai_fate_dialog_girl_new_fjcl
            }

            FeatureFlags.isFjclVariantStyle() -> {
                R.layout.comyuai_fate_dialog_girl_new_fjcl
            }

            FeatureFlags.isLeleStyle() -> {
                R.layout.comyuai_fate_dialog_girl_new_uilele
            }

            else -> R.layout.comyuai_fate_dialog_girl_new_ui7
        }
    }

    @JvmStatic
    @DrawableRes
    fun getFemaleIcon(): Int {
        return when {
            // Four predicates in a row return the same ui14 image. Only the else branch gives a
            // different result.
            FeatureFlags.isUi14Style() -> R.mipmap.comyuai_app_ic_female_ui14
            FeatureFlags.isFjclStyle() -> R.mipmap.comyuai_app_ic_female_ui14
            FeatureFlags.isFjclVariantStyle() -> R.mipmap.comyuai_app_ic_female_ui14
            FeatureFlags.isLeleStyle() -> R.mipmap.comyuai_app_ic_female_ui14
            else -> R.mipmap.comyuai_app_ic_female
        }
    }
    @JvmStatic
    @DrawableRes
    fun getFemaleUncheckIcon(): Int {
        return when {
            // For these styles the method returns 0, which is never a valid Android resource id.
            // Callers must treat 0 as "no image" instead of passing it to a resource lookup.
            FeatureFlags.isAnyOf(
                UiStyle.UI_FJCL,
                UiStyle.UI_FJZNYA,
                UiStyle.UI_LELE,
                UiStyle.UI_BDXY,
                UiStyle.UI_LXYH
            ) -> 0

            else -> R.mipmap.comyuai_app_ic_female_uncheck
        }
    }

    @JvmStatic
    @DrawableRes
    fun getMaleIcon(): Int {
        return when {
            // UI_LXYH is missing from this list, so it gets the default male icon. It is still in
            // the list used by getMaleUncheckIcon, where it returns 0.
            FeatureFlags.isAnyOf(UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LELE) -> R.mipmap.comyuai_app_ic_male_ui14
            else -> R.mipmap.comyuai_app_ic_male
        }
    }

    @JvmStatic
    @DrawableRes
    fun getMaleUncheckIcon(): Int {
        return  when {
            // Like getFemaleUncheckIcon, these styles return 0 instead of a drawable id. Callers
            // must check for 0 before using the result.
            FeatureFlags.isAnyOf(UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LELE) -> 0
            else -> R.mipmap.comyuai_app_ic_male_uncheck
        }
    }

    @JvmStatic
    @DrawableRes
    fun getLoginButtonBackground(gender: Int): Int {
        // isPhoneButtonStyle is tested first and ignores gender. Any style it covers always gets
        // the 30dp phone background, whatever its other flags are.
        return when {
            FeatureFlags.isPhoneButtonStyle() -> R.drawable.comyuai_login_button_bg_phone_30dp
            FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_MY, UiStyle.UI_SPYL) -> {
                // Only gender == 1 selects the first drawable in each gendered branch. A value of
                // 0, 2 or -1 all get the alternative background.
                if (gender == 1) {
                    R.drawable.comyuai_login_button_bg_sex_select
                } else {
                    R.drawable.comyuai_login_button_bg_phone_30dp
                }
            }
            FeatureFlags.isFjclStyle() -> {
                if (gender == 1){
                    R.drawable.comyuai_login_button_bg_phone_66b2ff_12dp
                }else {
                    R.drawable.comyuai_login_button_bg_phone_fe7387_12dp
                }
            }
            FeatureFlags.isFjclVariantStyle() -> {
                if (gender == 1){
                    R.drawable.comyuai_login_button_bg_phone_b746ff_10dp
                }else {
                    R.drawable.comyuai_login_button_bg_phone_ff5be4_10dp
                }
            }
            FeatureFlags.isPinkButtonStyle() -> {
                if (gender == 1){
                    R.drawable.comyuai_login_button_bg_sex_select
                }else {
                    R.drawable.comyuai_login_button_bg_phone_fe7387_30dp
                }
            }
            FeatureFlags.isAnyOf(UiStyle.UI_LELE, UiStyle.UI_FJJY) -> {
                if (gender == 1) {
                    R.drawable.comyuai_login_button_bg_sex_select
                } else {
                    R.drawable.comyuai_login_button_bg_sex_0_select
                }
            }
            else -> R.drawable.comyuai_login_button_bg_phone
        }
    }

    @JvmStatic
    @DrawableRes
    fun getRegisterGenderBackground(sex: Int): Int {
        return when {
            // When one of these styles matches, the method returns a color resource id, not a
            // drawable. Callers must accept either kind of resource. The sex argument does not
            // affect the result.
            FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_MY, UiStyle.UI_FJSL,
                UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LXYH,
                UiStyle.UI_AXY, UiStyle.UI_LELE, UiStyle.UI_SPYL, UiStyle.UI_LXLLA, UiStyle.UI_FJJY, UiStyle.UI_MEIAI) -> {
                R.color.transparent
            }
            else -> {
                R.drawable.comyuai_ui_four_register_gender_bg_girl_uncheck_2
            }
        }
    }


    @JvmStatic
    @ColorInt
    fun getTitleColor(): Int {
        return when {
            // Three styles get the dark color_282828 title. All the others get the lighter
            // color_AEAEB2.
            FeatureFlags.isAnyOf(UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI_LELE) -> {
                ViewUtil.getColor(R.color.color_282828)
            }
            else -> {
                ViewUtil.getColor(R.color.color_AEAEB2)
            }
        }
    }


    @JvmStatic
    @ColorInt
    fun getSurfaceColor(): Int {
        return if (FeatureFlags.isFjclStyle()) {
            // The string is parsed again on every call. The isFjclStyle check picks the lighter of
            // the two fixed surface colors.
            Color.parseColor("#F7F7F7")
        } else {
            Color.parseColor("#E5E5EA")
        }
    }

    fun getTextSize():Float{
        return when {
            // A bare float is returned with no unit attached, so the caller decides which unit it
            // is applied in. The fjcl style gets 13, all others get 12.
            FeatureFlags.isFjclStyle() -> {
                13f
            }

            else -> {
                12f
            }
        }
    }

    @LayoutRes
    fun getHeartLikeLayout(): Int = when (UiConfig.UI_FLAG) {
        // UI_SPYL and UI_FJJY share the uispyl layout. Any style not listed gets the default
        // heart-like layout.
        UiStyle.UI_FJSL -> R.layout.comyuai_layout_view_heart_like_ui10
        UiStyle.UI_HXL -> R.layout.comyuai_layout_view_heart_like_ui12
        UiStyle.UI_LXYH -> R.layout.comyuai_layout_view_heart_like_lxyh
        UiStyle.UI_SPYL, UiStyle.UI_FJJY -> R.layout.comyuai_layout_view_heart_like_uispyl
        else -> R.layout.comyuai_layout_view_heart_like
    }

    fun getVoiceDatingLayout(): Int {
        return when {
            // Only the isUi12Style check chooses a separate voice-dating layout. Every other style
            // uses the default one.
            FeatureFlags.isUi12Style() -> R.layout.comyuai_holder_item_voice_dating_ui12
            else -> R.layout.comyuai_holder_item_voice_dating
        }
    }

}
