package zyxd.fish.chat.data.bean

import android.net.Uri

/** One picture found in the device's media store. */
data class Image(
    val id: Long,
    val name: String?,
    val uri: Uri,
    val dateTaken: Long,
    val size: Long,
    val path: String?,
)
