/*
 * Bundles a nullable topic list with an optional story card, reported as item type 1 in a
 * multi-type list.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 话题广场：a 话题列表，b 恋爱故事入口；在动态列表里作为第 1 类条目（话题头）。
 */
data class TopicSquareList(
    @SerializedName("a") val a: MutableList<TopicSquareData>?,
    @SerializedName("b") val b: TopicLoveStory? = null
) : MultiItemEntity {
    override val itemType: Int
        get() = 1
}
