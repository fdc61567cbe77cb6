package com.jaltavel.baselibrary.bean

/** A voice room's "more" panel entries. */
data class RoomMoreFunctionRsp(val allList: List<MoreFunctionConfig>? = null)
