/*
 * One shared instance holds both tabs' data lists and their RecyclerViews. initViewPaper and
 * bindTab wire the pager to the tab labels. The init*RecycleView methods attach adapters built on
 * those same lists, and check*Tab refills them in place from fetchReportInfo before notifying the
 * adapter. Whether a report has been read lives in MmkvStore under a key made of its name and
 * time: it is written when its detail button is tapped and read by hasUnReadReport. release drops
 * the rows and views the singleton would otherwise keep.
 */
package app.bootstrap

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.adapter2.ReportMyAdapter
import app.adapter2.ReportOtherAdapter
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.option.loadImage
import app.util.JsonUtils
import app.util.MmkvStore
import com.dravario.ku.R
import com.google.gson.reflect.TypeToken
import com.jaltavel.baselibrary.bean.ReportDetail
import com.jaltavel.baselibrary.callback.CallbackBoolean
import zyxd.ycm.live.ui.activity.ReportDetailActivity
import zyxd.ycm.live.ui.fragment.ReportMyFra
import zyxd.ycm.live.ui.fragment.ReportOtherFra
import zyxd.ycm.live.utils.AppUtil

/**
 * The report centre: two tabs (my reports, type 1; reports on me, type 2) over a pager, each a list
 * loaded from the server, and the rows' content. A handled report of mine stays unread until its detail is opened.
 */
class ReportManager private constructor() {
    /**
     * These lists are filled in place and never reassigned, because the adapters were given these
     * very objects.
     */
    private val myReports = ArrayList<ReportDetail>()
    private val otherReports = ArrayList<ReportDetail>()
    /**
     * Set once a tab's fragment builds its list and null before that. A load that finishes first
     * only fills the data.
     */
    private var myList: RecyclerView? = null
    private var otherList: RecyclerView? = null

    fun initViewPaper(activity: FragmentActivity) {
        val pager = activity.findViewById<ViewPager2>(R.id.reportViewPager) ?: return
        pager.adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount() = 2
            // Page 0 is my reports and page 1 reports on me, the same indices selectTab and
            // bindTab use.
            override fun createFragment(position: Int): Fragment = if (position == 0) ReportMyFra() else ReportOtherFra()
        }
        // Swiping keeps the tab labels' selection in step with the page.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = selectTab(activity, position)
        })
    }

    fun onBack(activity: Activity) = AppUtil.initBackView(activity, "举报中心", 0, true, null)

    fun initMyReportTab(activity: Activity) = bindTab(activity, R.id.reportMyTab, 0)

    fun initOtherReportTab(activity: Activity) = bindTab(activity, R.id.reportOtherTab, 1)

    private fun bindTab(activity: Activity, id: Int, page: Int) {
        activity.findViewById<View>(id)?.setOnClickListener { activity.findViewById<ViewPager2>(R.id.reportViewPager)?.currentItem = page }
        // Only the first tab's setup marks an initial selection, so page 0 starts selected.
        if (page == 0) selectTab(activity, 0)
    }

    private fun selectTab(activity: Activity, page: Int) {
        activity.findViewById<TextView>(R.id.reportMyTab)?.isSelected = page == 0
        activity.findViewById<TextView>(R.id.reportOtherTab)?.isSelected = page == 1
    }

    fun initMyReportRecycleView(activity: Activity?, view: View) {
        activity ?: return
        // Both fragment layouts use the same list id; the activity and view decide which tab this
        // is.
        myList = view.findViewById<RecyclerView>(R.id.reportContentRy)?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ReportMyAdapter(activity, myReports)
        }
    }

    fun initOtherReportRecycleView(activity: Activity?, view: View) {
        activity ?: return
        otherList = view.findViewById<RecyclerView>(R.id.reportContentRy)?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ReportOtherAdapter(activity, otherReports)
        }
    }

    fun checkMyReportTab(activity: Activity?) = load(activity, 1, myReports, myList)

    fun checkOtherReportTab(activity: Activity?) = load(activity, 2, otherReports, otherList)

    /**
     * done is called only from onSuccess. If the request fails, the lists keep their last rows and
     * done never runs.
     */
    private fun load(activity: Activity?, type: Int, into: MutableList<ReportDetail>, list: RecyclerView?, done: (() -> Unit)? = null) {
        activity ?: return
        ApiRequests.fetchReportInfo(activity, type, 0, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(data, msg, code, flag)
                // Clearing comes before adding, so a payload that does not parse leaves the tab
                // empty rather than stale.
                into.clear()
                into.addAll(parse(data))
                list?.adapter?.notifyDataSetChanged()
                done?.invoke()
            }
        })
    }

    /**
     * The data is turned back into JSON and read as a list of ReportDetail. Any exception, or null
     * data, gives an empty list.
     */
    private fun parse(data: Any?): List<ReportDetail> = if (data == null) emptyList() else
        runCatching { JsonUtils.fromJsonType<List<ReportDetail>>(JsonUtils.toJson2(data), object : TypeToken<List<ReportDetail>>() {}.type) }.getOrNull().orEmpty()

    /**
     * For example, name "spam" and time "t1" give "report_read_spam_t1". Two reports with the same
     * name and time share one read flag.
     */
    private fun readKey(detail: ReportDetail) = "report_read_${detail.name}_${detail.time}"

    /** Whether a handled report of mine has not been opened yet. */
    fun hasUnReadReport(activity: Activity?, callback: CallbackBoolean) {
        // This reloads my reports from the server and refreshes the list as a side effect. The
        // callback only runs once that request succeeds.
        load(activity, 1, myReports, myList) {
            // A non-zero status means handled, and an empty stored value means the detail was
            // never opened.
            callback.onBack(myReports.any { it.status != 0 && MmkvStore.getString(readKey(it)).isEmpty() })
        }
    }

    /**
     * Drops the rows and both RecyclerViews so the shared instance holds no views of a closed
     * page.
     */
    fun release() {
        myReports.clear()
        otherReports.clear()
        myList = null
        otherList = null
    }
    fun loadMyReportName(holder: ReportMyAdapter.ReportMyViewHolder, detail: ReportDetail) {
        holder.reportName.text = detail.name
    }

    /** Status 0 is still being handled and shows in the main colour. */
    fun loadMyReportState(holder: ReportMyAdapter.ReportMyViewHolder, detail: ReportDetail) {
        holder.reportState.text = detail.stateContent
        holder.reportState.setTextColor(holder.itemView.context.getColor(if (detail.status == 0) R.color.main_color else R.color.color_9C9C9C))
    }

    fun loadMyReportContent(holder: ReportMyAdapter.ReportMyViewHolder, detail: ReportDetail) {
        // Empty parts are dropped: reason "A" with desc "B" shows "A：B", and reason "A" with an
        // empty desc shows only "A".
        holder.reportContent.text = listOf(detail.reason, detail.desc).filter { it.isNotEmpty() }.joinToString("：")
    }

    /** The '#'-separated images in the first slots; the rest hidden, the row hidden when there is none. */
    fun loadMyReportImage(activity: Activity, holder: ReportMyAdapter.ReportMyViewHolder, detail: ReportDetail) {
        // Blank pieces are dropped, so "a#b##" gives two urls.
        val urls = detail.images.split('#').filter { it.isNotBlank() }
        holder.imageParent?.visibility = if (urls.isEmpty()) View.GONE else View.VISIBLE
        // With three image slots and two urls, slots 0 and 1 show and slot 2 is hidden. Urls
        // beyond the slot count are not shown.
        holder.reportImages.forEachIndexed { i, view: ImageView? ->
            view?.visibility = if (i < urls.size) View.VISIBLE else View.GONE
            if (i < urls.size) view.loadImage(urls[i], 6f)
        }
    }

    fun checkReportDetail(activity: Activity, button: View?, detail: ReportDetail) {
        button?.setOnClickListener {
            // The report counts as read from the tap itself, before the detail page opens.
            MmkvStore.putString(readKey(detail), "1")
            activity.startActivity(Intent(activity, ReportDetailActivity::class.java).putExtra("ReportDetailKey", detail))
        }
    }

    fun loadMyReportTime(holder: ReportMyAdapter.ReportMyViewHolder, detail: ReportDetail) {
        holder.reportTime.text = detail.time
    }

    fun loadOtherReportContent(holder: ReportOtherAdapter.ReportOtherViewHolder, detail: ReportDetail) {
        // Reports on me show the state text and the description on separate lines, leaving out
        // whichever is empty.
        holder.otherContent.text = listOf(detail.stateContent, detail.desc).filter { it.isNotEmpty() }.joinToString("\n")
    }

    companion object {
        private val instance = ReportManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
