/*
 * Supplies the interaction-notification screen with list merging, empty and error placeholders,
 * comment-input hiding and navigation to a post's detail page, all through one shared instance
 * from getInstance. getDedList appends newly loaded messages whose n is not already present.
 * showErrorView then picks a placeholder from the network state and whether the new page is empty.
 * Offline, its button goes through onRetryClick, which asks the caller's UpdateCallback to reload.
 */
package app.bootstrap

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.ToastUtil
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.UserMoney
import app.bootstrap.CommentDraftHolder
import app.callback.UpdateCallback
import zyxd.ycm.live.R.id as ViewIds
import zyxd.ycm.live.ui.activity.DynamicNotifyImpl
import zyxd.ycm.live.utils.MFGT

class DynamicNotifyManager private constructor() : DynamicNotifyImpl {

    private var userMoney: UserMoney? = null

    companion object {
        private var instance: DynamicNotifyManager? = null

        /**
         * Creates the instance on the first call and returns that same stored object on later
         * calls.
         */
        fun getInstance(): DynamicNotifyManager? {
            if (instance == null) {
                synchronized(DynamicNotifyManager::class.java) {
                    instance = DynamicNotifyManager()
                }
            }
            return instance
        }

        /**
         * Re-checks connectivity at click time: with no network it only shows a toast, otherwise
         * onUpdate(1) tells the caller to reload.
         */
        private fun onRetryClick(callBack: UpdateCallback?, v: View) {
            LogUtil.info("DynamicNotifyManager_点击重试--网络情况--" + !NetworkUtils2.hasInternetCapability())
            if (!NetworkUtils2.hasInternetCapability()) {
                ToastUtil.show(CommonUtil.getString(R.string.no_network_toast))
            } else {
                callBack?.onUpdate(1)
            }
        }
    }

    /**
     * 0 selects notify_like_null, 1 notify_comment_null, 2 notify_ait_null, and any other value,
     * such as 3 or -1, dynamic_energy_null; with no Activity the text is empty.
     */
    private fun getNullTip(mActivity: Activity?, tipId :Int): String {
        mActivity ?: return ""
        return when(tipId) {
            0 -> CommonUtil.getString(R.string.notify_like_null)
            1 -> CommonUtil.getString(R.string.notify_comment_null)
            2 -> CommonUtil.getString(R.string.notify_ait_null)
            else -> CommonUtil.getString(R.string.dynamic_energy_null)
        }
    }

    /**
     * Mutates and returns allList itself; for example, allList n values [a, b] and newList [b, c]
     * give [a, b, c].
     */
    override fun getDedList(allList: MutableList<DynamicNotifyMsg>, newList: MutableList<DynamicNotifyMsg>): MutableList<DynamicNotifyMsg> {
        // Snapshot taken before any additions, so matching compares only against entries that were
        // present before this call.
        val new = ArrayList(allList)
        LogUtil.info("DynamicNotifyManager_去重__总列表= ${allList.size}")
        LogUtil.info("DynamicNotifyManager_去重__加载新增的列表= ${newList.size}__列表= $newList")
        LogUtil.info("DynamicNotifyManager_去重__new的列表= ${new.size}")
        newList.forEach { bean ->
            var sameMId = false
            for (beanT in new) {
                // TextUtils.equals treats two null n values as equal, so a new item with null n is
                // skipped when the snapshot already holds one.
                if (TextUtils.equals(bean.n, beanT.n)) {
                    LogUtil.info("DynamicNotifyManager_去重__id相同= ${bean.n}" +
                            "原数据id= ${beanT.n}")
                    sameMId = true
                    break
                }
            }
            if (!sameMId) {
                allList.add(bean)
            }
        }
        LogUtil.info("DynamicNotifyManager_去重__最终得到的列表= ${allList.size}")
        return allList
    }

    /**
     * The lookups are typed non-null, so on a screen without these ids the call throws before
     * anything changes and the exception is only printed; the input row is hidden whether or not
     * the keyboard was shown.
     */
    override fun hideInputView(mActivity: Activity?) {
        mActivity ?: return
        try {
            val llDynamicCommentParent: LinearLayout = mActivity.findViewById(R.id.dynamicCommentInputParent)
            val tvDynamicCommentInput: EditText = mActivity.findViewById(R.id.dynamicCommentInput)
            if (CommentDraftHolder.isInputVisible()) {
                CommentDraftHolder.hideKeyboard(mActivity, tvDynamicCommentInput)
            }
            llDynamicCommentParent.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * pos must be a valid index into bean; k and q of that entry are what the detail page
     * receives.
     */
    override fun jumpToDynamicDetailAt(mActivity: Activity?, bean: MutableList<DynamicNotifyMsg>, pos: Int) {
        if (bean[pos].j) {//动态已被删除
            ToastUtil.show("该动态已被删除")
            return
        }
        LogUtil.info("DynamicNotifyManager_跳转动态详情页：pos= ${pos}__数据= ${bean[pos]}")
        MFGT.gotoDynamicDetailAt(mActivity, bean[pos].k, bean[pos].q)
    }

    /**
     * netState 1 counts as connected and any other value as offline; a non-empty newList only
     * hides nullLl. Connected with an empty list shows the getNullTip text without a button, while
     * offline with an empty list adds a visible retry button.
     */
    override fun showErrorView(mActivity: Activity?, netState: Int, newList: MutableList<DynamicNotifyMsg>, tipId: Int, callBack: UpdateCallback?) {
        mActivity ?: return
        if (netState == 1) {
            if (newList.size <= 0) {
                LogUtil.info("DynamicNotifyManager_互动通知列表数据为空：--${newList.size}")
                mActivity.findViewById<TextView>(ViewIds.nullTip)?.let { 
                    it.text = getNullTip(mActivity, tipId)
                }
                mActivity.findViewById<ImageView>(ViewIds.nullIcon)?.let {
                    it.setImageResource(R.mipmap.comyuai_lib_icon_null_home_empty)
                }
                mActivity.findViewById<LinearLayout>(ViewIds.nullLl)?.visibility = View.VISIBLE
                mActivity.findViewById<TextView>(ViewIds.nullBtn)?.visibility = View.GONE
            } else {
                mActivity.findViewById<LinearLayout>(ViewIds.nullLl)?.visibility = View.GONE
            }
        } else {
            if (newList.size <= 0) {
                LogUtil.info("DynamicNotifyManager_互动通--网络情况--无网--列表没数据= ${newList.size}")
                mActivity.findViewById<LinearLayout>(ViewIds.nullLl)?.let {
                    it.visibility = View.VISIBLE
                }
                mActivity.findViewById<TextView>(ViewIds.nullTip)?.let {
                    it.text = CommonUtil.getString(R.string.error_null)
                }
                mActivity.findViewById<ImageView>(ViewIds.nullIcon)?.let {
                    it.setImageResource(R.mipmap.comyuai_lib_icon_null_home_empty)
                }
                mActivity.findViewById<TextView>(ViewIds.nullBtn)?.let {
                    it.visibility = View.VISIBLE
                    it.text = CommonUtil.getString(R.string.error_btn)
                    // setOnClickListener replaces any earlier listener, so only the latest
                    // callBack is used.
                    it.setOnClickListener {
                        onRetryClick(callBack, it)
                    }
                }
            } else {
                mActivity.findViewById<LinearLayout>(ViewIds.nullLl)?.let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    fun getUserMoney(): UserMoney? {
        return userMoney
    }
}
