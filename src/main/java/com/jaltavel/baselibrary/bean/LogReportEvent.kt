/*
 * Event carrying one Int day, which is read back only through getDay.
 */
package com.jaltavel.baselibrary.bean

class LogReportEvent(private val day: Int) {
    fun getDay(): Int = day
}
