/*
 * Holds two Longs and a String and, unlike its neighbours, carries no @SerializedName annotations.
 */
package com.jaltavel.baselibrary.bean

data class RequestVideoUpdate(val a: Long, val b:Long, val c:String)
