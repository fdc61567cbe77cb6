/*
 * Extension functions that start a request from a BaseViewModel2 in its viewModelScope by
 * delegating to RequestUtils. Each passes the view model's composite disposable and uses the view
 * model itself as the loading host. Results go to nullable callbacks, to one ResultLiveData, or to
 * two ResultLiveData holders for a chained pair of blocks.
 */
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
    originMethod: suspend CoroutineScope.() -> T,
    successMethod: ((T) -> Unit)?,
    failMethod: ((Throwable) -> Unit)?
): Job? {
    // No loading display is requested here, and either callback may be null because each is
    // invoked with a safe call.
    return RequestUtils.request(
        scope = viewModelScope,
        disposables = getCompositeDisposable(),
        showLoading = false,
        loadingHost = this,
        block = originMethod,
        onSuccess = { successMethod?.invoke(it) },
        onError = { failMethod?.invoke(it) }
    )
}

fun <T : Any> BaseViewModel2.launchWithLiveData(
    resultHolder: ResultLiveData<T>,
    originMethod: suspend CoroutineScope.() -> T
): Job? {
    // Unlike launchWithLifecycle, this asks for loading display and hands the result holder to
    // RequestUtils instead of callbacks.
    return RequestUtils.request(
        scope = viewModelScope,
        disposables = getCompositeDisposable(),
        liveData = resultHolder,
        showLoading = true,
        loadingHost = this,
        block = originMethod
    )
}

@Suppress("UNCHECKED_CAST")
fun <T : Any, R : Any> BaseViewModel2.launchSequential(
    executePreviousOnFailure: Boolean,
    firstLiveData: ResultLiveData<T>,
    firstBlock: suspend CoroutineScope.() -> T?,
    secondLiveData: ResultLiveData<R>,
    secondBlock: suspend CoroutineScope.(T) -> R?
): Job? {
    // The unchecked casts adapt the nullable-returning blocks to the non-null T and R types that
    // requestSequentially takes; the second block receives the value requestSequentially passes
    // in.
    return RequestUtils.requestSequentially(
        scope = viewModelScope,
        disposables = getCompositeDisposable(),
        firstLiveData = firstLiveData,
        secondLiveData = secondLiveData,
        showLoading = executePreviousOnFailure,
        loadingHost = this,
        firstBlock = { firstBlock() as T },
        secondBlock = { secondBlock(it) as R }
    )
}
