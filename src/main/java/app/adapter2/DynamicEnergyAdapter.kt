/*
 * Shows banner entries as image tiles. convert loads each banner's img into dynamic_energy_img and
 * puts a click listener on that view. The listener passes the bound item to onBannerClick, which
 * opens the banner's url in the in-app web page.
 */
package app.adapter2

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.util.AppContext
import app.util.ImageLoader
import app.util.ImageScaleType
import app.util.LogUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.BannerBean
import zyxd.ycm.live.utils.AppUtil

class DynamicEnergyAdapter(data: MutableList<BannerBean>) :
    BaseQuickAdapter<BannerBean, BaseViewHolder>(R.layout.comyuai_holder_item_dynamic_energy, data) {

    override fun convert(holder: BaseViewHolder, item: BannerBean) {
        LogUtil.debug("正能量--item内容= $item")
        holder.getView<ImageView>(R.id.dynamic_energy_img)?.let {
            ImageLoader.loadWithConfig(
                it,
                item.img,
                ImageScaleType.ALL,
                6
            )
            // The listener is set again on every bind, so a recycled view opens the item it now
            // shows rather than one it showed before.
            holder.getView<ImageView>(R.id.dynamic_energy_img).setOnClickListener { view->
                onBannerClick(item,view)
            }
        }
    }

    private fun onBannerClick(banner:BannerBean,view:View){
        LogUtil.debug("正能量--${banner.url}")
        // The page title is the banner's title, or the fixed default label when TextUtils.isEmpty
        // reports that title as null or empty.
        AppUtil.jumpToMyWebPage(
            AppContext.context(),
            banner.url,
            if (!TextUtils.isEmpty(banner.title)) banner.title else "正能量",
            false
        )
    }
}
