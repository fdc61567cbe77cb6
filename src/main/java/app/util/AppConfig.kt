/*
 * Process-wide switches held in mutable static fields. The getters read persisted state on each
 * access, namely the server base URL and LocalStore's mode flag, and also supply resource IDs for
 * default and placeholder images. Most avatar getters are aliases that return the same drawable.
 */
package app.util

import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.ConfigPage
import config.FeatureFlags
import config.UiStyle

object AppConfig {
    @JvmField var pages: List<ConfigPage>? = null
    @JvmField var mineMenuConfig: List<ConfigPage>? = null
    @JvmField var isHeartbeatPending = false
    @JvmField var appActive = false
    @JvmField var touched = false
    @JvmField var interacted = false
    @JvmField var showOnlyOne = false
    /**
     * Copied from AppConfig2 once, when AppConfig is first loaded.
     */
    @JvmField var channel = AppConfig2.getChannel()
    @JvmField var packagePrefix = "zyxd.ycm.live.ui."

    @JvmStatic val instance: AppConfig get() = this

    /**
     * Setting stores the domain in LocalStore, while getting goes through
     * CommonUtil.getBaseServer. Setting an empty value therefore makes the getter fall back to the
     * saved complete domain or the built-in default.
     */
    @JvmStatic var baseUrl: String
        get() = CommonUtil.getBaseServer()
        set(value) = LocalStore.saveCurrentDomain(value)

    /**
     * All four read the same LocalStore flag on every access, so they are always true or false
     * together.
     */
    @JvmStatic val isReviewMode: Boolean get() = LocalStore.isReviewMode()
    @JvmStatic val mIsCheck: Boolean get() = isReviewMode
    @JvmStatic val hideWechatPay: Boolean get() = isReviewMode
    @JvmStatic val weChatPayDisabled: Boolean get() = isReviewMode

    /**
     * Only envMode 1 makes this false.
     */
    @JvmStatic fun isTestEnv(): Boolean = AppConfig2.envMode != 1
    @JvmStatic fun isUI(vararg styles: UiStyle): Boolean = FeatureFlags.isAnyOf(*styles)
    @JvmStatic fun isAxy(): Boolean = FeatureFlags.isAxy()
    @JvmStatic fun getShowOnlyOne(): Boolean = showOnlyOne
    @JvmStatic fun getPackagePrefix(): String = packagePrefix
    @JvmStatic fun getBasePackage(): String = packagePrefix

    /**
     * Eight dp converted to pixels for the screen density; for example, 24 px at density 3.
     */
    @JvmStatic fun getDefaultRadius(): Int = com.blankj.utilcode.util.SizeUtils.dp2px(8f)
    /**
     * Rectangle default image when the feature flag is on, rounded one otherwise;
     * AppConfig2.useGridLayout follows the same flag.
     */
    @JvmStatic fun transformType(): Int = if (FeatureFlags.isEnabled()) R.mipmap.comyuai_lib_iv_bg_rect_default else R.mipmap.comyuai_lib_iv_bg_round_default

    @JvmStatic fun getDefaultAvatar(): Int = R.mipmap.comyuai_lib_iv_bg_circle_default
    @JvmStatic fun defaultAvatar(): Int = getDefaultAvatar()
    @JvmStatic fun defaultAvatarRes(): Int = getDefaultAvatar()
    @JvmStatic fun getDefaultAvatarRes(): Int = getDefaultAvatar()
    @JvmStatic fun getAvatarPlaceholder(): Int = getDefaultAvatar()
    @JvmStatic fun avatarPlaceholder(): Int = getDefaultAvatar()
    @JvmStatic fun circleAvatarPlaceholder(): Int = getDefaultAvatar()
    @JvmStatic fun getAvatarPlaceholderRes(): Int = getDefaultAvatar()
    @JvmStatic fun getDefaultLoadImage(): Int = R.mipmap.comyuai_lib_iv_bg_round_default
    @JvmStatic fun getDefaultLoadImageDark(): Int = R.mipmap.comyuai_lib_iv_bg_rect_default
    @JvmStatic fun getUserDefaultLoadImage(): Int = R.mipmap.comyuai_lib_iv_bg_rect_boy
    @JvmStatic fun getUserDefaultLoadImageDark(): Int = R.mipmap.comyuai_lib_iv_bg_rect_girl

    enum class ItemType(val type: Int) { Title(0), Member(1) }
}
