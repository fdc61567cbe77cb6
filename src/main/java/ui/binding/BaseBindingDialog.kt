/*
 * Base dialog whose content view is the root of a ViewBinding created in onPreCreate, with one
 * CompositeDisposable released on dismiss.
 */
package ui.binding

import android.app.Activity
import android.view.View
import androidx.viewbinding.ViewBinding
import app.dialog.BaseDialog
import com.jaltavel.baselibrary.R
import io.reactivex.disposables.CompositeDisposable

/**
 * 基于 ViewBinding 的对话框基类
 */
abstract class BaseBindingDialog<VB : ViewBinding>(
    activity: Activity,
    themeResId: Int = R.style.FullScreenDialogTheme,
) : BaseDialog(activity, themeResId) {

    protected lateinit var mViewBinding: VB

    val disposables = CompositeDisposable()

    /**
     * Requires onPreCreate to have run first, or the lateinit binding throws.
     */
    override fun getCustomView(): View = mViewBinding.root

    override fun onPreCreate() {
        mViewBinding = createBinding()
    }

    abstract fun createBinding(): VB

    override fun dismiss() {
        // Disposed before the superclass dismisses, and a disposed CompositeDisposable disposes
        // anything added later at once.
        disposables.dispose()
        super.dismiss()
    }

}
