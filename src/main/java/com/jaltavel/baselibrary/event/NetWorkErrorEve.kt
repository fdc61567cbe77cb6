/*
 * Mutable event pairing an integer code with an error message; both are required because neither
 * parameter has a default.
 */
package com.jaltavel.baselibrary.event

class NetWorkErrorEve @JvmOverloads constructor(var code: Int, var errorMsg: String)
