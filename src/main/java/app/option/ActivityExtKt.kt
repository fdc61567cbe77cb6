/*
 * Extension helpers for BaseSimpleActivity that set up its refresh layout, switch view visibility,
 * set text, show toasts and show an update dialog. The dialog flow runs in a fixed order.
 * showVersionUpdateDialog checks that the activity is alive and posts to AppContext.handler. That
 * handler runs addUpdateDialog, which builds the dialog through DialogFactory and registers it
 * with addDialog. The dialog's choice then goes to handleUpdateChoice, which may report the choice
 * before passing it to the caller.
 */
package app.option

import android.view.View
import android.widget.TextView
import app.common.ReportTarget
import app.common.ServiceRegistry
import app.dialog.DialogFactory
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.util.AppContext
import app.util.CommonUtil
import app.util.ToastUtil
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.view.ScrollHeaderView

/**
 * Does nothing when refreshLayout is null; both listeners default to null and go straight to the
 * layout setters.
 */
fun BaseSimpleActivity.initRefreshLayout(refreshListener: OnRefreshListener? = null, loadMoreListener: OnLoadMoreListener? = null) {
    refreshLayout?.let { layout ->
        val refreshHeader = ScrollHeaderView(layout.context)
        refreshHeader.setPrimaryColor(0)
        val classicsFooter = ClassicsFooter(layout.context)
        layout.setEnableOverScrollDrag(true)
        layout.setDragRate(1f)
        layout.setRefreshHeader(refreshHeader)
        layout.setRefreshFooter(classicsFooter)
        layout.setOnRefreshListener(refreshListener)
        layout.setOnLoadMoreListener(loadMoreListener)
    }
}

/**
 * A null view is ignored, and visibility is written only when it differs, so repeated calls leave
 * the view untouched.
 */
fun BaseSimpleActivity.setGone(view: View?) {
    view?.also {
        if (it.visibility != View.GONE) {
            it.visibility = View.GONE
        }
    }
}

fun BaseSimpleActivity.setVisible(view: View?) {
    view?.also {
        if (it.visibility != View.VISIBLE) {
            it.visibility = View.VISIBLE
        }
    }
}

/**
 * Hiding uses GONE, so the hidden view also gives up its layout space.
 */
fun BaseSimpleActivity.setVisibleOrGone(view: View?, visible: Boolean) {
    if (visible) {
        setVisible(view)
    } else {
        setGone(view)
    }
}

fun BaseSimpleActivity.setTextSafe(view: TextView?, text: CharSequence?) {
    view?.text = text
}

fun BaseSimpleActivity.showToast(message: String?) {
    ToastUtil.show(message)
}


fun BaseSimpleActivity.showVersionUpdateDialog(
    title: String? = "温馨提示",
    message: String? = "版本过低，请升级",
    cancel: String = "取消",
    sure: String = "去升级",
    ci: CallbackInt? = null
) {
    // Returns before posting when the activity is not alive, so no dialog is queued for it.
    if (!CommonUtil.isActivityAlive(this)) return
    // The dialog is built later, when AppContext.handler runs this posted block, not inside the
    // caller's stack.
    AppContext.handler.post { addUpdateDialog(title, message, cancel, sure, ci) }
}

private fun BaseSimpleActivity.addUpdateDialog(title: String?, message: String?, cancel: String, sure: String, ci: CallbackInt?) {
    addDialog(
        DialogFactory.get().createUpdateDialog(this, title, message, cancel, sure, {
            handleUpdateChoice(ci, it)
        })
    )
}

/**
 * A choice of 1 also sends report(15), but only when a ReportTarget is registered. Every choice, 1
 * included, is then passed to ci.
 */
private fun BaseSimpleActivity.handleUpdateChoice(ci: CallbackInt?, choice: Int) {
    if (choice == 1) {
        ServiceRegistry.getRequiredService<ReportTarget>()?.report(15)
    }
    ci?.onBack(choice)
}

/** True when [activity] is gone, finishing or destroyed. */
fun isActivityDestroyed(activity: android.app.Activity?): Boolean =
    activity == null || activity.isFinishing || activity.isDestroyed

/**
 * For a BaseSimpleActivity receiver, Kotlin picks the more specific BaseSimpleActivity.showToast
 * over this one.
 */
fun android.app.Activity.showToast(message: String?) {
    ToastUtil.show(message)
}
