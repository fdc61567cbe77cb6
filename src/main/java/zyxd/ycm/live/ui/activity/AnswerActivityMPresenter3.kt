/*
 * Factory function object that builds a new ChatPresenter on each call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.ChatPresenter

object AnswerActivityMPresenter3 : Function0<ChatPresenter?> {
    override fun invoke() = ChatPresenter()
}
