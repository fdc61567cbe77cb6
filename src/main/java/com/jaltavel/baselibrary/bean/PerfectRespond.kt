/*
 * Holds a single Int, authTag, which stays 0 unless a value is given.
 */
package com.jaltavel.baselibrary.bean

data class PerfectRespond(var authTag: Int = 0)
