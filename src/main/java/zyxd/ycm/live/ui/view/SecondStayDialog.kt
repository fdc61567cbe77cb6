package zyxd.ycm.live.ui.view

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.tencent.imsdk.conversation.IMConversation
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.KeepPopupData
import com.jaltavel.baselibrary.bean.UserDataRes

import app.api.ApiRequests
import app.api.CallbackAdapter
import app.dialog.CommonDialog
import app.option.loadImage
import app.util.CommonUtil
import app.util.LogUtil

import chat.ui.ChatNavigator

import com.jaltavel.baselibrary.base.DialogManager

import app.callback.UpdateCallback

import app.track.EventTracker
import app.track.TrackEvent

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

class SecondStayDialog {
    /**
     * Builds the unread-conversation dialog only once user info arrives. It assigns owner.dialog
     * itself, so owner.dismiss() closes it like the other dialogs.
     */
    class UserInfoCallback(
        private val activity: Activity,
        private val owner: SecondStayDialog,
        private val conversation: IMConversation,
        private val callback: UpdateCallback?
    ) : CallbackAdapter() {

        override fun onSuccess(data: Any?, msg: String?, code: Int, requestCode: Int) {
            super.onSuccess(data, msg, code, requestCode)
            LogUtil.info("获取用户信息成功= $data")
            // A null payload or a closed activity shows nothing. A non-null payload of any other
            // type throws ClassCastException at the cast.
            if (data == null || !AppUtil.isActivityRunning(activity)) return
            val mData = data as UserDataRes
            //归属地
            val hasAttr = !TextUtils.isEmpty(mData.e)
            val sex = CacheData.mSex
            // mSex 0 picks home_stay_tip. Any other value, including an unset one, picks the man
            // variant.
            val homeTip = if (sex == 0) activity.getString(R.string.home_stay_tip) else activity.getString(R.string.home_stay_man_tip)
            owner.dialog = CommonDialog.DialogBuilder(activity).setContentView(R.layout.comyuai_dialog_home_stay).setText(R.id.home_stay_tip, homeTip)
                    .setText(R.id.home_stay_name, conversation.c2cNickname).setText(R.id.home_stay_unread, conversation.unreadCount.toString() + "")
                    .setText(R.id.home_stay_hometown, mData.e).setText(R.id.home_stay_age, "年龄：" + mData.d)
                    .setOnClickListenerByButtonId(R.id.btn_sure) { v: View ->
                        ChatNavigator.navigateToChat(CommonUtil.parseUserId(conversation.c2cUserID), conversation.c2cFaceUrl)
                        owner.dismiss()
                    }
                    .setOnClickListenerByButtonId(R.id.btn_cancel) { v: View ->
                        callback?.onUpdate(1)
                        owner.dismiss()
                    }
                    .setCanceledOnTouchOutside(true).show()
            val headIv: ImageView? = owner.dialog?.getView(R.id.home_stay_head) as ImageView?
            headIv?.let {
                it.loadImage(conversation.c2cFaceUrl, 6f, BusinessHelper.getOtherDefAvatar())
            }
            val hometownTv = owner.dialog?.getView(R.id.home_stay_hometown) as TextView?
            hometownTv?.visibility = if (hasAttr) View.VISIBLE else View.GONE
            // Hidden when unreadCount is 0 or negative.
            val unreadTv: TextView? = owner.dialog?.getView(R.id.home_stay_unread) as TextView?
            unreadTv?.visibility = if (conversation.unreadCount > 0) View.VISIBLE else View.GONE
        }

    }

    private var dialog: CommonDialog? = null
    private val title = "二次挽留弹框"
    private fun canShowDialog(activity: Activity): Boolean {
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    DialogManager.getInstance().dismiss(dialog)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!AppUtil.isActivityRunning(activity)) return false
        return true
    }

    //会话未读消息二次挽留，先拉取对方用户信息
    fun showConversationStayDialog(activity: Activity, conversation: IMConversation?, callback: UpdateCallback?) {
        // Logging happens before the activity check, so the conversation is serialized even when
        // nothing will be shown.
        LogUtil.debug(title, "用户未读消息不为空= ${Gson().toJson(conversation)}")
        // Clears any tracked dialog before requesting. The new dialog appears only in
        // UserInfoCallback.onSuccess, and nothing is requested when conversation or its c2cUserID
        // is null.
        if (!canShowDialog(activity)) return
        conversation?.let {
            // toLong() throws NumberFormatException for a non-numeric ID.
            it.c2cUserID?.let { ID ->
                ApiRequests.requestUserData(ID.toLong(), UserInfoCallback(activity, this, conversation, callback))
            }
        }
    }

    //首页二次挽留
    fun showHomeStayDialog(activity: Activity, callback: UpdateCallback?) {
        if (!canShowDialog(activity)) return
        val sex = CacheData.mSex
        val homeTip = activity.getString(if (sex == 0) R.string.home_stay_des else R.string.home_stay_man_des)
        dialog = CommonDialog.DialogBuilder(activity).setContentView(R.layout.comyuai_dialog_close_live).setText(R.id.tv_title, homeTip)
                .setText(R.id.btn_cancel, activity.getString(R.string.register_leave))
                .setText(R.id.btn_sure, activity.getString(R.string.set_login_out_stay))
                .setOnClickListenerByButtonId(R.id.btn_sure) { v: View ->
                    dismiss()
                }
                .setOnClickListenerByButtonId(R.id.btn_cancel) { v: View ->
                    callback?.onUpdate(1)
                    dismiss()
                }.setCanceledOnTouchOutside(true).show()
    }

    //二次挽留
    fun showStayRetainDialog(activity: Activity, callback: UpdateCallback?) {
        if (!canShowDialog(activity)) return
        // Content comes from cached JSON. An empty field b or c, a failed parse or an empty cache
        // each fall back to the string resources.
        val oldData = parsePopupData(CacheData.secondStayInfo)
        val giftContest = if (TextUtils.isEmpty(oldData?.b)) activity.getString(R.string.register_stay_gift) else oldData?.b
        val desContest = if (TextUtils.isEmpty(oldData?.c)) activity.getString(R.string.register_stay_des) else oldData?.c
        dialog = CommonDialog.DialogBuilder(activity).setContentView(R.layout.comyuai_dialog_register_stay)
                .setText(R.id.register_stay_gift, giftContest).setText(R.id.register_stay_des, desContest)
                .setOnClickListenerByButtonId(R.id.btn_sure) { v: View ->
                    dismiss()
                    // Callbacks report 0 for confirm and 1 for leave. The cancel button reports
                    // before closing, confirm after.
                    callback?.onUpdate(0)
                }
                .setOnClickListenerByButtonId(R.id.btn_cancel) { v: View ->
                    callback?.onUpdate(1)
                    dismiss()
                }.setCanceledOnTouchOutside(true).show()
    }

    //选择性别页二次挽留
    fun showSexStayDialog(activity: Activity, callback: UpdateCallback?) {
        if (!canShowDialog(activity)) return
        val tip = if (!TextUtils.isEmpty(CacheData.secondStaySexTip)) CacheData.secondStaySexTip else activity.getString(R.string.register_stay_sex_title)
        dialog = CommonDialog.DialogBuilder(activity).setContentView(R.layout.comyuai_dialog_close_live).setText(R.id.tv_title, tip)
                .setText(R.id.btn_cancel, activity.getString(R.string.register_leave))
                .setText(R.id.btn_sure, activity.getString(R.string.set_login_out_stay))
                .setOnClickListenerByButtonId(R.id.btn_sure) { v: View ->
                    dismiss()
                    // The gender-page dialog tracks clicks but never reports 0. Only leaving calls
                    // onUpdate(1).
                    EventTracker.instance.track(TrackEvent.click_WaitBT_DetentionBox_InGenderPage.key)
                }
                .setOnClickListenerByButtonId(R.id.btn_cancel) { v: View ->
                    callback?.onUpdate(1)
                    dismiss()
                    EventTracker.instance.track(TrackEvent.click_QuitBT_DetentionBox_InGenderPage.key)
                }.setCanceledOnTouchOutside(true).show()
    }

    //注册时二次挽留
    fun showRegisterStayDialog(activity: Activity, callback: UpdateCallback?) {
        if (!canShowDialog(activity)) return
        // Uses the man-variant cache and layout. The content matches showNicknameStayDialog, which
        // adds tracking and the red block.
        val oldData = parsePopupData(CacheData.secondStayInfoMan)
        val giftContest = if (TextUtils.isEmpty(oldData?.b)) activity.getString(R.string.register_stay_man_gift) else oldData?.b
        val desContest = if (TextUtils.isEmpty(oldData?.c)) activity.getString(R.string.register_stay_man_des) else oldData?.c
        dialog = CommonDialog.DialogBuilder(activity).setContentView(R.layout.comyuai_dialog_register_stay_man)
                .setText(R.id.register_stay_man_gift, giftContest).setText(R.id.register_stay_man_des, desContest)
                .setOnClickListenerByButtonId(R.id.btn_sure) { v: View ->
                    dismiss()
                    callback?.onUpdate(0)
                }.setOnClickListenerByButtonId(R.id.btn_cancel) { v: View ->
                    callback?.onUpdate(1)
                    dismiss()
                }.setCanceledOnTouchOutside(true).show()
    }

    //填写昵称二次挽留弹框
    fun showNicknameStayDialog(activity: Activity, callback: UpdateCallback?) {
        if (!canShowDialog(activity)) return
        val oldData = parsePopupData(CacheData.secondStayInfoMan)
        val giftContest = if (TextUtils.isEmpty(oldData?.b)) activity.getString(R.string.register_stay_man_gift) else oldData?.b
        val desContest = if (TextUtils.isEmpty(oldData?.c)) activity.getString(R.string.register_stay_man_des) else oldData?.c
        dialog = CommonDialog.DialogBuilder(activity).setContentView(R.layout.comyuai_dialog_register_stay_man)
                .setText(R.id.register_stay_man_gift, giftContest).setText(R.id.register_stay_man_des, desContest)
                .setOnClickListenerByButtonId(R.id.btn_sure) { v: View ->
                    dismiss()
                    callback?.onUpdate(0)
                    EventTracker.instance.track(TrackEvent.click_GetBT_DetentionBox_InNicknamePage.key)
                }.setOnClickListenerByButtonId(R.id.btn_cancel) { v: View ->
                    callback?.onUpdate(1)
                    dismiss()
                    EventTracker.instance.track(TrackEvent.click_QuitBT_DetentionBox_InNicknamePage.key)
                }.setCanceledOnTouchOutside(true).show()

        // Only the nickname variant forces register_stay_red_parent visible. The register variant
        // leaves it as the layout defines.
        dialog?.findViewById<LinearLayout?>(R.id.register_stay_red_parent)?.setVisibility(View.VISIBLE)
    }

    fun dismiss() {
        DialogManager.getInstance().dismiss(dialog)
    }

    /**
     * Same content as showStayRetainDialog, but confirm reports nothing to the callback, and both
     * buttons track the nickname-page events.
     */
    fun showStayDialog(activity: Activity, callback: UpdateCallback?) {
        if (!canShowDialog(activity)) return
        val oldData = parsePopupData(CacheData.secondStayInfo)
        val giftContest = if (TextUtils.isEmpty(oldData?.b)) activity.getString(R.string.register_stay_gift) else oldData?.b
        val desContest = if (TextUtils.isEmpty(oldData?.c)) activity.getString(R.string.register_stay_des) else oldData?.c
        dialog = CommonDialog.DialogBuilder(activity).setContentView(R.layout.comyuai_dialog_register_stay)
                .setText(R.id.register_stay_gift, giftContest).setText(R.id.register_stay_des, desContest)
                .setOnClickListenerByButtonId(R.id.btn_sure) { v: View ->
                    dismiss()
                    EventTracker.instance.track(TrackEvent.click_GetBT_DetentionBox_InNicknamePage.key)
                }.setOnClickListenerByButtonId(R.id.btn_cancel) { v: View ->
                    callback?.onUpdate(1)
                    dismiss()
                    EventTracker.instance.track(TrackEvent.click_QuitBT_DetentionBox_InNicknamePage.key)
                }.setCanceledOnTouchOutside(true).show()
    }

    // 解析弹框内容的 JSON，为空或解析失败时返回 null
    fun parsePopupData(myData: String): KeepPopupData? {
        var info: KeepPopupData? = null
        LogUtil.debug(title, "完善资料二级弹框内容--需要fromJson的数据= $myData")
        // An empty string returns null without calling Gson.
        if (TextUtils.isEmpty(myData)) return info
        try {
            // Malformed JSON is swallowed and yields null. Gson also returns null for the literal
            // JSON null.
            info = Gson().fromJson(myData, KeepPopupData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return info
    }

    // 转为 JSON，为空或失败时返回空串
    fun toJson(data: KeepPopupData?): String {
        // Returns "" for null input or when Gson throws, and the failure is not logged.
        var myData: String? = ""
        if (data == null) return myData.orEmpty()
        try {
            myData = Gson().toJson(data)
        } catch (e: Exception) {
        }
        return myData.orEmpty()
    }
}
