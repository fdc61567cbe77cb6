/*
 * Shows a two-column paged grid of voice chat rooms and opens a room when one is tapped. A
 * CursorPagingHelper pulls pages through loadPage, and its callbacks fill the adapter and switch
 * the placeholder between empty, error and content. Tapping a room sends an enter request whose
 * callback either opens the live room or, for some failure codes, drops that room from the grid.
 * Room removal is shared by that callback and the live-finish event, so both keep the placeholder
 * in step with the list.
 */
package zyxd.ycm.live.ui.family.square

import android.view.View
import androidx.fragment.app.Fragment
import app.common.CursorPagingHelper
import app.common.CursorRefresher
import app.common.ResultWrapper
import app.family.adapter.FamilyChatRoomAdapter
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.network.ApiService2
import app.option.ViewUtils
import app.option.postDelayed
import app.util.AppGlobals
import app.util.ToastUtil
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import chat.ui.NavigationHelper
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomInfoRsp
import com.jaltavel.baselibrary.bean.LantaRenListData
import com.jaltavel.baselibrary.bean.LantaRenListRequest
import com.jaltavel.baselibrary.event.LiveFinishEvent
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import kotlinx.android.synthetic.main.comyuai_fragment_recycler_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyChatRoomFragment : BaseSimpleFragment(), CursorRefresher {
    private var position = 0
    private var squareItemListener: FamilySquareFragment.SquareItemListener? = null

    companion object {
        fun newInstance(
            position: Int,
            listener: FamilySquareFragment.SquareItemListener
        ): Fragment {
            return FamilyChatRoomFragment().apply {
                this.position = position
                this.squareItemListener = listener
            }
        }
    }

    /**
     * Room list backing the grid; paging, removal and the placeholder logic all read its data.
     */
    private val roomAdapter by lazy { FamilyChatRoomAdapter() }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels paging work so no result lands after the fragment is gone.
        coroutineLoader.cancel()
    }

    /**
     * Removes only the first entry with a matching id and does nothing if none matches, so a
     * repeated removal is harmless.
     */
    private fun removeRoom(roomId: Long) {
        roomAdapter.data.firstOrNull { it.roomId == roomId }?.let {
            roomAdapter.remove(it)
            // Re-checks emptiness after each removal, so dropping the last room shows the empty
            // state.
            when (roomAdapter.data.isEmpty()) {
                true -> {
                    mIRecyclerView?.placeholderView?.showEmpty()
                }

                false -> {
                    mIRecyclerView?.placeholderView?.hideStates()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when the recycler view reports it needs a refresh, not on every resume.
        mIRecyclerView?.takeIf { it.needRefresh() }?.let {
            refresh()
        }
    }

    /**
     * Lazy, so mIRecyclerView is read when initViews first touches the loader, after the layout is
     * inflated.
     */
    private val coroutineLoader by lazy {
        CursorPagingHelper(
            recyclerView = mIRecyclerView,
            request = ::loadPage,
            onSuccess = { data, isRefresh ->
                if (isRefresh) {
                    // A refresh replaces the whole list, so rooms gone from the server disappear.
                    roomAdapter.setList(data.lives)
                } else {
                    // A null lives list counts as empty, so the page adds nothing.
                    roomAdapter.addData(data.lives.orEmpty()) // 后续分页
                }

                // 自动更新空状态
                when (roomAdapter.data.isEmpty()) {
                    true -> {
                        mIRecyclerView?.placeholderView?.showEmpty()
                    }

                    false -> {
                        mIRecyclerView?.placeholderView?.hideStates()
                    }
                }
            },
            onError = {
                // 加载异常（仅第一页显示异常）
                if (roomAdapter.data.isEmpty()) {
                    // Emptiness is checked when the error arrives, and the error view is shown 500
                    // ms later.
                    postDelayed(500L) {
                        mIRecyclerView?.placeholderView?.showError("网络异常，请稍后重试！")
                    }
                }
            },
        )
    }

    override fun attachLayoutRes(): Int = R.layout.comyuai_fragment_recycler_list

    override fun initViews(view: View) {
        // Listeners are bound before the layout and adapter are set up, and loading starts only at
        // the end of initViews.
        coroutineLoader.bindListeners()
        mIRecyclerView.apply {
            setLayoutManager(GridLayoutFactory.create(context, 2))
            val decor = ViewUtils.dp2px(10)
            setItemDivider(
                GridSpacingItemDecoration(
                    2,
                    decor,
                    0,
                    decor
                )
            )
            setupView()
            setAdapter(roomAdapter)
            roomAdapter.setOnItemClickListener { adapter, _, i ->
                if (AppGlobals.isInCall) {
                    ToastUtil.show("当前正在通话中，请先退出通话")
                } else {
                    val item = adapter.getItem(i) as RoomInfoRsp
                    // The request is passed to addDisposable, and the callback keeps the tapped
                    // item so a failure can remove that exact room.
                    addDisposable(
                        RequestManagerNew.enterRoom(
                            item.roomId,
                            EnterRoomCallback(this@FamilyChatRoomFragment, item)
                        )
                    )
                }
            }
        }
        coroutineLoader.loadAt()
    }

    /**
     * Runs the network call on the IO dispatcher and maps it to a ResultWrapper. The page number
     * goes in the request's cursor field and the string cursor in snapshotId.
     */
    private suspend fun loadPage(page: Int, cursor: String?): ResultWrapper<LantaRenListData> {
        val resultW = withContext(Dispatchers.IO) {
            ApiService2.getInstance().fetchRoomList(
                LantaRenListRequest("voice_chat_8", snapshotId = cursor, cursor = page)
            )
        }
        return if (resultW.isSuccess) {
            ResultWrapper(
                data = resultW.data,
                hasMore = resultW.data.hasMore,
                nextCursor = resultW.data.nextCursor ?: 0,
                snapshotId = resultW.data.snapshotId
            )
        } else ResultWrapper(
            isSuccess = false,
            error = Exception(resultW.msg)
        )
    }

    override fun refresh() {
        coroutineLoader.refresh()
    }

    class EnterRoomCallback(
        private val fragment: FamilyChatRoomFragment,
        private val rsp: RoomInfoRsp
    ) : RequestBack() {
        override fun onSuccess(content: Any?, desc: String?, code: Int, requestTag: Int) {
            super.onSuccess(content, desc, code, requestTag)
            (content as? RoomCreateRsp)?.let {
                NavigationHelper.startLiveRoom(fragment.activity, it)
            }
        }

        override fun onFail(desc: String?, code: Int, requestTag: Int) {
            super.onFail(desc, code, requestTag)
            ToastUtil.show(desc)
            // Codes 3001 and 3008 also remove the room from the grid; other codes only show the
            // toast.
            when (code) {
                3001, 3008 -> {
                    fragment.removeRoom(rsp.roomId)
                }

                else -> {
                }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so it can change the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveRoomFinishEvent(event: LiveFinishEvent) {
        removeRoom(event.roomId)
    }
}
