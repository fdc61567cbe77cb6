package com.jaltavel.baselibrary.bean

/** IM custom message "IntimacyWarmUp": users to warm up intimacy with. */
data class IntimacyWarmUpMessage(var body: IntimacyWarmUpMessageBody? = null)
