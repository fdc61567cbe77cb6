/*
 * A Banner subclass whose gallery effect adds margin and scale page transformers. It also pads
 * ViewPager2's inner RecyclerView so neighbouring pages show at either side.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.transformer.ScaleInTransformer
import app.option.dpToPx

class MyBanner<T, BA : BannerAdapter<T, out RecyclerView.ViewHolder>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : Banner<T, BA>(context, attrs, defStyle) {

    private fun setRecyclerViewPadding(beforePadding: Int, nextPadding: Int) {
        // 设置padding会裁切View，否则也会看到左右两边的View内容
        val rv = viewPager2.getChildAt(0) as RecyclerView
        // Padding goes only along the scroll axis; the cross axis copies ViewPager2's own padding.
        if (viewPager2.getOrientation() == VERTICAL) {
            rv.setPadding(
                viewPager2.getPaddingLeft(), beforePadding,
                viewPager2.getPaddingRight(), nextPadding
            )
        } else {
            rv.setPadding(
                beforePadding, viewPager2.getPaddingTop(),
                nextPadding, viewPager2.getPaddingBottom()
            )
        }
        // Lets pages draw into the padding so the neighbouring pages stay visible.
        rv.clipToPadding = false
    }

    override fun setBannerGalleryEffect(startPadding: Int, endPadding: Int, pageMargin: Int,minScale: Float): Banner<*, *> {
        if (pageMargin > 0) {
            addPageTransformer(MarginPageTransformer(dpToPx(pageMargin)))
        }
        // Scaling applies only when minScale is between 0 and 1, both excluded.
        if (minScale < 1.0f && minScale > 0) {
            addPageTransformer(ScaleInTransformer(minScale))
        }
        // Values are in dp, and each padded side includes the margin. For example, startPadding 20
        // and pageMargin 10 give dpToPx(30); a side of 0 gets no padding at all.
        val beforePadding = if (startPadding > 0) dpToPx(startPadding + pageMargin) else 0
        val nextPadding = if (endPadding > 0) dpToPx(endPadding + pageMargin) else 0
        setRecyclerViewPadding(beforePadding, nextPadding)
        return this
    }

}
