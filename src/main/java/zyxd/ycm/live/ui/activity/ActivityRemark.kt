/*
 * Edits the remark name the current user gives another user, whose id and original name arrive as
 * intent extras. The edit box starts with the cached remark, or with the original name as a hint,
 * and it shows a live length counter. Confirming goes through updateRemarkName. That method asks
 * the IM SDK to drop the friendship and, separately, sends the remark to the app server. On server
 * success it stores the remark in MmkvStore under a key made from both user ids, posts RenameEvent
 * and closes. The other IM friendship helpers set or add a friend remark through Tencent IM. After
 * checkRemarkNicknameSuccess sees code 0, it runs checkFriend, which always ends by calling
 * updateRemarkName.
 */
package zyxd.ycm.live.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.dravario.ku.R
import app.refresh.BaseView
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.PayData
import com.jaltavel.baselibrary.bean.RefreshHello
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.option.goneIf
import app.option.singleClick
import app.common.RemarkNameCache
import app.event.RemarkNameEvent
import app.event.RenameEvent
import app.util.CommonUtil
import app.util.LogUtil
import zyxd.ycm.live.R.id as ViewIds
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.EtcPresenter
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

class ActivityRemark : BaseActivity(), BaseView {
    
    /**
     * The presenter is created on first access, in initView, where this activity is attached as
     * its view.
     */
    private val mPresenter: EtcPresenter by lazy { EtcPresenter() }
    
    /**
     * This is the log prefix for every LogUtil call in this class.
     */
    private val TAG = "备注昵称："
    var userid = ""      //被备注的用户id
    var name = ""        //被备注的用户的名字
    var remarkname = ""  //备注昵称
    
    override fun initView() {
        mPresenter.attachView(this)
        //初始化ui
        try {
            // Missing extras become empty strings, so later checks test for emptiness rather than
            // null.
            userid = this.intent.getStringExtra("userid") ?: ""
            name = this.intent.getStringExtra("name") ?: ""
            remarkname = this.intent.getStringExtra("remarkname") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When the "type" extra is "1" and a user id exists, back opens that user's profile before
        // this screen finishes.
        findViewById<TextView>(ViewIds.remark_back).setOnClickListener {
            //返回
            if (this.intent.getStringExtra("type") == "1") {
                if (!TextUtils.isEmpty(userid)) {
                    MFGT.gotoUserInfoActivity(this, userid.toLong())
                }
            }
            this.finish()
        }
        findViewById<ImageView>(ViewIds.remark_close_text).setOnClickListener {
            findViewById<EditText>(ViewIds.remark_edit).setText("")
        }
        findViewById<EditText>(ViewIds.remark_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            
            // Counts characters after each edit. For example, typing "abc" shows "3/10". The clear
            // icon is hidden only while the box is empty.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val len = s?.length ?: 0
                    findViewById<TextView>(ViewIds.remark_textend)?.text = "${len}/10"
                    findViewById<ImageView>(ViewIds.remark_close_text)?.goneIf(len == 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        findViewById<TextView>(ViewIds.remark_next)?.apply {
            singleClick {
                //确定按钮
                updateRemarkName()
            }
        }
        //展示备注
        val remarkName = RemarkNameCache.getRemarkName(userid)
        // A cached remark fills the box as editable text. Without one, the original name appears
        // only as a hint, so the box stays empty.
        if (!TextUtils.isEmpty(remarkName)) {
            findViewById<EditText>(ViewIds.remark_edit).setText(remarkName)
        } else {
            findViewById<EditText>(ViewIds.remark_edit).hint = name
        }
        // The original name is shown separately so it stays visible while the remark is edited.
        findViewById<TextView>(ViewIds.remark_name2).text = "原昵称：$name"

    }
    
    override fun initData() {
    
    }
    
    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_remark
    }
    
    override fun start() {
    
    }
    
    //通知检测备注昵称的后台
    fun updateRemarkName() {
        // Ids that parse to zero or below stop here, before any IM or server call.
        val remarkUserId = CommonUtil.parseLong(userid)
        if (remarkUserId <= 0) {
            return
        }
        // The IM deletion runs asynchronously and is not awaited, so the server request below goes
        // out whatever the deletion's outcome.
        removeFriend()
        // The current box text is sent as is, including an empty string.
        ApiRequests.setFriendRemark(
            remarkUserId, findViewById<EditText>(ViewIds.remark_edit).text.toString(),
            object : CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                    // On failure the server's message is shown and the screen stays open for
                    // another try.
                    showToast(this@ActivityRemark, msg)
                }
                
                override fun onSuccess(o: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(o, msg, code, extra)
                    // The key combines the logged-in user's id with the target id, for example
                    // key_remark_name_cache_5_9. Each account therefore keeps its own remarks.
                    app.util.MmkvStore.putString("key_remark_name_cache_${app.util.UserSession.Instance.getUserId()}_$userid", findViewById<EditText>(ViewIds.remark_edit).text.toString())
                    org.greenrobot.eventbus.EventBus.getDefault().post(RenameEvent())
                    showToast(this@ActivityRemark, "设置成功")
                    finish()
                }
            })
    }
    
    //检查好友关系 更新 备注昵称
    private fun checkFriend() {
        LogUtil.d(TAG, "检查好友关系参数--" + listOf(userid))
        // Checks one user id. Whatever the result, success and error both continue into
        // updateRemarkName.
        V2TIMManager.getFriendshipManager()
            .checkFriend(
                listOf(userid),
                1,
                object : V2TIMValueCallback<List<V2TIMFriendCheckResult>> {
                    override fun onSuccess(checkResults: List<V2TIMFriendCheckResult>) {
                        LogUtil.d(TAG, "检查好友关系成功：$checkResults")
                        // Null entries are skipped by the safe call. Result types other than 0 and
                        // 1 trigger nothing.
                        checkResults.forEach { checkResult ->
                            checkResult?.apply {
                                val relationType = resultType
                                LogUtil.d(
                                    TAG,
                                    "检查好友关系成功--resultType= " + relationType + "--resultUserID= " + userID
                                )
                                LogUtil.d(
                                    TAG,
                                    "检查好友关系成功--resultCode= " + resultCode + "--resultInfo= " + resultInfo
                                )
                                when (relationType) {
                                    0 -> {//非好友
                                    }
                                    1 -> {//自己单向好友
                                        //从好友列表删除对方
                                        removeFriend()
                                    }
                                }
                            }
                        }
                        // updateRemarkName issues removeFriend again, so a one-way result sends
                        // two deletion requests.
                        updateRemarkName()
                    }
                    
                    override fun onError(p0: Int, p1: String?) {
                        LogUtil.d(TAG, "检查好友关系失败：p0= $p0--p1= $p1")
                        updateRemarkName()
                    }
                })
    }
    
    //移除好友
    private fun removeFriend() {
        // An empty id makes no SDK call.
        if (TextUtils.isEmpty(userid)) {
            return
        }
        val userIdList = arrayListOf(userid)
        // The outcome is only logged and never reported to the user or the caller.
        V2TIMManager.getFriendshipManager()
            .deleteFromFriendList(
                userIdList,
                2,
                object : V2TIMValueCallback<List<V2TIMFriendOperationResult>?> {
                    override fun onSuccess(p0: List<V2TIMFriendOperationResult>?) {
                        LogUtil.d(TAG, "删除好友关系成功")
                    }
                    
                    override fun onError(p0: Int, p1: String?) {
                        LogUtil.d(TAG, "删除好友关系失败：p0= $p0--p1= $p1")
                    }
                })
    }
    
    //已经是好友 修改备注昵称
    private fun setFriendInfo() {
        // The friend info carries only the target id and the new remark from the edit box.
        val v2TIMFriendInfo = V2TIMFriendInfo()
        v2TIMFriendInfo.userID = userid
        v2TIMFriendInfo.setFriendRemark(findViewById<EditText>(ViewIds.remark_edit).text.toString())
        LogUtil.d(TAG, "添加好友关系参数= $v2TIMFriendInfo")
        V2TIMManager.getFriendshipManager().setFriendInfo(v2TIMFriendInfo, object : V2TIMCallback {
            override fun onSuccess() {
                LogUtil.d(TAG, "已经是好友设置好友备注昵称成功")
                showToast(this@ActivityRemark, "昵称备注成功")
                // With type "1" the user's profile is opened. Otherwise a RemarkNameEvent carries
                // the new text to listeners, and both paths then finish.
                if (intent.getStringExtra("type") == "1") {
                    MFGT.gotoUserInfoActivity(this@ActivityRemark, userid.toLong())
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(RemarkNameEvent(findViewById<EditText>(ViewIds.remark_edit).text.toString()))
                }
                finish()
            }
            
            override fun onError(code: Int, desc: String?) {
                LogUtil.d(TAG, "已经是好友设置好友备注昵称失败--p0= $code--p1= $desc")
                // On error the screen stays open with a failure toast.
                showToast(this@ActivityRemark, "修改失败")
            }
        })
    }
    
    //添加好友
    private fun addFriend() {
        // The application is built with the current user's id from CacheData, and setUserID then
        // sets it to the target id.
        var v2TIMFriendAddApplication =
            V2TIMFriendAddApplication(CacheData.mUserId.toString());
        v2TIMFriendAddApplication.setUserID(userid)
        v2TIMFriendAddApplication.setFriendRemark(findViewById<EditText>(ViewIds.remark_edit).text.toString())
        LogUtil.d(TAG, "添加好友关系参数= $v2TIMFriendAddApplication")
        V2TIMManager.getFriendshipManager()
            .addFriend(v2TIMFriendAddApplication, object :
                V2TIMValueCallback<V2TIMFriendOperationResult?> {
                override fun onSuccess(p0: V2TIMFriendOperationResult?) {
                    LogUtil.d(TAG, "添加好友关系顺便备注昵称成功：$p0")
                    showToast(this@ActivityRemark, "昵称备注成功")
                    // This mirrors setFriendInfo's success path: open the profile for type "1",
                    // otherwise post RemarkNameEvent, then finish.
                    if (intent.getStringExtra("type") == "1") {
                        MFGT.gotoUserInfoActivity(this@ActivityRemark, userid.toLong())
                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault()
                            .post(RemarkNameEvent(findViewById<EditText>(ViewIds.remark_edit).text.toString()))
                    }
                    finish()
                }
                
                override fun onError(p0: Int, p1: String?) {
                    // Failure is only logged, so the user sees no message and the screen stays
                    // open.
                    LogUtil.d(TAG, "添加好友关系顺便备注昵称失败：p0= $p0--p1= $p1")
                }
            })
    }
    
    //校验是否可以添加
    fun checkRemarkNicknameSuccess(payData: RefreshHello) {
        // A non-zero code shows the returned message and stops. Only code 0 goes on to checkFriend
        // and then updateRemarkName.
        if (payData.code != 0) {
            showToast(this, payData.msg)
            return
        }
        checkFriend()
    }
    
    /**
     * The BaseView callbacks are empty, so presenter loading and error states produce no UI here.
     */
    override fun showLoading() {
    
    }
    
    override fun hideLoading() {
    
    }
    
    override fun showError(errorMsg: Int, errorCode: Int, msg: String) {
    
    }
    
    fun paySuccess2(payData: HttpResult<PayData>) {
    
    }
}
