package zyxd.fish.chat.data.bean

//系统命令的格式
data class SystemCMDUploadClientLog(
    val type: String,
    val uid: String,
    val body: SystemCMDUploadClientLogBody?
)
