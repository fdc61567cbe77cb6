package com.jaltavel.baselibrary.base

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.R
import app.option.loadImage

/**
 * Items are of type Any and are passed to loadImage unchanged, rounded by cornerRadius.
 */
class ImageListAdapter(private val cornerRadius:Float) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.comyuai_holder_item_image_banner) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        holder.getView<ImageView>(R.id.imageIv)
            .loadImage(item,radius = cornerRadius)
    }

}
