package com.jaltavel.baselibrary.bean

/** The family task sheet (getFamilyTaskInfo): prestige ranks, contributors, challenges, tasks. */
data class FamilyTaskInfo(
    var familyScoreDay: Long = 0,
    var familyRank: String? = null,
    var familyRankDay: Long = 0,
    var familyRankWeek: Long = 0,
    var familyRankTotal: Long = 0,
    var familyPersonRank: String? = null,
    var ruleH5Url: String? = null,
    var familyChallengeTask: Int = 0,
    var familyChallengeTasks: List<FamilyChallengeTasks>? = null,
    var familyChallengeTaskWeek: FamilyChallengeTasks? = null,
    var topUserList: List<TopUserData>? = null,
    var familyTasks: List<FamilyTask>? = null
)
