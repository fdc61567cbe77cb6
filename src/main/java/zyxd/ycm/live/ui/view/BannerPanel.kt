/*
 * Shows a carousel of BannerBean images and sends each tap either to an in-app web page or to
 * NavigationHelper, chosen by the item's jumpType. showBanners builds a new BannerImageAdapter
 * over the list. It hands the adapter to the Banner view from the inflated layout, together with a
 * RectangleIndicator placed at the given gravity.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.option.None
import app.option.Outcome
import app.option.Some
import app.option.StringUtils
import app.option.loadImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.BannerBean
import chat.ui.NavigationHelper
import zyxd.ycm.live.utils.AppUtil

class BannerPanel : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_banner_panel, this, true)
    }

    fun showBanners(list: List<BannerBean>?, gravity: Int = Gravity.CENTER_HORIZONTAL) {
        // A null list returns early and leaves whatever the banner already shows.
        val bannerData = list ?: return
        val bannerAdapter = BannerImageAdapter(bannerData)
        findViewById<Banner<BannerBean, BannerImageAdapter>>(R.id.bannerView).apply {
            setIntercept(false)
            setIndicator(RectangleIndicator(this@BannerPanel.context))
            setIndicatorGravity(gravity)
            setAdapter(bannerAdapter, true)
        }
    }

    inner class BannerImageAdapter(data: List<BannerBean>) :
        BannerAdapter<BannerBean, BaseViewHolder>(data) {
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val imageView: View = View.inflate(parent?.context, R.layout.comyuai_holder_item_image, null)
            // Inflating with a null parent yields no layout params, so the item is set to fill the
            // page explicitly.
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return BaseViewHolder(imageView)
        }

        override fun onBindView(holder: BaseViewHolder?, data: BannerBean?, position: Int, size: Int) {
            holder?.getView<ImageView>(R.id.imageView)?.apply {
                loadImage(
                    data?.img,
                    8f,
                    R.color.color_F8F8F8,
                )
                setOnClickListener {
                    // Taps on a page bound with null data do nothing.
                    if (data == null) return@setOnClickListener
                    // An empty or null title falls back to Some("活动"), and otherwise None selects
                    // data.title. Example: a title of "" becomes "活动", while "Sale" stays "Sale".
                    val option: Outcome<String> = if (StringUtils.isEmptyOrNull(data.title)) Some("活动") else None
                    val title = when (option) {
                        is Some -> option.value
                        None -> data.title
                    }
                    // Only the web page takes a title; the other pages open as before.
                    if (data.jumpType == NavigationHelper.PAGE_WEB) {
                        AppUtil.jumpToMyWebPage(context, data.url, title, false)
                    } else {
                        NavigationHelper.jump(data.jumpType, data.url)
                    }
                }
            }


        }

    }


}
