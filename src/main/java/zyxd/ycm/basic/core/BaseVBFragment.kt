/*
 * Fragment base that creates its binding in initViewPre, after the parent's step, and exposes the
 * binding root as the layout view.
 */
package zyxd.ycm.basic.core

import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.base.BaseSimpleFragment

abstract class BaseVBFragment<VB : ViewBinding> : BaseSimpleFragment() {
    protected lateinit var binding: VB

    override fun initViewPre() {
        super.initViewPre()
        binding = createBinding()
    }

    abstract fun createBinding(): VB

    override val layoutResView: View get() = binding.root
}
