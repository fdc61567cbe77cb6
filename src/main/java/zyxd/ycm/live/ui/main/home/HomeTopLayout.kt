/*
 * A FrameLayout for the home screen header that inflates one of four layouts, chosen by feature
 * flags when it is built, and offers bind methods its owner calls to fill a menu grid, a menu
 * carousel, a video carousel and a pairing-image carousel. bindMenuList filters menu entries by
 * configType according to the style flags, then feeds them to MenuAdapter. For the UI_AXY style it
 * also passes the unfiltered list to bindTopMenu, which builds a carousel from types 3 and 4.
 * getMenuBgRes maps a configType to a per-style background, and both menu adapters use it. Views
 * are looked up by id on every call, so the bind methods rely on the inflation done in init.
 */
package zyxd.ycm.live.ui.main.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.bean.HomeMenuRes

import app.option.ViewUtils
import app.option.loadImage

import app.common.RemarkNameCache

import com.jaltavel.baselibrary.view.GridLayoutFactory

import app.util.AppConfig
import config.FeatureFlags
import config.UiStyle

import app.util.ActivityUtils
import app.util.CommonUtil
import app.util.ScalePageTransformer

import chat.ui.NavigationHelper

import java.util.Random

import zyxd.ycm.live.ui.cydevex.CydevexActivity
import zyxd.ycm.live.ui.main.video.VideoActivity
import zyxd.ycm.live.ui.onlyone.OnlyOneActivity
import zyxd.ycm.live.utils.OverlappingMarginPageTransformer

/**
 * 首页顶部布局
 */
class HomeTopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Checks run in order: Axy, then UI_FJJY, then UI_MEIAI, and any other style falls back to
        // the ui10 layout; if several flags were true, the earliest check wins.
        val mainLayoutId =
            if (FeatureFlags.isAxy()) R.layout.comyuai_include_layout_home_top_ui_axy else if (FeatureFlags.isUiStyle(
                    UiStyle.UI_FJJY
                )
            ) R.layout.comyuai_include_layout_home_top_uifjjy else if (FeatureFlags.isUiStyle(UiStyle.UI_MEIAI)) R.layout.comyuai_include_layout_home_top_ui_meiai else R.layout.comyuai_include_layout_home_top_ui10

        // Attaching to this view makes the inflated children direct descendants, which every
        // findViewById below depends on.
        LayoutInflater.from(context).inflate(mainLayoutId, this, true)
    }

    /**
     * Created once per view and reused on each bindMenuList call; it reads homeMenuLayoutRes only
     * when constructed, so the item layout is fixed from then on.
     */
    private val menuAdapter = MenuAdapter()

    fun bindMenuList(menuList: List<HomeMenuRes>?, itemClickListener: OnItemClickListener) {
        val homeMenuListView = findViewById<RecyclerView>(R.id.menuListView)
        // UI_FJJY lays menu items out in a single column; every other style uses two.
        val spanCount = if (FeatureFlags.isUiStyle(UiStyle.UI_FJJY)) 1 else 2
        homeMenuListView?.layoutManager = GridLayoutFactory.create(context, spanCount)
        homeMenuListView?.adapter = menuAdapter
        // Branches are tried in order. The show-only-one setting drops type 1; Axy keeps 9 plus 4
        // when isMale is true, else 9 plus 3; UI_FJJY keeps only 9. If no branch applies, setList
        // is not called and the adapter keeps its earlier list.
        if (AppConfig.getShowOnlyOne()) {
            menuAdapter.setList(menuList?.filter { it.configType != 1 })
        } else if (FeatureFlags.isAxy()) {
            if (RemarkNameCache.isMale()) {
                menuAdapter.setList(menuList?.filter { it.configType == 9 || it.configType == 4 })
            } else {
                menuAdapter.setList(menuList?.filter { it.configType == 9 || it.configType == 3 })
            }
        } else if (FeatureFlags.isUiStyle(UiStyle.UI_FJJY)) {
            menuAdapter.setList(menuList?.filter { it.configType == 9 })
        }

        menuAdapter.setOnItemClickListener(itemClickListener)
        // 头部菜单：间隔 3 秒内不重复绑定
        if (FeatureFlags.isUiStyle(UiStyle.UI_AXY)) {
            // Only the carousel rebuild is throttled; the grid above has already been updated on
            // this call.
            if (!CommonUtil.isIntervalPassed(3000)) {
                return
            }
            // Receives the unfiltered menuList, so the carousel can show types the grid filtered
            // out.
            bindTopMenu(menuList)
        }
    }

    /**
     * 绑定头部菜单布局
     */
    private fun bindTopMenu(menuList: List<HomeMenuRes>?) {
        // A null list returns before touching any view, so the previous text, visibility and
        // carousel stay as they were.
        if (menuList == null) {
            return
        }
        val topMenuTv = findViewById<TextView>(R.id.topMenuTv)
        // The label is shown only if the full list contains at least one entry of type 9.
        val onlyOne = menuList.firstOrNull { it.configType == 9 }
        ViewUtils.setVisible(topMenuTv, onlyOne != null)
        val random = Random()
        // nextInt(600) yields 0 to 599, so the shown count falls in 900 to 1499 and changes on
        // each rebind.
        val randomNumber: Int = 900 + random.nextInt(600)
        ViewUtils.setText(topMenuTv, randomNumber.toString() + "人在匹配")
        // Each bind installs a new listener, replacing the previous one.
        topMenuTv?.setOnClickListener(SingleClickListener(topMenuTv))

        // Used without a null check, so the UI_AXY layout must contain menuBanner.
        val menuBanner = findViewById<Banner<HomeMenuRes, MenuBannerAdapter>>(R.id.menuBanner)
        // 轮播图只展示类型 3 和 4 的菜单
        val newList = ArrayList<HomeMenuRes>()
        for (item in menuList) {
            if (item.configType == 3 || item.configType == 4) {
                newList.add(item)
            }
        }
        for (item in newList) {
            // Writes a count in 1000 to 1999 into param on the caller's own objects; the grid's
            // list holds the same instances.
            item.param = (Random().nextInt(1000) + 1000L).toString() + "人在匹配"
        }
        menuBanner.setAdapter(MenuBannerAdapter(newList.toList()))
        // Type 3 opens CydevexActivity from the top context and type 4 calls
        // NavigationHelper.open(); other types do nothing.
        menuBanner.setOnBannerListener { data, _ ->
            when (data.configType) {
                3 -> {
                    ActivityUtils.startIntent(Intent(ActivityUtils.getTopContext(), CydevexActivity::class.java))
                }

                4 -> {
                    NavigationHelper.open()
                }
            }
        }
    }

    /**
     * 单击事件
     */
    class SingleClickListener(val target: TextView) : View.OnClickListener {
        override fun onClick(v: View?) {
            val curClickTime = System.currentTimeMillis()
            // Clicks on the same view within 800 ms of the last recorded one are dropped unless
            // the view is Checkable. For example, a last click at 10 000 and a new one at 10 500
            // gives 500, which is not above 800, so the click is ignored.
            if (curClickTime - ViewUtils.getLastClickTime(target) > 800 || target is Checkable) {
                ViewUtils.setLastClickTime(target, curClickTime)
                // A failure to launch is logged and swallowed, so the click never throws.
                try {
                    ActivityUtils.startIntent(Intent(ActivityUtils.getTopContext(), OnlyOneActivity::class.java))
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    fun setHomeMenuVisible(visible: Boolean) {
        val homeMenuLayout = findViewById<View>(R.id.homeMenuLayout1)
        ViewUtils.setVisible(homeMenuLayout, visible)
    }

    // 如果融入新主题，修改此处
    private val homeMenuLayoutRes: Int
        get() {
            // Tests UI_AXY, while getMenuBgRes tests isAxy(). The ui10 item layout is the fallback
            // for every other style.
            return if (FeatureFlags.isUiStyle(UiStyle.UI_AXY)) R.layout.comyuai_uiaxy_holder_item_home_menu else if (FeatureFlags.isUiStyle(
                    UiStyle.UI_FJJY
                )
            ) R.layout.comyuai_uifjjy_holder_item_home_menu else R.layout.comyuai_ui10_holder_item_home_menu
        }

    inner class MenuAdapter :
        BaseQuickAdapter<HomeMenuRes, BaseViewHolder>(homeMenuLayoutRes) {

        override fun convert(holder: BaseViewHolder, item: HomeMenuRes) {
            val rootMenuLayout = holder.getView<View>(R.id.rootMenuLayout)
            // Unmapped types give 0, and setBackgroundResource(0) clears the background instead of
            // failing.
            rootMenuLayout.setBackgroundResource(getMenuBgRes(item.configType))
            ViewUtils.setText(holder.getViewOrNull<TextView>(R.id.menuTitleTv), item.name)
            ViewUtils.setText(holder.getViewOrNull<TextView>(R.id.menuDescTv), item.content)
        }
    }

    inner class MenuBannerAdapter(datas: List<HomeMenuRes>) : BannerAdapter<HomeMenuRes, BaseViewHolder>(datas) {
        //更新数据
        override fun onBindView(holder: BaseViewHolder?, data: HomeMenuRes?, position: Int, size: Int) {
            val imageIv = holder?.getViewOrNull<ImageView>(R.id.imageIv)
            ViewUtils.setText(holder?.getViewOrNull<TextView>(R.id.textTv), data?.param)
            // Null data is treated as type 0, which maps to no image.
            imageIv.loadImage(getMenuBgRes(data?.configType ?: 0), 10f)
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            // Inflating with a null parent leaves no layout params, so they are set by hand to
            // fill the carousel page.
            val view =
                View.inflate(parent?.context, R.layout.comyuai_holder_item_home_menu_banner, null)
            view?.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            return BaseViewHolder(view)
        }
    }

    /**
     * Returns 0 when there is no mapping. Axy maps 9, 3 and 4; UI_FJJY maps only 9; other styles
     * map 3, 4, 2, 6 and 9. For example, type 2 under UI_FJJY returns 0.
     */
    fun getMenuBgRes(configType: Int): Int {
        var bgRes = 0
        if (FeatureFlags.isAxy()) {
            when (configType) {
                9 -> {
                    bgRes = R.mipmap.comyuai_uiaxy_app_ic_home_menu_bg_1
                }

                3 -> {
                    bgRes = R.mipmap.comyuai_uiaxy_app_ic_home_menu_bg_2
                }

                4 -> {
                    bgRes = R.mipmap.comyuai_uiaxy_app_ic_home_menu_bg_3
                }
            }
        } else if (FeatureFlags.isUiStyle(UiStyle.UI_FJJY)) {
            when (configType) {
                9 -> {
                    bgRes = R.mipmap.comyuai_uifjjy_app_ic_home_menu_bg_1
                }
            }
        } else {
            when (configType) {
                3 -> {
                    bgRes = R.mipmap.comyuai_ui10_app_ic_home_menu_bg_1
                }

                4 -> {
                    bgRes = R.mipmap.comyuai_ui10_app_ic_home_menu_bg_2
                }

                2 -> {
                    bgRes = R.mipmap.comyuai_ui10_app_ic_home_menu_bg_3
                }

                6 -> {
                    bgRes = R.mipmap.comyuai_ui10_app_ic_home_menu_bg_4
                }

                9 -> {
                    bgRes = R.mipmap.comyuai_ui10_app_ic_home_menu_bg_5
                }
            }
        }
        return bgRes
    }

    fun bindVideoBanner(activity: Activity?, urls: List<String>) {
        // Returns silently when the inflated layout has no videoBanner.
        val videoBanner = findViewById<Banner<String, BannerAdapter<String, *>>>(R.id.videoBanner) ?: return
        // The list is copied, so later changes by the caller do not reach the adapter. The 1 is
        // passed in the same argument slot bindMatingBanner uses for page size.
        val adapter = ImageBannerAdapter(urls.toList(), 1)
        // With a null activity, clicks do nothing.
        adapter.setOnBannerListener { _, _ ->
            activity?.also { owner ->
                owner.startActivity(Intent(owner, VideoActivity::class.java))
            }
        }
        videoBanner.setAdapter(adapter)
    }

    // 配对广场图片
    fun bindMatingBanner(images: List<String>?, bannerClick: () -> Unit) {
        // Only these four styles show the pairing carousel; others return and leave it untouched.
        if (!FeatureFlags.isUiStyle(UiStyle.UI_FJSL, UiStyle.UI_AXY, UiStyle.UI_FJJY, UiStyle.UI_MEIAI)) {
            return
        }
        if (images == null) {
            return
        }
        // Used without a null check, so every style that passes the guard above needs matingBanner
        // in its layout.
        val banner = findViewById<Banner<String, BannerAdapter<String, *>>>(R.id.matingBanner)
        // Axy uses radius 60 and other styles 30. UI_AXY and UI_FJJY show 3 per page and others 2.
        // UI_FJJY uses interval 6 and others 10.
        val imageRadius: Int = if (FeatureFlags.isAxy()) {
            60
        } else {
            30
        }
        val pageSize: Int = if (FeatureFlags.isUiStyle(UiStyle.UI_AXY, UiStyle.UI_FJJY)) {
            3
        } else {
            2
        }
        val interval: Float = if (FeatureFlags.isUiStyle(UiStyle.UI_FJJY)) {
            6f
        } else {
            10f
        }
        val adapter = ImageBannerAdapter(images.toList(), pageSize, imageRadius, interval)
        // Gallery margins and page transformer follow the same style order: UI_AXY first, then
        // UI_FJJY or UI_MEIAI, else the overlapping-margin transformer.
        if (FeatureFlags.isUiStyle(UiStyle.UI_AXY)) {
            banner.setBannerGalleryEffect(43, 10)
            banner.addPageTransformer(ScalePageTransformer(ViewUtils.dpToPx(30), 1, true))
        } else if (FeatureFlags.isUiStyle(UiStyle.UI_FJJY, UiStyle.UI_MEIAI)) {
            banner.setBannerGalleryEffect(12, 10)
            banner.addPageTransformer(ScalePageTransformer(ViewUtils.dpToPx(10), 1, true))
        } else {
            banner.setBannerGalleryEffect(28, 28, 0, 1.0f)
            banner.addPageTransformer(OverlappingMarginPageTransformer(ViewUtils.dpToPx(10)))
        }
        banner.setAdapter(adapter)
        // The clicked item and position are ignored; every page runs the same callback.
        banner.setOnBannerListener { data, position -> bannerClick() }
    }

    /**
     * Despite the name, this toggles only the video carousel.
     */
    fun setIconsVisible(visible: Boolean) = ViewUtils.setVisible(findViewById(R.id.videoBanner), visible)
}
