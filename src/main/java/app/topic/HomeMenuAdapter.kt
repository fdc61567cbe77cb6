/*
 * Binds HomeMenuRes entries to menu rows, each with a title and an icon. Runs of adjacent entries
 * that share a groupId are drawn as one rounded card. getCornerType sorts a data position into
 * SINGLE, TOP, MIDDLE or BOTTOM, and convert uses that result for both the corner radii and the
 * vertical margins. An icon is chosen only under the UI_LELE style.
 */
package app.topic

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.UiConfig
import app.option.ViewUtils as ViewUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import config.UiStyle

/**
 * 首页菜单的 adapter
 */
class HomeMenuAdapter :
    BaseQuickAdapter<HomeMenuRes, BaseViewHolder>(R.layout.comyuai_holder_item_find_menu_uilele) {

    /**
     * The position is a data index with headers already removed. Out-of-range positions fall back
     * to SINGLE. For example, groupIds [1,1,2] give TOP, BOTTOM, SINGLE.
     */
    private fun getCornerType(position: Int): CornerType {
        if (position >= data.size) return CornerType.SINGLE

        val current = data[position]
        val prev = data.getOrNull(position - 1)
        val next = data.getOrNull(position + 1)
        // 真正相邻且 groupId 相同，才算同组
        val sameAsPrev = prev?.groupId == current.groupId
        val sameAsNext = next?.groupId == current.groupId
        return when {
            !sameAsPrev && !sameAsNext -> CornerType.SINGLE
            !sameAsPrev && sameAsNext -> CornerType.TOP
            sameAsPrev && sameAsNext -> CornerType.MIDDLE
            else -> CornerType.BOTTOM
        }
    }

    override fun convert(holder: BaseViewHolder, item: HomeMenuRes) {
        // 标题
        holder.setText(R.id.menuTv, item.name)

        // 图标
        holder.getViewOrNull<ImageView>(R.id.iconIv)?.setImageResource(getIconRes(item.configType))

        // 圆角（以 headerLayout 为基准偏移）
        val headerCount = headerLayoutCount
        // Header rows are subtracted so that the position indexes data and matches getCornerType.
        val position = holder.absoluteAdapterPosition - headerCount
        val corner = getCornerType(position)

        holder.getViewOrNull<RoundRelativeLayout>(R.id.rootRl)?.apply {
            when (corner) {
                // Group edges get radius 20 on their outer side, and inner rows get none, so a run
                // looks like one card.
                CornerType.SINGLE -> this.delegate.setCornerRadii(20, 20, 20, 20)
                CornerType.TOP -> this.delegate.setCornerRadii(20, 20, 0, 0)
                CornerType.MIDDLE -> this.delegate.setCornerRadii(0, 0, 0, 0)
                CornerType.BOTTOM -> this.delegate.setCornerRadii(0, 0, 20, 20)
            }
        }
        // margin（关键）
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        val margin = ViewUtil.dpToPx(12)
        // This compares against the adapter's full itemCount, not the data size. With footers
        // present, the last data row is not counted as last.
        val isLastAbsolute = holder.absoluteAdapterPosition == itemCount - 1
        // Both margins are set in every branch because a recycled holder keeps whatever margins it
        // had before. Each group gets 12dp above it and no gaps inside it. Only the very last row
        // adds 12dp below.
        when (corner) {
            CornerType.SINGLE -> {
                lp.topMargin = margin
                lp.bottomMargin = if (isLastAbsolute) margin else 0
            }

            CornerType.TOP -> {
                lp.topMargin = margin
                lp.bottomMargin = 0
            }

            CornerType.MIDDLE -> {
                lp.topMargin = 0
                lp.bottomMargin = 0
            }

            CornerType.BOTTOM -> {
                lp.topMargin = 0
                lp.bottomMargin = if (isLastAbsolute) margin else 0
            }
        }
        //确保两边的边距是 16dp
        lp.marginStart = ViewUtil.dpToPx(16)
        lp.marginEnd = ViewUtil.dpToPx(16)
        // The params are assigned back so that the margin changes take effect on the view.
        holder.itemView.layoutParams = lp
    }

    /**
     * Maps configType to a drawable under UI_LELE. Unknown types, and every type under any other
     * style, return 0.
     */
    fun getIconRes(configType: Int): Int {
        var iconResId = 0
        //ui风格
        val uiStyle = UiConfig.uiStyle
        if (uiStyle == UiStyle.UI_LELE) {
            iconResId = when (configType) {
                1 -> {
                    R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon4
                }

                2 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon1
                3 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon2
                4 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon3
                8 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon6
                9 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon7
                10 -> R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon8

                1001 -> {
                    R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon1001
                }

                1002 -> {
                    R.mipmap.comyuai_app_ic_home_menu_ui_lele_icon1002
                }

                else -> 0
            }
        }
        return iconResId
    }
}
