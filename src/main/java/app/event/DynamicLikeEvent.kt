/*
 * Data event carrying a dynamic id, a like flag and the like count as text.
 */
package app.event

data class DynamicLikeEvent(val dynamicId: String?, val isLike: Boolean, val likeCount: String)
