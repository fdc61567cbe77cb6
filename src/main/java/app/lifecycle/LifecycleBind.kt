package app.lifecycle

import android.animation.Animator
import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import io.reactivex.disposables.Disposable

private fun onDestroy(activity: Activity?, action: () -> Unit) {
    val owner = activity as? LifecycleOwner ?: return
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return action()
    owner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                action()
            }
        }
    })
}

/** Cancels the animator when the activity is destroyed. */
fun bindAnimator(animator: Animator, activity: Activity?) = onDestroy(activity) { animator.cancel() }

/** Disposes the task when the activity is destroyed. */
fun bindDisposable(disposable: Disposable, activity: Activity?) = onDestroy(activity) { disposable.dispose() }

/** Disposes the task when the activity now on top is destroyed. */
fun autoDispose(disposable: Disposable) = bindDisposable(disposable, ActivityUtils.getTopActivity())
