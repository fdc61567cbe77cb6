/*
 * Shows a self-introduction card: a text line with up to two images, an empty placeholder, a
 * status label and a trailing icon, all from one inflated layout. Callers pass in data through
 * bind, which records an IntroduceState and sets the status label, or through updateContent, which
 * passes text and a comma-separated image list. Both store into ic and im and then call
 * refreshViews. Taps on the card go to onClick, which checks the state's userAuthStatus and then
 * asks for real-person verification, shows a toast or opens MyIntroduceActivity. findCachedView
 * looks each view up once and keeps it in cachedViews.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils

import app.dialog.DialogAction
import app.dialog.DialogBuilder
import app.option.EmptyImageCallback
import app.option.ViewUtils
import app.option.ifElse
import app.option.isEmptyOrNull
import app.option.isNotEmptyOrNull
import app.option.loadOriginalBitmap
import app.util.AnalyticsTracker
import app.util.AppDialogUtils
import app.util.CommonUtil
import app.util.ToastUtil

import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.IntroduceState

import app.util.ScreenUtils

import config.FeatureFlags

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.ui.activity.MyIntroduceActivity
import zyxd.ycm.live.utils.AppLaunchHelper

/**
 * A subclass may pass its own layoutResId, but that layout must contain introduceEmptyLayout,
 * introduceStatusTv, introduceContentLayout, image1 and image2, because init dereferences them
 * with !! and throws if one is missing.
 */
open class IntroduceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutResId: Int = R.layout.comyuai_layout_introduce
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * This is open so a subclass can supply its own map; findCachedView fills it lazily, mapping
     * id to view.
     */
    open val cachedViews = mutableMapOf<Int, View>()

    protected var state: IntroduceState? = null
    /**
     * ic holds the text and im the comma-separated image paths currently drawn; me holds the
     * latest gotoHome flag, which gates the preview analytics and the empty placeholder's enabled
     * state.
     */
    protected var ic: String? = null
    protected var im: String? = null
    protected var me: Boolean = false

    /**
     * One builder is reused for every verification prompt, and showAuthDialog reconfigures it each
     * time.
     */
    private val dialog = DialogBuilder()

    init {
        LayoutInflater.from(context).inflate(layoutResId, this, true)
        findCachedView(LiveR.id.introduceEmptyLayout)!!.setOnClickListener(this)
        findCachedView(LiveR.id.introduceStatusTv)!!.setOnClickListener(this)
        findCachedView(LiveR.id.introduceContentLayout)!!.setOnClickListener(this)
        // The images have their own listeners, so tapping a picture opens the preview instead of
        // going through onClick; the index is the image's position in im.
        findCachedView(LiveR.id.image1)!!.setOnClickListener(View.OnClickListener { openPreview(0) })
        findCachedView(LiveR.id.image2)!!.setOnClickListener(View.OnClickListener { openPreview(1) })
        if (FeatureFlags.isCompactStyle()) {
            // rootContentLayout is optional here, so a safe call is used instead of !!.
            findCachedView(LiveR.id.rootContentLayout)?.run {
                setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Once the bitmap loads, this resizes the ImageView to the bitmap's aspect ratio; noPadding
     * receives the isMine flag from loadImage.
     */
    class IntroduceImageCallback(
        private val imageView: ImageView?,
        private val noPadding: Boolean
    ) : EmptyImageCallback() {

        override fun onSuccess(bitmap: Bitmap?) {
            if (bitmap == null) return
            try {
                val imageView = imageView
                val noPadding = noPadding
                ViewUtils.visible(imageView)
                imageView?.setImageBitmap(bitmap)

                // Fit the image into the screen width, minus the card padding when not shown full width
                val availableWidth = ScreenUtils.screenWidth() - ViewUtils.dp(12) * 2f
                // Example: on a 1080 px screen where dp(12) is 36, availableWidth is 1008; without
                // noPadding, twice dp(16) = 48 is also removed, which leaves 912 as the target
                // width.
                val adjustedWidth = if (noPadding) availableWidth else availableWidth - ViewUtils.dp(16) * 2f
                val fitSize = AppDialogUtils.computeFitSize(
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat(),
                    adjustedWidth
                )

                // fitSize is read as [width, height]; the cast assumes the images sit in a
                // LinearLayout.
                val layoutParams = imageView?.layoutParams as? LinearLayout.LayoutParams
                layoutParams?.width = fitSize[0]
                layoutParams?.height = fitSize[1]
                imageView?.layoutParams = layoutParams
            } catch (e: Exception) {
                // A failure while sizing is only logged, and the bitmap that was already set stays
                // shown.
                e.printStackTrace()
            }
        }
    }

    /**
     * The photo list is rebuilt from im on every tap and empty entries are skipped, so "a,,b"
     * yields two URLs; index is 0 for image1 and 1 for image2.
     */
    protected fun openPreview(index: Int) {
        val photos = ArrayList<String>()

        im?.split(",")?.forEach { path ->
            if (path.isNotEmptyOrNull()) photos.add(CommonUtil.fullImageUrl(path))
        }

        CommonUtil.previewPhotos(photos, index)
        // The analytics event is sent only when me is false.
        if (!me) {
            AnalyticsTracker.logEventWithUserInfo("click_Self_Introduction_Picture")
        }
    }

    /**
     * The corners are rounded before the asynchronous load starts; the callback later makes the
     * view visible and sizes it.
     */
    private fun loadImage(imageView: ImageView?, path: String?, isMine: Boolean) {
        if (imageView != null) {
            ViewUtils.setRadius(imageView, 10f)
        }
        loadOriginalBitmap(context, CommonUtil.fullImageUrl(path), IntroduceImageCallback(imageView, isMine))
    }

    /**
     * Redraws from ic and im. When both are empty the placeholder stays, and with isMine its
     * enabled state follows me. Otherwise the placeholder is hidden, the text is set, and only the
     * first two entries of im are loaded; a missing or empty entry hides its image view. This
     * method never shows the placeholder again once content has been shown.
     */
    protected fun refreshViews(isMine: Boolean) {
        if (!ic.isNotEmptyOrNull() && !im.isNotEmptyOrNull()) {
            if (isMine) {
                ViewUtils.setEnabledState(findCachedView(LiveR.id.introduceEmptyLayout), me)
            }
        } else {
            ViewUtils.gone(findCachedView(LiveR.id.introduceEmptyLayout))
            ViewUtils.visible(findCachedView(LiveR.id.introduceContentLayout))
            ViewUtils.setText(findCachedView(LiveR.id.introduceTv) as TextView?, ic)

            // Example: "a.jpg,b.jpg,c.jpg" loads a.jpg and b.jpg here; c.jpg appears only in the
            // preview.
            val imagePaths = im?.split(",")
            val firstImagePath = imagePaths?.getOrNull(0)
            val secondImagePath = imagePaths?.getOrNull(1)

            if (firstImagePath.isNotEmptyOrNull()) {
                loadImage(findCachedView(LiveR.id.image1) as ImageView?, firstImagePath, isMine)
            } else {
                ViewUtils.gone(findCachedView(LiveR.id.image1))
            }

            if (secondImagePath.isNotEmptyOrNull()) {
                loadImage(findCachedView(LiveR.id.image2) as ImageView?, secondImagePath, isMine)
            } else {
                ViewUtils.gone(findCachedView(LiveR.id.image2))
            }
        }
    }

    /**
     * With gotoHome, the trailing icon becomes clickable and its taps go to onClick. Without it,
     * the icon is hidden, and the whole view is hidden when both inputs are empty.
     */
    fun updateContent(contentText: String?, imagePaths: String?, isMine: Boolean, gotoHome: Boolean) {
        if (gotoHome) {
            findCachedView(LiveR.id.introduceMoreIv)?.setOnClickListener(this)
        } else {
            ViewUtils.gone(findCachedView(LiveR.id.introduceMoreIv))
            if (contentText.isEmptyOrNull() && imagePaths.isEmptyOrNull()) {
                ViewUtils.gone(this)
            }
        }

        if (isMine) {
            (findCachedView(LiveR.id.introduceMoreIv) as ImageView?)?.setImageResource(R.mipmap.comyuai_app_back_black_right_one2)
        }

        // This is set before the status check so that refreshViews below reads the new value.
        me = gotoHome

        // With gotoHome, the values apply only after bind has recorded a state with status 1;
        // while state is null such calls change nothing. Null or empty arguments never clear ic or
        // im, which keep their previous values.
        if (state?.status == 1 || !gotoHome) {
            if (contentText.isNotEmptyOrNull()) ic = contentText
            if (imagePaths.isNotEmptyOrNull()) im = imagePaths
            refreshViews(isMine)
        }
    }

    /**
     * state and me are stored before the null check, so a null state is kept and later taps do
     * nothing; a null state leaves the views untouched.
     */
    open fun bind(state: IntroduceState?, isMine: Boolean, gotoHome: Boolean) {
        this.state = state
        me = gotoHome
        if (state == null) return
        // ic and im are replaced only when the state has both content and images; a state with
        // only one of them keeps the previous pair.
        if (state.content.isNotEmptyOrNull() && state.imagePath.isNotEmptyOrNull()) {
            ic = state.content
            im = state.imagePath
        }
        refreshViews(isMine)

        when (state.status) {
            -1 -> {
                // Status -1, 0 and 2 each show the label with their own text, and 0 and 2 also
                // recolor it, so -1 keeps whatever color the label last had. Any other status,
                // including 1, hides the label.
                ViewUtils.visible(findCachedView(LiveR.id.introduceStatusTv))
                ViewUtils.setText(findCachedView(LiveR.id.introduceStatusTv) as TextView?, "去完善")
            }
            0 -> {
                ViewUtils.visible(findCachedView(LiveR.id.introduceStatusTv))
                ViewUtils.setText(findCachedView(LiveR.id.introduceStatusTv) as TextView?, "审核中")
                (findCachedView(LiveR.id.introduceStatusTv) as TextView?)?.setTextColor(ViewUtils.getColor(R.color.color_FF9500))
            }
            2 -> {
                ViewUtils.visible(findCachedView(LiveR.id.introduceStatusTv))
                ViewUtils.setText(findCachedView(LiveR.id.introduceStatusTv) as TextView?, "审核不通过")
                (findCachedView(LiveR.id.introduceStatusTv) as TextView?)?.setTextColor(ViewUtils.getColor(R.color.color_FF2B4D))
            }
            else -> ViewUtils.gone(findCachedView(LiveR.id.introduceStatusTv))
        }
    }

    /**
     * The dialog cannot be cancelled, dims the background and is not animated; the action handler
     * is set again on each show.
     */
    private fun showAuthDialog() {
        dialog.setCancelable(false)
        dialog.setDimBackground(true)
        dialog.setAnimated(false)
        dialog.setOnAction { action ->
            onAuthDialogAction(action)
        }
        dialog.show(
            R.layout.comyuai_dialog_style_9_layout,
            "温馨提示",
            "需要进行真人认证才能填写哦~",
            "去认证",
            "取消"
        )
    }

    private fun onAuthDialogAction(action: DialogAction) {
        if (action == DialogAction.CONFIRM) {
            // Only the confirm action does anything here.
            AppLaunchHelper.launchRealAuth(ActivityUtils.getTopActivity())
        }
    }

    /**
     * This listener is shared by the placeholder, the status label, the content layout and, after
     * updateContent with gotoHome, the trailing icon. Nothing happens until bind has stored a
     * state.
     */
    override fun onClick(view: View) {
        state?.let function@{
            when (it.userAuthStatus) {
                0 -> showAuthDialog()
                1 -> {
                    // Status 0 blocks editing with a toast, and every other status opens the
                    // editor.
                    if (it.status == 0) {
                        ToastUtil.show("内容审核中")
                    } else {
                        run {
                            val activity = ActivityUtils.getTopActivity()
                            // Local ic and im take priority so that values passed through
                            // updateContent reach the editor; when they are empty, state.content
                            // and state.imagePath are used instead.
                            val bundle = Bundle().apply {
                                this.putString(
                                    "key_introduce_ic",
                                    ifElse(ic.isEmptyOrNull(), it.content, ic)
                                )
                                this.putString(
                                    "key_introduce_im",
                                    ifElse(im.isEmptyOrNull(), it.imagePath, im)
                                )
                            }
                            activity.startActivity(Intent(activity, MyIntroduceActivity::class.java).putExtras(bundle))
                        }
                    }
                }
                else -> {
                    // userAuthStatus 2 shows a toast; any value other than 0, 1 or 2 is ignored.
                    if (it.userAuthStatus == 2) {
                        ToastUtil.show("真人认证审核中")
                    }
                }
            }
        }
    }

    /**
     * Checks the cache first, then calls findViewById. Only views that are found get cached, so a
     * missing id is searched again on every call.
     */
    open fun findCachedView(id: Int): View? {
        return cachedViews[id] ?: findViewById<View?>(id)?.also {
            cachedViews[id] = it
        }
    }
}
