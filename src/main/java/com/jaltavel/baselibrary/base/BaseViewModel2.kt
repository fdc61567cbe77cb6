/*
 * Exposes a loading flag to observers as LiveData and owns a CompositeDisposable that is disposed
 * in onCleared. showLoadingDialog and dismissLoadingDialog post to AppContext.handler and set
 * loadingState to true or false there. The change is made inside the posted runnable, not on the
 * caller's thread.
 */
package com.jaltavel.baselibrary.base

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import app.util.AppContext

open class BaseViewModel2 : ViewModel(), LoadingHost {

    val loadingState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun getHandler(): Handler {
        return AppContext.handler
    }

    private fun showLoading(viewModel: BaseViewModel2) {
        viewModel.loadingState.value = true
    }

    private fun hideLoading(viewModel: BaseViewModel2) {
        viewModel.loadingState.value = false
    }

    private var disposables = CompositeDisposable()

    fun getCompositeDisposable(): CompositeDisposable {
        return disposables
    }

    override fun onCleared() {
        super.onCleared()
        // After dispose, anything added through getCompositeDisposable is disposed immediately.
        disposables.dispose()
    }




    fun postDelayed(runnable: Runnable, delay: Long) {
        getHandler().postDelayed(
            runnable,
            delay
        )
    }

    override fun showLoadingDialog() {
        getHandler().post(Runnable {
            showLoading(this)
        })
    }

    override fun dismissLoadingDialog() {
        getHandler().post(Runnable {
            hideLoading(this)
        })
    }

}
