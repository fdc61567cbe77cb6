package ui.binding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 持有 ViewBinding 的 ViewHolder
 */
class BindingViewHolder<VB : ViewBinding>(view: View, val binding: VB) : BaseViewHolder(view)
