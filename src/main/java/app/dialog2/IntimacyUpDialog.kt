/*
 * Recommends a set of familiar users and lets the user pick one greeting from a two-column grid,
 * then sends an automatic hello to all of those users. setData fills the avatar row and the
 * greeting grid. onAfterInit wires the lists and clicks, and the show listener writes the user
 * count into the headline and dims or undims the send button. Tapping a greeting keeps at most one
 * checked. The send button is throttled, checks that users and a greeting exist, posts the
 * request, and closes the dialog only on success. Every key press is swallowed, so only the close
 * icon or a successful send dismisses it.
 */
package app.dialog2

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.dialog.BaseDialog
import app.option.StringUtils
import app.option.ViewUtil
import app.util.ClickThrottle
import app.util.CommonUtil
import app.util.ImageLoader
import app.util.LogUtil
import app.util.ToastUtil
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.HelloCfgDTO
import com.jaltavel.baselibrary.bean.IntimacyWarmUpMessageBody
import com.jaltavel.baselibrary.bean.SendChatUpHttpResultV2
import com.jaltavel.baselibrary.bean.UserDTO
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import me.jessyan.autosize.utils.AutoSizeUtils
import com.jaltavel.baselibrary.view.GridLayoutFactory

class IntimacyUpDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * The send button, kept so refreshHelloState can change its alpha as the selection changes.
     */
    private var helloView: TextView? = null

    private val userAdapter = IntimacyUserAdapter()
    private val helloAdapter = IntimacyHelloAdapter()

    override fun getLayoutId(): Int {
        return R.layout.comyuai_dialog_intimacy_up
    }

    /**
     * A null body passes null lists to both adapters. The headline count is read when the dialog
     * is shown, so this should be called before show. Returns the dialog for chaining.
     */
    fun setData(data: IntimacyWarmUpMessageBody?): BaseDialog {
        userAdapter.setList(data?.userList)
        helloAdapter.setList(data?.helloCfgList)
        return this
    }

    override fun onAfterInit() {
        // The listener consumes every key, so the back key cannot close the dialog.
        setOnKeyListener { dialog, keyCode, event -> onKeyPressed(dialog, keyCode, event) }

        findViewById<View?>(R.id.closeIv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isShowing) {
                    dismiss()
                }
            }
        })
        helloView = findViewById<TextView>(R.id.yuanFenGirlHello)
        helloView?.setOnClickListener { v -> onHelloClick(v) }

        findViewById<RecyclerView?>(R.id.userAvatarList)?.apply {
            layoutManager = GridLayoutFactory.createHorizontal(context)
            adapter = userAdapter
            addItemDecoration(EdgeOffsetDecoration())
        }
        // Two-column greeting grid with 6dp spacing, doubled to 12dp between rows.
        findViewById<RecyclerView>(R.id.callList).run {
            layoutManager = GridLayoutFactory.createGrid(context, 2)
            adapter = helloAdapter
            val space = AutoSizeUtils.dp2px(context, 6.0f)
            addItemDecoration(GridSpacingItemDecoration(2, space, verticalSpacing = space * 2))
        }
        helloAdapter.setOnItemClickListener { adapter, view, position ->
            onHelloItemClick(adapter, view, position)
        }
        // The count and button state are computed at show time, after setData has filled the
        // adapters.
        setOnShowListener { dialog -> onDialogShow(dialog) }
    }

    // 拦截所有按键，弹窗不能通过返回键关闭
    private fun onKeyPressed(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    /**
     * Every user in the avatar row is a target; the row has no per-user selection.
     */
    private fun getSelectedUserIds(): List<Long> {
        val ids = ArrayList<Long>()
        for (user in userAdapter.data) {
            ids.add(user.userId)
        }
        return ids
    }

    // 头像左右重叠，并按位置向两侧逐级下沉
    class EdgeOffsetDecoration : RecyclerView.ItemDecoration() {

        /**
         * Gives each avatar a top inset that grows toward the centre and negative side insets, so
         * avatars overlap and form an arc with the middle lowest. For 5 items middleIdx is 2 and
         * tops are 0, 1, 2, 1, 0 times 4dp. For 4 items middleIdx is 2, positions 1 and 2 both
         * count as centre, and tops are 0, 1, 1, 0 times 4dp.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val viewPosition = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            val itemCount = adapter?.itemCount ?: 0
            val middleIdx = itemCount / 2
            val offset = AutoSizeUtils.dp2px(view.context, 4.0f)
            // With an even count the two centre positions share the deepest top inset, which keeps
            // the arc symmetric.
            if (itemCount % 2 == 0) {
                if (viewPosition == middleIdx || viewPosition + 1 == middleIdx) {
                    outRect.top = (middleIdx - 1) * offset
                } else if (viewPosition > middleIdx) {
                    outRect.top = (itemCount - viewPosition - 1) * offset
                } else {
                    outRect.top = viewPosition * offset
                }
            } else {
                if (viewPosition > middleIdx) {
                    outRect.top = (itemCount - viewPosition - 1) * offset
                } else {
                    outRect.top = viewPosition * offset
                }
            }
            // Only inner edges get a negative inset, so neighbours overlap by 8dp in total while
            // the first and last items keep their outer edges.
            if (viewPosition != 0) {
                outRect.left = -offset
            }
            if (viewPosition != itemCount - 1) {
                outRect.right = -offset
            }
        }
    }

    /**
     * Returns the id of the first checked greeting, despite the list's name. Because
     * selectPosition leaves at most one checked, this is the single selection, or null when none
     * is checked.
     */
    private fun getSelectedHello(): String? {
        val positionList = helloAdapter.data.filter { cfg -> cfg.isChecked }
            .map { cfg -> cfg.id }
        if (positionList.isNotEmpty()) {
            return positionList[0]
        }
        return null
    }

    inner class IntimacyUserAdapter : BaseQuickAdapter<UserDTO, BaseViewHolder>(R.layout.comyuai_holder_item_intimacy_up_user) {
        override fun convert(holder: BaseViewHolder, item: UserDTO) {
            ImageLoader.loadAvatar(
                holder.getView<ImageView>(R.id.avatarIv),
                item.headImg
            )
        }
    }

    inner class IntimacyHelloAdapter : BaseQuickAdapter<HelloCfgDTO, BaseViewHolder>(R.layout.comyuai_holder_item_intimacy_up_hello) {

        override fun convert(holder: BaseViewHolder, item: HelloCfgDTO) {
            val roundFrameLayout = holder.getView<RoundFrameLayout>(R.id.rootLayout)

            // Both branches set stroke, background and text colour because holders are reused.
            // Without that, a recycled row could keep the checked styling.
            if (item.isChecked) {
                roundFrameLayout.delegate.setStrokeColor(ContextCompat.getColor(context, R.color.main_color))
                roundFrameLayout.delegate.setBackgroundColor(ViewUtil.getColor(R.color.main_color_t10))
                holder.setTextColor(R.id.helloTv, ContextCompat.getColor(context, R.color.main_color))
            } else {
                roundFrameLayout.delegate.setStrokeColor(0)
                roundFrameLayout.delegate.setBackgroundColor(ViewUtil.getColor(R.color.color_F8F8F8))
                holder.setTextColor(R.id.helloTv, ContextCompat.getColor(context, R.color.main_color_black))
                roundFrameLayout.setBackgroundResource(R.drawable.comyuai_imsond_btn1)
            }

            val name = item.content
            holder.setText(R.id.helloTv, name)
        }

        /**
         * Checks only the tapped index and unchecks all others. An out-of-range position leaves
         * every item unchecked. All rows are then redrawn.
         */
        fun selectPosition(position: Int) {
            for ((index, obj) in data.withIndex()) {
                obj.isChecked = position == index
            }
            notifyDataSetChanged()
        }
    }

    private fun onHelloClick(v: View?) {
        // Taps within 1000 ms of the previous allowed one are ignored, which prevents duplicate
        // send requests.
        if (ClickThrottle.isWithinInterval(1000L)) {
            return
        }
        sendInvite()
    }

    private fun onHelloItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        helloAdapter.selectPosition(position)
        // Updates the send button's alpha to match the new selection.
        refreshHelloState()
    }

    private fun onDialogShow(dialog: DialogInterface?) {
        val firstLine = "推荐与你熟悉的${userAdapter.data.size}位用户"
        findViewById<TextView>(R.id.upInfoTv)?.text = firstLine
        refreshHelloState()
    }

    private fun sendInvite() {
        val ids = getSelectedUserIds()
        // With no users there is no one to greet, so nothing is sent and no message is shown.
        if (ids.isEmpty()) {
            return
        }
        // A null selection becomes an empty string, so the missing-greeting toast covers both
        // cases.
        val selectedHello = StringUtils.orEmpty(getSelectedHello())
        if (selectedHello.isEmpty()) {
            ToastUtil.show("请选择招呼语哦~")
            return
        }
        // Positional request body in which only the current user id, the target ids and the chosen
        // greeting id vary; the other values are fixed.
        val body = SendChatUpHttpResultV2(
            CommonUtil.getUserId(),
            ids,
            "",
            selectedHello,
            2,
            false,
            ""
        )
        LogUtil.logD("发送自动打招呼信息--参数= $body")
        ApiRequests.sendAutoHello(
            body,
            null,
            0,
            object : CallbackAdapter() {
                // On failure the server message is shown and the dialog stays open, so the user
                // can retry.
                override fun onFail(errorMsg: String?, errorCode: Int, method: Int) {
                    super.onFail(errorMsg, errorCode, method)
                    ToastUtil.show(errorMsg)
                }

                // The isShowing check guards against the dialog having been dismissed before the
                // response arrives.
                override fun onSuccess(`object`: Any, msg: String, code: Int, method: Int) {
                    ToastUtil.show(msg)
                    if (isShowing) {
                        dismiss()
                    }
                }
            }
        )
    }

    /**
     * The button is dimmed to 0.4 but stays clickable when nothing is selected. A tap then reaches
     * sendInvite, which shows the missing-greeting toast.
     */
    private fun refreshHelloState() {
        val selectedHello = getSelectedHello()
        if (selectedHello.isNullOrEmpty()) {
            helloView?.alpha = 0.4f
        } else {
            helloView?.alpha = 1.0f
        }
    }
}
