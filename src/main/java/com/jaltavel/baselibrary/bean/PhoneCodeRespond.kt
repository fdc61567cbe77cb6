package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** Answer to an SMS code request: a is the code's id. */
data class PhoneCodeRespond(@SerializedName("a") var a: String = "")
