/*
 * Binds one SendRemind to a selectable row: c to the avatar, b to remindNick, d to remindSign, e
 * to remindIntimacy and isChose to the check icon. Each optional view is set in both branches of
 * its check, so a recycled row never keeps the previous item's values.
 */
package app.adapter2

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.SendRemind

import app.util.ImageLoader
import app.util.ImageScaleType
import app.util.LogUtil

class SendRemindAdapter(data: MutableList<SendRemind>) : BaseQuickAdapter<SendRemind, BaseViewHolder>(R.layout.comyuai_holder_item_send_remind, data) {

    override fun convert(holder: BaseViewHolder, item: SendRemind) {
        LogUtil.log("提醒谁看用户参数 = $item")
        item.apply {
            // The image loads only when c is non-empty. Otherwise the avatar view is cleared.
            if (!TextUtils.isEmpty(c)) {
                ImageLoader.loadWithConfigDefault(holder.getView(R.id.remindAvatar), c, ImageScaleType.ALL, 3)
            } else holder.setImageDrawable(R.id.remindAvatar, null)
            holder.setText(R.id.remindNick, b)
            // An empty d hides remindSign with INVISIBLE rather than GONE, so the view keeps its
            // space and the row layout does not shift.
            if(!TextUtils.isEmpty(d)){
                holder.getView<TextView>(R.id.remindSign).visibility = View.VISIBLE
                holder.setText(R.id.remindSign, d)
            } else holder.getView<TextView>(R.id.remindSign).visibility = View.INVISIBLE
            // Only a positive e shows; e = 5 displays "5℃", while 0 or below hides the label.
            if(e > 0){
                holder.getView<TextView>(R.id.remindIntimacy).visibility = View.VISIBLE
                holder.setText(R.id.remindIntimacy, "$e℃")
            } else holder.getView<TextView>(R.id.remindIntimacy).visibility = View.INVISIBLE
            if(isChose) holder.setImageResource(R.id.remindChose, R.mipmap.comyuai_app_conversation_manager_icon_check)
            else holder.setImageResource(R.id.remindChose, R.mipmap.comyuai_app_conversation_manager_icon_un_check)
        }

        // The child click id is registered and the listener is bound on every convert call.
        addChildClickViewIds(R.id.remindItem)
        bindViewClickListener(holder, R.id.remindItem)
    }


}
