package com.jaltavel.baselibrary.bean

import m6.e_2

data class ReportRequest(@e_2(name = "a") val a: Long,
		@e_2(name = "b") val b: Int,
		@e_2(name = "c") val c: Int)
