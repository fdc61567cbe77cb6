/*
 * Holds one required familyId Long, serialized under the key "familyId".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class FamilyRequest(@SerializedName("familyId") var familyId: Long)
