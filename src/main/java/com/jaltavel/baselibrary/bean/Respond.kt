/*
 * Wraps a single Boolean that Gson maps to JSON key a.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class Respond(@SerializedName("a") val a:Boolean)
