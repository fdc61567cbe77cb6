/*
 * Plain holder of id, url, keyword and an Int type, each with a default.
 */
package com.jaltavel.baselibrary.bean

data class EmoteHotImgData(
    var id: String? = null,
    var url: String? = null,
    var type: Int = 0,
    var keyword: String? = null,
)
