package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** The encrypted request body: the ciphertext of the plain JSON body. */
data class NetRequest(@SerializedName("data") val data: String)
