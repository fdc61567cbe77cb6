/*
 * Wraps a nullable CallWindowBody, read from the JSON field named body.
 */
package com.jaltavel.baselibrary.bean

data class CallWindow(
    val body: CallWindowBody?
)
