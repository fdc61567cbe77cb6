/*
 * Each banner page is its own four-column grid of menu items. The shared settings (free-video
 * flag, avatar strip and match text) are stored here. Each setter pushes them to every page
 * adapter created so far, and each bind applies them again, so pages made later get them too.
 */
package app.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.youth.banner.adapter.BannerAdapter

/** Home menu banner: each page is a row of menu items shown by a HomeMenuAdapter. */
class SystemMsgRepository(pages: List<List<HomeMenuRes>>, private val listener: OnItemClickListener) :
    BannerAdapter<List<HomeMenuRes>, BaseViewHolder>(pages) {
    /**
     * Holds every adapter made in onCreateHolder. Only destroy empties it.
     */
    private val pageAdapters = ArrayList<HomeMenuAdapter>()
    private var timeLimitFree = false
    private var avatars: List<String>? = null
    private var avatarClick: (() -> Unit)? = null
    private var matchText: String? = null

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val list = RecyclerView(parent.context)
        list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        list.layoutManager = GridLayoutManager(parent.context, 4)
        val adapter = HomeMenuAdapter(true)
        adapter.setOnItemClickListener(listener)
        list.adapter = adapter
        pageAdapters.add(adapter)
        return BaseViewHolder(list)
    }

    override fun onBindView(holder: BaseViewHolder, data: List<HomeMenuRes>, position: Int, size: Int) {
        // The holder view is always the RecyclerView built in onCreateHolder, so both casts hold.
        val adapter = (holder.itemView as RecyclerView).adapter as HomeMenuAdapter
        adapter.setList(data)
        apply(adapter)
    }

    private fun apply(adapter: HomeMenuAdapter) {
        adapter.setFreeVideoVisible(timeLimitFree)
        adapter.setBannerData(avatars, avatarClick)
        // A null match text leaves the adapter's current text as it is.
        matchText?.let { adapter.setContentText(it) }
    }

    fun setTimeLimitFree(free: Boolean) {
        timeLimitFree = free
        pageAdapters.forEach { apply(it) }
    }

    fun setAvatarData(list: List<String>?, onClick: () -> Unit) {
        avatars = list
        avatarClick = onClick
        pageAdapters.forEach { apply(it) }
    }

    fun setMatchText(text: String) {
        matchText = text
        pageAdapters.forEach { apply(it) }
    }

    /**
     * After this call the setters reach no adapter until new holders are created.
     */
    fun destroy() {
        pageAdapters.forEach { it.clearData() }
        pageAdapters.clear()
    }
}
