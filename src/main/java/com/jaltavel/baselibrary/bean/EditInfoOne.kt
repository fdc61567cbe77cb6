package com.jaltavel.baselibrary.bean

/** One label of the label editor: a its id, b its text. */
data class EditInfoOne(val a: String = "", val b: String = "", var selected: Boolean = false)
