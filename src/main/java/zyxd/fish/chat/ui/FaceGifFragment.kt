/*
 * Loads the user's GIF emotes from the server page by page and shows them in a four-column grid.
 * onResume starts loading: in manage mode it always reloads from page 1, otherwise only when the
 * list is empty. requestGifs passes manageMode and pageIndex to RequestManagerNew.getEmoJiGif, and
 * appendGifs either replaces or appends the results, updates the empty views and moves paging
 * forward. Load-more is switched on only outside manage mode. In manage mode, long presses and
 * GifCollectEvent messages let the caller remove or refresh entries.
 */
package zyxd.fish.chat.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatPanelCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import chat.media.EmoteHotAdapter
import app.option.gone
import app.option.visible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.CommonUtil
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.GifCollectEvent

class FaceGifFragment : BaseSimpleFragment() {

    override fun attachLayoutRes(): Int = R.layout.comyuai_fragment_chat_face

    private var chatHandle: ChatPanelCallback? = null

    private var manageMode = false

    private val gifAdapter = EmoteHotAdapter(R.layout.comyuai_holder_item_face_gif)

    /**
     * Overrides the base class's property so the base fragment can use the same refresh layout
     * this fragment creates.
     */
    override var refreshLayout: SmartRefreshLayout? = null

    override fun initViews(view: View) {
        refreshLayout = view.findViewById(R.id.mSmartRefreshLayout)
        refreshLayout?.run {
            // Both gestures start off; appendGifs switches load-more on after a non-empty page
            // arrives outside manage mode.
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setRefreshFooter(ClassicsFooter(this.context))
            // Load-more asks for the current pageIndex, which appendGifs has already moved to the
            // next page.
            setOnLoadMoreListener { requestGifs() }
        }
        view.findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = GridLayoutFactory.create(this@FaceGifFragment.context, 4)
            adapter = gifAdapter
            gifAdapter.setOnItemClickListener { _, _, position ->
                if (CommonUtil.canClick(1000)) {
                    val emote = gifAdapter.getItem(position)
                    chatHandle?.onFaceGifSend(emote)
                }
            }
            // manageMode has already been set by newInstance when this runs, so the long-press
            // handler exists only in manage mode.
            if (manageMode) {
                gifAdapter.setOnItemLongClickListener { _, itemView, position ->
                    val emote = gifAdapter.getItem(position)
                    chatHandle?.onFaceGifLongClick(emote.id, itemView)
                    true
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGifCollectEvent(gifCollectEvent: GifCollectEvent) {
        // Events are ignored outside manage mode.
        if (manageMode) {
            if (gifCollectEvent.isRemove) {
                // Removes the entry with the matching id; if no entry matches, the list stays as
                // it is.
                gifAdapter.data.find { it.id == gifCollectEvent.id }?.let {
                    gifAdapter.remove(it)
                }
            } else {
                // Any event that is not a removal reloads the list from page 1.
                reload()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (manageMode) {
            reload()
        } else {
            reloadIfEmpty()
        }
    }

    fun reloadIfEmpty() {
        if (gifAdapter.data.isEmpty()) {
            reload()
        }
    }

    private fun reload() {
        // Resets paging so the next result replaces the list. The no-more-data flag is also
        // cleared so a later non-empty page can turn load-more back on.
        pageIndex = 1
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setNoMoreData(false)
        requestGifs()
    }

    private fun requestGifs() {
        addDisposable(
            RequestManagerNew.getEmoJiGif(
                object : RequestBack() {

                    override fun onSuccess(data: Any?, message: String?, thisTime: Int, showType: Int) {
                        super.onSuccess(data, message, thisTime, showType)
                        // Data that is not a list becomes null. On page 1 this empties the
                        // adapter, and it then ends paging with no more data.
                        val list = data as? List<EmoteHotImgData>
                        appendGifs(list)
                    }

                    override fun onFail(message: String?, thisTime: Int, showType: Int) {
                        super.onFail(message, thisTime, showType)
                        refreshLayout?.finishLoadMore(false)
                        // On failure the empty-state views are hidden rather than shown, and
                        // finishLoadMore(false) above stops the load-more indicator.
                        this@FaceGifFragment.view?.findViewById<TextView>(R.id.emptyTv)?.gone()
                        this@FaceGifFragment.view?.findViewById<ImageView>(R.id.emptyIv)?.gone()
                    }
                },
                manageMode,
                pageIndex
            )
        )
    }

    /**
     * Page numbers start at 1. A value above 1 means the next result is appended.
     */
    private var pageIndex = 1

    private fun appendGifs(list: List<EmoteHotImgData>?) {
        if (pageIndex > 1) {
            // A null page is ignored when appending, while setList below receives it as is.
            list?.let { gifAdapter.addData(it) }
        } else {
            gifAdapter.setList(list)
        }
        view?.findViewById<TextView>(R.id.emptyTv)?.visible(gifAdapter.data.isEmpty())
        view?.findViewById<ImageView>(R.id.emptyIv)?.visible(gifAdapter.data.isEmpty())

        list?.run {
            // Example: page 1 returns 20 items, so pageIndex becomes 2 and load-more turns on. If
            // page 2 comes back empty, paging ends with no more data and pageIndex stays 2.
            if (isNotEmpty()) {
                // In manage mode load-more stays off, so only the first page is ever loaded there.
                refreshLayout?.setEnableLoadMore(!manageMode)
                refreshLayout?.finishLoadMore()
                pageIndex++
                return
            }
        }
        refreshLayout?.finishLoadMoreWithNoMoreData()
    }

    companion object {
        /**
         * Both fields must be set here, before initViews runs, because initViews reads manageMode
         * when deciding whether to attach the long-press handler.
         */
        fun newInstance(chatHandle: ChatPanelCallback?, manageMode: Boolean) =
            FaceGifFragment().apply {
                this.chatHandle = chatHandle
                this.manageMode = manageMode
            }
    }
}
