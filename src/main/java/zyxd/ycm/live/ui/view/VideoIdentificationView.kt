/*
 * Builds a verification form in code: a hint line, two equal-width image slots 360 px tall side by
 * side, and a full-width red submit bar. Every tap is forwarded as a number to the single
 * Callback, which is read at tap time, so a callback set after construction still receives the
 * taps.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Video verification form: a photo slot and a video slot with a submit button; taps report
 * 2 (pick photo), 3 (pick video) and 4 (submit) to the callback.
 */
class VideoIdentificationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * This is a fun interface, so Kotlin callers can pass a lambda; id is 2, 3 or 4, as fixed by
     * the slots and the submit bar.
     */
    fun interface Callback {
        fun onClick(id: Int)
    }

    private var callback: Callback? = null
    val pic: ImageView = slot(2)
    val video: ImageView = slot(3)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(TextView(context).apply { text = "上传一张本人照片和一段本人视频"; setPadding(32, 32, 32, 32) })
        val slots = LinearLayout(context)
        slots.addView(pic, LayoutParams(0, 360, 1f))
        slots.addView(video, LayoutParams(0, 360, 1f))
        addView(slots, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(TextView(context).apply {
            text = "提交认证"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#FF4955"))
            setPadding(32, 32, 32, 32)
            setOnClickListener { callback?.onClick(4) }
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Each slot shows a light grey background until an image is set, and it crops any image to
     * fill the slot.
     */
    private fun slot(id: Int) = ImageView(context).apply {
        setBackgroundColor(Color.parseColor("#EEEEEE"))
        scaleType = ImageView.ScaleType.CENTER_CROP
        setOnClickListener { callback?.onClick(id) }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }
}
