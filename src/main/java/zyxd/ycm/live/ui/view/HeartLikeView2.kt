/*
 * Shows a like or chat toggle whose layout, colours and labels are all picked from `FeatureFlags`
 * style checks. The constructor inflates one of five layouts chosen by `getHeartLikeUi`.
 * `updateMode` then sets the text size, icon, background fill, text colour and label for the
 * chosen mode, taking colours from the private selector methods. Each selector tests styles in a
 * fixed order, so when several styles are active the first match wins. Child views are read
 * through `findCachedView`, which keeps every view found for the life of this instance.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import config.FeatureFlags
import config.UiStyle
import app.option.ViewUtils
import app.option.whenFalse
import app.option.whenTrue
import com.jaltavel.baselibrary.widget.round.CustomLayoutView
import com.dravario.ku.R
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData

class HeartLikeView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * Maps a resource id to the view found for it; ids with no view are never stored, so they are
     * looked up again on each call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(getHeartLikeUi(), this, true)
    }

    private fun getHeartLikeUi() :Int{
        // The first matching style decides the layout; for example, with both `UI_FJSL` and
        // `UI_SPYL` active, the `ui10` layout is used.
        return if (FeatureFlags.hasStyle(UiStyle.UI_FJSL)) {
            R.layout.comyuai_layout_view_heart_like2_ui10
        } else if (FeatureFlags.hasStyle(UiStyle.UI_SPYL)) {
            R.layout.comyuai_layout_view_heart_like2_uispyl
        } else if (FeatureFlags.hasStyle(UiStyle.UI_LXYH)) {
            R.layout.comyuai_layout_view_heart_like_lxyh
        } else if (FeatureFlags.hasStyle(UiStyle.UI_FJJY)) {
            R.layout.comyuai_layout_view_heart_like_fjjy
        } else {
          R.layout.comyuai_layout_view_heart_like
        }
    }
    
    private fun getLikeDefBgUI(): Int{
       // The chat-one-chat flag is tested before any style, so it overrides `UI_FJJY`'s colour
       // whenever it is on.
       return if (FeatureFlags.isChatOneChatEnabled()) {
           R.color.color_F5EBFF
        } else if (FeatureFlags.hasStyle(UiStyle.UI_FJJY)) {
            R.color.color_FFE9F7
        } else {
            R.color.color_FFEFF5
        }
    }

    private fun getChatBackgroundColor(): Int {
        return when {
            // `UI_HXL` or `UI_MY` is tested first, so with both `UI_HXL` and `UI_FJJY` active the
            // `FFFAEB` colour wins.
            FeatureFlags.hasStyle(UiStyle.UI_HXL, UiStyle.UI_MY) -> R.color.color_FFFAEB
            FeatureFlags.hasStyle(UiStyle.UI_LXYH) -> R.color.color_FFEEF8
            FeatureFlags.hasStyle(UiStyle.UI_SPYL) -> R.color.color_FFEEF4
            FeatureFlags.hasStyle(UiStyle.UI_FJJY) -> R.color.color_FCEEFF  // 聊天背景色
            else -> R.color.color_EBEFFF
        }
    }

   private fun getLikeDefColorUI() :Int{
        // `UI_LXYH` and `UI_FJJY` share the main colour for the like text; every other style uses
        // `FF5A8B`.
        return if (FeatureFlags.hasStyle(UiStyle.UI_LXYH, UiStyle.UI_FJJY)) {
            R.color.main_color
        } else {
            R.color.color_FF5A8B
        }
    }

   private fun getLikeChatColorUI() :Int{
        // `UI_LXYH` is tested before `UI_FJJY`, and any other style falls back to the main colour.
        return if (FeatureFlags.hasStyle(UiStyle.UI_LXYH, )) {
            R.color.color_FF48BF
        } else if (FeatureFlags.hasStyle(UiStyle.UI_FJJY)) {
            R.color.color_C102E2   
        } else {
            R.color.main_color
        }
    }


    
    /**
     * 切换模式
     * @param isAccoest true：搭讪样式  false：聊天样式
     */
    fun updateMode(isAccoest: Boolean) {
        // 大字体与非大字体下的文字大小不同
        if (FeatureFlags.isLargeTextStyle()) {
            findCachedView<TextView>(LiveR.id.accostTv)?.setTextSize(14f)
        } else {
            findCachedView<TextView>(LiveR.id.accostTv)?.setTextSize(10f)
        }
        // The background view is found with `findViewById` on every call and is not cached, unlike
        // the icon and label.
        val likeBackgroundLayout = findViewById<View>(R.id.likeBackgroundView) as? CustomLayoutView
        val likeDelegate = likeBackgroundLayout?.getDelegate()
        /// 搭讪样式
        isAccoest.whenTrue {
            // 设置图标
            findCachedView<ImageView>(LiveR.id.accostIv)?.setImageResource(R.mipmap.comyuai_app_ic_heart_like)
            // 设置背景颜色
            likeDelegate?.setFillColor(ViewUtils.resolveColor(getLikeDefBgUI()))
            // 设置按钮颜色
            findCachedView<TextView>(LiveR.id.accostTv)?.setTextColor(ViewUtils.resolveColor(getLikeDefColorUI()))
            // Only a cached `mSex` of 1 gets the "搭讪" label and keeps the size set above; any
            // other value gets a style-based label and its own size.
            if (CacheData.mSex == 1){
                ViewUtils.setText(findCachedView<TextView>(LiveR.id.accostTv), "搭讪")
            } else {
                if (FeatureFlags.hasStyle(UiStyle.UI_FJJY)){
                    ViewUtils.setText(findCachedView<TextView>(LiveR.id.accostTv), "拍拍")
                }else{
                    ViewUtils.setText(findCachedView<TextView>(LiveR.id.accostTv), "拍一拍")
                }              
                // 大字体与非大字体下的文字大小不同
                if (FeatureFlags.isLargeTextStyle()) {
                    findCachedView<TextView>(LiveR.id.accostTv)?.setTextSize(12f)
                } else {
                    findCachedView<TextView>(LiveR.id.accostTv)?.setTextSize(10f)
                }
            }

        }.whenFalse {
            findCachedView<ImageView>(LiveR.id.accostIv)?.setImageResource(R.mipmap.comyuai_app_ic_heart_chat)
            likeDelegate?.setFillColor(ViewUtils.resolveColor(getChatBackgroundColor()))
            findCachedView<TextView>(LiveR.id.accostTv)?.setTextColor(ViewUtils.resolveColor(getLikeChatColorUI()))
            // `UI_LXYH` is tested first, so with both `UI_LXYH` and `UI_FJJY` active the label is
            // "聊一聊".
            if (FeatureFlags.hasStyle(UiStyle.UI_LXYH)){
                ViewUtils.setText(findCachedView<TextView>(LiveR.id.accostTv), "聊一聊")
            }else if (FeatureFlags.hasStyle(UiStyle.UI_SPYL, UiStyle.UI_FJJY)){
                ViewUtils.setText(findCachedView<TextView>(LiveR.id.accostTv), "私聊")
            } else {
                ViewUtils.setText(findCachedView<TextView>(LiveR.id.accostTv), "聊天")
            }

        }
        // 设置统一的圆角半径
        if (FeatureFlags.hasStyle(UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
            likeDelegate?.setCornerRadius(ViewUtils.dpToPx(40))
        }
    }

  fun <T : View> findCachedView(id: Int): T? {
        // The `return null` inside `getOrPut` leaves the whole function, so a missing view yields
        // null without being cached; the cast is unchecked, so a view of the wrong type only fails
        // where the caller uses it.
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null } as T
    }
}
