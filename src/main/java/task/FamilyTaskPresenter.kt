/*
 * Shows family challenge tasks in a dialog and sends each claim-button tap to the listener with
 * the stored family id and the tapped task's id. showRewards stores the id and replaces the list,
 * while show creates the dialog on its first call and reuses it later, so either method may be
 * called first.
 */
package task

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.FamilyTaskHelper
import app.option.ViewUtils
import card.ChallengeAdapter
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks

/** The prestige reward window of the family task sheet: each challenge with its claim button. */
class FamilyTaskPresenter(
    private val activity: Activity,
    private val listener: FamilyTaskHelper.FamilyTaskListener?
) {
    private val adapter = ChallengeAdapter()
    /**
     * Stays 0 until showRewards runs, so a tap before that reports family id 0.
     */
    private var familyId = 0L
    private var dialog: Dialog? = null

    init {
        adapter.addChildClickViewIds(zyxd.fish.chat.R.id.btn)
        adapter.setOnItemChildClickListener { _, _, position ->
            listener?.onRewardClick(familyId, adapter.getItem(position).taskId)
        }
    }

    fun show() {
        // A finishing activity gets no dialog, and none is created.
        if (activity.isFinishing) return
        val d = dialog ?: Dialog(activity).apply {
            setContentView(RecyclerView(activity).apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = this@FamilyTaskPresenter.adapter
                setPadding(ViewUtils.dp(16), ViewUtils.dp(16), ViewUtils.dp(16), ViewUtils.dp(16))
            })
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog = d
        d.show()
    }

    fun showRewards(familyId: Long, list: List<FamilyChallengeTasks>?) {
        this.familyId = familyId
        adapter.setList(list)
    }
}
