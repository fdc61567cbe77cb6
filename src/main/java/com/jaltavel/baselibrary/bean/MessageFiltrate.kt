package com.jaltavel.baselibrary.bean

/** A conversation filter option: its label, its type id and whether it is the chosen one. */
data class MessageFiltrate(var name: String, var type: Int, var isSelect: Boolean = false)
