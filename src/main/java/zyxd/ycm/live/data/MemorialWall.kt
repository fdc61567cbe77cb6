package zyxd.ycm.live.data

import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.jaltavel.baselibrary.bean.MemorialWallUser

/** The memorial wall of two users ([user] this one, [tagUser] the other): diaries, shared medals, gift wall and rules. */
data class MemorialWall(
    var user: MemorialWallUser? = null,
    var tagUser: MemorialWallUser? = null,
    var ruleContent: String? = null,
    var diaryLevelVOList: List<DiaryLevelVOList>? = null,
    var medalTypeVOList: List<MedalTypeVOList>? = null,
    var giftWallVOList: List<GiftWallVOList>? = null
)
