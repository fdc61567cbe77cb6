/*
 * Binds one story image slot per list item. A null or empty path shows the add-picture placeholder
 * with the delete icon hidden. Any other path is turned into a URL by CommonUtil, loaded into the
 * ImageView, and the delete icon is shown.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import app.option.gone
import app.option.isEmptyOrNull
import app.option.loadImage
import app.option.show
import app.util.CommonUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R

class StoryImageAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.comyuai_holder_item_story_image) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val iv = holder.getView<ImageView>(R.id.storyImage)
        val deleteIv = holder.getView<View>(R.id.deleteIv)
        if (isEmptyOrNull(item)) {
            gone(deleteIv)
            iv.setImageResource(R.mipmap.comyuai_app_ic_mine_person_pic_add_max)
        } else {
            show(deleteIv)
            iv.loadImage(CommonUtil.getImageUrl(item), 10F)
        }
    }

}
