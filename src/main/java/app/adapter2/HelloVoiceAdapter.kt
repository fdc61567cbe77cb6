/*
 * Lists the user's voice greetings, each with a play button, either the greeting text or an
 * under-review label, and a delete button for approved items. Playback state lives in each item's
 * playing flag. A tap on a row's play area toggles that item, clears the flag on every other item
 * and redraws the whole list. convert then shows the playing animation for the playing item and
 * the static icon for the rest. Taps are ignored unless the adapter's context is
 * EditHelloVoiceActivity, and they are blocked with a toast while it is recording.
 */
package app.adapter2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import app.util.ImageLoader2
import app.util.AppContext
import app.util.LogUtil
import app.util.ToastUtil
import zyxd.ycm.live.ui.activity.EditHelloVoiceActivity
import zyxd.ycm.live.utils.Preference

class HelloVoiceAdapter(data: MutableList<UserHelloContentVoV3>) : BaseQuickAdapter<UserHelloContentVoV3,
        BaseViewHolder>(R.layout.comyuai_hello_voice_item, data) {

    /**
     * Prefix read from the oss_path preference, empty by default, and joined to each item's
     * voicePath to form the playback address.
     */
    protected val mOssPath by Preference("oss_path", "")

    override fun convert(holder: BaseViewHolder, item: UserHelloContentVoV3) {
        val voiceIv = holder.getView<ImageView>(R.id.voiceItemImg)
        // The completion callback clears playing when it reports true, so the next rebind falls
        // back to the static play icon.
        if (item.playing) {
            ImageLoader2.playVoice(AppContext.getActivity(), voiceIv,
                R.mipmap.comyuai_lib_icon_hello_voice_gif,
                R.mipmap.comyuai_lib_icon_hello_voice_play,
                mOssPath + item.voicePath
            ) { if (it) item.playing = false }
        } else {
            ImageLoader2.showIcon(
                voiceIv, R.mipmap.comyuai_lib_icon_hello_voice_play
            )
        }
        // Status 1 shows the text and the delete button; every other status shows the review label
        // and hides both.
        if (item.status == 1) {
            holder.getView<TextView>(R.id.voiceItemTxt).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.voiceItemReview).visibility = View.GONE
            holder.getView<ImageView>(R.id.voiceItemDelete).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.voiceItemTxt).text = item.text
        } else {
            holder.getView<TextView>(R.id.voiceItemTxt).visibility = View.GONE
            holder.getView<TextView>(R.id.voiceItemReview).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.voiceItemDelete).visibility = View.GONE
        }
        bindVoiceClick(item, voiceIv, holder.getView<LinearLayout>(R.id.voicePlayLl))
        addChildClickViewIds(R.id.voiceItemDelete)
        bindViewClickListener(holder, R.id.voiceItemDelete)
    }

    private fun bindVoiceClick(item: UserHelloContentVoV3, voiceIv: ImageView, view: LinearLayout) {
        view.setOnClickListener {
            val activity = context as? EditHelloVoiceActivity
                ?: return@setOnClickListener
            if (activity.recording) {
                ToastUtil.show("录制中，请稍后尝试")
                return@setOnClickListener
            }
            LogUtil.print("语音招呼播放--点击_" + item.id)
            // 只保留当前点击项的播放状态，其余项重置
            data.forEachIndexed { index, it ->
                LogUtil.print("语音招呼播放--遍历--" + index + "_" + data[index].id + "_" + data[index].playing)
                // Items are matched by id, not position. With items A (playing) and B, tapping B
                // sets A.playing to false and starts B, while tapping A again stops it.
                if (data[index].id == item.id) {
                    LogUtil.print(
                        "语音招呼播放--当前item_" + index + "_" + view.getTag() + "_" +
                                item.playing + "_" + data[index].id + "_" + data[index].playing
                    )
                    if (item.playing) {
                        ImageLoader2.stopVoice(
                            voiceIv, R.mipmap.comyuai_lib_icon_hello_voice_play
                        )
                        item.playing = false
                    } else {
                        ImageLoader2.playVoice(
                            AppContext.getActivity(), voiceIv,
                            R.mipmap.comyuai_lib_icon_hello_voice_gif,
                            R.mipmap.comyuai_lib_icon_hello_voice_play,
                            mOssPath + item.voicePath
                        ) { if (it) item.playing = false }
                        item.playing = true
                    }
                } else {
                    data[index].playing = false
                }
            }
            // The whole list is redrawn after the loop so every row's icon matches its new flag.
            notifyDataSetChanged()
        }
    }
}
