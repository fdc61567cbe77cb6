/*
 * Shows activity-type system messages in a recycler list. Each row has a time label and HTML text
 * with clickable link ranges. It also shows either an image card or a plain chat bubble, depending
 * on whether an image URL exists. initViews sets up the list and triggers loadData, which marks
 * messages read, fetches them through SystemMessageHelper and hands them to the inner adapter. The
 * adapter reads covers from the companion bitmapCache, which the activity clears in onDestroy, and
 * it loads missing covers asynchronously, using a view tag to guard recycled rows. Taps on links
 * or the card go to NavigationHelper, or to a web page when no banner link exists.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.postDelayed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import com.jaltavel.baselibrary.view.IRecyclerView

import app.chat.SystemMessageHelper
import app.chat.ui.MessageBackCallback
import chat.ui.NavigationHelper
import app.option.EmptyImageCallback
import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadOriginalBitmap
import app.util.AppDialogUtils
import app.util.DateUtil
import app.util.LogUtil

import com.jaltavel.baselibrary.view.GridLayoutFactory

import java.util.Date

import zyxd.fish.chat.data.bean.SystemMessage
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

class ActivityHelper : BaseSimpleActivity() {
    companion object {
        /**
         * Cover bitmaps keyed by image URL. The cache sits in the companion, so it outlives any
         * single row bind, and the activity empties it in onDestroy.
         */
        val bitmapCache = hashMapOf<String, Bitmap>()
    }

    private val mAdapter = ActivityHelperAdapter(this)

    /**
     * Marks the read list, then requests activity messages. On return the adapter list is
     * replaced. A non-empty list triggers a forced re-measure and a delayed scroll to the last
     * item; an empty or null list hides the placeholder states. The method returns silently if the
     * list view is absent, and any thrown exception is only printed.
     */
    private fun loadData() {
        try {
            val recyclerView = findViewById<IRecyclerView>(R.id.mIRecyclerView)?.recyclerView ?: return
            SystemMessageHelper.setReadList(true)
            SystemMessageHelper.loadActivityMessage(object : MessageBackCallback {
                override fun onMessageBack(list: List<SystemMessage>?) {
                    mAdapter.setList(list)
                    if (!list.isNullOrEmpty()) {
                        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.post(Runnable {
                            // Measures at the current width with unbounded height, then lays out
                            // at the measured height, so rows are sized before the delayed scroll
                            // runs.
                            recyclerView.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    recyclerView.width,
                                    View.MeasureSpec.EXACTLY
                                ),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            recyclerView.layout(
                                0,
                                0,
                                recyclerView.width,
                                recyclerView.measuredHeight
                            )
                        })
                        // The 300 ms delay lets the scroll run after the posted layout. With 5
                        // items it targets position 4, the last one.
                        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.postDelayed(300L) {
                            findViewById<IRecyclerView>(R.id.mIRecyclerView)?.recyclerView
                                ?.scrollToPosition(mAdapter.itemCount - 1)
                        }
                    } else
                        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.hideStates()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_recycler_list
    }


    override fun initViews() {
        BusinessHelper.initBackView(this, "活动助手")
        // The placeholder retry and the refresh listener both re-run loadData. The adapter is
        // attached here, before the posted load, so the callback's setList always has a bound list
        // to fill.
        findViewById<IRecyclerView>(R.id.mIRecyclerView).let {
            it.setBackgroundColor(getColor(com.dravario.ku.R.color.color_F4F4F4))
            it.setIsEnableLoadMore(false)
            it.setIsEnableRefresh(false)
            it.setLayoutManager(GridLayoutFactory.create(it.context))
            it.placeholderView?.setOnPlaceholderListener {
                loadData()
            }
            it.setOnRefreshListener {
                loadData()
            }
            it.autoRefresh()
            it.setAdapter(mAdapter)
            it.placeholderView?.showLoading(false)
            // Posting defers the first load until the view has been laid out, so the width that
            // loadData reads reflects the laid-out list.
            it.post(Runnable {
                loadData()
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cache lives in the companion object, so without this clear its bitmaps would stay
        // reachable after the screen is destroyed.
        bitmapCache.clear()
    }

    inner class ActivityHelperAdapter(val activity: Activity) :
        BaseQuickAdapter<SystemMessage, BaseViewHolder>(com.dravario.ku.R.layout.comyuai_holder_item_activity_helper) {
        /**
         * Returns before binding anything when getBodyData gives null. Any exception during
         * binding is only printed.
         */
        override fun convert(holder: BaseViewHolder, item: SystemMessage) {
            try {
                val bodyData = item.getBodyData() ?: return
                // timeStamp is in seconds and is multiplied by 1000 for Date, so 1700 becomes
                // 1700000 ms.
                holder.setText(
                    com.dravario.ku.R.id.system_msg_time,
                    DateUtil.formatDate(Date(bodyData.timeStamp * 1000))
                )
                // The HTML is parsed first, and null content becomes an empty string through
                // orEmpty. Link ranges below index into this parsed text, not the raw markup.
                val spannedStr =
                    Html.fromHtml(StringUtils.orEmpty(bodyData.content))
                val spannableBuilder = SpannableStringBuilder(spannedStr)
                val contentHrefList = bodyData.contentHrefList
                if (contentHrefList != null)
                    // Each href entry marks a start–end range on the parsed text. The span
                    // captures index i and looks it up with getOrNull at click time, so a missing
                    // entry passes null to navigation.
                    for (i in 0 until contentHrefList.size) {
                        val clickableSpan: ClickableSpan = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                tipsHrefListClick(contentHrefList.getOrNull(i))
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // Recolours the link text and removes the underline; the rest of
                                // the default link styling from super is kept.
                                ds.color = Color.parseColor("#3982FF")
                                ds.isUnderlineText = false
                            }
                        }
                        spannableBuilder.setSpan(
                            clickableSpan,
                            contentHrefList[i].start,
                            contentHrefList[i].end,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                LogUtil.log("系统消息切割结果= "+spannableBuilder)
                // The same spanned text goes into both contentTv and system_msg_text.
                // LinkMovementMethod is what lets the ClickableSpans receive taps.
                holder.getView<TextView>(com.dravario.ku.R.id.contentTv).text = spannableBuilder
                holder.getView<TextView>(com.dravario.ku.R.id.contentTv).movementMethod =
                    LinkMovementMethod.getInstance()
                holder.getView<TextView>(com.dravario.ku.R.id.system_msg_text).text =
                    spannableBuilder
                holder.getView<TextView>(com.dravario.ku.R.id.system_msg_text).movementMethod =
                    LinkMovementMethod.getInstance()
                val coverView: ImageView = holder.getView(com.dravario.ku.R.id.coverIv)
                ViewUtils.setRoundRadius(coverView, 8f)
                val msgCardLayout: View = holder.getView(com.dravario.ku.R.id.msgCardLayout)
                val msgChatLayout: View = holder.getView(com.dravario.ku.R.id.msgChatLayout)
                val imgUrl = StringUtils.orEmpty(bodyData.imgUrl)
                // Stores the URL as a tag keyed by the view id, so the async callback can tell
                // whether this view has since been rebound to another message.
                coverView.setTag(com.dravario.ku.R.id.coverIv, imgUrl)
                // A non-empty URL shows the card and hides the chat bubble; an empty one does the
                // reverse.
                if (StringUtils.isNotEmptyOrNull(imgUrl)) {
                    ViewUtils.show(msgCardLayout)
                    ViewUtils.hide(msgChatLayout)
                    val bitmap = bitmapCache[imgUrl]
                    if (bitmap != null)
                        coverView.setImageBitmap(bitmap)
                    else {
                        // Clears the previous image first, so a recycled row does not show another
                        // message's cover while the load is pending.
                        coverView.setImageDrawable(null)
                        context.loadOriginalBitmap(imgUrl, object : EmptyImageCallback() {
                            override fun onSuccess(bitmap: Bitmap?) {
                                if (bitmap == null) return
                                // Drops the loaded bitmap if the row now carries a different URL
                                // tag.
                                if (coverView.getTag(com.dravario.ku.R.id.coverIv) != imgUrl) return
                                initCover(bitmap, coverView)
                            }
                        })
                    }
                    msgCardLayout.setOnClickListener {
                        onBannerClick(item)
                    }
                } else {
                    ViewUtils.hide(msgCardLayout)
                    ViewUtils.show(msgChatLayout)
                }
                // The detail link shares the card's handler and is wired whether or not an image
                // is present.
                holder.getView<View>(com.dravario.ku.R.id.activityDetailTv)?.setOnClickListener {
                    onBannerClick(item)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Prefers the first banner link. If there is none, or the body is null, it opens
         * imgJumpUrl, which may be null, through the web page helper.
         */
        private fun onBannerClick(systemMessage: SystemMessage) {
            val bodyData = systemMessage.getBodyData()
            val item = bodyData?.bannerHrefList?.getOrNull(0)
            if (item != null)
                tipsHrefListClick(item)
            else
                AppUtil.jumpToMyWebPage(
                    activity,
                    bodyData?.imgJumpUrl,
                    "",
                    false
                )
        }

        private fun tipsHrefListClick(item: TipsHrefListBean?) {
            NavigationHelper.navigate(item)
        }

        /**
         * Fits the bitmap against 320 dp through computeFitSize. Only size[1] is applied, as the
         * height, and only when the view's layout params are LinearLayout params.
         */
        private fun initCover(bitmap: Bitmap, view: ImageView?) {
            try {
                val size = AppDialogUtils.computeFitSize(
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat(),
                    ViewUtils.dpToPxFloat(320f)
                )
                view?.setImageBitmap(bitmap)
                (view?.layoutParams as? LinearLayout.LayoutParams)?.height = size[1]
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
