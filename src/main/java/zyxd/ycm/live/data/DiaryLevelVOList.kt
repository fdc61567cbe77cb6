package zyxd.ycm.live.data

/** One diary of a memorial wall: written on day [disDay] of the relationship, at [createTime] (ms). */
data class DiaryLevelVOList(
    var disDay: Int = 0,
    var createTime: Long = 0,
    var title: String? = null,
    var content: String? = null
)
