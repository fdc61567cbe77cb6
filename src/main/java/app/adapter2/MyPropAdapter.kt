/*
 * Binds each MyPropBeanInfo row from its single-letter fields and passes c through
 * CommonUtil.toFullUrl before loading the icon. Every row is drawn at half opacity when the mode
 * is 1.
 */
package app.adapter2

import android.widget.ImageView
import app.option.loadImage
import app.util.CommonUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MyPropBeanInfo

/** The user's props (mode 0) or expired gifts (mode 1, dimmed): icon, name, count and expiry. */
class MyPropAdapter : BaseQuickAdapter<MyPropBeanInfo, BaseViewHolder>(R.layout.comyuai_item_my_prop) {
    private var mode = 0

    fun setMode(mode: Int) {
        // Changing the mode does not rebind rows already on screen, so the owner must notify the
        // adapter for visible rows to pick it up.
        this.mode = mode
    }

    override fun convert(holder: BaseViewHolder, item: MyPropBeanInfo) {
        holder.getView<ImageView>(R.id.propIconIv).loadImage(CommonUtil.toFullUrl(item.c))
        // A null b or e shows empty text rather than the word null.
        holder.setText(R.id.propNameTv, item.b ?: "")
        holder.setText(R.id.propCountTv, "x${item.d}")
        holder.setText(R.id.propExpireTv, item.e ?: "")
        holder.itemView.alpha = if (mode == 1) 0.5f else 1f
    }
}
