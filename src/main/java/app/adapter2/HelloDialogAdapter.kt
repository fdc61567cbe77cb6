/*
 * Binds greeting choices in a dialog, taking text and icons from the message type, the item.d
 * selection flag and several UI style flags. convert sets the text and the voice icon for the
 * type. updateItemStyle then applies the check icon, the selection color and, in chose-icon style,
 * a selection-specific voice icon. The message type is fixed per adapter, so all rows take the
 * same branch.
 */
package app.adapter2

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3

import config.FeatureFlags
import config.isPinkUi12AltStyle
import config.isPinkUi12Style
import config.isUi12AltStyle
import app.option.showIf

import app.util.ContextHolder

import zyxd.ycm.live.utils.Preference

class HelloDialogAdapter(list: MutableList<UserHelloContentVoV3>, private var messageType:Int/*消息类型， 0，1(文字、语音)*/):BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>(R.layout.comyuai_hello_dialog_hi_item, list) {


    private val mOssPath: String by Preference("oss_path", "")

    private fun updateItemStyle(item: UserHelloContentVoV3, selectIv: ImageView, yuanVoiceImg: ImageView, yuanHiTxt:TextView) {

        // Any of the four UI12 style flags switches to the UI12 check icon; the older icon is used
        // only when all four are off.
        selectIv.setImageResource(if (!FeatureFlags.isUi12Style() && !FeatureFlags.isUi12AltStyle() && !FeatureFlags.isPinkUi12Style() && !FeatureFlags.isPinkUi12AltStyle()) R.mipmap.comyuai_icon_hello_right else R.mipmap.comyuai_icon_hello_right_ui12)

        //选中标记随选中状态显示
        if(!FeatureFlags.isChoseIconStyle()){
            selectIv.showIf(item.d)
        }

        if (item.d){
            // Selected text uses color_FF4382 when either pink flag is on, otherwise main_color;
            // unselected text always uses main_color2.
            yuanHiTxt.setTextColor(if (!FeatureFlags.isPinkUi12Style() && !FeatureFlags.isPinkUi12AltStyle()) ContextHolder.applicationRef.getColor(R.color.main_color) else ContextHolder.applicationRef.getColor(R.color.color_FF4382))
            // Only voice messages in chose-icon style swap yuanVoiceImg's icon by selection state.
            if (messageType == 1 && FeatureFlags.isChoseIconStyle()){
                yuanVoiceImg.setImageResource(R.mipmap.comyuai_lib_icon_hello_voice_normal)
            }
        }else{
            yuanHiTxt.setTextColor(ContextHolder.applicationRef.getColor(R.color.main_color2))
            if (messageType == 1 && FeatureFlags.isChoseIconStyle()){
                yuanVoiceImg.setImageResource(R.mipmap.comyuai_lib_icon_hello_voice)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: UserHelloContentVoV3) {

        val yuanVoiceImg = holder.getView<ImageView>(R.id.yuanVoiceImg)
        val selectIv =  holder.getView<ImageView>(R.id.selectIv)
        val yuanHiTxt = holder.getView<TextView>(R.id.yuanHiTxt)

        if(messageType == 1){
            yuanHiTxt.text = item.f

            yuanVoiceImg.visibility = View.VISIBLE

            //图标跟随UI
            yuanVoiceImg.setImageResource(if (!FeatureFlags.isUi12Style() && !FeatureFlags.isUi12AltStyle() && !FeatureFlags.isPinkUi12Style() && !FeatureFlags.isPinkUi12AltStyle())
                R.mipmap.comyuai_app_ic_play_voice else R.mipmap.comyuai_lib_icon_hello_voice_play_icon_ui12)

        }else{
            yuanHiTxt.text = item.c
            yuanVoiceImg.visibility = View.GONE
        }

        // Must run after the voice icon is set above, because for type 1 in chose-icon style it
        // overwrites that icon with the selected or unselected voice icon.
        updateItemStyle(item, selectIv, yuanVoiceImg, yuanHiTxt)

    }

}
