/*
 * Factory function object that builds a new AcceptPresenter on each call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.AcceptPresenter

object AnswerActivityMPresenter : Function0<AcceptPresenter?> {
    override fun invoke() = AcceptPresenter()
}
