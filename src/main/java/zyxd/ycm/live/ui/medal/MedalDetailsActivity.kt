/*
 * Shows the details of one medal, taken from the intent's "key_bundle_data" extra, which is read
 * both as a serializable MedalItemResponse and as a parcelable MedalTypeVOList. attachLayoutRes
 * reads "key_medal_type" to choose the layout and the style used by the status bar and thumbnails.
 * Each binder builds a banner of medal images and, when there is more than one entry, a thumbnail
 * strip. A page change updates the adapter's selectedPosition and calls showMedalDetail, which
 * rereads the extras and rewrites the text and share button for that page.
 */
package zyxd.ycm.live.ui.medal

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MedalInviteRequest
import com.jaltavel.baselibrary.bean.MedalLevelList
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.api.ApiRequests
import chat.ui.ChatNavigator
import chat.ui.NavigationHelper
import app.common.RemarkNameCache
import medal.MedalBannerAdapter
import app.option.fitStatusBarHeight
import app.option.goneIf
import app.option.hide
import app.option.isEmptyValue
import app.option.loadImage
import app.option.orDefault
import app.option.setTextSafe
import app.option.visibleIf
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.BannerPageListener
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.SvgaUtils

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MedalBannerImage
import zyxd.ycm.live.data.MedalItemResponse
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.ui.activity.SendActivity

class MedalDetailsActivity : BaseSimpleActivity() {

    /**
     * The shared selection state: the banner listener writes selectedPosition, and the share click
     * handlers and inviteFromLevel read it to find the current sub medal or level.
     */
    private val progressAdapter = ProgressAdapter()
    /**
     * Set in attachLayoutRes. barForegroundColorIsBlack and ProgressAdapter.convert read it later,
     * so attachLayoutRes must run before either of them.
     */
    private var medalStyle: Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        SvgaUtils.release()
    }

    override fun attachLayoutRes(): Int {
        // If the extras or the key are missing, the value is false and the default layout is used.
        medalStyle = intent.extras?.getBoolean("key_medal_type", false) ?: false
        return if (medalStyle) R.layout.comyuai_activity_medal_details_we else R.layout.comyuai_activity_medal_details
    }

    override fun initViews() {
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        findViewById<View>(R.id.stateBar).fitStatusBarHeight()

        // The same key is read in two ways. Each bind method does nothing when its argument is
        // null, so only the reading that yields an object fills the screen.
        val medalItemResponse = intent.extras?.getSerializable("key_bundle_data") as? MedalItemResponse
        val medalTypeVOList = intent.extras?.getParcelable<MedalTypeVOList>("key_bundle_data")
        bindMedalItem(medalItemResponse)
        bindMedalType(medalTypeVOList)
    }

    /**
     * In the alternate medal style, the status bar gets dark foreground icons.
     */
    override fun barForegroundColorIsBlack() = medalStyle

    private fun bindMedalItem(item: MedalItemResponse?) {
        val shareHolder = findViewById<TextView>(R.id.shareTv)
        if (item != null) {
            // Hidden when viewing another user's medal; updateShareButton applies the same
            // ownership check again later.
            val hideShare = !isOwnUser()
            shareHolder.goneIf(hideShare)
            findViewById<TextView>(R.id.contentTitleTv).setTextSafe(item.name)
            findViewById<TextView>(R.id.medalDescTv).setTextSafe(item.desc)
            // With an empty lightenTime and an ownershipRatio of 35, the text is just
            // "35%的人拥有该勋章". A non-empty time adds a "…点亮 | " prefix.
            findViewById<TextView>(R.id.lightenStatusTv).setTextSafe("${if (item.lightenTime.isEmptyValue()) "" else "${item.lightenTime}点亮 | "}${item.ownershipRatio}%的人拥有该勋章")

            val banles = ArrayList<MedalBannerImage>()
            val thumbs = ArrayList<String>()
            val itemList = item.subUserMedalList
            // Without sub medals, the banner has one page made from the item's own image and no
            // thumbnails, so the strip stays hidden.
            if (itemList == null || itemList.isEmpty()) {
                banles.add(MedalBannerImage(item.img.orDefault(), item.status == 1))
            } else {
                item.subUserMedalList?.forEach {
                    banles.add(MedalBannerImage(it.img.orDefault(), it.status == 1))
                    thumbs.add(it.thumbImg.orDefault())
                }
            }
            // Fills page 0 before the banner exists. initBanner then moves the banner to the page
            // given by "key_position".
            showMedalDetail(0)
            initBanner(banles, thumbs)

            // Runs after showMedalDetail(0), so the button text follows the parent's status. Its
            // click handler still resolves to the sub medal at selectedPosition.
            updateShareButton(item)
        }
    }

    private fun bindMedalType(detail: MedalTypeVOList?) {
        detail ?: return
        findViewById<TextView>(R.id.contentTitleTv).setTextSafe(detail.medalTypeName)

        val banles = ArrayList<MedalBannerImage>()
        val thumbs = ArrayList<String>()
        if (detail.medalLevelList.isNullOrEmpty()) {
            banles.add(MedalBannerImage(detail.medalTypeIcon.orDefault(), detail.status == 1))
        } else {
            detail.medalLevelList?.forEach {
                banles.add(MedalBannerImage(it.icon.orDefault(), it.status == 1))
                thumbs.add(it.reduceIcon.orDefault())
            }
        }
        showMedalDetail(0)
        initBanner(banles, thumbs)

        // getOrNull returns null for a missing list or an out-of-range index, and updateLevelShare
        // then returns early.
        updateLevelShare(detail.medalLevelList?.getOrNull(progressAdapter.selectedPosition))
    }

    /**
     * A missing "key_user_id" passes 0 to isCurrentUser.
     */
    private fun isOwnUser() = intent.getLongExtra("key_user_id", 0).let(RemarkNameCache::isCurrentUser)

    private fun initBanner(banles: List<MedalBannerImage>, thumbs: List<String>?) {
        val medalAdapter = MedalBannerAdapter(banles)
        val banner = findViewById<Banner<MedalBannerImage, MedalBannerAdapter>>(R.id.medalBanner)
        banner.setBannerGalleryEffect(68, 20)
        banner.setAdapter(medalAdapter)
        banner.addOnPageChangeListener(object : BannerPageListener() {
            override fun onPageSelected(position: Int) {
                progressAdapter.selectedPosition = position
                // Rebinds every row so both the old and the new selection markers redraw. When the
                // strip is shown, banles.size equals the thumbnail count.
                progressAdapter.notifyItemRangeChanged(0, banles.size)
                showMedalDetail(position)
            }
        })
        // The thumbnail strip is only shown when there is more than one level
        if (thumbs != null && thumbs.size > 1) {
            findViewById<RecyclerView>(R.id.progressListView).apply {
                // With no item animator, the range refresh on each page change redraws rows
                // without change animations.
                itemAnimator = null
                layoutManager = GridLayoutFactory.create(this@MedalDetailsActivity)
                adapter = progressAdapter
                // Tapping a thumbnail only moves the banner; the page listener then updates the
                // selection and the details.
                progressAdapter.setOnItemClickListener { _, _, position ->
                    banner.setCurrentItem(position)
                }

                progressAdapter.setList(thumbs)
            }
        }
        // The start page comes from "key_position", defaulting to the first page.
        banner.setCurrentItem(intent.getIntExtra("key_position", 0))
    }

    /**
     * The two blocks are independent. Each rereads its own form of the extra, so only the one
     * matching the intent's data changes the views.
     */
    private fun showMedalDetail(position: Int) {
        val medalProgress = findViewById<TextView>(R.id.medalProgressTv)
        medalProgress.visibleIf(isOwnUser())
        val medalItemResponse = intent.extras?.getSerializable("key_bundle_data") as? MedalItemResponse
        val medalTypeVOList = intent.extras?.getParcelable<MedalTypeVOList>("key_bundle_data")
        // For a position past the sub list, or when there is no sub list, this is null and the
        // parent's schedule and lighten text are shown instead.
        val currentItem = medalItemResponse?.subUserMedalList?.getOrNull(position)
        if (currentItem != null) {
            updateShareButton(currentItem)
            findViewById<TextView>(R.id.contentTitleTv).setTextSafe(currentItem.name)
            findViewById<TextView>(R.id.medalDescTv).setTextSafe(currentItem.desc)
            // A currentSchedule of 3 with a totalSchedule of 5 shows "完成进度（3/5）".
            medalProgress.setTextSafe("完成进度（${currentItem.currentSchedule}/${currentItem.totalSchedule}）")
        } else if (medalItemResponse != null) {
            medalProgress.setTextSafe("完成进度（${medalItemResponse.currentSchedule}/${medalItemResponse.totalSchedule}）")
            findViewById<TextView>(R.id.lightenStatusTv).setTextSafe("${if (medalItemResponse.lightenTime.isEmptyValue()) "" else "${medalItemResponse.lightenTime}点亮 | "}${medalItemResponse.ownershipRatio}%的人拥有该勋章")
        }
        val item = medalTypeVOList?.medalLevelList?.getOrNull(position)
        if (item != null) {
            updateLevelShare(item)
            findViewById<TextView>(R.id.contentTitleTv).setTextSafe(item.medalName)
            findViewById<TextView>(R.id.medalDescTv).setTextSafe(item.desc)
            // An achieveAdd of 10 shows "成就值+10".
            medalProgress.setTextSafe("成就值+${item.achieveAdd}")
            findViewById<TextView>(R.id.lightenStatusTv).setTextSafe(item.speed)
        } else if (medalTypeVOList != null) {
            findViewById<TextView>(R.id.lightenStatusTv).setTextSafe(medalTypeVOList.speed)
        }
    }

    private fun updateShareButton(currentItem: MedalItemResponse?) {
        currentItem ?: return
        val medalShareTv = findViewById<TextView>(R.id.shareTv)
        medalShareTv.visibleIf(isOwnUser())
        if (currentItem.status == 1) {
            medalShareTv.setTextSafe("炫耀一下")
        } else {
            medalShareTv.setTextSafe("去点亮")
            // Runs after visibleIf, so an unlit medal with a negative jumpPage stays hidden even
            // for the owner.
            if (currentItem.jumpPage < 0) {
                medalShareTv.hide()
            }
        }
        medalShareTv?.setOnClickListener {
            // With sub medals, act on the one selected in the progress list
            val target = if (!currentItem.subUserMedalList.isNullOrEmpty()) {
                currentItem.subUserMedalList?.getOrNull(progressAdapter.selectedPosition) ?: return@setOnClickListener
            } else {
                currentItem
            }
            if (target.status == 1) {
                shareMedalImage(BusinessHelper.getMedalShareContent(target.name, target.ownershipRatio))
            } else {
                NavigationHelper.jumpTo(target.jumpPage, target.url)
                // The activity closes after navigating away.
                finish()
            }
        }
    }

    /**
     * Unlike updateShareButton, this only sets the text and action and leaves the button's
     * visibility as it is.
     */
    private fun updateLevelShare(mediaItem: MedalLevelList?) {
        mediaItem ?: return
        val medalShareTv = findViewById<TextView>(R.id.shareTv)
        if (mediaItem.status == 1) {
            medalShareTv.setTextSafe("炫耀一下")
        } else {
            medalShareTv.setTextSafe("邀请点亮")
        }
        medalShareTv?.setOnClickListener {
            if (mediaItem.status == 1) {
                // The user name comes from "key_user_name" and is null if the extra is absent.
                shareMedalImage(BusinessHelper.getMedalShareContentChat(mediaItem.medalName, intent.getStringExtra("key_user_name")
                ))
            } else {
                if (CommonUtil.isClickAllowed(1000)) {
                    inviteFromLevel()
                }
            }
        }
    }

    private fun shareMedalImage(content: String) {
        // If shotView returns null, or the save reports failure, nothing happens. Otherwise
        // SendActivity receives the share text and the saved image path.
        BusinessHelper.shotView(DrawableUtils.getContentView(this@MedalDetailsActivity))?.let { bitmap ->
            BusinessHelper.saveBitmap(bitmap) { path: String, success: Boolean ->
                if (success) {
                    val bundle = Bundle()
                    bundle.putString("key_content", content)
                    bundle.putString("key_image", path)
                    ActivityUtils.startActivity(bundle, SendActivity::class.java)
                }
            }
        }
    }

    private fun inviteFromLevel() {
        val userId = intent.getLongExtra("key_user_id", 0)
        val detail = intent.extras?.getParcelable<MedalTypeVOList>("key_bundle_data")
        val medalType = detail?.medalType ?: 0
        // Missing data or an out-of-range selection sends 0 for the medal type or level.
        val medalLevel = detail?.medalLevelList?.getOrNull(progressAdapter.selectedPosition)?.level ?: 0
        addDisposable(ApiRequests.requestMedalInvite(MedalInviteRequest(userId, CacheData.mUserId, medalType, medalLevel)) {
            // Only a result of 0 triggers the follow-up. Any other result is ignored.
            if (it == 0) ChatNavigator.onMedalInviteSent()
        })
    }

    /**
     * An inner class, so it can read medalStyle and resolve colors from the activity.
     */
    inner class ProgressAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.comyuai_holder_item_medal_progress) {

        var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: String) {
            // Selection is matched against the holder's absolute position, so rows must be rebound
            // after selectedPosition changes.
            val currentSelected = holder.absoluteAdapterPosition == selectedPosition
            // The connecting line is hidden on the last thumbnail only.
            val isEnd = holder.absoluteAdapterPosition == data.size - 1
            holder.setGone(R.id.medalSelectIv, !currentSelected)
            holder.setGone(R.id.rightLine, isEnd)
            holder.getView<ImageView>(R.id.iconIv).loadImage(item)
            val imageId = if (medalStyle) R.mipmap.comyuai_app_ic_medal_select2 else R.mipmap.comyuai_app_ic_medal_select
            // Builds a gradient from transparent to a color that depends on the style, applied to
            // the connecting line.
            val colors = if (medalStyle) {
                intArrayOf(this@MedalDetailsActivity.getColor(R.color.transparent), this@MedalDetailsActivity.getColor(R.color.color_FFA94D))
            } else {
                intArrayOf(this@MedalDetailsActivity.getColor(R.color.transparent), this@MedalDetailsActivity.getColor(R.color.color_7D7D7D))
            }
            holder.getView<RoundTextView>(R.id.rightLine).delegate.setGradientColors(colors)
            holder.setImageResource(R.id.medalSelectIv, imageId)
        }
    }
}
