/*
 * Holds four non-null strings (content, subTitle, title, imgUrl), compared by value.
 */
package zyxd.fish.chat.data.bean

data class SweetBodySpace(
    val content: String,
    val subTitle: String,
    val title: String,
    val imgUrl: String
)
