package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel

/** The model of EtcPresenter, which makes no requests of its own. */
class EtcModel : BaseModel()
