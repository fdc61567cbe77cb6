package com.jaltavel.baselibrary.bean

/** IM custom message "TaskRedPacket": a task reward to claim; [TaskRedPacketBody.type] is the task type. */
data class TaskRedPacket(var body: TaskRedPacketBody = TaskRedPacketBody())

data class TaskRedPacketBody(var type: Int = 0, var title: String? = null)
