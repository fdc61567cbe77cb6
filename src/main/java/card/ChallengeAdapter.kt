package card

import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import zyxd.fish.chat.R

/** Family prestige challenges with their progress; the button (btn) claims a reached reward. */
class ChallengeAdapter : BaseQuickAdapter<FamilyChallengeTasks, BaseViewHolder>(R.layout.comyuai_holder_item_family_challenge) {
    /**
     * Binds one challenge row: its title, its reward, a score-over-target label, a progress bar
     * and a claim button that follows the status.
     */
    override fun convert(holder: BaseViewHolder, item: FamilyChallengeTasks) {
        holder.setText(R.id.challengeTitleTv, item.title ?: "")
        holder.setText(R.id.challengeRewardTv, item.reward ?: "")
        holder.setText(R.id.challengeProgressTv, "${item.currentScore}/${item.targetScore}")
        holder.getView<ProgressBar>(R.id.challengeProgressBar).apply {
            // The target is clamped to at least 1 so a zero or negative target still gives a valid
            // bar, and to the Int range because the score is a Long.
            max = item.targetScore.coerceIn(1, Int.MAX_VALUE.toLong()).toInt()
            // For example, 120 of 100 shows a full bar while the label still reads 120/100.
            progress = item.currentScore.coerceIn(0, max.toLong()).toInt()
        }
        val btn = holder.getView<TextView>(R.id.btn)
        btn.text = when (item.status) {
            1 -> "领取"
            2 -> "已领取"
            else -> "进行中"
        }
        // Only status 1 can be tapped; claimed and in-progress rows stay disabled.
        btn.isEnabled = item.status == 1
    }
}
