/*
 * Binds a mixed RecyclerView list of posts, a topic square, an empty placeholder and a head block,
 * picking layouts and binding paths from UiConfig.style and FeatureFlags. convert dispatches on
 * each item's class. Posts fill author, counters, tags and media. TopicSquareList goes to one of
 * several topic binders, each ending in a love-story block. DynamicItemHead inflates a TV-wall
 * panel whose views are cached in fields, so refreshTvWall and setTvWallTime can update it later.
 * Each tenth new position asks the PreloadListener for more data, and refreshItems rebuilds the
 * list, shuffling post rows within their own slots.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.UiConfig
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.base.ImageListAdapter
import com.jaltavel.baselibrary.bean.DynamicItemEmpty
import com.jaltavel.baselibrary.bean.DynamicItemHead
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.TopicLoveStory
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.bean.TopicSquareList
import com.jaltavel.baselibrary.bean.TvResInfoItem
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.QMUIFloatLayout
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.common.RemarkNameCache
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import config.FeatureFlags
import config.UiStyle
import me.jessyan.autosize.utils.AutoSizeUtils
import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadImage
import app.option.loadImageAuto
import app.util.PreloadListener
import com.jaltavel.baselibrary.view.GridLayoutFactory
import com.jaltavel.baselibrary.widget.round.CustomLayoutView
import com.jaltavel.baselibrary.widget.round.RoundDelegate
import app.topic.TopicAdapter
import app.topic.TopicBannerAdapter
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.SvgaUtils
import app.util.UserSession
import app.video.MultiItemVideoAdapter
import zyxd.ycm.live.ui.view.HeartLikeView2
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogUtil
import zyxd.ycm.live.utils.MFGT

/**
 * Extends MultiItemVideoAdapter, so data, context, addItemType and setNewInstance come from the
 * quick-adapter base. hideTopicCollection, when true, skips the topic grid in
 * bindTopicSquareDefault, loadTopicViewUI10 and bindTopicSquareList. The other topic binders
 * ignore it, and the banners and love stories still bind.
 */
class DynamicAdapter(private val hideTopicCollection: Boolean  /*是否隐藏动态话题列表*/) :
    MultiItemVideoAdapter() {

    // 最后刷新的位置
    private var lastRefreshPosition = 0
    /**
     * Set through setPreloadListener. convert calls onPreload on it only when the device is online
     * and the position check passes, and nothing happens while it is null.
     */
    private var preloadListener: PreloadListener? = null
    /**
     * These tv-wall view references are taken from the head row's holder in convert and reused by
     * bindTvWall, refreshTvWall and setTvWallTime. They stay null until a DynamicItemHead row has
     * been bound, and each later head bind overwrites them with the views of the holder doing that
     * bind.
     */
    private var tvWallContentView: View? = null
    private var tvWallAvatarView: ImageView? = null
    private var tvWallGiftIconView: ImageView? = null
    private var tvWallSenderView: TextView? = null
    private var tvWallReceiverView: TextView? = null
    private var tvWallSenderDescView: TextView? = null
    private var tvWallGiftNameView: TextView? = null
    private var tvWallGiftNumView: TextView? = null
    private var tvWallTimeView: TextView? = null
    private var tvWallTimeParentView: View? = null
    private var tvWallSvgaView: SVGAImageView? = null
    /**
     * One head instance is shared by replaceItems, which inserts it for four styles, and by
     * getHeadItem, which hands out the same reference. Changes made through getHeadItem therefore
     * show in the list once the head row is rebound or refreshTvWall runs.
     */
    private var headItem = DynamicItemHead()
    /**
     * Scratch list used only by refreshItems: it is cleared and refilled from data on each call,
     * so its contents mean nothing outside that call.
     */
    private val dataList: ArrayList<MultiItemEntity> = ArrayList<MultiItemEntity>()

    companion object {
        // Picks the post-row layout by identity comparison with UiConfig.style. UI_FJSL and
        // UI_FJJY share one layout, and any style not listed, for example UI_TCCL, falls back to
        // the ui9 layout. Every layout returned must contain the views convert fetches with
        // getView rather than getViewOrNull, such as avatarIv, likeTv, commentTv, timeTv,
        // contentTv, topicLayout, imageRecyclerView and contentLayout.
        private fun getItemLayout(): Int {
            val style = UiConfig.style
            return when {
                style === UiStyle.UI_AXY -> R.layout.comyuai_holder_item_dynamic_ui_axy
                style === UiStyle.UI_MEIAI -> R.layout.comyuai_holder_item_dynamic_uimeiai
                style === UiStyle.UI_LXYH -> R.layout.comyuai_holder_item_dynamic_uilxyh
                style === UiStyle.UI_LL -> R.layout.comyuai_holder_item_dynamic_ui6
                style === UiStyle.UI_YDD -> R.layout.comyuai_holder_item_dynamic_ui7
                style === UiStyle.UI_AY -> R.layout.comyuai_holder_item_dynamic_ui8
                style === UiStyle.UI_FJSL || style === UiStyle.UI_FJJY -> R.layout.comyuai_holder_item_dynamic_ui10
                style === UiStyle.UI_MY -> R.layout.comyuai_holder_item_dynamic_ui11
                style === UiStyle.UI_HXL -> R.layout.comyuai_holder_item_dynamic_ui12
                style === UiStyle.UI_SPYL -> R.layout.comyuai_holder_item_dynamic_uispyl
                style === UiStyle.UI_FJCL -> R.layout.comyuai_holder_item_dynamic_ui_fjcl
                style === UiStyle.UI_FJZNYA -> R.layout.comyuai_holder_item_dynamic_ui_fjznxy
                style === UiStyle.UI_LELE -> R.layout.comyuai_holder_item_dynamic_ui_lele
                style === UiStyle.UI_BDXY -> R.layout.comyuai_holder_item_dynamic_ui_bdxy
                style === UiStyle.UI_LXLLA -> R.layout.comyuai_holder_item_dynamic_uilxlla
                else -> R.layout.comyuai_holder_item_dynamic_ui9
            }
        }

        // Picks the topic-square layout. UI_MEIAI, UI_FJSL and UI_FJJY share the ui10 layout that
        // loadTopicViewUI10 binds, UI_HXL and UI_SPYL share ui12, and unlisted styles such as
        // UI_LXYH, UI_BDXY and UI_LXLLA get ui9. Which binder runs is decided separately by
        // FeatureFlags in convert, so changing a layout here means checking the view ids that
        // binder reads.
        private fun getTopicLayout(): Int {
            val style = UiConfig.style
            return when {
                style === UiStyle.UI_AXY -> R.layout.comyuai_holder_item_dynamic_topic_ui_axy
                style === UiStyle.UI_MEIAI || style === UiStyle.UI_FJSL || style === UiStyle.UI_FJJY -> R.layout.comyuai_holder_item_dynamic_topic_ui10
                style === UiStyle.UI_LL -> R.layout.comyuai_holder_item_dynamic_topic_ui6
                style === UiStyle.UI_YDD -> R.layout.comyuai_holder_item_dynamic_topic_ui7
                style === UiStyle.UI_AY -> R.layout.comyuai_holder_item_dynamic_topic_ui8
                style === UiStyle.UI_MY -> R.layout.comyuai_holder_item_dynamic_topic_ui11
                style === UiStyle.UI_HXL || style === UiStyle.UI_SPYL -> R.layout.comyuai_holder_item_dynamic_topic_ui12
                style === UiStyle.UI_FJCL -> R.layout.comyuai_holder_item_dynamic_topic_ui_fjcl
                style === UiStyle.UI_FJZNYA -> R.layout.comyuai_holder_item_dynamic_topic_ui_fjznya
                style === UiStyle.UI_LELE -> R.layout.comyuai_holder_item_dynamic_topic_ui_lele
                else -> R.layout.comyuai_holder_item_dynamic_topic_ui9
            }
        }

        // Only three styles have their own TV-wall layout; every other style inflates the bdxy
        // one. convert's head branch reads all tv-wall views with getViewOrNull, so a layout may
        // leave any of them out.
        private fun getTvWallLayout(): Int {
            val style = UiConfig.style
            return when {
                style === UiStyle.UI_AXY -> R.layout.comyuai_include_layout_tv_wall_uiaxy
                style === UiStyle.UI_LXYH -> R.layout.comyuai_include_layout_tv_wall_ui_lxyh
                style === UiStyle.UI_MEIAI -> R.layout.comyuai_include_layout_tv_wall_ui_meiai
                //默认
                else -> R.layout.comyuai_include_layout_tv_wall_ui_bdxy
            }
        }

        // The height is in dp, and it also serves as the maximum media width in bindPhotoGrid and
        // calculateMediaSize. The narrow check comes first, so a style matching both narrow and
        // gallery gets 250.
        fun getBannerHeight(): Float {
            return if (FeatureFlags.isNarrowStyle()) {
                250f
            } else if (FeatureFlags.isGalleryStyle()) {
                300f
            } else {
                270f
            }
        }
    }

    init {
        // convert dispatches on the item's class, not on these numbers, so each entity class's
        // itemType has to equal the number registered for the layout it needs. refreshItems also
        // relies on 5, 1 and 2 to find the head banner, topic and post rows.
        addItemType(5, R.layout.comyuai_include_main_head_banner)
        addItemType(1, getTopicLayout())
        addItemType(2, getItemLayout())
        addItemType(3, R.layout.comyuai_holder_item_dynamic_empty)
    }

    /**
     * Lets the owner move the preload threshold, for example back to 0 after a fresh load, so that
     * positions 10, 20 and onward can trigger onPreload again.
     */
    fun setLastRefreshPosition(position: Int) {
        lastRefreshPosition = position
    }

    fun getHeadItem(): DynamicItemHead {
        return headItem
    }

    /**
     * Does nothing for a null story or for styles outside the two groups below. The first group
     * chooses between a banner and a three-column grid by image count; the second always fills the
     * storyListView banner. In both, tapping the layout, a banner page or a grid cell opens
     * item.url through CommonUtil.openUrl.
     */
    private fun bindLoveStory(helper: BaseViewHolder, item: TopicLoveStory?) {
        if (item == null) return
        when (UiConfig.style) {
            UiStyle.UI_AY, UiStyle.UI_YDD -> {
                val imgList = ArrayList<String>()
                // The images are copied into a fresh list, so the adapters never hold the story's
                // own list; a null imgList gives an empty one.
                item.imgList?.let { imgList.addAll(it) }
                helper.setText(R.id.storyTitleTv, "#❤️" + item.title)
                helper.setText(R.id.loveStoryTitleTv, item.subTitle)
                val banner = helper.getView<Banner<String, ImageBannerAdapter<String>>>(R.id.storyBanner)
                val recyclerView = helper.getView<RecyclerView>(R.id.storyList)
                helper.getView<View>(R.id.loveStoryLayout).setOnClickListener {
                    CommonUtil.openUrl(item.url, true)
                }
                // Example: three images take the banner path, which starts on index 2. Two images
                // take the grid path and sit in a three-wide grid with one column left empty.
                if (imgList.size > 2) {
                    ViewUtils.show(banner)
                    ViewUtils.hide(recyclerView)
                    if (FeatureFlags.isWideStyle()) {
                        banner.setBannerGalleryEffect(120, 6, 1f)
                    } else {
                        banner.setBannerGalleryEffect(112, 6, 1f)
                    }
                    banner.setAdapter(ImageBannerAdapter(imgList, 1))
                    banner.setOnBannerListener { _, _ ->
                        CommonUtil.openUrl(item.url, true)
                    }
                    banner.setCurrentItem(2)
                } else {
                    ViewUtils.hide(banner)
                    ViewUtils.show(recyclerView)
                    val subAdapter = ImageListAdapter(10f)
                    recyclerView.layoutManager = GridLayoutFactory.createGrid(context, 3)
                    recyclerView.adapter = subAdapter
                    // Recycled holders keep their decorations, so the spacing decoration is added
                    // only while the RecyclerView has none; adding it on every bind would stack
                    // the gaps.
                    if (recyclerView.itemDecorationCount == 0) {
                        recyclerView.addItemDecoration(
                            GridSpacingItemDecoration(
                                3,
                                ViewUtils.dpToPx(6),
                                0
                            )
                        )
                    }
                    subAdapter.setList(imgList)
                    subAdapter.setOnItemClickListener { _, _, _ ->
                        CommonUtil.openUrl(item.url, true)
                    }
                }
            }

            UiStyle.UI_FJCL, UiStyle.UI_AXY, UiStyle.UI_FJZNYA, UiStyle.UI_LXLLA, UiStyle.UI_TCCL -> {
                val banner = helper.getView<Banner<String, ImageBannerAdapter<String>>>(R.id.storyListView)
                helper.getView<View>(R.id.loveStoryLayout).setOnClickListener {
                    CommonUtil.openUrl(item.url, true)
                }
                // itemCount reaches only the three-argument ImageBannerAdapter in the last branch.
                // The gallery and the two-column or special branches use the (imgList, 1) form and
                // set a gallery effect on the banner instead.
                val itemCount = if(FeatureFlags.isCompactStyle()) 70 else 44
                val imgList = ArrayList<String>()
                item.imgList?.let { imgList.addAll(it) }
                val bannerAdapter: ImageBannerAdapter<String> = if (FeatureFlags.isGalleryStyle()) {
                    banner.setBannerGalleryEffect(92, 6, 1f)
                    ImageBannerAdapter(imgList, 1)
                } else if (FeatureFlags.isTwoColumnStyle() || FeatureFlags.isSpecialStyle()) {
                    banner.setBannerGalleryEffect(73, 6, 1f)
                    ImageBannerAdapter(imgList, 1)
                } else {
                    ImageBannerAdapter(imgList, 3, itemCount)
                }
                banner.setAdapter(bannerAdapter)
                banner.setOnBannerListener { _, _ ->
                    CommonUtil.openUrl(item.url, true)
                }
            }
            else -> {}

        }
    }

    /**
     * Sets the icon in likeView from item.accost, the gender of the UserSession user and the
     * style. Styles in the last group use HeartLikeView2.updateMode instead, and unlisted styles
     * leave the view as the layout set it.
     */
    private fun bindLikeIcon(helper: BaseViewHolder, item: PersonaDynamicRespond) {
        when (UiConfig.style) {
            UiStyle.UI_AY, UiStyle.UI_YDD, UiStyle.UI_LL, UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI_AXY, UiStyle.UI_FJZNYA, UiStyle.UI_MEIAI -> {
                val imageView = helper.getView<ImageView>(R.id.likeView)
                // When accost is true, the hello icon follows the session gender: 1 picks the boy
                // variant and any other value the girl variant. When it is false, only the chat,
                // two-column and special flags choose the message icon by gender; other styles
                // always get the boy message icon.
                if (item.accost) {
                    if (UserSession.Instance.gender() == 1) {
                        imageView.setImageResource(R.mipmap.comyuai_ui7_home_fra_hello_boy)
                    } else {
                        imageView.setImageResource(R.mipmap.comyuai_ui7_home_fra_hello_girl)
                    }
                } else {
                    if (FeatureFlags.isChatStyle() || FeatureFlags.isTwoColumnStyle() || FeatureFlags.isSpecialStyle()) {
                        if (UserSession.Instance.gender() == 1) {
                            imageView.setImageResource(R.mipmap.comyuai_ui7_home_fra_message_boy)
                        } else {
                            imageView.setImageResource(R.mipmap.comyuai_ui7_home_fra_message_girl)
                        }
                    } else {
                        imageView.setImageResource(R.mipmap.comyuai_ui7_home_fra_message_boy)
                    }
                }
            }
            UiStyle.UI_LELE -> {
                val imageView = helper.getView<ImageView>(R.id.likeView)
                if (item.accost) {
                    if (UserSession.Instance.gender() == 1) {
                        imageView.setImageResource(R.mipmap.comyuai_uilele_dynamic_fra_hello_boy)
                    } else {
                        imageView.setImageResource(R.mipmap.comyuai_uilele_dynamic_fra_hello_girl)
                    }
                } else {
                    if (FeatureFlags.isChatStyle() || FeatureFlags.isTwoColumnStyle() || FeatureFlags.isSpecialStyle()) {
                        if (UserSession.Instance.gender() == 1) {
                            imageView.setImageResource(R.mipmap.comyuai_uilele_dynamic_fra_message_boy)
                        } else {
                            imageView.setImageResource(R.mipmap.comyuai_uilele_dynamic_fra_message_girl)
                        }
                    } else {
                        imageView.setImageResource(R.mipmap.comyuai_uilele_dynamic_fra_message_boy)
                    }
                }
            }
            UiStyle.UI_LXLLA -> {
                val imageView = helper.getView<ImageView>(R.id.likeView)
                if (item.accost) {
                    if (UserSession.Instance.gender() == 1) {
                        imageView.setImageResource(R.mipmap.comyuai_dynamic_fra_hello_boy)
                    } else {
                        imageView.setImageResource(R.mipmap.comyuai_dynamic_fra_hello_girl)
                    }
                } else {
                    // This style uses one message icon for both genders.
                    imageView.setImageResource(R.mipmap.comyuai_dynamic_fra_message)
                }
            }
            UiStyle.UI_TCCL, UiStyle.UI_FJSL, UiStyle.UI_FJJY, UiStyle.UI_MY, UiStyle.UI_HXL, UiStyle.UI_SPYL, UiStyle.UI_LXYH -> {
                val likeView = helper.getView<HeartLikeView2>(R.id.likeView)
                likeView.updateMode(item.accost)
            }
            else -> {

            }

        }
    }

    /**
     * Writes the cached tv-wall views from one TvResInfoItem and returns early on null, leaving
     * the previous content in place. Callers set tvWallContentView visibility themselves, as
     * convert and refreshTvWall do. Each call sets the click handler on the time view's parent
     * again and calls SvgaUtils.loadSvga again.
     */
    private fun bindTvWall(item: TvResInfoItem?) {
        if (item == null) return
        // s1 and s3 go through AppUtil.subStringEnd with a limit of 6 before display, while s2 and
        // s4 are shown as they are.
        tvWallSenderView?.text = AppUtil.subStringEnd(item.s1, 6)
        tvWallReceiverView?.text = AppUtil.subStringEnd(item.s3, 6)
        tvWallSenderDescView?.text = item.s2
        tvWallGiftNameView?.text = item.s4
        tvWallGiftIconView.loadImage(
            item.icon2,
            placeholder = R.mipmap.comyuai_lib_iv_bg_gift
        )
        // Example: num 3 shows as x3.
        ViewUtils.setText(tvWallGiftNumView, "x${item.num}")
        tvWallAvatarView.loadImageAuto(
            item.icon1,
            radiusDp = 3f
        )
        // The time label is hidden when showProgress is 0; otherwise a value of 15 shows as 15s.
        // setTvWallTime can later overwrite this text and force the label visible.
        ViewUtils.setVisible(tvWallTimeView, item.showProgress != 0)
        tvWallTimeView?.text = "${item.showProgress}s"
        ViewUtils.setOnClick(tvWallTimeParentView) {
            // DialogUtil.showTvRemind receives the tapped view's screen y, read at click time so
            // it reflects the current scroll position. A null view leaves y at 0.
            val location = IntArray(2)
            it?.getLocationOnScreen(location)
            val y = location[1]
            DialogUtil.showTvRemind(ActivityUtils.getTopActivity(), y)
        }
        SvgaUtils.loadSvga(tvWallSvgaView, "home_fra_tv_wall_2.svga")
    }

    /**
     * Called only for type-2 posts, after convert has hidden recyclerView and every child of
     * contentLayout. With no entries in d it returns at once and all those children stay hidden.
     * One entry goes to bindCoverImage as a single cover. Two or more hide the frame and fill the
     * grid instead.
     */
    private fun bindPhotoGrid(
        contentLayout: FrameLayout,
        recyclerView: RecyclerView,
        item: PersonaDynamicRespond
    ) {
        val imageUrls = item.d
        if (imageUrls.isNullOrEmpty()) return
        val coverIv: ImageView = contentLayout.findViewById<ImageView>(R.id.coverIv)
        if (imageUrls.size == 1) {
            // The entry is appended to UserSession's imageBaseUrl, the same prefixing
            // ImageGridAdapter applies to each grid cell.
            val imageUrl = UserSession.Instance.imageBaseUrl() + imageUrls[0]
            ViewUtils.show(coverIv)
            bindCoverImage(contentLayout, item, imageUrl)
            return
        }
        ViewUtils.hide(contentLayout)
        ViewUtils.show(recyclerView)

        //根据图片数量确定每行数量
        val column = when (imageUrls.size) {
            // Counts not listed here, such as 7, 8 or 10 and above, fall to 4 columns. A count of
            // 4 uses 2 columns, so those images form a 2 by 2 block.
            2 -> 2
            3 -> 3
            4 -> 2
            5 -> 3
            6 -> 3
            9 -> 3
            else -> 4
        }
        //计算item显示大小（和banner高度一致）
        val maxWidth =
            AutoSizeUtils.dp2px(context, getBannerHeight()); // 图片最大行宽
        // Example, assuming dp2px yields 3 px per dp and the banner height is 270 dp: maxWidth is
        // 810 px and three columns give itemSize 270. After the 15 px gap each cell is 255 px
        // square. Integer division drops any remainder.
        val itemSize = (maxWidth / column)
        //设置间隙
        val space = AutoSizeUtils.dp2px(context, 5f)
        val realSize = itemSize - space
        // realSize is passed to ImageGridAdapter, which forces both the width and the height of
        // each cell's ImageView to it.
        val imageAdapter = ImageGridAdapter(realSize)
        recyclerView.layoutManager = GridLayoutFactory.createGrid(context, column)
        // With nested scrolling off, the grid does not take part in the outer list's scroll
        // handling.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.adapter = imageAdapter

        //避免重复添加
        for (i in 0 until recyclerView.itemDecorationCount) {
            recyclerView.removeItemDecorationAt(i)
        }
        // The decoration is built with this bind's column count, because a recycled holder may
        // have used a different count for its previous post.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(column, space))
        // A tapped cell calls launchDynamicDetails with a one-item list holding this post, the
        // post, p and the tapped cell's index.
        imageAdapter.setOnItemClickListener { _, _, position ->
            AppLaunchHelper.launchDynamicDetails(
                arrayListOf(item),
                item,
                item.p,
                position,
                false
            )
        }
        imageAdapter.setList(imageUrls)
    }

    // 每4个话题分为一组
    private fun groupByKeepingOtherIndices(
        list: List<TopicSquareData>?
    ): List<List<TopicSquareData>> {
        // Example: ten topics give pages of 4, 4 and 2 in their original order, with only the last
        // page short. A null or empty list gives no pages, which makes bindTopicSquareDefault skip
        // the banner.
        val result = mutableListOf<List<TopicSquareData>>()
        var currentGroup = mutableListOf<TopicSquareData>()

        list?.forEach { item ->
            if (currentGroup.size == 4) {
                // 当累积的4个数据满时，添加到结果列表，并重新开始新的分组
                result.add(currentGroup)
                currentGroup = mutableListOf()
            }
            currentGroup.add(item)
        }
        // 确保最后一个组添加到结果列表
        if (currentGroup.isNotEmpty()) {
            result.add(currentGroup)
        }

        return result
    }

    /**
     * Fills the default topic square in three parts: a paged banner of four topics per page, a
     * two-column preview of the first topics, and the love-story block through bindLoveStory. The
     * banner part runs only when topics exist and the layout has topicBanner. The preview part
     * runs only when the layout has topicListView and hideTopicCollection is false.
     */
    private fun bindTopicSquareDefault(helper: BaseViewHolder, item: TopicSquareList) {
        // 全部话题 - 头部话题
        val topics = item.a
        val pages = groupByKeepingOtherIndices(topics)
        if (pages.isNotEmpty()) {
            val bannerAdapter = TopicBannerAdapter(pages)
            helper.getViewOrNull<Banner<List<TopicSquareData>, TopicBannerAdapter>>(R.id.topicBanner)?.run {
                setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                setIntercept(false)
                setIndicator(RectangleIndicator(this@DynamicAdapter.context))
                setAdapter(bannerAdapter, false)
                // loveStoryLayout is hidden when b is null or has no images. This visibility is
                // set only inside the banner block, so it runs only when topic pages exist and the
                // banner view is present.
                helper.setGone(
                    R.id.loveStoryLayout,
                    item.b?.imgList.isNullOrEmpty()
                )
            }
        }

        // 全部话题 - 话题列表
        val topicListView = helper.getViewOrNull<RecyclerView>(R.id.topicListView)
        if (topicListView != null && !hideTopicCollection) {
            val topicAdapter = TopicAdapter()
            val topicContainer = helper.getView<View>(R.id.topicContainer)
            ViewUtils.setVisible(topicContainer, !topics.isNullOrEmpty())
            topicListView.layoutManager = GridLayoutFactory.createGrid(context, 2)
            // The decoration is added only while the list has none, the same guard used in
            // bindLoveStory.
            if (topicListView.itemDecorationCount == 0) {
                topicListView.addItemDecoration(GridSpacingItemDecoration(2, ViewUtils.dpToPx(10)))
            }
            topicListView.adapter = topicAdapter
            // 展示3个
            val subList = topics?.take(3)?.toMutableList()
            val title = subList?.firstOrNull { it.a == 0 }
            if (title == null && subList != null) {
                subList.add(TopicSquareData())
            }
            topicAdapter.setList(subList)
        }

        // 全部话题-底部恋爱故事栏目
        bindLoveStory(helper, item.b)
    }

    /**
     * Gallery-style square: a staggered grid of up to three topics, then the love story. Here
     * loveStoryLayout is hidden only for UI_LXLLA, and bindLoveStory still binds its contents.
     */
    private fun bindTopicSquareCompact(helper: BaseViewHolder, item: TopicSquareList) {
        helper.setGone(
            R.id.loveStoryLayout,
            FeatureFlags.isAnyOf(UiStyle.UI_LXLLA)
        )

        // 全部话题 - 话题列表
        var topicList = item.a
        val topicAdapter = TopicAdapter()
        val topicRecycler = helper.getView<RecyclerView>(R.id.topicList)
        topicRecycler.layoutManager = GridLayoutFactory.createStaggered(context)
        topicRecycler.adapter = topicAdapter
        // 展示3个
        if ((topicList?.size ?: 0) > 3) {
            // subList returns a view over item.a rather than a copy, so the adapter reads the
            // item's own list. A null list, or one with three or fewer topics, is shown as it is.
            topicList = topicList?.subList(0, 3);
        }
        topicAdapter.setList(topicList)

        // 全部话题-底部恋爱故事栏目
        bindLoveStory(helper, item.b)
    }

    /**
     * Binds the ui10 topic square. convert calls it only for UI_FJSL, UI_FJJY or UI_MEIAI, so the
     * setGone below always hides loveStoryLayout on that path. The story content is still bound at
     * the end.
     */
    private fun loadTopicViewUI10(helper: BaseViewHolder, item: TopicSquareList) {
        helper.setGone(
            R.id.loveStoryLayout,
            FeatureFlags.isAnyOf(
                UiStyle.UI_FJSL,
                UiStyle.UI_FJJY,
                UiStyle.UI_MEIAI
            )
        )

        // 全部话题 - 话题列表
        val topicListView = helper.getViewOrNull<RecyclerView>(R.id.topicListView)
        if (topicListView != null && !hideTopicCollection) {
            val topicAdapter = TopicAdapter()
            topicListView.adapter = topicAdapter
            val topicContainer = helper.getView<View>(R.id.topicContainer)
            ViewUtils.setVisible(topicContainer, !item.a.isNullOrEmpty())
            // The container height is set to TopicAdapter.getItemHeight, so the row is exactly one
            // item tall. This is done before any data reaches the adapter.
            topicContainer.layoutParams.apply {
                height = topicAdapter.getItemHeight().toInt()
            }

            // A horizontal layout manager with horizontal scrolling turned off keeps all entries
            // side by side in one fixed row.
            topicListView.layoutManager =
                object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                    override fun canScrollHorizontally(): Boolean = false
                }
            // Example: for UI_MEIAI with five topics, the row shows the first three. For the other
            // two styles, a present story b comes first, followed by two topics, giving three
            // entries; a missing b leaves just the two topics. TopicAdapter therefore receives
            // both TopicLoveStory and TopicSquareData entries.
            val joinList = ArrayList<MultiItemEntity>()
            if (FeatureFlags.isAnyOf(UiStyle.UI_MEIAI)) {
                item.a?.take(3)?.let {
                    joinList.addAll(it)
                }
            } else {
                item.b?.let {
                    joinList.add(it)
                }
                item.a?.take(2)?.let {
                    // 展示2个
                    joinList.addAll(it)
                }
            }
            topicAdapter.setList(joinList)
        }

        // 全部话题-底部恋爱故事栏目
        bindLoveStory(helper, item.b)
    }

    /**
     * Narrow-style square: a vertical list of every topic, plus an inline love-story block with
     * title, wish count and story count, bound here instead of through bindLoveStory. When b is
     * null, only the gone flag on loveStoryLayout is set.
     */
    private fun bindTopicSquareWithStory(helper: BaseViewHolder, item: TopicSquareList) {
        // 全部话题 - 话题列表
        val topicAdapter = TopicAdapter()
        val topicRecycler = helper.getView<RecyclerView>(R.id.topicList)
        topicRecycler.layoutManager = GridLayoutFactory.createLinear(context)
        topicRecycler.adapter = topicAdapter
        topicAdapter.setList(item.a)

        // 全部话题-底部恋爱故事栏目
        helper.setGone(
            R.id.loveStoryLayout,
            item.b?.imgList.isNullOrEmpty()
        )
        item.b?.let { loveStory ->
            helper.setText(R.id.storyTitleTv, "#❤️" + loveStory.title)
            // Example: wishNum 12 and storyNum 3 show as 12祝福 and 3个故事.
            helper.setText(R.id.storyContentTv, "${loveStory.wishNum}祝福")
            helper.setText(R.id.topicCountTV, "${loveStory.storyNum}个故事")
            // 全部话题-底部恋爱故事栏目
            val banner = helper.getView<Banner<String, ImageBannerAdapter<String>>>(R.id.storyListView)
            helper.getView<View>(R.id.loveStoryLayout).setOnClickListener {
                CommonUtil.openUrl(loveStory.url, true)
            }
            val imgList = ArrayList<String>()
            loveStory.imgList?.let { imgList.addAll(it) }
            val bannerAdapter = ImageBannerAdapter(imgList, 1, cornerRadius = 8.0f)
            banner.setAdapter(bannerAdapter)
            banner.setOnBannerListener { _, _ ->
                CommonUtil.openUrl(loveStory.url, true)
            }
        }
    }

    /**
     * Compact-style square: all topics in a vertical list, then the love story through
     * bindLoveStory.
     */
    private fun bindTopicSquareStory(helper: BaseViewHolder, item: TopicSquareList) {
        // 全部话题 - 话题列表
        val topicAdapter = TopicAdapter()
        val topicRecycler = helper.getView<RecyclerView>(R.id.topicList)
        topicRecycler.layoutManager = GridLayoutFactory.createLinear(context)
        topicRecycler.adapter = topicAdapter
        val topics = item.a
        val title = topics?.firstOrNull { it.a == 0 }
        // Unlike the copy made in bindTopicSquareDefault, this adds the blank TopicSquareData to
        // item.a itself, so the model keeps the extra entry after this bind. Whether a later bind
        // adds another one depends on the blank entry's a value.
        if (title == null && topics != null) {
            topics.add(TopicSquareData())
        }
        topicAdapter.setList(topics)

        // 全部话题-底部恋爱故事栏目
        helper.setGone(
            R.id.loveStoryLayout,
            item.b == null || item.b?.imgList.isNullOrEmpty()
        )

        // 全部话题-底部恋爱故事栏目
        bindLoveStory(helper, item.b)
    }

    /**
     * Left-style square: a two-column grid that starts with the love story b when present,
     * followed by every topic. It is skipped under hideTopicCollection or when topicListView is
     * missing, while the love story below still binds.
     */
    private fun bindTopicSquareList(helper: BaseViewHolder, item: TopicSquareList) {
        // 全部话题 - 话题列表
        val topicListView = helper.getViewOrNull<RecyclerView>(R.id.topicListView)
        if (topicListView != null && !hideTopicCollection) {
            val topicAdapter = TopicAdapter()
            topicListView.adapter = topicAdapter
            val topicContainer = helper.getView<View>(R.id.topicContainer)
            ViewUtils.setVisible(topicContainer, !item.a.isNullOrEmpty())
            topicListView.layoutManager = GridLayoutFactory.createGrid(context, 2)
            if (topicListView.itemDecorationCount == 0) {
                topicListView.addItemDecoration(GridSpacingItemDecoration(2, 0))
            }
            val joinList = ArrayList<MultiItemEntity>()
            item.b?.let {
                joinList.add(it)
            }
            item.a?.let {
                joinList.addAll(it)
            }
            topicAdapter.setList(joinList)
        }

        // 全部话题-底部恋爱故事栏目
        bindLoveStory(helper, item.b)
    }

    /**
     * Binds one row: it first checks whether to preload, then branches on the item's class.
     * Holders are recycled across rows of the same type, so each branch sets every view it
     * touches. An item of any other class only goes through the preload check.
     */
    @SuppressLint("InflateParams")
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        val position = holder.absoluteAdapterPosition
        // Example with lastRefreshPosition at 0: position 10 passes, sets the marker to 10 and
        // calls onPreload if online. Binding 10 again or binding 15 does nothing, and position 20
        // passes again. Position 0 never passes. The marker moves even when offline, so that
        // position does not fire later.
        if (position % 10 == 0 && position > lastRefreshPosition) {
            lastRefreshPosition = position
            LogUtil.logInfo("开始自动刷新：$position")
            if (NetworkUtils2.isOnline){
                preloadListener?.onPreload()
            }
        }
        if (item is PersonaDynamicRespond) {
            val avatarIv = holder.getView<AvatarView>(R.id.avatarIv);
            val personaDynamic = item
            avatarIv.showAvatarWithMedal(
                personaDynamic.k,
                personaDynamic.userCoverIcon
            )
            //时间更新
            if (FeatureFlags.isAnyOf(
                    UiStyle.UI_FJSL, UiStyle.UI_FJJY, UiStyle.UI_MEIAI
                )
            ) {
                // For these three styles the counters are shown raw, so zero appears as 0. The
                // other styles replace a like text of "0" or a comment count of 0 with the words
                // 点赞 and 评论.
                holder.setText(R.id.timeTv, "${personaDynamic.o}")
                holder.setText(R.id.likeTv, personaDynamic.h)
                holder.setText(R.id.commentTv, "${personaDynamic.j}")
            } else {
                if (FeatureFlags.isChatStyle()) {
                    // Chat style appends i after a dot with 浏览, giving for example "<o> · 浏览25".
                    // The final else branch gives "<o> 25阅读", and the gallery, compact and left
                    // styles show o alone.
                    holder.setText(
                        R.id.timeTv,
                        "${personaDynamic.o} · 浏览${personaDynamic.i}"
                    )
                    holder.setText(
                        R.id.likeTv,
                        if (personaDynamic.h != "0") personaDynamic.h else "点赞"
                    )
                    holder.setText(
                        R.id.commentTv,
                        if (personaDynamic.j != 0) "${personaDynamic.j}" else "评论"
                    )
                } else if (FeatureFlags.isGalleryStyle() || FeatureFlags.isCompactStyle() || FeatureFlags.isLeftStyle()) {
                    holder.setText(R.id.timeTv, "${personaDynamic.o}")
                    holder.setText(
                        R.id.likeTv,
                        if (personaDynamic.h != "0") personaDynamic.h else "点赞"
                    )
                    holder.setText(
                        R.id.commentTv,
                        if (personaDynamic.j != 0) "${personaDynamic.j}" else "评论"
                    )
                } else {
                    holder.setText(
                        R.id.timeTv,
                        "${personaDynamic.o} ${personaDynamic.i}阅读"
                    )
                    holder.setText(
                        R.id.likeTv,
                        if (personaDynamic.h != "0") personaDynamic.h else "点赞"
                    )
                    holder.setText(
                        R.id.commentTv,
                        if (personaDynamic.j != 0) "${personaDynamic.j}" else "评论"
                    )
                }
            }
            // Replaces the time text chosen above with o alone when p matches the current user and
            // f is 0, dropping any view-count suffix.
            if (RemarkNameCache.isCurrentUser(personaDynamic.p) && personaDynamic.f == 0) {
                holder.setText(R.id.timeTv, personaDynamic.o)
            }
            //年龄
            ViewUtils.setText(
                holder.getViewOrNull<TextView>(R.id.ageTv),
                "${personaDynamic.w}"
            )
            //用户昵称
            ViewUtils.setText(
                holder.getViewOrNull<TextView>(R.id.nicknameTv),
                "${personaDynamic.l}"
            )

            //文本内容
            holder.setText(R.id.contentTv, personaDynamic.c)
            // contentTv is gone when c is null or empty, so no blank line is left.
            holder.setGone(R.id.contentTv, StringUtils.isEmptyOrNull(personaDynamic.c))
            //是否为带文字样式
            val isLayoutTyle = FeatureFlags.isAnyOf(
                UiStyle.UI_FJSL, UiStyle.UI_FJJY, UiStyle.UI_MEIAI, UiStyle.UI_BDXY, UiStyle.UI_LXYH
            )
            //位置数据更新
            val locationTv = holder.getViewOrNull<TextView>(R.id.locationTv)
            ViewUtils.setText(locationTv, personaDynamic.v)
            ViewUtils.setMuted(
                locationTv,
                StringUtils.isEmptyOrNull(personaDynamic.v) || personaDynamic.v == "未知"
                        || isLayoutTyle
            )


            //不在线时隐藏在线标识
            if (personaDynamic.m != "在线") {
                // onlineTv stays only for the exact string 在线 in m; any other value, including an
                // empty one, hides it.
                holder.setGone(R.id.onlineTv, true)
            } else {
                holder.setGone(R.id.onlineTv, false)
            }

            //点赞数更新
            val likeTv = holder.getView<TextView>(R.id.likeTv)
            // When n is true, the like text takes a style colour and the liked icon. Otherwise
            // both revert, which matters because a recycled holder may have shown a liked post
            // before.
            if (personaDynamic.n) {
                if (FeatureFlags.isChatStyle()) {
                    likeTv.setTextColor(ViewUtils.getColorCompat(R.color.color_FF5DBB))
                } else if (FeatureFlags.isTwoColumnStyle() || FeatureFlags.isLeftStyle()) {
                    likeTv.setTextColor(ViewUtils.getColorCompat(R.color.color_9C9C9C))
                } else {
                    likeTv.setTextColor(ViewUtils.getColorCompat(R.color.main_color))
                }
                DrawableUtils.setDrawable(likeTv, R.mipmap.comyuai_like_dynamic_icon)
            } else {
                likeTv.setTextColor(ViewUtils.getColorCompat(R.color.color_9C9C9C))
                DrawableUtils.setDrawable(likeTv, R.mipmap.comyuai_lib_unlike_dynamic_icon)
            }

            //性别样式
            var LayoutView: CustomLayoutView? =
                holder.getViewOrNull<RoundLinearLayout>(R.id.sexLayout) as? CustomLayoutView
            var sexTv = holder.getViewOrNull<TextView>(R.id.sexTv)
            var ageTv = holder.getViewOrNull<TextView>(R.id.ageTv)
            var sexIv = holder.getViewOrNull<ImageView>(R.id.sexIv)
            if (LayoutView == null) {
                LayoutView = sexTv as? CustomLayoutView
            }
            // These four styles show w bare; the others prefix it with a middle dot, so 23 shows
            // as ·23.
            if (FeatureFlags.isAnyOf(
                    UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LXYH, UiStyle.UI_LELE
                )
            ) {
                ViewUtils.setText(sexTv, personaDynamic.w)
            } else {
                ViewUtils.setText(sexTv, "·${personaDynamic.w}")
            }
            val delegate: RoundDelegate? = LayoutView?.delegate
            // Colours and icons follow the gender of the UserSession user, not a field of the
            // post. A value of 0 takes the 5F9FFF colour family and the male icons; any other
            // value takes the FE7387 family and the female icons. The flag checks run in order, so
            // a style matching several takes the first, and UI_SPYL in the fallback keeps the
            // layout's own background.
            if (UserSession.Instance.gender() == 0) {
                if (FeatureFlags.isOrangeStyle()) {
                    ageTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_5F9FFF))
                    delegate?.setBackgroundColor(ViewUtils.getColorCompat(R.color.color_265F9FFF));
                } else if (FeatureFlags.isTwoColumnStyle()) {
                    sexTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_5F9FFF))
                    delegate?.setStrokeColor(ViewUtils.getColorCompat(R.color.color_5F9FFF))
                } else if (FeatureFlags.isCompactStyle()) {
                    sexTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_5F9FFF))
                    delegate?.setBackgroundColor(ViewUtils.getColorCompat(R.color.color_F3F7FF))
                } else if (FeatureFlags.isSpecialStyle()) {
                    sexTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_5F9FFF))
                    delegate?.setStrokeColor(ViewUtils.getColorCompat(R.color.color_5F9FFF))
                } else if (FeatureFlags.isAltStyle()) {
                    sexTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_5F9FFF))
                    delegate?.setBackgroundColor(ViewUtils.getColorCompat(R.color.color_EFF5FF))
                } else if (FeatureFlags.isLeftStyle()) {
                    sexTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_5F9FFF))
                    delegate?.setStrokeColor(ViewUtils.getColorCompat(R.color.color_5F9FFF))
                } else {
                    if (!FeatureFlags.isAnyOf(UiStyle.UI_SPYL)) {
                        delegate?.setBackgroundColor(ViewUtils.getColorCompat(R.color.color_6691FF));
                    }
                }
                sexIv?.setImageResource(R.mipmap.comyuai_app_ic_male)
                DrawableUtils.setDrawable(sexTv, R.mipmap.comyuai_ic_icon_boy)
            } else {
                if (FeatureFlags.isOrangeStyle()) {
                    ageTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_FE7387))
                    delegate?.setBackgroundColor(ViewUtils.getColorCompat(R.color.color_26FE7387));
                } else if (FeatureFlags.isTwoColumnStyle()) {
                    sexTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_FE7387))
                    delegate?.setStrokeColor(ViewUtils.getColorCompat(R.color.color_FE7387))
                } else if (FeatureFlags.isCompactStyle()) {
                    sexTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_FE7387))
                    delegate?.setBackgroundColor(ViewUtils.getColorCompat(R.color.color_FFF0F5))
                } else if (FeatureFlags.isSpecialStyle()) {
                    sexTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_FE7387))
                    delegate?.setStrokeColor(ViewUtils.getColorCompat(R.color.color_FE7387))
                } else if (FeatureFlags.isAltStyle()) {
                    sexTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_FE7387))
                    delegate?.setBackgroundColor(ViewUtils.getColorCompat(R.color.color_FEF1F3))
                } else if (FeatureFlags.isLeftStyle()) {
                    sexTv?.setTextColor(ViewUtils.getColorCompat(R.color.color_FE7387))
                    delegate?.setStrokeColor(ViewUtils.getColorCompat(R.color.color_FE7387))
                } else {
                    if (!FeatureFlags.isAnyOf(UiStyle.UI_SPYL)) {
                        delegate?.setBackgroundColor(ViewUtils.getColorCompat(R.color.color_FF4E81));
                    }
                }
                sexIv?.setImageResource(R.mipmap.comyuai_app_ic_female)
                DrawableUtils.setDrawable(sexTv, R.mipmap.comyuai_ic_icon_girl)
            }
            // tagIv shows only when x is true.
            holder.setGone(R.id.tagIv, !personaDynamic.x)
            val topicLayout = holder.getView<QMUIFloatLayout>(R.id.topicLayout)
            // The chips are rebuilt on every bind, because the holder may still carry chips from
            // another post.
            topicLayout.removeAllViews()
            // isLocation uses contains, so any v that contains 未知 counts as no location, while the
            // muting above compares the whole string.
            val isLocation =
                (personaDynamic.v.isNotEmpty()) && !personaDynamic.v.contains("未知")
            // topicLayout is visible only when a3 has entries, so in the chip styles a post with a
            // location but no topics adds its location chip to a hidden layout.
            ViewUtils.setVisible(
                topicLayout,
                !personaDynamic.a3.isNullOrEmpty()
            )
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewUtils.dpToPx(24)
            )
            if (FeatureFlags.isAnyOf(
                    UiStyle.UI_FJSL,
                    UiStyle.UI_FJJY,
                    UiStyle.UI_BDXY,
                    UiStyle.UI_LXYH,
                    UiStyle.UI_MEIAI
                ) && isLocation
            ) {
                // The location chip is inflated before the topic chips, so it comes first in the
                // float layout. It gets the location icon and no click handler.
                val viewLoc = LayoutInflater.from(context)
                    .inflate(R.layout.comyuai_include_layout_dynamic_topic, null)
                val topicTvLoc = viewLoc.findViewById<RoundTextView>(R.id.topicTv)
                DrawableUtils.applyDrawable(
                    topicTvLoc,
                    R.mipmap.comyuai_app_home_fra_location_icon_2,
                    0
                )
                FeatureFlags.applyTagStyle(topicTvLoc as? RoundTextView)
                ViewUtils.setText(topicTvLoc, personaDynamic.v)
                topicLayout.addView(viewLoc, layoutParams)
            }
            // Each topic chip shows b, or StringUtils.withDefault's fallback for it, and a tap
            // opens that topic's details from the top activity.
            personaDynamic.a3?.forEach { topic: TopicSquareData ->
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.comyuai_include_layout_dynamic_topic, null)
                val topicTv = view.findViewById<RoundTextView>(R.id.topicTv)
                FeatureFlags.applyTagStyle(topicTv)
                ViewUtils.setText(topicTv, StringUtils.withDefault(topic.b))
                view.setOnClickListener {
                    MFGT.gotoTopicDetailsAt(ActivityUtils.getTopActivity(), topic)
                }
                topicLayout.addView(view, layoutParams)
            }
            // The grid and every media child start hidden, and only the branch for this post's
            // type shows what it needs. Types other than 2 and 3 leave the whole frame gone.
            val recyclerView = holder.getView<RecyclerView>(R.id.imageRecyclerView)
            ViewUtils.hide(recyclerView)
            val contentLayout = holder.getView<FrameLayout>(R.id.contentLayout)
            ViewUtils.setRoundedCorner(contentLayout, 10f)
            // The media frame is used only for type == 2 (images) and type == 3 (video).
            ViewUtils.setVisible(
                contentLayout,
                personaDynamic.type == 2 || personaDynamic.type == 3
            )
            clearLayoutChildren(contentLayout)
            if (personaDynamic.type == 2) {
                bindPhotoGrid(contentLayout, recyclerView, personaDynamic)
            } else if (personaDynamic.type == 3) {
                // Video posts show the play overlay, with the first entry of g, prefixed by
                // imageBaseUrl, as the cover. bindCoverImage sets the cover and sizes the frame.
                val playIv = contentLayout.findViewById<ImageView>(R.id.playIv)
                ViewUtils.show(playIv)
                val imageUrl = UserSession.Instance.imageBaseUrl() + personaDynamic.g?.getOrNull(0)
                bindCoverImage(contentLayout, personaDynamic, imageUrl)
            }
            // 更新点赞状态
            bindLikeIcon(holder, personaDynamic);
        } else if (item is TopicSquareList) {
            // topicSquareTv is optional, and a tap on it opens the topic square from the top
            // activity.
            val topicSquareTv = holder.getViewOrNull<View>(R.id.topicSquareTv)
            topicSquareTv?.setOnClickListener {
                MFGT.gotoTopicSquareAt(ActivityUtils.getTopActivity())
            }
            when {
                // The checks run in order and the first matching flag wins, so a style that is
                // both narrow and compact uses bindTopicSquareWithStory. The else branch serves
                // every style that matches none of them.
                FeatureFlags.isNarrowStyle() -> {
                    bindTopicSquareWithStory(holder, item)
                }

                FeatureFlags.isCompactStyle() -> {
                    bindTopicSquareStory(holder, item)
                }

                FeatureFlags.isAnyOf(
                    UiStyle.UI_FJSL,
                    UiStyle.UI_FJJY,
                    UiStyle.UI_MEIAI
                ) -> {
                    loadTopicViewUI10(holder, item)
                }

                FeatureFlags.isGalleryStyle() -> {
                    bindTopicSquareCompact(holder, item)
                }

                FeatureFlags.isLeftStyle() -> {
                    bindTopicSquareList(holder, item)
                }

                else -> {
                    bindTopicSquareDefault(holder, item)
                }
            }
        } else if (item is DynamicItemEmpty) {
            // The empty row only asks the placeholder to show its empty state.
            holder.getView<PlaceholderView>(R.id.mPlaceholderView).showEmpty()
        } else if (item is DynamicItemHead) {
            val tvWallContainer = holder.getView<FrameLayout>(R.id.tvWallFrameLayout)
            // The TV-wall layout is inflated only into an empty container, so rebinding the same
            // holder reuses the existing views instead of stacking copies.
            if (tvWallContainer.childCount == 0) {
                val home_fra_tvWall_layout = LayoutInflater.from(context)
                    .inflate(getTvWallLayout(), null)
                tvWallContainer.addView(home_fra_tvWall_layout)
            }
            // homeBanner is hidden on every bind of the head row.
            ViewUtils.hide(holder.getViewOrNull<View>(R.id.homeBanner))
            // The views are looked up through the holder after the inflate above, since the
            // inflated layout is now a child of the holder's item view. They are then cached in
            // fields for refreshTvWall and setTvWallTime.
            tvWallContentView = holder.getViewOrNull<View>(R.id.tvWallContentLayout)
            ViewUtils.setVisible(tvWallContentView, item.currentTvWallData != null)
            tvWallAvatarView = holder.getViewOrNull(R.id.userAvatarIv)
            tvWallSenderView = holder.getViewOrNull(R.id.homeFraUserTvWallSender)
            tvWallReceiverView = holder.getViewOrNull(R.id.homeFraUserTvWallReceiver)
            tvWallSenderDescView = holder.getViewOrNull(R.id.homeFraUserTvWallSenderDesc)
            tvWallGiftNameView = holder.getViewOrNull(R.id.homeFraUserTvWallGiftName)
            tvWallGiftIconView = holder.getViewOrNull(R.id.homeFraUserTvWallGiftIcon)
            tvWallGiftNumView = holder.getViewOrNull(R.id.homeFraUserTvWallGiftNum)
            tvWallTimeView = holder.getViewOrNull(R.id.homeFraUserTvWallTime)
            tvWallTimeParentView = holder.getViewOrNull(R.id.homeFraUserTvWallTimeParent)
            tvWallSvgaView = holder.getViewOrNull(R.id.svgaImageView)
            bindTvWall(item.currentTvWallData)
        }
    }

    /**
     * Grid cell adapter for bindPhotoGrid. Each cell prefixes its string with imageBaseUrl and
     * forces its ImageView to an itemSize square, so the cells match the column maths done in
     * bindPhotoGrid.
     */
    inner class ImageGridAdapter(private val itemSize: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.comyuai_holder_item_dynamic_image) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val url = UserSession.Instance.imageBaseUrl() + item
            val imageView = holder.getView<ImageView>(R.id.imageView)
            imageView.loadImage(url, 10f)
            val layoutParams = imageView.layoutParams
            layoutParams?.height = itemSize
            layoutParams?.width = itemSize
            imageView.layoutParams = layoutParams
        }
    }

    /**
     * Returns [width, height] from BusinessHelper.calculateVideoSize for z and a1, bounded by the
     * banner height in pixels. bindCoverImage treats a zero in either slot as an unknown size.
     */
    fun calculateMediaSize(item: PersonaDynamicRespond): IntArray {
        val maxWidth =
            AutoSizeUtils.dp2px(context, getBannerHeight()).toFloat(); // 图片最大行宽
        return BusinessHelper.calculateVideoSize(item.z, item.a1, maxWidth)
    }

    /**
     * Shows the cover, wires a tap to open the details screen with this post alone at index 0,
     * then sizes contentLayout. Any exception inside, for example from a layout without coverIv,
     * is caught and printed, leaving the row partly bound.
     */
    private fun bindCoverImage(
        contentLayout: FrameLayout,
        item: PersonaDynamicRespond,
        imageUrl: String
    ) {
        try {
            val coverIv = contentLayout.findViewById<ImageView>(R.id.coverIv)
            ViewUtils.show(coverIv)
            coverIv.loadImage(imageUrl)
            coverIv.setOnClickListener {
                val allDynamics = arrayListOf(item)
                AppLaunchHelper.launchDynamicDetails(allDynamics, item, item.p, 0, false)
            }
            // 按实际比例显示
            val size = calculateMediaSize(item)
            val lp = contentLayout.layoutParams
            val w = size[0]
            val h = size[1]
            // Example: a zero size sets only the height, to the banner height in pixels, and
            // leaves the width as the previous bind set it. In gallery style a 600 by 900 result
            // becomes 600 by 600, while 900 by 600 keeps its shape. Other styles always use w and
            // h as given.
            if (w == 0 || h == 0) {
                lp.height = ViewUtils.dpToPxFloat(getBannerHeight()).toInt()
            } else {
                if (FeatureFlags.isGalleryStyle() && h >= w) {
                    lp.width = w
                    lp.height = w
                } else {
                    lp.width = w
                    lp.height = h
                }
            }
            // Assigning the params back makes the view request a new layout with them.
            contentLayout.layoutParams = lp
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds data in the order topic, then headItem for four styles, then items, and redraws the
     * whole list because every position may have changed. An exception is printed and leaves data
     * as far as it got.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun replaceItems(
        items: List<MultiItemEntity>,
        topic: MultiItemEntity?
    ) {
        try {
            data.clear()
            topic?.let {
                data.add(it)
            }
            if (FeatureFlags.isAnyOf(
                    UiStyle.UI_BDXY,
                    UiStyle.UI_LXYH,
                    UiStyle.UI_AXY,
                    UiStyle.UI_MEIAI
                )
            ) {
                data.add(headItem)
            }
            data.addAll(items)
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 更新数据集
    fun refreshItems() {
        // Copies data, drops the first type-5 and the first type-1 entries, shuffles the type-2
        // entries among their own slots, and hands the result to replaceItems, which puts the
        // topic back in front. Example: [topic, A, empty, B, C], with A, B and C of type 2, may
        // become [topic, C, empty, A, B].
        try {
            dataList.clear()
            dataList.addAll(data)
            // 删除之前的Banner
            val bannerItem = dataList.find { it.itemType == 5 }
            if (bannerItem != null) {
                dataList.remove(bannerItem)
            }
            // 删除之前的话题
            val topic = dataList.find { it.itemType == 1 }
            if (topic != null) {
                dataList.remove(topic)
            }
            val items = filterKeepingSlots(dataList) {
                it.itemType == 2
            }
            replaceItems(items, topic)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 打乱列表中满足条件的元素，同时保持原始列表的结构不变
    private fun <T> filterKeepingSlots(list: List<T>, predicate: (T) -> Boolean): List<T> {
        // The iterator holds exactly as many elements as the predicate matches, and next() is
        // called once per match, provided the predicate answers the same on both passes. Example:
        // [A2, E3, B2] with a type-2 predicate may give [B2, E3, A2], with E still at index 1.
        val matchingElements = list.filter(predicate).shuffled()
        val filteredIterator = matchingElements.iterator()
        return list.toMutableList().apply {
            list.forEachIndexed { index, element ->
                if (predicate(element)) {
                    this[index] = filteredIterator.next()
                }
            }
        }
    }

    /**
     * Children are hidden rather than removed, so the layout's own views such as coverIv and
     * playIv stay available to findViewById on the next bind.
     */
    private fun clearLayoutChildren(layout: FrameLayout) {
        for (i in 0 until layout.childCount) {
            ViewUtils.hide(layout.getChildAt(i))
        }
    }

    fun setPreloadListener(preloadListener: PreloadListener) {
        this.preloadListener = preloadListener
    }

    /**
     * Acts on the cached time view, so it has an effect only after a head row has been bound. It
     * always makes the label visible, even where bindTvWall hid it for a showProgress of 0.
     */
    fun setTvWallTime(text: String?){
        ViewUtils.show(tvWallTimeView)
        ViewUtils.setText(tvWallTimeView, text)
    }

    /**
     * Looks up the first DynamicItemHead in data rather than using headItem directly. With none
     * present, the content view is hidden and bindTvWall returns early.
     */
    fun refreshTvWall() {
        val head = data.find { it is DynamicItemHead } as? DynamicItemHead
        ViewUtils.setVisible(tvWallContentView, head?.currentTvWallData != null)
        bindTvWall(head?.currentTvWallData)
    }

    /** A user's own dynamics list over [list] itself (changed in place by the page), topics hidden. */
    @Suppress("UNCHECKED_CAST")
    constructor(list: MutableList<PersonaDynamicRespond>, userId: Long, ossPath: String?, videoCallback: com.jaltavel.baselibrary.callback.MyVideoCallback?,
                activity: android.app.Activity?, view: app.refresh.HomeView?) : this(true) {
        // The unchecked cast lets the page keep its typed list while the adapter uses the same
        // instance as data, so the page must notify the adapter after editing it.
        setNewInstance(list as MutableList<MultiItemEntity>)
    }

    /** The position whose video plays, -1 for none. */
    private var playingPosition = -1

    /**
     * Only one position is tracked at a time, and setting a new one drops the old. getVideoSize
     * uses it as an index into data, returning [0, 0] for -1 or for a row that is not a
     * PersonaDynamicRespond.
     */
    fun setPlaying(position: Int) { playingPosition = position }

    /**
     * A stop for any other position is ignored, so a late stop from an earlier item cannot clear
     * the one now playing.
     */
    fun setStopped(position: Int) { if (playingPosition == position) playingPosition = -1 }

    fun isPlaying(position: Int): Boolean = playingPosition == position

    /** [width, height] of the playing item's video. */
    fun getVideoSize(): IntArray =
        (data.getOrNull(playingPosition) as? PersonaDynamicRespond)?.let { calculateMediaSize(it) } ?: intArrayOf(0, 0)
}
