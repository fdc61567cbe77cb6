/*
 * Immutable pair of a medal banner image string and its status flag.
 */
package zyxd.ycm.live.data

data class MedalBannerImage(val img: String, val status: Boolean)
