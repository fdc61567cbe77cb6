package com.jaltavel.baselibrary.bean

/** A custom IM message: its type (3 a gift) and the data it carries. */
data class Msg(val type: Int, val data: Any?)
