package com.jaltavel.baselibrary.event

/**
 * 域名解析
 */
data class EventDomainState(val isUseful: Boolean)
