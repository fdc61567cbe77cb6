/*
 * Shows a bottom-sheet dialog with a family's prestige ranks, top contributors, treasure progress,
 * weekly challenge card and task list, all filled from one FamilyTaskInfo. The caller passes data
 * through setup before the view is built. initView then wires the click handlers and runs the four
 * bind methods, and updateTaskInfo later replaces the data and reruns the same binds. Task and
 * challenge buttons report to the FamilyTaskListener, treasure taps go to the presenter, and rule,
 * rank and contribution taps open pages through ChatPageEventHub. Call setListener before
 * onActivityCreated, because the presenter is given the listener only at that point.
 */
package zyxd.fish.chat.dialog

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import card.ChallengeAdapter
import card.TaskAdapter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.base.BaseBottomSheetDialogFragment
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.bean.FamilyTask
import com.jaltavel.baselibrary.bean.FamilyTaskInfo
import com.jaltavel.baselibrary.bean.TopUserData
import com.jaltavel.baselibrary.view.AvatarOverlayLayout
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import app.option.ViewUtils
import app.base.FamilyTaskHelper
import app.chat.ui.ChatPageEventHub
import task.FamilyTaskPresenter
import app.util.ScreenUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.ContributionAvatarView
import zyxd.fish.chat.widget.TreasureLayout

/**
 * 家族任务底部对话框。
 * 展示家族排行、任务列表、宝箱奖励等。
 */
class FamilyTaskBottomDialog : BaseBottomSheetDialogFragment() {

    /**
     * Receives task and challenge button clicks and is passed to the presenter. A listener set
     * after onActivityCreated reaches the row clicks but not the presenter.
     */
    private var listener: FamilyTaskHelper.FamilyTaskListener? = null
    /**
     * Lazy, so a call to updateTaskInfo before the view exists still creates the adapter and fills
     * it.
     */
    private val challengeAdapter: ChallengeAdapter by lazy { ChallengeAdapter() }
    private val taskAdapter: TaskAdapter by lazy { TaskAdapter() }

    /**
     * Null until setup or updateTaskInfo runs. Every bind method returns early while it is null,
     * so nothing is drawn.
     */
    private var taskInfo: FamilyTaskInfo? = null
    private var familyId: Long = 0L
    private var isMember: Boolean = false
    /**
     * Stays null until onActivityCreated, so a treasure tap before then does nothing.
     */
    private var presenter: FamilyTaskPresenter? = null

    // onStart 后为 true，onDestroy 后为 false
    var started = false
        private set

    override fun getLayoutId(): Int = R.layout.comyuai_dialog_family_task

    override fun getDialogWidth(): Int = (ScreenUtils.getScreenWidth() * 0.8f).toInt()

    override fun getDialogHeight(): Int = (ScreenUtils.getScreenWidth() * 0.8f).toInt()

    override fun initView() {
        super.initView()
        requireView().findViewById<LinearLayout>(R.id.rule)?.let { rule ->
            rule.setOnClickListener {
                // 800ms 内的重复点击忽略
                val currentTimeMillis = System.currentTimeMillis()
                // A tap counts only if more than 800 ms have passed since the last accepted tap,
                // or if the view is Checkable. With taps at 1000, 1500 and 1900 ms, the 1500 tap
                // is dropped and not recorded. The 1900 tap is measured against 1000, giving 900
                // ms, so it is accepted.
                if (currentTimeMillis - ViewUtils.getLastClickTime(rule) > 800L || rule is Checkable) {
                    ViewUtils.setLastClickTime(rule, currentTimeMillis)
                    try {
                        // Reads taskInfo at tap time, so the rule page follows the latest
                        // updateTaskInfo. Before any data arrives the tap does nothing.
                        taskInfo?.let { info ->
                            ChatPageEventHub.openUrl(51, 3, info.ruleH5Url)
                        }
                    } catch (e: Throwable) {
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
        }

        requireView().findViewById<TreasureLayout>(R.id.treasureView)!!
            .setOnTreasureClickListener { view ->
                when (view?.id) {
                    R.id.rf_treasure -> {
                        // Only members get the reward view. The rewards use the challenge tasks
                        // held at the moment of the tap.
                        if (isMember) {
                            presenter?.show()
                            presenter?.showRewards(familyId, taskInfo?.familyChallengeTasks)
                        } else {
                            ToastUtils.showShort("您不是家族成员，无法查看威望奖励")
                        }
                    }
                }
            }

        // 配置 RecyclerView
        requireView().findViewById<RecyclerView>(R.id.rv_family_task)!!.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.adapter = taskAdapter
            // Child clicks fire only for registered ids, so the go button must be registered
            // before the listener can see it.
            taskAdapter.addChildClickViewIds(R.id.btn_goto)
            taskAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.btn_goto) {
                    // Looks the item up by adapter position at click time, so it matches the list
                    // the adapter currently holds.
                    val item = adapter.data[position] as FamilyTask
                    listener?.onTaskClick(familyId, item)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_family_challenge)!!.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.adapter = challengeAdapter
            challengeAdapter.addChildClickViewIds(R.id.btn)
            challengeAdapter.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.data[position] as FamilyChallengeTasks
                if (view.id == R.id.btn) {
                    listener?.onChallengeClick(familyId, item)
                }
            }
        }

        // 初始填充
        bindRankViews()
        // These calls draw anything that setup stored before the view was created. Without setup,
        // each bind returns at its null check.
        bindContribution()
        bindChallenge()
        bindTasks()
    }

    /**
     * Stores the data without touching views. It should run before the view is created, because
     * initView is what first binds it.
     */
    fun setup(taskInfo: FamilyTaskInfo, familyId: Long, isMember: Boolean) {
        this.familyId = familyId
        this.taskInfo = taskInfo
        this.isMember = isMember
    }

    /**
     * Replaces only the task data, leaving familyId and isMember as they were. Because each bind
     * uses view?, calling this before the view exists updates only the adapters.
     */
    fun updateTaskInfo(taskInfo: FamilyTaskInfo) {
        this.taskInfo = taskInfo
        // 实时刷新 UI（若视图已初始化）
        bindRankViews()
        bindContribution()
        bindChallenge()
        bindTasks()
    }

    private fun bindRankViews() {
        val info = taskInfo ?: return
        // 日威望数值
        view?.findViewById<TextView>(R.id.tv_prestige_value)?.text = info.familyScoreDay.toString()

        // 日威望排行
        view?.findViewById<View>(R.id.daily_rank_layout)?.let { rl ->
            rl.setOnClickListener {
                // Each rank listener captures the info snapshot from this bind. A later
                // updateTaskInfo rebinds and replaces the listener.
                ChatPageEventHub.openUrl(51, 3, info.familyRank.toString() + "&type=1")
            }
            rl.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "日威望排行"
            val valueText = when {
                // A rank of zero or below shows the unranked label. A rank of 5 is formatted with
                // "5", and a rank of 150 is shown as "99+".
                info.familyRankDay <= 0L -> "未上榜"
                else -> String.format(getString(R.string.family_rank), if (info.familyRankDay > 99L) "99+" else info.familyRankDay.toString())
            }
            rl.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text = valueText
        }

        // 周威望排行
        view?.findViewById<View>(R.id.weekly_rank_layout)?.let { rl ->
            rl.setOnClickListener {
                ChatPageEventHub.openUrl(51, 3, info.familyRank.toString() + "&type=2")
            }
            rl.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "周威望排行"
            val valueText = when {
                info.familyRankWeek <= 0L -> "未上榜"
                else -> String.format(getString(R.string.family_rank), if (info.familyRankWeek > 99L) "99+" else info.familyRankWeek.toString())
            }
            rl.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text = valueText
        }

        // 总威望排行
        view?.findViewById<View>(R.id.overall_rank_layout)?.let { rl ->
            rl.setOnClickListener {
                ChatPageEventHub.openUrl(51, 3, info.familyRank.toString() + "&type=0")
            }
            rl.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "总威望排行"
            val valueText = when {
                info.familyRankTotal <= 0L -> "未上榜"
                else -> String.format(getString(R.string.family_rank), if (info.familyRankTotal <= 99L) info.familyRankTotal.toString() else "99+")
            }
            rl.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text = valueText
        }
    }

    private fun bindContribution() {
        val info = taskInfo ?: return
        // Any nonzero flag hides the whole contribution card and skips the treasure, avatar and
        // click setup below.
        if (info.familyChallengeTask != 0) {
            ViewUtils.gone(view?.findViewById<RoundConstraintLayout>(R.id.family_contribution_cl))
            return
        } else {
            ViewUtils.visible(view?.findViewById<RoundConstraintLayout>(R.id.family_contribution_cl))
        }
        // 宝箱
        if (info.familyChallengeTasks.isNullOrEmpty()) {
            ViewUtils.gone(view?.findViewById<TreasureLayout>(R.id.treasureView))
        } else {
            ViewUtils.visible(view?.findViewById<TreasureLayout>(R.id.treasureView))
            // The list was checked as non-empty above, so the non-null assertion holds here.
            view?.findViewById<TreasureLayout>(R.id.treasureView)?.setProgress(info.familyChallengeTasks!!)
            view?.findViewById<TreasureLayout>(R.id.treasureView)?.setMilestone(info.familyChallengeTasks!!)
        }

        // 头像重叠
        if (info.topUserList.isNullOrEmpty()) {
            ViewUtils.visible(view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout))
            // Clearing first keeps repeated binds from stacking duplicate avatars.
            view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)?.removeAllViews()
            val placeholder = MutableList(3) { index ->
                TopUserData(nickName = "占位用户${index + 1}", currentAddScore = "", rank = index + 1)
            }
            // 显示顺序：2号 -> 1号 -> 0号
            for (i in minOf(2, placeholder.lastIndex) downTo 0) {
                val user = placeholder[i]
                // If the view is gone, the whole bind method returns, skipping the contribution
                // click setup.
                val avatarView = ContributionAvatarView((view ?: return).context).apply { bind(user) }
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)?.addView(avatarView)
            }
        } else {
            ViewUtils.visible(view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout))
            view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)?.removeAllViews()
            // Sorting by rank puts the highest rank number last, and the padding below counts on
            // that.
            val list = info.topUserList!!.sortedBy { it.rank }.toMutableList()
            // 填充到至少3个显示
            val missing = 3 - list.size
            if (missing > 0) {
                // With ranks [1, 2], missing is 1 and maxRank is 2, so one placeholder with rank 3
                // is added.
                val maxRank = list.lastOrNull()?.rank ?: 0
                for (i in 0 until missing) {
                    list.add(TopUserData(nickName = "占位用户${maxRank + i + 1}", currentAddScore = "", rank = maxRank + i + 1))
                }
            }
            // 从2号到0号依次添加
            for (i in minOf(2, list.lastIndex) downTo 0) {
                val user = list[i]
                val avatarView = ContributionAvatarView((view ?: return).context).apply { bind(user) }
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)?.addView(avatarView)
            }
        }

        view?.findViewById<RoundRelativeLayout>(R.id.contribution_rl)?.let { contribution ->
            contribution.setOnClickListener {
                // 800ms 内的重复点击忽略
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ViewUtils.getLastClickTime(contribution) > 800L || contribution is Checkable) {
                    ViewUtils.setLastClickTime(contribution, currentTimeMillis)
                    try {
                        // Unlike the rank rows, this reads taskInfo at tap time rather than the
                        // snapshot from binding.
                        ChatPageEventHub.openUrl(52, 3, taskInfo?.familyPersonRank)
                    } catch (e: Throwable) {
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
        }
    }

    private fun bindChallenge() {
        // 适配挑战周任务卡片
        val info = taskInfo ?: return
        val week = info.familyChallengeTaskWeek
        // The challenge card is shown only when a weekly challenge exists.
        ViewUtils.setVisible(view?.findViewById<RoundConstraintLayout>(R.id.family_challenge_cl), week != null)
        if (week != null) {
            // The adapter takes a list, so the single weekly challenge is wrapped in a one-item
            // list.
            val list = mutableListOf<FamilyChallengeTasks>()
            list.add(week)
            challengeAdapter.setList(list)
        }
    }

    private fun bindTasks() {
        // 家族任务列表
        taskInfo?.let {
            // If familyTasks is null, the adapter keeps whatever list it already had.
            it.familyTasks?.let { tasks ->
                taskAdapter.setList(tasks)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener is passed here only once. Later setListener calls do not reach this
        // presenter.
        presenter = FamilyTaskPresenter(requireActivity(), listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy rather than onStop, so the flag stays true while the dialog is
        // stopped but not yet destroyed.
        started = false
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    fun setListener(listener: FamilyTaskHelper.FamilyTaskListener?) {
        // Does not rebuild the presenter. Call it before onActivityCreated if the presenter should
        // use this listener.
        this.listener = listener
    }

    companion object
}
