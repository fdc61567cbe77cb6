/*
 * Lets the user pick up to remindMax friends to remind from a list passed in under "Friend_list",
 * then hands the picked ones back. Each row toggles its SendRemind.isChose flag.
 * DynamicImageUploader.getSelectedUsers derives the current selection from mRemindUsers, both for
 * the limit check and for the result. The finish button returns that selection as "remind_list"
 * with result code 20001. Cancel and back leave without setting a result. showErrorView switches
 * an empty-state panel between a no-friends message and a no-network message with a retry button.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.SendRemind

import app.adapter2.SendRemindAdapter
import app.bootstrap.DynamicImageUploader
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.ToastUtil

import kotlinx.android.synthetic.main.comyuai_activity_send_remind.*

import zyxd.ycm.live.base.BaseActivity

import java.io.Serializable

class SendRemindActivity : BaseActivity() {

    private val TAG = "提醒谁看页面_"

    private var mRemindUsers: MutableList<SendRemind> = ArrayList()
    private val mAdapter: SendRemindAdapter by lazy { SendRemindAdapter(mRemindUsers) }
    private val uploadManager: DynamicImageUploader by lazy { DynamicImageUploader() }
    /**
     * Upper bound on how many users may be chosen. It is also shown as the denominator on the
     * finish button.
     */
    var remindMax = 3

    /**
     * Only a true argument sets a result. Both branches finish the activity.
     */
    private fun backClick(isFinish : Boolean) {
        val userList = uploadManager.getSelectedUsers(mRemindUsers)
        LogUtil.d(TAG+"回传值列表= "+userList.size)
        if (isFinish) {
            setResult(userList )
            finish()
        }else{
            finish()
        }
    }

    private fun initRemindRl() {
        sendRemindRl.apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@SendRemindActivity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }
        mAdapter.setOnItemClickListener{_,_,position->
            mRemindUsers.get(position).isChose = !mRemindUsers.get(position).isChose
            val chooseReminds = uploadManager.getSelectedUsers(mRemindUsers)
            LogUtil.d(TAG + "选中的提醒用户列表= ${chooseReminds}__size= ${chooseReminds?.size}")
            updateFishView(chooseReminds, false)
            // The flag was flipped before this check. Example: with 3 chosen, tapping a fourth
            // gives size 4 > 3, so the flag is set back and the method returns before the button
            // text and the list are refreshed.
            if (chooseReminds.size > remindMax ) {
                mRemindUsers.get(position).isChose = false
                ToastUtil.show("最多只能提醒" + remindMax + "个好友哦")
                return@setOnItemClickListener
            }
            // 刷新
            remindFinishBtn.text = "完成(${chooseReminds.size}/$remindMax)"
            mAdapter.notifyDataSetChanged()
        }
    }


    private fun initTopBack() {

        remindCancel.setOnClickListener {
            backClick(false)
        }

        val selectedFriends = uploadManager.getSelectedUsers(mRemindUsers)
        // Shows the count of users already chosen in the list passed in, so this must run after
        // initView has filled mRemindUsers.
        updateFishView(selectedFriends, true)

        remindFinishBtn.setOnClickListener {
            backClick(true)
        }

    }

    //如果返回上个页面 并传回选中的用户列表
    private fun setResult(remindList : List<SendRemind>){
        val intent = Intent()
        intent.putExtra("remind_list", remindList as Serializable)
        // The caller receives the selection under "remind_list" with result code 20001.
        setResult(20001, intent)
        LogUtil.d(TAG+"回传值= "+remindList.size)
    }


    private fun showErrorView(netState: Int) {
        // 1 means online. An empty list then shows the no-friends message with no button. Any
        // other value shows the no-network message with a retry button.
        if (netState == 1) {
            if (mRemindUsers.size <= 0) {
                nullLl?.visibility = View.VISIBLE
                nullTip?.text = getString(R.string.remind_null)
                nullIcon?.setImageResource(R.mipmap.comyuai_lib_icon_null_chat_friend)
                nullBtn?.visibility = View.GONE
            }else{
                nullLl?.visibility = View.GONE
            }
        } else {
            if (mRemindUsers.size <= 0) {
                LogUtil.d(TAG+"网络情况--无网--列表没数据= "+mRemindUsers.size)
                //没网
                nullLl?.visibility = View.VISIBLE
                nullTip?.text = getString(R.string.error_null)
                nullIcon?.setImageResource(R.mipmap.comyuai_lib_icon_null_chat_friend)
                nullBtn.visibility = View.VISIBLE
                nullBtn?.text = getString(R.string.error_btn)
                nullBtn?.setOnClickListener {
                    LogUtil.d(TAG + "点击重试")
                    // Retry only shows a toast: one for no network, otherwise one telling the user
                    // to go back. The list is not reloaded.
                    if (!NetworkUtils2.isContextConnected(this@SendRemindActivity)) {
                        ToastUtil.show(getString(R.string.no_network_toast))
                    } else {
                        ToastUtil.show("数据异常，请返回上一页面重新操作")
                    }
                }
            } else {
                nullLl?.visibility = View.GONE
            }
        }
    }

    override fun initData() {
        // Only an offline start changes the view here. The online empty state is set by initView.
        if (!NetworkUtils2.isContextConnected(this)) {
            showErrorView(0)
        }
    }

    override fun initView() {
        // A missing extra, or one that is not a list, leaves remindList null, so mRemindUsers
        // stays empty and the empty state is shown.
        val remindList = intent?.getSerializableExtra("Friend_list") as? MutableList<SendRemind>
        mRemindUsers.clear()
        remindList?.let {
            mRemindUsers.addAll(it)
        }
        mAdapter.notifyDataSetChanged()
        showErrorView(1)

        initTopBack()
        initRemindRl()
    }

    override fun start() {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        backClick(false)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_send_remind
    }

    //网络监听
    override fun onNetChange(isOpenNet: Boolean) {
        LogUtil.d(TAG + "网络情况= $isOpenNet")
        // Regaining the network only logs, so an error panel already shown stays visible.
        if (isOpenNet) {
            LogUtil.d(TAG + "网络情况--有网= $isOpenNet")
        } else {
            LogUtil.d(TAG + "网络情况--无网= $isOpenNet")
            showErrorView(0)
        }
    }

    private fun updateFishView(selectedUsers: List<SendRemind>, showCount: Boolean){
        // Writes the button text only when showCount is true. The item-click path passes false and
        // sets the text itself.
        if (showCount) {
            remindFinishBtn.text = "完成(${selectedUsers.size}/$remindMax)"
        }
    }

}
