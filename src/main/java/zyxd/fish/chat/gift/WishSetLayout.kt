/*
 * Builds the wish setup page: a banner of gift pages with eight gifts per page, a grid with the
 * fixed counts 1, 10, 30 and 99, and a thanks text field. The send button checks that a gift on
 * the visible banner page and a count are selected, then passes gift id, count and thanks to the
 * WishSetListener and clears the selection. setGifts must be called before gifts can be chosen,
 * because the banner adapter read by selection and reset is created there. The thanks text arrives
 * through setThanks, and the back button, like sending, calls resetState to clear the chosen gift,
 * count and thanks.
 */
package zyxd.fish.chat.gift

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.option.StringUtils
import app.option.ViewUtils
import app.util.BannerPageListener
import app.util.ToastUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.widget.round.RoundTextView

import gift.GiftBannerAdapter

import com.jaltavel.baselibrary.view.GridLayoutFactory

import kotlin.math.ceil

import zyxd.fish.chat.R

class WishSetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val viewCache = mutableMapOf<Int, View>()
    private val numAdapter = WishNumAdapter()
    interface WishSetListener {
        fun onSend(giftId: Long, num: Int, thanks: String)

        fun onCancel()

        fun onOpenThanks()
    }

    private var listener: WishSetListener? = null

    private var bannerAdapter: GiftBannerAdapter<Gift>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_wish_gift_set, this, true)

        // These lookups use !!, so the inflated layout must contain each id or construction
        // throws.
        val backIv = findCachedView<ImageView>(R.id.backIv)!!
        backIv.setOnClickListener {
            listener?.onCancel()
            resetState()
        }

        val thanksTv = findCachedView<RoundTextView>(R.id.thanksTv)!!
        thanksTv.setOnClickListener {
            listener?.onOpenThanks()
        }

        val wishAddTv = findCachedView<RoundTextView>(R.id.wishAddTv)!!
        wishAddTv.setOnClickListener {
            val gift = getSelectedDataSend()
            if (gift == null) {
                ToastUtil.show("请选择礼物")
                return@setOnClickListener
            }
            if (numAdapter.selectedPos < 0) {
                ToastUtil.show("请选择数量")
                return@setOnClickListener
            }
            // The thanks text is read back from the view, so whatever setThanks last displayed is
            // what is sent.
            var thanks = findCachedView<RoundTextView>(R.id.thanksTv)!!.text.toString()
            if (thanks.isEmpty()) {
                // An empty thanks text is replaced with a fixed default before sending.
                thanks = "自行协商"
            }
            val num = numAdapter.getItem(numAdapter.selectedPos)
            // The state is reset right after onSend, without waiting for the request's result.
            listener?.onSend(gift.id, num, thanks)
            resetState()
        }
        findCachedView<RecyclerView>(R.id.numListView)!!.layoutManager = GridLayoutFactory.create(context)
        findCachedView<RecyclerView>(R.id.numListView)!!.adapter = numAdapter
        // A full redraw is needed so the previously selected cell drops its check mark and
        // highlight.
        numAdapter.setOnItemClickListener { _, _, position ->
            numAdapter.selectedPos = position
            numAdapter.notifyDataSetChanged()
        }
        // Insertion order fixes the positions: 0 is 1, 1 is 10, 2 is 30, 3 is 99.
        numAdapter.addData(1)
        numAdapter.addData(10)
        numAdapter.addData(30)
        numAdapter.addData(99)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetState() {
        // Clears isSelect on gifts across every banner page, not only the one shown.
        val size = bannerAdapter?.itemCount ?: 0
        for (i in 0 until size) {
            val datum = bannerAdapter?.getData(i)
            datum?.forEach {
                it.isSelect = false
            }
        }
        bannerAdapter?.notifyDataSetChanged()
        // Going back to position 0 preselects the count 1 rather than leaving no count chosen.
        numAdapter.selectedPos = 0
        numAdapter.notifyDataSetChanged()
        val thanksTv = findCachedView<RoundTextView>(R.id.thanksTv)
        ViewUtils.showText(thanksTv, "")
        // A background color of 0 clears the highlight that setThanks applies.
        thanksTv?.delegate?.setBackgroundColor(0)
        val thanksCheckIv = findCachedView<ImageView>(R.id.thanksCheckIv)
        thanksCheckIv?.let { ViewUtils.gone(it) }
    }

    /**
     * Index of the banner page currently shown, kept current by the page listener in setGifts and
     * read when sending.
     */
    private var selectedIndex = 0

    fun setGifts(data: List<Gift>?) {
        val banner = findViewById<Banner<List<Gift>, GiftBannerAdapter<Gift>>>(R.id.giftWishBanner)
        // A fresh adapter replaces the previous one on every call, so earlier selection flags are
        // not carried over.
        val adapter = GiftBannerAdapter(splitList(data), true)
        bannerAdapter = adapter
        banner.setIndicatorGravity(1)
        banner.setIntercept(false)
        banner.setAdapter(adapter, false)
        banner.addOnPageChangeListener(object : BannerPageListener() {
            override fun onPageSelected(position: Int) {
                selectedIndex = position
            }
        })
        banner.setIndicator(RectangleIndicator(this.context))
    }

    // Splits the gifts into banner pages of eight.
    private fun splitList(data: List<Gift>?): MutableList<MutableList<Gift>> {
        val pagedListZ = mutableListOf<MutableList<Gift>>()
        if (data == null) {
            return pagedListZ
        }
        val size = data.size
        // For example 19 gifts give ceil(2.375) = 3 pages covering indices 0 to 8, 8 to 16 and 16
        // to 19; an empty list gives no pages.
        val pageCount = ceil(size / 8.0).toInt()
        for (i in 0 until pageCount) {
            val from = i * 8
            val to = (i + 1) * 8
            val subList = if (size > to) {
                data.subList(from, to)
            } else {
                data.subList(from, size)
            }
            // Copying each slice gives every page its own list instead of a subList view over
            // data.
            val tempList = mutableListOf<Gift>()
            tempList.addAll(subList)
            pagedListZ.add(tempList)
        }
        return pagedListZ
    }

    fun setThanks(thanks: String) {
        val thanksTv = findCachedView<RoundTextView>(R.id.thanksTv)
        thanksTv?.let { ViewUtils.showText(it, thanks) }
        thanksTv?.delegate?.setBackgroundColor(-1)
        val thanksCheckIv = findCachedView<ImageView>(R.id.thanksCheckIv)
        // The check icon appears only for non-empty thanks, so an empty string still sets the text
        // and background but hides the icon.
        thanksCheckIv?.let { ViewUtils.visibleIf(it, StringUtils.isNotEmptyOrNull(thanks)) }
    }

    fun setOnWishListener(onWishListener: WishSetListener) {
        this.listener = onWishListener
    }

    // Selected gift on the banner page currently shown.
    private fun getSelectedDataSend(): Gift? {
        val datum = bannerAdapter?.getData(selectedIndex)
        // If several gifts on the page are flagged, the first one wins; without an adapter the
        // result is null.
        return datum?.firstOrNull { it.isSelect }
    }

    inner class WishNumAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.comyuai_holder_item_wish_num) {
        var selectedPos = 0

        override fun convert(holder: BaseViewHolder, item: Int) {
            val titleTv = holder.getView<RoundTextView>(R.id.titleTv)
            ViewUtils.showNumber(titleTv, item)
            // The selected cell is found by comparing the holder's position with selectedPos, so
            // only one cell at a time shows the check icon and the highlighted background.
            val isSelected = holder.absoluteAdapterPosition == selectedPos
            holder.setGone(R.id.numCheckIv, !isSelected)
            if (isSelected) {
                titleTv.delegate.setBackgroundColor(-1)
            } else {
                titleTv.delegate.setBackgroundColor(ViewUtils.color(R.color.transparent))
            }
        }
    }

    /**
     * Misses are not cached and are looked up again; the safe cast yields null on a type mismatch.
     */
    fun <T : View> findCachedView(resId: Int): T? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }
}
