package com.jaltavel.baselibrary.bean

/** A bare answer (not in the data envelope): code and msg. */
data class RefreshHello(var code: Int = 0, var msg: String = "")
