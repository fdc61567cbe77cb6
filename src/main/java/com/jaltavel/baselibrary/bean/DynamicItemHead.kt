package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Head row of the feed list (banner and TV wall), item type 5.
 */
class DynamicItemHead : MultiItemEntity {
    var currentTvWallData: TvResInfoItem? = null

    override val itemType: Int
        get() = 5
}
