/*
 * Renders an icon-style dress item under view type 2. After the parent provider's shared binding
 * runs, the icon is turned into a cover path with CommonUtil. That path goes to
 * AvatarSource.loadCover along with both the plain ImageView and the SVGAImageView taken from this
 * row's layout.
 */
package app.adapter2

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

import app.util.AvatarSource
import app.util.CommonUtil

public class DressShowIconAdapter : DressItemProvider() {
   override fun convert(helper: BaseViewHolder, item: MyDressInfoData) {
      super.convert(helper, item)
      val coverPath: String = CommonUtil.toCoverPath(item.icon)
      val imageView: ImageView =
         helper.getView<ImageView>(R.id.dressShowContentIcon)
      val svgaImageView: SVGAImageView =
         helper.getView<SVGAImageView>(R.id.dressShowContentIconSvga)
      AvatarSource.loadCover(coverPath, imageView, svgaImageView)
   }

   override val layoutId: Int
      get() = R.layout.comyuai_holder_dress_show_item_icon

   override val itemViewType: Int
      get() = 2
}
