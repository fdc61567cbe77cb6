package com.jaltavel.baselibrary.bean

/** The next users' ids to page through from a profile. */
data class NextUserList(var a: List<Long> = emptyList())
