/*
 * Wish banner fields: counts default to zero and nullable strings default to empty.
 */
package zyxd.fish.chat.data.bean

data class BannerDataWish(
    val wishNum: Int = 0,
    val wishSendNum: Int = 0,
    val wishIcon: String? = "",
    val wishTanks: String? = "",
    val wishGiftName: String? = "",
    val wishGiftImage: String? = ""
)
