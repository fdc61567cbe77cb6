/*
 * Keeps the comments of the dynamic last passed to show and renders them through an inner adapter
 * on the page's dynamicCommentList. The first show for a page registers with EventBus and a
 * destroy observer. Every show clears the list, resets the input to a plain comment and asks
 * DynamicDetailPageData to load. onDetail then refills comments from each DynamicDetailRespond
 * posted for the dynamic on display. send goes through submitComment and, on success, clears the
 * draft and input and triggers another load, whose result comes back through onDetail. release
 * runs on ON_DESTROY, unregisters and drops the activity, after which the handlers that read it
 * return early.
 */
package zyxd.ycm.live.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.DynamicCommentSubAdapter
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.CommentDraftHolder
import app.bootstrap.CommentInputManager
import app.util.CommonUtil
import app.util.ImageLoader
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.DynamicCommentRequest
import com.jaltavel.baselibrary.bean.DynamicDetailCommentInfo
import com.jaltavel.baselibrary.bean.DynamicDetailRespond
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.ui.activity.DynamicDetailPageData

/**
 * The comments of one dynamic on its details page: the list (each comment with its first two
 * replies; all of them in CommentDialogHelper's sheet), the page's input bar for a new comment or,
 * after a tap on a comment, a reply to it, and on a long press the action sheet (reply, report,
 * delete). DynamicDetailPageData loads the list, and again after each send or delete.
 */
class DynamicCommentPanel {
    /**
     * Non-null from the first show until release, which also marks that registration has been
     * done.
     */
    private var activity: AppCompatActivity? = null
    private var dynamic: PersonaDynamicRespond? = null
    private val comments = mutableListOf<DynamicDetailCommentInfo>()
    private val input = CommentInputManager()
    private val allReplies = CommentDialogHelper()

    fun show(page: AppCompatActivity, item: PersonaDynamicRespond?) {
        // Without an id nothing changes, not even the visible list.
        val dynamicId = item?.a ?: return
        // Only the first show registers, so showing another dynamic on the same page does not
        // register twice with EventBus.
        if (activity == null) {
            activity = page
            EventBus.getDefault().register(this)
            page.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) release() })
        }
        dynamic = item
        val list = page.findViewById<RecyclerView>(R.id.dynamicCommentList)
        list.visibility = View.VISIBLE
        // The adapter is created once and reads comments directly, so later calls only clear and
        // notify.
        if (list.adapter == null) {
            list.layoutManager = LinearLayoutManager(page)
            list.adapter = CommentAdapter()
        }
        comments.clear()
        list.adapter?.notifyDataSetChanged()
        // Resets the input bar to a plain comment on this dynamic.
        write(null)
        DynamicDetailPageData.getInstance().load(CommonUtil.getUserId(), dynamicId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetail(detail: DynamicDetailRespond) {
        val page = activity ?: return
        // Drops a response when the singleton's dynamicId is not the one on display.
        if (DynamicDetailPageData.getInstance().dynamicId != dynamic?.a) return
        comments.clear()
        // A null list leaves the panel empty.
        detail.a?.let { comments.addAll(it) }
        page.findViewById<RecyclerView>(R.id.dynamicCommentList)?.adapter?.notifyDataSetChanged()
    }

    /** The input bar sends a new comment, or with [to] a reply to that comment. */
    private fun write(to: DynamicDetailCommentInfo?) {
        val page = activity ?: return
        val dynamicId = dynamic?.a ?: return
        // The reply hint uses d, which the rows show as the commenter's name.
        val hint = if (to == null) "说点什么..." else "回复 " + to.d + ":"
        input.bindInput(page, null, page.findViewById(R.id.dynamicCommentList), null, 0, 0, hint, dynamicId, to?.b, to != null, 5)
        // Only type 1 submits, and to?.b is the id of the comment being answered, or null for a
        // new comment. Each call replaces the previous callback, so a reply goes to the last row
        // tapped.
        input.setSendCallback { content, type -> if (type == 1) send(dynamicId, to?.b, content) }
    }

    private fun send(dynamicId: String, commentId: String?, content: String) {
        ApiRequests.submitComment(DynamicCommentRequest(CommonUtil.getUserId(), dynamicId, commentId, content), object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(data, msg, code, type)
                // Clears the saved draft and the field; the reload then refreshes the list through
                // onDetail.
                CommentDraftHolder.update(activity, null)
                clearInput()
                DynamicDetailPageData.getInstance().load(CommonUtil.getUserId(), dynamicId)
            }
        })
    }

    private fun clearInput() {
        activity?.findViewById<EditText>(R.id.dynamicCommentInput)?.setText("")
    }

    private fun release() {
        // Unregistering stops onDetail from reaching a destroyed page.
        EventBus.getDefault().unregister(this)
        input.release()
        allReplies.reset()
        // Nulling activity lets a later show on a new page register again.
        activity = null
    }

    private inner class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.comyuai_dynamic_detail_comment_item, parent, false)) {}

        override fun getItemCount() = comments.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val page = activity ?: return
            val comment = comments[position]
            val row = holder.itemView
            val dynamicId = dynamic?.a
            // The dynamic's author may delete any comment under it.
            val manager = dynamic?.p == CommonUtil.getUserId()
            ImageLoader.loadImage(row.findViewById(R.id.dynamicDetailCommentUserIcon), comment.g)
            row.findViewById<TextView>(R.id.dynamicDetailCommentUserName).text = comment.d
            row.findViewById<TextView>(R.id.dynamicDetailCommentTime).text = comment.e
            row.findViewById<TextView>(R.id.dynamicDetailCommentContent).text = comment.c
            val replies = comment.f.orEmpty()
            val replyList = row.findViewById<RecyclerView>(R.id.dynamicDetailCommentReplyList)
            replyList.layoutManager = LinearLayoutManager(page)
            // Only the first two replies are shown inline; the sub adapter's callback clears the
            // input bar when it reports 1.
            replyList.adapter = DynamicCommentSubAdapter(page, replyList, null, row, replies.take(2).toMutableList(), dynamicId,
                { if (it == 1) clearInput() }, manager, null)
            val more = row.findViewById<TextView>(R.id.dynamicDetailCommentReplyMore)
            more.text = "共" + replies.size + "条回复"
            // The counter shows only with more than two replies; with 5 it reads 共5条回复 and opens
            // all five in the sheet.
            more.visibility = if (replies.size > 2) View.VISIBLE else View.GONE
            more.setOnClickListener {
                allReplies.showCommentDialog(page, comment, replies.toMutableList(), dynamicId, { if (it == 1) clearInput() }, manager, null)
            }
            val parent = row.findViewById<View>(R.id.dynamicDetailCommentClickParent)
            // A tap turns the input into a reply to this comment.
            parent.setOnClickListener { write(comment) }
            parent.setOnLongClickListener {
                // Action 2 from the sheet also starts a reply; returning true consumes the long
                // press.
                CommentActionDialog().showActionDialog(page, comment.a, dynamicId, comment.b, comment.isSelfComment(), manager, true) { if (it == 2) write(comment) }
                true
            }
        }
    }
}
