/*
 * Remembers the most recently created or resumed activity, weakly held, with one state word for
 * it. Lifecycle hooks and their aliases update both; the queries compare that activity's simple
 * class name.
 */
package app.util

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityTracker {
    private var top: WeakReference<Activity?> = WeakReference(null)
    private var state = ""
    private var pushListener: ((Any?) -> Unit)? = null

    /**
     * A null activity keeps the old top but still changes the state.
     */
    private fun update(activity: Activity?, newState: String) {
        if (activity != null) top = WeakReference(activity)
        state = newState
    }

    @JvmStatic fun setActivity(activity: Activity?) { top = WeakReference(activity) }
    @JvmStatic fun register(activity: Activity) = update(activity, "created")
    @JvmStatic fun onCreated(activity: Activity) = update(activity, "created")
    @JvmStatic fun onPageCreated(activity: Activity) = onCreated(activity)
    @JvmStatic fun onResumed(activity: Activity) = update(activity, "resumed")
    @JvmStatic fun onPageResumed(activity: Activity) = onResumed(activity)
    /**
     * A stop from any other activity is ignored, so it cannot mark the current page stopped.
     */
    @JvmStatic fun onStopped(activity: Activity) { if (top.get() === activity) state = "stopped" }
    @JvmStatic fun onPageStopped(activity: Activity) = onStopped(activity)

    @JvmStatic fun currentState(): String = "${top.get()?.javaClass?.simpleName ?: ""}:$state"
    @JvmStatic fun getTopActivityName(activity: Activity?): String = (top.get() ?: activity)?.javaClass?.simpleName ?: ""
    @JvmStatic fun isTopActivity(name: String): Boolean = top.get()?.javaClass?.simpleName == name
    /**
     * For example, after onResumed then onStopped on ChatActivity, isInPage("ChatActivity") is
     * false.
     */
    @JvmStatic fun isInPage(name: String): Boolean = isTopActivity(name) && state != "stopped"

    @JvmStatic fun setPushListener(listener: (Any?) -> Unit) { pushListener = listener }
}
