package com.jaltavel.baselibrary.bean

data class ModifyUserInfoRes(var code: Int = 0, var msg: String? = null)
