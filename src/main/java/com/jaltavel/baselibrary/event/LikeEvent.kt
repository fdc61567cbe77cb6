/*
 * Data event carrying an integer like value and a user id.
 */
package com.jaltavel.baselibrary.event

data class LikeEvent(val like: Int, val userId: Long)
