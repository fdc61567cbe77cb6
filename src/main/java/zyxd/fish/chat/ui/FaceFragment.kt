package zyxd.fish.chat.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatPanelCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import chat.ui.EmojiSpans
import app.option.dp
import com.jaltavel.baselibrary.view.GridLayoutFactory
import zyxd.fish.chat.R

/**
 * Shows a six-column grid of emoji strings inside a refresh layout whose pull-to-refresh and
 * load-more are both switched off. newInstance stores the list and the ChatPanelCallback on the
 * instance before any view exists, and initViews later binds that list once. A tap sends that
 * item's string to the callback's onFaceClick.
 */
class FaceFragment : BaseSimpleFragment() {

    private var faceList: List<String>? = null

    private var chatHandle: ChatPanelCallback? = null

    inner class EmojiAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.comyuai_holder_item_emoji) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Each emoji string is shown as the spannable EmojiSpans builds from it, with dp(24)
            // passed as its size.
            holder.setText(
                R.id.tvChatEmoji,
                EmojiSpans.createEmojiSpannable(item, dp(24))
            )
        }
    }

    override fun attachLayoutRes(): Int = R.layout.comyuai_fragment_chat_face

    override fun initViews(view: View) {
        val emojiRv = view.findViewById<RecyclerView>(R.id.mRecyclerView)

        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)

        val emojiAdapter = EmojiAdapter()
        // faceList is read here, so it must be set through newInstance before the views are
        // created.
        emojiAdapter.setList(faceList)
        emojiRv.layoutManager = GridLayoutFactory.create(context, 6)

        emojiRv.adapter = emojiAdapter

        emojiAdapter.setOnItemClickListener { _, _, pos ->
            val emoji = emojiAdapter.getItem(pos)
            chatHandle?.onFaceClick(emoji)
        }
    }

    companion object {
        /**
         * The list and callback are kept as plain fields of the new fragment rather than passed
         * through fragment arguments.
         */
        fun newInstance(faceList: List<String>?, oIChatHandle: ChatPanelCallback) =
            FaceFragment().apply {
                this.faceList = faceList
                this.chatHandle = oIChatHandle
            }
    }
}
