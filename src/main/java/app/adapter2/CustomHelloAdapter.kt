/*
 * Binds custom greetings as text or voice rows and wires two clicks on each row. item.d picks
 * between an edit icon and a third text view, and item.b picks between the text layout and the
 * voice layout. The edit icon posts the row position on the default EventBus. The voice icon
 * toggles playback of audio from the stored OSS path plus item.c, and its only state is the tag
 * kept on the view.
 */
package app.adapter2

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.UserHelloContentVo

import app.util.ImageLoader2

import org.greenrobot.eventbus.EventBus

import app.event.SystemMsgRepository

import zyxd.ycm.live.utils.Preference

import app.util.AppContext

class CustomHelloAdapter(list: MutableList<UserHelloContentVo>) :
    BaseQuickAdapter<UserHelloContentVo, BaseViewHolder>(R.layout.comyuai_holder_item_cust_hello, list) {
    /**
     * Read through Preference with an empty default, so an unset path makes the audio URL just
     * item.c.
     */
    private val mOssPath: String by Preference("oss_path", "")
    protected fun getOssPath()= mOssPath

    override fun convert(holder: BaseViewHolder, item: UserHelloContentVo) {
        // Both branches bind text the same way; item.d equal to 1 only swaps which of
        // cust_hello_bianji and cust_hello_text3 is visible.
        if (item.d == 1) {
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.GONE
            holder.getView<ImageView>(R.id.cust_hello_bianji).visibility = View.VISIBLE
            if (item.b == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = item.c
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                // Voice rows show item.e followed by a closing quote mark, and a label numbered
                // from 1, so the row at position 2 shows 语音打招呼3.
                holder.getView<TextView>(R.id.cust_hello_text2).text = item.e.toString() + "”"
                holder.getView<TextView>(R.id.cust_hello_text1).text = "语音打招呼" + (holder.position + 1)
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        } else {
            holder.getView<ImageView>(R.id.cust_hello_bianji).visibility = View.GONE
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.VISIBLE
            if (item.b == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = item.c
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.cust_hello_text2).text = item.e.toString() + "”"
                holder.getView<TextView>(R.id.cust_hello_text1).text = "语音打招呼" + (holder.position + 1)
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        }
        bindVoiceIcon(item, holder.getView<ImageView>(R.id.helloVoiceBg))

        // The listener reads holder.position when clicked, not at bind time, so it posts the row's
        // position at the moment of the tap.
        holder.getView<ImageView>(R.id.cust_hello_bianji).setOnClickListener {
            EventBus.getDefault().post(SystemMsgRepository(holder.position))
        }
    }
    // 挂上切换播放的监听，首次点击即播放
    private fun bindVoiceIcon(vo: UserHelloContentVo, iv: ImageView) {
        // The tag starts at 1, so the first click sets 0 and plays. The next click sees tag 0, so
        // it sets 1 and shows the static image. Rebinding resets the tag to 1.
        iv.tag = 1
        iv.setOnClickListener {
            if (it.tag == 1) {
                it.tag = 0
                // The URL is the stored path with item.c appended; the gif mipmap and then the img
                // mipmap are passed, and the else branch below restores that same img mipmap.
                ImageLoader2.playVoiceGif(
                    AppContext.getContext(),
                    iv,
                    R.mipmap.comyuai_app_ic_sound_hello_gif,
                    R.mipmap.comyuai_app_ic_sound_hello_img,
                    getOssPath() + vo.c,
                    null
                )
            } else {
                it.tag = 1
                ImageLoader2.showStaticImage(iv, R.mipmap.comyuai_app_ic_sound_hello_img)
            }
        }
    }
}
