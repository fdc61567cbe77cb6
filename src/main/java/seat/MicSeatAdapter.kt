/*
 * Binds the rows of a mic list whose items are either an online user (MicUserInfo) or a mic seat
 * (MicSeatInfo), and convert picks the branch by runtime type. The two item types share one row
 * layout, and holders are reused. So each branch sets the visibility and text of every shared view
 * itself, instead of relying on the XML defaults. Both branches clear the tag container and then
 * inflate one tag view per user tag. Every tag view is added with the same lazily built layout
 * params. The constructor flag manageSeats only affects seat rows.
 */
package seat

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.common.RemarkNameCache
import app.option.buildSpannableText
import app.option.ViewUtils
import app.option.hide
import app.option.setVisible
import app.option.show
import app.option.loadImage
import app.option.loadImageWithTransform
import ui.binding.BaseBindingAdapter
import ui.binding.BindingViewHolder
import chat.ui.ChatNavigator
import com.jaltavel.baselibrary.bean.MicSeatInfo
import com.jaltavel.baselibrary.bean.MicUserInfo
import seatbinding.ItemMicSeatBinding
import tagbinding.ItemTagBinding
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

/**
 * 麦位列表适配器，条目为 MicUserInfo 或 MicSeatInfo. With manageSeats (the online dialog's 麦位管理 page,
 * which only a manager has) the seat rows carry 禁麦/取消 and 抱下麦.
 */
class MicSeatAdapter(private val manageSeats: Boolean = false) : BaseBindingAdapter<Parcelable, ItemMicSeatBinding>() {

    /**
     * Built on first use and then passed to every tag addView: width wraps the tag, height is
     * fixed at 16dp.
     */
    private val layoutParams by lazy {
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dp(16)
        )
    }

    /**
     * The when has no else, so a Parcelable that is neither MicUserInfo nor MicSeatInfo leaves the
     * recycled row exactly as its last bind left it.
     */
    override fun convert(holder: BindingViewHolder<ItemMicSeatBinding>, item: Parcelable) {
        val binding = holder.binding
        when (item) {
            is MicUserInfo -> {
                ViewUtils.setText(binding.nameTv, item.userName)
                binding.avatarIv.loadImageWithTransform(item.avatarUrl)
                // User rows hide the mic status icon and seat rows show it (79), so a reused
                // holder never keeps the other type's state.
                binding.micStatusIv.hide()
                // The invite button shows only when the host is FamilyLantaRenActivity, it allows
                // invites, and the row is not the current user.
                val room = context as? FamilyLantaRenActivity
                val isCurrentUser = RemarkNameCache.isCurrentUser(item.userId)
                binding.inviteTv.setVisible(!isCurrentUser && room != null && room.canManage())
                // The label is reset on every user bind because seat rows write 取消 or 禁麦 into this
                // same view.
                ViewUtils.setText(binding.inviteTv, "邀请上麦")
                // The action button is hidden on the current user's own row.
                binding.actionTv.setVisible(!isCurrentUser)
                // cancelTv belongs to seat management, so it is always hidden in user rows.
                binding.cancelTv.hide()
                binding.genderAgeView.setGenderAge(item.userSex, item.userAge)
                val contribution = item.contributionValue_2
                binding.contributionTv.show()
                // contribution is passed as the text to style, so for "贡献值:120" the "120" is drawn in
                // color_FD3261 at size 12.
                ViewUtils.setText(
                    binding.contributionTv,
                    "贡献值:$contribution".buildSpannableText(
                        arrayOf(contribution),
                        colorFull = R.color.color_FD3261,
                        spSize = 12
                    )
                )
                binding.avatarFrameIv.loadImage(item.avatarFrame, placeholder = 0)
                binding.hostTag.setVisible(item.isHost)
                binding.ownerTag.setVisible(item.isOwner)
                binding.adminTag.setVisible(item.isAdmin)
                // Without this clear, a recycled row would keep the previous item's tags and add
                // the new ones after them; when userTags is null the container stays empty.
                binding.tagContainer.removeAllViews()
                item.userTags?.forEach { tag ->
                    val tagBinding = ItemTagBinding.inflate(layoutInflater)
                    // TextView.setTextSize(float) takes sp, so tags render at 10sp.
                    tagBinding.tagTv.setTextSize(10f)
                    ChatNavigator.bindTag(tagBinding.root, tag)
                    binding.tagContainer.addView(tagBinding.root, this.layoutParams)
                }
            }
            is MicSeatInfo -> {
                // Seat rows always show the mic status icon.
                binding.micStatusIv.show()
                // An empty seat (userInfo null) fails the == true test and gets 禁麦, the same as an
                // unmuted occupant.
                if (item.userInfo?.isMicMuted == true) {
                    ViewUtils.setText(binding.inviteTv, "取消")
                } else {
                    ViewUtils.setText(binding.inviteTv, "禁麦")
                }
                binding.actionTv.hide()
                // Example: manageSeats true and a seat held by another user gives true; the same
                // seat held by the current user, or any seat when manageSeats is false, gives
                // false.
                val manage = manageSeats && !RemarkNameCache.isCurrentUser(item.userId)
                binding.inviteTv.setVisible(manage)
                // The second seat button uses the same condition as inviteTv, so the two are shown
                // or hidden together.
                binding.cancelTv.setVisible(manage)
                item.userInfo?.let { userInfo ->
                    binding.avatarFrameIv.loadImage(userInfo.avatarFrame, placeholder = 0)
                    ViewUtils.setText(binding.nameTv, userInfo.userName)
                    binding.avatarIv.loadImageWithTransform(userInfo.avatarUrl)
                }
                // For an empty seat, the frame, name and avatar are overwritten with empty values
                // so the previous occupant's picture and name do not stay on a reused row.
                if (item.userInfo == null) {
                    binding.avatarFrameIv.loadImage("", placeholder = 0)
                    ViewUtils.setText(binding.nameTv, "")
                    binding.avatarIv.loadImageWithTransform("")
                }
                // Gender and age come from the seat item itself, not from userInfo, so they are
                // set even for an empty seat.
                binding.genderAgeView.setGenderAge(item.sex, item.age)
                // The host tag depends on the seat, not the user: only seat index 0 shows it.
                binding.hostTag.setVisible(item.seatIndex == 0)
                // Owner and admin tags are hidden when the seat is empty, because the null-safe
                // check yields false.
                binding.ownerTag.setVisible(item.userInfo?.isOwner == true)
                binding.adminTag.setVisible(item.userInfo?.isAdmin == true)
                // Cleared for the same reuse reason as in the user branch; an empty seat ends up
                // with no tags.
                binding.tagContainer.removeAllViews()
                item.userInfo?.let {
                    it.userTags?.forEach { tag ->
                        val tagBinding = ItemTagBinding.inflate(layoutInflater)
                        tagBinding.tagTv.setTextSize(10f)
                        ChatNavigator.bindTag(tagBinding.root, tag)
                        binding.tagContainer.addView(tagBinding.root, this.layoutParams)
                    }
                }
            }
        }
    }

    override fun createBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?
    ): ItemMicSeatBinding {
        return ItemMicSeatBinding.inflate(layoutInflater, parent, false)
    }
}
