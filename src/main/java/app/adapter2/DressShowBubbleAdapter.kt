/*
 * Renders a bubble-style dress item: the parent provider's shared binding runs first, then the
 * item's icon, turned into a full path by CommonUtil, is loaded into the content image. View type
 * 1 keeps these rows apart from the icon rows, which use 2.
 */
package app.adapter2

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

import app.util.CommonUtil
import app.util.ImageLoader

public class DressShowBubbleAdapter : DressItemProvider() {
   override fun convert(helper: BaseViewHolder, item: MyDressInfoData) {
      super.convert(helper, item)
      val fullPath: String = CommonUtil.toFullPath(item.icon)
      ImageLoader.loadImage(helper.getView<View>(R.id.dressShowContentIcon) as ImageView,
         fullPath)
   }

   override val layoutId: Int
      get() = R.layout.comyuai_holder_dress_show_item_bubble

   override val itemViewType: Int
      get() = 1
}
