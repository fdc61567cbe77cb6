/*
 * Drives the family task bottom sheet for one activity. showDialog stores showFlag, fetches the
 * task info and shows a FamilyTaskBottomDialog. The dialog reports clicks back through listener.
 * Task clicks either toast, start a sign-in request or call ChatPanelCallback actions on the
 * activity. Challenge clicks can claim a reward; after the claim, loadTaskInfo fetches the tasks
 * again and pushes them into the open dialog. taskDialog and showFlag are shared by all these
 * steps, so showDialog must run before the listener can act on the flag it sets.
 */
package app.base

import app.chat.ui.ChatPanelCallback
import app.util.ToastUtil
import app.util.UserSession
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.bean.FamilyTask
import com.jaltavel.baselibrary.bean.FamilyTaskInfo
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import zyxd.fish.chat.dialog.FamilyTaskBottomDialog

class FamilyTaskHelper(
    private val activity: BaseSimpleActivity
) {

    /**
     * The dialog calls these three methods, and only the private listener below implements them.
     */
    interface FamilyTaskListener {
        fun onTaskClick(id: Long, familyTask: FamilyTask)
        fun onRewardClick(id: Long, taskId: Int)
        fun onChallengeClick(id: Long, familyChallengeTasks: FamilyChallengeTasks)
    }

    /**
     * This holds the dialog made by the most recent showDialog. dismissDialog clears it, and
     * loadTaskInfo then stops updating any dialog.
     */
    private var taskDialog: FamilyTaskBottomDialog? = null
    /**
     * Set on each showDialog call with a non-zero id, even one that finds a dialog already open.
     * It picks between jumping to the task and the family apply action.
     */
    private var showFlag: Boolean = false

    private val listener = object : FamilyTaskListener {

        override fun onTaskClick(id: Long, familyTask: FamilyTask) {
            // Status 0 closes the sheet and goes on. Status 1 only toasts and stops. Any other
            // status goes on without closing the sheet.
            when (familyTask.status) {
                0 -> {          // 未完成
                    dismissDialog()
                }
                1 -> {
                    showCompletedTip(familyTask)  // 已完成
                    return
                }

            }
            // handleTaskJump acts only on status 0 tasks, so on this path other statuses end up
            // doing nothing.
            if (showFlag) {
                handleTaskJump(familyTask)
            }else{
                if (activity is ChatPanelCallback) {
                    activity.onFamilyApplyClick()
                }
            }

        }

        override fun onChallengeClick(id: Long, chal: FamilyChallengeTasks) {
            // Status 0 only closes the sheet. Status 1 claims the reward through onRewardClick.
            // Other statuses do nothing.
            when (chal.status) {
                0 -> {
                    dismissDialog()
                }

                1 -> {
                    onRewardClick(id, chal.taskId)      // 待领取
                }
            }
        }

        override fun onRewardClick(id: Long, taskId: Int) {
            // A zero id or taskId is dropped here, so claimReward never sees it.
            if (id == 0L || taskId == 0) return
            claimReward(id, taskId)
        }
    }

    /**
     * Sends the sign-in request for the current user. Success and failure both hide the loading
     * dialog and toast the server message.
     */
    private fun signIn() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.showLoadingDialog()
        activity.addDisposable(
            RequestManagerNew.familySign(
                UserIdReq(UserSession.Instance.getUserId()),
                object : RequestBack() {
                    override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                        super.onSuccess(data, msg, code, extra)
                        // If the activity is finishing or destroyed, the callback returns early,
                        // and the loading dialog is not hidden.
                        if (activity.isFinishing || activity.isDestroyed) return
                        activity.hideLoadingDialog()
                        ToastUtil.show(msg)
                    }

                    override fun onFail(msg: String?, code: Int, extra: Int) {
                        super.onFail(msg, code, extra)
                        if (activity.isFinishing || activity.isDestroyed) return
                        activity.hideLoadingDialog()
                        ToastUtil.show(msg)
                    }
                }
            )
        )
    }


    /**
     * Task ids 1 and 5 show the sign-in toast. Ids 2, 3, 4, 6 and 7 show the completed text
     * followed by the task title. Any other id shows nothing.
     */
    private fun showCompletedTip(task: FamilyTask) {
        // 根据任务ID显示提示文本
        if (task.status == 1) {
            // taskId=5 -> 今日已签到
            when (task.taskId) {
                1L -> ToastUtil.show("今日已签到")
                2L -> ToastUtil.show("已完成" + task.title)
                3L -> ToastUtil.show("已完成" + task.title)
                4L -> ToastUtil.show("已完成" + task.title)
                5L -> ToastUtil.show("今日已签到")
                6L -> ToastUtil.show("已完成" + task.title)
                7L -> ToastUtil.show("已完成" + task.title)
            }
        }
    }

    /**
     * Maps status 0 task ids to actions. Ids 1 and 5 sign in, ids 3 and 7 open gifts with -1, id 4
     * opens red packets and id 6 opens more. Every action except sign-in needs the activity to be
     * a ChatPanelCallback.
     */
    private fun handleTaskJump(task: FamilyTask) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (task.status == 0) {
            when (task.taskId) {
                1L -> {
                    signIn()
                }

                2L -> {
                }

                3L -> {
                    if(activity is ChatPanelCallback) {
                        activity.onGiftClick(-1)
                    }
                }
                4L -> {
                    if(activity is ChatPanelCallback) {
                        activity.onRedPacketClick()
                    }
                }
                5L -> {
                    signIn()
                }

                6L -> {
                    if(activity is ChatPanelCallback) {
                        activity.onMoreClick()
                    }
                }
                7L -> {
                    if(activity is ChatPanelCallback) {
                        activity.onGiftClick(-1)
                    }
                }
            }
        }
    }

    /**
     * Calling this again is harmless, because taskDialog is already null.
     */
    fun dismissDialog() {
        taskDialog?.dismissAllowingStateLoss()
        taskDialog = null
    }

    // ===== 任务系统 =====

    // 领取家族任务奖励（成功后重拉任务；失败仅提示）
    fun claimReward(id: Long, taskId: Int) {
        activity.addDisposable(
            RequestManagerNew.getFamilyTaskReward(
                id,
                taskId,
                object : RequestBack() {
                    // The server data is not shown to the user. The only effect of success is the
                    // reload, whose result goes to a FamilyRewardCallback.
                    override fun onSuccess(data: Any, msg: String, code: Int, extra: Int) {
                        super.onSuccess(data, msg, code, extra)
                        val rewardContent = data.toString()
                        loadTaskInfo(id, FamilyRewardCallback())
                    }

                    override fun onFail(msg: String?, code: Int, extra: Int) {
                        super.onFail(msg, code, extra)
                        ToastUtil.show("领取奖励失败：${msg}")
                    }
                })
        )
    }

    // 显示家族任务弹窗
    fun showDialog(show: Boolean, id: Long) {
        if (id == 0L) return

        showFlag = show

        val fm = activity.supportFragmentManager
        val existingDialog = fm.findFragmentByTag("FamilyTaskBottomDialog")
        if (existingDialog != null) return

        activity.showLoadingDialog()

        // The new dialog and its listener are stored before the request starts, so taskDialog
        // points to it even if the fetch fails.
        taskDialog = FamilyTaskBottomDialog()
        taskDialog?.setListener(listener)

        activity.addDisposable(
            RequestManagerNew.getFamilyTask(
                id,
                0,
                object : RequestBack() {
                    override fun onSuccess(data: Any, msg: String, code: Int, extra: Int) {
                        super.onSuccess(data, msg, code, extra)
                        // Any exception is swallowed, including a failed cast of data to
                        // FamilyTaskInfo; in that case the dialog is not shown.
                        try {
                            // The loading dialog is hidden before the lifecycle check, so it is
                            // hidden even when the activity is going away.
                            activity.hideLoadingDialog()
                            if (activity.isFinishing || activity.isDestroyed) return

                            taskDialog?.setup(data as FamilyTaskInfo, id, show)
                            taskDialog?.showDialog(activity.supportFragmentManager)
                        } catch (_: Exception) {
                        }
                    }

                    override fun onFail(msg: String?, code: Int, extra: Int) {
                        super.onFail(msg, code, extra)
                        activity.hideLoadingDialog()
                    }
                }
            )
        )
    }

    // 加载任务信息
    fun loadTaskInfo(id: Long, back: RequestBack) {
        if (id == 0L) return
        activity.addDisposable(
            RequestManagerNew.getFamilyTask(
                id,
                0,
                object : RequestBack() {
                    override fun onSuccess(data: Any, msg: String, code: Int, extra: Int) {
                        super.onSuccess(data, msg, code, extra)
                        val dlg = taskDialog
                        if (dlg != null) {
                            // The dialog is updated only when it is still stored, the activity is
                            // alive and the dialog's isStarted is true. Otherwise the new data
                            // reaches only back.
                            if (!activity.isFinishing && !activity.isDestroyed && dlg.isStarted) {
                                dlg.updateTaskInfo(data as FamilyTaskInfo)
                            }
                        }
                        // back gets every success and failure, whether or not any dialog was
                        // updated.
                        back.onSuccess(data,msg,code,extra)
                    }

                    override fun onFail(msg: String?, code: Int, extra: Int) {
                        super.onFail(msg, code, extra)
                        back.onFail(msg,code,extra)
                    }
                })
        )
    }



    /**
     * Exposes the activity that was passed to the constructor.
     */
    fun getActivity(): BaseSimpleActivity = activity
}
