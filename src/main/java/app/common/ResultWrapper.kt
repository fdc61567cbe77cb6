package app.common

/**
 * 请求结果封装
 * hasMore 默认 false
 * nextCursor 默认 0
 * snapshotId：快照 ID，可为 null
 */
data class ResultWrapper<T : Any>(
    val data: T? = null,
    val hasMore: Boolean = false,
    val nextCursor: Int = 0,
    val snapshotId: String? = null,
    val isSuccess: Boolean = true,
    val error: Throwable? = null
)
