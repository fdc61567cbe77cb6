/*
 * Holds three Int star values, addStar, costAddStar and secretStar, each defaulting to zero.
 */
package com.jaltavel.baselibrary.bean

data class StarConfigRep(
    val addStar: Int = 0,
    val costAddStar: Int = 0,
    val secretStar: Int = 0
)
