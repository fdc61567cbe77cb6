/*
 * Feeds a home-feed RecyclerView with three row kinds: a head row holding banners and a gift TV
 * wall, inset banner rows, and user cards. convert dispatches on the runtime type of each entity.
 * User cards go through bindDefaultData, which binds the shared avatar, nickname, like button and
 * tags, then hands off to exactly one style-specific binder chosen from FeatureFlags and UiConfig.
 * Binding the head caches the TV wall's child views in adapter fields, so refreshTvWall can update
 * them later without a rebind. replaceData always puts the same headItem instance at index 0, and
 * refreshTvWall and removeHeadAndFilter both depend on that.
 */
package app.menu

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.UiConfig
import app.common.RemarkNameCache
import app.util.PreloadListener
import app.option.applyStyle
import app.option.dp
import app.option.isEmptyOrNull
import app.option.isNotEmptyOrNull
import app.option.loadImage
import app.option.loadImageWithTransform
import app.option.setGone
import app.option.setOnClick
import app.option.setRadius
import app.option.setTextValue
import app.option.setVisible
import app.option.truncateWithEllipsis
import com.jaltavel.baselibrary.view.GridLayoutFactory
import config.FeatureFlags
import config.UiStyle
import app.util.AppConfig2
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.SvgaUtils
import app.util.UserSession
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.HomeUserMediaBean
import com.jaltavel.baselibrary.bean.MainItemBanner
import com.jaltavel.baselibrary.bean.MainItemHead
import com.jaltavel.baselibrary.bean.OnlineUserInfo
import com.jaltavel.baselibrary.bean.TvResInfoItem
import com.jaltavel.baselibrary.widget.AvatarView
import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.view.HeartLikeView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogUtil

/**
 * 首页列表的 Adapter。
 */
class HomeUserAdapter(
    private val uiMode: Int,
    private val likeListener: HeartLikeView.OnPlayListener
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    // 预加载回调监听
    private var preloadListener: PreloadListener? = null
    
    /**
     * Highest adapter position that has triggered a preload. Inside convert it only ever grows.
     * setLastRefreshPosition can lower it again so earlier positions can fire once more.
     */
    private var lastRefreshPosition = 0
    /**
     * Gates banner visibility together with a non-empty banner list. Changing it sends no notify,
     * so only rows bound afterwards pick up the new value.
     */
    private var showBanner = true
    /**
     * The single head instance for this adapter's whole life. replaceData re-inserts this exact
     * object, and getHeadItem exposes it so callers can change its banner or TV wall data before
     * calling refreshTvWall.
     */
    private val headItem = MainItemHead()

    // 配置各 Item 类型对应的布局
    init {
        // Layouts are resolved once, here, from the current UiConfig.uiStyle and uiMode. A later
        // style change does not alter the layouts this adapter instance inflates.
        addItemType(HOME_CONTENT_LAYOUT, LayoutProvider.getItemLayout(uiMode))
        addItemType(HOME_BANNER, LayoutProvider.getHeadBannerLayout())
        addItemType(HOME_BANNER_INSET, R.layout.comyuai_include_main_inset_banner)
    }

    // 辅助方法：将符合条件的元素在它们原来的位置之间随机打乱
    private fun <T> reorderMatching(list: List<T>, predicate: (T) -> Boolean): List<T> {
        // Only matching elements move. Each one lands in a slot that previously held a matching
        // element. Example: [A,u1,B,u2,u3] with matching u's shuffled to [u3,u1,u2] becomes
        // [A,u3,B,u1,u2]. index never passes sortedList's size, because the same predicate counts
        // the same elements in both passes, provided it gives the same answer each time.
        val sortedList = list.filter(predicate).shuffled()
        val result = list.toMutableList()
        var index = 0
        for (i in result.indices) {
            if (predicate(result[i])) {
                result[i] = sortedList[index++]
            }
        }
        return result
    }
    
    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // absoluteAdapterPosition is -1 when the holder has no position. -1 % 10 is -1, so no
        // preload fires in that case.
        val position = holder.absoluteAdapterPosition
        // This is null when the row's layout has no homeBanner view. Both banner binders accept a
        // null view.
        val bannerView = holder.getViewOrNull<BannerPanel>(R.id.homeBanner)

        // 分发到各自的绑定方法
        when (item) {
            is OnlineUserInfo -> {
                // 无限滚动预加载逻辑
                if (position % 10 == 0 && position > lastRefreshPosition) {
                    // Preload fires once at each multiple of ten beyond the last trigger.
                    // Scrolling to 10, then 20, fires twice, and returning to 10 fires nothing.
                    // Position 0 never fires. The position is recorded even when offline, so a
                    // multiple passed while offline is not retried.
                    lastRefreshPosition = position
                    LogUtil.info("开始自动刷新：$position")
                    if (NetworkUtils2.isOnline) {
                        preloadListener?.onPreload()
                    }
                }
                // User rows bind after the preload check. The preload only notifies the listener
                // and does not change this row.
                bindDefaultData(holder, item)
            }
            is MainItemHead -> bindBannerAndWall(holder, item, bannerView)
            is MainItemBanner -> bindBannerData(bannerView, item)
        }
    }

    // --------------------------------------------------------------------------------------
    // 数据绑定逻辑
    // --------------------------------------------------------------------------------------

    /**
     * 绑定用户条目的通用数据，再按 UI 风格分发到具体的绑定方法
     */
    private fun bindDefaultData(holder: BaseViewHolder, info: OnlineUserInfo) {
        // 1. 基础信息绑定
        val showMedal = if (FeatureFlags.isAnyStyle(
                UiStyle.UI_HXL,
                UiStyle.UI_BDXY,
                UiStyle.UI_LXYH,
                UiStyle.UI_FJCL,
                UiStyle.UI_SPYL
            )
        ) false else FeatureFlags.isAvatarMedalEnabled()
        // getViewOrNull lets layouts without an avatarIv skip avatar binding.
        val avatarView = holder.getViewOrNull<AvatarView>(R.id.avatarIv)
        // A float passed as the third argument of showAvatarWithMedal. Example: UI_FJCL in grid
        // mode gives 12f and in list mode 16f, UI_FJZNYA gives 16f, and unlisted styles give 8f.
        val placeholderRes = when (UiConfig.uiStyle) {
            UiStyle.UI_FJCL -> if (uiMode == GRID_MODE) 12f else 16f
            UiStyle.UI_FJZNYA -> 16f
            UiStyle.UI_FJJY -> 12f
            else -> 8f
        }
        avatarView?.showAvatarWithMedal(info.c, info.userCoverIcon, placeholderRes, showMedal)

        // Used twice. It is the truncation length for the nickname text, and, only when h is 1, it
        // is also set as the TextView's maxEms.
        val maxEms = if (FeatureFlags.isVariantStyle()) 6 else 8
        val nicknameTv = holder.getViewOrNull<TextView>(R.id.nicknameTv)
        AppUtil.setNickName(
            info.b.truncateWithEllipsis(maxEms),
            nicknameTv,
            info.k,
            info.x,
            FeatureFlags.isAnyStyle(UiStyle.UI_HXL, UiStyle.UI_SPYL)
        )

        if (info.h == 1) {
            nicknameTv?.maxEms = maxEms
        }
        
        // 2. 点赞/打招呼按钮绑定
        bindLikeView(holder, info)

        // 3. 在线状态
        holder.setGone(R.id.onlineIv, !info.g.contains("在线"))

        // 4. 认证标识
        holder.setGone(R.id.attestationTagIv, info.h != 1)

        // 5. 根据不同的 UI 风格，绑定具体的详细信息
        when {
            // Branch order matters because the first match wins. A style that satisfies an
            // explicit list and one of the is*Style checks gets the earlier binder. bindIconInfo
            // is the fallback for everything unmatched.
            FeatureFlags.isAnyStyle(UiStyle.UI_FJSL, UiStyle.UI_FJJY) -> bindMediaInfo(holder, info)
            FeatureFlags.isAnyStyle(UiStyle.UI_MY) -> bindContentInfo(holder, info)
            FeatureFlags.isAnyStyle(UiStyle.UI_HXL, UiStyle.UI_SPYL) -> bindBriefInfo(holder, info)
            FeatureFlags.isSexStyle() -> bindSexInfo(holder, info)
            FeatureFlags.isVariantStyle() -> bindVariantInfo(holder, info)
            FeatureFlags.isCompactStyle() -> bindCompactInfo(holder, info)
            FeatureFlags.isDetailStyle() -> bindDetailInfo(holder, info)
            FeatureFlags.isTagStyle() -> bindTagInfo(holder, info)
            else -> bindIconInfo(holder, info)
        }
    }

    // --- 不同 UI 风格的详细绑定逻辑 ---

    private fun bindIconInfo(holder: BaseViewHolder, info: OnlineUserInfo) {
        // The drawable is chosen by comparing d with MALE (1); any other value gets the girl icon.
        val sexTv = holder.getViewOrNull<TextView>(R.id.sexTv)
        DrawableUtils.setDrawableStart(
            sexTv,
            if (info.d == MALE) R.mipmap.comyuai_ic_icon_boy else R.mipmap.comyuai_ic_icon_girl
        )
        // Writes e prefixed with "·" through the null-tolerant setter, since layouts may lack
        // sexTv.
        setTextValue(sexTv, "·${info.e}")

        // 隐藏身高
        val hideHeight = info.height <= 0

        // 绑定身高
        val heightTv = holder.getViewOrNull<TextView>(R.id.heightTv)
        val heightTvLayout = holder.getViewOrNull<View>(R.id.heightTvLayout)
        // The text is written even when it will be hidden. Both the wrapper and the TextView are
        // hidden, so the rule holds whichever of the two views the layout contains.
        setTextValue(heightTv, "${info.height}cm")
        setGone(heightTvLayout, hideHeight)
        setGone(heightTv, hideHeight)

        // 隐藏工作
        val hideJob = info.job.isEmptyOrNull()

        // 绑定工作
        val jobTv = holder.getViewOrNull<TextView>(R.id.jobTv)
        val jobTvLayout = holder.getViewOrNull<View>(R.id.jobTvLayout)
        // The job follows the same pattern as height: the text is set first, then the TextView and
        // its wrapper are hidden together when the job is empty or null.
        setTextValue(jobTv, info.job)
        setGone(jobTv, hideJob)
        setGone(jobTvLayout, hideJob)
        holder.setText(R.id.signTv, info.n)
        // This style never shows the media list.
        holder.setGone(R.id.mediaList, true)
    }

    /**
     * The plain-digit sex text is used here because bindLocation adds a left margin before sexTv
     * for this style whenever a location is shown.
     */
    private fun bindSexInfo(holder: BaseViewHolder, info: OnlineUserInfo) {
        val sexTv = holder.getViewOrNull<TextView>(R.id.sexTv)
        DrawableUtils.setDrawableStart(
            sexTv,
            if (info.d == MALE) R.mipmap.comyuai_ic_icon_boy else R.mipmap.comyuai_ic_icon_girl
        )
        holder.setText(R.id.sexTv, info.e.toString())
        holder.setText(R.id.heightTv, "${info.height}cm")
        holder.setGone(R.id.heightTv, info.height <= 0)
        holder.setText(R.id.jobTv, info.job)
        holder.setGone(R.id.jobTv, info.job.isEmptyOrNull())
        holder.setText(R.id.signTv, info.n)
        holder.setGone(R.id.attestationTagIv, info.h != 1)
        bindLocation(holder, info)
    }

    /**
     * The media list and the signature are mutually exclusive. Any media returned by collectMedia
     * hides signTv.
     */
    private fun bindMediaInfo(holder: BaseViewHolder, info: OnlineUserInfo) {
        holder.setText(R.id.sexTv, "${info.e}岁")
        holder.setText(R.id.heightTv, "${info.height}cm")
        holder.setGone(R.id.heightTv, info.height <= 0)
        holder.setText(R.id.jobTv, info.job)
        holder.setGone(R.id.jobTv, info.job.isEmptyOrNull())
        holder.setText(R.id.signTv, info.n)
        holder.setGone(R.id.attestationTagIv, info.h != 1)
        val mediaUrls: List<HomeUserMediaBean> = collectMedia(info)
        val hasMedia = mediaUrls.isNotEmpty()
        holder.setGone(R.id.mediaList, !hasMedia)
        holder.setGone(R.id.signTv, hasMedia)
        bindMediaList(holder, mediaUrls)
        bindLocation(holder, info)
    }

    /**
     * When AppConfig2 is enabled, signTv shows height and job instead of n. Example: height 170
     * and job "X" give "170cm | X", height 0 with job "X" gives " | X", and 170 with no job gives
     * "170cm".
     */
    private fun bindTagInfo(holder: BaseViewHolder, info: OnlineUserInfo) {
        holder.setText(R.id.sexTv, "${info.e}岁")
        val signTv = holder.getViewOrNull<TextView>(R.id.signTv)
        if (AppConfig2.isEnabled()) {
            val height = if (info.height > 0) "${info.height}cm" else ""
            val job = if (info.job.isEmptyOrNull()) "" else " | ${info.job}"
            val jobHeight = height + job
            setTextValue(signTv, jobHeight)
            signTv?.textSize = 11f
            applyStyle(signTv)
        } else {
            holder.setText(R.id.signTv, info.n)
        }
        holder.setText(R.id.heightTv, "${info.height}cm")
        holder.setGone(R.id.heightTvLayout, info.height <= 0)
        holder.setText(R.id.jobTv, info.job)
        holder.setGone(R.id.jobTvLayout, info.job.isEmptyOrNull())
        bindLocation(holder, info)
        val mediaUrls: List<HomeUserMediaBean> = collectMedia(info)
        val hasMedia = mediaUrls.isNotEmpty()
        // The same flag as above, read again. It decides between binding the media grid and
        // rounding contentLayout.
        val configEnable = AppConfig2.isEnabled()

        // 没有媒体或配置开启时隐藏媒体列表
        setGone(holder.getViewOrNull<View>(R.id.mediaList), !hasMedia || configEnable)
        // Media is bound only when the list can actually be shown. Otherwise the content block is
        // rounded by 12f.
        if (!configEnable) {
            bindMediaList(holder, mediaUrls)
        } else {
            holder.getViewOrNull<View>(R.id.contentLayout)?.let {
                setRadius(it, 12f)
            }
        }
    }

    /**
     * Media shows only when the list is non-empty and RemarkNameCache.isMale() is true.
     * bindMediaList still fills the grid even when it stays hidden.
     */
    private fun bindCompactInfo(holder: BaseViewHolder, info: OnlineUserInfo) {
        holder.setText(R.id.sexTv, "${info.e}岁")
        holder.setText(R.id.signTv, info.n)
        holder.setText(R.id.heightTv, "${info.height}cm")
        setGone(holder.getViewOrNull<View>(R.id.heightTvLayout), info.height <= 0)
        holder.setText(R.id.jobTv, info.job)
        setGone(holder.getViewOrNull<View>(R.id.jobTvLayout), info.job.isEmptyOrNull())
        val mediaUrls: List<HomeUserMediaBean> = collectMedia(info)
        // Unlike bindMediaInfo, signTv is hidden only when the media list is actually shown.
        val hasMedia = mediaUrls.isNotEmpty() && RemarkNameCache.isMale()
        holder.setGone(R.id.mediaList, !hasMedia)
        holder.setGone(R.id.signTv, hasMedia)
        bindMediaList(holder, mediaUrls)
    }

    /**
     * In grid mode exactly one of signTv or group is visible, decided by whether n is empty. List
     * mode shows the media grid instead and leaves both of those alone.
     */
    private fun bindVariantInfo(holder: BaseViewHolder, info: OnlineUserInfo) {
        holder.setText(R.id.sexTv, "${info.e}岁")
        holder.setText(R.id.signTv, info.n)
        holder.setText(R.id.heightTv, "${info.height}cm")
        setGone(holder.getViewOrNull<View>(R.id.heightTvLayout), info.height <= 0)
        holder.setText(R.id.jobTv, info.job)
        setGone(holder.getViewOrNull<View>(R.id.jobTvLayout), info.job.isEmptyOrNull())
        bindLocation(holder, info)
        if (uiMode == GRID_MODE) {
            holder.setGone(R.id.signTv, info.n.isNullOrEmpty())
            holder.setGone(R.id.group, !info.n.isNullOrEmpty())
        } else {
            val mediaUrls: List<HomeUserMediaBean> = collectMedia(info)
            holder.setGone(R.id.mediaList, mediaUrls.isEmpty())
            bindMediaList(holder, mediaUrls)
        }
    }

    /**
     * The job is always hidden here. Height gets a "·" separator because it follows the sexTv text
     * on the same line.
     */
    private fun bindBriefInfo(holder: BaseViewHolder, info: OnlineUserInfo) {
        holder.setText(R.id.sexTv, "${info.e}岁")
        holder.setText(R.id.heightTv, "·${info.height}cm")
        holder.setGone(R.id.heightTv, info.height <= 0)
        holder.setGone(R.id.jobTv, true)
        bindLocation(holder, info)
    }

    /**
     * getView is used instead of getViewOrNull, so this style's layout must contain a
     * contentLayout ConstraintLayout.
     */
    private fun bindContentInfo(holder: BaseViewHolder, info: OnlineUserInfo) {
        holder.setText(R.id.heightTv, "${info.height}cm")
        holder.setGone(R.id.heightTv, info.height <= 0)
        holder.setText(R.id.jobTv, info.job)
        holder.setGone(R.id.jobTv, info.job.isEmptyOrNull())
        holder.setText(R.id.signTv, info.n)
        holder.setGone(R.id.attestationTagIv, info.h != 1)
        val mediaUrls: List<HomeUserMediaBean> = collectMedia(info)
        val hasMedia = mediaUrls.isNotEmpty()
        val contentLayout = holder.getView<ConstraintLayout>(R.id.contentLayout)
        // 动态设置 contentLayout 的高度，有媒体时为 190dp，无媒体时为 92dp
        val params = contentLayout.layoutParams
        // The row height is set explicitly on every bind, so a recycled row never keeps the other
        // height. Example: any media gives dp(190); none gives dp(92).
        params.height = dp(if (hasMedia) 190 else 92)
        contentLayout.layoutParams = params
        holder.setGone(R.id.mediaList, !hasMedia)
        bindMediaList(holder, mediaUrls)
        // sexTv is written last, with the location prefix from f or l (chosen by the viewer's
        // gender) plus "·" and e, and so overrides any earlier sexTv text.
        holder.setText(
            R.id.sexTv,
            (if (UserSession.gender() == 0) {
                "${AppUtil.subStringEnd(info.f, 4)}·"
            } else {
                "${AppUtil.subStringEnd(info.l, 4)}·"
            }) + info.e
        )
    }

    /**
     * Same media rule as bindCompactInfo, but signTv stays visible alongside the grid.
     */
    private fun bindDetailInfo(holder: BaseViewHolder, info: OnlineUserInfo) {
        holder.setText(R.id.sexTv, "${info.e}岁")
        holder.setText(R.id.heightTv, "${info.height}cm")
        setGone(holder.getViewOrNull<View>(R.id.heightTvLayout), info.height <= 0)
        holder.setText(R.id.jobTv, info.job)
        setGone(
            holder.getViewOrNull<View>(R.id.jobTvLayout),
            info.job.isEmptyOrNull()
        )

        holder.setText(R.id.signTv, info.n)
        val mediaUrls: List<HomeUserMediaBean> = collectMedia(info)
        val hasMedia = mediaUrls.isNotEmpty() && RemarkNameCache.isMale()
        holder.setGone(R.id.mediaList, !hasMedia)
        bindMediaList(holder, mediaUrls)
    }

    // --- 绑定辅助方法 ---

    private fun bindLocation(holder: BaseViewHolder, info: OnlineUserInfo) {
        // f is used when UserSession.gender() is 0 and l otherwise, each passed through
        // AppUtil.subStringEnd with 4. The choice depends on the viewing user, not on the card's
        // user.
        val sL =
            if (UserSession.gender() == 0) AppUtil.subStringEnd(info.f, 4) else AppUtil.subStringEnd(info.l, 4)
        // An empty location hides both the separator line and the location block, so no dangling
        // divider remains.
        setGone(holder.getViewOrNull<View>(R.id.sexLine), sL.isEmptyOrNull())
        setGone(
            holder.getViewOrNull<View>(R.id.homeFraUserLocationParent),
            sL.isEmptyOrNull()
        )
        val tv = holder.getViewOrNull<TextView>(R.id.homeFraUserLocationContent)
        // Both branches write sexTv's start margin for the sex style. Without this, a recycled row
        // would keep the 6dp or 0 margin from its previous user.
        if (sL.isNotEmpty()) {
            setTextValue(tv, sL)
            // 有地址时性别标签留出左间距
            if (FeatureFlags.isSexStyle()) {
                holder.getViewOrNull<TextView>(R.id.sexTv)
                    ?.let {
                        (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            marginStart = dp(6)
                        }.also { lp -> it.layoutParams = lp }
                    }
            }
        } else {
            if (FeatureFlags.isSexStyle()) {
                holder.getViewOrNull<TextView>(R.id.sexTv)
                    ?.let {
                        (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            marginStart = 0
                        }.also { lp -> it.layoutParams = lp }
                    }
            }
        }
    }

    /**
     * Applies the same size to width and height, so the cell is square. Example: 40 becomes a
     * dp(40) by dp(40) cell.
     */
    private fun setLayoutSize(layout: FrameLayout?, dp: Int) {
        val params = layout?.layoutParams as? RecyclerView.LayoutParams
        val size = dp(dp)
        params?.height = size
        params?.width = size
        layout?.layoutParams = params
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindMediaList(holder: BaseViewHolder, mediaUrls: List<HomeUserMediaBean>) {
        if (mediaUrls.isNotEmpty()) {
            val mediaAdapter = MediaAdapter()
            val recyclerView = holder.getViewOrNull<RecyclerView>(R.id.mediaList)
            // Nested scrolling is off so the inner grid does not compete with the feed's
            // scrolling.
            recyclerView?.isNestedScrollingEnabled = false
            recyclerView?.layoutManager = GridLayoutFactory.create(context)
            // Touches on the inner grid are forwarded to the row's itemView, so taps on thumbnails
            // act like taps on the whole card. The itemView's result is returned as the handled
            // flag.
            recyclerView?.setOnTouchListener { _, motionEvent ->
                holder.itemView.onTouchEvent(motionEvent)
            }
            recyclerView?.adapter = mediaAdapter
            // At most three thumbnails are shown. If collectMedia returns four, only the first
            // three appear.
            if (mediaUrls.size > 3) {
                mediaAdapter.setList(mediaUrls.subList(0, 3))
            } else {
                mediaAdapter.setList(mediaUrls)
            }
        }
    }

    /**
     * Binds the head row: the TV wall container, banner margins for some styles, banner content,
     * and then caches the TV wall views used by refreshTvWall.
     */
    private fun bindBannerAndWall(
        holder: BaseViewHolder, headItem: MainItemHead,
        bannerView: BannerPanel?,
    ) {
        val marginPx = dp(5)
        // Tv Wall
        val tvWallFrame = holder.getViewOrNull<FrameLayout>(R.id.tvWallFrameLayout)
        // The wall is inflated only into an empty frame, so rebinding a recycled head row does not
        // stack extra copies.
        if (tvWallFrame != null && tvWallFrame.childCount == 0) {
            val wallView =
                LayoutInflater.from(context)
                    .inflate(LayoutProvider.getTvWallLayout(), null)
            // The variant style in grid mode insets the wall by 5dp on each side.
            if (FeatureFlags.isVariantStyle() && uiMode == GRID_MODE) {
                val tvWallLayout = wallView.findViewById<View?>(R.id.tvWallRelativeLayout)
                if (tvWallLayout != null) {
                    val wallLayoutParams = tvWallLayout
                        .layoutParams as FrameLayout.LayoutParams
                    wallLayoutParams.setMargins(marginPx, 0, marginPx, 0)
                    tvWallLayout.layoutParams = wallLayoutParams
                }
            }

            tvWallFrame.addView(wallView)
        }
        // Banner
        if ((FeatureFlags.isAnyStyle(UiStyle.UI_HXL, UiStyle.UI_SPYL)) || (FeatureFlags.isVariantStyle() && uiMode == GRID_MODE)) {
            // Both margin edits mutate the existing LayoutParams objects in place. A failure in
            // this block is only printed and does not stop the rest of the binding.
            try {
                (bannerView?.layoutParams as? LinearLayout.LayoutParams)?.let {
                    it.leftMargin = marginPx
                    it.rightMargin = marginPx
                }
                val tvWallLayout = tvWallFrame?.findViewById<View?>(R.id.tvWallLayout)
                (tvWallLayout?.layoutParams as? FrameLayout.LayoutParams)?.let {
                    it.leftMargin = marginPx
                    it.rightMargin = marginPx
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // 留了一个参数控制Banner是否需要显示
        val bannerBeans = headItem.bannerList
        // The banner shows only when the list is non-empty and showBanner is true. showBanners is
        // still called when showBanner alone hides it.
        setVisible(bannerView, !bannerBeans.isNullOrEmpty() && showBanner)
        if (bannerBeans != null && bannerView != null) {
            bannerView.showBanners(bannerBeans)
        }
        // 赋值给全局变量，准备动态刷新
        tvWallContentLayout = holder.getViewOrNull<View>(R.id.tvWallContentLayout)
        // The cached fields below are overwritten on every head bind, so they always point into
        // the most recently bound head row.
        setVisible(tvWallContentLayout, headItem.currentTvWallData != null)
        userAvatarIv = holder.getViewOrNull<ImageView>(R.id.userAvatarIv)
        senderTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallSender)
        receiverTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallReceiver)
        senderDescTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallSenderDesc)
        giftNameTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallGiftName)
        giftIconIv = holder.getViewOrNull<ImageView>(R.id.homeFraUserTvWallGiftIcon)
        giftNumTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallGiftNum)
        timeTv = holder.getViewOrNull<TextView>(R.id.homeFraUserTvWallTime)
        timeParentLayout = holder.getViewOrNull<View>(R.id.homeFraUserTvWallTimeParent)
        svgaImageView = holder.getViewOrNull<SVGAImageView>(R.id.svgaImageView)
        // A null currentTvWallData leaves the cached views unchanged. The container's visibility
        // was already set just above.
        bindTvWall(headItem.currentTvWallData)
    }

    /**
     * Same banner visibility rule as the head row, but used for inset banner rows. Margins for the
     * listed styles are changed in place on the existing params.
     */
    private fun bindBannerData(bannerView: BannerPanel?, banner: MainItemBanner) {
        val bannerBeans = banner.bannerList
        setVisible(bannerView, !bannerBeans.isNullOrEmpty() && showBanner)
        if (bannerBeans != null && bannerView != null) {
            bannerView.showBanners(bannerBeans)
        }
        if (FeatureFlags.isAnyStyle(UiStyle.UI_HXL, UiStyle.UI_SPYL, UiStyle.UI_FJZNYA)) {
            (bannerView?.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.leftMargin = dp(5)
                it.rightMargin = dp(5)
            }
        }
    }

    /**
     * Styles using a plain ImageView pick an icon from accost and from the viewer's gender,
     * compared with MALE. Styles using HeartLikeView attach likeListener and pass accost with
     * per-style colours. Unlisted styles leave the view untouched.
     */
    private fun bindLikeView(holder: BaseViewHolder, info: OnlineUserInfo) {
        when (UiConfig.uiStyle) {
            UiStyle.UI_FJCL -> {
                val likeView = holder.getView<ImageView>(R.id.likeView)
                if (info.accost) {
                    likeView.setImageResource(
                        if (UserSession.gender() == MALE) {
                            R.mipmap.comyuai_fjcl_home_fra_hello_boy
                        } else {
                            R.mipmap.comyuai_fjcl_home_fra_hello_girl
                        }
                    )
                } else {
                    likeView.setImageResource(
                        if (UserSession.gender() == MALE) {
                            R.mipmap.comyuai_fjcl_home_fra_message_boy
                        } else {
                            R.mipmap.comyuai_fjcl_home_fra_message_girl
                        }
                    )
                }
            }

            UiStyle.UI_FJZNYA, UiStyle.UI_AY, UiStyle.UI_YDD, UiStyle.UI_LL, UiStyle.UI_AXY, UiStyle.UI_LELE, UiStyle.UI_LXLLA, UiStyle.UI_MEIAI -> {
                val likeView = holder.getView<ImageView>(R.id.likeView)
                if (info.accost) {
                    likeView.setImageResource(
                        if (UserSession.gender() == MALE) R.mipmap.comyuai_ui7_home_fra_hello_boy else R.mipmap.comyuai_ui7_home_fra_hello_girl
                    )
                } else {
                    likeView.setImageResource(
                        if (UserSession.gender() == MALE) R.mipmap.comyuai_ui7_home_fra_message_boy else R.mipmap.comyuai_ui7_home_fra_message_girl
                    )
                }
            }

            UiStyle.UI_FJJY -> {
                val likeView = holder.getViewOrNull<HeartLikeView>(R.id.likeView)
                // The shared likeListener is attached on every bind, so recycled rows always
                // report to the same listener.
                likeView?.setOnPlayListener(likeListener) // 设置动画监听
                likeView?.applyState(
                    info.accost,
                    R.color.main_color,
                    R.color.color_FFE9F7,
                    R.color.color_C102E2,
                    R.color.color_FCEEFF
                )
            }

            UiStyle.UI_BDXY -> {
                val likeView = holder.getView<ImageView>(R.id.likeView)
                if (info.accost) {
                    likeView.setImageResource(
                        if (UserSession.gender() == MALE) R.mipmap.comyuai_ui7_home_fra_hello_boy else R.mipmap.comyuai_ui7_home_fra_hello_girl
                    )
                } else {
                    likeView.setImageResource(
                        if (UserSession.gender() == MALE) R.mipmap.comyuai_ui7_home_fra_message_boy else R.mipmap.comyuai_ui7_home_fra_message_girl
                    )
                }
            }

            UiStyle.UI_TCCL -> {
                val likeView = holder.getViewOrNull<HeartLikeView>(R.id.likeView)
                likeView?.setOnPlayListener(likeListener) // 设置动画监听
                // This style calls applyState with accost only and no colour arguments.
                likeView?.applyState(info.accost)
            }

            UiStyle.UI_FJSL -> {
                val likeView = holder.getViewOrNull<HeartLikeView>(R.id.likeView)
                likeView?.setOnPlayListener(likeListener) // 设置动画监听
                likeView?.applyState(
                    info.accost,
                    R.color.main_color,
                    R.color.color_FFEAEE,
                    R.color.color_875BFF,
                    R.color.color_EBEFFF
                )
            }

            UiStyle.UI_MY -> {
                val likeView = holder.getViewOrNull<HeartLikeView>(R.id.likeView)
                likeView?.setOnPlayListener(likeListener) // 设置动画监听
                likeView?.applyState(
                    info.accost,
                    R.color.main_color,
                    R.color.color_FFEFEF,
                    R.color.color_875BFF,
                    R.color.color_EEEAFF
                )
            }

            UiStyle.UI_LXYH -> {
                val likeView = holder.getViewOrNull<HeartLikeView>(R.id.likeView)
                likeView?.setOnPlayListener(likeListener) // 设置动画监听
                likeView?.applyState(
                    info.accost,
                    R.color.main_color,
                    R.color.color_F5EBFF,
                    R.color.color_FF48BF,
                    R.color.color_FFEEF8
                )
            }

            UiStyle.UI_HXL, UiStyle.UI_SPYL -> {
                val likeView = holder.getViewOrNull<HeartLikeView>(R.id.likeView)
                likeView?.setOnPlayListener(likeListener) // 设置动画监听
                likeView?.applyState(
                    info.accost,
                    R.color.color_FF5A8B,
                    R.color.color_FFEFF5,
                    R.color.color_FF5A8B,
                    R.color.color_FFFAEB
                )
            }

            else -> {

            }
        }
    }

    // 媒体子项的适配器，内部类访问外部 Adapter 属性
    inner class MediaAdapter : BaseQuickAdapter<HomeUserMediaBean, BaseViewHolder>(R.layout.comyuai_holder_item_home_user_media) {

        /**
         * As an inner class, MediaAdapter reaches the outer setLayoutSize and uses uiStyle to size
         * each cell.
         */
        override fun convert(holder: BaseViewHolder, item: HomeUserMediaBean) {
            // 一个简单的媒体展示逻辑
            holder.getViewOrNull<ImageView>(R.id.avatarIv).loadImage(item.path, 4f)
            // The video badge shows only for type 3, which collectMedia assigns to the entry built
            // from v.
            holder.setGone(R.id.videoIv, item.type != 3)
            val mediaLayout = holder.getView<FrameLayout>(R.id.mediaLayout)
            // Unlisted styles keep the cell size the layout defines.
            when (UiConfig.uiStyle) {
                UiStyle.UI_MY, UiStyle.UI_YDD, UiStyle.UI_LL -> {
                    setLayoutSize(mediaLayout, 79)
                }

                UiStyle.UI_AXY -> {
                    setLayoutSize(mediaLayout, 50)
                }

                UiStyle.UI_AY -> {
                    setLayoutSize(mediaLayout, 28)
                }

                UiStyle.UI_TCCL, UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_MEIAI -> {
                    setLayoutSize(mediaLayout, 40)
                }

                else -> {

                }
            }
        }
    }

    /**
     * These views are filled by bindBannerAndWall and read by bindTvWall. They stay null until a
     * head row has been bound, and the safe calls skip them until then.
     */
    private var tvWallContentLayout: View? = null
    private var userAvatarIv: ImageView? = null
    private var giftIconIv: ImageView? = null
    private var senderTv: TextView? = null
    private var receiverTv: TextView? = null
    private var senderDescTv: TextView? = null
    private var giftNameTv: TextView? = null
    private var giftNumTv: TextView? = null
    private var timeTv: TextView? = null
    private var timeParentLayout: View? = null
    private var svgaImageView: SVGAImageView? = null

    /**
     * Writes the wall content into the cached views. A null entry returns early and leaves the
     * previous content in place.
     */
    private fun bindTvWall(tvWallData: TvResInfoItem?) {
        if (null == tvWallData) return
        // s1 and s3 are passed through AppUtil.subStringEnd with 6, while s2 and s4 are shown as
        // received.
        senderTv?.text = AppUtil.subStringEnd(tvWallData.s1, 6)
        receiverTv?.text = AppUtil.subStringEnd(tvWallData.s3, 6)
        senderDescTv?.text = tvWallData.s2
        giftNameTv?.text = tvWallData.s4
        giftIconIv.loadImage(tvWallData.icon2, placeholder = R.mipmap.comyuai_lib_iv_bg_gift)
        setTextValue(giftNumTv, "x${tvWallData.num}")

        if (FeatureFlags.isVariantStyle() || FeatureFlags.isTagStyle()) {
            userAvatarIv.loadImageWithTransform(tvWallData.icon1)
        } else {
            userAvatarIv.loadImage(tvWallData.icon1, 3f)
        }

        // The time label is hidden when showProgress is 0. Example: 15 becomes "15s".
        setVisible(timeTv, tvWallData.showProgress != 0)
        timeTv?.text = tvWallData.showProgress.toString() + "s"
        // The click handler is attached again on every call, replacing the previous one.
        setOnClick(timeParentLayout) { view -> showRemindAt(view) }
        // The SVGA animation is started on every bind and on every refresh.
        SvgaUtils.playAsset(svgaImageView, "home_fra_tv_wall_2.svga")
    }

    private fun showRemindAt(view: View?) {
        // 获取点击控件在屏幕上的坐标
        val location = IntArray(2)
        // If view is null, location stays [0,0], so the dialog receives y = 0.
        view?.getLocationOnScreen(location)
        val y = location[1] // 控件左上角的Y坐标
        DialogUtil.showTvRemind(ActivityUtils.getTopActivity(), y)
    }

    /**
     * 收集用户的视频、动态和相册媒体，最多 4 条
     */
    private fun collectMedia(info: OnlineUserInfo): List<HomeUserMediaBean> {
        // Order sets priority. The v entry comes first as type 3, then t entries whose a is at
        // least 2 (keeping a as the type), then photos from s as type 2, with a total cap of 4.
        // Example: v plus five qualifying dynamics yields v and three dynamics, and no photos.
        val list = ArrayList<HomeUserMediaBean>()
        if (info.v.isNotEmptyOrNull()) {
            val urlPath = AppUtil.getUrlPath(info.v)
            list.add(HomeUserMediaBean(3, urlPath))
        }
        val dynamics = info.t
        if (dynamics != null && dynamics.isNotEmpty()) {
            // The loop keeps running after the cap is reached. It only stops adding items.
            info.t?.forEach { dynamic ->
                val url = AppUtil.getUrlPath(dynamic.b)
                if (dynamic.a >= 2 && list.size < 4) {
                    list.add(HomeUserMediaBean(dynamic.a, url))
                }
            }
        }
        val photos = info.s
        if (photos != null && photos.isNotEmpty()) {
            info.s?.forEach { photo ->
                val url = AppUtil.getUrlPath(photo)
                if (list.size < 4) {
                    list.add(HomeUserMediaBean(2, url))
                }
            }
        }
        return list
    }

    /**
     * 根据头部条目中的电视墙数据刷新电视墙
     */
    fun refreshTvWall() {
        // Relies on replaceData keeping the head at index 0. The result is drawn into whichever
        // head row was bound last.
        val head = data.getOrNull(0) as? MainItemHead
        setVisible(tvWallContentLayout, head?.currentTvWallData != null)
        bindTvWall(head?.currentTvWallData)
    }

    /**
     * 替换数据，并把 MainItemHead 放回首位
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(newData: List<MultiItemEntity>?) {
        // The head is always headItem, the same instance. A null newData leaves the list holding
        // just that head.
        data.clear()
        // The same headItem is always re-inserted first. A null newData leaves only the head.
        data.add(headItem)
        newData?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * 移除首项后，把用户条目在原位置之间随机打乱，再连同 MainItemHead 重新放回。
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeHeadAndFilter(){
        // Assumes data is non-empty with the head at index 0. Index 0 is dropped, user rows are
        // shuffled among their own slots, and replaceData restores headItem. Example:
        // [H,U1,Ban,U2] might become [H,U2,Ban,U1].
        val itemList = mutableListOf<MultiItemEntity>()
        data.removeAt(0)
        itemList.addAll(data)
        val loadedUserList = reorderMatching(itemList) { it.itemType == HOME_CONTENT_LAYOUT }
        replaceData(loadedUserList as List<MultiItemEntity>?)
    }

    fun getHeadItem(): MainItemHead = headItem

    /**
     * Only one listener is held. Setting a new one replaces the previous one.
     */
    fun setPreloadListener(listener: PreloadListener) {
        this.preloadListener = listener
    }

    fun setShowBanner(showBanner: Boolean) {
        this.showBanner = showBanner
    }

    /**
     * Lowering this value lets positions at or below the old trigger fire a preload again.
     */
    fun setLastRefreshPosition(position: Int) {
        lastRefreshPosition = position
    }

    companion object LayoutProvider {
        /**
         * MALE and GRID_MODE are both 1 but unrelated. MALE is compared with d and with
         * UserSession.gender(), while GRID_MODE is compared with uiMode.
         */
        private const val MALE = 1
        private const val GRID_MODE = 1

        /**
         * These codes are the item types registered in init. removeHeadAndFilter uses
         * HOME_CONTENT_LAYOUT to tell which entries to shuffle.
         */
        private const val HOME_CONTENT_LAYOUT = 1
        private const val HOME_BANNER = 2
        private const val HOME_BANNER_INSET = 3

        /**
         * id receives uiMode, but only UI_FJCL reads it. UI_FJZNYA switches on AppConfig2 instead,
         * and unlisted styles fall back to the ui9 layout.
         */
        private fun getItemLayout(id: Int): Int {
            return when (UiConfig.uiStyle) {
                UiStyle.UI_LL, UiStyle.UI_YDD -> R.layout.comyuai_holder_item_main_user_ui7
                UiStyle.UI_AY -> R.layout.comyuai_holder_item_main_user_ui8
                UiStyle.UI_FJCL -> if (id == GRID_MODE) R.layout.comyuai_holder_item_main_user_fjcl_grid else R.layout.comyuai_holder_item_main_user_fjcl
                UiStyle.UI_HXL, UiStyle.UI_SPYL -> R.layout.comyuai_holder_item_main_user_ui12
                UiStyle.UI_FJZNYA -> if (AppConfig2.isEnabled()) R.layout.comyuai_holder_item_main_user_fjcl_grid else R.layout.comyuai_holder_item_main_user_fjznya
                UiStyle.UI_BDXY -> R.layout.comyuai_holder_item_main_user_ui14
                UiStyle.UI_FJJY -> R.layout.comyuai_holder_item_main_user_uifjjy
                UiStyle.UI_MY -> R.layout.comyuai_holder_item_main_user_ui11
                UiStyle.UI_FJSL -> R.layout.comyuai_holder_item_main_user_ui10
                UiStyle.UI_AXY -> R.layout.comyuai_holder_item_main_user_ui_axy
                UiStyle.UI_LXYH -> R.layout.comyuai_holder_item_main_user_uilxyh
                UiStyle.UI_LELE -> R.layout.comyuai_holder_item_main_user_lele
                UiStyle.UI_LXLLA, UiStyle.UI_MEIAI -> R.layout.comyuai_holder_item_main_user_uilxlla
                else -> R.layout.comyuai_holder_item_main_user_ui9
            }
        }

        private fun getTvWallLayout(): Int {
            // The later assignments override the first choice. Example: UI_FJCL gets the fjcl wall
            // layout even if isTvWallUi6Style is true, and UI_FJSL always gets ui10.
            var tvWallLayout = if (FeatureFlags.isAnyStyle(UiStyle.UI_YDD, UiStyle.UI_FJJY)) {
                R.layout.comyuai_include_layout_tv_wall_ui7
            } else if (FeatureFlags.isTvWallUi6Style()) {
                R.layout.comyuai_include_layout_tv_wall_ui6
            } else {
                R.layout.comyuai_include_layout_tv_wall_ui9
            }
            if (UiConfig.uiStyle == UiStyle.UI_FJSL) {
                tvWallLayout = R.layout.comyuai_include_layout_tv_wall_ui10
            }
            if (UiConfig.uiStyle == UiStyle.UI_FJCL || UiConfig.uiStyle == UiStyle.UI_FJZNYA) {
                tvWallLayout = R.layout.comyuai_include_layout_tv_wall_ui_fjcl
            }
            return tvWallLayout
        }

        /**
         * Only three styles have their own head banner layout. All others share the default one.
         */
        private fun getHeadBannerLayout(): Int {
            return when (UiConfig.uiStyle) {
                UiStyle.UI_FJJY -> R.layout.comyuai_include_main_head_banner_fjjy
                UiStyle.UI_FJCL -> R.layout.comyuai_include_main_head_banner_fjcl
                UiStyle.UI_FJZNYA -> R.layout.comyuai_include_main_head_banner_fjznya
                else -> R.layout.comyuai_include_main_head_banner
            }
        }
    }

}
