/*
 * Holds a closed room's summary in immutable nested data classes; both sections default to null,
 * so a missing part stays null rather than empty.
 */
package com.jaltavel.baselibrary.bean

/** A closed voice room's summary: its figures and top contributors. */
data class RoomFinishRep(
    val stats: Stats? = null,
    val topContributors: List<Contributor>? = null
) : JsonParcelable() {
    data class Stats(
        val durationSeconds: Long = 0,
        val totalUserCount: String? = null,
        val messageCount: String? = null,
        val giftAmount: String? = null
    )

    data class Contributor(
        val userId: Long = 0,
        val userName: String? = null,
        val avatarUrl: String? = null,
        val contributionValue: Int = 0
    )

    companion object {
        @JvmField val CREATOR = Creator(RoomFinishRep::class.java)
    }
}
