/*
 * Builds and shows the app's modal dialogs from one helper instance: call-greeting popups with an
 * eight-second auto-close countdown, close and exit confirmations, a recharge prompt and a paged
 * gift panel. Each show method first runs showDialog or the same checks inline. These refuse an
 * activity that is not running and tear down the previous dialog and the shared timer, so a new
 * dialog replaces the old one instead of stacking on it. Most of the dialogs shown are also
 * registered through BusinessHelper.addPageDialog. The gift panel drives a paged grid whose page
 * callbacks return to this class as a PageListener, which then recolours six page tags and the
 * indicator of the dialog the field currently holds.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter2.GiftAdapter
import app.adapter2.GiftNumAdapter
import app.dialog.CommonDialog
import app.option.orDefault
import app.util.AppContext
import app.util.AppGlobals
import app.util.LogUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gcssloop.widget.PagerGridLayoutManager
import com.gcssloop.widget.PagerGridSnapHelper
import com.tencent.imsdk.conversation.IMAgent
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.GiftItem
import com.jaltavel.baselibrary.bean.GiftList
import com.jaltavel.baselibrary.widget.PageIndicatorView

import com.jaltavel.baselibrary.base.DialogManager

import org.greenrobot.eventbus.EventBus

import app.util.BackgroundUtil

import app.bootstrap.CallSessionManager
import app.refresh.BaseView

import zyxd.ycm.live.ui.activity.LoginActivityNew

/**
 * Implements PageListener so the gift grid's layout manager can report page changes. Those
 * callbacks read the dialog field, not the local dialog that showGiftDialog is still building.
 */
class DialogHelper2 : PagerGridLayoutManager.PageListener {
    /**
     * The one dialog this helper currently owns. The setter is private, so only the show methods
     * and the reset paths replace it. It can still point at a dismissed dialog until the next
     * reset or release.
     */
    var dialog: CommonDialog? = null
        private set
    /**
     * Persisted flag read and written through the Preference delegate under the key login_status.
     * It is false when nothing is stored.
     */
    var isLogin: Boolean by Preference("login_status", false)
    /**
     * Clears the stored login flag before leaving, then starts the login screen. NEW_TASK together
     * with CLEAR_TASK makes that screen the root of a fresh task, so the existing back stack is
     * dropped.
     */
    private fun loginOut(context: Context) {
        isLogin = false
        val intent = Intent(context, LoginActivityNew::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        AppUtil.startLoginActivity(
            AppContext.getCurrentActivity(),
            intent,
            true,
            6
        )
    }

    /**
     * 每次使用Dialog前，必须将上一个Dialog释放
     */
    private fun resetDialog() {
        // The shared countdown is cancelled first, so a running call-sound countdown cannot tick
        // into the next dialog and dismiss it.
        timer.cancel()
        if (dialog != null) {
            if (dialog!!.isShowing) {
                DialogManager.getInstance().dismiss(dialog)
            }
            // The field is cleared even if the dialog was already hidden, so later null-safe reads
            // in timer ticks and page callbacks skip it.
            dialog = null
        }
    }

    /**
     * Highlights one page tag and resets the other five: the first id gets the selected image and
     * the other five get the normal one. When the dialog is null or a view is not found, that view
     * is skipped.
     */
    private fun selectTagChangeTagColor(
        changeId: Int, noChangeId0: Int, noChangeId1: Int, noChangeId2: Int,
        noChangeId3: Int, noChangeId4: Int
    ) {
        val changeTagBg = dialog?.getView<ImageView>(changeId)
        if (changeTagBg != null) {
            BackgroundUtil.setImageRes(changeTagBg, R.mipmap.comyuai_app_gift_icon_piont)
        }
        val noChangeTagBg = dialog?.getView<ImageView>(noChangeId0)
        if (noChangeTagBg != null) {
            BackgroundUtil.setImageRes(
                noChangeTagBg,
                R.mipmap.comyuai_app_app_gift_icon_piont_normal
            )
        }
        val noChangeTagBg1 = dialog?.getView<ImageView>(noChangeId1)
        if (noChangeTagBg1 != null) {
            BackgroundUtil.setImageRes(
                noChangeTagBg1,
                R.mipmap.comyuai_app_app_gift_icon_piont_normal
            )
        }
        val noChangeTagBg2 = dialog?.getView<ImageView>(noChangeId2)
        if (noChangeTagBg2 != null) {
            BackgroundUtil.setImageRes(
                noChangeTagBg2,
                R.mipmap.comyuai_app_app_gift_icon_piont_normal
            )
        }
        val noChangeTagBg3 = dialog?.getView<ImageView>(noChangeId3)
        if (noChangeTagBg3 != null) {
            BackgroundUtil.setImageRes(
                noChangeTagBg3,
                R.mipmap.comyuai_app_app_gift_icon_piont_normal
            )
        }
        val noChangeTagBg4 = dialog?.getView<ImageView>(noChangeId4)
        if (noChangeTagBg4 != null) {
            BackgroundUtil.setImageRes(
                noChangeTagBg4,
                R.mipmap.comyuai_app_app_gift_icon_piont_normal
            )
        }
    }

    /**
     * Paging manager for the gift grid. It is replaced on each showGiftDialog and set back to null
     * when that gift dialog is dismissed.
     */
    var mLayoutManager: PagerGridLayoutManager? = null

    //执行初始化工作
    private fun showDialog(activity: Activity): Boolean {
        // Returns false without touching the current dialog when the activity is not running, and
        // callers then abort. Otherwise any exception from tearing down the old dialog is printed
        // and swallowed, and the caller still goes on to build a new one.
        if (!AppUtil.isActivityRunning(activity)) {
            return false
        }
        try {
            resetDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Hides the current dialog but keeps the reference, unlike release, which also nulls it.
     */
    fun dismiss() {
        if (dialog != null) {
            DialogManager.getInstance().dismiss(dialog)
        }
    }

    /**
     * Maps page indexes 0 to 5 onto tags tagbg1 to tagbg6. For page 2, tagbg3 is highlighted and
     * tagbg1, 2, 4, 5 and 6 are reset. Indexes above 5 only move the indicator.
     */
    override fun onPageSelect(pageIndex: Int) {
        // The view comes from the dialog field, which showGiftDialog sets only at its end. A
        // callback fired while the panel is still being built finds no dialog and changes nothing.
        val indicatorView = dialog?.getView<PageIndicatorView>(R.id.indicator_rcl)
        indicatorView?.setSelectedPage(pageIndex)
        when (pageIndex) {
            0 -> {
                LogUtil.log("gift_", "pageSelect1 = $pageIndex")
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            1 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            2 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            3 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            4 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg6
                )
            }
            5 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg6,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5
                )
            }
            else -> {}
        }
    }

    /**
     * Re-initialises the indicator for the new page count whenever the grid reports a change.
     */
    override fun onPageSizeChanged(pageSize: Int) {
        val indicatorView = dialog?.getView<PageIndicatorView>(R.id.indicator_rcl)
        indicatorView?.initIndicator(pageSize)
    }

    /**
     * Dismisses the dialog and then drops the reference, leaving the helper with no dialog.
     */
    fun release() {
        dismiss()
        dialog = null
    }

    /**
     * 呼叫问候弹窗
     *
     * @param context 窗口
     * @param msg     描述
     */

    fun showCallSound(context: Activity, msg: String?) {
        // A null message shows nothing and leaves any existing dialog in place, because the method
        // returns before showDialog's reset.
        if(msg==null) return
        if (!showDialog(context)) return
        // Both buttons cancel the countdown before dismissing, so no later tick acts on this
        // dialog.
        dialog = CommonDialog.DialogBuilder(context)
            .setContentView(R.layout.comyuai_dialog_call_sound)
            .setOnClickListener(R.id.btn_close_dialog) { v: View? ->
                timer.cancel()
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .setOnClickListener(R.id.cancel
            ) { v: View? ->
                timer.cancel()
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .show()
        msg.apply {
            // An empty message keeps whatever text the layout already has. Otherwise the string is
            // parsed as HTML, so its markup is rendered instead of being shown literally.
            if(isNotEmpty()){
                msg.let { dialog?.getView<TextView>(R.id.contentTv)?.text = Html.fromHtml(it) }
            }
        }

        BusinessHelper.addPageDialog(dialog)
        // The timer starts after show so that its first tick already finds a dialog to write the
        // countdown into. showDialog cancelled the timer, so this begins a full eight-second
        // count.
        timer.start()
    }


    /**
     * Same countdown popup with a second layout and no message. Unlike showCallSound, it is not
     * registered with BusinessHelper.
     */
    fun showCallSound2(context: Activity) {
        if (!showDialog(context)) return
        dialog=CommonDialog.DialogBuilder(context)
            .setContentView(R.layout.comyuai_dialog_call_sound2)
            .setOnClickListener(R.id.btn_close_dialog) { v: View? ->
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .setOnClickListener(R.id.cancel
            ) { v: View? ->
                DialogManager.getInstance().dismiss(
                    dialog
                )
                timer.cancel()
            }
            .show()

        timer.start()
    }

    /**
     * Third layout variant of the countdown popup. It is also not registered with BusinessHelper.
     */
    fun showCallSound3(context: Activity) {
        if (!showDialog(context)) return
        dialog=CommonDialog.DialogBuilder(context)
            .setContentView(R.layout.comyuai_dialog_call_sound3)
            .setOnClickListener(R.id.btn_close_dialog) { v: View? ->
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .setOnClickListener(R.id.cancel
            ) { v: View? ->
                timer.cancel()
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .show()
        timer.start()
    }
    /**
     * This single timer is shared by all three call-sound dialogs. It is started by each of those
     * dialogs.
     */
    val timer: CountDownTimer =
        object : CountDownTimer(8000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, rounded down: with 7400 ms left the label reads 关闭 (7), and
                // with 6400 ms it reads 关闭 (6).
                val time = millisUntilFinished / 1000
                dialog?.getView<TextView>(R.id.cancel)?.text = "关闭 ($time)"
                // On a tick with less than one whole second left, the current dialog is dismissed
                // if it is still showing. Each tick acts on whatever the field holds at that
                // moment, and exceptions from the dismissal are printed rather than thrown out of
                // the callback.
                if (time < 1) {
                    if (dialog != null) {
                        try {
                            if (dialog!!.isShowing) {
                                DialogManager.getInstance().dismiss(dialog)
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                }
            }

            // Nothing runs here; any closing is done in onTick.
            override fun onFinish() {

            }
        }


    /**
     * Confirm dialog whose sure button calls MFGT.gotoEtcActivity with the activity and does not
     * dismiss itself. The close and cancel buttons, and a touch outside, do dismiss it.
     */
    fun showCloseDialog(
        context: Activity,
        title: String,
        lifebtn: String,
        rightbtn: String
    ) {
        if (!showDialog(context)) {
            return
        }
        dialog = CommonDialog.DialogBuilder(context)
            .setContentView(R.layout.comyuai_dialog_close_live)
            .setOnClickListener(R.id.btn_close_dialog) { view ->
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .setText(R.id.tv_title, title)
            .setOnClickListener(
                R.id.btn_cancel
            ) { v ->
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .setText(R.id.btn_cancel, lifebtn)
            .setOnClickListener(
                R.id.btn_sure
            ) { v ->
                MFGT.gotoEtcActivity(context)
            }
            .setText(R.id.btn_sure, rightbtn)
            .setCanceledOnTouchOutside(true).show()
        BusinessHelper.addPageDialog(dialog)
    }

    /**
     * 显示退出房间弹窗
     */
    fun showCloseOneToOneRoom(
        context: Activity, title: String,
        title2: String, title3: String, listener: BaseView
    ) {
        if (!showDialog(context)) {
            return
        }
        dialog = CommonDialog.DialogBuilder(context)
            .setContentView(R.layout.comyuai_dialog_close_live5)
            .setOnClickListener(R.id.btn_close_dialog) { view ->
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .setText(R.id.tv_title, title)
            .setText(R.id.btn_cancel, title2)
            .setText(R.id.btn_sure, title3)
            .setOnClickListener(
                R.id.btn_cancel
            ) { v ->
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .setOnClickListener(
                R.id.btn_sure
            ) { v ->
                AppGlobals.roomExited = true
                // Call and room flags are reset before the dialog closes and before
                // listener.sureExitRoom runs. The listener therefore already sees the room left
                // and no call in progress.
                IMAgent.isCalling = false
                AppGlobals.callStatus = 0
                AppGlobals.inCall = false
                AppGlobals.inRoom = false
                IMAgent.callingType=0
                DialogManager.getInstance().dismiss(
                    dialog
                )
                // The call session is cleared after the dismissal and before the listener runs.
                // The EventBus string event is posted last.
                CallSessionManager.getInstance().clear()
                listener.sureExitRoom()
                EventBus.getDefault().post("postBeautyOpenPreview")
            }
            .setCanceledOnTouchOutside(true)
            .show()
        BusinessHelper.addPageDialog(dialog)
    }

    /**
     * Returns the new gift panel, or null when the activity is not running. giftList.a must hold
     * at least one entry, because the count list is seeded from index 0 and sending reads
     * giftData[0].
     */
    fun showGiftDialog(
        context: Activity,
        giftList: GiftList,
        listener: GiftClickCallBack,
        gitfPosition:Int
    ): CommonDialog? {
        if (!showDialog(context)) {
            return null
        }
        // giftData mirrors giftList.a as GiftItem rows for the grid adapter. giftNumberList is
        // filled in place and shared with GiftNumAdapter, so a change to it after the adapter is
        // attached appears only after a notify call.
        val giftData=ArrayList<GiftItem>()
        val giftNumberList = java.util.ArrayList<Int>()
        val giftNumAdapter=GiftNumAdapter(giftNumberList)
        // The click lambdas capture this mutable local, so the number panel reads the latest
        // tapped position, not its starting value of 0.
        var currentSelectPosition = 0
        // This local dialog shadows the field. The field is assigned only at the end, after all
        // the wiring is done.
        val dialog = CommonDialog.DialogBuilder(context)
            .setContentView(R.layout.comyuai_dialog_gift)
            .setText(R.id.tv_user_gold_num, giftList.b.toString())
            .setCancelable(true)
            .setFullScreen()
            .setBottomStyle()
            .setCanceledOnTouchOutside(true)
            .show()
        val rePag = dialog?.getView<RelativeLayout>(R.id.gift_bg_rl)
        // Drawable alpha runs from 0 to 255, so 230 leaves the panel background about 90 percent
        // opaque.
        rePag?.background?.alpha = 230
        //打开赠送数量面板
        dialog.setOnClickListener(R.id.layout_num) { v: View? ->
            openGiftNumberPanel(
                dialog, giftNumberList, giftList, currentSelectPosition, giftNumAdapter,
                v
            )
        }
        Log.e("sdloghel", giftList.a.size.toString())
        //去充值
        dialog.setOnClickListener(R.id.tv_go_etc) { v: View? ->
            if (dialog?.getView<TextView>(R.id.tv_user_gold_num) != null) {
                dialog.getView<TextView>(R.id.tv_user_gold_num)?.text.toString()
            }
            AppUtil.trackEvent(context, "tocharge_gift_inRoom")
            AppUtil.trackEvent(context, " click_RechargeBT_inGiftPanel")
            DialogUtil.showRechargeDialog()
        }
        // 赠送数量
        dialog.setOnClickListener(R.id.layout_rcl_num) { v ->
            v.visibility = View.GONE
        }
        //赠送礼物
        dialog.setOnClickListener(R.id.btn_send_gift) { v: View? ->
            val select: Int = giftData[0].isSelect
            // The b value of the selected item is split on colons: 50 gives 50, and 10:20 gives
            // 20, the second part. Any further part is ignored, and a non-numeric part throws
            // NumberFormatException.
            val prices = giftData[select].b.split(":")
            var goldNum = 0
            if (prices.size == 1) {
                goldNum = prices[0].toInt()
            }
            if (prices.size >= 2) {
                goldNum = prices[1].toInt()
            }
            //送1个礼物
            var sendNum: Int = 1
            // With sendNum at 1, totalPrice equals goldNum.
            val totalPrice = goldNum * sendNum
            val tvGoldNum =
                dialog?.getView<TextView>(R.id.tv_user_gold_num)
            var userCurrentGoldNum = 0
            if (tvGoldNum != null) {
                // The balance is parsed back from the on-screen text seeded with giftList.b, so it
                // reflects deductions made by earlier sends in the same panel.
                userCurrentGoldNum = tvGoldNum.text.toString().toInt()
            } else {
                Log.i(
                    "userCurrentGoldNum",
                    "tvGoldNum is null,dialog=null : " + (dialog == null)
                )
            }

            Log.i("userCurrentGoldNum", "userCurrentGoldNum=" + userCurrentGoldNum)
            // Example: a balance of 100 and a price of 20 shows 80 and passes the selected index,
            // its item and a count of 1 to listener.clickGift. A price of 120 opens the recharge
            // dialog instead and changes nothing.
            if (totalPrice <= userCurrentGoldNum) {
                // 扣除金币后更新剩余金币
                dialog!!.getView<TextView>(R.id.tv_user_gold_num)
                    .setText("" + (userCurrentGoldNum - totalPrice))

                listener.clickGift(select, giftData[select], sendNum)
            } else {
                DialogUtil.showRechargeDialog()
            }
        }

        val layout = dialog!!.getView<LinearLayout>(R.id.layout_num)
        var i = 0
        val size: Int = giftList.a.size
        // Copies each entry of giftList.a into a GiftItem tagged with its index i, passing c, b,
        // f, g and h through orDefault.
        while (i < size) {
            val giftItem = GiftItem(
                i, 0, giftList.a[i].a,
                giftList.a[i].c.orDefault(),
                giftList.a[i].b.orDefault(),
                giftList.a[i].e,
                giftList.a[i].f.orDefault(),
                giftList.a[i].g.orDefault(),
                giftList.a[i].h.orDefault()
            )
            giftData.add(giftItem)
            i++
        }
        // Two rows by four columns gives eight gifts per page, which is why the tag thresholds
        // below step by 8.
        mLayoutManager = PagerGridLayoutManager(
            2,
            4,
            1
        )
        // This helper becomes the page listener, so page changes land in onPageSelect and
        // onPageSizeChanged.
        mLayoutManager!!.setPageListener(this)
        mLayoutManager?.setChangeSelectInScrolling(true)

        // 设置滚动辅助工具
        val pageSnapHelper = PagerGridSnapHelper()
        //礼物channel
        val rccGift =
            dialog.getView<RecyclerView>(R.id.rcl_gift)
        //赠送数量channel
        var rclGiftCount =
            dialog.getView<RecyclerView>(R.id.rcl_count)
        // The snap helper is attached to the gift grid before its layout manager and adapter are
        // set.
        pageSnapHelper.attachToRecyclerView(rccGift)
        val adapter = GiftAdapter(giftData)
        rccGift.isNestedScrollingEnabled = true
        rccGift.layoutManager = mLayoutManager
        rccGift.adapter = adapter
        rccGift.setHasFixedSize(true)

        //赠送数量channel
        giftNumberList.clear()
        // Seeds the count list from the first gift, because currentSelectPosition is still 0. A
        // null list leaves it empty.
        val list = giftList.a[currentSelectPosition].d
        if (list != null) {
            giftNumberList.addAll(list)
        }
        initGiftNumberListView(rclGiftCount, context, giftNumAdapter)
        // 礼物点击事件
        adapter.setOnItemChildClickListener { adapter1, view, position ->
            currentSelectPosition = position
            // All items receive the tapped position rather than a per-item flag; the send handler
            // relies on this by reading item 0. The full refresh then redraws every row.
            for (j in giftData.indices) {
                giftData[j].isSelect = position
            }
            adapter.notifyDataSetChanged()
        }
        //赠送数量点击事件
        giftNumAdapter.setOnItemChildClickListener { adapter1, view, position ->
            //点击赠送数量,赠送礼物数量赋值
            dialog.getView<TextView>(R.id.tv_send_num).text =
                giftNumberList.get(
                    position
                ).toString()
            //选择后关闭选择礼物数量的channel
            dialog.getView<RelativeLayout>(R.id.layout_rcl_num).visibility = View.GONE
        }


        //设置礼物标签背景
        val tagBgId1 = dialog.getView<ImageView>(R.id.dialog_gift_tagbg1)
        val tagBgId2 = dialog.getView<ImageView>(R.id.dialog_gift_tagbg2)
        val tagBgId3 = dialog.getView<ImageView>(R.id.dialog_gift_tagbg3)
        val tagBgId4 = dialog.getView<ImageView>(R.id.dialog_gift_tagbg4)
        val tagBgId5 = dialog.getView<ImageView>(R.id.dialog_gift_tagbg5)
        val tagBgId6 = dialog.getView<ImageView>(R.id.dialog_gift_tagbg6)
        // The number of tags set to status 1 equals the page count, which is the gift count
        // divided by 8 and rounded up. For example, 20 gifts fall in the 24-or-fewer branch and
        // mark tags 1 to 3, leaving the rest at 0. Above 48 gifts no branch runs, and the tags
        // keep their layout state.
        if (giftList.a.size <= 8) {
            AppUtil.setGiftTagStatus(1, tagBgId1)
            AppUtil.setGiftTagStatus(0, tagBgId2)
            AppUtil.setGiftTagStatus(0, tagBgId3)
            AppUtil.setGiftTagStatus(0, tagBgId4)
            AppUtil.setGiftTagStatus(0, tagBgId5)
            AppUtil.setGiftTagStatus(0, tagBgId6)
        } else if (giftList.a.size <= 16) {
            AppUtil.setGiftTagStatus(1, tagBgId1)
            AppUtil.setGiftTagStatus(1, tagBgId2)
            AppUtil.setGiftTagStatus(0, tagBgId3)
            AppUtil.setGiftTagStatus(0, tagBgId4)
            AppUtil.setGiftTagStatus(0, tagBgId5)
            AppUtil.setGiftTagStatus(0, tagBgId6)
        } else if (giftList.a.size <= 24) {
            LogUtil.print("礼物个数为<=24")
            AppUtil.setGiftTagStatus(1, tagBgId1)
            AppUtil.setGiftTagStatus(1, tagBgId2)
            AppUtil.setGiftTagStatus(1, tagBgId3)
            AppUtil.setGiftTagStatus(0, tagBgId4)
            AppUtil.setGiftTagStatus(0, tagBgId5)
            AppUtil.setGiftTagStatus(0, tagBgId6)
        } else if (giftList.a.size <= 32) {
            AppUtil.setGiftTagStatus(1, tagBgId1)
            AppUtil.setGiftTagStatus(1, tagBgId2)
            AppUtil.setGiftTagStatus(1, tagBgId3)
            AppUtil.setGiftTagStatus(1, tagBgId4)
            AppUtil.setGiftTagStatus(0, tagBgId5)
            AppUtil.setGiftTagStatus(0, tagBgId6)
        } else if (giftList.a.size <= 40) {
            AppUtil.setGiftTagStatus(1, tagBgId1)
            AppUtil.setGiftTagStatus(1, tagBgId2)
            AppUtil.setGiftTagStatus(1, tagBgId3)
            AppUtil.setGiftTagStatus(1, tagBgId4)
            AppUtil.setGiftTagStatus(1, tagBgId5)
            AppUtil.setGiftTagStatus(0, tagBgId6)
        } else if (giftList.a.size <= 48) {
            AppUtil.setGiftTagStatus(1, tagBgId1)
            AppUtil.setGiftTagStatus(1, tagBgId2)
            AppUtil.setGiftTagStatus(1, tagBgId3)
            AppUtil.setGiftTagStatus(1, tagBgId4)
            AppUtil.setGiftTagStatus(1, tagBgId5)
            AppUtil.setGiftTagStatus(1, tagBgId6)
        }

        //dialog消失回调
        dialog.setOnDismissListener {
            // The layout manager is dropped when the panel goes away, whichever way it is
            // dismissed.
            mLayoutManager = null
        }

        // Only from this point does the field point at the panel, so onPageSelect and
        // onPageSizeChanged start reaching its views.
        this.dialog = dialog
        //记录Dialog
        BusinessHelper.addPageDialog(dialog)
        return dialog
    }

    /**
     * 设置选择礼物数量的数据列表
     * @param rclNum
     */
    private fun initGiftNumberListView(rclNum: RecyclerView, context: Context, numAdapter: GiftNumAdapter) {

        // Vertical list of count choices. Its adapter shares giftNumberList, so later in-place
        // refills show after notifyDataSetChanged.
        rclNum.isNestedScrollingEnabled = true
        rclNum.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        rclNum.adapter = numAdapter
        rclNum.setHasFixedSize(true)
    }

    fun showgiftgoldDialog(
        context: Activity,
        title: String,
        lifebtn: String,
        liveRoomListener: LiveRoomListener
    ) {
        // Runs showDialog's checks inline, except that resetDialog here is called without a
        // try/catch around it.
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog =CommonDialog.DialogBuilder(context)
            .setContentView(R.layout.comyuai_dialog_close_live3)
            .setOnClickListener(R.id.btn_close_dialog
            ) { v: View? ->
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .setText(R.id.tv_title, title)
            .setOnClickListener(
                R.id.btn_cancel
            ) { v: View? ->
                liveRoomListener.openLiveRed()
                // The cancel button calls liveRoomListener.openLiveRed before dismissing the
                // dialog.
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .setText(R.id.btn_cancel, lifebtn)
            .setCanceledOnTouchOutside(true).show()
        BusinessHelper.addPageDialog(dialog)
    }

    /**
     * Overload of showCloseDialog whose sure button also dismisses the dialog when isAlpha is
     * true, before calling MFGT.gotoEtcActivity. With isAlpha false it behaves like the
     * four-argument version.
     */
    fun showCloseDialog(
        context: Activity,
        title: String,
        lifebtn: String,
        rightbtn: String,
        isAlpha: Boolean
    ) {
        if (!showDialog(context)) {
            return
        }
        dialog = CommonDialog.DialogBuilder(context)
            .setContentView(R.layout.comyuai_dialog_close_live)
            .setOnClickListener(R.id.btn_close_dialog) { view ->
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .setText(R.id.tv_title, title)
            .setOnClickListener(
                R.id.btn_cancel
            ) { v ->
                DialogManager.getInstance().dismiss(
                    dialog
                )
            }
            .setText(R.id.btn_cancel, lifebtn)
            .setOnClickListener(
                R.id.btn_sure
            ) { v ->
                //关闭弹窗
                if (isAlpha) DialogManager.getInstance().dismiss(
                    dialog
                )
                MFGT.gotoEtcActivity(context)
            }
            .setText(R.id.btn_sure, rightbtn)
            .setCanceledOnTouchOutside(true).show()
        BusinessHelper.addPageDialog(dialog)
    }

    companion object {
        /**
         * Shows the count panel and refills the shared giftNumberList in place from the d list of
         * the gift at gitfPisition, then notifies the adapter built over that same list. A null d
         * leaves the list empty, and an index outside giftlist.a throws.
         */
        private fun openGiftNumberPanel(
            dialog: CommonDialog,
            giftNumberList: ArrayList<Int>,
            giftlist: GiftList,
            gitfPisition: Int,
            giftNumAdapter: GiftNumAdapter,
            v: View?
        ) {
            //打开数量选择channel
            dialog.getView<RelativeLayout>(R.id.layout_rcl_num).visibility = View.VISIBLE
            giftNumberList.clear()
            val list: List<Int>? = giftlist.a[gitfPisition].d
            if (list != null) {
                giftNumberList.addAll(list)
            }
            giftNumAdapter.notifyDataSetChanged()
        }
    }
}
