package config

import app.bootstrap.UiConfig

object FeatureFlags {
    @JvmStatic
    fun current(): UiStyle = UiConfig.UI_FLAG

    @JvmStatic
    fun isAnyOf(vararg styles: UiStyle): Boolean = current() in styles

    @JvmStatic
    fun isAnyStyle(vararg styles: UiStyle): Boolean = isAnyOf(*styles)

    @JvmStatic
    fun isUiStyle(vararg styles: UiStyle): Boolean = isAnyOf(*styles)

    @JvmStatic
    fun hasStyle(vararg styles: UiStyle): Boolean = isAnyOf(*styles)

    @JvmStatic
    fun isStyle(vararg styles: UiStyle): Boolean = isAnyOf(*styles)

    @JvmStatic
    fun isStyleIn(vararg styles: UiStyle): Boolean = isAnyOf(*styles)

    @JvmStatic
    fun isOneOf(vararg styles: UiStyle): Boolean = isAnyOf(*styles)

    @JvmStatic
    fun matchesAnyStyle(vararg styles: UiStyle): Boolean = isAnyOf(*styles)

    @JvmStatic
    fun hasAnyUiStyle(vararg styles: UiStyle): Boolean = isAnyOf(*styles)

    @JvmStatic
    fun isAnyUiStyle(vararg styles: UiStyle): Boolean = isAnyOf(*styles)

    @JvmStatic
    fun isEnabled(): Boolean = isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_TCCL, UiStyle.UI_BDXY)

    @JvmStatic
    fun isFjcl(): Boolean = isAnyOf(UiStyle.UI_FJCL)

    @JvmStatic
    fun isFjclStyle(): Boolean = isFjcl()

    @JvmStatic
    fun usesFjclStyle(): Boolean = isFjcl()

    @JvmStatic
    fun isFjclUi(): Boolean = isFjcl()

    @JvmStatic
    fun isBdxy(): Boolean = isAnyOf(UiStyle.UI_BDXY)

    @JvmStatic
    fun isBdxyStyle(): Boolean = isBdxy()

    @JvmStatic
    fun isBdxyUi(): Boolean = isBdxy()

    @JvmStatic
    fun isAxy(): Boolean = isAnyOf(UiStyle.UI_AXY)

    @JvmStatic
    fun isUiAxy(): Boolean = isAxy()

    @JvmStatic
    fun isAxyStyle(): Boolean = isAxy()

    @JvmStatic
    fun isLele(): Boolean = isAnyOf(UiStyle.UI_LELE)

    @JvmStatic
    fun isUiLele(): Boolean = isLele()

    @JvmStatic
    fun isLeleStyle(): Boolean = isLele()

    @JvmStatic
    fun isLeleUi(): Boolean = isLele()

    @JvmStatic
    fun isLeleFlavor(): Boolean = isLele()

    @JvmStatic
    fun isFjznya(): Boolean = isAnyOf(UiStyle.UI_FJZNYA)

    @JvmStatic
    fun isFjznyaStyle(): Boolean = isFjznya()

    @JvmStatic
    fun isFjznyaUi(): Boolean = isFjznya()

    @JvmStatic
    fun isLxyh(): Boolean = isAnyOf(UiStyle.UI_LXYH)

    /** Library start-up that reads the device waits until the privacy agreement is accepted. */
    @JvmStatic
    fun isInitIntercepted(): Boolean = !app.util.LocalStore.isAgreed()

    /** The chat button reads "聊一聊" (UI_LXYH) instead of "私聊". */
    @JvmStatic
    fun isChatOneChatEnabled(): Boolean = isAnyOf(UiStyle.UI_LXYH)

    /** The large-print build (UI_LL): bigger texts on list buttons and tabs. */
    @JvmStatic
    fun isLargeTextStyle(): Boolean = isAnyOf(UiStyle.UI_LL)

    val isLargeTextTheme: Boolean
        get() = isLargeTextStyle()

    /** Square-mode builds put the family card flush with the profile page. */
    @JvmStatic
    fun isFamilyFeatureOn(): Boolean = isSquareMode()

    @JvmStatic
    fun isSquareMode(): Boolean = isAnyOf(UiStyle.UI_HXL, UiStyle.UI_SPYL, UiStyle.UI_LXYH)

    @JvmStatic
    fun isFindListMode(): Boolean = isAnyOf(UiStyle.UI_FJJY, UiStyle.UI_MEIAI)

    @JvmStatic
    fun isAutoPlayDisabled(): Boolean = isAnyOf(UiStyle.UI_MY)

    @JvmStatic
    fun isPairEnabled(): Boolean = isAnyOf(UiStyle.UI_FJZNYA, UiStyle.UI_AXY, UiStyle.UI_LELE)
}
