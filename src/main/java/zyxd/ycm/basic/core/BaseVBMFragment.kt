/*
 * Fragment counterpart of BaseVBMActivity. In initViewPre, after the binding is made, it gets the
 * ViewModel and observes its load state through viewLifecycleOwner, so the observer goes away with
 * the view. Finished and error states hide the loading dialog, and errors are also logged under
 * the activity's tag and shown.
 */
package zyxd.ycm.basic.core

import androidx.viewbinding.ViewBinding
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import zyxd.ycm.basic.viewmodel.ErrorState
import zyxd.ycm.basic.viewmodel.FinishedState
import zyxd.ycm.basic.viewmodel.ViewModelFactory
import zyxd.ycm.basic.viewmodel.BaseViewModel

abstract class BaseVBMFragment<
        VB : ViewBinding,
        VM : BaseViewModel
        > : BaseVBFragment<VB>() {


    lateinit var viewModel: VM

    override fun initViewPre() {
        super.initViewPre()
        viewModel = ViewModelProvider(this, ViewModelFactory()).get(getViewModelClass())
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            // LoadingState matches no branch and is ignored.
            when (it) {
                FinishedState -> {
                    onLoadFinished()
                }

                is ErrorState -> {
                    LogUtils.e(BaseVBMActivity.TAG, "errorState: ${it.msg}")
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
}
