/*
 * Binds each HomeMenuRes into a menu row whose layout, icon and background come from
 * UiConfig.uiStyle and FeatureFlags. Rows with configType 1 carry a banner, and convert keeps
 * references to that row's banner, content text and video labels so the public setters can update
 * them later without a rebind. Banner URLs, the click callback and the free-video visibility live
 * in fields, so setBannerData may run before or after the row is bound. Both convert and
 * setBannerData end in setupBanner, which gives the current banner view a fresh adapter over
 * bannerUrls. A separate helper plays a one-shot vertical float animation on any ImageView.
 */
package app.menu

import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.bootstrap.UiConfig
import config.FeatureFlags
import config.UiStyle
import app.option.ViewUtils
import app.util.PagePaddingTransformer
import app.util.ScalePageTransformer
import app.util.SimpleAnimatorListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.widget.MyBanner
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

/**
 * isCompact is used only to choose the layout, and only the UI_BDXY style reads it.
 */
class HomeMenuAdapter(private val isCompact: Boolean) :
    BaseQuickAdapter<HomeMenuRes, BaseViewHolder>(getLayoutRes(isCompact)) {

    /**
     * Holds the banner view of the most recently bound configType 1 row. It stays null until such
     * a row is bound outside the top-tint style.
     */
    private var banner: MyBanner<String, ImageBannerAdapter<String>>? = null
    /**
     * The banner that already carries the gallery effect and page transformers.
     */
    private var galleryBanner: MyBanner<String, ImageBannerAdapter<String>>? = null
    /**
     * Read at click time by every banner adapter. setBannerData sets it and clearData nulls it, so
     * clicks after clearData do nothing.
     */
    private var callback: (() -> Unit)? = null

    /**
     * Filled only by setBannerData and cleared in place. Each new ImageBannerAdapter is built from
     * this list.
     */
    private val bannerUrls = arrayListOf<String>()
    private var freeVideoView: View? = null
    /**
     * Remembered so that convert can reapply a visibility that was set before the row's view
     * existed or after it was recycled.
     */
    private var freeVideoVisible = false
    /**
     * This is shadowed by a local of the same name in convert, which is why the assignment there
     * goes through this.
     */
    private var contentView: TextView? = null
    private var datingVideoView: TextView? = null
    override fun convert(holder: BaseViewHolder, item: HomeMenuRes) {
        ViewUtils.setText(holder.getViewOrNull<TextView>(R.id.menuTitleTv), item.name)
        holder.getViewOrNull<TextView>(R.id.menuTitleTv)?.setTextColor(item.textColor)
        val contentView = holder.getViewOrNull<TextView>(R.id.menuContentTv)
        ViewUtils.setText(contentView, item.content)
        // configType 1 marks the banner row. It also gets a gradient background instead of an
        // image in the default background branch below.
        val showBanner = item.configType == 1
        ViewUtils.setVisible(holder.getViewOrNull(R.id.bannerView), showBanner)
        // In the top-tint style the banner view is still shown but not captured or set up. The
        // fields keep whatever they held before.
        if (showBanner&&!FeatureFlags.isTopTintMenuStyle()) {
            this.contentView = contentView
            banner = holder.getViewOrNull(R.id.bannerView)
            freeVideoView = holder.getViewOrNull(R.id.videoFreeTv)
            datingVideoView = holder.getViewOrNull(R.id.videoDatingTv)
            // This restores the stored free-video state because a recycled row may show a stale
            // visibility.
            ViewUtils.setVisible(freeVideoView, freeVideoVisible)
            setupBanner()
        }
        // Combinations of style and configType without a mapping yield resource id 0.
        holder.getViewOrNull<ImageView>(R.id.menuIconIv)?.setImageResource(getIconRes(item.configType))
        val roundTextView = holder.getViewOrNull<RoundTextView>(R.id.backgroundTv)

        roundTextView?.delegate?.setBackgroundColors(item.topBackgroundColor)

        val roundRelativeLayout = holder.getViewOrNull<RoundRelativeLayout>(R.id.menuLayout)
        // The checks run in a fixed order. Flat-colour styles take a solid colour, top-tint takes
        // the gradient, and then, unless banners are disabled or static, the banner row takes the
        // gradient while other rows take a background image.
        if (FeatureFlags.isWideGalleryStyle() || FeatureFlags.isSolidMenuStyle() || FeatureFlags.isFlatMenuStyle()) {
            roundRelativeLayout?.delegate?.setBackgroundColor(item.backgroundColor)
        } else {
            if (FeatureFlags.isTopTintMenuStyle()) {
                roundRelativeLayout?.delegate?.setBackgroundColors(item.topBackgroundColor)
            } else if (!FeatureFlags.isBannerDisabledStyle() && !FeatureFlags.isStaticMenuStyle()) {
                val backgroundIv = holder.getViewOrNull<ImageView>(R.id.backgroundIv)
                if (item.configType == 1) {
                    ViewUtils.hide(backgroundIv)
                    roundRelativeLayout?.delegate?.setBackgroundColors(item.topBackgroundColor)
                } else {
                    // The layout is made transparent so the backgroundIv image behind it shows
                    // through.
                    roundRelativeLayout?.delegate?.setBackgroundColors(intArrayOf(Color.TRANSPARENT,Color.TRANSPARENT))
                    backgroundIv?.setImageResource(getBackgroundIconRes(item.configType))
                    ViewUtils.show(backgroundIv)
                }
            }
        }
        // Sizes are in sp. They are applied after the bind, so they override the layout values for
        // both texts.
        if (FeatureFlags.isSmallMenuTextStyle()) {
            holder.getView<TextView>(R.id.menuTitleTv).textSize = 14f
            holder.getView<TextView>(R.id.menuContentTv).textSize = 12f
        }
    }

    /**
     * Only UI_BDXY and UI_MY map types to images; every other style and any unmapped type returns
     * 0. For example, UI_MY with configType 8 gives the love icon, and with configType 5 it gives
     * 0.
     */
    fun getBackgroundIconRes(configType: Int): Int {
        return when (UiConfig.uiStyle) {
            UiStyle.UI_AY,UiStyle.UI_YDD,UiStyle.UI_LL,UiStyle.UI_LXLLA,UiStyle.UI_HXL-> 0
            UiStyle.UI_LELE->0
            UiStyle.UI_BDXY -> {
                when (configType) {
                    3 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui_bdxy_1
                    4 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui_bdxy_2
                    9 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui_bdxy_3
                    else -> 0
                }
            }

            UiStyle.UI_MY -> {
                when (configType) {
                    8 -> R.mipmap.comyuai_app_ic_home_menu_icon_love
                    3 -> R.mipmap.comyuai_app_ic_home_menu_icon_cydevex
                    4 -> R.mipmap.comyuai_app_ic_home_menu_icon_sound
                    9 -> R.mipmap.comyuai_app_ic_home_menu_icon_one
                    else -> 0
                }
            }

            else -> 0
        }
    }

    /**
     * Looks up the row icon in a per-style table and returns 0 for styles or types not listed.
     * UI_TCCL and UI_LXLLA share one table, and UI_HXL reuses the ui9_3 image for configType 4.
     */
    fun getIconRes(configType: Int): Int {
        return when (UiConfig.uiStyle) {
            UiStyle.UI_LL -> {
                when (configType) {
                    3 -> R.mipmap.comyuai_app_ic_home_menu_icon2
                    2 -> R.mipmap.comyuai_app_ic_home_menu_icon1
                    4 -> R.mipmap.comyuai_app_ic_home_menu_icon3
                    1 -> R.mipmap.comyuai_app_ic_home_menu_icon4
                    6 -> R.mipmap.comyuai_app_ic_home_menu_icon5
                    8 -> R.mipmap.comyuai_app_ic_home_menu_icon6
                    9 -> R.mipmap.comyuai_app_ic_home_menu_icon7
                    else -> 0
                }
            }

            UiStyle.UI_YDD -> {
                when (configType) {
                    2 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui7_1
                    3 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui7_2
                    4 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui7_3
                    6 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui7_4
                    5 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui7_5
                    7 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui7_6
                    9 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui7_7
                    else -> 0
                }
            }

            UiStyle.UI_AY -> {
                when (configType) {
                    2 -> R.mipmap.comyuai_app_ic_home_menu_icon1
                    3 -> R.mipmap.comyuai_app_ic_home_menu_icon2
                    4 -> R.mipmap.comyuai_app_ic_home_menu_icon3
                    6 -> R.mipmap.comyuai_app_ic_home_menu_icon4
                    5 -> R.mipmap.comyuai_app_ic_home_menu_icon5
                    9 -> R.mipmap.comyuai_app_ic_home_menu_icon7
                    else -> 0
                }
            }

            UiStyle.UI_TCCL, UiStyle.UI_LXLLA -> {
                when (configType) {
                    2 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui9_1
                    3 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui9_2
                    8 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui9_8
                    1 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui9_0
                    4 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui9_3
                    9 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui9_9
                    6 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui9_4
                    7 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui9_6
                    else -> 0
                }
            }

            UiStyle.UI_HXL -> {
                when (configType) {
                    3 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui12_1
                    2 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui12_2
                    4 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui9_3
                    6 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui12_3
                    5 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui12_4
                    9 -> R.mipmap.comyuai_app_ic_home_menu_icon_ui12_5
                    else -> 0
                }
            }

            UiStyle.UI_LELE -> {
                when (configType) {
                    2 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon1
                    3 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon2
                    4 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon3
                    1 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon4
                    8 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon6
                    9 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon7
                    10 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon8

                    // Only UI_LELE maps configTypes above 10.
                    1001 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon1001
                    1002 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon1002
                    else -> 0
                }
            }

            UiStyle.UI_BDXY -> {
                when (configType) {
                    2 -> R.mipmap.comyuai_app_ic_home_menu_ui_bdxy_icon1
                    1 -> R.mipmap.comyuai_app_ic_home_menu_ui_bdxy_icon4
                    6 -> R.mipmap.comyuai_app_ic_home_menu_ui_bdxy_icon5
                    else -> 0
                }
            }

            UiStyle.UI_FJCL -> {
                when (configType) {
                    2 -> R.mipmap.comyuai_app_ic_home_menu_fjcl_1
                    3 -> R.mipmap.comyuai_app_ic_home_menu_fjcl_2
                    4 -> R.mipmap.comyuai_app_ic_home_menu_fjcl_3
                    1 -> R.mipmap.comyuai_app_ic_home_menu_fjcl_4
                    9 -> R.mipmap.comyuai_app_ic_home_menu_fjcl_5
                    else -> 0
                }
            }

            UiStyle.UI_LXYH -> {
                when (configType) {
                    3 -> R.mipmap.comyuai_app_ic_home_menu_icon_uilxyh_2
                    4 -> R.mipmap.comyuai_app_ic_home_menu_icon_uilxyh_1
                    else -> 0
                }
            }

            else -> 0
        }
    }

    /**
     * Picks banner height, gallery margin and page scale with this precedence: wide gallery, then
     * small text, then deep scale, then the scale or default style. Wide gallery never touches
     * scale, so it keeps 1f and gives height 29, gallery 22, scale 1. The scale style gives
     * 30/18/0.8, and the default gives 25/18/0.75.
     */
    private fun setupBanner() {
        var scale = 1f
        var bannerHeight = 25
        var gallery = 18
        if (FeatureFlags.isWideGalleryStyle()) {
            bannerHeight = 29
            gallery = 22
        } else if (FeatureFlags.isSmallMenuTextStyle()) {
            bannerHeight = 29
            gallery = 26
            scale = 0.8f
        } else if (FeatureFlags.isDeepScaleGalleryStyle()) {
            bannerHeight = 32
            scale = 0.73f
            gallery = 13
        } else {
            bannerHeight = if (FeatureFlags.isScaleGalleryStyle()) {
                scale = 0.8f
                30
            } else {
                scale = 0.75f
                25
            }

            gallery = 18
        }
        // Disabled and static banner styles stop here, so no adapter or click listener is ever
        // attached.
        if (FeatureFlags.isBannerDisabledStyle() || FeatureFlags.isStaticMenuStyle()) {
            return
        }
        // A new adapter is built on every call. bannerHeight is passed as its third argument.
        val adapter = ImageBannerAdapter(bannerUrls, 2, bannerHeight)
        adapter.setOnBannerListener { _, _ ->
            callback?.invoke()
        }
        // setupBanner runs on every bind and every setBannerData. The identity check makes the
        // gallery effect and the page transformers go onto each banner view only once rather than
        // being added again. When no banner has been captured, both fields are null and nothing is
        // added.
        if (banner !== galleryBanner) {
            galleryBanner = banner
            banner?.setBannerGalleryEffect(
                gallery, 0, scale
            )
            if (FeatureFlags.isWideGalleryStyle()) {
                banner?.addPageTransformer(PagePaddingTransformer(ViewUtils.dp(10)))
            }
            if (FeatureFlags.isDeepScaleGalleryStyle()) {
                banner?.addPageTransformer(ScalePageTransformer(ViewUtils.dp(14), 1, true))
            }
            if (FeatureFlags.isScaleGalleryStyle()) {
                banner?.addPageTransformer(ScalePageTransformer(ViewUtils.dp(10), 1, true))
            }
        }
        // The adapter is attached even when bannerUrls is empty. If no banner has been bound yet,
        // this is a no-op.
        banner?.setAdapter(adapter)
    }

    /**
     * With null data the URL list is left empty. If the banner row is not bound yet, the URLs wait
     * in bannerUrls until convert calls setupBanner.
     */
    fun setBannerData(data: List<String>?, callback: (() -> Unit)?) {
        this.callback = callback
        bannerUrls.clear()
        data?.let { bannerUrls.addAll(it) }
        setupBanner()
    }

    /**
     * This does not call setupBanner, so a visible banner keeps its current adapter until the next
     * bind or setBannerData.
     */
    fun clearData() {
        bannerUrls.clear()
        callback = null
    }

    /**
     * The value is stored as well as applied, so a later convert of the banner row shows the same
     * state.
     */
    fun setFreeVideoVisible(visible: Boolean) {
        freeVideoVisible = visible
        ViewUtils.setVisible(freeVideoView, visible)
    }

    /**
     * This affects only the captured row. The next convert of that row writes item.content over
     * it.
     */
    fun setContentText(text: String?) {
        ViewUtils.setText(contentView, text)
    }

    /**
     * Unlike the free-video flag, this is not stored, and convert never resets it, so a newly
     * bound banner row does not receive it.
     */
    fun setDatingVisible(visible: Boolean) {
        ViewUtils.setVisible(datingVideoView, visible)
    }

    /**
     * Attached to each animator started after it is set. Changing it does not affect animations
     * already running.
     */
    private var animatorListener: SimpleAnimatorListener? = null

    fun setAnimatorListener(listener: SimpleAnimatorListener?) {
        this.animatorListener = listener
    }

    /**
     * Moves the view up 20 px, back, down 20 px and back within one second, playing once since no
     * repeat is set. A null view does nothing.
     */
    fun startFloatAnimation(play: ImageView?) {
        play ?: return
        val animator =
            ObjectAnimator.ofFloat(play, "translationY", 0f, -20f, 0f, 20f, 0f) // 垂直上下浮动
        animator.duration = 1000 // 1 秒完成一次浮动
        animator.interpolator = AccelerateDecelerateInterpolator() // 平滑过渡
        animatorListener?.let { animator.addListener(it) }
        animator.start()
    }

    companion object {
        /**
         * This lives in the companion because the superclass constructor needs the layout before
         * any instance exists. Styles without a case use the ui9 layout.
         */
        fun getLayoutRes(isCompact: Boolean): Int {
            return when (UiConfig.uiStyle) {
                UiStyle.UI_LL -> R.layout.comyuai_holder_item_main_menu_ui6
                UiStyle.UI_YDD -> R.layout.comyuai_holder_item_main_menu_ui7
                UiStyle.UI_AY -> R.layout.comyuai_holder_item_main_menu_ui8
                UiStyle.UI_MY -> R.layout.comyuai_holder_item_main_menu_ui11
                UiStyle.UI_HXL -> R.layout.comyuai_holder_item_main_menu_ui12
                UiStyle.UI_FJCL -> R.layout.comyuai_holder_item_main_menu_fjcl
                UiStyle.UI_LXYH -> R.layout.comyuai_holder_item_main_menu_lxyh
                UiStyle.UI_LELE -> R.layout.comyuai_holder_item_main_menu_lele
                UiStyle.UI_BDXY -> if (isCompact) R.layout.comyuai_holder_item_main_menu_ui14 else R.layout.comyuai_holder_item_main_menu_ui_bdxy
                else -> R.layout.comyuai_holder_item_main_menu_ui9
            }
        }
    }
}
