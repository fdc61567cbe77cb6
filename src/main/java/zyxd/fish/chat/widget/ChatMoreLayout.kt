/*
 * Builds the chat panel's grid of extra functions from a list of MoreFunctionConfig entries and
 * turns each tap into an action. Both bind methods put a new MoreFunctionAdapter in a four-column
 * grid and show only entries whose show flag is set. On an allowed tap they clear the entry's
 * stored flag, redraw the item and refresh the menu badge through the ChatPanelCallback given to
 * setOnIChatHandle. The flagged variant can also send messages carrying a random number, or use
 * the top activity to request family group settings and then open the family settings screen.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionData
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import app.option.ViewUtils
import chat.card.MoreFunctionAdapter
import kotlinx.android.synthetic.main.comyuai_fragment_recycler_view.view.*
import app.chat.ui.ChatPanelCallback
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.AppConfig
import app.util.CommonUtil
import app.util.FamilyCache
import app.util.MmkvStore
import app.util.ToastUtil
import app.util.UserSession
import chat.ui.ChatNavigator
import chat.ui.NavigationHelper
import zyxd.fish.chat.R
import kotlin.random.Random

internal class ChatMoreLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Receives every action the grid triggers. It is null until setOnIChatHandle is called, and
     * each use is a safe call, so callback actions on earlier taps are skipped while toasts still
     * show.
     */
    private var chatHandle: ChatPanelCallback? = null

    /**
     * 绑定更多功能列表到GridRecyclerView
     *
     * @param list 配置列表
     */
    fun bindMoreList(list: List<MoreFunctionConfig>?) {
        // A null or empty list returns before the RecyclerView is touched, so any adapter from an
        // earlier bind stays in place.
        if (list.isNullOrEmpty()) return

        val mAdapter = MoreFunctionAdapter()
        mRecyclerView.layoutManager = GridLayoutFactory.create(context, 4)
        mRecyclerView.adapter = mAdapter

        // Adapter positions index this filtered list, but showMoreMenuBadge below still receives
        // the full list, hidden entries included.
        val visibleList = list.filter { it.show }
        mAdapter.setList(visibleList)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (CommonUtil.isClickAllowed(1000)) {
                // An item that is not a MoreFunctionConfig ends the handler with no side effects.
                val bean = adapter.getItem(position) as? MoreFunctionConfig ?: return@setOnItemClickListener

                // The stored flag is cleared and the item redrawn before use is checked, so even a
                // disabled entry that only shows its toast loses its flag.
                MmkvStore.putBoolean(bean.cacheKey, false)
                mAdapter.notifyItemChanged(position)
                chatHandle?.showMoreMenuBadge(list)

                // Types 2, 3 and 4 go to their own callbacks; any other type is passed on to
                // launchPage with its jumpType and url.
                if (bean.use) {
                    when (bean.type) {
                        2 -> chatHandle?.onMorePersonalityTest(bean.url)
                        3 -> chatHandle?.onFamilyInviteClick()
                        4 -> chatHandle?.onExchangePicturesClick()
                        else -> chatHandle?.launchPage(bean.jumpType, bean.url)
                    }
                } else {
                    ToastUtil.show(bean.toast)
                }
            }
        }
    }

    /**
     * 带标志位的功能列表绑定
     *
     * @param list 配置列表
     * @param flag 为true时类型3打开家族设置，否则打开网页
     */
    fun bindMoreListWithFlag(list: List<MoreFunctionConfig>?, flag: Boolean) {
        if (list.isNullOrEmpty()) return

        val mAdapter = MoreFunctionAdapter(true)
        mRecyclerView.layoutManager = GridLayoutFactory.create(context, 4)
        mRecyclerView.adapter = mAdapter

        val visibleList = list.filter { it.show }
        mAdapter.setList(visibleList)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (CommonUtil.isClickAllowed(1000)) {
                val bean = adapter.getItem(position) as? MoreFunctionConfig ?: return@setOnItemClickListener

                // Unlike bindMoreList, a disabled entry only shows its toast here; clearing its
                // flag, the redraw and the badge refresh are all skipped.
                if (bean.use) {
                    MmkvStore.putBoolean(bean.cacheKey, false)
                    if (bean.type == 3) {
                        // Only type 3 also records its url under the announcement key, and a null
                        // url is stored as an empty string.
                        MmkvStore.putString(bean.announcementCacheKey, bean.url ?: "")
                    }

                    mAdapter.notifyItemChanged(position)
                    // The badge refresh gets the full unfiltered list plus true.
                    chatHandle?.showMoreMenuBadge(list, true)

                    when (bean.type) {
                        // Types 1 and 2 send a message with a random value instead of navigating.
                        1 -> sendTypeOneMessage()
                        2 -> sendTypeTwoMessage()
                        3 -> {
                            // flag picks the route for type 3: true requests family settings,
                            // false opens the url through ChatNavigator.
                            if (flag) openFamilySetting()
                            else ChatNavigator.openWebPage(bean.url)
                        }
                        4 -> openWebPage(bean.url)
                        else -> chatHandle?.launchPage(bean.jumpType, bean.url)
                    }
                } else {
                    ToastUtil.show(bean.toast)
                }
            }
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.comyuai_fragment_recycler_view, this, true)
        setBackgroundColor(ViewUtils.getColor(context, R.color.color_F8F8F8))
    }

    /**
     * 发送类型1消息，随机数字1-6
     */
    private fun sendTypeOneMessage() {
        // The id is the current time in milliseconds as text. Random.nextInt excludes its upper
        // bound, so nextInt(1, 7) yields 1 to 6.
        val info = MoreFunctionData(
            System.currentTimeMillis().toString(),
            1,
            Random.nextInt(1, 7)
        )
        chatHandle?.onMoreFuncSend(info)
    }

    /**
     * 发送类型2消息，随机数字1-3
     */
    private fun sendTypeTwoMessage() {
        // With the exclusive upper bound, nextInt(1, 4) yields 1, 2 or 3.
        val info = MoreFunctionData(
            System.currentTimeMillis().toString(),
            2,
            Random.nextInt(1, 4)
        )
        chatHandle?.onMoreFuncSend(info)
    }

    /**
     * 打开网页
     *
     * @param url 网页地址
     */
    private fun openWebPage(url: String?) {
        // A null url is passed as an empty string; the other arguments are fixed.
        NavigationHelper.openUrl(0, url ?: "", null, 0, null)
    }

    /**
     * 打开家族设置页面
     */
    private fun openFamilySetting() {
        // If there is no top activity, or it is not a BaseSimpleActivity, no request is made and
        // nothing further happens.
        val activity = ActivityUtils.getTopActivity() as? BaseSimpleActivity
        // The request is registered with the activity through addDisposable, and the same activity
        // is handed to the callback so it can start the next screen.
        activity?.addDisposable(
            RequestManagerNew.familyGroupSetting(
                UserIdReq(UserSession.userId),
                FamilySetCallback(activity)
            )
        )
    }

    /**
     * 设置聊天操作接口
     *
     * @param oIChatHandle 聊天操作回调
     */
    fun setOnIChatHandle(oIChatHandle: ChatPanelCallback) {
        chatHandle = oIChatHandle
    }

    /**
     * 家族设置回调处理
     */
    private class FamilySetCallback(private val activity: BaseSimpleActivity) : RequestBack() {
        override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
            super.onSuccess(data, msg, code, flag)
            // The base handling runs first; data that is not a FamilyGroupSetResponse stops here.
            val response = data as? FamilyGroupSetResponse ?: return

            // The response is cached before the status check, so it is saved whichever branch
            // follows.
            FamilyCache.saveGroupSet(response)

            // Status 0 only shows a toast; any other value opens the family settings content
            // screen.
            if (response.lastNoticeApproveStatus == 0) {
                ToastUtil.show("家族公告审核中...")
            } else {
                val intent = Intent().apply {
                    putExtra("key_type", 2)
                    // The target class is resolved by name from AppConfig.packagePrefix, with
                    // key_type set to 2.
                    setClassName(activity, AppConfig.packagePrefix + "family.set.FamilySetContentActivity")
                }
                ActivityUtils.startActivity(intent)
            }
        }
    }
}
