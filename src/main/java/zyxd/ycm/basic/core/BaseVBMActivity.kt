/*
 * Navigation activity base that adds a ViewModel of the type from getViewModelClass and reacts to
 * its load state. initViews gets the ViewModel and starts observing before running the parent
 * setup, so content creation can already use viewModel. Finished and error states both close the
 * loading dialog, and errors are also logged and shown.
 */
package zyxd.ycm.basic.core

import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import zyxd.ycm.basic.viewmodel.ErrorState
import zyxd.ycm.basic.viewmodel.FinishedState
import zyxd.ycm.basic.viewmodel.ViewModelFactory
import androidx.lifecycle.ViewModelProvider
import zyxd.ycm.basic.viewmodel.BaseViewModel

abstract class BaseVBMActivity<
        VB : ViewBinding,
        VM : BaseViewModel
        > : BaseNavActivity<VB>() {

    lateinit var viewModel: VM

    override fun initViews() {
        viewModel = ViewModelProvider(this, ViewModelFactory()).get(getViewModelClass())
        observeViewModel()

        super.initViews()
    }

    private fun observeViewModel() {
        viewModel.stateLiveData.observe(this) {
            // LoadingState matches no branch, so nothing happens for it here.
            when (it) {
                FinishedState -> {
                    onLoadFinished()
                }

                is ErrorState -> {
                    LogUtils.e(TAG, "errorState: ${it.msg}")
                    onLoadFinished()
                    showError(it.msg)
                }
            }
        }
    }

    abstract fun getViewModelClass(): Class<VM>

    open fun onLoadFinished() {
        hideLoadingDialog()
    }

    companion object {
        val TAG: String = BaseVBMActivity::class.java.simpleName
    }
}
