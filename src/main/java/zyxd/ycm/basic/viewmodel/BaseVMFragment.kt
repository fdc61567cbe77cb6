/*
 * Fragment base with a lazily created ViewModel whose finished and error states call
 * onLoadFinished and showError. Observation starts in initViews through viewLifecycleOwner, so it
 * ends with the fragment's view. LoadingState is ignored here.
 */
package zyxd.ycm.basic.viewmodel

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import zyxd.ycm.basic.viewmodel.ErrorState
import zyxd.ycm.basic.viewmodel.FinishedState
import zyxd.ycm.basic.viewmodel.ViewModelFactory

abstract class BaseVMFragment<
        VM : BaseViewModel> : BaseSimpleFragment() {

    /**
     * Created on the first read of viewModel or getViewModel. It is keyed to this fragment, so
     * ViewModelProvider returns the same instance for as long as the fragment's store lives.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this, ViewModelFactory()).get(getViewModelClass())
    }

    override fun initViews(view: View) {
        observeViewModel()
    }

    private fun observeViewModel() {
        getViewModel().stateLiveData.observe(viewLifecycleOwner) {
            when (it) {
                FinishedState -> {
                    onLoadFinished()
                }

                is ErrorState -> {
                    showError(it.msg)
                }
            }
        }
    }

    @JvmName("viewModelOf")
    fun getViewModel() = viewModelLazy.value

    val viewModel: VM get() = viewModelLazy.value

    abstract fun getViewModelClass(): Class<VM>

    open fun onLoadFinished() {}

}
