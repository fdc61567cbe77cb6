/*
 * Wraps a single Long that Gson writes as the JSON key a.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class PersonaInfoProgressRequest(
    @SerializedName("a") var a: Long
)
