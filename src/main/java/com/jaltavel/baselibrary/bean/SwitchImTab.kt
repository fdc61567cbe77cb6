/*
 * Carries six Int settings and an optional family entrance.
 */
package com.jaltavel.baselibrary.bean

data class SwitchImTab(
    val a: Int = 0,
    val b: Int = 0,
    val c: Int = 0,
    val d: Int = 0,
    val e: Int = 0,
    val f: Int = 0,
    val familyGroupEntrance: FamilyGroupEntrance? = null
) {
    /**
     * Readers map b through f in order; a has none.
     */
    fun wishGift() = b
    fun wishBanner() = c
    fun emote() = d
    fun wallBanner() = e
    fun wallSpace() = f
}
