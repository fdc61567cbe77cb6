/*
 * Creates a new PerfectInfoModel on each call, serving as a lazy initializer.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.mvp.model.PerfectInfoModel

internal object PerfectInfoModelFactory : () -> PerfectInfoModel {
    override fun invoke(): PerfectInfoModel {
        return PerfectInfoModel()
    }
}
