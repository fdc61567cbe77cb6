/*
 * Binds greeting rows in one of two modes fixed at construction. Outside edit mode each row shows
 * either the review label or the edit button, according to item.b. In edit mode it instead shows a
 * check icon for the selected row, and marks entries whose text contains 系统随机 with a refresh icon
 * and a different color. The selected row is held in selectedPosition and changes only through
 * setSelectedPosition.
 */
package app.adapter2

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3

import app.option.None
import app.option.Some
import app.option.inVisible
import app.option.show
import app.option.vColor

class HelloHiAdapter(list: MutableList<UserHelloContentVoV3>, private val editMode:Boolean):BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>(
    R.layout.comyuai_hello_hi_item, list) {


    //选中的position
    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: UserHelloContentVoV3) {

        //checkIv gone 跟随editMode
        holder.setGone(R.id.checkIv,!editMode)

        // Outside edit mode this yields Some after setting visibility, which skips the selection
        // block below; edit mode yields None, which runs it.
        val editOutcome = when{
            editMode -> {
                None
            }
            //判断是否审核中
            item.b == 1 -> {
                holder.getView<View>(R.id.helloHiReview).inVisible()
                holder.getView<View>(R.id.helloHiEdit).show()
                Some(Unit)

            }
            else -> {
                holder.getView<View>(R.id.helloHiReview).show()
                holder.getView<View>(R.id.helloHiEdit).inVisible()
                Some(Unit)
            }
        }
        //编辑状态  选中状态
        when (editOutcome) {
            is Some -> editOutcome.value
            None -> {
                //选中状态
                val checkOutcome = if (selectedPosition == holder.absoluteAdapterPosition)
                    Some(R.mipmap.comyuai_app_conversation_manager_icon_check) else None
                val checkIcon = when (checkOutcome) {
                    is Some -> checkOutcome.value
                    None -> R.mipmap.comyuai_app_conversation_manager_icon_un_check
                }
                holder.setImageResource(R.id.checkIv, checkIcon)

                //是否是系统随机
                item.c.contains("系统随机").let { ism->

                    //刷新图标
                    holder.setGone(R.id.refreshIv,!ism)

                    //字体颜色
                    val colorOutcome = if (ism)
                        Some(holder.setTextColor(R.id.helloHiTxt,R.color.color_FF994F.vColor())) else None
                    when (colorOutcome) {
                        is Some -> colorOutcome.value
                        None -> holder.setTextColor(R.id.helloHiTxt,R.color.main_color2.vColor())
                    }

                }
            }
        }

        holder.getView<TextView>(R.id.helloHiTxt).text = item.c

        addChildClickViewIds(R.id.helloHiEdit)
        bindViewClickListener(holder, R.id.helloHiEdit)
    }

    //选中的position
    fun setSelectedPosition(i: Int){
        this.selectedPosition = i
    }
}
