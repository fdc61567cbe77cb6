/*
 * Activity base whose ViewModel is created lazily on first access. The ViewModel's load state
 * drives showLoading, onLoadFinished and showError. Observation starts in initViews, which also
 * forces the ViewModel to be created.
 */
package zyxd.ycm.basic.viewmodel

import androidx.lifecycle.ViewModelProvider
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import zyxd.ycm.basic.viewmodel.ErrorState
import zyxd.ycm.basic.viewmodel.FinishedState
import zyxd.ycm.basic.viewmodel.LoadingState
import zyxd.ycm.basic.viewmodel.ViewModelFactory

abstract class BaseVMActivity<
        VM : BaseViewModel
        > : BaseSimpleActivity() {

    private val viewModelLazy = lazy {
        ViewModelProvider(this, ViewModelFactory()).get(getViewModelClass())
    }

    override fun initViews() {
        observeViewModel()
    }

    private fun observeViewModel() {
        getViewModel().stateLiveData.observe(this) {
            when (it) {
                LoadingState -> {
                    showLoading()
                }

                FinishedState -> {
                    onLoadFinished()
                }

                is ErrorState -> {
                    showError(it.msg)
                }
            }
        }
    }

    // The viewModel property already compiles to a JVM method named getViewModel(), so this
    // function is renamed to avoid a signature clash. Both return the same lazy instance.
    @JvmName("viewModelOf")
    fun getViewModel() = viewModelLazy.value

    val viewModel: VM get() = viewModelLazy.value

    abstract fun getViewModelClass(): Class<VM>

    open fun showLoading() {}
    open fun onLoadFinished() {}

}
