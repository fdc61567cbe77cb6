/*
 * Callbacks for a page that loads page info and sends messages and gifts; only sendGiftSuccess
 * lacks an empty default.
 */
package app.refresh

import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.LiveAct

interface AnswerPageView : BaseView {
    fun getImpageinfoSuccess(userVideoInfo: ImPageInfo) {}
    fun sendImMessageV2Success(userVideoInfo: LiveAct) {}
    fun sendGiftSuccess(gold: Gold)
}
