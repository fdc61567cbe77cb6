package com.jaltavel.baselibrary.bean

/** IM custom message "CommonProp": a prop was given to the user. */
data class CommonProp(var body: CommonPropBody? = null)
