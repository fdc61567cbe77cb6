package com.jaltavel.baselibrary.bean

/** IM custom message "GlobalPopupWindow": a reward popup shown over any screen. */
data class GlobalPopupWindowMessage(var body: GlobalPopupWindowBody = GlobalPopupWindowBody())

data class GlobalPopupWindowBody(
    var title: String? = null,
    var content: String? = null,
    var icon: String? = null
)
