/*
 * Renders one chat message row. It inflates a layout chosen by whether the message is the user's
 * own and whether it is a family or voice message, then binds the sender's avatar, click action,
 * diamond count and tips. Only family and voice messages go on to the badge, tag list, level, sex
 * and nickname binding. setContentLayout, updateSendState and setTextById search the tree that
 * showMessage inflated, so showMessage must run first. A nested listener filters repeated taps,
 * and a nested image callback fills the shared bitmap cache that badge lookups read.
 */
package zyxd.fish.chat.adapter

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatPageEventHub
import app.option.EmptyImageCallback
import app.option.ViewUtils
import app.option.ifElse
import app.option.isEmptyOrNull
import app.option.loadOriginalBitmap
import app.option.orDefault
import app.util.CommonUtil
import chat.card.IconCfgAdapter
import chat.ui.ChatNavigator
import chat.ui.bindDiamondAndTips
import app.util.ViewUtil
import com.blankj.utilcode.util.LogUtils
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.QMUIFloatLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import config.FeatureFlags
import org.greenrobot.eventbus.EventBus
import com.jaltavel.baselibrary.view.GridLayoutFactory
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgCustomInfoBean
import zyxd.fish.chat.widget.FamilyTagView
import zyxd.fish.chat.widget.LevelView
import zyxd.fish.chat.widget.SexView

class BaseCommonMessageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Nothing is attached when the message has no sender. Family and voice messages post a
     * FamilyUserInfoEvent with the parsed user id, and other messages send code 7 with the raw id
     * through ChatPageEventHub. Any throwable is logged instead of escaping the click.
     */
    private fun bindSenderClick(view: View?, msgBean: MsgBean) {
        msgBean.imMessage.sender?.let { id ->
            view?.setOnClickListener(object : SingleClickListener(view, 800L) {
                override fun onSingleClick(v: View?) {
                    try {
                        if (msgBean.isFamily || msgBean.isVoice) {
                            EventBus.getDefault().post(
                                FamilyUserInfoEvent(CommonUtil.parseUserId(id))
                            )
                        } else {
                            ChatPageEventHub
                                .sendMessage(7, id)
                        }
                    } catch (e: Throwable) {
                        LogUtils.eTag("singleClick", e, false)
                    }

                }
            })
        }
    }

    /**
     * Created once per layout instance and shared by every tag view added to the float layout, so
     * each voice tag is 16 dp tall.
     */
    private var itemLayoutParams: FrameLayout.LayoutParams? = null
    fun showMessage(msgBean: MsgBean) {
        var viewId: Int = R.layout.comyuai_holder_item_chat_message_left
        val imMessage: V2TIMMessage = msgBean.imMessage
        // Own messages use right-side layouts, except voice messages, which use the same voice
        // layout on both sides.
        if (imMessage.isSelf) {
            viewId = when {
                msgBean.isFamily -> {
                    R.layout.comyuai_holder_item_chat_message_right_family
                }
                msgBean.isVoice -> {
                    R.layout.comyuai_holder_item_chat_message_left_family_voice
                }
                else -> {
                    R.layout.comyuai_holder_item_chat_message_right
                }
            }
        } else {
            viewId = when {
                msgBean.isFamily -> {
                    R.layout.comyuai_holder_item_chat_message_left_family
                }
                msgBean.isVoice -> {
                    R.layout.comyuai_holder_item_chat_message_left_family_voice
                }
                else -> {
                    R.layout.comyuai_holder_item_chat_message_left
                }
            }
        }
        val inflater = LayoutInflater.from(context)
        // Attaches to this layout, emptied first, so every findView below searches the newly inflated tree.
        removeAllViews()
        inflater.inflate(viewId, this, true)
        val userNameTv: TextView? = findView(R.id.userNameTv)
        val avatarIv: AvatarView? = findView(R.id.chatAvatarIv)
        val jsonBean: MsgCustomInfoBean = msgBean.msgCustomInfoBean
        ChatNavigator.bindSenderInfo(
            avatarIv,
            findView<ImageView>(R.id.chatCoverIv),
            findView<SVGAImageView>(R.id.chatCoverSvga),
            imMessage,
            imMessage.sender,
            jsonBean,
            msgBean.isFamily,
            msgBean.isVoice
        )
        // The name and the avatar trigger the same sender action.
        bindSenderClick(userNameTv, msgBean)
        bindSenderClick(avatarIv, msgBean)

        //钻石
        val diamondCountTv: TextView? = findView(R.id.chatDiamondCountTv)
        val tipsTv: RoundTextView? = findView(R.id.tipsTv)
        ChatNavigator.bindDiamondAndTips(msgBean, diamondCountTv, tipsTv)
        // Plain one-to-one messages stop here; the remaining binding applies only to family and
        // voice messages.
        if (!msgBean.isFamily && !msgBean.isVoice) {//单聊
            return
        }
        val tagList: RecyclerView? = findView(R.id.tagListView)
        val qmFloatLayout: QMUIFloatLayout? = findView(R.id.qmFloatLayout)
        val tagViewIv: ImageView? = findView(R.id.tagViewIv)
        val tagView: FamilyTagView? = findView(R.id.tagView)
        val treasureView: LevelView? = findView(R.id.treasureView)
        val charmView: LevelView? = findView(R.id.charmView)
        val sexView: SexView? = findView(R.id.sexView)
        // Badge precedence: a non-empty identity icon is drawn first; failing that, a non-zero
        // role goes to the tag view; otherwise the badge image is cleared.
        val familyIdentityIcon: String? = jsonBean.familyIdentityIcon.orDefault()
        if (!familyIdentityIcon.isNullOrEmpty()) {//家族徽章
            // On a cache hit the bitmap is drawn at once. On a miss, IconLoadCallback draws the
            // loaded bitmap and stores it under the same URL, so later rows with this icon hit the
            // cache.
            var bitmap = ViewUtil.bitmapCache()[familyIdentityIcon]
            if(bitmap != null){
                ViewUtil.setRoundedBitmap(bitmap, tagViewIv, 21F)
            }else{
                loadOriginalBitmap(
                    context,
                    familyIdentityIcon,
                    IconLoadCallback(tagViewIv, familyIdentityIcon)
                )
            }

        } else {
            if (jsonBean.role != 0) {
                tagView?.setRole(jsonBean.role)
            } else {
                tagViewIv?.setImageResource(0)
            }
        }
        if (jsonBean.iconCfg?.isNotEmpty() == true) {
            var list = jsonBean.iconCfg
            // The reversed list is used only by the grid branch below; the voice branch iterates
            // jsonBean.iconCfg in its stored order.
            if (imMessage.isSelf) {
                list = list?.reversed()
            }
            if (msgBean.isVoice) {
                if (itemLayoutParams == null) {
                    itemLayoutParams =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            ViewUtils.dp(16)
                        )
                }
                ViewUtils.show(qmFloatLayout)
                // Each entry inflates a new tag view with 10sp text and a 14F icon size and
                // appends it. The float layout starts empty because removeAllViews rebuilt the
                // whole tree above.
                jsonBean.iconCfg?.forEach {
                    val rootView =
                        inflater.inflate(R.layout.comyuai_holder_item_family_tag_list, null, false)
                    rootView?.findViewById<TextView>(R.id.tagListTv)?.also { textView ->
                        textView.textSize = 10F
                    }
                    ChatNavigator.bindIconItem(rootView, it, 14F)
                    qmFloatLayout?.addView(rootView, itemLayoutParams)
                }
            } else {
                // A new adapter and layout manager are created on every bind.
                val adapter = IconCfgAdapter()
                tagList?.layoutManager = GridLayoutFactory.create(context)
                tagList?.adapter = adapter
                adapter.setList(list)
                ViewUtils.show(tagList)
            }
        } else {
            // Level views are set only when there is no icon config. The second argument is 0 for
            // treasure and 1 for charm, and sex 1 is passed as true.
            ViewUtils.hide(tagList)
            treasureView?.setLevel(jsonBean.treasure, 0, jsonBean.sex == 1, jsonBean.hideLev)
            charmView?.setLevel(jsonBean.charm, 1, jsonBean.sex == 1, jsonBean.hideLev)
        }
        // Each side tests one nickname source for emptiness and picks between the two: own
        // messages test the JSON nickname, and other messages test the IM nickname.
        val nickName: String?
        if (imMessage.isSelf) {
            nickName = jsonBean.nickName.isEmptyOrNull()
                .ifElse(imMessage.nickName, jsonBean.nickName)
        } else {
            nickName = imMessage.nickName.isEmptyOrNull()
                .ifElse(jsonBean.nickName, imMessage.nickName)
        }
        // The last flag is true when the feature flag is on or the message is a voice message.
        CommonUtil.bindNickName(
            nickName,
            userNameTv,
            jsonBean.isVip,
            jsonBean.isSvip,
            FeatureFlags.isFeatureOn() || msgBean.isVoice
        )
        sexView?.setSexAndAge(jsonBean.sex, jsonBean.age)
        // A fixed 0.85 alpha dims the badge and level views. Although alphaValue is declared
        // below, it is initialized during construction, before any call to showMessage.
        alphaValue.let {
            treasureView?.alpha = it
            charmView?.alpha = it
            sexView?.alpha = it
            tagViewIv?.alpha = it
            tagList?.alpha = it
            tagView?.alpha = it
        }
    }

    private val alphaValue = 0.85F
    /**
     * Replaces any content that an earlier call placed in the current row's msgContentLayout with
     * the given layout.
     */
    fun setContentLayout(layoutId: Int) {
        val msgContentLayout: LinearLayout? = findView(R.id.msgContentLayout)
        msgContentLayout?.removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, msgContentLayout, true)
    }

    /**
     * 更新消息发送状态
     */
    fun updateSendState(sendState: Int) {
        val progress: View? = findView(R.id.chatMsgSendStateProgress)
        val fail: View? = findView(R.id.chatMsgSendStateFail)
        // States 0 and 1 only hide the failure icon and leave the progress view as it is. State 2
        // hides both views, state 3 swaps the progress view for the failure icon, and any other
        // value changes nothing.
        when (sendState) {
            0, 1,
            -> {
                ViewUtils.hide(fail)
            }

            2 -> {
                ViewUtils.hide(progress)
                ViewUtils.hide(fail)
            }

            3 -> {
                ViewUtils.hide(progress)
                ViewUtils.show(fail)
            }
        }
    }

    /**
     * Generic wrapper, so each caller gets the view type from its declared variable.
     */
    fun <T : View> findView(id: Int): T? {
        return findViewById(id)
    }

    /**
     * On failure or a null bitmap the badge is cleared. On success the bitmap is drawn with 21F
     * rounding and cached under url, which matches the lookup key used in showMessage.
     */
    class IconLoadCallback(
        private var imgView: ImageView?,
        private var url: String
    ) : EmptyImageCallback() {
        override fun onFail(msg: String) {
            imgView?.setImageResource(0)
        }

        override fun onSuccess(bitmap: Bitmap?) {
            if (bitmap != null) {
                ViewUtil.setRoundedBitmap(bitmap, imgView, 21F)
                ViewUtil.bitmapCache()[url] = bitmap
            } else {
                imgView?.setImageResource(0)
            }
        }
    }

    fun setTextById(id: Int, text: CharSequence?) {
        findView<TextView>(id)?.text = text
    }

    /**
     * Ignores clicks repeated within [duration] ms, except on Checkable views.
     */
    open class SingleClickListener(
        private var view: View,
        private var duration: Long
    ) : View.OnClickListener {
        /**
         * The time is stored per view through ViewUtils and updated only on accepted clicks. For
         * example, with duration 800 and a last accepted click at 1000, a tap at 1500 is ignored
         * (500 ≤ 800), and a tap at 1900 fires (900 > 800). Checkable views always fire.
         */
        override fun onClick(v: View?) {
            val lastClickTime = ViewUtils.getLastClickTime(view)
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > duration || view is Checkable) {
                ViewUtils.setLastClickTime(view, currentTimeMillis)
                onSingleClick(v)
            }
        }

        /**
         * Does nothing by default; subclasses override it to handle the accepted click.
         */
        protected open fun onSingleClick(v: View?) {

        }
    }

}
