/*
 * Dialog fragment base that creates its binding in initPre and returns the binding root as
 * content. getContentView needs initPre to have run first, or the lateinit binding throws.
 */
package zyxd.ycm.basic.core

import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.base.BaseDialogFragment

abstract class BaseVBDialogFragment<VB : ViewBinding> : BaseDialogFragment() {

    protected lateinit var binding: VB

    override fun getContentView(): View {
        return binding.root
    }

    override fun initPre() {
        binding = createBinding()
    }

    abstract fun createBinding(): VB
}
