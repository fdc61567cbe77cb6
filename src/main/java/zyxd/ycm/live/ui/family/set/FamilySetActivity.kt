/*
 * Runs the family settings screen. It draws from the cached group settings, refreshes them from
 * the server on every resume, and shows or hides each menu row according to the permission flags
 * in the response. Click handlers open sub-screens, confirm and flip the public and visitor-mute
 * switches, replace the cover, or leave or dissolve the family. A switch flips its ImageView
 * before saveSettings sends the change, and saveSettings flips it back if the request fails. The
 * cached settings are written only after the server accepts. A cover change runs preview, then
 * overlay, then picker, then upload, then save, then dismissal of the preview.
 */
package zyxd.ycm.live.ui.family.set

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.ApiRequests
import app.api.CallbackAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyDelRequest
import com.jaltavel.baselibrary.bean.FamilyExitRequest
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import app.dialog.DialogFactory
import com.luck.picture.lib.entity.LocalMedia
import chat.ui.NavigationHelper
import app.option.animateAlpha
import app.option.hideView
import app.option.loadImage
import app.option.postDelayed
import app.option.postOnMainThread
import app.option.setTextValue
import app.option.showToast
import app.option.showView
import app.option.viewVisible
import app.util.CancelableCallback
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.FamilyCache
import app.util.NetworkUtils2
import app.util.PermissionHelper
import app.util.UserSession
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.family.dress.FamilyDressActivity
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils

/**
 * Holds one settings response in mFamilyGroupSetResponse. initData rebinds every view from it, so
 * it must run again whenever that field is replaced.
 */
class FamilySetActivity : BaseSimpleActivity() {
    /**
     * Read from the intent extra "key_group_id", defaulting to 0. It is forwarded to the dress,
     * audit and blacklist screens and sent as family_group_id in every update request.
     */
    private var groupId = 0L
    /**
     * Seeded from FamilyCache in initViews and replaced by loadData only when the server returns a
     * real response. While it is null, the approval-status guards in the click handlers let the
     * tap through.
     */
    private var mFamilyGroupSetResponse: FamilyGroupSetResponse? = null

    /**
     * The image inside the overlay that showIconPreview adds to the picture preview. uploadCover
     * shows the new cover in it; if the overlay was never attached it stays null and the result is
     * simply not displayed.
     */
    private var coverView: ImageView? = null

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_activity_family_set

    override fun initViews() {
        groupId = intent.getLongExtra("key_group_id", 0)
        BusinessHelper.initBackView(this, "家族设置")
        // Cached settings are loaded before initData so the rows can be drawn before the network
        // reply arrives in onResume.
        mFamilyGroupSetResponse = FamilyCache.getGroupSet()
        initData()
        // 装扮
        findViewById<RelativeLayout>(R.id.familySetFrame)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("key_group_id", groupId)
            startActivity(Intent(this, FamilyDressActivity::class.java).putExtras(bundle))
        }
        // 申请入群处理
        findViewById<RelativeLayout>(R.id.familySetMenu1)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("key_group_id", groupId)
            startActivity(Intent(this, FamilyAuditActivity::class.java).putExtras(bundle))
        }
        // 家族名称
        findViewById<RelativeLayout>(R.id.familySetMenu2)?.setOnClickListener {
            // Approval status 0 is the pending state that updateAuditStatus labels as under
            // review, so editing is refused while a change waits. A null response falls through to
            // openContentPage, which fetches instead of opening.
            if (mFamilyGroupSetResponse != null && mFamilyGroupSetResponse!!.lastNameApproveStatus == 0) {
                showToast("家族名称审核中...")
            } else {
                openContentPage(0)
            }
        }
        // 家族宣言
        findViewById<RelativeLayout>(R.id.familySetMenu3)?.setOnClickListener {
            if (mFamilyGroupSetResponse != null && mFamilyGroupSetResponse!!.lastPublicizeApproveStatus == 0) {
                showToast("家族宣言审核中...")
            } else {
                openContentPage(1)
            }
        }
        // 家族封面
        findViewById<RelativeLayout>(R.id.familySetMenu4)?.setOnClickListener {
            if (mFamilyGroupSetResponse != null && mFamilyGroupSetResponse!!.lastIconApproveStatus == 0) {
                showToast("家族封面审核中...")
            } else {
                // The cover preview opens only when the permission callback reports action 1. Any
                // other action value does nothing.
                PermissionHelper.requestPermissionsPlain(
                    this@FamilySetActivity,
                    CallbackInt { action ->
                        if (action == 1) {
                            showIconPreview()
                        }
                    },
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }
        // 群公告
        findViewById<RelativeLayout>(R.id.familySetMenu5)?.setOnClickListener {
            if (mFamilyGroupSetResponse != null && mFamilyGroupSetResponse!!.lastNoticeApproveStatus == 0) {
                showToast("家族公告审核中...")
            } else {
                openContentPage(2)
            }
        }
        // 家族入群要求
        findViewById<TextView>(R.id.familySetMenu6)?.setOnClickListener {
            startActivity(Intent(this, FamilySetJoinActivity::class.java))
        }
        // 公开家族
        findViewById<ImageView>(R.id.familySetMenu7)?.setOnClickListener {
            // The selected state mirrors isOpenVisit, so it picks the dialog for the opposite
            // change. Selected means public, which offers cancel-public; unselected offers
            // make-public. The actual toggle happens in showConfirm after confirmation.
            if (findViewById<ImageView>(R.id.familySetMenu7)!!.isSelected) {
                showConfirm("是否取消公开", "取消公开后，游客将无法进入家族聊天室，是否继续？", "取消公开")
            } else {
                showConfirm("是否公开家族", "公开家族后，非家族成员也可以进入家族聊天室，并且可以抢红包，是否确认公开家族?", "现在公开")
            }
        }
        // 游客禁言
        findViewById<ImageView>(R.id.familySetMenu8)?.setOnClickListener {
            // Selected means visitors are muted. Lifting the mute runs at once, while imposing it
            // needs a confirmation dialog first.
            if (findViewById<ImageView>(R.id.familySetMenu8)!!.isSelected) {
                toggleVisitorSpeak()
            } else {
                DialogFactory.getInstance().showConfirmDialog(
                    this@FamilySetActivity,
                    "是否禁止游客发言",
                    "所有游客禁止发送消息，参与红包、送礼等。是否确认禁止游客发言？",
                    "我再想想",
                    "确认禁止",
                    CallbackInt { action ->
                        if (action == 1) {
                            toggleVisitorSpeak()
                        }
                    }
                )
            }
        }
        findViewById<ImageView>(R.id.familySetMenu9)?.setOnClickListener {
            // Do-not-disturb is stored only locally through FamilyCache; no server request is
            // made, and initData reads it back from the same cache.
            toggleSelected(findViewById(R.id.familySetMenu9))
            FamilyCache.setNoDisturbing(findViewById<ImageView>(R.id.familySetMenu9).isSelected)
        }
        // 退出/解散家族
        findViewById<TextView>(R.id.familySetMenu11)?.setOnClickListener {
            // Picks the action from the label that initData wrote. "退出家族" contains 退出 and leads to
            // exit; "解散家族" does not and leads to dissolve.
            if (findViewById<TextView>(R.id.familySetMenu11).text.toString().contains("退出")) {
                DialogFactory.getInstance().showConfirmDialog(
                    this@FamilySetActivity,
                    "温馨提示", "真的要退出家族吗", "我再想想", "确认退出",
                    CallbackInt { action ->
                        if (action == 1) {
                            exitFamily()
                        }
                    }
                )
            } else {
                DialogFactory.getInstance().showConfirmDialog(
                    this@FamilySetActivity,
                    "是否解散家族", "解散家族将不可恢复！确定解散家族吗？", "我再想想", "现在解散",
                    CallbackInt { action ->
                        if (action == 1) {
                            deleteFamily()
                        }
                    }
                )
            }
        }
        // 家族黑名单
        findViewById<TextView>(R.id.familySetMenu12)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("key_group_id", groupId)
            startActivity(Intent(this@FamilySetActivity, FamilyBlacklistActivity::class.java).putExtras(bundle))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes made on the sub-screens, such as handled
        // applications or edited name, declaration or notice.
        loadData()
    }

    private fun loadData() {
        // Both callbacks hide this dialog, so a failed request does not leave it on screen.
        showLoadingDialog()
        addDisposable(
            RequestManagerNew.familyGroupSetting(
                UserIdReq(UserSession.getUserId()),
                object : RequestBack() {
                    override fun onFail(msg: String?, code: Int, subCode: Int) {
                        super.onFail(msg, code, subCode)
                        hideLoadingDialog()
                        showToast(msg)
                    }

                    override fun onSuccess(
                        o: Any?,
                        msg: String?,
                        code: Int,
                        subCode: Int
                    ) {
                        super.onSuccess(o, msg, code, subCode)
                        // Any payload that is not a FamilyGroupSetResponse, including null, keeps
                        // the previous data. initData still runs, so views are rebound from
                        // whatever was already held.
                        var response: FamilyGroupSetResponse? =
                            if (o !is FamilyGroupSetResponse) null else o
                        if (response != null) {
                            mFamilyGroupSetResponse = response
                            FamilyCache.saveGroupSet(mFamilyGroupSetResponse)
                        }
                        initData()
                        hideLoadingDialog()
                    }
                }
            )
        )
    }

    private fun initData() {
        // With no response at all nothing is bound, and rows keep their layout defaults.
        mFamilyGroupSetResponse?.let { response ->
            val isFamilyLeader = UserSession.getFamilyRole() == 1
            // 装扮
            findViewById<RelativeLayout>(R.id.familySetFrame)?.viewVisible(isFamilyLeader)
            val mFamilyGroupEntrance = FamilyCache.getGroupEntrance()
            // 黑名单
            findViewById<View>(R.id.lineView12)?.viewVisible(mFamilyGroupEntrance.isCanBlack)
            findViewById<TextView>(R.id.familySetMenu12)?.viewVisible(mFamilyGroupEntrance.isCanBlack)
            // 设置--申请入群处理
            findViewById<RelativeLayout>(R.id.familySetMenu1)?.viewVisible(response.canAuditApply)
            findViewById<View>(R.id.lineView1)?.viewVisible(response.canAuditApply)
            findViewById<TextView>(R.id.applyNumTv)?.setTextValue(response.applyNum.toString())
            // The pending-application badge is hidden when the count is zero, though its text is
            // still set.
            findViewById<TextView>(R.id.applyNumTv)?.viewVisible(response.applyNum > 0)
            // 设置--家族名称
            findViewById<RelativeLayout>(R.id.familySetMenu2)?.viewVisible(response.canChangeFamilyName)
            findViewById<View>(R.id.lineView2)?.viewVisible(response.canChangeFamilyName)
            // 设置--家族宣言
            findViewById<RelativeLayout>(R.id.familySetMenu3)?.viewVisible(response.canChangeFamilyPublicize)
            findViewById<View>(R.id.lineView3)?.viewVisible(response.canChangeFamilyPublicize)
            // 设置--家族封面
            findViewById<RelativeLayout>(R.id.familySetMenu4)?.viewVisible(response.canChangeFamilyIcon)
            findViewById<View>(R.id.lineView4)?.viewVisible(response.canChangeFamilyIcon)
            // 设置--家族公告(群公告)
            findViewById<RelativeLayout>(R.id.familySetMenu5)?.viewVisible(response.canChangeFamilyNotice)
            findViewById<View>(R.id.lineView5)?.viewVisible(response.canChangeFamilyNotice)
            // 设置--家族入群要求
            findViewById<TextView>(R.id.familySetMenu6)?.viewVisible(response.canChangeApplyRequire)
            findViewById<View>(R.id.lineView6)?.viewVisible(response.canChangeApplyRequire)
            // 公开家族
            findViewById<RelativeLayout>(R.id.familySetMenu7Layout).viewVisible(response.canOpenFamily)
            findViewById<ImageView>(R.id.familySetMenu7)?.isSelected = response.isOpenVisit
            updateSwitchIcon(findViewById(R.id.familySetMenu7))
            // 游客禁言
            findViewById<RelativeLayout>(R.id.familySetMenu8Layout).viewVisible(response.canBanSpeak)
            // The mute switch is the inverse of the flag. canVisitorSpeak true leaves the switch
            // unselected, which shows the closed icon.
            findViewById<ImageView>(R.id.familySetMenu8)?.isSelected = !response.canVisitorSpeak
            updateSwitchIcon(findViewById(R.id.familySetMenu8))
            // 退出家族/解散家族
            if (response.canDissolveFamily) {
                findViewById<TextView>(R.id.familySetMenu11).showView()
                findViewById<TextView>(R.id.familySetMenu11).setTextValue("解散家族")
            } else {
                findViewById<TextView>(R.id.familySetMenu11).setTextValue("退出家族")
            }
            // Registered inside initData so the click uses the latest response. For example, a
            // report URL "X" with groupId 42 becomes "X&b=42&type=3".
            findViewById<TextView>(R.id.familySetMenu10)?.setOnClickListener {
                val url: String = response.familyReportUrl
                    .toString() + "&b=" + groupId + "&type=3"
                MFGT.gotoReportWebView(
                    this@FamilySetActivity,
                    url, "举报", 101
                )
            }
            updateAuditStatus(findViewById(R.id.auditStatusTv2), response.lastNameApproveStatus)
            updateAuditStatus(findViewById(R.id.auditStatusTv3), response.lastPublicizeApproveStatus)
            updateAuditStatus(findViewById(R.id.auditStatusTv4), response.lastIconApproveStatus)
            updateAuditStatus(findViewById(R.id.auditStatusTv5), response.lastNoticeApproveStatus)
            // Do-not-disturb is taken from the local cache rather than from the server response.
            findViewById<ImageView>(R.id.familySetMenu9)?.isSelected = FamilyCache.isNoDisturbing()
            updateSwitchIcon(findViewById(R.id.familySetMenu9))
        }
    }

    private fun updateAuditStatus(view: TextView?, status: Int) {
        // Status 1 only clears the text and leaves the previous colour. Values other than 0, 1 and
        // 2 leave the view unchanged.
        when (status) {
            0 -> {
                view.setTextValue("审核中")
                view?.setTextColor(getColor(com.dravario.ku.R.color.color_FF9500))
            }
            1 -> {
                view.setTextValue("")
            }
            2 -> {
                view.setTextValue("审核不通过")
                view?.setTextColor(getColor(com.dravario.ku.R.color.msg_num_bg))
            }
        }
    }

    private fun openContentPage(type: Int) {
        // With no settings yet, a tap only triggers a fetch, and the user must tap again once data
        // arrives.
        if (mFamilyGroupSetResponse == null) {
            loadData()
        } else {
            val bundle = Bundle()
            // The type tells the content screen what to edit: 0 for the name, 1 for the
            // declaration and 2 for the notice, matching the callers above.
            bundle.putInt("key_type", type)
            val intent =
                Intent(this@FamilySetActivity, FamilySetContentActivity::class.java).putExtras(bundle)
            startActivity(intent)
        }
    }

    @SuppressLint("InflateParams")
    private fun showIconPreview() {
        if (mFamilyGroupSetResponse != null) {
            // Previews a single image, the current icon, starting at index 0.
            CommonUtil.previewPhotos(arrayListOf(mFamilyGroupSetResponse!!.icon), 0)
            // Overlay the edit-cover view on the picture preview screen once it is on top
            postDelayed(500L) {
                val top = ActivityUtils.getTopActivity()
                if (top != null &&
                    top.localClassName?.contains("PictureSelectorTransparentActivity") == true
                ) {
                    val contentView = DrawableUtils.getContentView(top)
                    // Inflated with a null parent because it is attached to another activity's
                    // content view; this is why InflateParams is suppressed.
                    val previewView = layoutInflater.inflate(com.dravario.ku.R.layout.comyuai_layout_edit_cover, null)
                    coverView = previewView.findViewById(com.dravario.ku.R.id.familyAvatarIv)
                    val editCoverTv = previewView.findViewById<View>(com.dravario.ku.R.id.editCoverTv)
                    editCoverTv?.setOnClickListener { showPhotoSelector(editCoverTv) }
                    // Starts fully transparent and fades in over 500 ms, matching the delay used
                    // above.
                    previewView.alpha = 0f
                    previewView.animateAlpha(1f, 500L)
                    contentView?.addView(previewView)
                }
            }
        }
    }

    private fun showPhotoSelector(v: View) {
        CommonUtil.openPictureSelector(this, true).setMaxSelectNum(1).forResult(object : CancelableCallback<LocalMedia>() {
            override fun onResult(obtainResult: ArrayList<LocalMedia>?) {
                // The network is checked before anything else. A null or empty result does
                // nothing, and only the first picked item is used.
                if (NetworkUtils2.hasInternetCapability()) {
                    if (obtainResult != null) {
                        val media = obtainResult.getOrNull(0)
                        if (media != null) {
                            // Hides the edit-cover button once a picture is chosen, so a second
                            // selection cannot start while the upload runs.
                            v.hideView()
                            val path = media.path
                            uploadCover(path)
                        }
                    }
                } else {
                    showToast("网络异常！")
                }
            }
        })
    }

    private fun showConfirm(title: String?, message: String?, confirmText: String?) {
        DialogFactory.getInstance().showConfirmDialog(this, title, message, "我再想想", confirmText, CallbackInt { action: Int ->
            if (action == 1) {
                // The switch is flipped before isOpenVisit is read, so the request carries the new
                // state. For example, an unselected switch becomes selected and sends 1. If the
                // request fails, saveSettings flips it back.
                toggleSelected(findViewById(R.id.familySetMenu7))
                val params = HashMap<String, Any>()
                params["userId"] = UserSession.getUserId()
                params["family_group_id"] = groupId
                params["isOpenVisit"] =
                    if (findViewById<ImageView>(R.id.familySetMenu7).isSelected) 1 else 0
                saveSettings(params, findViewById(R.id.familySetMenu7))
            }
        })
    }

    private fun toggleVisitorSpeak() {
        val params = HashMap<String, Any>()
        params["userId"] = UserSession.getUserId()
        params["family_group_id"] = groupId
        // Read before the flip, so the value sent is the old selected state. A muted switch
        // (selected) sends canVisitorSpeak=1 and then becomes unselected; an unmuted one sends 0
        // and becomes selected.
        params["canVisitorSpeak"] =
            if (findViewById<ImageView>(R.id.familySetMenu8).isSelected) 1 else 0
        toggleSelected(findViewById(R.id.familySetMenu8))
        saveSettings(params, findViewById(R.id.familySetMenu8))
    }

    /**
     * Ignores null, then keeps the icon in step with the new selected state.
     */
    private fun toggleSelected(imageView: ImageView?) {
        if (imageView == null) {
            return
        }
        imageView.isSelected = !imageView.isSelected
        updateSwitchIcon(imageView)
    }

    private fun updateSwitchIcon(imageView: ImageView?) {
        if (imageView == null) {
            return
        }
        if (imageView.isSelected) {
            imageView.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_open)
        } else {
            imageView.setImageResource(com.dravario.ku.R.mipmap.comyuai_av_app_ic_setting_close)
        }
    }

    private fun uploadCover(path: String?) {
        if (path == null) return
        // Uses the current millisecond time as the file name, so the uploaded name is that number
        // followed by ".png".
        val currentTime = System.currentTimeMillis().toString() + ""
        showLoadingDialog()
        UploadUtils.upload( "client/album/img/",
            currentTime + ".png", path,
            1,
            object : UploadListener {
                override fun uploadSuccess(fileName: String, i: Int) {
                    // Loading-dialog and view work is posted to the main thread from this
                    // callback.
                    postOnMainThread {
                        hideLoadingDialog()
                        // Builds the stored path from the prefix, user id and returned name, then
                        // makes it absolute. For example, user 7 and file "a.png" give
                        // "client/album/img/7_a.png" before getFullUrl.
                        val familyCoverUrl = CommonUtil.getFullUrl(getFileUrl(fileName))
                        coverView?.showView()
                        coverView?.loadImage(familyCoverUrl, placeholder = 0)
                        val params = HashMap<String, Any>()
                        params["userId"] = UserSession.getUserId()
                        params["family_group_id"] = groupId
                        params["icon"] = familyCoverUrl
                        // A null ImageView means there is no switch to roll back if the update
                        // fails.
                        saveSettings(params, null)
                    }
                }

                override fun uploadFail(msg: String) {
                    showToast("上传失败：$msg")
                    postOnMainThread { hideLoadingDialog() }
                }

                override fun uploadProgress(currentSize: Long, totalSize: Long) {
                }
            },
            this, UserSession.getUserId()
        )
    }

    private fun getFileUrl(str: String): String {
        return "client/album/img/" + UserSession.getUserId() + "_" + str
    }

    private fun exitFamily() {
        // The same user id fills both of the first two fields of the exit request.
        val selfId = UserSession.getUserId()
        ApiRequests.exitFamily(
            FamilyExitRequest(selfId, selfId, groupId),
            false,
            createRequestCallback()
        )
    }

    private fun deleteFamily() {
        val userId = UserSession.getUserId()
        ApiRequests.deleteFamily(FamilyDelRequest(userId, groupId), createRequestCallback())
    }

    private fun createRequestCallback(): CallbackAdapter {
        return object : CallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, code: Int, type: Int) {
                super.onSuccess(data, msg, code, type)
                showToast(msg)
                // A toast is shown for any reply, but only code 0 clears the local family status,
                // no-disturb flag and notice count, and then leaves for the home screen.
                if (code == 0) {
                    UserSession.setFamilyStatus(0)
                    ConversationAppHelper.loadLastFamilyMessage = false
                    FamilyCache.setNoDisturbing(false)
                    FamilyCache.clearNoticeCount()
                    NavigationHelper.backToHome()
                }
            }

            override fun onFail(msg: String, code: Int, type: Int) {
                super.onFail(msg, code, type)
                showToast(msg)
            }
        }
    }

    private fun saveSettings(params: HashMap<String, Any>, imageView: ImageView?) {
        // The changed fields are applied to the cached settings object here, but it is saved only
        // in onSuccess. mFamilyGroupSetResponse is not touched; the next loadData refreshes it.
        val familyGroupSet = FamilyCache.getGroupSet()
        if (params.containsKey("icon")) {
            familyGroupSet.icon = params["icon"].toString()
        }
        if (params.containsKey("canVisitorSpeak")) {
            familyGroupSet.canVisitorSpeak =
                CommonUtil.parseInt(params["canVisitorSpeak"].toString()) == 1
        }
        if (params.containsKey("isOpenVisit")) {
            familyGroupSet.isOpenVisit =
                CommonUtil.parseInt(params["isOpenVisit"].toString()) == 1
        }
        addDisposable(
            ApiRequests.updateFamilyGroupSet(
                params,
                object : CallbackAdapter() {
                    override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                        super.onSuccess(data, msg, code, type)
                        FamilyCache.saveGroupSet(familyGroupSet)
                        showToast("操作成功")
                        hideLoadingDialog()
                        // Both outcomes close the picture preview when the update carried an icon;
                        // other updates leave it alone.
                        dismissPictureSelector(params)
                    }

                    override fun onFail(msg: String?, code: Int, type: Int) {
                        super.onFail(msg, code, type)
                        hideLoadingDialog()
                        showToast(msg)
                        dismissPictureSelector(params)
                        if (imageView != null) {
                            // Restores the switch the caller flipped optimistically, so the view
                            // again matches the unchanged server state.
                            toggleSelected(imageView)
                        }
                    }
                }
            )
        )
    }

    private fun dismissPictureSelector(params: HashMap<String, Any>) {
        if (params.containsKey("icon")) {
            // Waits 1000 ms and finishes only if the activity returned by ActivityUtils.getTopActivity() is still the
            // transparent picture selector. Any other screen is left alone.
            postDelayed(1000L) {
                val top = ActivityUtils.getTopActivity()
                if (top != null && top.localClassName?.contains("PictureSelectorTransparentActivity") == true) {
                    top.finish()
                }
            }
        }
    }
}
