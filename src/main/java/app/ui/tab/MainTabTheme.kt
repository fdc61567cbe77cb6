/*
 * Maps the current UI style to the main screen's tab resources: background and bar colours, tab
 * icons in checked and unchecked state, titles and labels, background and indicator images, an
 * animation file name, and a routine that restyles an XTabLayout. Each member works out its value
 * on every read, mostly with a when over UiConfig.style, AppConfig2.style or a FeatureFlags check,
 * so nothing is cached and a style change shows on the next read. Colour getters pass a colour
 * resource id through ViewUtils.getColor, while drawable getters return raw ids and use 0 for
 * styles with no image. The per-tab icon getters fall back to the matching unchecked icon getter.
 */
package app.ui.tab

import android.view.Gravity
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.tab.XTabLayout

import app.bootstrap.UiConfig
import config.FeatureFlags
import config.UiStyle
import app.option.ViewUtils
import app.util.AppConfig2
import app.util.DateFormatter
import app.util.UserSession

import zyxd.ycm.live.utils.AppUtil

/**
 * 主框架按风格差异化资源与文案。
 */
class MainTabTheme {
    /**
     * Page background: three styles get color_F8F8F8 and every other style gets white. The three
     * arms resolve to the same colour, so a new style needs an arm here only if it wants that
     * colour.
     */
    val pageBackgroundColor: Int
        get() {
            val color = when (UiConfig.style) {
                UiStyle.UI_LL -> R.color.color_F8F8F8
                UiStyle.UI_FJCL -> R.color.color_F8F8F8
                UiStyle.UI_LELE -> R.color.color_F8F8F8
                else -> R.color.white
            }
            return ViewUtils.getColor(color)
        }

    /**
     * Bottom tab bar colour, chosen the same way as the page background but with six styled arms.
     * For example, UI_AY yields color_F7F8FA after ViewUtils.getColor, while an unlisted style
     * falls to white.
     */
    val tabBarColor: Int
        get() {
            val color = when (UiConfig.style) {
                UiStyle.UI_YDD -> R.color.color_F1F1F1
                UiStyle.UI_AY -> R.color.color_F7F8FA
                UiStyle.UI_LL -> R.color.color_F8F8F8
                UiStyle.UI_FJCL -> R.color.color_F8F8F8
                UiStyle.UI_LELE -> R.color.color_F8F8F8
                UiStyle.UI_MEIAI -> R.color.color_F8F8F8
                else -> R.color.white
            }
            return ViewUtils.getColor(color)
        }

    /**
     * Top bar colour: only UI_YDD differs, with color_FAFAFA; all other styles get white.
     */
    val topBarColor: Int
        get() {
            val color = when (UiConfig.style) {
                UiStyle.UI_YDD -> R.color.color_FAFAFA
                else -> R.color.white
            }
            return ViewUtils.getColor(color)
        }

    /**
     * Icon on the home tab: UI_BDXY and UI_LXYH get an inverted unchecked image, and any other
     * style reuses homeUncheckedIcon. A change to that getter therefore also changes this one for
     * those styles.
     */
    @get:DrawableRes
    val homeTabIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_BDXY, UiStyle.UI_LXYH -> R.mipmap.comyuai_ui14_home_page_bt_home_uncheck_inverted
            else -> homeUncheckedIcon
        }

    /**
     * Same rule as homeTabIcon for the dynamic tab: the two listed styles get the inverted image
     * and the rest delegate to dynamicUncheckedIcon.
     */
    @get:DrawableRes
    val dynamicTabIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_BDXY, UiStyle.UI_LXYH -> R.mipmap.comyuai_ui14_home_page_bt_dynamic_uncheck_inverted
            else -> dynamicUncheckedIcon
        }

    /**
     * Same rule for the chat tab, delegating to chatUncheckedIcon outside UI_BDXY and UI_LXYH.
     */
    @get:DrawableRes
    val chatTabIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_BDXY, UiStyle.UI_LXYH -> R.mipmap.comyuai_ui14_home_page_bt_chat_uncheck_inverted
            else -> chatUncheckedIcon
        }

    /**
     * Same rule for the mine tab, delegating to mineUncheckedIcon outside UI_BDXY and UI_LXYH.
     */
    @get:DrawableRes
    val mineTabIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_BDXY, UiStyle.UI_LXYH -> R.mipmap.comyuai_ui14_home_page_bt_mine_uncheck_inverted
            else -> mineUncheckedIcon
        }

    /**
     * Home page title: UI_YDD and UI_AY read the application name through DateFormatter.getAppName
     * with AppUtil's context on every access. Several other styles get fixed text, and unlisted
     * styles fall to the else literal.
     */
    val title: String
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> DateFormatter.getAppName(AppUtil.getContext())
            UiStyle.UI_TCCL -> "交友"
            UiStyle.UI_FJSL -> "闪恋"
            UiStyle.UI_AY -> DateFormatter.getAppName(AppUtil.getContext())
            UiStyle.UI_MY -> "妙遇"
            UiStyle.UI_BDXY -> "首页"
            UiStyle.UI_HXL -> "首页"
            UiStyle.UI_FJCL -> "首页"
            UiStyle.UI_FJZNYA -> "首页"
            UiStyle.UI_LELE -> "首页"
            else -> "缘分"
        }

    /**
     * Text colour of the selected tab: five styles use color_282828, UI_YDD uses its own colour
     * and the rest use main_color, each resolved via ViewUtils.getColor.
     */
    @get:ColorInt
    val selectedTextColor: Int
        get() {
            val color = when (UiConfig.style) {
                UiStyle.UI_YDD -> R.color.color_FF2B4D
                UiStyle.UI_TCCL -> R.color.color_282828
                UiStyle.UI_FJCL -> R.color.color_282828
                UiStyle.UI_FJZNYA -> R.color.color_282828
                UiStyle.UI_AXY -> R.color.color_282828
                UiStyle.UI_LXLLA -> R.color.color_282828
                else -> R.color.main_color
            }
            return ViewUtils.getColor(color)
        }

    /**
     * Text colour of unselected tabs. For UI_TCCL and UI_LXLLA this resolves to color_282828, the
     * same colour selectedTextColor returns for those styles.
     */
    @get:ColorInt
    val unselectedTextColor: Int
        get() {
            val color = when (UiConfig.style) {
                UiStyle.UI_YDD -> R.color.color_C7C7CC
                UiStyle.UI_AY -> R.color.color_6B7785
                UiStyle.UI_TCCL -> R.color.color_282828
                UiStyle.UI_BDXY -> R.color.color_282828
                UiStyle.UI_LXYH -> R.color.color_282828
                UiStyle.UI_AXY -> R.color.color_9C9C9C
                UiStyle.UI_LXLLA -> R.color.color_282828
                else -> R.color.color_C7C7CC
            }
            return ViewUtils.getColor(color)
        }

    /**
     * Image behind the top of the home page, as a drawable id. Twelve styles have one; every other
     * style gets 0, which no Android resource id takes, so a reader has to treat 0 as no image.
     */
    @get:DrawableRes
    val topBackgroundImage: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_app_bg_ui7_home_top2
            UiStyle.UI_TCCL -> R.mipmap.bg_splash_top
            UiStyle.UI_LL -> R.mipmap.comyuai_bg_ui6_home_top
            UiStyle.UI_FJSL -> R.mipmap.comyuai_bg_common_fjsl
            UiStyle.UI_MY -> R.mipmap.comyuai_bg_ui11_home_top
            UiStyle.UI_FJCL -> R.mipmap.comyuai_bg_fjcl_home_top
            UiStyle.UI_HXL -> R.mipmap.comyuai_bg_ui12_home_top
            UiStyle.UI_LXYH -> R.mipmap.comyuai_bg_main_color_top
            UiStyle.UI_MEIAI -> R.mipmap.comyuai_bg_common_meiai
            UiStyle.UI_LXLLA -> R.mipmap.comyuai_bg_common_lxlla
            UiStyle.UI_SPYL -> R.mipmap.comyuai_bg_common_spyl
            UiStyle.UI_FJJY -> R.mipmap.comyuai_bg_common_fjjy
            else -> 0
        }

    /**
     * Always the same value as videoUncheckedIcon; unlike the other tab icons, this one has no
     * inverted variant for any style.
     */
    @get:DrawableRes
    val videoTabIcon: Int
        get() = videoUncheckedIcon

    /**
     * Each of the five checked-icon getters keys on the same thirteen styles as its unchecked
     * counterpart further down, and both fall back to a default i1 to i5 image. A new style needs
     * arms in both the checked and the unchecked getter of a tab; otherwise it pairs a styled
     * image with a default one.
     */
    @get:DrawableRes
    val homeCheckedIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_ui7_home_page_bt_home_check
            UiStyle.UI_AY -> R.mipmap.comyuai_ui8_home_page_bt_home_check
            UiStyle.UI_TCCL -> R.mipmap.comyuai_ui9_home_page_bt_home_check
            UiStyle.UI_LL -> R.mipmap.comyuai_ll_ui7_home_page_bt_home_check
            UiStyle.UI_FJSL -> R.mipmap.comyuai_ui10_home_page_bt_home_check
            UiStyle.UI_MY -> R.mipmap.comyuai_ui11_home_page_bt_home_check
            UiStyle.UI_BDXY -> R.mipmap.comyuai_ui14_home_page_bt_home_check
            UiStyle.UI_FJCL -> R.mipmap.comyuai_fjcl_home_page_bt_home_check
            UiStyle.UI_HXL -> R.mipmap.comyuai_ui12_home_page_bt_home_check
            UiStyle.UI_FJZNYA -> R.mipmap.comyuai_fjznya_home_page_bt_home_check
            UiStyle.UI_LELE -> R.mipmap.comyuai_uilele_home_page_bt_home_check
            UiStyle.UI_LXYH -> R.mipmap.comyuai_uilxyh_home_page_bt_home_check
            UiStyle.UI_AXY -> R.mipmap.comyuai_uiaxy_home_page_bt_home_check
            else -> R.mipmap.comyuai_app_home_page_bt_i1_check
        }

    /**
     * Checked dynamic icon. For UI_LELE and UI_LXYH the resource is a square image rather than a
     * dynamic one, so the two styles do not follow the naming of the other arms.
     */
    @get:DrawableRes
    val dynamicCheckedIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_ui7_home_page_bt_dynamic_check
            UiStyle.UI_AY -> R.mipmap.comyuai_ui8_home_page_bt_dynamic_check
            UiStyle.UI_TCCL -> R.mipmap.comyuai_ui9_home_page_bt_dynamic_check
            UiStyle.UI_LL -> R.mipmap.comyuai_ll_ui7_home_page_bt_dynamic_check
            UiStyle.UI_FJSL -> R.mipmap.comyuai_ui10_home_page_bt_dynamic_check
            UiStyle.UI_MY -> R.mipmap.comyuai_ui11_home_page_bt_dynamic_check
            UiStyle.UI_BDXY -> R.mipmap.comyuai_ui14_home_page_bt_dynamic_check
            UiStyle.UI_FJCL -> R.mipmap.comyuai_fjcl_home_page_bt_dynamic_check
            UiStyle.UI_HXL -> R.mipmap.comyuai_ui12_home_page_bt_dynamic_check
            UiStyle.UI_FJZNYA -> R.mipmap.comyuai_fjznya_home_page_bt_dynamic_check
            UiStyle.UI_LELE -> R.mipmap.comyuai_uilele_home_page_btn_square_check
            UiStyle.UI_LXYH -> R.mipmap.comyuai_uilxyh_page_btn_square_check
            UiStyle.UI_AXY -> R.mipmap.comyuai_uiaxy_home_page_bt_dynamic_check
            else -> R.mipmap.comyuai_app_home_page_bt_i2_check
        }

    /**
     * Checked video icon. UI_BDXY and UI_LXYH return the very same resource (find_check2), so
     * editing that image changes both styles; several other styles use find images for this tab.
     */
    @get:DrawableRes
    val videoCheckedIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_ui7_home_page_bt_video_check
            UiStyle.UI_AY -> R.mipmap.comyuai_ui8_home_page_bt_video_check
            UiStyle.UI_TCCL -> R.mipmap.comyuai_ui9_home_page_bt_video_check
            UiStyle.UI_LL -> R.mipmap.comyuai_ll_ui7_home_page_bt_video_check
            UiStyle.UI_FJSL -> R.mipmap.comyuai_ui10_home_page_bt_find_check
            UiStyle.UI_MY -> R.mipmap.comyuai_ui11_home_page_bt_find_check
            UiStyle.UI_BDXY -> R.mipmap.comyuai_ui14_home_page_bt_find_check2
            UiStyle.UI_FJCL -> R.mipmap.comyuai_fjcl_home_page_bt_video_check
            UiStyle.UI_HXL -> R.mipmap.comyuai_ui12_home_page_bt_find_check
            UiStyle.UI_FJZNYA -> R.mipmap.comyuai_fjznya_home_page_bt_video_check
            UiStyle.UI_LELE -> R.mipmap.comyuai_uilele_home_page_btn_video_check
            UiStyle.UI_LXYH -> R.mipmap.comyuai_ui14_home_page_bt_find_check2
            UiStyle.UI_AXY -> R.mipmap.comyuai_uiaxy_page_btn_square_check
            else -> R.mipmap.comyuai_app_home_page_bt_i3_check
        }

    /**
     * Checked chat icon, one arm per style, with the i4 image as the default.
     */
    @get:DrawableRes
    val chatCheckedIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_ui7_home_page_bt_chat_check
            UiStyle.UI_AY -> R.mipmap.comyuai_ui8_home_page_bt_chat_check
            UiStyle.UI_TCCL -> R.mipmap.comyuai_ui9_home_page_bt_chat_check
            UiStyle.UI_LL -> R.mipmap.comyuai_ll_ui7_home_page_bt_chat_check
            UiStyle.UI_FJSL -> R.mipmap.comyuai_ui10_home_page_bt_chat_check
            UiStyle.UI_MY -> R.mipmap.comyuai_ui11_home_page_bt_chat_check
            UiStyle.UI_BDXY -> R.mipmap.comyuai_ui14_home_page_bt_chat_check
            UiStyle.UI_FJCL -> R.mipmap.comyuai_fjcl_home_page_bt_chat_check
            UiStyle.UI_HXL -> R.mipmap.comyuai_ui12_home_page_bt_chat_check
            UiStyle.UI_FJZNYA -> R.mipmap.comyuai_fjznya_home_page_bt_chat_check
            UiStyle.UI_LELE -> R.mipmap.comyuai_uilele_home_page_btn_chat_check
            UiStyle.UI_LXYH -> R.mipmap.comyuai_uilxyh_home_page_bt_chat_check
            UiStyle.UI_AXY -> R.mipmap.comyuai_uiaxy_home_page_bt_chat_check
            else -> R.mipmap.comyuai_app_home_page_bt_i4_check
        }

    /**
     * Checked mine icon, one arm per style, with the i5 image as the default.
     */
    @get:DrawableRes
    val mineCheckedIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_ui7_home_page_bt_mine_check
            UiStyle.UI_AY -> R.mipmap.comyuai_ui8_home_page_bt_mine_check
            UiStyle.UI_TCCL -> R.mipmap.comyuai_ui9_home_page_bt_mine_check
            UiStyle.UI_LL -> R.mipmap.comyuai_ll_ui7_home_page_bt_mine_check
            UiStyle.UI_FJSL -> R.mipmap.comyuai_ui10_home_page_bt_mine_check
            UiStyle.UI_MY -> R.mipmap.comyuai_ui11_home_page_bt_mine_check
            UiStyle.UI_BDXY -> R.mipmap.comyuai_ui14_home_page_bt_mine_check
            UiStyle.UI_FJCL -> R.mipmap.comyuai_fjcl_home_page_bt_mine_check
            UiStyle.UI_HXL -> R.mipmap.comyuai_ui12_home_page_bt_mine_check
            UiStyle.UI_FJZNYA -> R.mipmap.comyuai_fjznya_home_page_bt_mine_check
            UiStyle.UI_LELE -> R.mipmap.comyuai_uilele_home_page_btn_mine_check
            UiStyle.UI_LXYH -> R.mipmap.comyuai_uilxyh_home_page_bt_mine_check
            UiStyle.UI_AXY -> R.mipmap.comyuai_uiaxy_home_page_bt_mine_check
            else -> R.mipmap.comyuai_app_home_page_bt_i5_check
        }

    /**
     * Unchecked home icon. homeTabIcon also returns it for every style except UI_BDXY and UI_LXYH.
     * Here UI_LXYH reuses the ui14 image that UI_BDXY uses.
     */
    @get:DrawableRes
    val homeUncheckedIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_ui7_home_page_bt_home_uncheck
            UiStyle.UI_AY -> R.mipmap.comyuai_ui8_home_page_bt_home_uncheck
            UiStyle.UI_TCCL -> R.mipmap.comyuai_ui9_home_page_bt_home_un_check
            UiStyle.UI_LL -> R.mipmap.comyuai_ll_ui7_home_page_bt_home_uncheck
            UiStyle.UI_FJSL -> R.mipmap.comyuai_ui10_home_page_bt_home_uncheck
            UiStyle.UI_MY -> R.mipmap.comyuai_ui11_home_page_bt_home_uncheck
            UiStyle.UI_BDXY -> R.mipmap.comyuai_ui14_home_page_bt_home_un_check
            UiStyle.UI_FJCL -> R.mipmap.comyuai_fjcl_home_page_bt_home_un_check
            UiStyle.UI_HXL -> R.mipmap.comyuai_ui12_home_page_bt_home_un_check
            UiStyle.UI_FJZNYA -> R.mipmap.comyuai_fjznya_home_page_bt_home_un_check
            UiStyle.UI_LELE -> R.mipmap.comyuai_uilele_home_page_bt_home_un_check
            UiStyle.UI_LXYH -> R.mipmap.comyuai_ui14_home_page_bt_home_un_check
            UiStyle.UI_AXY -> R.mipmap.comyuai_uiaxy_home_page_bt_home_uncheck
            else -> R.mipmap.comyuai_app_home_page_bt_i1_uncheck
        }

    /**
     * Unchecked dynamic icon, which is also the value of dynamicTabIcon outside UI_BDXY and
     * UI_LXYH.
     */
    @get:DrawableRes
    val dynamicUncheckedIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_ui7_home_page_bt_dynamic_uncheck
            UiStyle.UI_AY -> R.mipmap.comyuai_ui8_home_page_bt_dynamic_uncheck
            UiStyle.UI_TCCL -> R.mipmap.comyuai_ui9_home_page_bt_dynamic_uncheck
            UiStyle.UI_LL -> R.mipmap.comyuai_ll_ui7_home_page_bt_dynamic_uncheck
            UiStyle.UI_FJSL -> R.mipmap.comyuai_ui10_home_page_bt_dynamic_uncheck
            UiStyle.UI_MY -> R.mipmap.comyuai_ui11_home_page_bt_dynamic_uncheck
            UiStyle.UI_BDXY -> R.mipmap.comyuai_ui14_home_page_bt_dynamic_uncheck
            UiStyle.UI_FJCL -> R.mipmap.comyuai_fjcl_home_page_bt_dynamic_uncheck
            UiStyle.UI_HXL -> R.mipmap.comyuai_ui12_home_page_bt_dynamic_uncheck
            UiStyle.UI_FJZNYA -> R.mipmap.comyuai_fjznya_home_page_bt_dynamic_uncheck
            UiStyle.UI_LELE -> R.mipmap.comyuai_uilele_home_page_btn_square_un_check
            UiStyle.UI_LXYH -> R.mipmap.comyuai_ui14_home_page_bt_dynamic_uncheck
            UiStyle.UI_AXY -> R.mipmap.comyuai_uiaxy_home_page_bt_dynamic_uncheck
            else -> R.mipmap.comyuai_app_home_page_bt_i2_uncheck
        }

    /**
     * Unchecked video icon, returned unchanged by videoTabIcon for every style. Its styled arms
     * cover the same styles as videoCheckedIcon, and UI_BDXY and UI_LXYH share one resource here
     * as well.
     */
    @get:DrawableRes
    val videoUncheckedIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_ui7_home_page_bt_video_uncheck
            UiStyle.UI_AY -> R.mipmap.comyuai_ui8_home_page_bt_video_uncheck
            UiStyle.UI_TCCL -> R.mipmap.comyuai_ui9_home_page_bt_video_uncheck
            UiStyle.UI_LL -> R.mipmap.comyuai_ll_ui7_home_page_bt_video_uncheck
            UiStyle.UI_FJSL -> R.mipmap.comyuai_ui10_home_page_bt_find_uncheck
            UiStyle.UI_MY -> R.mipmap.comyuai_ui11_home_page_bt_find_uncheck
            UiStyle.UI_BDXY -> R.mipmap.comyuai_ui14_home_page_bt_find_uncheck
            UiStyle.UI_FJCL -> R.mipmap.comyuai_fjcl_home_page_bt_video_uncheck
            UiStyle.UI_HXL -> R.mipmap.comyuai_ui12_home_page_bt_find_uncheck
            UiStyle.UI_FJZNYA -> R.mipmap.comyuai_fjznya_home_page_bt_video_uncheck
            UiStyle.UI_LELE -> R.mipmap.comyuai_uilele_home_page_btn_video_uncheck
            UiStyle.UI_LXYH -> R.mipmap.comyuai_ui14_home_page_bt_find_uncheck
            UiStyle.UI_AXY -> R.mipmap.comyuai_uiaxy_page_btn_square_uncheck
            else -> R.mipmap.comyuai_app_home_page_bt_i3_uncheck
        }

    /**
     * Unchecked chat icon, which is also the value of chatTabIcon outside UI_BDXY and UI_LXYH.
     */
    @get:DrawableRes
    val chatUncheckedIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_ui7_home_page_bt_chat_uncheck
            UiStyle.UI_AY -> R.mipmap.comyuai_ui8_home_page_bt_chat_uncheck
            UiStyle.UI_TCCL -> R.mipmap.comyuai_ui9_home_page_bt_chat_uncheck
            UiStyle.UI_LL -> R.mipmap.comyuai_ll_ui7_home_page_bt_chat_uncheck
            UiStyle.UI_FJSL -> R.mipmap.comyuai_ui10_home_page_bt_chat_uncheck
            UiStyle.UI_MY -> R.mipmap.comyuai_ui11_home_page_bt_chat_uncheck
            UiStyle.UI_BDXY -> R.mipmap.comyuai_ui14_home_page_bt_chat_uncheck
            UiStyle.UI_FJCL -> R.mipmap.comyuai_fjcl_home_page_bt_chat_uncheck
            UiStyle.UI_HXL -> R.mipmap.comyuai_ui12_home_page_bt_chat_uncheck
            UiStyle.UI_FJZNYA -> R.mipmap.comyuai_fjznya_home_page_bt_chat_uncheck
            UiStyle.UI_LELE -> R.mipmap.comyuai_uilele_home_page_btn_chat_uncheck
            UiStyle.UI_LXYH -> R.mipmap.comyuai_ui14_home_page_bt_chat_uncheck
            UiStyle.UI_AXY -> R.mipmap.comyuai_uiaxy_home_page_bt_chat_uncheck
            else -> R.mipmap.comyuai_app_home_page_bt_i4_uncheck
        }

    /**
     * Unchecked mine icon, which is also the value of mineTabIcon outside UI_BDXY and UI_LXYH.
     */
    @get:DrawableRes
    val mineUncheckedIcon: Int
        get() = when (UiConfig.style) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_ui7_home_page_bt_mine_uncheck
            UiStyle.UI_AY -> R.mipmap.comyuai_ui8_home_page_bt_mine_uncheck
            UiStyle.UI_TCCL -> R.mipmap.comyuai_ui9_home_page_bt_mine_uncheck
            UiStyle.UI_LL -> R.mipmap.comyuai_ll_ui7_home_page_bt_mine_uncheck
            UiStyle.UI_FJSL -> R.mipmap.comyuai_ui10_home_page_bt_mine_uncheck
            UiStyle.UI_MY -> R.mipmap.comyuai_ui11_home_page_bt_mine_uncheck
            UiStyle.UI_BDXY -> R.mipmap.comyuai_ui14_home_page_bt_mine_uncheck
            UiStyle.UI_FJCL -> R.mipmap.comyuai_fjcl_home_page_bt_mine_uncheck
            UiStyle.UI_HXL -> R.mipmap.comyuai_ui12_home_page_bt_mine_uncheck
            UiStyle.UI_FJZNYA -> R.mipmap.comyuai_fjznya_home_page_bt_mine_uncheck
            UiStyle.UI_LELE -> R.mipmap.comyuai_uilele_home_page_btn_mine_uncheck
            UiStyle.UI_LXYH -> R.mipmap.comyuai_ui14_home_page_bt_mine_uncheck
            UiStyle.UI_AXY -> R.mipmap.comyuai_uiaxy_home_page_bt_mine_uncheck
            else -> R.mipmap.comyuai_app_home_page_bt_i5_uncheck
        }

    /**
     * Label for the dynamic feed: two pairs of styles each get their own words, and all others get
     * the else literal.
     */
    val discoverTitle: String get() {
        return when (UiConfig.style) {
            UiStyle.UI_FJSL, UiStyle.UI_LELE -> "发现"
            UiStyle.UI_BDXY, UiStyle.UI_FJZNYA -> "广场"
            else -> "动态"
        }
    }

    /**
     * Text for the extra tab. UI_BDXY, UI_LXYH, UI_LELE and UI_MEIAI share one label spread across
     * three arms, so keep those arms in step when the label changes.
     */
    val tabLabel: String get() {
        return when (UiConfig.style) {
            UiStyle.UI_AY, UiStyle.UI_MY -> "发现"
            UiStyle.UI_BDXY, UiStyle.UI_LXYH -> "视频"
            UiStyle.UI_AXY -> "广场"
            UiStyle.UI_LXLLA -> "约会"
            UiStyle.UI_LELE -> "视频"
            UiStyle.UI_MEIAI -> "视频"
            else -> "娱乐"
        }
    }

    /**
     * Message tab title: the nine styles listed share one label, and every other style gets the
     * else text.
     */
    val messageTitle: String get() {
        return when (UiConfig.style) {
            UiStyle.UI_YDD,
            UiStyle.UI_AY,
            UiStyle.UI_MY,
            UiStyle.UI_FJSL,
            UiStyle.UI_BDXY,
            UiStyle.UI_FJCL,
            UiStyle.UI_HXL,
            UiStyle.UI_FJZNYA,
            UiStyle.UI_LELE -> "聊天"

            else -> "消息"
        }
    }

    /**
     * Same text for every style; no style check is involved.
     */
    val mineTitle: String get() {
        return "我的"
    }

    /**
     * Members read without an instance. backgroundImage, dynamicBackgroundImage and
     * getChatTopBackground key on AppConfig2.style, and the rest on UiConfig.style or
     * FeatureFlags, so each follows whichever of those sources it reads.
     */
    companion object {
        /**
         * Background image keyed on AppConfig2.style, 0 for unlisted styles. It returns the same
         * ids as getChatTopBackground for every listed style, except UI_FJJY (only here) and
         * UI_LELE (only there).
         */
        @get:DrawableRes
        val backgroundImage: Int
            get() = when (AppConfig2.style) {
                UiStyle.UI_LL -> R.mipmap.comyuai_bg_ui6_home_top
                UiStyle.UI_YDD -> R.mipmap.comyuai_bg_ui7_home_top
                UiStyle.UI_TCCL -> R.mipmap.comyuai_bg_common_tccl2
                UiStyle.UI_FJCL, UiStyle.UI_HXL -> R.mipmap.comyuai_bg_ui_chat_top
                UiStyle.UI_FJZNYA -> R.mipmap.comyuai_bg_chat_fjznya
                UiStyle.UI_FJJY -> R.mipmap.comyuai_bg_dynamic_top
                UiStyle.UI_BDXY -> R.mipmap.comyuai_bg_common_bdxy
                UiStyle.UI_AXY -> R.mipmap.comyuai_bg_ui_min_top
                else -> 0
            }

        /**
         * Feed-page background from AppConfig2.style, 0 otherwise. UI_FJJY gets the same id
         * backgroundImage returns for it, and UI_LELE the same id getEntertainmentBackground
         * returns for it.
         */
        @get:DrawableRes
        val dynamicBackgroundImage: Int
            get() = when (AppConfig2.style) {
                UiStyle.UI_FJCL -> R.mipmap.comyuai_bg_dynamic_fjcl
                UiStyle.UI_FJZNYA -> R.mipmap.comyuai_bg_dynamic_fjznya
                UiStyle.UI_LELE -> R.mipmap.comyuai_bg_lele_dynamic_top
                UiStyle.UI_FJJY -> R.mipmap.comyuai_bg_dynamic_top
                UiStyle.UI_HXL -> R.mipmap.comyuai_bg_ui12_dynamic_top
                else -> 0
            }

        /**
         * White behind the indicator for UI_YDD only; every other style gets transparent,
         * converted by ViewUtils.getColor.
         */
        @get:ColorInt
        val indicatorBackgroundColor: Int
            get() = ViewUtils.getColor(if (UiConfig.style == UiStyle.UI_YDD) R.color.white else R.color.transparent)

        /**
         * Top background keyed on UiConfig.style. It covers UI_FJZNYA and UI_LELE, which
         * topBackgroundImage leaves at 0, and returns 0 for every other style.
         */
        fun getTopBackground(): Int {
            return when (UiConfig.style) {
                UiStyle.UI_FJZNYA -> R.mipmap.comyuai_bg_fjznya_home_top
                UiStyle.UI_LELE -> R.mipmap.comyuai_bg_lele_home_top
                else -> 0
            }
        }

        /**
         * Chat page top background from AppConfig2.style. UI_HXL and UI_FJCL share one image, and
         * unlisted styles get 0.
         */
        fun getChatTopBackground(): Int {
            return when (AppConfig2.style) {
                UiStyle.UI_LL -> R.mipmap.comyuai_bg_ui6_home_top
                UiStyle.UI_YDD -> R.mipmap.comyuai_bg_ui7_home_top
                UiStyle.UI_BDXY -> R.mipmap.comyuai_bg_common_bdxy
                UiStyle.UI_AXY -> R.mipmap.comyuai_bg_ui_min_top
                UiStyle.UI_TCCL -> R.mipmap.comyuai_bg_common_tccl2
                UiStyle.UI_HXL, UiStyle.UI_FJCL -> R.mipmap.comyuai_bg_ui_chat_top
                UiStyle.UI_FJZNYA -> R.mipmap.comyuai_bg_chat_fjznya
                UiStyle.UI_LELE -> R.mipmap.comyuai_bg_chat_lele
                else -> 0
            }
        }

        /**
         * Entertainment page background from UiConfig.style; it is 0 for all but three styles.
         */
        fun getEntertainmentBackground(): Int {
            return when (UiConfig.style) {
                UiStyle.UI_FJZNYA -> R.mipmap.comyuai_bg_fjznya_entertainment_top
                UiStyle.UI_LELE -> R.mipmap.comyuai_bg_lele_dynamic_top
                UiStyle.UI_FJJY -> R.mipmap.comyuai_bg_main_entertainment
                else -> 0
            }
        }

        /**
         * Returns 1 for UI_MY, UI_BDXY and UI_LXYH and 2 for every other style. This class only
         * returns the number and does not apply it to any view.
         */
        val tabGravityMode: Int get() {
            return if (FeatureFlags.isUiStyle(UiStyle.UI_MY, UiStyle.UI_BDXY, UiStyle.UI_LXYH)) {
                1
            } else {
                2
            }
        }

        /**
         * Subtitle text: UI_FJJY and UI_SPYL share one, UI_AXY has its own, and other styles fall
         * to the else text.
         */
        fun getSubtitle(): String {
            return when (UiConfig.style) {
                UiStyle.UI_FJJY, UiStyle.UI_SPYL -> "家族广场"
                UiStyle.UI_AXY -> "家族"
                else -> "聊天室"
            }
        }

        /**
         * Name of an .svga animation file. For UI_FJSL it is chosen from
         * UserSession.instance.likeMode(), read at each call: exactly 1 gives the chat file, and
         * any other value, such as 0 or 2, gives the pat file. UI_HXL and UI_SPYL share one file,
         * and all other styles get heart_like.svga.
         */
        fun getSvgAnimationName(): String {
            return when (UiConfig.style) {
                UiStyle.UI_HXL, UiStyle.UI_SPYL -> "dasan_ui12.svga"
                UiStyle.UI_FJSL -> {
                    if (UserSession.instance.likeMode() == 1) {
                        "main_item_like_chat.svga"
                    } else {
                        "main_item_like_pat.svga"
                    }
                }

                else -> "heart_like.svga"
            }
        }

        /**
         * Indicator image for nine styles; the rest get 0.
         */
        @get:DrawableRes
        val tabIndicatorIcon: Int
            get() = when (UiConfig.style) {
                UiStyle.UI_LL -> R.mipmap.comyuai_ui6_x_tab_indicator
                UiStyle.UI_YDD -> R.mipmap.comyuai_ui7_x_tab_indicator
                UiStyle.UI_AY -> R.mipmap.comyuai_ui8_x_tab_indicator
                UiStyle.UI_TCCL -> R.mipmap.comyuai_ui9_x_tab_indicator
                UiStyle.UI_HXL -> R.mipmap.comyuai_ui12_x_tab_indicator
                UiStyle.UI_FJCL -> R.mipmap.comyuai_fjcl_x_tab_indicator
                UiStyle.UI_FJZNYA -> R.mipmap.comyuai_fjznya_x_tab_indicator
                UiStyle.UI_LELE -> R.mipmap.comyuai_lele_x_tab_indicator
                UiStyle.UI_SPYL -> R.mipmap.comyuai_app_x_tab_indicator
                else -> 0
            }

        /**
         * Title over the tab section. Styles are grouped per label and the when takes the first
         * matching arm, so a style listed in two arms would only ever get the first label.
         */
        fun getTabSectionTitle(): String {
            return when (UiConfig.style) {
                UiStyle.UI_FJCL, UiStyle.UI_FJZNYA -> "约会精选"
                UiStyle.UI_AY -> "精选视频特惠"
                UiStyle.UI_LL, UiStyle.UI_YDD, UiStyle.UI_TCCL, UiStyle.UI_FJJY -> "视频约会"
                UiStyle.UI_LELE, UiStyle.UI_MEIAI -> "视频约会精选"
                UiStyle.UI_BDXY -> "动态"
                UiStyle.UI_MY -> "发现"
                else -> "热门"
            }
        }

        /**
         * Forwards FeatureFlags.isCustomTheme, read fresh on each access.
         */
        val isCustomTabTheme: Boolean
            get() = FeatureFlags.isCustomTheme

        /**
         * Same as applyTabLayoutStyle with its default gravity, Gravity.CENTER.
         */
        fun applyTabTheme(tabLayout: XTabLayout?) = applyTabLayoutStyle(tabLayout)

        /**
         * Restyles the given tab layout in place for the current style; a null layout is ignored.
         * The when has no subject, so its branches are tested top to bottom and only the first
         * true one runs. A style matching no branch and without the large-text flag leaves the
         * layout unchanged.
         */
        fun applyTabLayoutStyle(tabLayout: XTabLayout?, gravity: Int = Gravity.CENTER) {
            if (tabLayout == null) return
            when {
                // Zero indicator height, and a text scale of 1.5f.
                FeatureFlags.isUiStyle(UiStyle.UI_MY) -> {
                    tabLayout.setIndicatorHeight(0f)
                    tabLayout.setTextScale(1.5f)
                }

                // Only gravity changes here, and only when the layout's params are
                // FrameLayout.LayoutParams; with any other params the safe cast gives null and
                // nothing happens. The params are assigned back because View.setLayoutParams is
                // what requests a new layout, which changing the gravity field alone does not.
                FeatureFlags.isUiStyle(UiStyle.UI_AY) -> {
                    val params = tabLayout.layoutParams as? FrameLayout.LayoutParams
                    params?.gravity = gravity
                    if (params != null) tabLayout.layoutParams = params
                }

                // Only the indicator height changes, set to 0f; text settings stay as they are.
                FeatureFlags.isUiStyle(UiStyle.UI_FJSL) -> {
                    tabLayout.setIndicatorHeight(0f)
                }

                // Zero indicator height, text size 18f and text scale 1f, for two styles.
                FeatureFlags.isUiStyle(UiStyle.UI_FJJY, UiStyle.UI_MEIAI) -> {
                    tabLayout.setIndicatorHeight(0f)
                    tabLayout.setTextSize(18f)
                    tabLayout.setTextScale(1f)
                }

                // Indicator coloured main_color with width 12f, for four styles.
                FeatureFlags.isUiStyle(UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_LXLLA, UiStyle.UI_SPYL) -> {
                    tabLayout.setIndicatorColor(ViewUtils.getColor(R.color.main_color))
                    tabLayout.setIndicatorWidth(12f)
                }

                // Indicator bottom margin of -0.8f for two styles.
                FeatureFlags.isUiStyle(UiStyle.UI_FJCL, UiStyle.UI_FJZNYA) -> {
                    tabLayout.setIndicatorMarginBottom(-0.8f)
                }

                // Reached only when no style branch above matched. For example, UI_MY stops at the
                // first branch even when isLargeTextTheme is true, so it never gets size 18f and
                // scale 1.333f.
                FeatureFlags.isLargeTextTheme -> {
                    tabLayout.setTextSize(18f)
                    tabLayout.setTextScale(1.333f)
                }
            }
        }

        /**
         * True for four styles through FeatureFlags.isUiStyle, checked on every access.
         */
        val isSpecialTheme: Boolean
            get() = FeatureFlags.isUiStyle(
                UiStyle.UI_HXL,
                UiStyle.UI_FJSL,
                UiStyle.UI_AXY,
                UiStyle.UI_SPYL
            )
    }
}
