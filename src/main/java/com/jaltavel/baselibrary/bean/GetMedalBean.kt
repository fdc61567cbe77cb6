package com.jaltavel.baselibrary.bean

/** IM custom message "Get_Media": the user lit up a medal. */
data class GetMedalBean(var body: GetMedal? = null)
