package com.jaltavel.baselibrary.bean

/** The cached domain list: a holds the lines. */
data class ChangeNetInfo(val a: List<ChangeNetItem>? = null)
