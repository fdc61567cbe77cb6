/*
 * Thin wrappers that hand lambdas to RxTaskRunner for io, computation, main-thread or delayed
 * runs, plus a network-gated runner and small helpers.
 */
package app.option

import androidx.constraintlayout.motion.widget.MotionLayout
import app.common.RxTaskRunner
import app.util.NetworkUtils2
import app.util.ToastUtil
import io.reactivex.disposables.Disposable

fun postOnIo(func: () -> Unit) {
    RxTaskRunner.runTaskOnIo(func)
}

fun postOnBackground(func: () -> Unit) {
    RxTaskRunner.runTaskOnComputation(func)
}

fun postOnMainThread(func: () -> Unit) {
    RxTaskRunner.runTaskOnMain(func)
}


fun MotionLayout.getResourceName(resourceId: Int): String {
    return this.resources.getResourceEntryName(resourceId)
}

/**
 * When online, the block runs at once on the caller's thread. When offline, it is skipped and a
 * toast is shown instead.
 */
fun runIfNetworkAvailable(available: () -> Unit) {
    val result: Outcome<Unit> = if (NetworkUtils2.isOnline) {
        Some(available())
    } else {
        None
    }
    when (result) {
        is Some -> {}
        None -> ToastUtil.show("网络异常，请稍后重试！")
    }
}


/**
 * Only forwards to postOnMainThread; nothing here catches exceptions thrown by the task.
 */
fun runSafely(task: () -> Unit) {
    postOnMainThread(task)
}


/**
 * The returned Disposable lets the caller cancel the task before it fires.
 */
fun postDelayed(delayTime: Long, task: () -> Unit): Disposable {
    return RxTaskRunner.runTaskDelayed(delayTime, task)
}
fun <R> ifElse(condition: Boolean, ifTrue: R, ifFalse: R): R {
    return if (condition) ifTrue else ifFalse
}

/** Runs [task] on the main thread after [delayTime] ms; disposing the result cancels it. */
fun runDelayed(delayTime: Long, task: () -> Unit): Disposable = postDelayed(delayTime, task)

/** Shows [message] as a toast; empty text shows nothing. */
fun android.content.Context?.toast(message: CharSequence?) {
    // The Context receiver is not used and may be null; only the message decides whether a toast
    // appears.
    if (!message.isNullOrEmpty()) ToastUtil.showToast(message)
}
