package com.jaltavel.baselibrary.bean

/** The greeting answer: a dialog to show, or a tip. */
data class HelloData(var dialogText: String? = null, var tipText: String? = null) {
    val a: String? get() = dialogText
}
