/*
 * Runs suspend request blocks on a coroutine scope, shows a loading dialog on the main thread
 * while they run, and delivers each result or error to ResultLiveData containers or to callbacks.
 * Every entry point checks the CompositeDisposable several times: before starting, after the block
 * returns, and again after switching to Main. Once the owner is disposed, nothing reaches the UI.
 * Ordinary failures go through a per-call CoroutineExceptionHandler that relaunches on Main, and
 * cancellations are picked up by the onCancelled completion hook. requestSequentially catches its
 * own exceptions inside the coroutine and dismisses the dialog in a finally block instead.
 */
package app.network

import app.common.RxTaskRunner
import app.coroutine.SafeCall
import com.jaltavel.baselibrary.base.LoadingHost
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.livedata.ResultLiveData as MutableLiveData

/**
 * Holds no state of its own; each call's disposables, dialog host and targets are captured by its
 * lambdas, so concurrent requests share nothing here.
 */
object RequestUtils {
    /**
     * 通用协程请求处理方法
     * @param scope 协程作用域
     * @param disposables 用于管理协程任务的CompositeDisposable
     * @param liveData 结果数据容器
     * @param showLoading 是否显示加载对话框
     * @param loadingHost 加载对话框宿主
     * @param block 协程执行体，返回结果
     * @return 返回协程Job，可用于取消请求
     */
    fun <T> request(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        liveData: MutableLiveData<T>,
        showLoading: Boolean,
        loadingHost: LoadingHost?,
        block: suspend CoroutineScope.() -> T
    ): Job? {
        // A null return means no dialog was shown and no coroutine started, so callers must handle
        // a null Job.
        if (disposables.isDisposed) return null

        // 显示加载对话框
        if (showLoading) {
            // On the main thread the dialog is shown at once; from a worker thread the show is
            // posted, so it may run after this method has returned.
            if (RxTaskRunner.isMainThread()){
                try {
                    // A failure while showing the dialog is swallowed so the request still starts.
                    loadingHost?.showLoadingDialog()
                } catch (_: Exception) {
                }
            }else{
                RxTaskRunner.runTaskOnMain {
                    // The posted task can run after the owner was disposed, so disposal is checked
                    // again before touching the host.
                    if (disposables.isDisposed) return@runTaskOnMain
                    try {
                        loadingHost?.showLoadingDialog()
                    } catch (_: Exception) {
                    }
                }
            }

        }

        // 创建异常处理器
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            // The handler can be invoked on whatever thread the coroutine failed on, so the dialog
            // and the LiveData are touched only inside a Main launch.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // 确保在主线程处理异常和UI更新
                if (!disposables.isDisposed) {
                    scope.launch(Dispatchers.Main) {
                        // Disposal may happen between scheduling this launch and its running,
                        // hence the second check.
                        if (disposables.isDisposed) return@launch

                        // 关闭加载对话框（安全执行，防止异常）
                        if (showLoading) {
                            try {
                                loadingHost?.dismissLoadingDialog()
                            } catch (_: Throwable) {
                            }
                        }

                        // 处理异常状态
                        SafeCall.postErrorSafely(exception, liveData)
                    }
                }
            }
        }

        // exceptionHandler is passed in so that an exception escaping block is turned into an
        // error on liveData instead of being lost.
        val job = scope.launchWithDispatcher(exceptionHandler = exceptionHandler) {
            // 检查是否已取消
            if (disposables.isDisposed) return@launchWithDispatcher
            // 执行请求并获取结果
            val result = block(this)

            // 确保在主线程更新UI和关闭加载对话框
            if (!disposables.isDisposed) {
                // The result is set only after the dialog is dismissed, both on Main; if the job
                // is cancelled during the switch, withContext throws CancellationException and
                // onCancelled reports it.
                withContext(Dispatchers.Main) {
                    // 再次检查取消状态，避免主线程切换期间取消
                    if (disposables.isDisposed) return@withContext

                    // 关闭加载对话框（安全执行，防止异常）
                    if (showLoading) {
                        try {
                            loadingHost?.dismissLoadingDialog()
                        } catch (_: Throwable) {
                        }
                    }

                    // 设置结果
                    SafeCall.setValueSafely(result, liveData)
                }
            }
        }

        // If the job has already finished, invokeOnCompletion runs the hook immediately, so
        // registering after launch misses no cancellation.
        job?.onCancelled(disposables, showLoading, loadingHost) { SafeCall.postErrorSafely(it, liveData) }

        return job
    }


    /**
     * 带有内部回调的协程请求（内部处理 dismissLoadingDialog）
     *
     * @param scope 协程作用域
     * @param disposables 取消管理器
     * @param showLoading 是否显示加载对话框
     * @param loadingHost 加载宿主
     * @param block 执行的挂起函数块
     * @param onSuccess 内部成功处理，参数：请求结果（已在主线程）
     * @param onError 内部错误处理，参数：异常（已在主线程）
     */
    fun <T> request(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        showLoading: Boolean,
        loadingHost: LoadingHost?,
        block: suspend CoroutineScope.() -> T,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): Job? {
        // Same flow as the LiveData overload, but results and errors go to the onSuccess and
        // onError callbacks.
        if (disposables.isDisposed) return null

        // 显示加载对话框
        if (showLoading) {
            if (RxTaskRunner.isMainThread()) {
                try { loadingHost?.showLoadingDialog() } catch (_: Exception) {}
            } else {
                RxTaskRunner.runTaskOnMain {
                    if (disposables.isDisposed) return@runTaskOnMain
                    try { loadingHost?.showLoadingDialog() } catch (_: Exception) {}
                }
            }
        }

        // 创建异常处理器
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (!disposables.isDisposed) {
                    // onError is reached through SafeCall on the main thread, after the dialog is
                    // dismissed.
                    scope.launch(Dispatchers.Main) {
                        if (disposables.isDisposed) return@launch

                        // 关闭加载对话框
                        if (showLoading) {
                            try { loadingHost?.dismissLoadingDialog() } catch (_: Throwable) {}
                        }

                        // 处理异常
                        SafeCall.invokeErrorSafely(exception, onError)
                    }
                }
            }
        }

        return scope.launchWithDispatcher(exceptionHandler = exceptionHandler) {
            if (disposables.isDisposed) return@launchWithDispatcher
            val result = block(this)
            // Disposal during block makes the coroutine end quietly: no dialog dismissal here and
            // no callback.
            if (disposables.isDisposed) return@launchWithDispatcher

            withContext(Dispatchers.Main) {
                if (disposables.isDisposed) return@withContext

                // 关闭加载对话框
                if (showLoading) {
                    try { loadingHost?.dismissLoadingDialog() } catch (_: Throwable) {}
                }

                // 调用内部成功处理
                SafeCall.invokeSafely(result, onSuccess, onError)
            }
        }.also { job ->
            job?.onCancelled(disposables, showLoading, loadingHost) { SafeCall.invokeErrorSafely(it, onError) }
        }
    }

    /**
     * Cancellation and timeouts skip the exception handler, so the dialog and the error are
     * handled here for them, on the main thread, unless the owner is disposed by then.
     */
    private fun Job.onCancelled(
        disposables: CompositeDisposable,
        showLoading: Boolean,
        loadingHost: LoadingHost?,
        onError: (Throwable) -> Unit
    ) {
        // cause is null on normal completion, a CancellationException (including timeouts) on
        // cancellation, and another Throwable on failure; only the cancellation case is handled
        // here, and failures are left to the exception handler. Example: the scope is cancelled
        // while block is suspended, so cause is a CancellationException, the dialog is dismissed
        // and onError receives it.
        invokeOnCompletion { cause ->
            if (cause is CancellationException && !disposables.isDisposed) {
                // Completion handlers run synchronously on the thread that completes the job, so
                // the UI work is posted to main.
                RxTaskRunner.runTaskOnMain {
                    if (disposables.isDisposed) return@runTaskOnMain
                    if (showLoading) {
                        try { loadingHost?.dismissLoadingDialog() } catch (_: Throwable) {}
                    }
                    onError(cause)
                }
            }
        }
    }

    /**
     * 顺序请求两个接口：先执行第一个，成功后执行第二个
     * @param scope 协程作用域
     * @param disposables 用于管理协程任务的CompositeDisposable
     * @param firstLiveData 第一个请求的结果数据容器
     * @param secondLiveData 第二个请求的结果数据容器
     * @param showLoading 是否显示加载对话框
     * @param loadingHost 加载对话框宿主
     * @param firstBlock 第一个请求执行体
     * @param secondBlock 第二个请求执行体（接收第一个请求的结果）
     * @return 返回协程Job
     */
    fun <T, R> requestSequentially(
        scope: CoroutineScope,
        disposables: CompositeDisposable,
        firstLiveData: MutableLiveData<T>,
        secondLiveData: MutableLiveData<R>,
        showLoading: Boolean,
        loadingHost: LoadingHost?,
        firstBlock: suspend CoroutineScope.() -> T,
        secondBlock: suspend CoroutineScope.(T) -> R
    ): Job? {
        // requestSequentially shows the dialog once for both blocks and dismisses it once, in
        // finally.
        if (disposables.isDisposed) return null

        // 显示加载对话框
        if (showLoading) {
            if (RxTaskRunner.isMainThread()) {
                try {
                    loadingHost?.showLoadingDialog()
                } catch (e: Exception) {
                    // Unlike the other overloads, dialog failures are printed rather than silently
                    // dropped.
                    e.printStackTrace()
                }
            } else {
                RxTaskRunner.runTaskOnMain {
                    if (disposables.isDisposed) return@runTaskOnMain
                    try {
                        loadingHost?.showLoadingDialog()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // 创建异常处理器
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (!disposables.isDisposed) {
                    scope.launch(Dispatchers.Main) {
                        if (disposables.isDisposed) return@launch

                        // 关闭加载对话框
                        if (showLoading) {
                            try {
                                loadingHost?.dismissLoadingDialog()
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }

                        // 处理异常状态
                        SafeCall.postErrorSafely(exception, firstLiveData)
                    }
                }
            }
        }

        // Failures of either block are caught inside: one before the first value is delivered is
        // posted to firstLiveData, a later one to secondLiveData. exceptionHandler only sees
        // throwables that are not an Exception, or that are raised by the catch or finally blocks.
        val job = scope.launchWithDispatcher(exceptionHandler = exceptionHandler) {
            // Tracks which container receives a caught error; it turns true only after the first
            // value has been handed to firstLiveData.
            var firstDelivered = false
            try {
                // 检查是否已取消
                if (disposables.isDisposed) return@launchWithDispatcher

                // 执行第一个请求
                val firstResult = firstBlock(this)

                // 在主线程处理第一个请求的成功状态
                if (disposables.isDisposed) return@launchWithDispatcher
                withContext(Dispatchers.Main) {
                    if (!disposables.isDisposed) {
                        SafeCall.setValueSafely(firstResult, firstLiveData)
                    }
                }
                // Example: firstBlock returns a value, so firstLiveData is set; then secondBlock
                // throws an IOException, and because the flag is already true, the error goes to
                // secondLiveData.
                firstDelivered = true

                // 执行第二个请求（将第一个请求的结果传递给第二个请求）
                val secondResult = secondBlock(this, firstResult)

                // 在主线程处理最终结果
                if (!disposables.isDisposed) {
                    withContext(Dispatchers.Main) {
                        if (!disposables.isDisposed) {
                            SafeCall.setValueSafely(secondResult, secondLiveData)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any Exception from firstBlock, secondBlock or the LiveData updates lands here; its
                // error goes to firstLiveData until the first value is delivered, then to
                // secondLiveData.
                if (!disposables.isDisposed) {
                    // CancellationException is an Exception, so cancellation also lands in this
                    // catch.
                    withContext(Dispatchers.Main) {
                        // 处理异常
                        SafeCall.postErrorSafely(e, if (firstDelivered) secondLiveData else firstLiveData)
                    }
                }
            } finally {
                // 关闭加载对话框
                if (showLoading && !disposables.isDisposed) {
                    // NonCancellable lets this switch to Main run even while the coroutine is
                    // being cancelled; without it, withContext would throw at once and the dialog
                    // would stay open.
                    withContext(NonCancellable + Dispatchers.Main) {
                        try {
                            loadingHost?.dismissLoadingDialog()
                        } catch (e: Throwable) {
                            e.printStackTrace()  // 捕获并打印异常，不再传播
                        }
                    }
                }
            }
        }

        // No onCancelled hook is attached here; the finally block covers dialog dismissal on every
        // exit path.
        return job
    }
}
