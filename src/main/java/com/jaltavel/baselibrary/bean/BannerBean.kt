package com.jaltavel.baselibrary.bean

/** One banner: image, title, link and how the link opens. */
data class BannerBean(
    var img: String? = null,
    var title: String? = null,
    var url: String? = null,
    var jumpType: Int = 0
)
