/*
 * Binds rows of a visitor list: the avatar, an age tag colored by sex and UI style, optional
 * location and job, the nickname or remark, a real-person badge and a greet-or-chat action.
 * FeatureFlags decide the action: either a heart like view or a greeting image button. Both call
 * AccostDialog.checkAccess and, on result 1, switch the row to chat mode through bindLikeView.
 * Whether a row starts in greeting or chat mode comes from isHelloGirl or isHelloBoy, picked by
 * CacheData.mSex. The callbacks change those flags on the Visiter items, so later binds keep the
 * chat mode.
 */
package app.adapter2

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.Visiter
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.option.loadImageAuto
import app.option.ViewUtils
import app.util.DrawableUtils
import app.util.AppContext

import app.bootstrap.AccostDialog

import com.jaltavel.baselibrary.widget.round.RoundDelegate

import config.FeatureFlags
import config.UiStyle

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.HeartLikeView2
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SoundPoolUtils

public class VisiterAdapter(data: MutableList<Visiter>) :
   BaseQuickAdapter<Visiter, BaseViewHolder>(R.layout.comyuai_holder_item_relation_user2,
      data) {
   override fun convert(holder: BaseViewHolder, item: Visiter) {
      holder.getView<ImageView>(R.id.iv_avatar).loadImageAuto(item.avatar)
      // The age text gets a middle dot in front, so age 23 becomes "·23".
      holder.setText(R.id.tv_age, "·" + item.age)
      holder.setText(R.id.tv_time, item.time)
      // getViewOrNull lets layouts without a round age view skip the styling, and each use below
      // checks for null.
      val tv_age: RoundTextView? = holder.getViewOrNull<RoundTextView>(R.id.tv_age)
      // notUi65 is true for any of the listed styles. Those styles get colored text on a tinted
      // background, and all others get white text on a solid background.
      val notUi65 = FeatureFlags.matchesAnyStyle(UiStyle.UI_BDXY,
         UiStyle.UI_LXYH,
         UiStyle.UI_FJCL,
         UiStyle.UI_MY,
         UiStyle.UI_AXY,
         UiStyle.UI_SPYL,
         UiStyle.UI_FJJY,
         UiStyle.UI_MEIAI,
         UiStyle.UI_LXLLA)
      // Sex 1 takes the boy colors and icon; any other value, including 0, takes the girl set.
      if (item.sex == 1) {
         if (notUi65) {
            tv_age?.setTextColor(ViewUtils.getColor(R.color.color_5F9FFF))
            if (tv_age != null) {
               val delegate: RoundDelegate? = tv_age.getDelegate()
               if (delegate != null) {
                  delegate.setBackgroundColor(ViewUtils.getColor(R.color.color_265F9FFF))
               }
            }
            DrawableUtils.applyIcon(tv_age, R.mipmap.comyuai_ic_icon_boy)
         } else {
            tv_age?.setTextColor(ViewUtils.getColor(R.color.white))
            if (tv_age != null) {
               val delegate: RoundDelegate? = tv_age.getDelegate()
               if (delegate != null) {
                  delegate.setBackgroundColor(ViewUtils.getColor(R.color.color_6691FF))
               }
            }
            DrawableUtils.applyIcon(tv_age, R.mipmap.comyuai_app_ic_male_min)
         }
      } else {
         if (notUi65) {
            tv_age?.setTextColor(ViewUtils.getColor(R.color.color_FE7387))
            if (tv_age != null) {
               val delegate: RoundDelegate? = tv_age.getDelegate()
               if (delegate != null) {
                  delegate.setBackgroundColor(ViewUtils.getColor(R.color.color_26FE7387))
               }
            }

            DrawableUtils.applyIcon(tv_age, R.mipmap.comyuai_ic_icon_girl)
         } else {
            tv_age?.setTextColor(ViewUtils.getColor(R.color.white))
            if (tv_age != null) {
               val delegate: RoundDelegate? = tv_age.getDelegate()
               if (delegate != null) {
                  delegate.setBackgroundColor(ViewUtils.getColor(R.color.color_FF4E81))
               }
            }

            DrawableUtils.applyIcon(tv_age, R.mipmap.comyuai_app_ic_female_min)
         }
      }

      // An empty or null location or job hides its view with setGone; otherwise setVisible
      // restores it, since a recycled row may have had it gone.
      if (!TextUtils.isEmpty(item.location)) {
         holder.setVisible(R.id.tv_location, true)
         holder.setText(R.id.tv_location, item.location)
      } else {
         holder.setGone(R.id.tv_location, true)
      }

      if (!TextUtils.isEmpty(item.job)) {
         holder.setVisible(R.id.tv_job, true)
         holder.setText(R.id.tv_job, item.job)
      } else {
         holder.setGone(R.id.tv_job, true)
      }

      // A remark, when set, replaces the nickname
      var name: String = item.nick
      val remark: String = item.remark
      if (!TextUtils.isEmpty(remark)) {
         name = remark
      }
      holder.setText(R.id.tv_nick, name)
      // The row's user id is stored as the nickname view's tag, so the remark lookup below can
      // tell whether the holder still shows the same user when it answers.
      holder.getView<View>(R.id.tv_nick).tag = item.userId
      // The name is replaced only if the answer is non-null, differs from the current name and the
      // tag still matches, so a recycled row never gets another user's remark.
      AppUtil.getRemarkName(item.userId, name) { remark: Any? ->
         if (remark != null && remark != name && holder.getView<View>(R.id.tv_nick).tag == item.userId) {
            holder.setText(R.id.tv_nick, remark as String?)
         }
      }
      // usesHelloButton covers a different set of styles from notUi65. With FeatureFlags disabled
      // and none of these styles, the row uses the heart like view; otherwise it uses the greeting
      // image button.
      val usesHelloButton = FeatureFlags.matchesAnyStyle(UiStyle.UI_BDXY,
         UiStyle.UI_FJCL,
         UiStyle.UI_AXY,
         UiStyle.UI_FJZNYA,
         UiStyle.UI_LELE,
         UiStyle.UI_MEIAI,
         UiStyle.UI_LXLLA)
      if (!FeatureFlags.isEnabled() && !usesHelloButton) {
         holder.setGone(R.id.visiter_pai, true)
         holder.setGone(R.id.likeView, false)
         bindAvatarClick(holder, item)
      } else {
         holder.setGone(R.id.visiter_pai, false)
         holder.setGone(R.id.likeView, true)
         holder.getView<ImageView>(R.id.visiter_pai)
            .setOnClickListener { v: View? ->
               if (v == null) return@setOnClickListener
               // The button stays unclickable until checkAccess calls back, which blocks repeated
               // taps during the check; any result makes it clickable again.
               v.setClickable(false)
               AccostDialog().checkAccess(AppContext.get(),
                  item.userId,
                  3,
                  5) { result: Int ->
                  v.setClickable(true)
                  // On result 1, a current user of sex 0 gets a vibration and isHelloGirl is
                  // cleared; otherwise isHelloBoy is cleared. bindLikeView then switches the row
                  // to chat mode.
                  if (result == 1) {
                     if (CacheData.mSex == 0) {
                        SoundPoolUtils.getInstance(AppContext.get(), false, true)
                           .startVibratorWave()
                        item.isHelloGirl = false
                     } else {
                        item.isHelloBoy = false
                     }
                     bindLikeView(holder, item)
                  }
               }
            }
      }
      // The badge is shown with setVisible and hidden with setGone, so its space collapses when
      // the flag is false.
      if (item.isRealMan) {
         holder.setVisible(R.id.im_real_man, true)
      } else {
         holder.setGone(R.id.im_real_man, true)
      }

      // The like view starts in mode true here and switches to mode false only through
      // bindLikeView.
      val likeView: HeartLikeView2? = holder.getView<HeartLikeView2>(R.id.likeView)
      likeView?.updateMode(true)
      // Example: for a current user of sex 0, a visitor with isHelloGirl true shows the greeting
      // image, and once the flag is false the row is bound for chat instead. Any other sex reads
      // isHelloBoy.
      if (CacheData.mSex == 0) {
         if (item.isHelloGirl) {
            holder.setImageResource(R.id.visiter_pai, R.mipmap.comyuai_ui7_home_fra_hello_girl)
         } else {
            bindLikeView(holder, item)
         }
      } else {
         if (item.isHelloBoy) {
            holder.setImageResource(R.id.visiter_pai, R.mipmap.comyuai_ui7_home_fra_hello_boy)
         } else {
            bindLikeView(holder, item)
         }
      }

      // layout_item is registered as a child-click view on each bind, so row taps reach the
      // adapter's item-child click listener.
      addChildClickViewIds(R.id.layout_item)
      bindViewClickListener(holder, R.id.layout_item)
   }

   /**
    * Used only when the heart like view is the action. A tap runs the same access check as the
    * greeting button and disables the view until the callback. On result 1, a current user of sex
    * 0 gets a vibration, others have isHelloBoy cleared, and bindLikeView switches the row to
    * chat.
    */
   private fun bindAvatarClick(holder: BaseViewHolder, item: Visiter) {
      holder.getView<View>(R.id.likeView).setOnClickListener { v: View? ->
         if (v == null) return@setOnClickListener
         v.setClickable(false)
         AccostDialog().checkAccess(AppContext.get(),
            item.userId,
            3,
            5) { result: Int ->
            v.setClickable(true)
            if (result == 1) {

               if (CacheData.mSex == 0) {
                  SoundPoolUtils.getInstance(AppContext.get(), false, true)
                     .startVibratorWave()
               } else {
                  item.isHelloBoy = false
               }
               bindLikeView(holder, item)
            }
         }
      }
   }

   /**
    * Puts the row into chat mode. The like view's click listener is replaced, dropping the
    * access-check handler set by bindAvatarClick, so both the like view and the button now open a
    * chat with the visitor's id, nickname and avatar.
    */
   private fun bindLikeView(holder: BaseViewHolder, item: Visiter) {
      val likeView: HeartLikeView2? = holder.getView<HeartLikeView2>(R.id.likeView)
      likeView?.updateMode(false)
      likeView?.setOnClickListener(View.OnClickListener({ v: View? ->
         AppUtil.startChatActivity(item.userId, item.nick, item.avatar)
      }))
      if (CacheData.mSex == 1) {
         holder.setImageResource(R.id.visiter_pai, R.mipmap.comyuai_ui7_home_fra_message_boy)
      } else {
         // For a current user not of sex 1, the boy message icon is still used when FeatureFlags
         // is enabled or the style is one of the three listed; otherwise the girl icon shows.
         if (FeatureFlags.isEnabled() || FeatureFlags.matchesAnyStyle(UiStyle.UI_AXY,
               UiStyle.UI_LXLLA,
               UiStyle.UI_MEIAI)
         ) {
            holder.setImageResource(R.id.visiter_pai, R.mipmap.comyuai_ui7_home_fra_message_boy)
         } else {
            holder.setImageResource(R.id.visiter_pai, R.mipmap.comyuai_ui7_home_fra_message_girl)
         }
      }
      holder.getView<ImageView>(R.id.visiter_pai)
         .setOnClickListener(View.OnClickListener({ v: View? ->
            AppUtil.startChatActivity(item.userId,
               item.nick,
               item.avatar)
         }))
   }
}
