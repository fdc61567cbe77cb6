/*
 * Holds a weak reference to one attached activity and a CompositeDisposable that collects the
 * presenter's subscriptions. attach stores the activity, subclasses register subscriptions with
 * addDisposable, and detach disposes them all before dropping the activity. Because the reference
 * is weak, getActivity can return null even before detach; isActivityValid leaves the liveness
 * check to AppDialogUtils.
 */
package app.base

import app.util.AppDialogUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

open class BasePresenter3 {
    private var activityRef: WeakReference<BaseSimpleActivity>? = null
    private var disposables = CompositeDisposable()

    open fun attach(activity: BaseSimpleActivity) {
        this.activityRef = WeakReference(activity)
    }

    open fun detach() {
        disposeAll()
        clearActivity()
    }

    protected fun addDisposable(disposable: Disposable?) {
        if (disposable == null) return
        // A disposed container cannot take new entries, so start a fresh one
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        disposables.add(disposable)
    }

    open fun clearActivity() {
        activityRef?.clear()
        activityRef = null
    }

    /**
     * After this the container stays disposed; the next addDisposable replaces it, so a presenter
     * can be reused after detach.
     */
    protected fun disposeAll() {
        disposables.dispose()
    }

    fun getActivity(): BaseSimpleActivity? {
        return activityRef?.get()
    }

    protected fun getActivityRef(): WeakReference<BaseSimpleActivity>? {
        return activityRef
    }

    fun isActivityValid(): Boolean {
        return AppDialogUtils.isActivityAlive(getActivity())
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the getActivity() function
     * above, which has the same signature.
     */
    val activity: BaseSimpleActivity?
        @JvmName("activityOrNull") get() = getActivity()

    val isActivityValid: Boolean
        @JvmName("activityValid") get() = isActivityValid()
}
