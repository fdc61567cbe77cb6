package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.view.wheel.WheelItem

/** A province and its cities, as the region picker shows them. */
data class Region(val name: String?, val cities: List<ChildRegion> = emptyList()) : WheelItem {
    override fun getLabel(): String? = name
}

data class ChildRegion(val name: String?) : WheelItem {
    override fun getLabel(): String? = name
}
