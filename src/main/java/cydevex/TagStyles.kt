/*
 * Maps a tag number from 1 to 8 to its label, background colour and icon, using three parallel
 * arrays that share one index.
 */
package cydevex

import android.graphics.Color
import com.dravario.ku.R

/** The eight paper tags (1..8): their label, background colour and icon. */
object TagStyles {
    /**
     * labels, colors and icons must keep the same length and order, because index is bounded by
     * labels.size alone.
     */
    private val labels = arrayOf("心情", "吐槽", "情感", "秘密", "求助", "晚安", "交友", "其他")
    private val colors = arrayOf("#6A1B9A", "#4E342E", "#283593", "#37474F", "#01579B", "#1A237E", "#1B5E20", "#424242")
    private val icons = intArrayOf(
        R.mipmap.comyuai_app_ic_cydevex_tag_1, R.mipmap.comyuai_app_ic_cydevex_tag_2,
        R.mipmap.comyuai_app_ic_cydevex_tag_3, R.mipmap.comyuai_app_ic_cydevex_tag_4,
        R.mipmap.comyuai_app_ic_cydevex_tag_5, R.mipmap.comyuai_app_ic_cydevex_tag_6,
        R.mipmap.comyuai_app_ic_cydevex_tag_7, R.mipmap.comyuai_app_ic_cydevex_tag_8
    )

    /**
     * Out-of-range tags are clamped instead of throwing: index(0) = 0 and index(12) = 7.
     */
    private fun index(tag: Int) = (tag - 1).coerceIn(0, labels.size - 1)

    @JvmStatic fun labelFor(tag: Int): String = labels[index(tag)]

    /**
     * The hex string is parsed on every call, giving an opaque ARGB int.
     */
    @JvmStatic fun backgroundFor(tag: Int): Int = Color.parseColor(colors[index(tag)])

    @JvmStatic fun iconOf(tag: Int): Int = icons[index(tag)]
}
