package app.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MessageFiltrate
import com.dravario.ku.R

/** Rows of filter options: the label, with a check mark on the chosen one. */
class FiltrateAdapter<T : MessageFiltrate>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.filtrateNameTv, item.name)
        holder.getView<View>(R.id.filtrateCheckIv).visibility = if (item.isSelect) View.VISIBLE else View.INVISIBLE
    }
}
