/*
 * User row; every property has a default, so it needs no arguments.
 */
package com.jaltavel.baselibrary.bean

data class HomeSearchItem(var userId: Long = 0, var nickname: String? = null, var avatar: String? = null, var sex: Int = 0)
