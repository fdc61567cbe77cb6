/*
 * Shows a swipeable strip of BannerBean images with an optional close button in a chat screen. The
 * constructor inflates the layout, sets the close icon and its visibility from XML attributes, and
 * starts hidden. bindBanners builds a ChatBannerAdapter and wires up the indicator and the close
 * button. It also stores the listener that both the close click and the item clicks report to. A
 * flag in the companion object is set by setBannerEnabled and read through isBannerEnabled.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.bean.BannerBean
import app.option.gone
import app.option.goneIf
import app.option.visibleIf
import app.util.ImageLoader
import zyxd.fish.chat.R

class ChatBannerView(context: Context, attrs: AttributeSet? = null,  defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val viewCache = mutableMapOf<Int, View>()
    interface ChatBannerHandle {
        fun onClose() {}
        fun onBannerClick(item: BannerBean)
    }
    var iChatBannerHandle: ChatBannerHandle? = null
    private var showClose = false
    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_chat_banner, this, true)
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.ChatBannerView, 0, 0)
        try {
            // Without these attributes, the close icon falls back to the default mipmap and is
            // shown.
            val closeIconRes = ta.getResourceId(R.styleable.ChatBannerView_close_src, R.mipmap.comyuai_base_ic_close_min3)
            showClose = ta.getBoolean(R.styleable.ChatBannerView_close_show, true)
            findCachedView(R.id.closeIv)?.let { it as? ImageView }?.setImageResource(closeIconRes)
            (findCachedView(R.id.closeIv) as? ImageView).visibleIf(showClose)
        }catch (e: Exception){}finally {
            // The finally block recycles the array even when reading it throws, and the empty
            // catch swallows that error.
            ta.recycle()
        }
        // The banner stays hidden until bindBanners is called.
        gone()
    }
    fun bindBanners(items: List<BannerBean>?, listener: ChatBannerHandle?) {
        goneIf(items.isNullOrEmpty())
        // The listener is replaced before the null check, so passing null items still overwrites
        // an earlier handler.
        iChatBannerHandle = listener
        if (items == null) return
        val adapter = ChatBannerAdapter(items)
        val mBanner = findViewById<Banner<BannerBean?, ChatBannerAdapter>>(R.id.chatBanner)
        val mBannerIndicator = findViewById<RectangleIndicator>(R.id.indicator)
        mBanner?.visibleIf(true)
        mBannerIndicator?.visibleIf(true)
        mBanner?.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        mBanner?.setIntercept(false)
        mBanner?.setAdapter(adapter, true)
        // With a single item, the indicator is still made visible but is never attached to the
        // banner.
        if (items.size > 1) {
            mBanner.setIndicator(mBannerIndicator, false)
        }
        findCachedView(R.id.closeIv)?.let { it as? ImageView }?.goneIf(items.isNullOrEmpty() || !showClose)
        // Each bind replaces this listener. A click hides the banner, the close icon and the
        // indicator, but not this container, and then calls onClose.
        findCachedView(R.id.closeIv)?.setOnClickListener {
            mBanner?.gone()
            findCachedView(R.id.closeIv)?.let { it as? ImageView }?.gone()
            mBannerIndicator?.gone()
            iChatBannerHandle?.let { handle->
                handle.onClose()
            }
        }
    }
    fun setBannerEnabled(enable: Boolean){
        // This writes the companion field, so every instance shares one flag.
        bannerEnabled = enable
    }
    fun setCloseImageResource(resId: Int) {
        findCachedView(R.id.closeIv)?.let { it as? ImageView }?.setImageResource(resId)
    }
    /**
     * The adapter is an inner class, so item clicks read iChatBannerHandle at click time and pick
     * up a listener set by a later bind.
     */
    inner class ChatBannerAdapter(datas: List<BannerBean>) : BannerAdapter<BannerBean?, BaseViewHolder>(datas) {
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            // The item is inflated without a parent, so it has no layout params until the
            // MATCH_PARENT ones below are assigned.
            val view = View.inflate(parent?.context, R.layout.comyuai_holder_item_activity_banner, null)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            view?.layoutParams = layoutParams
            return BaseViewHolder(view)
        }
        override fun onBindView(holder: BaseViewHolder?, data: BannerBean?, position: Int, size: Int) {
            val mImageView = holder?.getView<ImageView>(R.id.bannerIv)
            // A null item skips both the image load and the click listener.
            data?.let { bean ->
                ImageLoader.loadRectImage(mImageView, bean.img)
                mImageView?.setOnClickListener {
                    iChatBannerHandle?.let { handle-> handle.onBannerClick(bean) }
                }
            }
        }
    }
    companion object{
        private var bannerEnabled = true
        fun isBannerEnabled() = bannerEnabled
    }
    // Looks up a child view once and caches it by id.
    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return@findCachedView null }
    }
}
