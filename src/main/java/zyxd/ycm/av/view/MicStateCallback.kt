package zyxd.ycm.av.view

import com.jaltavel.baselibrary.callback.Callback

/** Flips the bottom bar's mic icon once the room has switched the mic. */
class MicStateCallback(private val owner: LantaRenBottomView) : Callback {
    override fun callback() = owner.flipMic()
}
