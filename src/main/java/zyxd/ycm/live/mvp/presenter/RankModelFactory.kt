/*
 * Returns a new RankModel on each call, serving as RankPresenter's lazy initializer.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.mvp.model.RankModel

internal object RankModelFactory : () -> RankModel {
    override fun invoke(): RankModel {
        return RankModel()
    }

}
