/*
 * Medal page payload: owner name, head image, two counts and medal entries.
 */
package zyxd.ycm.live.data

data class MedalResponse(
    val userName: String? = null,
    val userHeadImg: String? = null,
    val mediaTotal: Int = 0,
    val medialLighten: Int = 0,
    val userMediaList: List<MedalItemResponse>? = null,
)
