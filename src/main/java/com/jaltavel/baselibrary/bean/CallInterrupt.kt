/*
 * Wraps a nullable CallInterruptBody, read from the JSON field named body.
 */
package com.jaltavel.baselibrary.bean

data class CallInterrupt(
    val body: CallInterruptBody?
)
