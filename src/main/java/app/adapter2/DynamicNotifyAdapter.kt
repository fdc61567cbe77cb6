/*
 * Binds rows of a post-notification list. Each row shows the sender's avatar, name and time, then
 * a post preview that depends on whether the post was deleted and on item.type. Next comes a
 * notice section chosen by item.commentType. Taps on the preview or the comment area go through
 * gotoDynamicDetail, which stops at deleted posts with a toast. A tap on the avatar opens the
 * sender's profile only under the conditions checked in its listener. Most branches set both the
 * shown and the hidden views explicitly, so a recycled row does not keep another item's layout.
 */
package app.adapter2

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg

import app.option.loadImage

import app.util.LogUtil
import app.util.ToastUtil
import app.util.ImageScaleType
import app.util.ImageLoader
import app.util.AppContext

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.MFGT

public class DynamicNotifyAdapter(data: MutableList<DynamicNotifyMsg>, type: Int) :
   BaseQuickAdapter<DynamicNotifyMsg, BaseViewHolder>(
      R.layout.comyuai_holder_item_dynamic_notify,
      data
   ) {
   override fun convert(holder: BaseViewHolder, item: DynamicNotifyMsg) {
      ImageLoader.loadWithConfigDefault(holder.getView<View>(R.id.avatarIv) as ImageView,
         item.avatar,
         ImageScaleType.ALL,
         8)
      holder.setText(R.id.notifyName, item.name)
         .setText(R.id.notifyTime, item.time)
      // A deleted post hides both the picture and the text preview and shows only the deleted
      // marker. The preview area still takes taps, and gotoDynamicDetail then shows the toast
      // instead of navigating.
      if (item.isDeleted) {
         holder.setGone(R.id.notifyPicBg, true)
         holder.setGone(R.id.notifyContent, true)
         holder.setGone(R.id.dynamicDeleted, false)
         holder.getView<LinearLayout>(R.id.notifyPic).setOnClickListener { v: View? -> gotoDynamicDetail(item) }
      } else {
         holder.setGone(R.id.dynamicDeleted, true)
         // item.type picks the preview. Type 1 shows picUrl as text in notifyContent. Types 2 and
         // 3 load picUrl as an image, and type 3 also adds the play icon. Any other value changes
         // neither preview view.
         when (item.type) {
            // For type 1, picUrl is set as the text of notifyContent rather than loaded as an
            // image; an empty or null value hides both previews.
            1 -> if (!TextUtils.isEmpty(item.picUrl)) {
               holder.setGone(R.id.notifyPicBg, true)
               holder.setGone(R.id.notifyContent, false)
               holder.setText(R.id.notifyContent, item.picUrl)
            } else {
               holder.setGone(R.id.notifyPicBg, true)
               holder.setGone(R.id.notifyContent, true)
            }

            2, 3 -> if (!TextUtils.isEmpty(item.picUrl)) {
               holder.setGone(R.id.notifyPicBg, false)
               holder.setGone(R.id.notifyContent, true)
               ImageLoader.loadWithConfig(holder.getView<View>(R.id.notifyIv) as ImageView,
                  item.picUrl,
                  ImageScaleType.ALL,
                  9)
               // Example: type 3 with a non-empty picUrl shows the image with the play overlay,
               // while type 2 shows the same image without it.
               if (item.type == 3) {
                  holder.setGone(R.id.notifyPlayIv, false)
               } else {
                  holder.setGone(R.id.notifyPlayIv, true)
               }
            } else {
               holder.setGone(R.id.notifyPicBg, true)
               holder.setGone(R.id.notifyContent, true)
            }

            else -> {}
         }
         holder.getView<LinearLayout>(R.id.notifyPic).setOnClickListener(View.OnClickListener({ v: View? ->
            gotoDynamicDetail(
               item)
         }))
      }
      // Each tap logs the sender's id and sex before the check below runs. A userId of 0 or less
      // never navigates, on top of the sex and self checks.
      holder.getView<FrameLayout>(R.id.avatarFl).setOnClickListener { v: View? ->

         LogUtil.log("互动通知用户ID= " + item.userId + "_用户性别= " + item.sex)
         val sex: Int = item.sex

         // Only open profiles of other users of the opposite sex
         if (item.userId > 0 && item.userId != CacheData.mUserId && sex != CacheData.mSex) {
            MFGT.gotoUserInfoActivity(context, item.userId)
         }
      }

      // The current user's own avatar is loaded on every row, but myAvatarIv is made visible only
      // for commentType 2.
      holder.getView<ImageView>(R.id.myAvatarIv).loadImage(CacheData.mAvatar, 5f)
      // commentType selects the notice section. 1 shows the like views, 2 shows the comment and
      // reply views with the current user's avatar, and 3 shows the mention view. Any other value
      // changes none of them.
      when (item.commentType) {
         1 -> {
            holder.setGone(R.id.notifyComment, true)
            holder.setGone(R.id.notifyZan, false)
            holder.setGone(R.id.likeIv, false)
            holder.setGone(R.id.notifyAit, true)
            holder.setGone(R.id.notifyReplay, true)
            holder.setGone(R.id.myAvatarIv, true)
         }

         2 -> {
            // Only comment rows get a tap handler on notifyComment, and it leads to the same
            // detail page as the preview.
            holder.getView<LinearLayout>(R.id.notifyComment)
               .setOnClickListener { v: View? -> gotoDynamicDetail(item) }
            holder.setGone(R.id.notifyComment, false)
            holder.setGone(R.id.notifyZan, true)
            holder.setGone(R.id.likeIv, true)
            holder.setGone(R.id.notifyAit, true)
            holder.setGone(R.id.notifyReplay, false)
            holder.setGone(R.id.myAvatarIv, false)
            // Each reply line is shown only when its text is non-empty. The first line gets a
            // reply label in front of the text.
            if (!TextUtils.isEmpty(item.replyText)) {
               holder.setGone(R.id.notifyReplyTxt, false)
               holder.setText(R.id.notifyReplyTxt, "回复：" + item.replyText)
            } else {
               holder.setGone(R.id.notifyReplyTxt, true)
            }
            if (!TextUtils.isEmpty(item.replyText2)) {
               holder.setGone(R.id.notifyReplyTxt2, false)
               holder.setText(R.id.notifyReplyTxt2, item.replyText2)
            } else {
               holder.setGone(R.id.notifyReplyTxt2, true)
            }
            // When both replies are deleted, only the replyDeleted marker shows and replyDeleted2
            // stays hidden, so one marker covers both. Otherwise each marker follows its own flag;
            // for example, isReplyDeleted true with isReplyDeleted2 false shows replyDeleted only.
            if (item.isReplyDeleted2 && item.isReplyDeleted) {
               holder.setGone(R.id.replyDeleted, false)
               holder.setGone(R.id.replyDeleted2, true)
            } else {
               if (item.isReplyDeleted2) {
                  holder.setGone(R.id.replyDeleted2, false)
               } else {
                  holder.setGone(R.id.replyDeleted2, true)
               }
               if (item.isReplyDeleted) {
                  holder.setGone(R.id.replyDeleted, false)
               } else {
                  holder.setGone(R.id.replyDeleted, true)
               }
            }
         }

         3 -> {
            holder.setGone(R.id.notifyComment, true)
            holder.setGone(R.id.notifyZan, true)
            holder.setGone(R.id.likeIv, true)
            holder.setGone(R.id.notifyAit, false)
            holder.setGone(R.id.notifyReplay, true)
            holder.setGone(R.id.myAvatarIv, true)
         }

         else -> {}
      }
      // notifyReplay is registered as a child-click view and bound on this holder, so its taps
      // reach the adapter's item-child click listener.
      addChildClickViewIds(R.id.notifyReplay)
      bindViewClickListener(holder, R.id.notifyReplay)
   }

   /**
    * Opens the post detail from the application context using dynamicId and dynamicUserId. A
    * deleted post stops here with a toast, so callers can bind this handler whatever the deleted
    * state.
    */
   private fun gotoDynamicDetail(item: DynamicNotifyMsg) {
      LogUtil.log("互动通跳转该动态详情页_动态的用户id= " + item.dynamicUserId + "_详情id= " + item.dynamicId)

      if (item.isDeleted) {
         ToastUtil.showToast("该动态已被删除")
         return
      }
      MFGT.gotoDynamicDetailAt(AppContext.get(), item.dynamicId, item.dynamicUserId)
   }
}
