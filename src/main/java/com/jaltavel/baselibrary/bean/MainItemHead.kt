package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The home list's first row: the top banners and the TV wall item now shown. */
class MainItemHead : MultiItemEntity {
    var bannerList: List<BannerBean>? = null
    var currentTvWallData: TvResInfoItem? = null
    override val itemType: Int get() = 2
}

/** Banners set in between the users of the home list. */
class MainItemBanner : MultiItemEntity {
    var bannerList: List<BannerBean>? = null
    override val itemType: Int get() = 3
}

/** One photo, dynamic or video of a home-list user; type 3 marks the video. */
data class HomeUserMediaBean(val type: Int, val path: String?)
