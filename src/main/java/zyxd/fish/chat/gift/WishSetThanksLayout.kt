/*
 * Shows a back button and a two-column grid of thank-you options in which the user picks one. The
 * caller fills the grid with setThanksList and registers an OnWishListener that receives back taps
 * and the chosen string. A tap stores its position in ThanksAdapter, rebinds every row so only
 * that row shows the check icon and a white background, then reports the row's string.
 * findCachedView memoizes findViewById lookups in viewCache and is used for both child views
 * inflated in init.
 */
package zyxd.fish.chat.gift

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import app.option.ViewUtils.colorOf
import app.option.dp
import app.option.findView
import com.jaltavel.baselibrary.view.GridLayoutFactory
import zyxd.fish.chat.R

class WishSetThanksLayout(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds only successful lookups keyed by view id; ids that resolve to null are not stored, so
     * they are searched again on every call.
     */
    val viewCache = mutableMapOf<Int, View>()

    private val thanksAdapter = ThanksAdapter()

    private var wishListener: OnWishListener? = null

    init {
        // Inflation must come first because the findCachedView calls below look for views inside
        // this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_wish_thanks_set, this, true)
        (findCachedView(R.id.backIv) as ImageView).setOnClickListener {
            wishListener?.onBack()
        }
        initThanksList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initThanksList() {
        (findCachedView(R.id.thanksListView) as RecyclerView).apply {
            // Two columns; the item decoration below is also built for a span count of 2, so both
            // must change together.
            layoutManager = GridLayoutFactory.create(context, 2)
            adapter = thanksAdapter

            addItemDecoration(
                GridSpacingItemDecoration(2, dp(12), dp(10), dp(16))
            )

            thanksAdapter.setOnItemClickListener { _, _, position ->
                thanksAdapter.setSelectedPosition(position)
                // A full rebind is needed so the previously selected row also redraws and drops
                // its highlight, not only the newly tapped one.
                thanksAdapter.notifyDataSetChanged()
                wishListener?.onWishSelected(thanksAdapter.getItem(position))
            }

            // Preset thanks options (not bound to the adapter here)
            val contentStr = mutableListOf(
                "发送一张自拍照",
                "发一张生活照",
                "分享今日穿搭",
                "唱一段歌",
                "分享一个可爱表情",
                "说一段情话",
                "分享手机壁纸",
                "分享家乡照片",
                "今日的午餐",
                "分享一张美景照",
                "视频通话",
                "回赠一个礼物",
                "一个惊喜",
                "自行协商",
            )
        }
    }

    fun setOnWishListener(onWishListener: OnWishListener) {
        this.wishListener = onWishListener
    }

    /**
     * The first call for an id searches the hierarchy, and later calls return the stored view
     * without searching again.
     */
    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    fun setThanksList(list: List<String>) {
        thanksAdapter.setList(list)
    }

    inner class ThanksAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.comyuai_holder_item_wish_thanks) {

        /**
         * -1 means no row is selected, so no position matches in convert.
         */
        private var selectedPosition = -1

        fun setSelectedPosition(position: Int) {
            this.selectedPosition = position
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            val view = holder.getView<RoundTextView>(R.id.titleTv)
            view.text = item
            // The holder's adapter position is compared with the stored one; after tapping
            // position 3, only the row at position 3 shows numCheckIv and a white background, and
            // every other row hides it and goes transparent.
            val isSelected = holder.absoluteAdapterPosition == selectedPosition
            holder.setGone(R.id.numCheckIv, !isSelected)
            if (isSelected) {
                view.delegate.setBackgroundColor(Color.WHITE)
            } else {
                view.delegate.setBackgroundColor(colorOf(R.color.transparent))
            }
        }
    }

    interface OnWishListener {
        fun onBack()
        fun onWishSelected(wish: String)
    }
}
