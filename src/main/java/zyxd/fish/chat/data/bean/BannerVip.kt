/*
 * VIP banner fields; only h5Url has a default, so the others must be given.
 */
package zyxd.fish.chat.data.bean

data class BannerVip(
    val imagePath: String?,
    val type: Int,
    val h5Url: String? = "",
    val webType: Int
)
