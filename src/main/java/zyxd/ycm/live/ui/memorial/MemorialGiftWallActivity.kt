/*
 * Shows a wall of gift medals shared between the cached current user and a target user, and lets
 * the user send one of those gifts from the wall. loadData fetches the wall, and bindWall splits
 * its entries into rows of four for GiftWallAdapter. It also fills the avatar, the lit count and
 * the received count. Tapping a cell opens a GiftSendDialog that sends through GiftPanel, which
 * reports back in onGiftSendSuccess. That method sends an IM gift message, and GiftSendCallback
 * plays the effect and reloads the wall. userId and targetUserName are shared by every request and
 * send, so they must be set before a gift goes out.
 */
package zyxd.ycm.live.ui.memorial

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.chat.ui.ChatPanelCallback
import im.MessageSendCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.MemorialWallList
import com.jaltavel.baselibrary.bean.WishListRequest
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.view.SpacingDecoration
import app.dialog2.GiftSendDialog
import app.chat.ImMessageSender
import app.option.ViewUtils.adaptStatusBar as adjustStatusBar
import app.option.dp
import app.option.loadGrayImage
import app.option.orDefault
import app.option.orEmptyText as orDefaultText
import app.option.postDelayed
import app.option.goneIf as setGone
import app.option.setSafeText as setTextIfChanged
import app.option.setVisible
import org.greenrobot.eventbus.EventBus
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.AnalyticsTracker
import app.util.CommonUtil
import app.util.ImageScaleType
import app.option.loadWithConfigSize
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.widget.GiftDisplayView
import zyxd.ycm.live.R as AppR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MemorialWall

//纪念礼物墙

class MemorialGiftWallActivity : BaseSimpleActivity(), ChatPanelCallback {
    /**
     * Target user id, read from the "key_user_id" extra in initViews and 0 when absent; it is the
     * second id of the wall request, the gift list owner, the panel target and the IM receiver.
     */
    private var userId: Long = 0
    private val adapter = GiftWallAdapter()
    /**
     * Holds the dialog for the last tapped cell; each tap replaces it.
     */
    private var actionDialog: GiftSendDialog? = null
    /**
     * Receiver name for the IM gift message; it stays empty until bindWall succeeds.
     */
    private var targetUserName = ""

    /**
     * Requests the wall for CacheData.mUserId and userId; a failure shows the message in the
     * placeholder, whose listener retries, and a success binds the result and hides the
     * placeholder.
     */
    private fun loadData() {

        ApiRequests.loadIntimacyMedal(
            WishListRequest(CacheData.mUserId, userId),
            object : CallbackAdapter() {
                override fun onFail(
                    msg: String,
                    code: Int,
                    skipCode: Int
                ) {
                    super.onFail(msg, code, skipCode)
                    findViewById<PlaceholderView>(AppR.id.mPlaceholderView)?.showError(msg)
                }

                override fun onSuccess(
                    any: Any?,
                    msg: String,
                    code: Int,
                    skipCode: Int
                ) {
                    super.onSuccess(any, msg, code, skipCode)

                    // A result of any other type becomes null, so bindWall returns at once, yet
                    // the placeholder is still hidden below.
                    val wallData = any as? MemorialWall
                    bindWall(wallData)

                    findViewById<PlaceholderView>(AppR.id.mPlaceholderView)?.hideStates()
                }
            }
        )
    }


    override fun attachLayoutRes(): Int = R.layout.comyuai_activity_we_memorial_gift_list

    /**
     * Sets up views and listeners, reads userId, then calls loadData last so the request carries
     * the intent value.
     */
    override fun initViews() {
        AnalyticsTracker.logEventWithUserInfo("click_GiftWall_InMemorialWallPage")
        adjustStatusBar(findViewById(AppR.id.stateBar))
        findViewById<ImageView>(AppR.id.backIv).setOnClickListener { finish() }

        findViewById<RecyclerView>(AppR.id.medalListView).apply {
            layoutManager = GridLayoutFactory.create(this@MemorialGiftWallActivity)
            adapter = this@MemorialGiftWallActivity.adapter
            // Adds a 100dp bottom gap under each row of four cells.
            addItemDecoration(SpacingDecoration(right = 0, bottom = 100.dp))
        }

        //加载提示
        findViewById<PlaceholderView>(AppR.id.mPlaceholderView)?.showLoading(false)
        // Retry from the placeholder waits 300 ms before loading again.
        findViewById<PlaceholderView>(AppR.id.mPlaceholderView)?.setOnPlaceholderListener {
            postDelayed(300) {
                loadData()
            }
        }

        // The player must be ready before GiftSendCallback plays effects; onDestroy releases it.
        findViewById<GiftDisplayView>(AppR.id.mGiftDisplayView)?.initPlayer()

        findViewById<RoundTextView>(AppR.id.sendGiftTv).setOnClickListener { loadGiftPanel() }
        // Registers this activity as the panel callback so panel sends arrive in
        // onGiftSendSuccess.
        findViewById<GiftPanel>(AppR.id.mGiftPanel).setOnIChatHandle(this)

        userId = intent.getLongExtra("key_user_id", 0)

        // These four ids are the four cells of one row, matching GiftWallAdapter.convert.
        adapter.addChildClickViewIds(R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4)
        adapter.setOnItemChildClickListener { _, view, position ->

            val index = when (view.id) {
                R.id.layout1 -> 0
                R.id.layout2 -> 1
                R.id.layout3 -> 2
                R.id.layout4 -> 3
                else -> 0
            }

            // On a short last row, a cell with no entry gives null and the tap is dropped; convert
            // hides such cells anyway.
            val gift = adapter.getItem(position).list.getOrNull(index) ?: return@setOnItemChildClickListener

            // Runs when the dialog confirms: it builds a sendable Gift from the wall entry, with
            // price defaulting to "0" and name and URL to default text, and copies achieve.
            actionDialog = GiftSendDialog(this) {
                gift.let { wallGift ->
                    val sendableGift = Gift.create(
                        wallGift.giftId.toLong(),
                        wallGift.price.orDefault("0"),
                        wallGift.giftName.orDefaultText(),
                        wallGift.type,
                        wallGift.giftResourceUrl.orDefaultText()
                    ).apply {
                        achieve = wallGift.achieve
                    }

                    // Sends one unit through the panel; the panel then reports back through
                    // onGiftSendSuccess.
                    findViewById<GiftPanel>(AppR.id.mGiftPanel)?.sendGift(sendableGift, 1)
                }

            }

            // Data is set before show so the dialog opens filled.
            actionDialog?.initData(gift)
            actionDialog?.show()


        }

        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<GiftDisplayView>(AppR.id.mGiftDisplayView)?.release()
    }

    /**
     * Forwards a panel send as an IM gift message to userId, named with targetUserName; the empty
     * string argument is passed as is.
     */
    override fun onGiftSendSuccess(
        gold: Gold,
        gift: Gift,
        goldCardConsume: Int
    ) {

        val sendGift = gift ?: return

        // 发送消息
        ImMessageSender.sendGiftMessage(
            gold,
            sendGift,
            goldCardConsume,
            userId.toString(),
            "",
            targetUserName,
            GiftSendCallback(sendGift,this)
        )

    }

    /**
     * Handles the IM send result. On success with a non-null message it posts the message on
     * EventBus, plays the prop or gift effect, then reloads the wall. A null message does nothing,
     * and failure only calls the default.
     */
    class GiftSendCallback(private val gift: Gift, private val activity: MemorialGiftWallActivity) : MessageSendCallback {

        override fun onSuccess(message: V2TIMMessage?) {
            message?.let {

                EventBus.getDefault().post(it)

                // 判断礼物是不是道具
                if (gift.isProp) {
                    activity.findViewById<GiftDisplayView>(AppR.id.mGiftDisplayView)?.playPropEffect(it)
                } else {
                    activity.findViewById<GiftDisplayView>(AppR.id.mGiftDisplayView)?.playGiftEffect(it)
                }

                // Waits one second before reloading so the wall counts include the new gift.
                postDelayed(1000) {
                    activity.loadData()
                }
            }
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            super.onFail(errCode, errMsg)

        }
    }

    /**
     * Fetches the giftable list for userId. It does nothing if the activity is already destroyed
     * or the result is not a GiftWithTab. Otherwise it sets the data, initialises the panel and
     * shows it, in that order.
     */
    private fun loadGiftPanel() {
        ApiRequests.getGiftListWithTab(userId, null, 0, 0, object : CallbackAdapter() {
            override fun onSuccess(any: Any?, msg: String, code: Int, skipCode: Int) {
                super.onSuccess(any, msg, code, skipCode)

                if (CommonUtil.isActivityDestroyed(this@MemorialGiftWallActivity)) return

                if (any is GiftWithTab) {
                    findViewById<GiftPanel>(AppR.id.mGiftPanel)?.setGiftData(any)
                    findViewById<GiftPanel>(AppR.id.mGiftPanel)?.initPanel()
                    findViewById<GiftPanel>(AppR.id.mGiftPanel)?.showPanel()
                }
            }
        })
    }

    //绑定墙数据
    fun bindWall(data: MemorialWall?) {
        // Null data leaves whatever is already shown in place.
        data ?: return

        // Avatar shows tagUser next to user.
        findViewById<HeadAvatarView>(AppR.id.avatarLayout)?.bindUsers(data.tagUser, data.user)

        targetUserName = data.tagUser?.name.orDefaultText()

        // Gives the panel the receiver before any send, since sending from a cell goes through the
        // panel.
        findViewById<GiftPanel>(AppR.id.mGiftPanel).setTargetUserId(userId)

        // A null list stops here, after the avatar, name and target have already been updated, so
        // the grid and both counters keep their old values.
        val list = data.giftWallVOList ?: return
        val listSize = list.size
        val medalList = mutableListOf<MemorialWallList<GiftWallVOList>>()

        // Splits the entries into rows of four; 10 entries give rows [0–3], [4–7] and [8, 9], and
        // the last row holds only two entries.
        var i = 0
        while (i < listSize) {

            // Shadows the data parameter; it holds one row.
            val data = mutableListOf<GiftWallVOList>()

            list.getOrNull(i)?.let {
                data.add(it)
            }

            list.getOrNull(i + 1)?.let {
                data.add(it)
            }

            list.getOrNull(i + 2)?.let {
                data.add(it)
            }

            list.getOrNull(i + 3)?.let {
                data.add(it)
            }

            medalList.add(MemorialWallList(data))

            i += 4
        }

        // Replaces all rows in the adapter.
        adapter.setList(medalList)

        // 点亮勋章数量
        val lightenCount = list.count { it.status == 1 }
        // A medal counts as lit when its status is 1; 3 lit of 10 shows "已点亮 3/10".
        findViewById<TextView>(AppR.id.lightenTv).setTextIfChanged("已点亮 $lightenCount/$listSize")

        // 收到礼物数量
        val totalSum = list.sumOf { it.num }
        // Adds up num over every entry, lit or not.
        findViewById<TextView>(AppR.id.giftCountTv).setTextIfChanged("${totalSum}个")

    }

    /**
     * Binds one row; each of the four cells shows the entry at the same index of the row list.
     */
    inner class GiftWallAdapter :
        BaseQuickAdapter<MemorialWallList<GiftWallVOList>, BaseViewHolder>(R.layout.comyuai_holder_item_we_memorial_gift) {
        override fun convert(holder: BaseViewHolder, item: MemorialWallList<GiftWallVOList>) {
            val context: Context = this@MemorialGiftWallActivity

            val layout1 = holder.getView<View>(R.id.layout1)
            val layout2 = holder.getView<View>(R.id.layout2)
            val layout3 = holder.getView<View>(R.id.layout3)
            val layout4 = holder.getView<View>(R.id.layout4)

            val numberTv1 = layout1.findViewById<TextView>(R.id.numberTv)
            val numberTv2 = layout2.findViewById<TextView>(R.id.numberTv)
            val numberTv3 = layout3.findViewById<TextView>(R.id.numberTv)
            val numberTv4 = layout4.findViewById<TextView>(R.id.numberTv)

            val numberTv2_1 = layout1.findViewById<TextView>(R.id.numberTv2)
            val numberTv2_2 = layout2.findViewById<TextView>(R.id.numberTv2)
            val numberTv2_3 = layout3.findViewById<TextView>(R.id.numberTv2)
            val numberTv2_4 = layout4.findViewById<TextView>(R.id.numberTv2)


            val medalNameTv1 = layout1.findViewById<TextView>(R.id.medalNameTv)
            val medalNameTv2 = layout2.findViewById<TextView>(R.id.medalNameTv)
            val medalNameTv3 = layout3.findViewById<TextView>(R.id.medalNameTv)
            val medalNameTv4 = layout4.findViewById<TextView>(R.id.medalNameTv)

            val medalIconIv1 = layout1.findViewById<ImageView>(R.id.medalIconIv)
            val medalIconIv2 = layout2.findViewById<ImageView>(R.id.medalIconIv)
            val medalIconIv3 = layout3.findViewById<ImageView>(R.id.medalIconIv)
            val medalIconIv4 = layout4.findViewById<ImageView>(R.id.medalIconIv)

            // Each bind forces every icon to 60dp square.
            val size = 60.dp

            medalIconIv1.layoutParams.height = size
            medalIconIv1.layoutParams.width = size

            medalIconIv2.layoutParams.height = size
            medalIconIv2.layoutParams.width = size

            medalIconIv3.layoutParams.height = size
            medalIconIv3.layoutParams.width = size

            medalIconIv4.layoutParams.height = size
            medalIconIv4.layoutParams.width = size

            val data1 = item.list.getOrNull(0)
            val data2 = item.list.getOrNull(1)
            val data3 = item.list.getOrNull(2)
            val data4 = item.list.getOrNull(3)

            // Cells with no entry are hidden, which is what keeps short last rows tidy.
            layout1.setGone(data1 == null)
            layout2.setGone(data2 == null)
            layout3.setGone(data3 == null)
            layout4.setGone(data4 == null)

            val actColor = context.getColor(R.color.main_color2)
            val normalColor = context.getColor(R.color.color_666666)

            // Lit entries use main_color2 for the name; unlit or missing ones use color_666666.
            medalNameTv1.setTextColor(if (data1?.status == 1) actColor else normalColor)
            medalNameTv2.setTextColor(if (data2?.status == 1) actColor else normalColor)
            medalNameTv3.setTextColor(if (data3?.status == 1) actColor else normalColor)
            medalNameTv4.setTextColor(if (data4?.status == 1) actColor else normalColor)

            //礼物名称
            medalNameTv1.setTextIfChanged(data1?.giftName)
            medalNameTv2.setTextIfChanged(data2?.giftName)
            medalNameTv3.setTextIfChanged(data3?.giftName)
            medalNameTv4.setTextIfChanged(data4?.giftName)

            //礼物数量
            numberTv1.setTextIfChanged("x${data1?.num}")
            numberTv2.setTextIfChanged("x${data2?.num}")
            numberTv3.setTextIfChanged("x${data3?.num}")
            numberTv4.setTextIfChanged("x${data4?.num}")

            // 顶部数量显示
            numberTv2_1.setVisible((data1?.num ?: 0) > 0)
            // The top count shows only when num is above 0; a missing entry counts as 0.
            numberTv2_2.setVisible((data2?.num ?: 0) > 0)
            numberTv2_3.setVisible((data3?.num ?: 0) > 0)
            numberTv2_4.setVisible((data4?.num ?: 0) > 0)

            numberTv2_1.setTextIfChanged("x${data1?.num}")
            numberTv2_2.setTextIfChanged("x${data2?.num}")
            numberTv2_3.setTextIfChanged("x${data3?.num}")
            numberTv2_4.setTextIfChanged("x${data4?.num}")


            // 灰度图片显示

            if (data1?.status == 1) {
                // Lit icons load in colour with ImageScaleType.ALL and 5; unlit ones load grey.
                // Both fall back to the same mipmap.
                medalIconIv1.loadWithConfigSize(data1.giftIcon, ImageScaleType.ALL, 5, R.mipmap.comyuai_lib_iv_bg_gift)
            } else {
                medalIconIv1.loadGrayImage(data1?.giftIcon, R.mipmap.comyuai_lib_iv_bg_gift)
            }

            if (data2?.status == 1) {
                medalIconIv2.loadWithConfigSize(data2.giftIcon, ImageScaleType.ALL, 5, R.mipmap.comyuai_lib_iv_bg_gift)
            } else {
                medalIconIv2.loadGrayImage(data2?.giftIcon, R.mipmap.comyuai_lib_iv_bg_gift)
            }

            if (data3?.status == 1) {
                medalIconIv3.loadWithConfigSize(data3.giftIcon, ImageScaleType.ALL, 5, R.mipmap.comyuai_lib_iv_bg_gift)
            } else {
                medalIconIv3.loadGrayImage(data3?.giftIcon, R.mipmap.comyuai_lib_iv_bg_gift)
            }

            if (data4?.status == 1) {
                medalIconIv4.loadWithConfigSize(data4?.giftIcon, ImageScaleType.ALL, 5, R.mipmap.comyuai_lib_iv_bg_gift)
            } else {
                medalIconIv4.loadGrayImage(data4?.giftIcon, R.mipmap.comyuai_lib_iv_bg_gift)
            }

        }
    }
}
