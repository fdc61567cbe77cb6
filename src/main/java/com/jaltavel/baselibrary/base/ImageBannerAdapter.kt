/*
 * Binds banner pages that each show one image, and style chooses how. Style 1 loads a rounded
 * image. Style 2 resizes the view and loads it either blurred or with a border, depending on
 * FeatureFlags.isBlurEnabled. Style 3 resizes the view, pads it over a rounded background drawable
 * and loads a rounded image. Any other style leaves the image unloaded.
 */
package com.jaltavel.baselibrary.base

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.R
import config.FeatureFlags
import app.option.dp
import app.option.loadBlurredImage
import app.option.loadImage
import app.option.loadImageWithTransform

class ImageBannerAdapter<T>(
    list: List<T>,
    private val style:Int,
    private val  imageSize:Int = 30,
    private var cornerRadius:Float = 10F
) : BannerAdapter<T, BaseViewHolder>(list) {

    // Sizes the image view to imageSize dp when it sits in a FrameLayout
    private fun applySize(imageIv: ImageView?) {
        // With the default imageSize of 30 the view becomes 30 dp square, converted to pixels by
        // dp; the cast gives null unless the params are FrameLayout params.
        val size = imageSize.dp
        val lp = imageIv?.layoutParams as? FrameLayout.LayoutParams
        lp?.width = size
        lp?.height = size
        imageIv?.layoutParams = lp
    }

    /**
     * holder may be null, so imageIv is nullable and the load extensions are called on a nullable
     * receiver.
     */
    override fun onBindView(holder: BaseViewHolder?, data: T, position: Int, size: Int) {
        val imageIv = holder?.getView<ImageView>(R.id.imageIv)
        when(style){
            1 ->{
                imageIv.loadImage(data,
                    radius = 10f
                )
            }
            2 ->{
                applySize(imageIv)
                // Both branches draw a 1 dp border with the same colour; only the blurred variant
                // also takes a 6 dp radius.
                if (FeatureFlags.isBlurEnabled()){
                    imageIv.loadBlurredImage(data,
                        borderWidth = 1.dp,
                        radius = 6.dp,
                        borderColor = -1,
                    )
                }else{
                    imageIv.loadImageWithTransform(
                        data,
                        borderWidth = 1.dp,
                        borderColor = -1
                    )
                }

            }
            3->{
                applySize(imageIv)
                // The 1 dp padding leaves a thin edge of the background drawable visible around
                // the image.
                val padding = 1.dp
                imageIv?.setPadding(padding, padding, padding, padding)
                imageIv?.setBackgroundResource(R.drawable.comyuai_shape_white_r10)
                imageIv.loadImage(data,
                    radius = 10f
                )

            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        var  view = View.inflate(
            parent?.context,
            R.layout.comyuai_holder_item_image_banner,
            null
        )
        // The view is inflated with no parent, so params are set here to make each page fill the
        // banner.
        view?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BaseViewHolder(view)
    }

}
