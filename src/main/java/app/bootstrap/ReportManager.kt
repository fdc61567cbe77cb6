package app.bootstrap

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.adapter2.ReportMyAdapter
import app.adapter2.ReportOtherAdapter
import app.option.loadImage
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.ReportDetail
import zyxd.ycm.live.ui.activity.ReportDetailActivity

/** Fills the rows of the report centre: my reports (name, state, text, up to 3 images, time, detail) and reports on me. */
class ReportManager private constructor() {
    fun loadMyReportName(holder: ReportMyAdapter.ReportMyViewHolder, detail: ReportDetail) {
        holder.reportName.text = detail.name
    }

    /** Status 0 is still being handled and shows in the main colour. */
    fun loadMyReportState(holder: ReportMyAdapter.ReportMyViewHolder, detail: ReportDetail) {
        holder.reportState.text = detail.stateContent
        holder.reportState.setTextColor(holder.itemView.context.getColor(if (detail.status == 0) R.color.main_color else R.color.color_9C9C9C))
    }

    fun loadMyReportContent(holder: ReportMyAdapter.ReportMyViewHolder, detail: ReportDetail) {
        holder.reportContent.text = listOf(detail.reason, detail.desc).filter { it.isNotEmpty() }.joinToString("：")
    }

    /** The '#'-separated images in the first slots; the rest hidden, the row hidden when there is none. */
    fun loadMyReportImage(activity: Activity, holder: ReportMyAdapter.ReportMyViewHolder, detail: ReportDetail) {
        val urls = detail.images.split('#').filter { it.isNotBlank() }
        holder.imageParent?.visibility = if (urls.isEmpty()) View.GONE else View.VISIBLE
        holder.reportImages.forEachIndexed { i, view: ImageView? ->
            view?.visibility = if (i < urls.size) View.VISIBLE else View.GONE
            if (i < urls.size) view.loadImage(urls[i], 6f)
        }
    }

    fun checkReportDetail(activity: Activity, button: View?, detail: ReportDetail) {
        button?.setOnClickListener {
            activity.startActivity(Intent(activity, ReportDetailActivity::class.java).putExtra("ReportDetailKey", detail))
        }
    }

    fun loadMyReportTime(holder: ReportMyAdapter.ReportMyViewHolder, detail: ReportDetail) {
        holder.reportTime.text = detail.time
    }

    fun loadOtherReportContent(holder: ReportOtherAdapter.ReportOtherViewHolder, detail: ReportDetail) {
        holder.otherContent.text = listOf(detail.stateContent, detail.desc).filter { it.isNotEmpty() }.joinToString("\n")
    }

    companion object {
        private val instance = ReportManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
