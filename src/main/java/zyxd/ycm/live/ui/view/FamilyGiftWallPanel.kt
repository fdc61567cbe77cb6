/*
 * Shows a grid of gifts and opens FamilyGiftWallActivity when the count text or any grid item is
 * clicked. setGiftData stores the user id and avatar sent as extras on that click. It keeps only
 * gifts whose status is 1, hides the panel when none are left and fills the adapter.
 * GiftWallAdapter binds icon, name and count for each cell.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GiftWallVOList
import config.FeatureFlags
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.comyuai_panel_family_gift_wall.view.*
import app.option.None
import app.option.Some
import app.option.ViewUtils
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.ActivityUtils
import app.util.currentActivity
import app.util.ImageLoader
import app.util.ImageScaleType
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallActivity

/**
 * 礼物墙面板
 */
class FamilyGiftWallPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val giftAdapter = GiftWallAdapter()
    private var avatarUrl: String? = null
    /**
     * Until setGiftData runs, a click sends user id 0 and a null avatar.
     */
    private var userId: Long = 0L

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_panel_family_gift_wall, this, true)
        // With the flag enabled the content layout's padding is removed.
        if (FeatureFlags.isEnabled()) {
            rootContentLayout.setPadding(0, 0, 0, 0)
            Some(Unit)
        } else {
            None
        }
        giftWallListView.also {
            // Four columns with 5 dp spacing between cells.
            it.layoutManager = GridLayoutFactory.create(context, 4)
            it.adapter = giftAdapter
            it.isNestedScrollingEnabled = false
            it.addItemDecoration(GridSpacingItemDecoration(4, ViewUtils.dp(5), 0, 0))
        }
        moreGiftWallTv?.setOnClickListener {
            openGiftWall()
        }
        giftAdapter.setOnItemClickListener { _, _, _ ->
            openGiftWall()
        }
    }

    private fun openGiftWall() {
        // When no activity is current the click does nothing.
        val activity = ActivityUtils.currentActivity()
        val bundle = Bundle()
        bundle.putString("key_avatar", avatarUrl)
        bundle.putLong("key_user_id", userId)
        if (activity != null) {
            activity.startActivity(Intent(activity, FamilyGiftWallActivity::class.java).putExtras(bundle))
            None
        }
    }

    fun setGiftData(giftList: List<GiftWallVOList>, userId: Long, avatarUrl: String?) {
        this.avatarUrl = avatarUrl
        this.userId = userId
        val processedList = giftList.filter { it.status == 1 }
        ViewUtils.setVisible(this, processedList.isNotEmpty())
        // At most twelve gifts are shown, but the counter uses the whole filtered count: 15 of 20
        // gifts with status 1 show twelve cells and the text 15/20.
        giftAdapter.setList(if (processedList.size > 12) processedList.subList(0, 12) else processedList)
        ViewUtils.setText(moreGiftWallTv, "${processedList.size}/${giftList.size}")
    }

    inner class GiftWallAdapter :
        BaseQuickAdapter<GiftWallVOList, BaseViewHolder>(R.layout.comyuai_holder_item_family_gift_wall_panel) {

        override fun convert(holder: BaseViewHolder, item: GiftWallVOList) {
            ImageLoader.loadWithConfigSize(
                holder.getView<ImageView>(R.id.avatarIv),
                item.giftIcon,
                ImageScaleType.ALL,
                5,
                R.mipmap.comyuai_lib_iv_bg_gift
            )

            holder.setText(R.id.titleTv, item.giftName)
            holder.setText(R.id.countTv, "x${item.num}")
            // The count label is hidden when num is zero or negative.
            holder.setVisible(R.id.countTv, item.num > 0)
        }
    }
}
