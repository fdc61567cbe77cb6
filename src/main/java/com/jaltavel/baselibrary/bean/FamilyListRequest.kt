/*
 * Holds one Long under the JSON key "a", defaulting to 0.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class FamilyListRequest(@SerializedName("a") var a: Long = 0)
