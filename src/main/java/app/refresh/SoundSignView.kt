/*
 * Every method has an empty default body, so a greeting or voice-sign screen overrides only the
 * results it handles; two of them carry no payload, only the news of success.
 */
package app.refresh

import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.RefreshHello2

/** What HelloPresenter reports to the greeting and voice-sign screens. */
interface SoundSignView : BaseView {
    fun getmyHelloContentListSuccess(userInfo: HelloContentList) {}
    fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {}
    fun getaddHelloContentSuccess() {}
    fun getquickAccostToUserSuccess() {}
    fun getuploadVoiceSignSuccess(userInfo: RefreshHello2) {}
}
