/*
 * Builds a new PicModel per call, used to lazily create PicPresenter's model.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.mvp.model.PicModel

internal object PicModelFactory : () -> PicModel {
    override fun invoke(): PicModel {
        return PicModel()
    }

}
