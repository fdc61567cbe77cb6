package app.util

import io.reactivex.disposables.Disposable

const val STYLE_NORMAL = 0
const val STYLE_ERROR = 1

/** A short toast of this text; empty text shows nothing. */
fun CharSequence?.toast() = ToastUtil.showToast(this)

/** A short toast of this text in [style] (errors are logged as well). */
fun CharSequence?.show(style: Int = STYLE_NORMAL) {
    if (style == STYLE_ERROR) LogUtil.e("toast", this.toString())
    toast()
}

/** False while another click came within [ms] milliseconds. */
fun isNotFastClick(ms: Long): Boolean = CommonUtil.isNotFastClick(ms)

private val pendingRequests = ArrayList<Disposable>()

/** Keeps a fire-and-forget request alive until it ends. */
fun Disposable?.handleRequest() {
    this?.let {
        synchronized(pendingRequests) {
            pendingRequests.removeAll { d -> d.isDisposed }
            if (!it.isDisposed) pendingRequests.add(it)
        }
    }
}
