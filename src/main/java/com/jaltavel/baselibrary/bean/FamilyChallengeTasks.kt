package com.jaltavel.baselibrary.bean

/** A family prestige challenge; status 0 running, 1 reward to claim, 2 claimed. */
data class FamilyChallengeTasks(
    var taskId: Int = 0,
    var title: String? = null,
    var reward: String? = null,
    var currentScore: Long = 0,
    var targetScore: Long = 0,
    var status: Int = 0
)
