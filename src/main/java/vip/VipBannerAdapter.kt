/*
 * Fills the pages of a VIP banner. Each page pairs the signed-in user's nickname and avatar, read
 * from UserSession on every bind, with one VipBanner's icon, expiry text and a color scheme picked
 * by its vipType. onCreateHolder inflates a full-size page, and onBindView fills it.
 */
package vip

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadImage
import app.option.loadImageWithTransform
import app.util.UserSession
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.VipBanner

class VipBannerAdapter(data: List<VipBanner>) :
    BannerAdapter<VipBanner, BaseViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Inflating with a null root drops the XML root's layout params, so the next statement
        // sets MATCH_PARENT for both width and height.
        val view = View.inflate(parent?.context, R.layout.comyuai_holder_item_vip_banner, null)
        view?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BaseViewHolder(view)
    }

    override fun onBindView(
        holder: BaseViewHolder?,
        banner: VipBanner?,
        position: Int,
        size: Int
    ) {
        // A null holder or banner skips the whole bind.
        if (holder != null && banner != null) {
            holder.setText(R.id.nicknameTv, UserSession.nickname)
            val vipAvatarIv = holder.getView<ImageView>(R.id.vipAvatarIv)
            val vipIconIv = holder.getView<ImageView>(R.id.vipIconIv)
            // The avatar is drawn with a 1dp white border.
            vipAvatarIv.loadImageWithTransform(
                UserSession.avatarUrl,
                borderWidth = ViewUtils.dp(1),
                borderColor = Color.WHITE
            )
            vipIconIv.loadImage(banner.icon)
            // An empty or null expireTime shows 尚未开通; otherwise the text is 有效期至: followed by
            // expireTime exactly as received.
            if (StringUtils.isEmptyOrNull(banner.expireTime)) {
                holder.setText(R.id.vipStatusTv, "尚未开通")
            } else {
                holder.setText(R.id.vipStatusTv, "有效期至:${banner.expireTime}")
            }
            val bannerBackgroundIv = holder.getView<ImageView>(R.id.bannerBackgroundIv)
            // Type 1 uses brown text on the VIP background and type 2 uses peach text on the SVIP
            // background. Any other vipType changes neither the colors nor the background, so the
            // layout's values, or those from an earlier bind of this holder, remain.
            if (banner.vipType == 1) {
                holder.setTextColor(R.id.nicknameTv, ViewUtils.color(R.color.color_C05705))
                holder.setTextColor(R.id.vipStatusTv, ViewUtils.color(R.color.color_C2916B))
                bannerBackgroundIv.setImageResource(R.mipmap.comyuai_app_ic_vip_banner)
            } else if (banner.vipType == 2) {
                holder.setTextColor(R.id.nicknameTv, ViewUtils.color(R.color.color_FEBD87))
                holder.setTextColor(R.id.vipStatusTv, ViewUtils.color(R.color.color_80FEBD87))
                bannerBackgroundIv.setImageResource(R.mipmap.comyuai_app_ic_svip_banner)
            }
        }
    }
}
