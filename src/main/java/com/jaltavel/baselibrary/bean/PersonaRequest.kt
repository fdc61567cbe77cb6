/*
 * Holds target and requesting user ids; a only returns targetUserId and, having no backing field,
 * is not serialized.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class PersonaRequest(
    @SerializedName("targetUserId") var targetUserId: Long,
    @SerializedName("userId") var userId: Long
) {
    val a: Long get() = targetUserId
}
