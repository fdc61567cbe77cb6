/*
 * Each callback has an empty default body, so a screen implementing this view overrides only the
 * answers it uses and ignores the rest.
 */
package app.refresh

import com.jaltavel.baselibrary.bean.HelloCfgList
import com.jaltavel.baselibrary.bean.ImSig
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.RefreshHello

/** Answers of the home requests (feed, greeting and effect settings, IM signature, accost users, likes). */
interface HomeView : BaseView {
    /**
     * Both event and time may be null, so an override must check them before use; type always
     * arrives as a plain Int.
     */
    fun onUpdate(event: Long?, time: String?, type: Int) {}
    fun getdynamicPlazaSuccess(data: PersonaDynamicRespondList) {}
    fun getVideoEffectCfgSuccess(success: HelloCfgList) {}
    fun getHelloCfgSuccess(success: HelloCfgList) {}
    fun getHelloCfgV2Success(success: HelloCfgList) {}
    fun followSuccess() {}
    fun getrefreshHelloSuccess(refreshHello: RefreshHello) {}
    fun getrefreshVideoEffectSuccess(videoEffect: RefreshHello) {}
    fun getImSigSuccess(imSig: ImSig) {}
    fun getQuickAccostUserSuccess(data: QuickAccostUserResult) {}
}
