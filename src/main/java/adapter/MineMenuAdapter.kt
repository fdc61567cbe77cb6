/*
 * Binds MineMenuBean entries to rows of a menu list, using one of four row layouts picked from the
 * current UI style. The layout id is resolved once, when the adapter is built, by resolveLayoutRes
 * unless a caller passes one. convert then fills each recycled row from its bean. Some layouts
 * lack the description or VIP subtitle views, so those two are looked up as optional.
 */
package adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R

import app.option.isNotEmptyOrNull
import app.option.loadImage
import app.option.setTextSafe
import app.option.setVisibleIf

import app.bootstrap.UiConfig

import app.ui.tab.MineMenuBuilder

import config.FeatureFlags
import config.UiStyle

import zyxd.ycm.live.data.MineMenuBean

class MineMenuAdapter(layoutRes: Int = resolveLayoutRes()) :
    BaseQuickAdapter<MineMenuBean, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: MineMenuBean) {
        val nameTv = holder.getView<TextView>(R.id.menuTv)
        val iconIv = holder.getView<ImageView>(R.id.iconIv)
        nameTv.setTextSafe(item.title)
        iconIv.loadImage(item.icon)

        // This view may be absent from the chosen layout, and it is hidden whenever desc is null
        // or empty so no blank gap remains.
        val descTv = holder.getViewOrNull<TextView>(R.id.menuDescTv)
        descTv.setTextSafe(item.desc)
        descTv.setVisibleIf(item.desc.isNotEmptyOrNull())

        holder.setGone(R.id.redView, !item.showRed)

        val vipSubTv = holder.getViewOrNull<TextView>(R.id.myVipSub)
        // Only VIP items copy desc into the subtitle, and other rows leave that view as it was.
        if (item.type == MineMenuBuilder.MenuItemType.VIP) {
            vipSubTv.setTextSafe(item.desc)
        }
    }


    companion object {
        /**
         * Maps the style to a layout and defaults to ui9. Example: UI_LL gives ui11, while a style
         * in none of the three lists keeps ui9.
         */
        private fun resolveLayoutRes(): Int {
            var layout = R.layout.comyuai_holder_item_min_menu_ui9
            val uiStyle = UiConfig.currentStyle
            if (uiStyle in listOf(UiStyle.UI_YDD, UiStyle.UI_AY, UiStyle.UI_LXLLA)) {
                layout = R.layout.comyuai_holder_item_min_menu_ui7
            } else if (uiStyle in listOf(
                    UiStyle.UI_FJCL,
                    UiStyle.UI_AXY,
                    UiStyle.UI_LELE,
                    UiStyle.UI_FJJY
                )
            ) {
                layout = R.layout.comyuai_holder_item_min_menu_ui10
            } else if (uiStyle in listOf(UiStyle.UI_LL, UiStyle.UI_MY, UiStyle.UI_LXYH)) {
                layout = R.layout.comyuai_holder_item_min_menu_ui11
            }
            return layout
        }

        val layoutRes: Int
            get() {
                // Feature flags are checked before the style lookup. So when none of the first
                // four is enabled, an enabled UI_LELE flag yields ui9, even though
                // resolveLayoutRes maps that style to ui10.
                return if (FeatureFlags.isEnabled(UiStyle.UI_FJSL, UiStyle.UI_SPYL, UiStyle.UI_BDXY, UiStyle.UI_MEIAI)) {
                    R.layout.comyuai_holder_item_min_menu_ui10
                } else if (FeatureFlags.isEnabled(UiStyle.UI_LELE)) {
                    R.layout.comyuai_holder_item_min_menu_ui9
                } else {
                    resolveLayoutRes()
                }
            }

    }
}
