/*
 * Drives the floating gift banner in a RewardLayout: initGiftListener installs an adapter whose
 * callbacks the layout uses to fill a banner view, merge repeat sends into a combo, and play the
 * entry and exit animations. Two messages share one banner when both gift id and user id match,
 * and each merge adds the newer send size to a running giftCount kept on the existing message. The
 * animation callbacks read the context saved by initGiftListener, and clearContext drops it along
 * with the cached collections. formatTime is a separate mm:ss helper.
 */
package zyxd.ycm.live.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.TextView
import com.dravario.ku.R
import com.jaltavel.baselibrary.widget.MsgCustomHandler
import com.jaltavel.baselibrary.widget.RewardLayout
import com.jaltavel.baselibrary.widget.ComboAnim
import com.jaltavel.baselibrary.widget.GiftAnimUtils
import app.util.ImageLoader
import app.util.LogUtil

class GiftUtils {

    private var isShowGiftAnim: Boolean = false
    /**
     * Set by initGiftListener and read by outAnim and addAnim when they build animations; null
     * after clearContext.
     */
    private var mContext: Context? = null

    private var largeGift: MutableList<MsgCustomHandler> = mutableListOf()
    private val giftErrors: MutableMap<Int, Int> = mutableMapOf()
    private val giftIds: MutableList<Int> = mutableListOf()

    public fun getGiftErrors() = giftErrors


    /**
     * 清空对象
     * 传递过去的context对象也需要释放
     */
    fun clearContext() {
        // Empties every cached collection and drops the context, after which outAnim and addAnim
        // pass a null context to GiftAnimUtils.
        largeGift.clear()
        giftErrors.clear()
        giftIds.clear()
        mContext = null
    }

    /**
     * Splits seconds into minutes and seconds and pads each part below 10 with a leading zero,
     * e.g. 125 gives "02:05"; minutes have no cap, so 6000 gives "100:00".
     */
    fun formatTime(time: Int): String {
        val minuteStr: String
        val secondStr: String
        val minute = time / 60 //分钟
        val second = time % 60 //秒
        minuteStr = if (minute < 10) {
            "0$minute"
        } else {
            minute.toString()
        }
        secondStr = if (second < 10) {
            "0$second"
        } else {
            second.toString()
        }
        return "$minuteStr:$secondStr"
    }

    fun initGiftListener(gift_content: RewardLayout, context: Context) {
        mContext = context
        gift_content.setGiftAdapter(object : RewardLayout.GiftAdapter<MsgCustomHandler> {
            // Decides whether a new message joins an existing banner: both ids must match, so the
            // same gift from two users opens two banners.
            override fun checkUnique(t1: MsgCustomHandler?, t2: MsgCustomHandler?): Boolean {
                return t1!!.giftId() == t2!!.giftId() && t1.userId() == t2.userId()
            }

            /**
             * 生成相同的bean
             */
            override fun generateBean(t: MsgCustomHandler?): MsgCustomHandler? {
                // Returns a copy, so the layout can change giftCount on its stored instance
                // without touching the caller's message; a failed clone yields null.
                return try {
                    t?.clone() as MsgCustomHandler
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace()
                    null
                }
            }

            /**
             * 初始化礼物view
             */
            @SuppressLint("SetTextI18n")
            override fun onInit(parent: View?, t: MsgCustomHandler?): View {
                Log.i("initGiftListener", "onInit" + t)
                val ivGiftImg = parent?.findViewById<View>(R.id.iv_gift_img) as ImageView
                val tvGiftAmount = parent!!.findViewById<View>(R.id.tv_gift_amount) as TextView
                val tvUserNick = parent.findViewById<View>(R.id.tv_user_nick) as TextView
                val tvGiftName = parent.findViewById<View>(R.id.tv_gift_name) as TextView
                val ivMyAvatar = parent.findViewById<View>(R.id.gift_my_avatar) as ImageView
                tvGiftAmount.text = "x" + t?.sendGiftSize()
                // Seeds the running total with this send's size so that onUpdate can add later
                // sends to it.
                if (t != null) {
                    t.giftCount = t.sendGiftSize()
                }
                var url: String = t!!.giftImg() + "?" + t.query()
                // Replaces every "svga" in the address, query included, so the banner loads a
                // still image, e.g. "a.svga?x" becomes "a.png?x".
                if (!TextUtils.isEmpty(url) && url.contains("svga")) {
                    url = url.replace("svga", "png")
                }
                LogUtil.print("礼物飘窗的 onInit：$url")
                ImageLoader.loadRectImage(ivGiftImg, url)
                ImageLoader.loadCircleAvatar(ivMyAvatar, t.avatarUrl())
                tvUserNick.text = t.nick()
                tvGiftName.text = t.giftName()
                return parent
            }

            @SuppressLint("SetTextI18n")
            override fun onUpdate(
                parent: View?,
                exist: MsgCustomHandler?,
                newer: MsgCustomHandler?
            ): View {
                val ivGiftImg = parent?.findViewById<View>(R.id.iv_gift_img) as ImageView
                val tvGiftAmount = parent!!.findViewById<View>(R.id.tv_gift_amount) as TextView
                val theGiftCount = exist!!.giftCount
                // When the layout passes no newer message, the existing message's own send size is
                // added again.
                val theSendGiftSize = (newer ?: exist).sendGiftSize()
                // Example: an existing total of 3 plus a new send of 2 shows "x5", and 5 is stored
                // back on the existing message below.
                val playCount = theGiftCount + theSendGiftSize
                Log.i("initGiftListener", "onUpdate  theGiftCount" + theGiftCount)
                Log.i("initGiftListener", "onUpdate  theSendGiftSize" + theSendGiftSize)
                tvGiftAmount.text = "x" + playCount
                loadImg(ivGiftImg, exist.giftImg())

                LogUtil.print("现在礼物的地址：" + exist.giftImg())


                LogUtil.print("礼物飘窗的 onUpdate：" + exist.giftImg())

                val anim = ComboAnim()
                anim.play(tvGiftAmount)
                exist.giftCount = playCount
                return parent
            }

            /**
             * 礼物连送动画end
             */
            override fun onComboEnd(data: MsgCustomHandler?) {

            }

            override fun onKickEnd(data: MsgCustomHandler?) {
                Log.e("zyfff", "onKickEnd:" + data?.giftId() + ',' + data?.giftName() + ',' + data?.nick() + ',' + data?.giftCount)
            }

            /**
             * 退出动画
             */
            override fun outAnim(): AnimationSet {
                return GiftAnimUtils.getOutAnimation(mContext)
            }

            /**
             * 入场动画
             */
            override fun addAnim(parent: View?) {
                val tvGiftAmount = parent?.findViewById<View>(R.id.tv_gift_amount) as TextView
                val giftImg = parent!!.findViewById<View>(R.id.iv_gift_img) as ImageView

                LogUtil.print("礼物飘窗的 addAnim：")
                // Two separate animations from the same source let the image start later than the
                // banner itself.
                val animation = GiftAnimUtils.getInAnimation(mContext)
                val animation2 = GiftAnimUtils.getInAnimation(mContext)
                val anim = ComboAnim()
                animation2.startOffset = 500 //设置礼物数量动画,礼物图片动画延后播出
                // Hides the amount once the image animation starts, then shows it and plays the
                // combo effect when that animation ends.
                animation2.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        tvGiftAmount.visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        tvGiftAmount.visibility = View.VISIBLE
                        anim.play(tvGiftAmount)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                // The banner animates at once, while the image waits out its 500 ms offset.
                parent.startAnimation(animation)
                giftImg.startAnimation(animation2)
            }
        })
    }

    private fun loadImg(ivGiftImg: ImageView, url: String) {
        ImageLoader.loadImageWithPlaceholder(
            ivGiftImg,
            url,
            R.mipmap.comyuai_lib_iv_bg_gift
        )
    }
}
