/*
 * Binds voice posts into a list, showing other users' voices or, when selfMode is set, the user's
 * own. convert fills each row's avatar, texts and visibility flags, then calls refreshLikeView,
 * which in turn calls bindMenu, so the like counter and menu icons follow the item's current
 * fields. A like tap runs sendLike, which changes the item in place after the server succeeds and
 * reruns refreshLikeView on the same holder. Row height comes from updateItemHeight, using offset
 * and selfMode.
 */
package voice

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseHost
import com.jaltavel.baselibrary.bean.LikeReq
import com.jaltavel.baselibrary.bean.VoiceVoRes
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.api.ApiRequests
import app.api.CallbackAdapter

import app.option.colorOf
import app.option.dp
import app.option.isEmptyOrNull
import app.option.loadImageAuto
import app.option.loadImageWithTransform
import app.option.loadRoundedImage
import app.option.loadThemedImage
import app.option.orDefault
import app.option.setRoundCorner
import app.option.setTextSafely

import app.util.AvatarSource
import app.util.DrawableUtils
import app.util.SimpleSvgaCallback
import app.option.ViewUtils
import app.util.ToastUtil
import app.util.UserSession
import app.util.SvgaUtils.playSvga
import app.util.toAvatarUrl

import config.FeatureFlags
import app.util.ScreenUtils
import app.common.RemarkNameCache

import zyxd.fish.chat.widget.SexView
import zyxd.ycm.live.utils.BusinessHelper

class VoiceListAdapter(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<VoiceVoRes, BaseViewHolder>(layoutResId) {

    /**
     * Switches rows between the owner's view (delete, likes received, voice signature) and the
     * viewer's view (like, chat or accost). It is read on every bind and every like tap.
     */
    var selfMode: Boolean = false

    /**
     * Amount subtracted from every row height in updateItemHeight; 0 keeps the full height.
     */
    var offset = 0

    override fun convert(holder: BaseViewHolder, item: VoiceVoRes) {
        val reportTv = holder.getView<RoundTextView>(R.id.reportTv)
        val likeTv = holder.getView<TextView>(R.id.voiceMenuIv2)
        val signTv = holder.getView<TextView>(R.id.voiceMenuIv3)
        // In selfMode the report button becomes a red "删除" (delete) label.
        if (selfMode) {
            DrawableUtils.setDrawableRes(likeTv, R.mipmap.comyuai_app_bg_voice_dating_sound_player_like, 1)
            reportTv.setTextColor(colorOf(R.color.color_FF6551))
            reportTv.setTextSafely("删除")
            signTv.setTextSafely("设为语音签名")
            DrawableUtils.setDrawableRes(signTv, R.mipmap.comyuai_app_bg_voice_dating_sound_player_sign_no, 1)
        }
        // Own voices cannot be liked here, so the tap does nothing in selfMode. Each bind sets a
        // new listener, which replaces the one from the previous bind.
        likeTv?.setOnClickListener {
            if (selfMode) {
                return@setOnClickListener
            }
            sendLike(holder, item)
        }
        // Only the row at adapter position 0 is fully opaque; every later row is dimmed to 40%.
        holder.itemView.alpha = if (holder.absoluteAdapterPosition > 0) 0.4f else 1.0f
        val avatarImage = item.icon.toAvatarUrl()
        val avatarIv = holder.getView<ImageView>(R.id.avatarIv)
        val avatarMinIv = holder.getView<ImageView>(R.id.avatarMinIv)
        val backgroundVoice = holder.getView<ImageView>(R.id.voiceBackground1)
        backgroundVoice.setRoundCorner(16f)
        if (FeatureFlags.isImageCardStyle()) {
            backgroundVoice.loadRoundedImage(avatarImage)
            loadThemedImage(avatarMinIv, avatarImage, radiusDp = 10f)
        } else {
            backgroundVoice.setBackgroundResource(BusinessHelper.getVoiceCardBackground(item.color))
            avatarMinIv.loadImageAuto(avatarImage, radiusDp = 10f)
        }
        // A 50dp radius on all four corners rounds the avatar frame; getViewOrNull lets layouts
        // without that frame skip this step.
        if (FeatureFlags.isCircleAvatarStyle()) {
            val radius = dp(50)
            holder.getViewOrNull<RoundFrameLayout>(R.id.avatarLayout)?.delegate
                ?.setCornerRadius(radius, radius, radius, radius)
        }
        avatarIv.loadImageWithTransform(avatarImage, AvatarSource.defaultAvatar(), dp(1), -1)
        holder.setText(R.id.nameTv, item.name)
        val voiceType = item.voiceType
        holder.setText(R.id.voiceTypeTv, voiceType)
        holder.setGone(R.id.voiceTypeTv, voiceType.isEmptyOrNull())
        holder.setGone(R.id.userAuthIv, item.userAuth.not())
        ViewUtils.showText(holder.getView<TextView>(R.id.voiceNameTv), item.voiceConfigName.orDefault())
        holder.setText(R.id.signerNameTv, "-" + "  ${item.voiceConfigSigner}")
        holder.setGone(R.id.signerNameTv, item.voiceConfigSigner.isEmptyOrNull())
        holder.getView<SexView>(R.id.sexView).setSexAndAge(item.sex, item.age)
        // only approved items hide the audit label
        holder.setGone(R.id.auditStatusTv, item.checkStatus != 1)
        refreshLikeView(holder, item)
        updateItemHeight(holder)
    }

    /**
     * Writes the like counter, then rebinds the menu icons. Example: likeNum 3 shows "3" in red;
     * likeNum 0 shows "点赞" (like), or "收到的赞0" (likes received 0) in selfMode, in main_color2.
     */
    private fun refreshLikeView(holder: BaseViewHolder, item: VoiceVoRes) {
        val likeTv = holder.getView<TextView>(R.id.voiceMenuIv2)
        if (item.likeNum > 0) {
            likeTv.setTextSafely(item.likeNum)
            likeTv.setTextColor(colorOf(R.color.color_FF6551))
        } else {
            if (selfMode) {
                likeTv.setTextSafely("收到的赞0")
            } else {
                likeTv.setTextSafely("点赞")
            }
            likeTv.setTextColor(colorOf(R.color.main_color2))
        }
        bindMenu(holder.itemView, item)
    }

    /**
     * Sends a like for the item; only on success is the item marked liked, likeNum raised and the
     * animation played. Example: likeNum 0 with canLike true becomes 1 with canLike false, so the
     * label shows "1" in red and bindMenu switches to the liked icon.
     */
    private fun sendLike(holder: BaseViewHolder, item: VoiceVoRes) {
        val likeImage: SVGAImageView = holder.getView(R.id.like_svg)
        val likeNum: TextView = holder.getView(R.id.voiceMenuIv2)
        // The animation view is hidden again when playback finishes; it is made visible just
        // before each play.
        likeImage.callback = object : SimpleSvgaCallback() {
            override fun onFinished() {
                super.onFinished()
                likeImage.visibility = View.INVISIBLE
            }
        }
        // If the top activity is not a BaseHost, the safe call skips its argument list, so no
        // request is sent and nothing changes. Otherwise the request's disposable is handed to
        // that host.
        val host = ActivityUtils.getTopActivity() as? BaseHost
        val userId = UserSession.currentUserId()
        val req = LikeReq(userId, item.userId, 6, item.id)
        host?.addDisposable(ApiRequests.likeVoice(req, object : CallbackAdapter() {
            override fun onSuccess(
                data: Any?,
                errMsg: String,
                errCode: Int,
                requestCode: Int
            ) {
                super.onSuccess(data, errMsg, errCode, requestCode)
                ToastUtil.show(errMsg)
                item.canLike = false
                item.likeNum += 1
                refreshLikeView(holder, item)
                likeImage.visibility = View.VISIBLE
                playSvga(likeImage, "shengyinjiaoyou.svga")
            }

            // On failure only the server message is shown; the item and the views stay unchanged.
            override fun onFail(errMsg: String, errCode: Int, requestCode: Int) {
                super.onFail(errMsg, errCode, requestCode)
                ToastUtil.show(errMsg)
            }
        }))
    }

    /**
     * Sets the rootLayout height. In image-card style, every row showing another user's voice gets
     * the screen height minus offset. Otherwise the last row gets dp(680) and the other rows
     * dp(620), each minus offset. Example: with offset 0, three rows get dp(620), dp(620),
     * dp(680).
     */
    private fun updateItemHeight(holder: BaseViewHolder) {
        val mainIndex = data.size - 1
        val lastPosition = holder.absoluteAdapterPosition == mainIndex
        val mainLayout: LinearLayout? = holder.getViewOrNull<LinearLayout>(R.id.rootLayout)
        val params = mainLayout?.layoutParams
        if (lastPosition) {
            if (FeatureFlags.isImageCardStyle() && !selfMode) {
                params?.height = ScreenUtils.getScreenHeight() - offset
            } else {
                params?.height = dp(680) - offset
            }
        } else {
            if (FeatureFlags.isImageCardStyle() && !selfMode) {
                params?.height = ScreenUtils.getScreenHeight() - offset
            } else {
                params?.height = dp(620) - offset
            }
        }
        mainLayout?.layoutParams = params
    }

    /**
     * Public so callers holding only an item view can refresh the menu; refreshLikeView calls it
     * after each counter update.
     */
    fun bindMenu(itemView: View?, item: VoiceVoRes) {
        val likeTv: TextView? = itemView?.findViewById(R.id.voiceMenuIv2)
        val signTv: TextView? = itemView?.findViewById(R.id.voiceMenuIv3)
        // other users' voices offer a chat option, the user's own ones the voice signature option
        if (!selfMode) {
            bindMenuOption(
                signTv, item.interact,
                R.mipmap.comyuai_app_bg_voice_dating_sound_player_accost_no,
                R.mipmap.comyuai_app_bg_voice_dating_sound_player_chat
            )
            // interact true shows the accost icon with "搭讪" (accost) or "拍一拍" (pat), chosen by
            // RemarkNameCache.isAccostMode(); false shows the chat icon and "私聊" (private chat).
            if (item.interact) {
                if (RemarkNameCache.isAccostMode()) {
                    signTv.setTextSafely("搭讪")
                } else {
                    signTv.setTextSafely("拍一拍")
                }
            } else {
                signTv.setTextSafely("私聊")
            }
        } else {
            bindMenuOption(
                signTv, item.voiceSign,
                R.mipmap.comyuai_app_bg_voice_dating_sound_player_sign,
                R.mipmap.comyuai_app_bg_voice_dating_sound_player_sign_no
            )
            // Reads "声音签名" (voice signature) when this voice is already the signature, else
            // "设为语音签名" (set as voice signature).
            if (item.voiceSign) {
                signTv.setTextSafely("声音签名")
            } else {
                signTv.setTextSafely("设为语音签名")
            }
        }

        // canLike is negated, so a voice already liked, or just liked in sendLike, gets the like
        // icon instead of like_no.
        bindMenuOption(
            likeTv, !item.canLike,
            R.mipmap.comyuai_app_bg_voice_dating_sound_player_like,
            R.mipmap.comyuai_app_bg_voice_dating_sound_player_like_no
        )
    }

    /**
     * Applies optionOn when source is true and optionOff otherwise, through DrawableUtils with the
     * same third argument 1 used throughout this adapter.
     */
    private fun bindMenuOption(
        view: TextView?,
        source: Boolean,
        optionOn: Int, optionOff: Int
    ) {
        if (source) {
            DrawableUtils.setDrawableRes(view, optionOn, 1)
        } else {
            DrawableUtils.setDrawableRes(view, optionOff, 1)
        }
    }
}
