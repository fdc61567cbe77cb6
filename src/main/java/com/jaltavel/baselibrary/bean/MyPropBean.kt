package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** One page of the user's props (common or expired). */
data class MyPropBean(@SerializedName("a") var a: List<MyPropBeanInfo>? = null) {
    val propList: List<MyPropBeanInfo>? get() = a
}
