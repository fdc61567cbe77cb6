package zyxd.ycm.live.data

/**
 * 道具列表
 */
data class PropListBean(
    val userId: Long,
    val tagUserId: Long,
    val changeTypeDesc: String,
    val propNameDesc: String,
    val createTimeStr: String
)
