/*
 * Builds the app's yes/no and notice dialogs from one confirm layout, plus two list pickers on the
 * platform AlertDialog. Each public method maps its buttons onto confirm's left and right actions.
 * Before showing a new dialog, confirm dismisses the one this helper showed last. The companion
 * hides the soft keyboard for the focused view.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.dialog.CommonDialog
import com.dravario.ku.R
import com.jaltavel.baselibrary.event.BeautyChangeEvent
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.data.CacheData

class DialogHelper {
    private var dialog: CommonDialog? = null

    private fun confirm(
        activity: Activity?, title: String?, content: String?, left: String?, right: String?,
        onLeft: (() -> Unit)?, onRight: (() -> Unit)?
    ) {
        // Nothing is shown unless AppUtil.isActivityRunning accepts the activity, and activity!!
        // below relies on that check.
        if (!AppUtil.isActivityRunning(activity)) return
        // Closing this helper's previous confirm dialog first means repeated calls replace it
        // rather than stack a second one.
        dismiss()
        val confirmDialog = CommonDialog.DialogBuilder(activity!!)
            .setContentView(R.layout.livecore_dialog_confirm)
            .setText(R.id.livecoreDialogTitle, title)
            .setText(R.id.livecoreDialogContent, content)
            .setText(R.id.livecoreDialogLeft, left)
            .setText(R.id.livecoreDialogRight, right)
            .setCanceledOnTouchOutside(true)
            .transparent()
            .build()
        // A null or empty title, content or left label hides its view. The right button gets no
        // such rule, so the notices pass null for left and keep only the right button.
        confirmDialog.findViewById<View>(R.id.livecoreDialogTitle)?.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        confirmDialog.findViewById<View>(R.id.livecoreDialogContent)?.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        confirmDialog.findViewById<View>(R.id.livecoreDialogLeft)?.visibility = if (left.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Both buttons dismiss the dialog first and then run their action. A null action just
        // closes the dialog.
        confirmDialog.setOnClickListener(R.id.livecoreDialogLeft) { confirmDialog.dismiss(); onLeft?.invoke() }
        confirmDialog.setOnClickListener(R.id.livecoreDialogRight) { confirmDialog.dismiss(); onRight?.invoke() }
        dialog = confirmDialog
        confirmDialog.show()
    }

    /**
     * With no tracked dialog this does nothing, and clearing the field stops a later call from
     * touching a closed dialog.
     */
    fun dismiss() {
        dialog?.dismissDialog()
        dialog = null
    }

    /**
     * Left runs openLiveRed and right runs exitLiveRoom. With ExitConfirmListener, the left button
     * finishes the activity.
     */
    fun showCloseDialog(activity: Activity?, title: String?, left: String?, right: String?, listener: LiveRoomListener?) =
        confirm(activity, title, null, left, right, { listener?.openLiveRed() }, { listener?.exitLiveRoom() })

    fun showCloseDialog(activity: Activity?, title: String?, left: String?, right: String?, onSure: () -> Unit) =
        confirm(activity, title, null, left, right, null, onSure)

    /**
     * callback receives 1 for the left button and 0 for the right.
     */
    fun showCloseDialog2(activity: Activity?, title: String?, left: String?, right: String?, callback: (Int) -> Unit) =
        confirm(activity, title, null, left, right, { callback(1) }, { callback(0) })

    /**
     * Content and a non-empty label are joined by a newline. Content "A" with label "B" gives
     * "A\nB", and label "" gives "A". If both are null the result is "", which hides the content
     * view.
     */
    fun openCommonDialog(
        activity: Activity?, title: String?, content: String?, label: String?,
        left: String?, right: String?, listener: LiveRoomListener?
    ) = confirm(activity, title, listOfNotNull(content, label?.takeIf { it.isNotEmpty() }).joinToString("\n"),
        left, right, { listener?.openLiveRed() }, { listener?.exitLiveRoom() })

    /**
     * The right button only posts a BeautyChangeEvent on the default EventBus; the dialog itself
     * changes no settings.
     */
    fun showBeauty_CZ(activity: Activity?) = confirm(activity, null, "确定重置美颜设置吗？", "取消", "重置", null) {
        EventBus.getDefault().post(BeautyChangeEvent())
    }

    /**
     * This and the next three notices pass null for title and left, so they show only the message
     * and the right button.
     */
    fun showForbidView(activity: Activity?, msg: String?) = confirm(activity, null, msg, null, "我知道了", null, null)

    fun showCancelHideDialog(activity: Activity?, text: String?) = confirm(activity, null, text, null, "我知道了", null, null)

    fun showintimacySoundVideoDialog(activity: Activity?, msg: String?) = confirm(activity, null, msg, null, "我知道了", null, null)

    fun changePhoneSameDialog(activity: Activity?, msg: String?) = confirm(activity, null, msg, null, "我知道了", null, null)

    /**
     * The left button opens the customer service web page, and the right button only closes the
     * dialog.
     */
    fun showRechargeQuestion(activity: Activity?) =
        confirm(activity, "充值问题", "充值后金币未到账，请稍后刷新或联系客服处理", "联系客服", "我知道了",
            { AppUtil.startCustomerWeb(activity) }, null)

    fun showVisualLevelTip(activity: Activity?, onDismiss: () -> Unit) =
        confirm(activity, "提示", "魅力等级提升后可设置更高价格", null, "我知道了", null, onDismiss)

    fun showVideoLevelTip(activity: Activity?, onDismiss: () -> Unit) =
        confirm(activity, "提示", "成为女神后可设置视频价格", null, "去认证", null, onDismiss)

    /**
     * Here the left button runs onLogout and the right button only closes the dialog.
     */
    fun loginOutRetentionDialog(activity: Activity?, onLogout: () -> Unit) =
        confirm(activity, "确定退出登录吗？", null, "退出登录", "再看看", onLogout, null)

    fun showServiceTypeChangeDialog(activity: Activity?) {
        // The target is read from the current flag before the right button flips it, so the text
        // names the server the app will switch to.
        val target = if (CacheData.isCheckServer) "正式服" else "测试服"
        confirm(activity, "切换服务器", "切换到$target，应用将重新启动", "取消", "确定", null) {
            CacheData.isCheckServer = !CacheData.isCheckServer
            AppUtil.restartApp(activity)
        }
    }

    companion object {
        @JvmStatic
        fun prepareForDialog(activity: Activity?) {
            // With no focused view there is no window token to hide the keyboard from, so the
            // method returns early.
            val view = activity?.currentFocus ?: return
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /** Asks before deleting the photo at [position]; "删除" tells [listener]. */
    fun showDeletePicDialog(activity: Activity?, listener: app.refresh.PicDeleteListener, position: Int) =
        confirm(activity, "删除照片", "确定要删除这张照片吗？", "取消", "删除", null) { listener.deletePic(position) }

    /** Picks the topics of a post (checked as selected); [onPicked] gets the chosen topic ids. */
    fun showSendTopicDialog(activity: Activity?, topics: List<com.jaltavel.baselibrary.bean.TopicListdata>, onPicked: (List<Long>?) -> Unit) {
        if (!AppUtil.isActivityRunning(activity)) return
        // checked starts from each topic's selected flag, and the multi-choice listener updates it
        // in place. 确定 passes the ids of the checked topics to onPicked in list order, and 取消
        // calls nothing.
        val checked = BooleanArray(topics.size) { topics[it].selected }
        android.app.AlertDialog.Builder(activity).setTitle("选择话题")
            .setMultiChoiceItems(topics.map { it.name.orEmpty() }.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> onPicked(topics.filterIndexed { i, _ -> checked[i] }.map { it.id }) }
            .show()
    }

    /** Picks who may comment on a post: 0 everyone (public), 1 private. */
    fun showSendCommentDialog(activity: Activity?, current: Int, onPicked: (Int) -> Unit) {
        if (!AppUtil.isActivityRunning(activity)) return
        // current preselects an item. Tapping any item closes the dialog at once and passes its
        // index (0 or 1), with no confirm button.
        android.app.AlertDialog.Builder(activity)
            .setSingleChoiceItems(arrayOf("公开评论", "私密评论"), current) { d, which -> d.dismiss(); onPicked(which) }
            .show()
    }
}
