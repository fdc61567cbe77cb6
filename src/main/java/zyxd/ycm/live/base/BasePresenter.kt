/*
 * Presenter base holding a strong view reference and a CompositeDisposable; clear() in detachView
 * keeps the composite reusable, so a presenter can reattach and add calls again.
 */
package zyxd.ycm.live.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Holds the attached view and the presenter's calls; detachView drops both. */
open class BasePresenter<V> {
    private var mView: V? = null

    /**
     * Renamed so the Java getter of this property does not clash with getView().
     */
    @get:JvmName("currentView")
    val view: V? get() = mView

    fun getView(): V? = mView
    private var disposables = CompositeDisposable()

    open fun attachView(view: V) {
        mView = view
    }

    open fun detachView() {
        mView = null
        disposables.clear()
    }

    val isViewAttached: Boolean get() = view != null

    fun addDisposable(disposable: Disposable?) {
        if (disposable == null) return
        if (disposables.isDisposed) disposables = CompositeDisposable()
        disposables.add(disposable)
    }
}
