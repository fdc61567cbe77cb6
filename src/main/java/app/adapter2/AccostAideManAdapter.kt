/*
 * Binds one male user card in the accost assistant list: names, a privilege badge, two info rows
 * whose labels hide when data is missing, a tag row, a video or avatar, and a say-hi or message
 * action. A remark name, when one is found, replaces the names. convert runs these sections in
 * order. bindMedia stops any playing video before choosing between video and avatar, and
 * bindActionViews sets the action icon from canAccost. Tapping the action opens AccostDialog while
 * canAccost is true, and a result of 1 clears the flag so the next tap opens the chat page; card
 * and video taps go to the adapter's child click listener.
 */
package app.adapter2

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bootstrap.AccostDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.QuickAccostUserManBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import app.util.AppContext
import app.util.AppGlobals
import app.util.ImageLoader
import app.util.ImageScaleType
import app.util.LogUtil
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.playVideo
import zyxd.ycm.live.utils.SystemUtil

class AccostAideManAdapter(data: MutableList<QuickAccostUserManBean>) : BaseQuickAdapter<QuickAccostUserManBean, BaseViewHolder>(
    R.layout.comyuai_accost_aide_man_adapter, data
) {


    override fun convert(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        LogUtil.log("搭讪助手男号：item= ${item.nickname}")
        // The list nickname is written to all three name views first, so the row still shows a
        // name when the remark lookup yields nothing.
        holder.setText(R.id.accostAideManName, item.nickname)
            .setText(R.id.accostAideManName2, item.nickname)
            .setText(R.id.accostAideManName3, item.nickname)
        // 获取备注姓名，如果不为空，则用备注的，否则用列表上的用户名
        AppUtil.getRemarkName(item.userId, item.nickname) { name ->
            if (name != null) {
                val remarkName = name as String
                // An empty remark leaves the nickname in place; the remark is also skipped when it
                // equals item.avatar.
                if (!TextUtils.isEmpty(remarkName) && (item.avatar != remarkName)) {
                    LogUtil.log("推荐女嘉宾昵称= ${holder.getView<TextView>(R.id.accostAideManName).text}--备注昵称= $remarkName--列表昵称= ${item.avatar}")
                    holder.setText(R.id.accostAideManName, remarkName)
                        .setText(R.id.accostAideManName2, remarkName)
                        .setText(R.id.accostAideManName3, remarkName)
                }
            }
        }
        // Each run block labelled stopVideo only gives a scope for return@stopVideo, so a section
        // can end early without leaving convert.
        run stopVideo@{
            //1.特权标识
            if (item.privilege) {
                holder.getView<ImageView>(R.id.accostAideManPrivilege).visibility =
                    View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.accostAideManPrivilege).visibility =
                    View.GONE
            }
        }
        run stopVideo@{
            //2.年龄 身高 体重
            if (item.age < 0 && item.height <= 0 && item.weight.isNullOrEmpty()) {
                holder.getView<LinearLayout>(R.id.accostAideManInfo1).visibility = View.GONE
                return@stopVideo
            }
            holder.getView<LinearLayout>(R.id.accostAideManInfo1).visibility = View.VISIBLE
            // 如果获取的年龄为负数，即无数据，则不展示年龄
            if (item.age < 0) {
                holder.getView<TextView>(R.id.accostAideManAge).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.accostAideManAge).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManAge, item.age.toString() + "岁")
            }
            // 身高如果小于等于0，即无数据，则不显示
            if (item.height > 0) {
                holder.getView<TextView>(R.id.accostAideManHeight).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManHeight, "身高 " + item.height + "cm")
            } else {
                holder.getView<TextView>(R.id.accostAideManHeight).visibility = View.GONE
            }
            // 如果体重不为空，且大于0
            if (!TextUtils.isEmpty(item.weight) && item.weight!!.compareTo("0") > 0) {
                holder.getView<TextView>(R.id.accostAideManWeight).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManWeight, "体重 " + item.weight + "kg")
            } else {
                holder.getView<TextView>(R.id.accostAideManWeight).visibility = View.GONE
            }
        }
        run stopVideo@{
            //3.所在地  职业 性格
            if (item.hometown.isNullOrEmpty() && item.job.isNullOrEmpty() && item.character.isNullOrEmpty()) {
                holder.getView<LinearLayout>(R.id.accostAideManInfo2).visibility = View.GONE
                return@stopVideo
            }
            holder.getView<LinearLayout>(R.id.accostAideManInfo2).visibility = View.VISIBLE
            // 如果所在地为空，即无数据，则不展示该标签
            if (item.hometown.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManHometown).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.accostAideManHometown).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManHometown, "${item.hometown}")
            }
            // 如果职业为空，即无数据，则不展示该标签
            if (!item.job.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManJob).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManJob, "${item.job}")
            } else {
                holder.getView<TextView>(R.id.accostAideManJob).visibility = View.GONE
            }
            // 如果性格为空，即无数据，则不展示该标签
            if (item.character.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManCharacter).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.accostAideManCharacter).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManCharacter, "${item.character}")
            }
        }
        run stopVideo@{
            //4.标签
            if (item.tag.isNullOrEmpty()) {
                holder.getView<LinearLayout>(R.id.accostAideManTag).visibility = View.GONE
            } else {
                holder.getView<LinearLayout>(R.id.accostAideManTag).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManTagDesc, item.tag)
            }
        }
        //5.视频/图片
        bindMedia(holder, item)
        //6 消息/发送图标
        bindActionViews(holder, item)
        // Registers the card and the video entry as child-click views and wires this holder's
        // listeners, so taps reach the adapter's child click listener with the tapped view's id.
        addChildClickViewIds(R.id.accostAideManItem)
        addChildClickViewIds(R.id.accostAideManToVideo)
        bindViewClickListener(holder, R.id.accostAideManItem)
        bindViewClickListener(holder, R.id.accostAideManToVideo)
    }

    /**
     * Video takes precedence over the avatar. A non-empty video URL shows the video view and hides
     * the image; otherwise the avatar image is shown and the video view is hidden.
     */
    private fun bindMedia(holder: BaseViewHolder, bean: QuickAccostUserManBean) {
        val accostAndManVideo = holder.getView<FixedTextureVideoView>(R.id.accostAideManVideo)
        val accostAndManIv = holder.getView<ImageView>(R.id.accostAideManIv)
        // Stops the view before rebinding so a recycled holder does not keep playing the previous
        // user's clip.
        stopVideo(accostAndManVideo)
        // 如果视频封面有值则展示视频封面
        if (!TextUtils.isEmpty(bean.video)) {
            LogUtil.log("搭讪助手--男--视频封面链接：${bean.video}")
            if (accostAndManVideo != null) {
                accostAndManVideo.visibility = View.VISIBLE
            }
            if (accostAndManIv != null) {
                accostAndManIv.visibility = View.GONE
            }
            //有视频的时候，显示视频，不显示头像
            val width = SystemUtil.getWidthPx(AppContext.getContext()) - 92
            val high = SystemUtil.getHeightPx(AppContext.getContext()) * 0.5
            val videoHigh = high.toInt()
            LogUtil.logWithTag(
                "搭讪助手--男--",
                "high= $high--videoHigh= $high"
            )
            AppUtil.playVideo(
                accostAndManVideo, width,
                bean.video, null, videoHigh
            )
        } else {
            LogUtil.log("搭讪助手--男--头像链接：${bean.avatar}")
            if (accostAndManVideo != null) {
                accostAndManVideo.visibility = View.GONE
            }
            if (accostAndManIv != null) {
                accostAndManIv.visibility = View.VISIBLE
            }
            //只有头象的时候，显示头像，隐藏视频封控，，没有视频的时候，显示头像
            ImageLoader.loadWithConfigDefault(
                holder.getView<ImageView>(R.id.accostAideManIv),
                bean.avatar,
                ImageScaleType.TOP, 12
            )
        }
    }

    /**
     * Pauses and then releases the player, but only when it reports isPlaying; a view that is not
     * playing is left untouched.
     */
    private fun stopVideo(accostAndManVideo: FixedTextureVideoView?) {
        //如果正在播放，则回收视频
        if (accostAndManVideo != null && accostAndManVideo.isPlaying) {
            LogUtil.logWithTag("搭讪助手--男--", "回收视频")
            accostAndManVideo.pause()
            accostAndManVideo.release()
        }
    }

    /**
     * 消息/发送图标
     */
    private fun bindActionViews(holder: BaseViewHolder, bean: QuickAccostUserManBean) {
        bindMessageIcon(holder, bean)
        bindSendClick(holder, bean)
    }

    private fun bindMessageIcon(holder: BaseViewHolder, bean: QuickAccostUserManBean) {
        val iv = holder.getView<ImageView>(R.id.accostAideManMsg)
        val label = holder.getView<TextView>(R.id.accostAideManMsgTxt)
        // canAccost selects the say-hi icon, text and red colour; otherwise it selects the message
        // icon, text and purple colour. The same flag decides what a tap does in onSayHiClick.
        if (bean.canAccost) {
            iv.setImageResource(R.mipmap.comyuai_app_home_dashan_icon)
            label.setText(R.string.home_dasan_txt)
            label.setTextColor(ContextCompat.getColor(context, R.color.color_fc4646_app))
        } else {
            iv.setImageResource(R.mipmap.comyuai_app_home_message_icon)
            label.setText(R.string.home_msg_txt)
            label.setTextColor(ContextCompat.getColor(context, R.color.color_b85ce6_app))
        }
    }

    private fun bindSendClick(holder: BaseViewHolder, bean: QuickAccostUserManBean) {
        holder.getView<LinearLayout>(R.id.accostAideManSendLl).setOnClickListener { v ->
            onSayHiClick(bean, holder, v)
        }
    }

    private fun onSayHiClick(bean: QuickAccostUserManBean, holder: BaseViewHolder, v: View) {
        if (bean.canAccost) {
            LogUtil.log("搭讪助手--男--是否搭讪过：${bean.canAccost}")
            AppUtil.trackEvent(AppContext.getContext(), "click_SayHiBT_OnlineNotification_Male")
            // Opens the accost flow for this user with the arguments 1 and 7; the callback
            // receives a status code.
            AccostDialog().accost(
                AppContext.getActivity(), bean.userId, 1, 7
            ) { s ->
                AppGlobals.accosting = false
                // Only a result of 1 sets canAccost to false and redraws the icon in place, so the
                // card switches to the message action without a list refresh.
                if (s == 1) {
                    bean.canAccost = false
                    bindMessageIcon(holder, bean)
                }
            }
        } else {
            // 跳转到聊天页面
            AppUtil.trackEvent(AppContext.getContext(), "click_PrivateChatBT_OnlineNotification_Male")
            // Users who can no longer be accosted go straight to the private chat, opened with
            // their id, nickname and avatar.
            AppUtil.startChatActivity(bean.userId, bean.nickname, bean.avatar)
        }
    }

}
