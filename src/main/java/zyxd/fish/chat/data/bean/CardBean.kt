/*
 * Holds a parsed card message: a body with an image, icons, a coloured title, a time and content,
 * each text with its own centring flag, plus link entries for the content.
 */
package zyxd.fish.chat.data.bean

/** A card custom message ("Custom_Card"). */
class CardBean {
    var body: CardBodyBean? = null
}

class CardBodyBean {
    var type: Int = 0
    var imgUrl: String? = null
    var icon1: String? = null
    var icon2: String? = null
    var title: String? = null
    var titleColor: String? = null
    var titleCenter: Boolean = false
    var timeStr: String? = null
    var timeCenter: Boolean = false
    var content: String? = null
    var contentColor: String? = null
    var contentCenter: Boolean = false
    var contentHrefList: List<com.jaltavel.baselibrary.bean.TipsHrefListBean>? = null
}
