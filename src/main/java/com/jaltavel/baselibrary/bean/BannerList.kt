package com.jaltavel.baselibrary.bean

/** Banners by place: one list per location letter, plus the home, task and energy lists. */
data class BannerList(
    var a: List<BannerBean> = emptyList(),
    var c: List<BannerBean> = emptyList(),
    var d: List<BannerBean> = emptyList(),
    var e: List<BannerBean> = emptyList(),
    var f: List<BannerBean> = emptyList(),
    var i: List<BannerBean> = emptyList(),
    var j: List<BannerBean> = emptyList(),
    var k: List<BannerBean> = emptyList(),
    var l: List<BannerBean> = emptyList(),
    var n: List<BannerBean> = emptyList(),
    var o: List<BannerBean> = emptyList(),
    var p: List<BannerBean> = emptyList(),
    var homeBanner: List<BannerBean> = emptyList(),
    var taskBanner: List<BannerBean> = emptyList(),
    var list: List<BannerBean> = emptyList()
)
