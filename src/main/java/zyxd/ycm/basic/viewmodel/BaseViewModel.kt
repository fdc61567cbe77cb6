/*
 * Base ViewModel that wraps work in load-state reporting through stateLiveData. emit returns a
 * LiveData that yields one result, and launch runs a coroutine in viewModelScope. Both post
 * LoadingState, run the block, then post FinishedState. A failure goes to onError when one is
 * given, or otherwise becomes ErrorState for the page to show.
 */
package zyxd.ycm.basic.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import zyxd.ycm.basic.viewmodel.ErrorState
import zyxd.ycm.basic.viewmodel.FinishedState
import zyxd.ycm.basic.viewmodel.LoadState
import zyxd.ycm.basic.viewmodel.LoadingState

abstract class BaseViewModel : ViewModel(), LifecycleObserver {
    val stateLiveData = MutableLiveData<LoadState>()

    fun <T> emit(
        onError: ((exception: Exception) -> Unit)? = null,
        block: suspend LiveDataScope<T>.() -> T
    ) = liveData<T> {
        try {
            stateLiveData.value = LoadingState
            val result = block()
            // Resolves to LiveDataScope.emit on the builder's receiver, not to this class's emit.
            // FinishedState is posted only after the value is delivered.
            emit(result)
            stateLiveData.value = FinishedState
        } catch (e: Exception) {
            // A cancellation reaches only onError and never becomes ErrorState, so the state stays
            // at LoadingState. In the other branch, invoke returns Unit, which is non-null, so the
            // run block fires only when onError is null.
            if (e is CancellationException)
                onError?.invoke(e)
            else {
                // 未提供 onError 时，交由页面显示错误
                onError?.invoke(e) ?: run { stateLiveData.value = ErrorState(e.message) }
            }
        }
    }

    fun launch(
        onError: ((exception: Exception) -> Unit)? = null,
        block: (suspend CoroutineScope.() -> Unit)
    ) {
        viewModelScope.launch {
            try {
                stateLiveData.value = LoadingState
                block()
                stateLiveData.value = FinishedState
            } catch (e: Exception) {
                if (e is CancellationException)
                    onError?.invoke(e)
                else {
                    // 未提供 onError 时，交由页面显示错误
                    onError?.invoke(e) ?: run { stateLiveData.value = ErrorState(e.message) }
                }
            }
        }
    }
}
