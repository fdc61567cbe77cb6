/*
 * Medal name and image URL, both nullable and null by default.
 */
package com.jaltavel.baselibrary.bean

data class MedalBean(val name: String? = null, val img: String? = null)
