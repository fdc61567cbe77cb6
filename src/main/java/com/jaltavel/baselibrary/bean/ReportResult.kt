package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * Only a is var, so it can be replaced later, which changes equals and hashCode.
 */
data class ReportResult(@e_2(name = "a") var a: List<ReportDetail>,
                        @e_2(name = "b") val b: Int,
                        @e_2(name = "c") val c: Int)
