/*
 * Factory function object that builds a new ChatEndPresenter on each call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.ChatEndPresenter

object AnswerActivityMPresenter2 : Function0<ChatEndPresenter?> {
    override fun invoke() = ChatEndPresenter()
}
