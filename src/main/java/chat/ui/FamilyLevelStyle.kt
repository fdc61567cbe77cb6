/*
 * Maps a family level to one of four tiers of five levels each, giving that tier's badge icon and
 * colour. Levels below 1 count as 1, and levels above 20 all share the top tier.
 */
package chat.ui

import android.graphics.Color
import com.dravario.ku.R

private val levelIcons = intArrayOf(
    R.mipmap.comyuai_ic_family_level_1, R.mipmap.comyuai_ic_family_level_2,
    R.mipmap.comyuai_ic_family_level_3, R.mipmap.comyuai_ic_family_level_4,
)
private val levelColors = arrayOf("#7BC4FF", "#8C7BFF", "#FF7BC8", "#FFB340")

/**
 * Level 7 gives (7-1)/5 = 1, the second tier. Level 0 is raised to 1 and gives tier 0. Level 30
 * gives 5, which is capped at 3.
 */
private fun tier(level: Int): Int = ((level.coerceAtLeast(1) - 1) / 5).coerceAtMost(levelIcons.size - 1)

fun ChatNavigator.levelIconRes(level: Int): Int = levelIcons[tier(level)]

fun ChatNavigator.levelColor(level: Int): Int = Color.parseColor(levelColors[tier(level)])
