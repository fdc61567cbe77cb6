package zyxd.ycm.live.ui.memorial

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import zyxd.ycm.live.data.MemorialWall

/** The head of a memorial wall: both avatars and both names. */
class MemorialWallHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val avatars = HeadAvatarView(context)
    private val namesTv = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(avatars)
        addView(namesTv)
    }

    fun bind(wall: MemorialWall) {
        avatars.bindUsers(wall.tagUser, wall.user)
        namesTv.text = listOfNotNull(wall.tagUser?.name, wall.user?.name).joinToString(" & ")
    }
}
