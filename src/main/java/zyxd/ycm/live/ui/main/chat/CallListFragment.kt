/*
 * Shows the user's call history as a paged, pull-to-refresh list. Tapping a row opens a chat, and
 * the row's call button starts a video call. initViews wires refresh, load-more and the
 * placeholder retry to loadRecords. loadRecords queries ApiRequests with the recycler's current
 * page, replaces or appends the adapter data, then switches the placeholder between empty, error
 * and hidden. onResume resets the page and reloads, so the list is fetched again from the first
 * page each time the fragment resumes. The inner adapter draws each CallRecord, taking call-button
 * visibility and styling from FeatureFlags and status text from the record, with formatDuration
 * for durations.
 */
package zyxd.ycm.live.ui.main.chat

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.VideoCallLauncher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CallRecord
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent
import com.jaltavel.baselibrary.widget.round.RoundTextView
import config.FeatureFlags
import config.UiStyle
import app.option.None
import app.option.Outcome
import app.option.Some
import app.option.buildSpannableText
import app.option.color
import app.option.dp
import app.option.loadImageAuto
import app.option.normalizeUrl
import kotlinx.android.synthetic.main.comyuai_fragment_recycler_list.*
import chat.ui.ChatNavigator
import org.greenrobot.eventbus.EventBus
import app.util.DrawableUtils
import app.util.LogUtil
import zyxd.ycm.live.utils.AppUtil

class CallListFragment : BaseSimpleFragment() {
    /**
     * Inner adapter so its rows can call the fragment's formatDuration; it is created once per
     * fragment instance and reused when the view is rebuilt.
     */
    private val adapter = CallRecordAdapter()
    /**
     * Used only by the call-button child clicks in onItemChildClick.
     */
    private val callNavigator = VideoCallLauncher()

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_fragment_recycler_list
    }

    override fun initViews(view: View) {
        // Load-more reuses whatever page mIRecyclerView currently reports, while refresh resets it
        // first so the reply starts from the first page.
        mIRecyclerView.setOnLoadMoreListener {
            loadRecords()
        }
        mIRecyclerView.setOnRefreshListener {
            mIRecyclerView.resetPage()
            loadRecords()
        }
        mIRecyclerView.placeholderView?.setOnPlaceholderListener { loadRecords() }
        // The loading state stays until the first response replaces it with the list, the empty
        // view or the error view.
        mIRecyclerView?.placeholderView?.showLoading()
        mIRecyclerView.setup()
        mIRecyclerView.setAdapter(adapter)
        adapter.setOnItemClickListener { quickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            onItemClick(quickAdapter, view, i)
        }
        // Child clicks fire only for ids registered here, and onItemChildClick checks the same two
        // ids.
        adapter.addChildClickViewIds(R.id.toCallIv, R.id.toCallTv)
        adapter.setOnItemChildClickListener { quickAdapter: BaseQuickAdapter<*, *>, v: View, position: Int ->
            onItemChildClick(
                quickAdapter,
                v,
                position
            )
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View?, position: Int) {
        // The adapter parameter shadows the field, hence the qualified this to read the row from
        // the fragment's own CallRecordAdapter.
        val callRecord = this@CallListFragment.adapter.getItem(position)
        ChatNavigator.openChat(callRecord.callerId, callRecord.calleeName)
    }

    private fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        if (v.id == R.id.toCallIv || v.id == R.id.toCallTv) {
            val callRecord = adapter.getItem(position)
            // Icon and text button start the same call to the record's callerId; convert decides
            // which of the two is visible.
            callNavigator.startVideoCall(activity, callRecord.callerId)
        }
    }

    private fun loadRecords() {
        addDisposable(
            ApiRequests.queryCallRecords(mIRecyclerView.page, object : CallbackAdapter() {
                override fun onSuccess(`object`: Any, msg: String, code: Int, extra: Int) {
                    super.onSuccess(`object`, msg, code, extra)
                    // The cast expects the callback object to be a CallRecordList; any other type
                    // throws ClassCastException inside the callback.
                    val callRecordList = `object` as CallRecordList
                    if (callRecordList.total == 1) {
                        adapter.setList(callRecordList.records)
                    } else {
                        val records = callRecordList.records
                        // A null records field on the append path leaves the existing rows
                        // unchanged.
                        if (records != null) {
                            adapter.addData(records)
                        }
                    }
                    mIRecyclerView?.finishLoad(
                        callRecordList.total < callRecordList.page,
                        callRecordList.total + 1
                    )
                    // Checks all accumulated rows, not just this response, so an empty later page
                    // does not show the empty view over earlier rows.
                    if (adapter.data.isEmpty()) {
                        mIRecyclerView?.placeholderView?.showEmpty(
                            R.mipmap.comyuai_lib_icon_null_chat_call,
                            "暂时没有通话记录哦 去撩一撩小伙伴吧～",
                            "立即撩一下",
                            {
                                (activity as? CallListActivity)?.finish()
                                // Posted after finishing the host only when it is a
                                // CallListActivity; under any other host only the event is posted.
                                EventBus.getDefault().post(GoToHomeIndexEvent(0))
                            })
                    } else {
                        mIRecyclerView?.placeholderView?.hide()
                    }
                }

                override fun onFail(msg: String, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                    // The error view is shown only on the first page, so a failed load-more keeps
                    // the rows already loaded.
                    if (mIRecyclerView.page == 1) {
                        mIRecyclerView?.placeholderView?.showError(msg)
                    }
                }
            })
        )
    }

    inner class CallRecordAdapter :
        BaseQuickAdapter<CallRecord, BaseViewHolder>(R.layout.comyuai_holder_item_call_list) {

        override fun convert(holder: BaseViewHolder, item: CallRecord) {
            holder.getView<ImageView>(R.id.avatarIv).loadImageAuto(item.calleeName)
            holder.setText(R.id.idTv, "ID:" + item.callerId)
            val callerName = item.callerName
            val remark = item.remark
            // A non-empty remark wins over callerName; TextUtils.isEmpty treats both null and ""
            // as empty.
            AppUtil.setNickName(
                if (!TextUtils.isEmpty(remark)) remark else callerName,
                holder.getView(R.id.nicknameTv),
                item.connected,
                item.recorded
            )
            // The online label is hidden unless item.video is true.
            holder.setGone(R.id.onlineTv, !item.video)
            // 显示通话按钮
            val outcome: Outcome<BaseViewHolder> = if (FeatureFlags.hasAnyUiStyle(UiStyle.UI_MY, UiStyle.UI_HXL, UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI_MEIAI)) {
                // For the listed UI styles the text button is shown and the icon hidden;
                // setGone(id, true) hides the view.
                holder.setGone(R.id.toCallTv, false)
                Some(holder.setGone(R.id.toCallIv, true))
            } else {
                None
            }
            when (outcome) {
                is Some -> outcome.value
                None -> {
                    // Both visibilities are set on every bind because row views are recycled and
                    // may carry the other branch's state.
                    holder.setGone(R.id.toCallTv, true)
                    holder.setGone(R.id.toCallIv, false)
                }
            }
            val toCallTv = holder.getView<RoundTextView>(R.id.toCallTv)
            // Only the first matching style applies, so UI_MEIAI colors are used only when none of
            // the three flags before it is set.
            if (FeatureFlags.isPrimaryCallButtonStyle()) {
                holder.setTextColor(R.id.toCallTv, color(R.color.color_FD7D4F))
                toCallTv.delegate.setBackgroundColor(color(R.color.color_FFEFEA))
            } else if (FeatureFlags.isSecondaryCallButtonStyle()) {
                holder.setTextColor(R.id.toCallTv, color(R.color.white))
                toCallTv.delegate.setGradientColors(
                    intArrayOf(
                        color(R.color.main_color_btn),
                        color(R.color.main_color_btn2)
                    )
                )
                // The secondary style gives the text button a 14dp corner radius and a fixed 56dp
                // width; the alt theme below does the same.
                toCallTv.delegate.setCornerRadius(dp(14))
                toCallTv.layoutParams.width = dp(56)
            } else if (FeatureFlags.isAltTheme()) {
                holder.setTextColor(R.id.toCallTv, color(R.color.main_color2))
                toCallTv.delegate.setBackgroundColor(color(R.color.main_color))
                toCallTv.delegate.setCornerRadius(dp(14))
                toCallTv.layoutParams.width = dp(56)
            } else if (FeatureFlags.hasAnyUiStyle(UiStyle.UI_MEIAI)) {
                holder.setTextColor(R.id.toCallTv, color(R.color.color_FD7D4F))
                toCallTv.delegate.setBackgroundColor(color(R.color.color_FFEFEA))
            }
            // 处理呼叫状态
            val callStatusTv = holder.getView<TextView>(R.id.callStatusTv)
            // Any status other than 1, 2, 3 or 4 sets neither the drawable nor the text.
            when (item.status) {
                1 -> {
                    // Under the alt theme the status line gets no left icon.
                    if (!FeatureFlags.isAltTheme()) {
                        DrawableUtils.setLeftDrawable(
                            callStatusTv,
                            R.mipmap.comyuai_app_call_records_missed_my_icon
                        )
                    }
                    callStatusTv.text = item.calleeAvatar
                }

                3, 4 -> {
                    if (!FeatureFlags.isAltTheme()) {
                        DrawableUtils.setLeftDrawable(
                            callStatusTv,
                            R.mipmap.comyuai_app_call_records_missed_my_icon
                        )
                    }
                    // Duration text appears only for a positive startTime; for example 125 gives
                    // "时长:2分5秒" followed by the normalized calleeAvatar.
                    if (item.startTime > 0) {
                        callStatusTv.text =
                            "时长:" + formatDuration(item.startTime) + " " + item.calleeAvatar.normalizeUrl()
                    }
                }

                2 -> {
                    // 未接来电
                    if (!FeatureFlags.isAltTheme()) {
                        DrawableUtils.setLeftDrawable(
                            callStatusTv,
                            R.mipmap.comyuai_app_call_records_missed_icon
                        )
                    }
                    var content = "未接来电"
                    // The alt theme puts the label in brackets, and buildSpannableText colors
                    // exactly that label text with msg_num_bg.
                    if (FeatureFlags.isAltTheme()) {
                        content = "[未接来电]"
                    }
                    callStatusTv.text =
                        "$content ${item.calleeAvatar.normalizeUrl()}".buildSpannableText(
                            arrayOf(content),
                            colorFull = R.color.msg_num_bg
                        )
                }
            }
            adjustOnlineLabel(holder)
        }

        // 将在线标签对齐到父布局底部末端
        private fun adjustOnlineLabel(holder: BaseViewHolder) {
            // Any exception, for example when onlineTv's layout params are not RelativeLayout
            // params, is dropped and the row keeps its layout.
            try {
                if (!FeatureFlags.isOnlineLabelEnabled()) {
                    return
                }
                val layoutParams = holder.getView<View>(R.id.onlineTv).layoutParams as RelativeLayout.LayoutParams
                // Rules are added to the view's existing params object, so the label is pinned to
                // the parent's bottom-end corner.
                layoutParams.addRule(
                    RelativeLayout.ALIGN_PARENT_BOTTOM
                )
                // 水平对齐父布局末端
                layoutParams.addRule(
                    RelativeLayout.ALIGN_PARENT_END
                )
            } catch (e: Exception) {
            }
        }
    }


    /**
     * 根据通话秒钟转为分钟和小时
     */
    fun formatDuration(milliseconds: Long): String {
        var time: String
        LogUtil.log("通话转换秒：" + milliseconds + "秒")

        // 转为分钟
        val miao: Long = milliseconds
        // The value is divided by 60 and 3600, so it is handled as a count of seconds; 59 gives
        // minute 0 and returns "59秒".
        var minute: Long = miao / 60
        if (minute < 1) {
            time = "$miao" + "秒"
            LogUtil.log("通话秒：$milliseconds" + "秒--转换分钟--" + minute)
            return time
        }
        // 转为小时
        var hour: Long = miao / 3600
        if (hour < 1) {
            // Under an hour: 125 gives minute 125 % 3600 / 60 = 2 and seconds 125 % 60 = 5, so
            // "2分5秒".
            minute = miao % 3600 / 60
            val miao2: Long = miao % 60
            time = "$minute" + "分" + "$miao2" + "秒"
            LogUtil.log("通话分秒：$minute" + "分" + "$miao2" + "秒")
            return time
        }
        // An hour or more: 3725 gives hour 1, minute 3725 % 3600 / 60 = 2 and seconds 5, so
        // "1时2分5秒".
        minute = miao % 3600 / 60
        val miao2 = miao % 60
        time = if (minute == 0L) {
            "$hour" + "时" + "$minute" + "分" + "$miao2" + "秒"
        } else "$hour" + "时" + "$minute" + "分" + "$miao2" + "秒"
        LogUtil.log("通话时分秒：$hour" + "时" + "$minute" + "分" + "$miao2" + "秒")
        return time
    }

    override fun onResume() {
        super.onResume()
        // Resetting before loading makes each resume replace the list with the first page rather
        // than append to it.
        mIRecyclerView.resetPage()
        loadRecords()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
