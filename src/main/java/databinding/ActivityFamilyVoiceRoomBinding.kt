/*
 * Holds typed references to every view of the family voice room screen, each found once by id when
 * the binding is built. Both inflate overloads inflate the layout and then pass its root to bind,
 * and bind can also wrap a view that has already been inflated. The constructor is private, so
 * instances come only from these factory methods.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.youth.banner.Banner
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.widget.ChatBannerView
import zyxd.ycm.av.view.LantaRenBottomView
import zyxd.ycm.av.view.LantaRenHeadView
import zyxd.ycm.av.view.LantaRenInputPanel
import zyxd.ycm.av.view.LantaRenMessageView
import zyxd.ycm.av.view.LantaRenMicPanel

/** View binding of layout/activity_family_voice_room.xml. */
class ActivityFamilyVoiceRoomBinding private constructor(
    private val rootView: View,
    val topSpace: View,
    val headView: LantaRenHeadView,
    val familyNameTv: TextView,
    val noticeIv: ImageView,
    val hotBanner: Banner<String, component.HotTagAdapter>,
    val micSeatView: LantaRenMicPanel,
    val bannerView: ChatBannerView,
    val messageView: LantaRenMessageView,
    val shortcutRv: RecyclerView,
    val bottomBarLayout: LinearLayout,
    val bottomControlView: LantaRenBottomView,
    val bottomInputLayout: LinearLayout,
    val inputEt: EditText,
    val sendBtn: TextView,
    val chatInputPanel: LantaRenInputPanel,
    val keyboardSpace: View,
    val giftPanel: GiftPanel,
    val mPlaceholderView: PlaceholderView
) : ViewBinding {
    /**
     * Returns the inflated root, which callers pass to setContentView or add to a parent.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With no parent, the root's own layout_ attributes are not turned into LayoutParams, so
         * the caller's container decides its size.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityFamilyVoiceRoomBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityFamilyVoiceRoomBinding {
            // The parent is passed only so it can produce LayoutParams for the root. Attaching is
            // done separately by addView, and a null parent with attachToParent true leaves the
            // root unattached.
            val root = inflater.inflate(R.layout.activity_family_voice_room, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Every lookup searches root and its descendants. The arguments are positional, so their
         * order must follow the constructor's parameter order when views are added or removed.
         */
        @JvmStatic
        fun bind(root: View) = ActivityFamilyVoiceRoomBinding(
            root,
            root.findViewById(R.id.topSpace),
            root.findViewById(R.id.headView),
            root.findViewById(R.id.familyNameTv),
            root.findViewById(R.id.noticeIv),
            root.findViewById(R.id.hotBanner),
            root.findViewById(R.id.micSeatView),
            root.findViewById(R.id.bannerView),
            root.findViewById(R.id.messageView),
            root.findViewById(R.id.shortcutRv),
            root.findViewById(R.id.bottomBarLayout),
            root.findViewById(R.id.bottomControlView),
            root.findViewById(R.id.bottomInputLayout),
            root.findViewById(R.id.inputEt),
            root.findViewById(R.id.sendBtn),
            root.findViewById(R.id.chatInputPanel),
            root.findViewById(R.id.keyboardSpace),
            root.findViewById(R.id.giftPanel),
            root.findViewById(R.id.mPlaceholderView)
        )
    }
}
