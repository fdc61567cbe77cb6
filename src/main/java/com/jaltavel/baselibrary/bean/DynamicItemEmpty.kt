package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Empty-state row of the feed list, item type 3.
 */
class DynamicItemEmpty : MultiItemEntity {
    override val itemType: Int
        get() = 3
}
