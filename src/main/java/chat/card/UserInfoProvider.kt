/*
 * Renders a user info card for view type 11 from the JSON in the message's localCustomData.
 * convert parses it into MsgLocalBean and wires the card click. It fills the age, job, height,
 * city and topic lines, then hands off to bindVerifyTags for three verification badges and to
 * bindMedia for a nested media grid. Card clicks and media clicks both post event 7 with the same
 * uid through ChatPageEventHub. Any exception during binding hides the whole content layout.
 */
package chat.card

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.chat.ui.ChatPageEventHub
import app.util.ActivityLauncher
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.option.None
import app.option.Some
import app.option.ifElse
import app.option.isEmptyOrNull
import app.option.loadImage
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.JsonUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MediaBean
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgLocalBean

class UserInfoProvider : BaseItemProvider<MsgBean>() {

    override val layoutId: Int = R.layout.comyuai_holder_item_user_info
    override val itemViewType = 11

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MsgBean) {
        val localCustomData = item.imMessage.localCustomData
        // Any failure here, including a JSON parse error, is printed and the card content is
        // hidden, so a reused holder does not show an earlier message.
        try {
            val msgLocalBean: MsgLocalBean = JsonUtils.fromJson2(localCustomData,MsgLocalBean::class.java)
            // The mark field serves as the uid; a null mark becomes an empty string, which is
            // still sent on click.
            val uid = msgLocalBean.mark.orEmpty()

            // The listener is set again on every bind so that a recycled holder captures this
            // message's uid.
            holder.getView<View>(R.id.userInfoContentLayout).setOnClickListener {
                onUserInfoClick(uid, it)
            }
            // Showing the layout again is needed because a failed bind on this holder may have
            // hidden it.
            holder.setGone(R.id.userInfoContentLayout, false)

            val userInfo = msgLocalBean.imUserInfo
            userInfo?.let { user ->
                val job = user.job.isEmptyOrNull().ifElse("", "| ${user.job}")
                val height = (user.height == 0).ifElse("", "| ${user.height}cm")
                holder.setText(R.id.userInfoTv1, "${user.age}岁 $job$height")
                holder.setText(R.id.userInfoTv2, "所在城市：${user.city}")
                // The city text is set first and then hidden when the city is null or empty.
                holder.setGone(R.id.userInfoTv2,user.city.isEmptyOrNull())
                var topics = ""
                // Each topic is quoted and followed by a space, so ["a","b"] becomes "\"a\" \"b\"
                // ".
                user.topicList?.forEach {
                    topics += "\"${it}\" "
                }
                holder.setGone(
                    R.id.userInfoTv3,
                    user.topicList.isNullOrEmpty()
                )
                // A CommonUtil.getGender() value of 0 selects the first prefix; any other value
                // selects the second.
                val prefix = if (CommonUtil.getGender() == 0) "可以跟他聊聊" else "可以跟她聊聊"
                holder.setText(R.id.userInfoTv3, "$prefix${topics}")

                bindVerifyTags(holder, user)
                bindMedia(holder, user, uid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Clearing the listener stops a hidden, recycled card from firing an earlier uid.
            holder.getView<View>(R.id.userInfoContentLayout).setOnClickListener(null)
            holder.setGone(R.id.userInfoContentLayout, true)
        }


    }

    /**
     * Maps realNameVerified to verifyTv1, phoneVerified to verifyTv2 and realPersonVerified to
     * verifyTv3. Each branch sets the background, the start drawable and the text colour, so a
     * recycled tag never keeps the other state's styling.
     */
    private fun bindVerifyTags(holder: BaseViewHolder, info: ImPageInfo) {
        // These greys are resolved once and shared by all three unverified branches.
        val bgColor = ActivityLauncher.getColor(context, R.color.color_F8F8F8)
        val tvColor = ActivityLauncher.getColor(context, R.color.color_666666)
        val verifyTv1 = holder.getView<RoundTextView>(R.id.verifyTv1)
        val verifyTv2 = holder.getView<RoundTextView>(R.id.verifyTv2)
        val verifyTv3 = holder.getView<RoundTextView>(R.id.verifyTv3)
        // A verified tag is styled and yields Some; otherwise None falls back to the grey style
        val realNameResult = if (info.realNameVerified) {
            verifyTv1.delegate.setBackgroundColor(Color.parseColor("#EAF7FF"))
            DrawableUtils.updateStartEndDrawable(
                verifyTv1,
                R.mipmap.comyuai_card_icon_real,
                0
            )
            verifyTv1.setTextColor(Color.parseColor("#19A3FE"))
            Some(Unit)
        } else {
            None
        }
        // All styling for the verified case already ran while building Some, so that arm only
        // evaluates the value.
        when (realNameResult) {
            is Some -> realNameResult.value
            None -> {
                verifyTv1.delegate.setBackgroundColor(bgColor)
                DrawableUtils.updateStartEndDrawable(
                    verifyTv1,
                    R.mipmap.comyuai_card_icon_real_un,
                    0
                )
                verifyTv1.setTextColor(tvColor)
            }
        }
        val realPersonResult = if (info.realPersonVerified) {
            verifyTv3.delegate.setBackgroundColor(Color.parseColor("#ECFFF2"))
            DrawableUtils.updateStartEndDrawable(
                verifyTv3,
                R.mipmap.comyuai_card_icon_real2,
                0
            )
            verifyTv3.setTextColor(Color.parseColor("#24DE5C"))
            Some(Unit)
        } else {
            None
        }
        when (realPersonResult) {
            is Some -> realPersonResult.value
            None -> {
                verifyTv3.delegate.setBackgroundColor(bgColor)
                DrawableUtils.updateStartEndDrawable(
                    verifyTv3,
                    R.mipmap.comyuai_card_icon_real2_un,
                    0
                )
                verifyTv3.setTextColor(tvColor)
            }
        }
        val phoneResult = if (info.phoneVerified) {
            verifyTv2.delegate.setBackgroundColor(Color.parseColor("#FFF8E6"))
            DrawableUtils.updateStartEndDrawable(
                verifyTv2,
                R.mipmap.comyuai_card_icon_phone,
                0
            )
            verifyTv2.setTextColor(Color.parseColor("#FFBB05"))
            Some(Unit)
        } else {
            None
        }
        when (phoneResult) {
            is Some -> phoneResult.value
            None -> {
                verifyTv2.delegate.setBackgroundColor(bgColor)
                DrawableUtils.updateStartEndDrawable(
                    verifyTv2,
                    R.mipmap.comyuai_card_icon_phone_un,
                    0
                )
                verifyTv2.setTextColor(tvColor)
            }
        }
    }

    /**
     * A fresh adapter and layout manager are installed on every bind, so no items carry over from
     * the message this holder showed before.
     */
    private fun bindMedia(holder: BaseViewHolder, userInfo: ImPageInfo, uid: String) {
        val mediaAdapter = MediaAdapter()
        val mediaList = holder.getView<RecyclerView>(R.id.mediaList)
        mediaAdapter.setOnItemClickListener { adapter, view, position ->
            onMediaClick(uid, adapter, view, position)
        }
        mediaList.isNestedScrollingEnabled = false
        mediaList.layoutManager = GridLayoutFactory.create(mediaList.context)
        mediaList.adapter = mediaAdapter
        val mediaUrlList = mutableListOf<MediaBean>()
        // Items are ordered as dynamics, then video URLs, then image URLs. A dynamic of type 3
        // shows its thumb and is marked as video; any other type shows mediaArr as an image.
        userInfo.dynamicOrImageOrVideoCover?.let { info ->
            info.dynamicList?.forEach {
                if (it.type == 3) {
                    mediaUrlList.add(MediaBean(it.thumb, true))
                } else {
                    mediaUrlList.add(MediaBean(it.mediaArr, false))
                }
            }
            info.videoUrls?.forEach {
                mediaUrlList.add(MediaBean(it, true))
            }
            info.imageUrls?.forEach {
                mediaUrlList.add(MediaBean(it, false))
            }

            // When dynamicOrImageOrVideoCover is null the new adapter stays empty, and the check
            // below hides the layout.
            mediaAdapter.setList(mediaUrlList)
        }

        holder.setGone(
            R.id.mediaLayout,
            mediaUrlList.isEmpty()
        )
    }

    inner class MediaAdapter :
        BaseQuickAdapter<MediaBean, BaseViewHolder>(R.layout.comyuai_holder_item_user_info_media) {
        override fun convert(holder: BaseViewHolder, item: MediaBean) {
            holder.getView<ImageView>(R.id.mediaIv)
                .loadImage(CommonUtil.getFullUrl(item.path), radius = 8f)
            // The play overlay appears only for items flagged as video.
            holder.setGone(R.id.playMediaIv, item.isVideo.not())
        }
    }

    /**
     * Both handlers post event 7 with the card's uid, so tapping a media item acts the same as
     * tapping the card.
     */
    private companion object {
        private fun onUserInfoClick(uid: String, view: View) {
            ChatPageEventHub.sendMessage(7, uid)
        }

        private fun onMediaClick(
            uid: String,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            ChatPageEventHub.sendMessage(7, uid)
        }
    }
}
