/*
 * Answers which of the app's UI styles the build runs as. current() reads UiConfig.UI_FLAG on
 * every call, and most switches are membership tests through isAnyOf, so one style value drives
 * the layout, colour and feature choices. Many switches are aliases of each other or share the
 * same style sets. A few delegate to UiConfig or LocalStore, and a handful apply colours or an
 * SVGA animation to views passed in.
 */
package config

import app.bootstrap.UiConfig
import app.util.SvgaUtils
import androidx.core.content.ContextCompat
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.opensource.svgaplayer.SVGAImageView
import config.UiStyle.*
import zyxd.ycm.live.R

object FeatureFlags {
    @JvmStatic
    fun current(): UiStyle = UiConfig.UI_FLAG

    @JvmStatic
    fun isAnyOf(vararg styles: UiStyle): Boolean = current() in styles

    /**
     * Every name from here through isAnyUiStyle is an alias of isAnyOf and behaves identically.
     */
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

    /**
     * This zero-argument form covers UI_FJCL, UI_TCCL and UI_BDXY. A call without arguments
     * resolves to it rather than to the vararg isEnabled further down, so isAvatarAnimationEnabled
     * gets exactly these three.
     */
    @JvmStatic
    fun isEnabled(): Boolean = isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_TCCL, UiStyle.UI_BDXY)

    /**
     * isFjcl, isBdxy, isAxy, isLele and isFjznya each have several aliases below that return the
     * same answer.
     */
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

    /**
     * Square mode covers UI_HXL, UI_SPYL and UI_LXYH; isFamilyFeatureOn returns the same answer.
     */
    @JvmStatic
    fun isSquareMode(): Boolean = isAnyOf(UiStyle.UI_HXL, UiStyle.UI_SPYL, UiStyle.UI_LXYH)

    @JvmStatic
    fun isFindListMode(): Boolean = isAnyOf(UiStyle.UI_FJJY, UiStyle.UI_MEIAI)

    @JvmStatic
    fun isAutoPlayDisabled(): Boolean = isAnyOf(UiStyle.UI_MY)

    @JvmStatic
    fun isPairEnabled(): Boolean = isAnyOf(UiStyle.UI_FJZNYA, UiStyle.UI_AXY, UiStyle.UI_LELE)

    /**
     * isUi11 (UI_MY only), isUi12 (UI_HXL only) and isUi14 (UI_BDXY only) are narrower than
     * isUi11Style, isUi12Style and isUi14Style further down. Those add UI_MEIAI, UI_SPYL and
     * UI_LXYH respectively, so pick the one whose set is meant.
     */
    @JvmStatic fun isNewUi(): Boolean = UiConfig.isNewUi()
    @JvmStatic fun isUi10(): Boolean = isAnyOf(UiStyle.UI_FJSL)
    @JvmStatic fun isUi11(): Boolean = isAnyOf(UiStyle.UI_MY)
    @JvmStatic fun isUi12(): Boolean = isAnyOf(UiStyle.UI_HXL)
    @JvmStatic fun isUi14(): Boolean = isAnyOf(UiStyle.UI_BDXY)
    /**
     * isVariantA and isVariantB follow the narrow forms: UI_HXL only and UI_BDXY only.
     */
    @JvmStatic fun isVariantA(): Boolean = isUi12()
    @JvmStatic fun isVariantB(): Boolean = isUi14()
    @JvmStatic fun isVariantC(): Boolean = isAnyOf(UiStyle.UI_MEIAI)
    @JvmStatic fun isHideTopBackground(): Boolean = isAnyOf(UiStyle.UI_FJJY)
    /**
     * Delegates to UiConfig's agreement setting, not to the style.
     */
    @JvmStatic fun isAgreementRequired(): Boolean = UiConfig.isManualAgreementCheck()
    /**
     * This and isServiceRequired return false whatever the style.
     */
    @JvmStatic fun isPolicyRequired(): Boolean = false
    @JvmStatic fun isServiceRequired(): Boolean = false
    @JvmStatic
    fun isChoseIconStyle(): Boolean = isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_FJZNYA)

    /** Library start-up that reads the device waits until the privacy agreement is accepted. */
    @JvmStatic
    fun isInitIntercepted(): Boolean = !app.util.LocalStore.isAgreed()

    /** The chat button reads "聊一聊" (UI_LXYH) instead of "私聊". */
    @JvmStatic
    fun isChatOneChatEnabled(): Boolean = isAnyOf(UiStyle.UI_LXYH)

    /** Large-text builds: bigger texts on list buttons and tabs. */
    @JvmStatic
    fun isLargeTextStyle(): Boolean = isLargeTextTheme


    /** Square-mode builds put the family card flush with the profile page. */
    @JvmStatic
    fun isFamilyFeatureOn(): Boolean = isSquareMode()
    /**
     * Vararg overload and an alias of isAnyOf; a call with no styles resolves to the zero-argument
     * isEnabled above instead.
     */
    @JvmStatic fun isEnabled(vararg styles: UiStyle): Boolean = isAnyOf(*styles)
    @JvmStatic fun isUi6Style(): Boolean = isAnyOf(UI_LL)
    @JvmStatic fun isUi7Style(): Boolean = isAnyOf(UI_YDD)
    @JvmStatic fun isUi8Style(): Boolean = isAnyOf(UI_AY)
    @JvmStatic fun isUi9Style(): Boolean = isAnyOf(UI_TCCL)
    /**
     * Example: with UI_MEIAI, isUi11Style is true while isUi11 is false.
     */
    @JvmStatic fun isUi11Style(): Boolean = isAnyOf(UI_MY, UI_MEIAI)
    @JvmStatic fun isUi12Style(): Boolean = isAnyOf(UI_HXL, UI_SPYL)
    @JvmStatic fun isUi14Style(): Boolean = isAnyOf(UI_BDXY, UI_LXYH)
    @JvmStatic fun isTvWallUi6Style(): Boolean = isUi6Style()
    @JvmStatic fun isFjclVariantStyle(): Boolean = isAnyOf(UI_FJZNYA)

    @JvmStatic fun isSexStyle(): Boolean = isAnyOf(UI_LXLLA, UI_MEIAI)
    @JvmStatic fun isVariantStyle(): Boolean = isAnyOf(UI_FJCL)
    @JvmStatic fun isCompactStyle(): Boolean = isAnyOf(UI_LELE)
    @JvmStatic fun isDetailStyle(): Boolean = isAnyOf(UI_BDXY, UI_LXYH)
    @JvmStatic fun isTagStyle(): Boolean = isAnyOf(UI_FJZNYA)
    @JvmStatic fun isAvatarMedalEnabled(): Boolean = isAnyOf(UI_BDXY, UI_LXYH, UI_LELE, UI_FJZNYA)

    @JvmStatic fun hideHomeMenu(): Boolean = isAnyOf(UI1, UI3, UI4, UI5)
    @JvmStatic fun useMenuBanner(): Boolean = isAnyOf(UI_FJSL, UI_FJJY, UI_SPYL)
    @JvmStatic fun useMenuList(): Boolean = isAnyOf(UI_BDXY, UI_LXYH)
    @JvmStatic fun isMenuFilterStyle(): Boolean = isAnyOf(UI_FJZNYA, UI_MEIAI)
    @JvmStatic fun isCompactMenuStyle(): Boolean = isAnyOf(UI_BDXY)
    @JvmStatic fun isSocialMenuStyle(): Boolean = isAnyOf(UI_LXYH)
    @JvmStatic fun isMinimalMenuStyle(): Boolean = isAnyOf(UI_LELE)
    @JvmStatic fun isFloatMenuStyle(): Boolean = isAnyOf(UI_FJCL)
    @JvmStatic fun isLimitFreeStyle(): Boolean = isAnyOf(UI_AXY)
    @JvmStatic fun isBasicMenuStyle(): Boolean = isAnyOf(UI_LL, UI_YDD, UI_AY, UI_TCCL, UI_MY, UI_HXL)

    @JvmStatic fun isWideGalleryStyle(): Boolean = isAnyOf(UI_LXYH)
    @JvmStatic fun isSolidMenuStyle(): Boolean = isAnyOf(UI_FJCL)
    @JvmStatic fun isFlatMenuStyle(): Boolean = isAnyOf(UI_LELE)
    @JvmStatic fun isTopTintMenuStyle(): Boolean = isAnyOf(UI_BDXY)
    @JvmStatic fun isBannerDisabledStyle(): Boolean = isAnyOf(UI_LL, UI_YDD, UI_AY)
    @JvmStatic fun isStaticMenuStyle(): Boolean = isAnyOf(UI_MY)
    @JvmStatic fun isSmallMenuTextStyle(): Boolean = isAnyOf(UI_HXL)
    @JvmStatic fun isDeepScaleGalleryStyle(): Boolean = isAnyOf(UI_TCCL)
    @JvmStatic fun isScaleGalleryStyle(): Boolean = isAnyOf(UI_FJZNYA, UI_MEIAI)

    @JvmStatic fun isGalleryStyle(): Boolean = isAnyOf(UI_FJZNYA)
    @JvmStatic fun isTwoColumnStyle(): Boolean = isAnyOf(UI_FJCL)
    @JvmStatic fun isSpecialStyle(): Boolean = isAnyOf(UI_LXYH)
    @JvmStatic fun isChatStyle(): Boolean = isAnyOf(UI_AXY)
    @JvmStatic fun isLeftStyle(): Boolean = isAnyOf(UI_BDXY)
    @JvmStatic fun isAltStyle(): Boolean = isAnyOf(UI_FJZNYA)
    @JvmStatic fun isOrangeStyle(): Boolean = isAnyOf(UI_MEIAI)
    @JvmStatic fun isNarrowStyle(): Boolean = isAnyOf(UI_BDXY)
    @JvmStatic fun isWideStyle(): Boolean = isAnyOf(UI_LXYH)

    @JvmStatic
    fun applyTagStyle(view: RoundTextView?) {
        // A null view, or any style other than UI_FJCL, UI_FJZNYA, UI_LELE and UI_LXYH, leaves the
        // view untouched. Otherwise the text and the border both take main_color.
        if (view == null || !isAnyOf(UI_FJCL, UI_FJZNYA, UI_LELE, UI_LXYH)) return
        val color = ContextCompat.getColor(view.context, R.color.main_color)
        view.setTextColor(color)
        view.delegate.setStrokeColor(color)
    }

    @JvmStatic
    fun playSvgAnimation(view: SVGAImageView?) {
        // Plays only for these five styles; for any other style the view is left as it is.
        if (isAnyOf(UI_FJCL, UI_FJZNYA, UI_LELE, UI_BDXY, UI_LXYH)) SvgaUtils.play(view, "write_dynamic.svga")
    }

    @JvmStatic fun isTopicMenuStyle(): Boolean = isAnyOf(UI_LXYH)
    @JvmStatic fun isTopicHeaderStyle(): Boolean = isAnyOf(UI_BDXY)
    @JvmStatic fun isTopicHidden(): Boolean = isAnyOf(UI_MY)
    /**
     * True unless the style is UI_BDXY or UI_LXYH, the two with a topic header or topic menu.
     */
    @JvmStatic fun isHomeMenuDisabled(): Boolean = !isTopicHeaderStyle() && !isTopicMenuStyle()
    @JvmStatic fun isPlainTopicStyle(): Boolean = isAnyOf(UI_LELE)
    @JvmStatic fun isDynamicCountStyle(): Boolean = isAnyOf(UI_FJCL, UI_FJZNYA)
    @JvmStatic fun isJoinCountStyle(): Boolean = isAnyOf(UI_BDXY, UI_LXYH)
    @JvmStatic fun isNumberHidden(): Boolean = isAnyOf(UI_MY)
    /**
     * Same answer as isPlainTopicStyle: UI_LELE.
     */
    @JvmStatic fun isNumberSuppressed(): Boolean = isPlainTopicStyle()
    @JvmStatic fun isChannelStyle(): Boolean = isAnyOf(UI_FJSL, UI_FJJY)
    @JvmStatic fun isNoInformStyle(): Boolean = isAnyOf(UI_LELE, UI_AXY)
    @JvmStatic fun isPlainBackground(): Boolean = isAnyOf(UI_AXY, UI_LXLLA)
    @JvmStatic fun isFollowMode(): Boolean = isAnyOf(UI_FJCL, UI_FJZNYA, UI_BDXY, UI_LXYH, UI_LELE)

    @JvmStatic fun isPagerFlavor(): Boolean = isAnyOf(UI_BDXY, UI_LXYH)
    @JvmStatic fun isMenuHeaderFlavor(): Boolean = isAnyOf(UI_BDXY, UI_LXYH)
    @JvmStatic fun isVideoTabEnabled(): Boolean = isAnyOf(UI_FJCL, UI_FJZNYA)
    /**
     * Always equal to isVideoTabEnabled: UI_FJCL and UI_FJZNYA.
     */
    @JvmStatic fun isVideoTabFirst(): Boolean = isVideoTabEnabled()
    @JvmStatic fun isCallAnimFlavor(): Boolean = isAnyOf(UI_HXL)
    @JvmStatic fun isCallSvgaFlavor(): Boolean = isAnyOf(UI_SPYL, UI_LXYH)
    @JvmStatic fun isGradientEnabled(): Boolean = isAnyOf(UI_LELE, UI_FJZNYA)
    /**
     * These are properties rather than functions: each read recomputes the answer. From Java they
     * are reached as isTranslucentStyle() and isPlainPrice().
     */
    @JvmStatic val isTranslucentStyle: Boolean get() = isAnyOf(UI_BDXY, UI_LXYH)
    @JvmStatic val isPlainPrice: Boolean get() = isAnyOf(UI_FJCL, UI_FJZNYA)

    @JvmStatic fun isVipIconAlwaysShown(): Boolean = isAnyOf(UI_FJCL, UI_FJZNYA)
    @JvmStatic fun isSpecialNickStyle(): Boolean = isAnyOf(UI_LELE)
    @JvmStatic fun isAvatarBgStyle(): Boolean = isAnyOf(UI_BDXY, UI_LXYH)
    @JvmStatic fun isGuardEntryStyle(): Boolean = isAnyOf(UI_HXL, UI_SPYL, UI_MY)

    @JvmStatic fun hideBannersInAudit(): Boolean = isAnyOf(UI_FJCL, UI_FJZNYA, UI_LELE, UI_BDXY, UI_LXYH, UI_AXY, UI_MEIAI, UI_LXLLA)
    @JvmStatic fun hidesTvWall(): Boolean = isAnyOf(UI_LELE, UI_AXY)
    /**
     * Same set as isUi12Style: UI_HXL and UI_SPYL.
     */
    @JvmStatic fun playsHeartAnimation(): Boolean = isUi12Style()
    @JvmStatic fun playsHeartOnIdle(): Boolean = isAnyOf(UI_FJJY, UI_TCCL, UI_FJSL, UI_MY, UI_LXYH)
    @JvmStatic fun isDataLoadSkipped(): Boolean = isAnyOf(UI_LELE)
    @JvmStatic fun showTodayAffinity(): Boolean = isAnyOf(UI_FJCL, UI_FJZNYA, UI_LELE)
    @JvmStatic fun showAvatarBanner(): Boolean = isAnyOf(UI_AXY, UI_LXYH)

    @JvmStatic val isCustomTheme: Boolean get() = isAnyOf(UI_LELE, UI_AXY)
    /**
     * isLargeTextStyle above reads this property, so both cover UI_HXL, UI_AXY, UI_LELE and
     * UI_TCCL.
     */
    @JvmStatic val isLargeTextTheme: Boolean get() = isAnyOf(UI_HXL, UI_AXY, UI_LELE, UI_TCCL)
    @JvmStatic fun isPinkButtonStyle(): Boolean = isAnyOf(UI_MEIAI, UI_LXLLA)
    @JvmStatic fun isPhoneButtonStyle(): Boolean = isAnyOf(UI_TCCL)

    @JvmStatic
    fun isAvatarAnimationEnabled(): Boolean = isEnabled()

    @JvmStatic
    fun isBlurEnabled(): Boolean = isAnyOf(UiStyle.UI_HXL, UiStyle.UI_SPYL)

    /** Voice cards drawn over the user's photo, with round avatars (the UI 12 styles). */
    @JvmStatic fun isImageCardStyle(): Boolean = isUi12Style()
    /**
     * Same answer as isImageCardStyle: UI_HXL and UI_SPYL.
     */
    @JvmStatic fun isCircleAvatarStyle(): Boolean = isUi12Style()
    // Variants of the chat-up hello dialog (ChatUpHelloHelper).
    @JvmStatic fun isCompactTextStyle(): Boolean = isAnyOf(UI_LELE)
    @JvmStatic fun isCompactPinkStyle(): Boolean = isAnyOf(UI_LXLLA)
    @JvmStatic fun isPinkStyle(): Boolean = isAnyOf(UI_MY)
    @JvmStatic fun isMainColorStyle(): Boolean = isAnyOf(UI_FJCL, UI_FJZNYA)
    @JvmStatic fun isIconlessTabStyle(): Boolean = isAnyOf(UI_FJCL)
    @JvmStatic fun isPlainTabStyle(): Boolean = isAnyOf(UI_FJZNYA)
    @JvmStatic fun isAxyButtonStyle(): Boolean = isAnyOf(UI_AXY)

    /** The minimal style shows no profile-completion or push prompts above the conversation list. */
    @JvmStatic
    fun isTipsDisabled(): Boolean = isAnyOf(UiStyle.UI_MY)
    @JvmStatic fun isTitleColor(): Boolean = isAnyOf(UI_MY, UI_MEIAI)
    @JvmStatic fun isVerifyTextStyled(): Boolean = isAnyOf(UI_MY, UI_MEIAI)

    /** Three-verify dialog colour of a verification type: 2 real name, 3 phone, others real person. */
    private fun verifyColor(type: Int): Int = ContextCompat.getColor(app.util.AppContext.getContext(),
        when (type) { 2 -> R.color.color_FF4C4C; 3 -> R.color.color_FFBB05; else -> R.color.color_19A3FE })

    /** The line of the verification asked for (1-based type) is drawn bold in its colour. */
    @JvmStatic fun applyVerifyTexts(tv1: android.widget.TextView?, tv2: android.widget.TextView?,
                                    tv3: android.widget.TextView?, tv4: android.widget.TextView?, type: Int) {
        // Example: type 3 makes tv3 bold in the color_FFBB05 resource and clears bold on the other
        // three, whose colours are left as they were. A type outside 1 to 4 clears bold on all
        // four and recolours none.
        listOf(tv1, tv2, tv3, tv4).forEachIndexed { i, tv ->
            tv?.paint?.isFakeBoldText = i + 1 == type
            if (i + 1 == type) tv?.setTextColor(verifyColor(type))
        }
    }

    @JvmStatic fun applyContentLayout(layout: com.jaltavel.baselibrary.widget.round.RoundRelativeLayout?, type: Int) {
        // The border takes the same colour as the highlighted line for this type.
        layout?.delegate?.setStrokeColor(verifyColor(type))
    }

    @JvmStatic fun applySureButton(button: android.widget.LinearLayout?, type: Int) {
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same background drawable.
        button?.background?.mutate()?.setTint(verifyColor(type))
    }

    @JvmStatic fun applyVerifyTv(tv: android.widget.TextView?) {
        // A null tv skips the whole call, colour lookup included.
        tv?.setTextColor(ContextCompat.getColor(tv.context, R.color.main_color))
    }

    /** Only the default heart-like layout has an svgaContainer for the animation. */
    @JvmStatic fun isSvgaContainerEnabled(): Boolean = !isAnyOf(UI_FJSL, UI_HXL, UI_LXYH, UI_SPYL, UI_FJJY)
    fun isCreateButtonCompact(): Boolean = isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_AXY)

    fun isCreateButtonDarkTheme(): Boolean = isAnyOf(UiStyle.UI_BDXY)
    /**
     * Not the same as isThemeDark below: isDarkStyle is UI_YDD, while isThemeDark is UI_MY.
     */
    @JvmStatic fun isDarkStyle(): Boolean = isAnyOf(UiStyle.UI_YDD)
    @JvmStatic fun isPlainStyle(): Boolean = isAnyOf(UiStyle.UI_HXL, UiStyle.UI_SPYL, UiStyle.UI_LXYH)
    @JvmStatic fun isThemeOrange(): Boolean = isAnyOf(UiStyle.UI_FJZNYA)
    @JvmStatic fun isThemeRed(): Boolean = isAnyOf(UiStyle.UI_LXLLA)
    @JvmStatic fun isThemeDark(): Boolean = isAnyOf(UiStyle.UI_MY)
    /**
     * Delegates to UiConfig rather than testing the style.
     */
    @JvmStatic fun isFeatureOn(): Boolean = UiConfig.isFeatureOn()
    @JvmStatic fun isMessageOnlyStyle(): Boolean = isAnyOf(UI_LELE)
    @JvmStatic fun isIntimateStyle(): Boolean = isAnyOf(UI_MY)
    @JvmStatic fun isFamilyStyle(): Boolean = isAnyOf(UI_MEIAI)
    @JvmStatic fun isConversationTabsEnabled(): Boolean = isAnyOf(UI_LELE)
    @JvmStatic fun hasCustomTabStyle(): Boolean = isAnyOf(UI_BDXY)
    @JvmStatic fun isAltTheme(): Boolean = isAnyOf(UI_AXY)
    @JvmStatic fun isPrimaryCallButtonStyle(): Boolean = isAnyOf(UI_FJZNYA)
    @JvmStatic fun isSecondaryCallButtonStyle(): Boolean = isAnyOf(UI_LELE)
    @JvmStatic fun isOnlineLabelEnabled(): Boolean = isAnyOf(UI_FJCL, UI_FJZNYA)
    @JvmStatic fun isCompactTabs(): Boolean = isAnyOf(UI_BDXY, UI_LELE)
    @JvmStatic fun isTabBgStyle(): Boolean = isAnyOf(UI_FJZNYA)
    @JvmStatic fun isMenuListEnabled(): Boolean = isAnyOf(UI_FJJY, UI_SPYL)
    @JvmStatic fun isTabIndicatorHidden(): Boolean = isAnyOf(UI_FJZNYA, UI_LELE, UI_FJJY)
    @JvmStatic fun isSquareTabFirst(): Boolean = isAnyOf(UI_FJJY)

    /** The FJCL style marks the video-show edit-cover action with its own icon. */
    @JvmStatic
    fun isVideoEditEnabled(): Boolean = isAnyOf(UiStyle.UI_FJCL)
    /** The profile feed's chat button text is blue (UI_SPYL). */
    @JvmStatic fun isBlueChatFlavor(): Boolean = isAnyOf(UI_SPYL)
}
