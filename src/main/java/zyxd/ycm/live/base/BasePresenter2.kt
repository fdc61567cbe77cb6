package zyxd.ycm.live.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/** Like BasePresenter, but holds its view weakly so a screen that is gone is not kept alive. */
open class BasePresenter2<V> {
    private var viewRef: WeakReference<V>? = null
    private val disposables = CompositeDisposable()

    @get:JvmName("currentView")
    val view: V? get() = viewRef?.get()

    fun getView(): V? = viewRef?.get()

    open fun attachView(view: V) {
        viewRef = WeakReference(view)
    }

    open fun detachView() {
        viewRef = null
        disposables.clear()
    }

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }
}
