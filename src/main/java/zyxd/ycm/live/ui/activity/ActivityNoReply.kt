/*
 * Lists unreplied conversations taken from NewConversationTask in a vertical RecyclerView. When
 * there are none, an empty-state panel appears whose button closes the screen. The adapter is
 * created lazily, so it is first built in initView after mConversations has been replaced with the
 * task's list.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.imsdk.conversation.ConversationFraAdapter
import com.tencent.imsdk.conversation.ConversationLoader
import com.tencent.imsdk.conversation.IMConversation
import com.tencent.imsdk.conversation.NewConversationTask

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.utils.AppUtil

class ActivityNoReply : BaseActivity() {
    private var mConversations: List<IMConversation> = ArrayList()
    override fun start() {}
    /**
     * Creation is lazy so it happens at first access in initView. Touching mAdapter before the
     * assignment there would hand the initial empty list to the adapter instead of the task's
     * list.
     */
    private val mAdapter: ConversationFraAdapter by lazy {
        ConversationFraAdapter(this, mConversations, 2)
    }
    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_no_reply
    }

    override fun initData() {

    }

    override fun initView() {
        AppUtil.initBackView(this, "未回复消息", 0, true, null)
        // A null result and an empty list both end in the same empty-state panel, with identical
        // icon, tip and button text.
        if (NewConversationTask.getInstance().getUnReplyConversation()!=null) {
            mConversations = NewConversationTask.getInstance().getUnReplyConversation()
            if(mConversations.size > 0){
                findViewById<View>(R.id.nullLl).visibility = View.GONE
            }else{
                findViewById<View>(R.id.nullLl).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.nullIcon)
                    .setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_chat_close)
                findViewById<TextView>(R.id.nullTip).text = "暂时还没有未回复的消息哦~"
                findViewById<TextView>(R.id.nullBtn).text = "去聊天"
            }
        }else{
            findViewById<View>(R.id.nullLl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.nullIcon)
                .setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_chat_close)
            findViewById<TextView>(R.id.nullTip).text = "暂时还没有未回复的消息哦~"
            findViewById<TextView>(R.id.nullBtn).text = "去聊天"
        }
        findViewById<RecyclerView>(R.id.reply_list).apply {
            adapter = mAdapter
            layoutManager =
                LinearLayoutManager(this@ActivityNoReply, RecyclerView.VERTICAL, false)
        }
        // The empty-state button only finishes this activity; it opens nothing else.
        findViewById<TextView>(R.id.nullBtn).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls onDestroy on the shared ConversationLoader instance together with this activity's
        // own teardown.
        ConversationLoader.getInstance().onDestroy()
    }
}
