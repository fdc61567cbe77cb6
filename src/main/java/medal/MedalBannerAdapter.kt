/*
 * Supplies the pages of a banner of medal images. onCreateHolder inflates one full-size page
 * layout, and onBindView loads the medal's image into it. For a medal whose status is true,
 * onBindView also shows the light image, registers a light animator with the hosting activity and
 * plays an SVGA background.
 */
package medal

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.option.ViewUtils
import app.option.loadImage
import app.util.SvgaUtils
import chat.ui.ChatNavigator
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.youth.banner.adapter.BannerAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import zyxd.ycm.live.data.MedalBannerImage

class MedalBannerAdapter(data: List<MedalBannerImage>) : BannerAdapter<MedalBannerImage, BaseViewHolder>(data) {
    private val itemViews = hashMapOf<Int, View?>()
    override fun onBindView(holder: BaseViewHolder?, data: MedalBannerImage?, position: Int, size: Int) {
        val activity = holder?.itemView?.context as? BaseSimpleActivity
        // Keyed by page position, so a later bind of the same position replaces the view stored
        // earlier.
        itemViews[position] = holder?.itemView
        val lightView = holder?.getView<ImageView>(R.id.medalLightIv)
        holder?.getView<ImageView>(R.id.medalIconIv)?.loadImage(data?.img, 0F, R.mipmap.comyuai_app_ic_medal_def_icon)
        // A null item or a null status counts as false, which hides the light view.
        ViewUtils.setVisible(lightView, data?.status?:false)
        if (data?.status == true){
            // The animator is registered only when the context is a BaseSimpleActivity; otherwise
            // the cast yields null and the registration is skipped, while the SVGA below still
            // plays.
            activity?.addAnimator(ChatNavigator.createLightAnimator(lightView))
            SvgaUtils.playSvga(holder?.getView<SVGAImageView>(R.id.svgaView), "bg_medal_lighten.svga")
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = View.inflate(parent?.context, R.layout.comyuai_holder_item_medal_banner, null)
        // Each page fills the banner both ways.
        view?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return BaseViewHolder(view)
    }
}
