/*
 * Renders system-message rows. A row is either a reply bubble or a system layout holding a
 * timestamp, HTML text with tappable link ranges, an optional banner image and an optional daily
 * report card. convert picks the layout. bindReport fills the report card and its tips carousel,
 * and initCover sizes the banner bitmaps. Taps on link spans and on the banner both go to
 * tipsHrefListClick, but the banner falls back to opening imgJumpUrl in a web page. The banner
 * view's tag records the URL the row currently expects, so an image that arrives after the row has
 * been recycled is dropped. If binding throws, the row falls back to plain HTML text with the
 * banner hidden.
 */
package app.adapter2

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
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.ReportContent
import com.jaltavel.baselibrary.bean.SystemMsgDataBody
import com.jaltavel.baselibrary.bean.TipsHrefListBean

import app.option.EmptyImageCallback
import app.option.dpToPx
import app.option.hideView
import app.option.highlight
import app.option.isNotEmptyOrNull
import app.option.loadImage
import app.option.loadImageAuto
import app.option.loadOriginalBitmap
import app.option.orDefault
import app.option.safeString
import app.option.setCornerRadius
import app.option.setTextSafely
import app.option.showView

import app.util.AnalyticsTracker
import app.util.AppDialogUtils
import app.util.DateUtil
import app.util.LogUtil
import app.util.UserSession

import chat.ui.NavigationHelper

import zyxd.fish.chat.data.bean.SystemMessage
import zyxd.ycm.live.ui.activity.ActivityHelper
import zyxd.ycm.live.ui.view.SystemInfoDailyView
import zyxd.ycm.live.utils.AppUtil

import java.util.ArrayList
import java.util.Date

/**
 * activity is public so that BannerClickListener can pass it to jumpToMyWebPage.
 */
class SystemMessageAdapter constructor(val activity: Activity) :
    BaseQuickAdapter<SystemMessage, BaseViewHolder>(R.layout.comyuai_system_msg_item) {
    override fun convert(holder: BaseViewHolder, item: SystemMessage) {
        val msgBody = item.getBodyData()
        // This is read outside the try block so that the catch block can still show the raw
        // content.
        val content = msgBody?.content.safeString()

        try {
            val hasReplyMessage = isNotEmptyOrNull(item.replyMessage)
            // A reply row hides the system layout and returns early. No time, text or banner is
            // bound for it.
            if (hasReplyMessage) {
                holder.setGone(R.id.replyLayout, false)
                holder.setGone(R.id.systemLayout, true)
                holder.getView<ImageView>(R.id.mAvatarIv).loadImageAuto(UserSession.Instance.avatarUrl)
                holder.setText(R.id.replyTextTv, item.replyMessage)
                return
            }

            // Both layouts are switched explicitly because holders are reused between reply rows
            // and system rows.
            holder.setGone(R.id.replyLayout, true)
            holder.setGone(R.id.systemLayout, false)

            val hasReport = msgBody?.reportContent != null
            // With a report, dailyLayout shows and contentLayout is gone; without one, the
            // reverse. bindReport does nothing when the report is null.
            holder.setGone(R.id.dailyLayout, !hasReport)
            holder.setGone(R.id.contentLayout, hasReport)
            bindReport(holder, msgBody?.reportContent)

            // timeStamp is in seconds and is scaled to milliseconds. For example, 1700 becomes
            // Date(1700000). A missing body gives 0, which is the epoch.
            holder.setText(R.id.system_msg_time, DateUtil.formatDate(Date((msgBody?.timeStamp ?: 0L) * 1000)))
            val linkHtmlContent = Html.fromHtml(content)
            // The parsed HTML is copied into a builder so spans can be added. Span start and end
            // are therefore offsets into the rendered text, not into the HTML source.
            val builder = SpannableStringBuilder(linkHtmlContent)
            if (item.body != null && msgBody != null) {
                val hrefList = msgBody.contentHrefList
                if (hrefList != null) {
                    // Each entry's start..end range becomes a clickable span. An out-of-range
                    // offset makes setSpan throw, and the catch block then shows plain text
                    // instead.
                    hrefList.forEachIndexed { index, timHrefBean ->
                        builder?.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // The entry is looked up by index when the tap happens.
                                    // getOrNull passes null if the index is missing.
                                    tipsHrefListClick(hrefList.getOrNull(index))
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = Color.parseColor("#0BB6FF")
                                    ds.isUnderlineText = false
                                }
                            },
                            timHrefBean.start,
                            timHrefBean.end,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                }
            }
            holder.getView<ImageView>(R.id.system_msg_img).loadImageAuto(R.mipmap.comyuai_system_icon)
            LogUtil.i("系统消息切割结果= $builder")
            holder.getView<TextView>(R.id.system_msg_text).text = builder
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            holder.getView<TextView>(R.id.system_msg_text).movementMethod = LinkMovementMethod.getInstance()
            val mBanner = holder.getView<ImageView>(R.id.system_msg_banner)
            // The banner is hidden first, and the tag is set even to an empty URL. A recycled row
            // therefore never shows an older image, and pending loads for a previous URL fail the
            // check below.
            hideView(mBanner)
            val imgUrl = msgBody?.imgUrl.safeString()
            mBanner.setTag(R.id.system_msg_banner, imgUrl)
            if (isNotEmptyOrNull(imgUrl)) {
                showView(mBanner)
                setCornerRadius(mBanner, 5f)
                // A cached bitmap is shown at once; otherwise it loads asynchronously. Both are sized
                // in initCover.
                val bitmapDrawable = ActivityHelper.bitmapCache[imgUrl] as Bitmap?
                if (bitmapDrawable != null) {
                    initCover(bitmapDrawable, mBanner)
                } else {
                    context.loadOriginalBitmap(imgUrl, object : EmptyImageCallback() {
                        override fun onSuccess(bitmap: Bitmap?) {
                            // The bitmap is applied only if the view still expects this same URL.
                            // Otherwise the row has been rebound to another message meanwhile.
                            if (bitmap != null && mBanner.getTag(R.id.system_msg_banner) == imgUrl) {
                                initCover(bitmap, mBanner)
                            }
                        }
                    })
                }

                // The listener captures this row's msgBody, so a tap acts on the message bound
                // here.
                mBanner?.setOnClickListener(BannerClickListener(msgBody, this))
            }
        } catch (e: Exception) {
            LogUtil.i("系统消息异常")
            hideView(holder.getView<ImageView>(R.id.system_msg_banner))
            LogUtil.e("加载的系统消息内容,系统消息异常：${e.printStackTrace()}")
            // The fallback shows the unlinked HTML, and only when content is non-empty.
            if (isNotEmptyOrNull(content)) {
                holder.getView<TextView>(R.id.system_msg_text).setTextSafely(Html.fromHtml(content))
            }
        }
    }

    /**
     * Sets the bitmap and sizes the banner. computeFitSize gets the bitmap's width and height with
     * a 220dp bound, and index 1 of its result becomes the view height. The height changes only
     * when the view's params are LinearLayout.LayoutParams.
     */
    private fun initCover(bitmap: Bitmap, mBanner: ImageView?) {
        try {
            val size = AppDialogUtils.computeFitSize(
                bitmap.width.toFloat(), bitmap.height.toFloat(), dpToPx(220f).toFloat()
            )
            mBanner?.setImageBitmap(bitmap)
            val layoutParams = mBanner?.layoutParams as? LinearLayout.LayoutParams
            layoutParams?.height = size[1]
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Both the link spans and the banner's first bannerHrefList entry are opened through here.
     */
    private fun tipsHrefListClick(timHrefBean: TipsHrefListBean?) {
        NavigationHelper.openHref(timHrefBean)
    }

    class BannerClickListener constructor(
        private val msgBody: SystemMsgDataBody?, private val adapter: SystemMessageAdapter
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The first banner link wins. With no banner links, imgJumpUrl is opened in the app's
            // web page, using the adapter's activity.
            val timHrefBean = msgBody?.bannerHrefList?.getOrNull(0)
            if (timHrefBean != null) {
                adapter.tipsHrefListClick(timHrefBean)
            } else {
                AppUtil.jumpToMyWebPage(adapter.activity, msgBody?.imgJumpUrl, "", false)
            }
        }
    }

    /**
     * Fills the daily report card. Its analytics event is logged each time a report row is bound,
     * not when it is tapped.
     */
    private fun bindReport(holder: BaseViewHolder, report: ReportContent?) {
        if (report == null) {
            return
        }
        AnalyticsTracker.logEventWithUserInfo("click_DailyWomen")
        holder.setText(R.id.dailyTimeTv, report.dateStr)

        val promoteIv = holder.getView<ImageView>(R.id.promoteIv)
        val videoIconIv = holder.getView<ImageView>(R.id.videoPromoteIconIv)
        promoteIv.loadImage(report.promoteIcon, placeholder = 0)
        videoIconIv.loadImage(report.videoPromoteIcon, placeholder = 0)
        // promoteUrl is read when the tap happens, from the report captured at bind time.
        holder.getView<View>(R.id.promoteHowIv).setOnClickListener {
            NavigationHelper.openWebUrl(0, report.promoteUrl)
        }

        // 等级系统数据
        val levelView1 = holder.getView<SystemInfoDailyView>(R.id.infoView1)
        val levelView2 = holder.getView<SystemInfoDailyView>(R.id.infoView2)
        val levelView3 = holder.getView<SystemInfoDailyView>(R.id.infoView3)
        // Each of the three level views is given its own levelInfo.
        levelView1.bindInfo(report.levelInfo1)
        levelView2.bindInfo(report.levelInfo2)
        levelView3.bindInfo(report.levelInfo3)

        // 昨日收益
        val yesterdayAward = holder.getView<TextView>(R.id.awardTv)
        // Each metric passes its own number's text to highlight, together with color, bold and
        // size 18. For example, a yesterdayAward of 12.5 gives "≈12.5元" with "12.5" styled.
        val awardText = "≈${report.yesterdayAward}元"
        val yesterdayAwardText = awardText.highlight(
            arrayOf(report.yesterdayAward.toString()),
            colorRes = R.color.main_color2,
            bold = true,
            textSize = 18
        )
        yesterdayAward.setTextSafely(yesterdayAwardText)

        // 在线时长
        val onlineTimeTv = holder.getView<TextView>(R.id.onlineTimeTv)
        val onlineText = "${report.online} 分钟"
        val onlineDurationText = onlineText.highlight(
            arrayOf(report.online.toString()),
            colorRes = R.color.color_666666,
            bold = true,
            textSize = 18
        )
        onlineTimeTv.setTextSafely(onlineDurationText)

        // 回复率
        val showReplyRate = orDefault(report.replyRateShow, "0")
        val reversionRateTv = holder.getView<TextView>(R.id.reversionRateTv)
        val replyRateText = "$showReplyRate %"
        val responseRateSpannable = replyRateText.highlight(
            arrayOf(showReplyRate),
            colorRes = R.color.color_FF5D96,
            bold = true,
            textSize = 18
        )
        reversionRateTv.setTextSafely(responseRateSpannable)

        // 系统平均回复率
        val reversionAverageRateTv = holder.getView<TextView>(R.id.reversionAverageRateTv)
        val systemReplyRate = report.systemReplyRate
        val avgReplyRateText = "$systemReplyRate %"
        val avgResponseRateSpannable = avgReplyRateText.highlight(
            arrayOf("$systemReplyRate"),
            colorRes = R.color.color_666666,
            bold = true,
            textSize = 18
        )
        reversionAverageRateTv.setTextSafely(avgResponseRateSpannable)

        // 视频时长
        val reversionTimeTv = holder.getView<TextView>(R.id.reversionTimeTv)
        val videoTime = report.videoTime

        val timeText = "$videoTime 分钟"
        val firstRechargeTimeSpannable = timeText.highlight(
            arrayOf("$videoTime"),
            colorRes = R.color.color_FF5D96,
            bold = true,
            textSize = 18
        )
        reversionTimeTv.setTextSafely(firstRechargeTimeSpannable)

        // 系统平均视频时长
        val reversionAverageTimeTv = holder.getView<TextView>(R.id.reversionAverageTimeTv)
        val systemVideoAvgTime = report.systemVideoAvgTime
        val timeText2 = "$systemVideoAvgTime 分钟"
        val avgTimeTextSpannable = timeText2.highlight(
            arrayOf("$systemVideoAvgTime"),
            colorRes = R.color.color_666666,
            bold = true,
            textSize = 18
        )
        reversionAverageTimeTv.setTextSafely(avgTimeTextSpannable)

        // tips
        val tipsBanner = holder.getView<Banner<String, TipsBannerAdapter>>(R.id.tipsBanner)
        // Copying into a new list turns a null tipList into an empty carousel. The cast does not
        // check the elements, and onBindView accepts a null String.
        val tipsList = ArrayList<String?>()
        report.tipList?.run {
            tipsList.addAll(this)
        }
        val tipsBannerAdapter = TipsBannerAdapter(tipsList as List<String>)
        tipsBanner.apply {
            // A new adapter is built on every bind, so the carousel always reflects this row's
            // tips.
            setAdapter(tipsBannerAdapter)
        }
    }

    // 提示轮播
    inner class TipsBannerAdapter(list: List<String>) : BannerAdapter<String, BaseViewHolder>(list) {
        /**
         * Inflating with a null root drops the layout's own root params, so MATCH_PARENT is set by
         * hand.
         */
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            return BaseViewHolder(
                View.inflate(
                    parent?.context,
                    R.layout.comyuai_holder_item_system_info_tips,
                    null
                ).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            )
        }

        override fun onBindView(
            holder: BaseViewHolder?,
            data: String?,
            position: Int,
            size: Int
        ) {
            holder?.getView<TextView>(R.id.tipsTv)?.setTextSafely(data)
        }
    }

}
