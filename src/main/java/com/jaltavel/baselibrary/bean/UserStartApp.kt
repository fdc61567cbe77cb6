package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** Reply of the start-up sync; a tells the app to upload its logs. */
data class UserStartApp(@SerializedName("a") var a: Boolean = false)
