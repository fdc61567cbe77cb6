/*
 * Factory function object that builds a new AnswerPageHelper on each call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.manager.AnswerPageHelper

object AnswerActivityPageHelper2 : Function0<AnswerPageHelper?> {
    override fun invoke() = AnswerPageHelper()
}
