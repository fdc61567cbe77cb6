/*
 * Shows a grid of online family members that hides itself after a stretch of no touches. Touches
 * on the list restart a main-thread timer. When the timer fires, hide() sets the view GONE,
 * cancels the timer and reports false to showListener. updateList merges incoming items into the
 * adapter by userId, and each list it sets has the current user moved to the front.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.RemarkNameCache
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.option.None
import app.option.Some
import app.option.ViewUtils
import app.util.LogUtil
import app.util.UserSession
import chat.adapter.EventTracker
import chat.ui.NavigationHelper
import com.jaltavel.baselibrary.bean.FamilyOnlineItem
import zyxd.fish.chat.R

//家族信息展示布局
class ChatFamilyOnlineLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var recyclerView: RecyclerView
    /**
     * The handler runs on the main looper, so the hide runs on the UI thread. Reusing one
     * hideRunnable instance lets removeCallbacks cancel whatever hide is pending.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 自动隐藏时间
    var hideDelayMillis = 30
    // 自动隐藏回调
    private val hideRunnable = Runnable { onHideTimeout() }

    var onlineAdapter = EventTracker()

    /**
     * This gets true from show and showAndRestartTimer, and false from hide.
     */
    var showListener: ((Boolean) -> Unit)? = null

    init {
        recyclerView = LayoutInflater.from(context)
            .inflate(R.layout.comyuai_chat_family_online_layout, this, true)
            .findViewById(R.id.rvOnlineList)

        recyclerView.layoutManager = GridLayoutFactory.create(context)
        recyclerView.addItemDecoration(SpaceItemDecoration(ViewUtils.dpToPx(8), 0))

        recyclerView.adapter = onlineAdapter
        onlineAdapter.setOnItemClickListener { _, _, position ->
            val item = onlineAdapter.data.getOrNull(position)
            
            // 数据转换成FamilyOnlineItem类型
            val familyItem = item as? FamilyOnlineItem
            
            familyItem?.let {
                // Some means the self home was opened, and None falls through to openUserHome
                // below. So each tapped FamilyOnlineItem causes exactly one navigation, and other
                // item types are ignored.
                val outcome = if (RemarkNameCache.isCurrentUser(it.userId)) {
                    NavigationHelper.openSelfHome(it.userId)
                    Some(Unit)
                } else {
                    None
                }
                when (outcome) {
                    is Some -> outcome.value
                    None -> NavigationHelper.openUserHome(it.userId)
                }
            }


        }

        recyclerView.setOnTouchListener { v, event -> onRecyclerTouch(v, event) }
    }

    /**
     * Every touch event, including down, move and up, pushes the deadline back. Returning false
     * leaves the event unconsumed, so scrolling and item clicks still work.
     */
    private fun onRecyclerTouch(v: View, event: MotionEvent): Boolean {
        restartHideTimer()
        return false
    }

    private fun onHideTimeout() {
        hide()
    }

    /**
     * hideDelayMillis is counted in seconds: the default of 30 gives 30000 ms. Removing the old
     * callback first keeps at most one hide pending.
     */
    private fun restartHideTimer() {
        handler.removeCallbacks(hideRunnable)
        // 启动定时隐藏（默认30秒）
        handler.postDelayed(hideRunnable, hideDelayMillis*1000L)
    }

    /**
     * This changes the given list in place and returns it. Only the first entry matching the
     * current user id is moved, and with no match the order stays the same.
     */
    private fun moveSelfToTop(list: MutableList<FamilyOnlineItem>): MutableList<FamilyOnlineItem> {
        // 把当前用户移到列表首位
        list.firstOrNull { it.userId == UserSession.Instance.currentUserId() }?.let { item ->
            list.remove(item)
            list.add(0, item)
        }
        
        return list
    }

    //隐藏这个布局
    fun hide() {
        visibility = GONE
        cancelHideTimer()
        showListener?.invoke(false)
    }
    //显示这个布局
    fun show() {
        // show starts no timer, so the layout stays visible until hide is called or a touch starts
        // the countdown.
        visibility = VISIBLE
        showListener?.invoke(true)
    }

    //显示这个布局，并且重置倒计时
    fun showAndRestartTimer() {
        visibility = VISIBLE
        restartHideTimer()
        showListener?.invoke(true)
    }



    /**
     * If the adapter is empty, newData is taken whole, including userId 0 entries. The merge path
     * below drops those. Example: current [A,B] and new [B,C] remove A and append C, giving [B,C].
     */
    fun updateList(newData: List<FamilyOnlineItem>) {
        // 数据为空，更新全部
        if(onlineAdapter.data.isNullOrEmpty()){
            onlineAdapter.setList(moveSelfToTop(newData.toMutableList()))
            return
        }
        
        try {
            // 获取当前数据并安全转换
            val currentList = onlineAdapter.data
                .filterIsInstance<FamilyOnlineItem>()
                .toMutableList()

            // 获取userId集合
            val newIds = newData.map { it.userId }.toSet()
            val currentIds = currentList.map { it.userId }.toSet()

            // 得到待添加和待移除集合
            val toAdd = newData.filter { it.userId != 0L && it.userId !in currentIds }
            // Kept entries stay the old objects, so changed fields of a userId already shown are
            // not refreshed.
            val toRemove = currentList.filter { it.userId !in newIds }

            LogUtil.log(">>>>>>添加 ${toAdd.size} 个，移除 ${toRemove.size} 个")

            // 批量移除 + 添加
            currentList.removeAll(toRemove)
            // New entries go at the end, in newData order, before the current user is moved to the
            // front.
            currentList.addAll(toAdd)

            onlineAdapter.setList(moveSelfToTop(currentList))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here stops a pending hide from firing after the view leaves the window.
        cancelHideTimer()
    }

    private fun cancelHideTimer() {
        handler.removeCallbacks(hideRunnable)
    }
}
