package zyxd.ycm.live.data

/**
 * 推送点击跳转页面数据
 */
data class PushNoticeResponse(
    val content1: String,
    val content2: String,
    val pageType: Int,
    val pageUrl: String,
    val pageParam: String,
    val buttonName: String,
    val buttonType: Int,
    val buttonApiType: Int
)
