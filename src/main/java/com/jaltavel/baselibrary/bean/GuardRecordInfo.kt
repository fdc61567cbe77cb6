/*
 * Holds one guard record's user profile and guard-day fields. Every field has a default, so it can
 * be built without arguments.
 */
package com.jaltavel.baselibrary.bean

data class GuardRecordInfo(
    var userId: Long = 0,
    var name: String? = null,
    var icon: String? = null,
    var age: Int = 0,
    var city: String? = null,
    var job: String? = null,
    var guardDays: Int = 0,
    var guardSurplusDays: String? = null
)
