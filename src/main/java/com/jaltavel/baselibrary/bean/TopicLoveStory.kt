/*
 * Describes a story card with titles, link, images and two counts, and marks it as item type 1 for
 * a multi-type adapter.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 爱情故事卡片：a 标题，b 副标题，c 链接，d 左图，e 图片列表。Item type 1 in the topic lists.
 */
data class TopicLoveStory(
    @SerializedName("a") val title: String? = null,
    @SerializedName("b") val subTitle: String? = null,
    @SerializedName("c") val url: String? = null,
    @SerializedName("d") val leftImg: String? = null,
    @SerializedName("e") val imgList: List<String>? = null,
    @SerializedName("f") val wishNum: Int = 0,
    @SerializedName("g") val storyNum: Int = 0
) : MultiItemEntity {
    /**
     * A getter with no backing field, so Gson neither reads nor writes it; TopicSquareList also
     * reports 1.
     */
    override val itemType: Int
        get() = 1
}
