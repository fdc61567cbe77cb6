/*
 * Inflates a grid of wishes, each row showing the gift icon and name, finished-over-total progress
 * and thanks text. Back, add and per-row delete taps go to one WishListListener, and setWishList
 * hands the adapter a whole new list.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.option.loadImage
import app.util.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.WishListResponse
import com.jaltavel.baselibrary.view.GridLayoutFactory
import zyxd.fish.chat.R

/** The wish panel's first page: the wishes with their progress; own wishes can be deleted. */
class WishListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    interface WishListListener {
        fun onDelete(wishId: String)
        fun onBack()
        fun onAddWish()
    }

    /**
     * Read at tap time, so taps before setOnWishListener do nothing and it can be set after
     * inflation.
     */
    private var listener: WishListListener? = null
    private val wishAdapter = object : BaseQuickAdapter<WishListResponse, BaseViewHolder>(R.layout.comyuai_holder_item_wish_list) {
        override fun convert(holder: BaseViewHolder, item: WishListResponse) {
            holder.getView<ImageView>(R.id.wishGiftIv).loadImage(item.giftIcon)
            holder.setText(R.id.wishGiftNameTv, item.giftName ?: "")
            // e.g. finishNum 2 and num 5 read 2/5.
            holder.setText(R.id.wishProgressTv, "${item.finishNum}/${item.num}")
            holder.setText(R.id.wishThanksTv, item.thanks ?: "")
            // The delete icon hides unless the wish's userId equals the signed-in user's, so only
            // one's own wishes can be deleted here.
            holder.setGone(R.id.wishDeleteIv, item.userId != UserSession.getUserId())
            // A wish without a wishId sends no delete.
            holder.getView<ImageView>(R.id.wishDeleteIv).setOnClickListener { item.wishId?.let { listener?.onDelete(it) } }
        }
    }

    init {
        // Inflated with attachToRoot true, so the layout's views become children of this frame and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_wish_list, this, true)
        findViewById<RecyclerView>(R.id.wishListView).apply {
            layoutManager = GridLayoutFactory.create(context)
            adapter = wishAdapter
        }
        findViewById<ImageView>(R.id.wishListBackIv).setOnClickListener { listener?.onBack() }
        findViewById<android.view.View>(R.id.wishListAddTv).setOnClickListener { listener?.onAddWish() }
    }

    fun setOnWishListener(listener: WishListListener) {
        this.listener = listener
    }

    fun setWishList(list: List<WishListResponse>?) {
        wishAdapter.setList(list)
    }
}
