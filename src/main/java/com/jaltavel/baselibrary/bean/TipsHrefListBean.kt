package com.jaltavel.baselibrary.bean

/** A link inside a tips text: its span (start, end), the page it opens and the user it names. */
class TipsHrefListBean {
    var start: Int = 0
    var end: Int = 0
    var page: Int = 0
    var userId: String? = null
    var url: String? = null
    var secondPage: Int = 0
    var id: Long = 0
}
