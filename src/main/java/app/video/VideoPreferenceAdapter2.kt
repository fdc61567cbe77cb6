/*
 * Binds VideoPreferenceBean items into list rows, picking which views to fill, which placeholders
 * to use and which badges to show from UiConfig.uiStyle, FeatureFlags and useAltStyle. Views are
 * fetched with getViewOrNull, so a layout may lack some of them. While binding, convert also fires
 * the preload listener each time the bound position reaches a new multiple of 10 past
 * refreshPosition; setRefreshPosition moves that threshold. Outside the list, the adapter holds
 * one SVGA view, which it stops before replacing, and one popularity view, which gets a random
 * background.
 */
package app.video

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import config.FeatureFlags
import config.UiStyle

import app.option.getColor
import app.option.hide
import app.option.loadImage
import app.option.loadImageWithTransform
import app.option.setRadius
import app.option.setText
import app.option.setVisibleIf
import app.option.setVisibleOrGone
import app.option.show
import app.util.PreloadListener
import app.ui.tab.ThemeResolver
import app.util.DrawableUtils
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.SvgaUtils
import app.bootstrap.UiConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import java.util.Random

/**
 * 视频推荐适配器2
 * @param useAltStyle 是否用第二套样式
 */
class VideoPreferenceAdapter2(private val useAltStyle: Boolean = false) : VideoPreferenceAdapterBase(ThemeResolver.getVideoPreferenceLayout(useAltStyle)) {
    /**
     * The SVGA view currently attached; setSvgaView stops its animation before it is replaced.
     */
    private var svgaView: SVGAImageView? = null
    /**
     * Highest position at which preload has fired; convert fires only for positions strictly above
     * it, so scrolling back never fires again.
     */
    private var refreshPosition = 0
    private var popularityView: View? = null
    private var preloadListener: PreloadListener? = null

    /**
     * A like count of 0 shows the "点赞" label instead of a number; isSelected is true when the item
     * can no longer be liked. A null item leaves the view as it was.
     */
    private fun bindFavour(helper: BaseViewHolder, item: VideoPreferenceBean?) {
        val favourTv = helper.getView<TextView>(R.id.favourTv)
        item?.let {
            favourTv.isSelected = !it.canLike
            favourTv.text = if (it.like == 0) "点赞" else it.like.toString()
        }
    }

    override fun convert(helper: BaseViewHolder, item: VideoPreferenceBean) {
        val currentPosition = helper.absoluteAdapterPosition
        // Example: with refreshPosition 0, position 0 does not fire (0 > 0 is false), position 10
        // fires and raises the threshold to 10, and position 20 fires next.
        if (currentPosition % 10 == 0 && currentPosition > refreshPosition) {
            // The threshold moves even when offline or when no listener is set, so that multiple
            // is skipped and is not retried when the row is bound again.
            refreshPosition = currentPosition
            LogUtil.log("开始自动刷新：$currentPosition")
            // 预加载，间隔10的倍数
            if (NetworkUtils2.isOnline && preloadListener != null) {
                preloadListener!!.onPreload()
            }
        }
        // Rows are recycled, so the like animation view is hidden on every bind.
        hide(helper.getViewOrNull(R.id.like_svg))
        when (UiConfig.uiStyle) {
            UiStyle.UI_BDXY, UiStyle.UI_LXYH -> {
                if (useAltStyle) {
                    helper.getViewOrNull<ImageView>(R.id.minAvatarIv).loadImageWithTransform(item.icon, R.mipmap.comyuai_lib_iv_bg_circle_girl)
                    helper.getViewOrNull<ImageView>(R.id.minCoverIv).loadImage(item.thumb, 2f, R.mipmap.comyuai_lib_iv_bg_circle_girl)
                    setText(helper.getViewOrNull(R.id.minNicknameTv), item.name)
                } else {
                    if (item.isLike) {
                        DrawableUtils.setTextIcon(helper.getViewOrNull(R.id.likeTv), R.mipmap.comyuai_app_ic_video_liked, 1)
                    } else {
                        DrawableUtils.setTextIcon(helper.getViewOrNull(R.id.likeTv), R.mipmap.comyuai_app_ic_video_like, 1)
                    }
                    bindFavour(helper, item)
                }
            }

            else -> {
                // For all other styles the root gets rounded corners and rectangular placeholders
                // are used.
                helper.getViewOrNull<View>(R.id.rootLayout)?.setRadius(9f)
                helper.getViewOrNull<ImageView>(R.id.minAvatarIv).loadImageWithTransform(item.icon, R.mipmap.comyuai_lib_iv_bg_rect_girl)
                helper.getViewOrNull<ImageView>(R.id.minCoverIv).loadImage(item.thumb, 2f, R.mipmap.comyuai_lib_iv_bg_rect_girl)
                setText(helper.getViewOrNull(R.id.minNicknameTv), item.name)
            }
        }
        // status 0 shows authenticationIv and hides goodIv below, while any other status shows
        // isTrue.
        setVisibleIf(helper.getViewOrNull(R.id.authenticationIv), item.status == 0)

        helper.getViewOrNull<ImageView>(R.id.avatarIv).loadImageWithTransform(item.icon, R.mipmap.comyuai_lib_iv_bg_circle_girl)
        helper.getViewOrNull<ImageView>(R.id.coverIv).loadImage(item.thumb, placeholder = R.mipmap.comyuai_lib_iv_bg_rect_girl)
        helper.setText(R.id.userNameTv, item.name)
        val priceTv = helper.getViewOrNull<TextView>(R.id.priceTv)
        if (FeatureFlags.isPlainPrice) {
            setText(priceTv, item.price.toString() + "金币")
        } else {
            setText(priceTv, item.price.toString() + "金币/分钟")
        }
        // The colour is set after the text, so translucent styles dim both price formats.
        if (FeatureFlags.isTranslucentStyle && priceTv != null) {
            priceTv.setTextColor(getColor(R.color.translucent_white_20))
        }
        helper.setGone(R.id.goodIv, item.status == 0)
        setVisibleOrGone(helper.getViewOrNull(R.id.isTrue), item.status != 0)

        val ageTv = helper.getViewOrNull<TextView>(R.id.ageTv)
        val isOnlineTv = helper.getViewOrNull<View>(R.id.isOnlineTv)
        val onlineLayout = helper.getViewOrNull<View>(R.id.onlineLayout)
        // Both online indicators start hidden so each branch below re-shows only its own;
        // otherwise a recycled row would keep the previous item's state.
        hide(isOnlineTv)
        hide(onlineLayout)
        // Only the first matching style branch runs. This branch makes goodIv visible again
        // despite the setGone above and picks its icon from status, using the excellent icon only
        // for status 1.
        if (FeatureFlags.isStyle(UiStyle.UI_FJSL, UiStyle.UI_FJJY)) {
            helper.setText(R.id.ageTv, item.age.toString() + "岁")
            helper.setVisible(R.id.goodIv, true)
            if (item.status == 1) {
                helper.setImageResource(R.id.goodIv, R.mipmap.comyuai_lib_excellent_icon2)
            } else {
                helper.setImageResource(R.id.goodIv, R.mipmap.comyuai_my_icon_true2)
            }
        } else if (FeatureFlags.isStyle(UiStyle.UI_BDXY, UiStyle.UI_LXLLA)) {
            setText(ageTv, item.age.toString() + "岁")
            show(isOnlineTv)
        } else if (FeatureFlags.isStyle(UiStyle.UI_MY, UiStyle.UI_MEIAI)) {
            setText(ageTv, item.age.toString() + "岁")
            show(onlineLayout)
        } else if (FeatureFlags.isTranslucentStyle) {
            // Translucent styles show the bare number, and ageTv is shown explicitly.
            setText(ageTv, item.age.toString())
            show(ageTv)
            show(isOnlineTv)
        } else {
            // The default style shows the age with a "·" prefix, e.g. age 23 gives "·23".
            setText(ageTv, "·" + item.age)
            show(isOnlineTv)
        }
    }

    fun setSvgaView(svgaView: SVGAImageView?) {
        if (this.svgaView != null) {
            // Only the previous view is stopped here; the new one starts with the file chosen by
            // getSvgaFileName.
            this.svgaView!!.stopAnimation()
        }
        this.svgaView = svgaView
        SvgaUtils.attach(this.svgaView, getSvgaFileName())
    }

    fun setPopularityView(popularityView: View?) {
        // The previous popularity view is hidden before the reference is swapped, so only the
        // latest one stays visible.
        hide(this.popularityView)
        this.popularityView = popularityView
        val popularityBgView: ImageView? = popularityView?.findViewById(R.id.popularityBgView)
        // nextInt(4) yields 0..3, so index is 1..4; index 1 falls to the else branch and keeps
        // background 1.
        val index = Random().nextInt(4) + 1
        var resId = R.mipmap.comyuai_bg_video_popularity_1
        when (index) {
            2 -> resId = R.mipmap.comyuai_bg_video_popularity_2
            3 -> resId = R.mipmap.comyuai_bg_video_popularity_3
            4 -> resId = R.mipmap.comyuai_bg_video_popularity_4
            else -> {}
        }
        popularityBgView?.let { it.loadImage(resId) }
        show(this.popularityView)
    }

    fun setPreloadListener(preloadListener: PreloadListener) {
        this.preloadListener = preloadListener
    }

    /**
     * The file name depends on UiConfig.uiStyle.
     */
    fun getSvgaFileName(): String {
        return when (UiConfig.uiStyle) {
            UiStyle.UI_HXL -> "video_show_ui12.svga"
            else -> "video_show.svga"
        }
    }

    /**
     * Lowering this, for example to 0 after the list reloads, lets positions 10, 20 and so on
     * trigger preload again.
     */
    fun setRefreshPosition(refreshPosition: Int) {
        this.refreshPosition = refreshPosition
    }
}
