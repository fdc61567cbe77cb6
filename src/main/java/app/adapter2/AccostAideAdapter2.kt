/*
 * Lists quick-accost users as plain text rows that show each nickname; tapping a row's text opens
 * a chat with that user.
 */
package app.adapter2

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.QuickAccostUserBean

import chat.ui.ChatNavigator

public class AccostAideAdapter2(data: MutableList<QuickAccostUserBean>) :
   BaseQuickAdapter<QuickAccostUserBean, BaseViewHolder>(R.layout.comyuai_accost_aide_adapter_text,
      data) {
   override fun convert(holder: BaseViewHolder, item: QuickAccostUserBean) {
      holder.getView<TextView>(R.id.accost_aide_text).setText(item.nick)
      // The listener is set again on each bind, so a recycled row opens the chat of the user it
      // now shows.
      holder.getView<TextView>(R.id.accost_aide_text)
         .setOnClickListener(View.OnClickListener({ v: View? ->
            ChatNavigator.openChat(item.userId, null)
         }))
   }
}
