/*
 * Inflates the treasure layout and fills a progress bar and a milestone text from a list of
 * challenge tasks. The click listener goes on the chest view.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import zyxd.fish.chat.R

/** The day's prestige progress toward the challenge milestones, with the reward chest (rf_treasure). */
class TreasureLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_treasure, this, true)
    }

    fun setOnTreasureClickListener(listener: (View?) -> Unit) {
        findViewById<View>(R.id.rf_treasure).setOnClickListener { listener(it) }
    }

    fun setProgress(list: List<FamilyChallengeTasks>) {
        val bar = findViewById<ProgressBar>(R.id.treasureProgressBar)
        // The max is the largest target clamped to 1..Int.MAX_VALUE, so an empty list still gives
        // max 1; targets 100, 300 and 600 give max 600.
        bar.max = (list.maxOfOrNull { it.targetScore } ?: 0L).coerceIn(1, Int.MAX_VALUE.toLong()).toInt()
        // Progress is the largest current score clamped to 0..max, e.g. 750 against max 600 shows
        // a full bar.
        bar.progress = (list.maxOfOrNull { it.currentScore } ?: 0L).coerceIn(0, bar.max.toLong()).toInt()
    }

    fun setMilestone(list: List<FamilyChallengeTasks>) {
        // A task counts as reached when its current score meets or passes its target.
        val reached = list.count { it.currentScore >= it.targetScore }
        // Targets 100 and 300 with one of them reached give "100 / 300  已达成 1/2".
        findViewById<TextView>(R.id.treasureMilestoneTv).text =
            list.joinToString(" / ") { it.targetScore.toString() } + "  已达成 $reached/${list.size}"
    }
}
