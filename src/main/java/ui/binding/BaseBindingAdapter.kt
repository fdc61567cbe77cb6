/*
 * Base for BaseQuickAdapter lists whose rows come from a ViewBinding. Layout id 0 goes to the
 * superclass because createBinding builds each row, and the binding rides in BindingViewHolder.
 */
package ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 基于 ViewBinding 的列表适配器基类
 */
abstract class BaseBindingAdapter<T, VB : ViewBinding> : BaseQuickAdapter<T, BindingViewHolder<VB>>(0) {

    /**
     * Set only in the first onCreateDefViewHolder call; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutInflater: LayoutInflater

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VB> {
        layoutInflater = LayoutInflater.from(context)
        val binding = createBinding(layoutInflater, parent)
        return BindingViewHolder(binding.root, binding)
    }

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): VB

}
