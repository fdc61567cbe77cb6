/*
 * Each instance shows the square list chosen by its type argument, loaded through listFamilyGroup.
 * Type 0 loads when its view is created; other types wait for the host's onPageShown, and
 * pull-to-refresh reloads any of them. Row taps open the family. The join and live child views
 * either enter a live room through enterRoom, report an apply to the listener, or open the group
 * chat, depending on the row's room id and applyButtonStatus. setFamilyId marks an applied family
 * in place without a reload.
 */
package zyxd.ycm.live.ui.family.square

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.common.Refreshable
import app.family.adapter.FamilySquareAdapter
import app.util.JsonUtils
import chat.ui.ChatNavigator
import chat.ui.NavigationHelper
import com.dravario.ku.R
import app.util.ToastUtil
import com.google.gson.reflect.TypeToken
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FamilyListRequest
import com.jaltavel.baselibrary.bean.FamilySquareResponse
import com.jaltavel.baselibrary.view.GridLayoutFactory
import kotlinx.android.synthetic.main.comyuai_fragment_recycler_list.mIRecyclerView

/** One family square list (type 0 recommended, 1 newcomers, 2 daily, 3 weekly ranking). */
class FamilySquareFragment : BaseSimpleFragment(), Refreshable {
    interface SquareItemListener {
        /**
         * The empty default lets a host implement only what it needs.
         */
        fun onRoomSelected(roomId: Long) {}
        /**
         * An apply is forwarded to onRoomSelected with the family id by default, so hosts that
         * override only onRoomSelected still hear it.
         */
        fun onFamilyIdChanged(familyId: Long) = onRoomSelected(familyId)
    }

    interface Listener : SquareItemListener

    /**
     * Read from the arguments on each access; a missing bundle or key means type 0.
     */
    private val type get() = arguments?.getInt("type") ?: 0
    // A page that the system re-creates has no listener set: its host (the square activity or
    // the square tab) is the listener.
    private var listener: SquareItemListener? = null
        get() = field ?: (parentFragment ?: activity) as? SquareItemListener
    /**
     * Set at the start of refresh rather than on success, so onPageShown won't retry after a
     * failed first load; pull-to-refresh is then the way to reload.
     */
    private var loaded = false
    /**
     * Lazy, so the adapter is built with the type only once arguments are in place.
     */
    private val squareAdapter by lazy { FamilySquareAdapter(type) }

    override fun attachLayoutRes(): Int = R.layout.comyuai_fragment_recycler_list

    override fun initViews(view: View) {
        mIRecyclerView.setLayoutManager(GridLayoutFactory.create(context))
        mIRecyclerView.setupView()
        // Each refresh replaces the whole list through setList; there is no paging.
        mIRecyclerView.setIsEnableLoadMore(false)
        mIRecyclerView.setOnRefreshListener { refresh() }
        mIRecyclerView.setAdapter(squareAdapter)
        squareAdapter.addChildClickViewIds(R.id.joinTv, R.id.familyLiveIv)
        squareAdapter.setOnItemClickListener { _, _, position ->
            val item = squareAdapter.getItem(position)
            NavigationHelper.openFamily(item.id, item.tx_group_id)
        }
        squareAdapter.setOnItemChildClickListener { _, v, position ->
            val item = squareAdapter.getItem(position)
            val roomId = item.roomId ?: 0L
            when {
                // The live icon opens a room only when roomId is positive. A tap on it with a null
                // or 0 room falls through to the status checks, e.g. status 2 opens the group
                // chat.
                v.id == R.id.familyLiveIv && roomId > 0 -> enterLiveRoom(roomId)
                // Status 0 reports the family to the listener. Status 1 and any other value do
                // nothing here.
                item.applyButtonStatus == 0 -> listener?.onFamilyIdChanged(item.id)
                item.applyButtonStatus == 2 -> ChatNavigator.openFamilyGroup(item.id, item.tx_group_id)
            }
        }
        // Only the first tab loads itself on creation.
        if (type == 0) onPageShown()
    }

    private fun enterLiveRoom(roomId: Long) {
        addDisposable(RequestManagerNew.enterRoom(roomId, object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                // A response that isn't a RoomCreateRsp passes null on, and activity is null if
                // the fragment has been detached by then.
                NavigationHelper.startLiveRoom(activity, data as? RoomCreateRsp)
            }

            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                ToastUtil.show(msg)
            }
        }))
    }

    fun onPageShown() {
        // Calls made before the view exists are dropped, not queued, so for types other than 0 the
        // host must call again once the view is created.
        if (!loaded && view != null) refresh()
    }

    /** The user applied to this family: its button turns to "applied". */
    fun setFamilyId(familyId: Long) {
        // Matches by family id; an id not in this list, e.g. from another tab, is ignored.
        val index = squareAdapter.data.indexOfFirst { it.id == familyId }
        if (index < 0) return
        // Changes the item in place and redraws only that row; the next refresh replaces it with
        // server data.
        squareAdapter.data[index].applyButtonStatus = 1
        squareAdapter.notifyItemChanged(index)
    }

    override fun refresh() {
        loaded = true
        // The type is sent as a Long, e.g. 3 asks for the weekly ranking.
        addDisposable(ApiRequests.listFamilyGroup(FamilyListRequest(type.toLong()), object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                val list: List<FamilySquareResponse> = if (data == null) emptyList()
                else JsonUtils.fromJsonType(JsonUtils.toJson2(data), object : TypeToken<List<FamilySquareResponse>>() {}.type)
                squareAdapter.setList(list)
                mIRecyclerView.finishRefresh(false)
                // An empty result shows the empty state; otherwise any earlier state view is
                // hidden.
                if (list.isEmpty()) mIRecyclerView.placeholderView?.showEmpty() else mIRecyclerView.placeholderView?.hideStates()
            }

            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                // Rows already shown are not cleared on failure; loadFailed is told whether the
                // adapter holds none.
                mIRecyclerView.loadFailed(squareAdapter.data.isEmpty())
            }
        }))
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int, listener: SquareItemListener?): Fragment = FamilySquareFragment().apply {
            // The type goes into arguments and survives re-creation; the listener is held only in
            // a field and does not.
            arguments = bundleOf("type" to type)
            this.listener = listener
        }
    }
}
