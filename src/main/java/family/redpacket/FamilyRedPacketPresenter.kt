/*
 * Runs the red packet and mic flows of a family voice room for its host activity: it shows the
 * send, detail, mic and exit dialogs, and sends claim, status and send requests through
 * RequestManagerNew. setRoomInfo must be called before anything else, because every request and
 * dialog reads the family id, group id and room id it stores. Loaded packet statuses go two ways:
 * to the caller's callback and then to the activity as a ChatEventListener. loadPacketList starts
 * a chain that shows other users' open packets one after another through redPacketHelper. A new
 * load bumps packetChainId, which stops any older chain.
 */
package family.redpacket

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.dialog.DialogFactory
import app.base.BasePresenter3
import app.base.RedPacketMessageHelper
import app.base.RoomVoiceController
import app.chat.ImMessageSender
import app.common.RemarkNameCache
import app.dialog.CommonDialog
import app.message.CustomMessageParser
import app.option.None
import app.option.Some
import app.option.StringUtils
import app.option.ViewUtil
import app.option.ifElse
import app.tools.RedPacketDetailDialog
import app.util.CommonUtil
import app.util.FamilyCache
import app.util.JsonUtils
import app.util.ToastUtil
import app.util.UserSession
import chat.ChatEventListener
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.GetRedDataResponse
import com.jaltavel.baselibrary.bean.GetRedRequest
import com.jaltavel.baselibrary.bean.GetRedResponse
import com.jaltavel.baselibrary.bean.RedIdList
import com.jaltavel.baselibrary.bean.RedPacketConfig
import com.jaltavel.baselibrary.bean.RedPacketInfo
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp
import com.jaltavel.baselibrary.bean.SendRedRequest
import com.jaltavel.baselibrary.bean.SendRedResponse
import com.jaltavel.baselibrary.bean.VoiceOptBean
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

/**
 * Attaches to the activity in init, so activity is set from construction on. As the helper's
 * listener it gets claim, detail and dialog events, but only once setRoomInfo has registered it.
 */
class FamilyRedPacketPresenter(
    activity: BaseSimpleActivity,
) : BasePresenter3(), RedPacketMessageHelper.RedPacketEventListener {
    /**
     * A value of 0 means no room has been set yet, and showSendRedPacketDialog opens nothing while
     * it is 0.
     */
    private var familyId = 0L
    private var roomId = 0L
    /**
     * Nullable. The send dialog falls back to built-in limits when it is null or its counts are
     * zero.
     */
    private var redPacketConfig: RedPacketConfig? = null
    /**
     * Built on first access. setRoomInfo passes it the family and room ids each time it is called.
     */
    val controller by lazy {
        RoomVoiceController(activity)
    }
    private val redPacketHelper = RedPacketMessageHelper(activity)

    // 要处理的红包列表，判断是否已经领取
    private val redPacketList = arrayListOf<RedPacketInfo>()
    /**
     * Generation counter for the packet chain. Each loadPacketList raises it, and a queued step
     * only goes on while its saved value still matches.
     */
    private var packetChainId = 0
    /**
     * Empty until setRoomInfo runs, and an empty value blocks the send dialog because the packet
     * message is sent to this group.
     */
    private var groupTxId = ""

    init {
        attach(activity)
    }

    /**
     * Stores the ids that later requests read when they run, so a second call moves all later
     * requests to the new room.
     */
    fun setRoomInfo(
        familyId: Long,
        groupTxId: String,
        roomId: Long,
        redPacketConfig: RedPacketConfig?,
    ) {
        this.familyId = familyId
        this.groupTxId = groupTxId
        this.roomId = roomId
        this.redPacketConfig = redPacketConfig
        controller.setFamilyId(this.familyId)
        controller.setRoomId(this.roomId)
        // The helper reports events to this presenter only from here on.
        redPacketHelper.setListener(this)
    }

    fun clearController() {
        controller.release()
    }

    override fun updateVoiceOpt(roomId: Long, bean: VoiceOptBean?) {
        controller.sendVoiceOpt(roomId, bean, 1)
    }

    override fun showInviteMicDialog(callbackInt: CallbackInt) {
        activity?.addDialog(
            DialogFactory.getInstance().createConfirmDialog(
                activity,
                "邀请上麦",
                "房主/管理员请您上麦参与连麦互动\n同意后将自动上麦",
                "忽略",
                "同意", callbackInt
            )
        )
    }

    /**
     * 家族房间专属
     */
    override fun showStopMicDialog() {
        // The activity's downMic runs only when the dialog reports button type 1 and the activity
        // is a FamilyLantaRenActivity.
        activity?.addDialog(DialogFactory.getInstance().createConfirmDialog(
            activity,
            "温馨提示", "你将下麦并关闭麦克风", "取消", "确定"
        ) { type ->
            if (1 == type) {
                (activity as? FamilyLantaRenActivity)?.downMic()
            }
        })
    }

    /**
     * 发红包的弹窗逻辑
     */
    override fun showSendRedPacketDialog() {
        if (!isActivityValid) return
        // Both ids are needed: the request uses familyId, and the group message that follows goes
        // to groupTxId.
        if (familyId == 0L || StringUtils.isEmptyOrNull(groupTxId)) return

        val dialog = CommonDialog.DialogBuilder(activity!!, R.style.theme_dialog2)
            .setLayout(R.layout.comyuai_dialog_chat_family_red_packet_send)
            .setCancelable(true)
            .build()
        val redPacketName = dialog.findView<TextView>(R.id.redPacketName)
        val priceUnitTv = dialog.findView<View>(R.id.priceUnitTv)
        val countUnitTv = dialog.findView<View>(R.id.countUnitTv)
        val priceInput = dialog.findView<EditText>(R.id.redPacketPriceInput)
        val contentEt = dialog.findView<EditText>(R.id.contentEt)
        val countEt = dialog.findView<EditText>(R.id.countEt)

        redPacketName.text = "语聊红包"
        // Each unit label shows only while its field has text.
        ViewUtil.onTextChanged(priceInput) { ViewUtil.setVisible(priceUnitTv, !it.isNullOrEmpty()) }
        ViewUtil.onTextChanged(countEt) { ViewUtil.setVisible(countUnitTv, !it.isNullOrEmpty()) }

        // With no config the lowest price is 0, so every entered price passes the price check.
        val redPacketPriceLimit =
            redPacketConfig?.redPacketLowestPrice ?: 0
        var redPacketCountMin =
            redPacketConfig?.redMainNum ?: 3
        var redPacketCountMax =
            redPacketConfig?.redMaxNum ?: 10
        // A config count of zero counts as unset. For example, redMainNum 0 and redMaxNum 20 give
        // the range 3 to 20 and the hint "3～20个".
        if (redPacketCountMin == 0) {
            redPacketCountMin = 3
        }
        if (redPacketCountMax == 0) {
            redPacketCountMax = 10
        }
        countEt.hint = (redPacketCountMin.toString() + "～" + redPacketCountMax + "个")
        priceInput.hint = (redPacketPriceLimit.toString() + "金币起")

        // Pairs with addDialogSafe below, so the activity drops its reference however the dialog
        // closes.
        dialog.setOnDismissListener {
            removeDialogSafe(dialog)
        }
        dialog.setOnClick(R.id.closeIv) {
            dialog.dismiss()
        }

        // 发送红包的逻辑
        dialog.setOnClick(R.id.sendRedPacketTv) {
            // CommonUtil.canClick throttles repeat taps so one press does not send twice.
            if (!CommonUtil.canClick(1000)) {
                return@setOnClick
            }
            // 参数检验
            val price = CommonUtil.toIntSafe(priceInput.text.toString())
            // For example, with a limit of 100 an input of 50 shows the toast and sends nothing.
            if (price < redPacketPriceLimit) {
                ToastUtil.show("金币不能少于" + redPacketPriceLimit + "金币")
                return@setOnClick
            }
            val count = CommonUtil.toIntSafe(countEt.text.toString())
            if (count < redPacketCountMin) {
                ToastUtil.show("红包个数不能少于" + redPacketCountMin + "个")
                return@setOnClick
            }
            if (count > redPacketCountMax) {
                ToastUtil.show("红包个数不能大于" + redPacketCountMax + "个")
                return@setOnClick
            }
            // A blank message falls back to the field's hint, so the packet always carries the
            // text the user saw.
            var content = StringUtils.orDefault(contentEt?.text?.toString())

            // 如果内容为空，从 hint 文本获取内容
            if (StringUtils.isEmptyOrNull(content)) {
                content = StringUtils.orDefault(contentEt?.hint?.toString())
            }

            // The balance is checked against the local gold cache before any request. On a
            // shortfall the dialog closes and an error event with code 5 is posted on EventBus
            // instead.
            if (FamilyCache.getGold() < price) {
                dialog.dismiss()
                EventBus.getDefault().post(
                    MsgSendDealErrorEvent(5, "")
                )
                return@setOnClick
            }

            // 接口请求
            sendRedPacket(dialog, familyId, price, count, content)
        }

        // Registered with the activity before show, and shown only if the activity is still valid
        // at that point.
        addDialogSafe(dialog)
        if (isActivityValid) {
            dialog.show()
        }
    }

    override fun showRedPacketDetail(rsp: RoomMoreFunctionRsp?) {
        if (!isActivityValid) return
        // 先找到红包弹窗并取消掉
        var removeDialog =
            activity?.getDialogByType(RedPacketDetailDialog::class.java)
        // Any detail dialog already showing is dismissed first, so the new one does not stack on
        // top of it.
        if (removeDialog != null && removeDialog.isShowing) {
            removeDialog.dismiss()
        }
        // A local copy, so the dismiss listener below removes the dialog from this activity even
        // if the presenter's reference changes.
        val activity = activity ?: return
        removeDialog = RedPacketDetailDialog(activity)
        removeDialog.setData(familyId, groupTxId, roomId, rsp)
        removeDialog.setOnDismissListener {
            activity.removeDialog(removeDialog)
        }
        activity.addDialog(removeDialog)
        removeDialog.show()
    }

    /**
     * A message already clicked just shows its stored text. Otherwise the packet's status is
     * fetched from the server before anything opens.
     */
    override fun onCustomMessage(uuid: String, imMsg: MsgBean) {
        val msgCustomInfoBean = imMsg.msgCustomInfoBean
        val result = if (msgCustomInfoBean.isClick) {
            ToastUtil.show(msgCustomInfoBean.readPacketMsg)
            Some(Unit)
        } else {
            None
        }
        when (result) {
            is Some -> result.value
            None -> loadPacketForMessage(uuid, imMsg)
        }
    }

    /**
     * 刷新红包详情
     */
    override fun refreshRedPacketDetail(rsp: RoomMoreFunctionRsp?) {
        // Updates only a detail dialog that is showing, and never creates one.
        if (!isActivityValid) return
        val dialog =
            activity?.getDialogByType(RedPacketDetailDialog::class.java)
        if (dialog != null && dialog.isShowing) {
            dialog.refreshData(familyId, groupTxId, roomId, rsp)
        }
    }

    /**
     * Needs the activity to be a ChatEventListener, which updates the message bubble. When msgBean
     * is null the message is found by uuid.
     */
    override fun fetchRedPacket(uuid: String, msgBean: MsgBean?) {
        val activity = this.activity ?: return
        if (!isActivityValid || activity !is ChatEventListener) return
        val message = msgBean ?: activity.findMessage(uuid)
        addDisposable(
            RequestManagerNew.familyGetRed(
                GetRedRequest(
                    UserSession.Instance.getUserId(),
                    familyId, uuid, roomId
                ), object : RequestBack() {
                    override fun onSuccess(
                        data: Any?, msg: String?, code: Int, flag: Int,
                    ) {
                        super.onSuccess(data, msg, code, flag)
                        ToastUtil.show(msg)
                        // On code 0 the bubble reads "已领取" when the server replies "SUCCESS", and
                        // the server text otherwise. The grab result then shows with the response,
                        // or with null if data is not a GetRedDataResponse.
                        if (code == 0) {
                            activity.onMessageSent(
                                message, ifElse(msg == "SUCCESS", "已领取", msg)
                            )
                            val response = data as? GetRedDataResponse
                            redPacketHelper.showGrabResult(response)
                        }
                    }

                    override fun onFail(msg: String?, code: Int, flag: Int) {
                        super.onFail(msg, code, flag)
                        ToastUtil.show(msg)
                        // 判断红包领完
                        if (msg != null) {
                            // Messages that contain "非家族" or "加入" only show the toast. Otherwise
                            // code 1 puts the server text on the bubble, and a text containing "完"
                            // also shows the grab result with null data.
                            if (!(msg.contains("非家族") || msg.contains("加入"))) {
                                if (code == 1) {
                                    activity.onMessageSent(message, msg)
                                    if (msg.contains("完")) {
                                        redPacketHelper.showGrabResult(null)
                                    }
                                }
                            }
                        }
                    }
                })
        )
    }

    /**
     * Type 0 asks to end the live room, and any other type asks to leave it. Either way exitRoom
     * gets the same type only after the second button is pressed.
     */
    override fun onExitRoomRequested(type: Int) {
        val activity = activity as? FamilyLantaRenActivity ?: return
        if (type == 0) {
            activity.addDialog(
                DialogFactory.getInstance().createConfirmDialog(
                    activity,
                    "确认结束直播", "", "取消", "结束直播"
                ) { button ->
                    if (1 == button) {
                        activity.exitRoom(type)
                    }
                }
            )
        } else {
            // Only the owner sees the warning that the live room keeps running while they are
            // away, and others get an empty subtitle.
            val subtitle = (this.activity as? FamilyLantaRenActivity)?.let {
                ifElse(
                    it.isOwner(),
                    "您可以暂时退出房间，房间仍可继续直播但请及时回到房间，过长时间不在房间内将会结束直播",
                    ""
                )
            }
            activity.addDialog(
                DialogFactory.getInstance().createConfirmDialog(
                    activity,
                    "确认退出房间", subtitle, "取消", "退出房间"
                ) { button ->
                    if (1 == button) {
                        activity.exitRoom(type)
                    }
                }
            )
        }
    }

    /**
     * Starts a fresh chain: bumping packetChainId stops any earlier chain, and the list is rebuilt
     * from this load alone.
     */
    fun loadPacketList(uuids: List<String>) {
        loadRedPackets(uuids) { value ->
            packetChainId++
            redPacketList.clear()
            // The list is replaced on each load and keeps only status 0 entries; a chain from an
            // earlier load stops once its shown packet is done.
            redPacketList.addAll(value.filter { it.status == 0 })
            processPacketAt(0)
        }
    }

    fun removeDialogSafe(dialog: Dialog) {
        activity?.removeDialog(dialog)
    }

    fun addDialogSafe(dialog: Dialog) {
        activity?.addDialog(dialog)
    }

    /**
     * The chain ends once index reaches the list size, and an empty list ends it at once.
     */
    private fun processPacketAt(index: Int) {
        if (index < redPacketList.size) {
            handlePacket(redPacketList[index], index)
        }
    }

    private fun handlePacket(data: RedPacketInfo, index: Int) {
        // The user's own packets are skipped, and the chain moves straight on to the next index.
        if (!RemarkNameCache.isCurrentUser(data.userId)) {
            openRedPacket(data, index)
        } else {
            processPacketAt(index + 1)
        }
    }

    private fun openRedPacket(data: RedPacketInfo, index: Int) {
        val redUuid = data.uuId
        // Only status 0 packets are shown, and any others are stepped over.
        if (data.status == 0) {
            // Example: chain 1 is showing index 0 when a new load sets the counter to 2. When the
            // first packet's callback fires, 1 does not equal 2, so it stops, and chain 2 runs
            // from index 0.
            val chain = packetChainId
            redPacketHelper.showRedPacket(
                redUuid, null,
                data.userName, data.userIcon, data.redMsg
            ) { if (chain == packetChainId) processPacketAt(index + 1) }
        } else {
            processPacketAt(index + 1)
        }
    }

    /**
     * Opens a single packet from a tapped message. The sender's name and avatar come from the
     * message, and the text comes from its custom payload parsed as GetRedResponse.
     */
    private fun loadPacketForMessage(uuid: String, message: MsgBean) {
        loadRedPackets(listOf(uuid)) { value ->
            val data = value.getOrNull(0)
            if (data != null) {
                if (data.status == 0) {
                    val msgGson = CustomMessageParser.getCustomData(message.imMessage)
                    val response = JsonUtils.fromJson2(
                        msgGson,
                        GetRedResponse::class.java
                    )
                    val msgCustomInfoBean = message.msgCustomInfoBean
                    val nickName = msgCustomInfoBean.nickName
                    redPacketHelper.showRedPacket(
                        uuid, message, nickName,
                        message.imMessage.faceUrl, response.content
                    )
                } else {
                    ToastUtil.show(data.msg)
                }
            } else {
                // data is null here, so the toast gets a null message.
                ToastUtil.show(data?.msg)
            }
        }
    }

    private fun loadRedPackets(
        uuids: List<String>, onLoaded: ((List<RedPacketInfo>) -> Unit)?,
    ) {
        // An empty list sends no request, so onLoaded never runs.
        if (uuids.isEmpty()) return
        addDisposable(
            RequestManagerNew.getFamilyRedListInfo(
                RedIdList(
                    UserSession.Instance.getUserId(),
                    familyId, uuids, roomId
                ), object : RequestBack() {
                    override fun onSuccess(
                        data: Any?, msg: String?, code: Int, flag: Int,
                    ) {
                        super.onSuccess(data, msg, code, flag)
                        // If data is not a list, nothing happens: no callback and no activity
                        // notice.
                        val value = data as? List<RedPacketInfo> ?: return
                        // The caller's callback runs first, and then the activity is told about
                        // the same list.
                        onLoaded?.invoke(value)
                        notifyRedPacketList(value)
                    }
                })
        )
    }

    /**
     * Does nothing when the activity is not a ChatEventListener.
     */
    private fun notifyRedPacketList(list: List<RedPacketInfo>) {
        val listener = activity as? ChatEventListener
        listener?.onRedPacketsLoaded(list)
    }

    private fun sendRedPacket(
        dialog: CommonDialog,
        familyId: Long,
        price: Int,
        count: Int,
        text: String,
    ) {
        addDisposable(
            RequestManagerNew.familySendRed(
                SendRedRequest(
                    UserSession.Instance.getUserId(),
                    familyId, price, count, text, roomId
                ), object : RequestBack() {
                    override fun onSuccess(
                        data: Any?, msg: String?, code: Int, flag: Int,
                    ) {
                        super.onSuccess(data, msg, code, flag)
                        // The dialog closes only on code 0, after the group message is sent. Any
                        // other code shows the server text and leaves the dialog open for another
                        // try.
                        if (code == 0) {
                            ToastUtil.show("已发送")
                            // Without a SendRedResponse no group message is sent, because the
                            // message needs the packet's uuId.
                            val response = data as? SendRedResponse ?: return
                            // The payload carries the packet uuId and text. loadPacketForMessage
                            // later reads this text back as the packet content.
                            val extInfo = JSONObject()
                            extInfo.put("businessID", "Custom_Red_Packet")
                            extInfo.put("uuId", response.uuId)
                            extInfo.put("content", text)
                            extInfo.put("nickName", UserSession.Instance.getNickName())
                            extInfo.put("userId", UserSession.Instance.getUserId())
                            extInfo.put("avatar", UserSession.Instance.getAvatar())
                            // The sender's own packet shows in the room, as their other sent messages do.
                            ImMessageSender.sendGroupCustomMessage(object : app.chat.ui.ImSendCallback {
                                override fun onSuccess(message: com.tencent.imsdk.v2.V2TIMMessage?) {
                                    // The message is added on the activity side only when it is a
                                    // FamilyLantaRenActivity.
                                    message?.let { (activity as? FamilyLantaRenActivity)?.onMessageSent(it) }
                                }
                                override fun onFail(errCode: Int, errMsg: String?) {
                                    ToastUtil.show(errMsg)
                                }
                            }, groupTxId, extInfo.toString())
                            dialog.dismiss()
                        } else {
                            ToastUtil.show(msg)
                        }
                    }

                    // A failed request leaves the dialog open and passes the server code and text
                    // on as an error event.
                    override fun onFail(msg: String?, code: Int, flag: Int) {
                        super.onFail(msg, code, flag)
                        EventBus.getDefault().post(
                            MsgSendDealErrorEvent(code, msg)
                        )
                    }
                })
        )
    }


    /** The owner's room settings: editing the room notice. */
    fun showSettingDialog() {
        // The first item opens the notice editor and any other opens the blacklist, each given the
        // current roomId under "key_room_id".
        val host = getActivity() as? FamilyLantaRenActivity ?: return
        androidx.appcompat.app.AlertDialog.Builder(host)
            .setItems(arrayOf("编辑公告", "黑名单")) { _, which ->
                val page = if (which == 0) zyxd.ycm.av.ui.room.VoiceNoticeEditActivity::class.java
                else zyxd.ycm.live.ui.family.set.FamilyLiveBlacklistActivity::class.java
                host.startActivity(android.content.Intent(host, page).putExtra("key_room_id", roomId))
            }
            .show()
    }
}
