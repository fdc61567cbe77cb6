/*
 * Binds the entrances above the conversation list. Each method takes the page root and finds its
 * own views; the banner, balance and click binders do nothing for a null root or a missing view.
 * Visibility comes from FamilyCache flags, the banner list from BannerInitData for the chat page
 * top slot, and navigation goes through NavigationHelper.
 */
package app.bootstrap

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.option.ViewUtils
import app.util.AppDialogUtils
import app.util.FamilyCache
import chat.ui.NavigationHelper
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.BannerBean
import com.tencent.imsdk.conversation.ConversationFraAdapter
import zyxd.fish.chat.widget.ChatBannerView
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation

/** The entrances above the conversation list: messages/calls/visitors, push prompt, banner, balance, fate and voice rooms. */
class ChatEntranceHelper {

    /** Review users see only the dynamic messages entrance. */
    fun applyEntranceMode(view: View?) {
        val review = FamilyCache.isReviewUser()
        // Non-review users get both entrances shown again, so calling this after the flag changes
        // restores them.
        ViewUtils.setVisible(view?.findViewById(R.id.callMsgView), !review)
        ViewUtils.setVisible(view?.findViewById(R.id.strangerMsgView), !review)
    }

    /** The push prompt opens the system notification settings. */
    fun bindStartPush(view: View?) {
        // A click whose view context is not an Activity does nothing.
        view?.findViewById<View>(R.id.mOpenPushView)?.setOnClickListener {
            (it.context as? Activity)?.let { activity -> AppDialogUtils.openSettingsForNotifications(activity) }
        }
    }

    fun loadBanner(view: View?) {
        val banner = view?.findViewById<ChatBannerView>(R.id.chatBannerView) ?: return
        // While banners are disabled no request is made, and the banner keeps whatever visibility
        // it already had.
        if (!ChatBannerView.isBannerEnabled()) return
        // A null or empty list hides the banner but still binds it, with the same click and close
        // handling.
        BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_TOP) { list ->
            ViewUtils.setVisible(banner, !list.isNullOrEmpty())
            banner.bindBanners(list, object : ChatBannerView.ChatBannerHandle {
                override fun onBannerClick(item: BannerBean) = NavigationHelper.navigate(item.jumpType, item.url)
                override fun onClose() = banner.setBannerEnabled(false)
            })
        }
    }

    /** The coin balance beside the list; hidden while the list is empty. */
    fun loadUserMoney(view: View?, adapter: ConversationFraAdapter) {
        // The gold text is set even while hidden, and visibility follows the list only at this
        // moment, so this must run again when the list changes.
        val moneyTv = view?.findViewById<TextView>(R.id.messageMoneyTv) ?: return
        moneyTv.text = FamilyCache.getGold().toString()
        ViewUtils.setVisible(moneyTv, adapter.data.isNotEmpty())
    }

    fun bindFateClick(view: View?, activity: Activity?) {
        view?.findViewById<View>(R.id.fateEntranceView)?.setOnClickListener {
            // The activity is the one passed at bind time; if it is null or finishing, the click
            // does nothing.
            if (activity?.isFinishing == false) NavigationHelper.navigate(NavigationHelper.PAGE_HOME)
        }
    }

    fun loadEntranceConfig(view: View?) {
        ViewUtils.setVisible(view?.findViewById(R.id.lantaRenEntranceView), FamilyCache.isLantaRenEntrance())
    }
}
