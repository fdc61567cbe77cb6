/*
 * Lists diary entries as a timeline of day cards. setDiaries splits the incoming list into runs of
 * adjacent entries that share disDay and gives those runs to DayAdapter. Each day card then builds
 * a nested DiaryItemAdapter for that day's entries. The first card gets a highlighted colour
 * scheme and icon, and each card takes its day number and date from its first entry. setDiaries
 * reaches the count text through a nullable view, so if it is called before the view exists the
 * count is skipped but the list is still set.
 */
package zyxd.ycm.live.ui.memorial

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.option.ViewUtils.colorOf
import app.option.isEmptyOrNull
import app.option.orDefault
import app.option.setSafeText as safeSetText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.DiaryLevelVOList

class MemorialFragment : BaseSimpleFragment() {

    private val dayAdapter = DayAdapter()

    fun setDiaries(diaries: List<DiaryLevelVOList>?) {
        // A null list leaves the previous count and cards on screen unchanged.
        diaries ?: return
        view?.findViewById<TextView>(LiveR.id.diaryCountTv)
            .safeSetText("${diaries.size}条日记")
        // Group consecutive diaries of the same day
        val map = mutableListOf<List<DiaryLevelVOList>>()
        // -1 acts as a "no day yet" marker, so the first entry starts a new run.
        var curDay = -1
        var curList = mutableListOf<DiaryLevelVOList>()
        // Only adjacent entries are merged, so input order matters: disDay values 3, 3, 5, 3 give
        // the runs [3, 3], [5], [3].
        for (item in diaries) {
            if (item.disDay == curDay) {
                curList.add(item)
                continue
            }
            // This skips the empty starting list, so only non-empty runs are stored.
            if (curList.isNotEmpty()) map.add(curList)
            curDay = item.disDay
            curList = mutableListOf()
            curList.add(item)
        }
        // This flushes the last run. An empty input leaves the map empty, which clears the cards.
        if (curList.isNotEmpty()) map.add(curList)
        dayAdapter.setList(map)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_fragment_memorial_diary
    }

    override fun initViews(view: View) {
        requireView().findViewById<RecyclerView>(LiveR.id.mRecyclerView).apply {
            layoutManager = GridLayoutFactory.create(this@MemorialFragment.context)
            adapter = dayAdapter
        }
    }

    inner class DayAdapter :
        BaseQuickAdapter<List<DiaryLevelVOList>, BaseViewHolder>(R.layout.comyuai_holder_item_memorial_diary) {

        override fun convert(holder: BaseViewHolder, item: List<DiaryLevelVOList>) {
            val mRecyclerView = holder.getView<RecyclerView>(R.id.diaryDayListView)
            // A fresh inner adapter and layout manager are set on every bind, so a recycled card
            // never keeps the previous day's entries. Nested scrolling is turned off so the inner
            // list does not scroll on its own inside the outer one.
            val dayAdapter = DiaryItemAdapter()
            mRecyclerView.layoutManager = GridLayoutFactory.create(context)
            mRecyclerView.adapter = dayAdapter
            mRecyclerView.isNestedScrollingEnabled = false
            dayAdapter.setList(item)

            val contentLayout = holder.getView<RoundLinearLayout>(R.id.contentLayout)
            val dotView = holder.getView<RoundTextView>(R.id.dotView)
            // With three cards, card 0 hides the upper connector line, card 2 hides the lower one,
            // and card 1 shows both.
            val position = holder.absoluteAdapterPosition
            val isFirst = position == 0
            val isLast = holder.absoluteAdapterPosition == data.size - 1
            holder.setGone(R.id.lineView1, isFirst)
            holder.setGone(R.id.lineView2, isLast)
            // Both branches set every colour and icon, so a recycled card does not carry over the
            // first card's highlight.
            if (isFirst) {
                holder.setTextColor(
                    R.id.dayTv,
                    colorOf(R.color.color_FF992D)
                )
                holder.setTextColor(
                    R.id.dateTv,
                    colorOf(R.color.color_FF992D)
                )
                dotView.delegate.setStrokeColor(colorOf(R.color.color_FFD5A8))
                dotView.delegate.setBackgroundColor(colorOf(R.color.color_FFEFDE))
                contentLayout.delegate.setBackgroundColor(colorOf(R.color.color_FFEFDE))
                holder.setImageResource(
                    R.id.flagIv,
                    R.mipmap.comyuai_app_ic_memorial_wall_diary_icon_1
                )
            } else {
                holder.setTextColor(
                    R.id.dayTv,
                    colorOf(R.color.main_color2)
                )
                holder.setTextColor(
                    R.id.dateTv,
                    colorOf(R.color.main_color2)
                )
                dotView.delegate.setStrokeColor(colorOf(R.color.color_FFEC96))
                dotView.delegate.setBackgroundColor(colorOf(R.color.color_FFF8D8))
                contentLayout.delegate.setBackgroundColor(colorOf(R.color.color_FFF8D8))
                holder.setImageResource(
                    R.id.flagIv,
                    R.mipmap.comyuai_app_ic_memorial_wall_diary_icon_2
                )
            }

            // Runs built by setDiaries are never empty. An empty item still returns here, after
            // styling but before any text is set.
            val itemFirst = item.getOrNull(0) ?: return
            val disTime = itemFirst.createTime
            holder.setText(R.id.dayTv, "第${itemFirst.disDay}天")

            val dayTextView = holder.getView<TextView>(R.id.dayTv)
            if (DateUtils.isToday(disTime)) {
                holder.setText(R.id.dateTv, "今天")
            } else {
                // The pattern yyyyMM.dd gives four year digits followed by MM.dd. Inserting a
                // newline at index 4 puts the year on the first line and MM.dd on the second.
                val dateStr = DateUtils.format(disTime, DateUtils.formatter("yyyyMM.dd"))
                if (dateStr.length > 4) {
                    val todayFormat = if (DateUtils.isToday(disTime)) "HH A" else "HH"
                    // Put the year on its own line
                    val buffer = StringBuilder(dateStr).apply {
                        insert(4, "\n")
                    }
                    holder.setText(R.id.dateTv, buffer)
                } else {
                    // A formatted string of four characters or fewer clears the date text.
                    holder.setText(R.id.dateTv, "")
                }
            }
        }
    }

    inner class DiaryItemAdapter :
        BaseQuickAdapter<DiaryLevelVOList, BaseViewHolder>(R.layout.comyuai_holder_item_memorial_diary_item) {
        override fun convert(holder: BaseViewHolder, item: DiaryLevelVOList) {
            holder.setText(R.id.contentTv, item.content)
            // A null title is shown as its default, and a null or empty title hides the view
            // entirely.
            holder.setText(R.id.titleTv, item.title.orDefault())
            holder.setGone(R.id.titleTv, item.title.isEmptyOrNull())
        }
    }
}
