package app.coroutine

import androidx.lifecycle.viewModelScope
import app.livedata.ResultLiveData
import app.network.RequestUtils
import com.jaltavel.baselibrary.base.BaseViewModel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * ViewModel 协程启动扩展
 *
 * - 请求在 viewModelScope 中启动
 * - 结果通过回调或 LiveData 分发
 */

fun <T : Any> BaseViewModel2.launchWithLifecycle(
    block: suspend CoroutineScope.() -> T,
    onSuccess: ((T) -> Unit)?,
    onError: ((Throwable) -> Unit)?
): Job {
    // The job runs in viewModelScope, so it is cancelled when the ViewModel is cleared. The view
    // model supplies its compositeDisposable and itself as requestKind.
    return RequestUtils.requestWithCallbacks(
        scope = viewModelScope,
        compositeDisposable = this.compositeDisposable,
        requestId = false,
        requestKind = this,
        block = block,
        onSuccess = onSuccess,
        onError = onError
    )
}

fun <T : Any> BaseViewModel2.launchWithLiveData(
    liveData: ResultLiveData<T>,
    block: suspend CoroutineScope.() -> T
): Job {
    return RequestUtils.requestWithLiveData(
        scope = viewModelScope,
        compositeDisposable = this.compositeDisposable,
        liveData = liveData,
        receiveCallback = true,
        requestKind = this,
        block = block
    )
}

/**
 * secondBlock receives the first block's result. Both blocks may return null.
 * executePreviousOnFailure is passed through unchanged.
 */
fun <T : Any, R : Any> BaseViewModel2.launchSequential(
    executePreviousOnFailure: Boolean,
    firstLiveData: ResultLiveData<T>,
    firstBlock: suspend CoroutineScope.() -> T?,
    secondLiveData: ResultLiveData<R>,
    secondBlock: suspend CoroutineScope.(T) -> R?
): Job {
    return RequestUtils.requestSequentially(
        scope = viewModelScope,
        compositeDisposable = this.compositeDisposable,
        firstLiveData = firstLiveData,
        secondLiveData = secondLiveData,
        executePreviousOnFailure = executePreviousOnFailure,
        requestKind = this,
        firstBlock = firstBlock,
        secondBlock = secondBlock
    )
}
