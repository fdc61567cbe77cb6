package com.jaltavel.baselibrary.bean

/** A page of dynamics: a the items, b the page, c the page count, d the cursor for the next page. */
data class PersonaDynamicRespondList(
    var a: List<PersonaDynamicRespond>? = null,
    var b: Int = 0,
    var c: Int = 0,
    var d: String? = null
)
