/*
 * An SVGA callback that replaces a finished like animation with the static liked heart.
 */
package com.jaltavel.baselibrary.widget

import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R
import app.util.SvgaCallbackAdapter

/**
 * 点赞动画回调类
 * 处理点赞动画的结束状态
 */
class LikeAnimationCallback(private val svgaImage: SVGAImageView?) : SvgaCallbackAdapter() {
    
    /**
     * 动画结束时的回调
     * 重置为静态图标
     */
    override fun onFinished() {
        // Cleared first so the played animation is dropped before the static icon is set.
        svgaImage?.clear()
        svgaImage?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        svgaImage?.setImageResource(R.mipmap.comyuai_base_ic_heart_liked_small)
    }
}
