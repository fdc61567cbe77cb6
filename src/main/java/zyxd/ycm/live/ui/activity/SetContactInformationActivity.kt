/*
 * Shows the user's stored phone number and WeChat ID from CacheData, lets each be tapped to open
 * its own editing activity, and fills in tip text below them that depends on CacheData.mSex.
 * initView runs the setup steps in order: the phone row may be hidden, the back bar is set, and
 * then the top and bottom sections are filled. onResume calls initView again. As a result, a value
 * that SetPhoneNumberActivity writes to CacheData before it finishes shows here once this page is
 * back in front.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.bootstrap.UiConfig

import app.util.CommonUtil
import app.util.LogUtil

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

class SetContactInformationActivity: BaseActivity() {

    private val TAG = "设置联系方式页"

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_set_contact_information
    }

    override fun initData() {

    }

    private fun initBackView() {
        AppUtil.initBackView(this, "设置联系方式", 0, true,null)
    }

    private fun initPhone(){
        // The phone row is hidden only when both flags are true. Otherwise its visibility is left
        // as the layout or an earlier pass set it.
        if (UiConfig.isAuditMode()&& CacheData.isCheckServer) {
            findViewById<FrameLayout>(R.id.connectPhoneParent).visibility = View.GONE
        }
    }

    override fun initView() {
        initPhone()
        initBackView()
        initSetContactInformationView()
    }

    override fun start() {

    }

    private fun initSetContactInformationView() {
        setContactInformationTopView()
        setContactInformationBottomView()
    }

    private fun setContactInformationTopView() {
        val phoneNumber = CacheData.setPhoneNumber
        val wechatId    = CacheData.setWeChatId
        LogUtil.d(TAG, "初始化设置联系方式：手机号-$phoneNumber-微信号-$wechatId")
        // Null, empty and whitespace-only values all fall to the placeholder text, so a cleared
        // value looks the same as one that was never set.
        if (!phoneNumber.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_set_phone_number).text = phoneNumber
        } else {
            findViewById<TextView>(R.id.tv_set_phone_number).text = "未设置"
        }
        if (!wechatId.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_set_wechat_id).text = wechatId
        } else {
            findViewById<TextView>(R.id.tv_set_wechat_id).text = "未设置"
        }
        // The listeners are attached whether or not a value exists, so an unset field can still be
        // tapped to set it.
        findViewById<TextView>(R.id.tv_set_phone_number).setOnClickListener {
            jumpToSetPhoneNumberPage()
        }
        findViewById<TextView>(R.id.tv_set_wechat_id).setOnClickListener {
            jumpToSetWeChatIDPage()
        }
    }

    private fun jumpToSetPhoneNumberPage() {
        LogUtil.d(TAG, "跳转设置手机号页面")
        CommonUtil.jumpActivity(this, SetPhoneNumberActivity::class.java, false)
    }

    private fun jumpToSetWeChatIDPage() {
        LogUtil.d(TAG, "跳转设置微信号页面")
        CommonUtil.jumpActivity(this, SetWeChatIDActivity::class.java, false)
    }

    private fun setContactInformationBottomView() {
        // An mSex of 0 selects the woman string resources. Any other value takes the man text and
        // hides the second and third tips.
        if (CacheData.mSex == 0) {
            // In this case special users get tip1 and tip2 hidden and the tip3 text from
            // set_contact_woman_tip3. Other users get all three tips, with tip3 showing
            // set_contact_woman_tip2.
            if (UiConfig.isSpecialUser()) {
                findViewById<TextView>(R.id.set_contact_tip1).visibility = View.GONE
                findViewById<TextView>(R.id.set_contact_tip2).visibility = View.GONE
                findViewById<TextView>(R.id.set_contact_tip3).text =
                    getString(com.dravario.ku.R.string.set_contact_woman_tip3)
            } else {
                findViewById<TextView>(R.id.set_contact_tip1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.set_contact_tip2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.set_contact_tip3).text =
                    getString(com.dravario.ku.R.string.set_contact_woman_tip2)
            }

            findViewById<TextView>(R.id.set_contact_tip3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.set_contact_tip1).text =
                getString(com.dravario.ku.R.string.set_contact_woman_tip1)
            // Only tip2 opens the privilege web page. Because tip2 is GONE for special users, they
            // cannot tap it.
            findViewById<TextView>(R.id.set_contact_tip2).setOnClickListener {
                jumpToHighQualityPrivilegeWomanPage()
            }
        } else {
            findViewById<TextView>(R.id.set_contact_tip2).visibility = View.GONE
            findViewById<TextView>(R.id.set_contact_tip3).visibility = View.GONE
            // Only tip1 is left visible here, and its text depends on whether the user is special.
            if (UiConfig.isSpecialUser()){
                findViewById<TextView>(R.id.set_contact_tip1).text =
                    getString(com.dravario.ku.R.string.set_contact_man_tip_2)
            }else {
                findViewById<TextView>(R.id.set_contact_tip1).text =
                    getString(com.dravario.ku.R.string.set_contact_man_tip)
            }


        }
    }

    private fun jumpToHighQualityPrivilegeWomanPage() {
        LogUtil.d(TAG, "跳转优质女嘉宾特权页面")
        AppUtil.jumpToMyWebViewNoScreenshots(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Re-running initView on every resume re-reads the values and tips from CacheData after the
     * user returns from an editing page.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
