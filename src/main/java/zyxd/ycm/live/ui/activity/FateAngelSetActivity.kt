/*
 * Shows the general settings page with two image switches, one for the angel option and one for
 * video invites, whose states are kept in UserSession. On start the presenter loads SettingInfo
 * for the session user. The success callback copies notifyLevel into the angel state and
 * privacyLevel into the video-invite state, then draws both icons. A tap sends a SayHelloInfo
 * carrying only the new value for that switch, and once the presenter calls back the stored state
 * is flipped and the icon redrawn. The two switches use opposite encodings: angel is on at 0,
 * video invite is on at 1.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.common.RemarkNameCache
import app.option.ViewUtils
import app.refresh.BaseView2
import app.util.CommonUtil
import app.util.UserSession
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.SettingInfo
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.BusinessHelper

class FateAngelSetActivity : BaseSimpleActivity() , BaseView2 {
    private val mPresenter : SetPresenter by lazy { SetPresenter() }

    override fun initViews() {
        // The presenter is attached to this view before any request, since its results come back
        // through overrides such as getSettingInfoSuccess.
        mPresenter.attachView(this)
        findViewById<View>(com.dravario.ku.R.id.topLayoutRoot)?.setBackgroundColor(getColor(com.dravario.ku.R.color.color_F8F8F8))
        BusinessHelper.initBackView(this, "通用设置")
        val user = User(UserSession.Instance.currentUserId())
        mPresenter.loadSettingInfo(user)
        // The video-invite row is shown only when RemarkNameCache.isMale() is false.
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.layoutVideoInvite), RemarkNameCache.isMale().not())
        findViewById<ImageView>(R.id.angelAuthSwitch).setOnClickListener {
            // For the angel switch a stored 0 means "on"
            val value = if (UserSession.Instance.angelSwitchState() == 1) {
                CommonUtil.trackEvent(
                    this@FateAngelSetActivity,
                    "click_wsxc_Triangle_off"
                )
                0
            } else {
                CommonUtil.trackEvent(this@FateAngelSetActivity, "click_wsxc_Triangle_on")
                1
            }
            // Only the eighth argument carries a value and the rest are null. The user id comes
            // from CacheData here, while the load used UserSession.
            val data = SayHelloInfo(CacheData.mUserId, null, null, null, null, null, null, value, null, null)
            mPresenter.updateSayHello(data) { result ->
                if (UserSession.Instance.angelSwitchState() == 1) {
                    UserSession.Instance.setAngelSwitchState(0)
                    findViewById<ImageView>(R.id.angelAuthSwitch)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
                } else {
                    UserSession.Instance.setAngelSwitchState(1)
                    findViewById<ImageView>(R.id.angelAuthSwitch)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
                }
            }
        }
        findViewById<ImageView>(R.id.videoInviteSwitch).setOnClickListener {
            // Encoded the other way round, with 1 meaning on: a stored 1 sends 0 and anything else
            // sends 1, carried in the tenth argument.
            val value = if (UserSession.Instance.videoInviteState() == 1) 0 else 1
            val data = SayHelloInfo(CacheData.mUserId, null, null, null, null, null, null, null, null, value)
            mPresenter.updateSayHello(data) { result ->
                if (UserSession.Instance.videoInviteState() == 0) {
                    UserSession.Instance.setVideoInviteState(1)
                    findViewById<ImageView>(R.id.videoInviteSwitch)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
                } else {
                    UserSession.Instance.setVideoInviteState(0)
                    findViewById<ImageView>(R.id.videoInviteSwitch)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
                }
            }
        }
    }

    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        UserSession.Instance.setAngelSwitchState(settingInfo.notifyLevel)
        UserSession.Instance.setVideoInviteState(settingInfo.privacyLevel)
        // Angel shows open at 0 and closed otherwise, while video invite shows open at 1 and
        // closed otherwise, matching the encodings used by the click handlers.
        if (UserSession.Instance.angelSwitchState() == 0) {
            findViewById<ImageView>(R.id.angelAuthSwitch)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(R.id.angelAuthSwitch)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        }

        if (UserSession.Instance.videoInviteState() == 1) {
            findViewById<ImageView>(R.id.videoInviteSwitch)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(R.id.videoInviteSwitch)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        }
    }

    /**
     * Errors are dropped: no message appears and the switches keep their current icons.
     */
    override fun showError(errorCode: Int, errorType: Int, msg: String) {

    }

    /**
     * Supplies the page layout resource to BaseSimpleActivity.
     */
    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_fate_angel_set
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }
}
