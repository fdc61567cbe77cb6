/*
 * One page of HomeSearchItem rows plus totalPage, empty and zero by default.
 */
package com.jaltavel.baselibrary.bean

data class HomeSearchList(var list: List<HomeSearchItem> = emptyList(), var totalPage: Int = 0)
