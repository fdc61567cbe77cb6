package com.jaltavel.baselibrary.bean

/** A row of two ints, a string and an int (e.g. selected icon, unselected icon, label, type). */
data class ValueIISIBean(
    var intValue1: Int = 0,
    var intValue2: Int = 0,
    var strValue: String? = null,
    var intValue3: Int = 0
)
