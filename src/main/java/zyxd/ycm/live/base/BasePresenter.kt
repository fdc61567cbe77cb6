package zyxd.ycm.live.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Holds the attached view and the presenter's calls; detachView drops both. */
open class BasePresenter<V> {
    var view: V? = null
        private set
    private var disposables = CompositeDisposable()

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView() {
        view = null
        disposables.clear()
    }

    val isViewAttached: Boolean get() = view != null

    fun addDisposable(disposable: Disposable?) {
        if (disposable == null) return
        if (disposables.isDisposed) disposables = CompositeDisposable()
        disposables.add(disposable)
    }
}
