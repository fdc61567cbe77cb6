package com.jaltavel.baselibrary.bean

/** One server line of the domain list: name shown, domain and protocol; usable and chosen flags are set locally. */
class ChangeNetItem {
    var name: String = ""
    var domain: String = ""
    var https_protocol_header: String = "https://"
    var formalDomain: String = ""
    var isUseful: Boolean = false
    @Transient
    private var checked: Boolean = false
    val isCheck: Boolean get() = checked

    fun setCheck(check: Boolean) {
        checked = check
    }
}
