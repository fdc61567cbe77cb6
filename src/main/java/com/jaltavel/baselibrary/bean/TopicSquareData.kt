/*
 * Holds one topic entry as a Serializable multi-type list item, with readable aliases over its
 * short fields.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 话题：a id，b 名称，c 简介，d 封面，e 动态数，f 参与人数，g 图标。
 */
data class TopicSquareData(
    @SerializedName("a") val a: Int = 0,
    @SerializedName("b") val b: String? = null,
    @SerializedName("c") val c: String? = null,
    @SerializedName("d") val d: String? = null,
    @SerializedName("e") val e: Int = 0,
    @SerializedName("f") val f: Int = 0,
    @SerializedName("g") val g: String? = null
) : Serializable, MultiItemEntity {
    /**
     * Always 2, unlike the 1 of TopicSquareList and TopicLoveStory; it has no backing field, so
     * Gson skips it.
     */
    override val itemType: Int get() = 2
    /**
     * Aliases read a, b, d, e, f and g; c has none.
     */
    val id get() = a
    val name get() = b
    val imageUrl get() = d
    val dynamicCount get() = e
    val joinCount get() = f
    val logoUrl get() = g
}
