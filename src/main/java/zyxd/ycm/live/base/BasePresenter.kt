package zyxd.ycm.live.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<V> {
    var view: V? = null
        private set

    private val disposables = CompositeDisposable()

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView() {
        view = null
        disposables.clear()
    }

    fun isViewAttached(): Boolean = view != null

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }
}
