/*
 * Factory function object that builds a new java.util.Timer on each call.
 */
package zyxd.ycm.live.ui.activity

import java.util.Timer

object AnswerActivityMTimer2 : Function0<Timer?> {
    override fun invoke() = Timer()
}
