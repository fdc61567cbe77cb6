/*
 * Factory function object that builds a new GiftUtils on each call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.GiftUtils

object AnswerActivityMGiftUtils2 : Function0<GiftUtils?> {
    override fun invoke() = GiftUtils()
}
