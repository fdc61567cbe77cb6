/*
 * Holds an optional OnlineUserInfo list and three Ints, with no Gson key annotations.
 */
package com.jaltavel.baselibrary.bean

data class RespondUserList(val userList: List<OnlineUserInfo>?,
                           val pageSize: Int,
                           val pageNo: Int,
                           val userSize: Int)
