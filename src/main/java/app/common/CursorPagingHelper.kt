package app.common

import com.jaltavel.baselibrary.view.IRecyclerView
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 游标翻页加载辅助类
 *
 * 简化使用页码 + 游标翻页的列表加载，包括：
 * - RecyclerView 绑定
 * - PlaceholderView 绑定
 * - 刷新时 500ms 延迟
 * - loading / refreshing 状态管理
 * - hasMore 判断
 *
 * 使用方式：
 *   1. 构建类时传入 request lambda 和 onSuccess 回调
 *   2. 调用 bindListeners() 绑定监听器
 *   3. 调用 refresh() 或 loadAt(page, cursor) 开始加载
 *
 * @param T 单页数据类型
 * @param request 挂起函数请求
 * @param onSuccess 成功回调（在主线程执行）
 * @param onError 失败回调（可为空，在主线程执行）
 */
class CursorPagingHelper<T : Any>(
    private val recyclerView: IRecyclerView,
    private val request: suspend (Int, String?) -> ResultWrapper<T>,
    private val onSuccess: (data: T, isRefresh: Boolean) -> Unit,
    private val onError: ((Throwable) -> Unit)?
) {
    private var page : Int = 0
    private var cursor : String? = null
    private var loading = false
    private var refreshing = false
    private var scope: CoroutineScope? = null
    private var disposable: Disposable? = null
    private var job: Job? = null


    /** 绑定 RecyclerView/PlaceholderView 的监听器 */
    fun bindListeners() {
        recyclerView.setOnRefreshListener {
            refresh()
        }

        recyclerView.setOnLoadMoreListener {
            load(false)
        }

        recyclerView.placeholderView?.setOnPlaceholderListener{
            refresh()
        }

    }

    /** 取消请求 */
    fun cancel() {
        try {
            scope?.cancel()
            // Nulling the scope lets the next load create a fresh one instead of launching into a
            // cancelled scope.
            scope = null

            disposable?.dispose()
            disposable = null

        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /** 从第一页开始下拉刷新 */
    fun refresh() {
        page = 0
        cursor = null
        refreshing = true
        recyclerView.resetLoadState()
        recyclerView.resetPage(0)
        job?.cancel()
        loading = false
        load(true)
    }

    /** 加载指定页码和游标的页面 */
    fun loadAt(page: Int = 0, cursor: String? = null) {
        this.page = page
        this.cursor = cursor
        recyclerView.placeholderView?.showLoading()
        recyclerView.resetLoadState()
        load(true)
    }

    private fun load(isRefresh: Boolean) {
        // A call made while a request is in flight is dropped, except refresh, which cancels the
        // running request first, so requests never overlap.
        if (loading) return
        loading = true

        if (scope == null) {
            // Requests run on the main dispatcher, so onSuccess and onError run on the main
            // thread.
            scope = CoroutineScope(Dispatchers.Main)
        }

        job = scope?.launch {
            try {
                // 刷新时等待 500ms 后再请求
                if (isRefresh) {
                    recyclerView.smartRefreshLayout?.autoRefresh()
                    delay(500)
                }

                // Page and cursor are read here, after the refresh delay, not when load was
                // called.
                val result = request(page, cursor)
                if (result.isSuccess) {

                    // A successful result without data throws here and is reported through the
                    // catch branch.
                    val data = result.data!!



                    recyclerView.finishLoading()

                    recyclerView.updateLoadMore(result.hasMore, recyclerView.page)


                    recyclerView.placeholderView?.hideStates()

                    // 更新分页状态
                    onSuccess(data, isRefresh)
                    // Paging state advances only on success, so a failed page is requested again
                    // with the same page and cursor.
                    page = result.nextCursor
                    cursor = result.snapshotId
                } else {
                    recyclerView.loadFailed(true)
                    onError?.invoke(result.error ?: Exception("未知错误"))
                }
            } catch (e: Exception) {
                if (job !== coroutineContext[Job]) throw e
                recyclerView.loadFailed(true)
                onError?.invoke(e)
            } finally {
                // Cleared in finally so errors and cancellation never leave loading stuck at true.
                if (job === coroutineContext[Job]) loading = false
            }
        }
    }
}
