/*
 * Activity base that builds its ViewBinding in initPre, uses the binding root as the layout view,
 * and fires onFirstResume once per instance.
 */
package zyxd.ycm.basic.core

import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.base.BaseSimpleActivity

abstract class BaseVBActivity<VB : ViewBinding> : BaseSimpleActivity() {
    protected lateinit var binding: VB

    // 统一创建 ViewBinding
    abstract fun createBinding(): VB

    override fun initPre() {
        super.initPre()
        binding = createBinding()
    }

    // 第一次 onResume 时的回调
    private var resumedOnce = false
    override fun onResume() {
        super.onResume()
        if (!resumedOnce) {
            resumedOnce = true
            onFirstResume()
        }
    }
    open fun onFirstResume() {}
    override val layoutResView: View get() = binding.root
}
