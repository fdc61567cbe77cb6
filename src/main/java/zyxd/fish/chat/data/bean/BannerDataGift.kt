/*
 * Gift banner fields, all defaulted, so strings start empty rather than null.
 */
package zyxd.fish.chat.data.bean

data class BannerDataGift(
    val webType: Int = 0,
    val imagePath: String? = "",
    val h5Url: String? = ""
)
