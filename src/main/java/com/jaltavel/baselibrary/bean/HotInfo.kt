/*
 * Hot value, rank and icon, defaulting to zero, zero and null.
 */
package com.jaltavel.baselibrary.bean

data class HotInfo(val hotValue: Long = 0, val hotRank: Int = 0, val hotIcon: String? = null)
