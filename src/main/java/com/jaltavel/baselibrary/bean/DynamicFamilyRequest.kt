package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class DynamicFamilyRequest(@SerializedName("a") var a: Long = 0)
