package com.jaltavel.baselibrary.event

data class OutChat(val userId: Long, val groupId: Long, val isVisitor: Boolean)
