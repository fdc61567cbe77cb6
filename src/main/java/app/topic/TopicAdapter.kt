/*
 * Binds topic-square cards and love story cards into one multi-type list, picking layouts, images,
 * texts and click targets from the current UI style flags. The layouts for item types 1 and 2 and
 * the card size are fixed once, when the adapter is built. convert first sizes and aligns the root
 * view for some styles, then branches on whether the item is a TopicSquareData or a
 * TopicLoveStory, and attaches the matching click listener.
 */
package app.topic

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.bootstrap.UiConfig
import app.option.None
import app.option.Some
import app.option.dp
import app.option.loadImage
import app.option.setTextOrHide
import app.option.setVisible
import app.option.shown
import config.FeatureFlags
import config.UiStyle.UI_AXY
import config.UiStyle.UI_FJCL
import config.UiStyle.UI_FJJY
import config.UiStyle.UI_FJSL
import config.UiStyle.UI_FJZNYA
import config.UiStyle.UI_LELE
import config.UiStyle.UI_LL
import config.UiStyle.UI_MEIAI
import config.UiStyle.UI_MY
import config.UiStyle.UI_YDD
import app.util.CommonUtil
import app.util.UserSession
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnBannerListener
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.bean.TopicLoveStory
import com.jaltavel.baselibrary.bean.TopicSquareData

/**
 * 话题
 */
class TopicAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    /**
     * Card width in pixels is a third of the screen width after subtracting dp(75). For example, a
     * 1080 px screen with dp(75) = 225 gives (1080 - 225) / 3 = 285.
     */
    private val itemWidth: Float
    /**
     * Card height is the width scaled by dp(75) / dp(100). With dp(75) = 225 and dp(100) = 300, a
     * width of 285 gives 225 * 0.95 = 213.75.
     */
    private val itemHeight: Float

    init {
        // The resolvers read UiConfig.style here, so the style must be set before the adapter is
        // constructed; a later style change does not reach this instance.
        addItemType(1, resolveLoveStoryLayoutId());
        addItemType(2, resolveMainLayoutId());
        itemWidth = (UserSession.screenWidth() - dp(75)) / 3f
        itemHeight = dp(75) * (itemWidth / dp(100))
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        if (FeatureFlags.isAnyStyle(UI_FJJY, UI_FJSL, UI_MEIAI)) {
            val rootLayout = holder.getView<RelativeLayout>(R.id.root_layout)
            // Skips resizing when the screen is no wider than dp(75), where the width would be
            // zero or negative. toInt truncates the fractional sizes.
            if (itemWidth > 0) {
                val layoutParams = rootLayout.layoutParams
                layoutParams.width = itemWidth.toInt()
                layoutParams.height = itemHeight.toInt()
            }
        }
        // In gallery style, odd positions such as 3 get END | CENTER_VERTICAL, and even ones such
        // as 0 fall to the None case and get START | CENTER_VERTICAL.
        if (FeatureFlags.isGalleryStyle()) {
            holder.getViewOrNull<LinearLayout>(R.id.root_layout)?.let { root ->
                val position = holder.absoluteAdapterPosition
                val gravityOutcome = if (position % 2 != 0) {
                    Some(Gravity.END or Gravity.CENTER_VERTICAL)
                } else {
                    None
                }
                val gravity = when (gravityOutcome) {
                    is Some -> gravityOutcome.value
                    else -> Gravity.START or Gravity.CENTER_VERTICAL
                }
                root.gravity = gravity
            }
        }
        // Either view may be absent from the chosen layout, and the extension calls below take
        // these nullable references directly.
        val topicNumberTv = holder.getViewOrNull<TextView>(R.id.topicNumberTv)
        val topicIv = holder.getViewOrNull<ImageView>(R.id.topicIv)
        // Items that are neither TopicSquareData nor TopicLoveStory get only the sizing and
        // alignment above.
        if (item is TopicSquareData) {
            topicIv?.scaleType = ImageView.ScaleType.CENTER_CROP
            val topic: TopicSquareData = item as TopicSquareData
            // The style groups differ in which image, logo, name and count calls they make; the
            // name set in these branches is written again further down.
            if (FeatureFlags.isAnyStyle(UI_FJJY, UI_FJSL, UI_MEIAI)) {
                topicIv.loadImage(topic.imageUrl, 10f)
                holder.getViewOrNull<ImageView>(R.id.topicLogoIv)
                    .loadImage(topic.logoUrl)

                holder.setText(R.id.topicNameTv, "#${topic.name}")
                topicNumberTv.setTextOrHide("${topic.joinCount}人参与")
            } else if (FeatureFlags.isPlainTopicStyle()) {
                topicIv.loadImage(topic.imageUrl, 12f)
                holder.setText(R.id.topicNameTv, topic.name)
            } else {
                holder.getViewOrNull<ImageView>(R.id.topicLogoIv)
                    .loadImage(topic.logoUrl, placeholder = 0)
                if (FeatureFlags.isDynamicCountStyle()) {
                    topicNumberTv.setTextOrHide("${topic.dynamicCount}条动态")
                } else {
                    topicNumberTv.setTextOrHide("${topic.joinCount}w 阅读量")
                }
                if (UiConfig.style == UI_YDD) {
                    holder.setText(R.id.topicNameTv, topic.name)
                }
                if (FeatureFlags.isJoinCountStyle()) {
                    holder.setText(R.id.topicJoinTv, "${topic.joinCount}人参与")
                }
                topicIv.loadImage(topic.imageUrl, 4f)
            }

            // An id of 0 marks the "more topics" card: it hides the count, shows moreIv, replaces
            // the topic image with the more icon and shows the logo view.
            val isMoreTopic = topic.id == 0
            topicNumberTv.setVisible(!isMoreTopic && !FeatureFlags.isNumberHidden() && !FeatureFlags.isNumberSuppressed())
            holder.getViewOrNull<View>(R.id.moreIv).setVisible(isMoreTopic)
            val topicNameTv = holder.getViewOrNull<TextView>(R.id.topicNameTv)
            // Both paths write the name last, so the more card shows "更多话题" and any other card
            // shows "#" plus its name, whatever the style branch set before.
            val moreOutcome = if (isMoreTopic) {
                topicIv?.setImageResource(R.mipmap.comyuai_app_ic_topic_icon_more)
                holder.getViewOrNull<View>(R.id.topicLogoIv).shown = true
                Some(topicNameTv.setTextOrHide("更多话题"))
            } else {
                None
            }
            when (moreOutcome) {
                is Some -> Unit
                else -> topicNameTv.setTextOrHide("#${topic.name}")
            }

            // TopicDetailClickListener checks the id again: id 0 goes to the topic square, and
            // other ids go to that topic's details.
            holder.itemView ?.setOnClickListener(TopicDetailClickListener(item))
        } else {
            if (item is TopicLoveStory) {// 爱情故事卡片
                // Love story cards stretch their left image to fill the view and always show the
                // mask and logo views.
                topicIv?.scaleType = ImageView.ScaleType.FIT_XY
                val topicLoveStory: TopicLoveStory = item as TopicLoveStory
                topicIv.loadImage(topicLoveStory.leftImg, 10f)
                holder.getViewOrNull<View>(R.id.topicMask).shown = true
                holder.getViewOrNull<View>(R.id.topicLogoIv).shown = true

                val topicNameTv = holder.getViewOrNull<TextView>(R.id.topicNameTv)
                // For UI_FJJY and UI_MEIAI the name and subtitle views are hidden, but their text
                // and colour are still set.
                val isShowHolder = FeatureFlags.isAnyStyle(UI_FJJY, UI_MEIAI)
                topicNameTv.setVisible(!isShowHolder)
                topicNumberTv.setVisible(!isShowHolder)

                topicNameTv?.setTextColor(Color.BLACK)
                topicNameTv ?.setText("#" + topicLoveStory.title)

                topicNumberTv ?.let { number ->
                    number.setTextColor(Color.BLACK)
                    number.text=topicLoveStory.subTitle.toString()
                }

                holder.itemView ?.setOnClickListener(
                    LoveStoryClickListener(item)
                )

                // setOnClickListener replaces the listener set just above, so in channel style
                // only LoveStoryChannelClickListener stays attached.
                if (FeatureFlags.isChannelStyle()) {
                    holder.itemView ?.setOnClickListener(
                        LoveStoryChannelClickListener(item)
                    )
                }

                // A new banner adapter is built on each bind from a copy of imgList, so a null
                // list gives an empty banner. Tapping any image goes through openStoryUrl.
                if (FeatureFlags.isGalleryStyle()) {
                    val imgList = ArrayList<String>()
                    topicLoveStory.imgList?.let { imgList.addAll(it) }
                    val adapter = ImageBannerAdapter(imgList, 2, 18)
                    adapter.setOnBannerListener(object : OnBannerListener<String> {
                        override fun OnBannerClick(data: String, position: Int) {
                            openStoryUrl(item, data, position)
                        }
                    })
                    holder.getViewOrNull<Banner<String, BannerAdapter<String, *>>>(R.id.storyListView)?.let { banner ->
                        banner.setBannerGalleryEffect(17, 0, 1f)
                        banner.setAdapter(adapter)
                    }
                }
            }
        }
    }

    /**
     * 打开url
     */
    private fun openStoryUrl(item: MultiItemEntity, data: String?, position: Int) {
        // Opens the same url as LoveStoryClickListener; the item must be a TopicLoveStory.
        CommonUtil.openUrl((item as TopicLoveStory).url, true)
    }

    fun getItemHeight(): Float {
        return itemHeight
    }


    companion object LayoutResolver {

        /**
         * UI_LELE has its own love story layout, and every other style uses the ui10 layout, which
         * is also the main layout for UI_FJSL, UI_MEIAI and UI_FJJY.
         */
        private fun resolveLoveStoryLayoutId(): Int {
            return if (UiConfig.style == UI_LELE) {
                R.layout.comyuai_holder_item_dynamic_love_story_uilele
            } else {
                R.layout.comyuai_holder_item_dynamic_topic_home_ui10
            }
        }

        /**
         * Maps the current style to the layout for item type 2, falling back to the ui9 layout for
         * any style not listed.
         */
        private fun resolveMainLayoutId(): Int {
            return when (UiConfig.style) {
                UI_LL -> R.layout.comyuai_holder_item_dynamic_topic_home_ui6
                UI_YDD -> R.layout.comyuai_holder_item_dynamic_topic_home_ui7
                UI_FJCL -> R.layout.comyuai_holder_item_dynamic_topic_home_u_fjcl
                UI_MY -> R.layout.comyuai_holder_item_dynamic_topic_home_ui11
                UI_FJSL, UI_MEIAI, UI_FJJY -> R.layout.comyuai_holder_item_dynamic_topic_home_ui10
                UI_AXY -> R.layout.comyuai_holder_item_dynamic_topic_home_uiaxy
                UI_FJZNYA -> R.layout.comyuai_holder_item_dynamic_topic_home_u_fjznya
                UI_LELE -> R.layout.comyuai_holder_item_dynamic_topic_home_uilele
                else -> R.layout.comyuai_holder_item_dynamic_topic_home_ui9
            }
        }
    }
}
