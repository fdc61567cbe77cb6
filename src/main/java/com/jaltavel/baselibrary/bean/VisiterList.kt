/*
 * Holds a page of visitors with a total and page number, empty by default.
 */
package com.jaltavel.baselibrary.bean

data class VisiterList(var records: List<Visiter> = emptyList(), var total: Int = 0, var page: Int = 0)
