/*
 * Binds each greeting entry to a row whose text, voice icon and selection mark depend on the
 * adapter-wide message type and the entry's item.d flag. The message type is fixed at
 * construction, so every row of one adapter takes the same voice or text branch. A feature flag
 * then decides whether selection shows by swapping chatHiChose's image or by toggling selectIv.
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
import app.option.inVisible
import app.option.show

import zyxd.ycm.live.utils.Preference

class ChatHiAdapter(list: MutableList<UserHelloContentVoV3>, private var messageType:Int/*消息类型， 0，1(文字、语音)*/):BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>(R.layout.comyuai_hello_dialog_hi2_item, list) {

    private val mOssPath: String by Preference("oss_path", "")

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: UserHelloContentVoV3) {

        val chatHiChose = holder.getView<ImageView>(R.id.chatHiChose)
        val chatVoiceImg = holder.getView<ImageView>(R.id.chatVoiceImg)
        val chatHiTxt = holder.getView<TextView>(R.id.chatHiTxt)

        val selectIv = holder.getView<View>(R.id.selectIv)

        // Type 1 shows the voice icon and the item.f text; any other value, including 0, hides the
        // icon and shows item.c.
        if(messageType == 1){
            chatVoiceImg.visibility = View.VISIBLE
            chatHiTxt.text = item.f
        }
        else{
            chatVoiceImg.visibility = View.GONE
            chatHiTxt.text = item.c
        }

        // chatHiChose's image is set here in both styles, even when the next step hides the view.
        if (item.d){
            chatHiChose.setImageResource(R.mipmap.comyuai_lib_icon_send_remind_select)
        }else{
            chatHiChose.setImageResource(R.mipmap.comyuai_lib_icon_send_remind_normal)
        }

        //按配置显示选择图标或选中标记
        if(FeatureFlags.isChoseIconStyle()){
            chatHiChose.show()
            selectIv.inVisible()
        }else{
            chatHiChose.inVisible()
            holder.setVisible(R.id.selectIv,item.d)
        }
    }
}
