/*
 * Holds an age range and a region. The setters store any value unchecked. The class formats that
 * state as display text and reports whether it differs from the defaults.
 */
package com.jaltavel.baselibrary.bean

/**
 * The home list filter: age range and region ("" = any).
 */
class FilterData {
    private var minAge = DEFAULT_MIN_AGE
    private var maxAge = DEFAULT_MAX_AGE
    private var province = ""
    private var city = ""

    fun getMinAge(): Int = minAge

    fun setMinAge(age: Int) {
        minAge = age
    }

    fun getMaxAge(): Int = maxAge

    fun setMaxAge(age: Int) {
        maxAge = age
    }

    fun getProvince(): String = province

    fun setProvince(value: String) {
        province = value
    }

    fun getCity(): String = city

    fun setCity(value: String) {
        city = value
    }

    /**
     * With the defaults this gives "18 - 60 岁". A minimum above the maximum is formatted exactly
     * as stored.
     */
    fun getAgeRange(): String = "$minAge - $maxAge 岁"

    /**
     * The city follows the province only when it is non-empty and differs from it. For example,
     * province A with city A gives "A", and nothing set gives "不限".
     */
    fun getLocation(): String = when {
        city.isNotEmpty() && city != province -> "$province $city"
        province.isNotEmpty() -> province
        else -> "不限"
    }

    /**
     * The city is not checked, so a city set with an empty province still reports no filter.
     */
    fun isFilter(): Boolean = minAge != DEFAULT_MIN_AGE || maxAge != DEFAULT_MAX_AGE || province.isNotEmpty()

    fun reset() {
        minAge = DEFAULT_MIN_AGE
        maxAge = DEFAULT_MAX_AGE
        province = ""
        city = ""
    }

    companion object {
        const val DEFAULT_MIN_AGE = 18
        const val DEFAULT_MAX_AGE = 60
    }
}
