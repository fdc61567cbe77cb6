/*
 * Shows a like or chat button and can play a single pass of an SVGA animation over it. The
 * constructor inflates the theme's layout, creates an `SVGAImageView` with this view as its
 * callback, and attaches it to a container or to this view. `playAnimation` decodes an asset
 * through the shared parser. Decoding reports back to `onComplete` or `onError`, and the end of
 * playback reaches `onFinished`; both `onError` and `onFinished` forward to the registered
 * `OnPlayListener`. `applyState` stops any playback, then sets the icon, text, text colour and
 * background for the chosen mode.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import config.FeatureFlags
import config.UiStyle
import app.option.ViewUtils
import app.option.whenFalse
import app.option.whenTrue
import app.ui.tab.MainTabTheme
import app.ui.tab.ThemeResolver
import app.util.UserSession
import com.jaltavel.baselibrary.widget.round.CustomLayoutView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.dravario.ku.R

/**
 * The class is both the parse completion and the playback callback, so one instance handles the
 * whole decode, play and finish cycle.
 */
class HeartLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SVGAParser.ParseCompletion, SVGACallback {
    
    /**
     * `onFinish` fires both after a normal finish and after a decode error, so callers get one
     * signal for either outcome.
     */
    interface OnPlayListener {
        fun onFinish()
    }

    private var svgaView: SVGAImageView? = null
    /**
     * Parser setup runs on the first read of `parser`, which only `playAnimation` does, so views
     * that never animate never set up the shared parser.
     */
    private val parserLazy = lazy { 
        SVGAParser.shareParser().init(context)
        SVGAParser.shareParser()
    }

    init {
        // Inflation must come first, because `svgaContainer` and the views looked up in
        // `applyState` only exist after it.
        LayoutInflater.from(context).inflate(ThemeResolver.getHeartLikeLayout(), this, true)
        svgaView = SVGAImageView(context)
        // With one loop, playback stops after a single pass and `onFinished` then notifies the
        // listener.
        svgaView?.loops = 1
        svgaView?.callback = this
        
        // If the flag is on but the layout has no `svgaContainer`, `findViewById` returns null and
        // the safe call leaves `svgaView` unattached.
        if (FeatureFlags.isSvgaContainerEnabled()) {
            findViewById<FrameLayout>(R.id.svgaContainer)?.addView(svgaView)
        } else {
            addView(svgaView)
        }
    }

    fun playAnimation() {
        // Stopping first makes a repeated call restart the animation rather than leave an older
        // one running while the new asset decodes.
        svgaView?.stopAnimation()
        val path = MainTabTheme.getSvgAnimationName()
        // Decoding is handed to the parser with this view as the completion, so the result arrives
        // later in `onComplete` or `onError`.
        parser.decodeFromAssets(path, this)
    }

    /**
     * 根据 isAccoest 状态设置相关的ui，统一由View 自身管理。
     */
    fun applyState(
        isAccoest: Boolean,
        likeColorRes: Int = R.color.color_FF5A8B,
        likeBackgroundColorRes: Int = R.color.color_FFEFF5,
        chatColorRes: Int = R.color.color_5A4AFF,
        chatBackgroundColorRes: Int = R.color.color_EBEFFF
    ) {
        /// 变更状态,先停止播放在变更
        stopPlayback()
        // Views are looked up again on every call; a view missing from the theme's layout is null
        // and its updates are skipped by the safe calls.
        val textView = findViewById<TextView>(R.id.accostTv)
        val imageView = findViewById<ImageView>(R.id.accostIv)
        // The safe cast gives null when the view is not a `CustomLayoutView`, and then the fill
        // colour and corner radius are left unchanged.
        val likeBackgroundLayout = findViewById<View>(R.id.likeBackgroundView) as? CustomLayoutView
        val likeDelegate = likeBackgroundLayout?.getDelegate()
        /// 搭讪样式
        isAccoest.whenTrue {
            imageView?.setImageResource(R.mipmap.comyuai_app_ic_heart_like)
            textView?.setTextColor(ViewUtils.resolveColor(likeColorRes))
            // 性别为 1 时显示"搭讪"，否则按界面风格显示"拍拍"或"拍一拍"
            if (UserSession.Instance.sex == 1) {
                ViewUtils.setText(textView, "搭讪")
            } else if (FeatureFlags.hasStyle(UiStyle.UI_FJJY)) {
                ViewUtils.setText(textView, "拍拍")
            } else {
                ViewUtils.setText(textView, "拍一拍")
            }
            likeDelegate?.setFillColor(ViewUtils.resolveColor(likeBackgroundColorRes))
        }.whenFalse { // 聊天样式
            imageView?.setImageResource(R.mipmap.comyuai_app_ic_heart_chat)
            textView?.setTextColor(ViewUtils.resolveColor(chatColorRes))
            FeatureFlags.isChatOneChatEnabled().whenTrue {
                ViewUtils.setText(textView, "聊一聊")
            }.whenFalse {
                ViewUtils.setText(textView, "私聊")
            }
            likeDelegate?.setFillColor(ViewUtils.resolveColor(chatBackgroundColorRes))
        }
        // 设置统一的圆角半径
        if (FeatureFlags.hasStyle(UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
            likeDelegate?.setCornerRadius(ViewUtils.dpToPx(40))
        }
    }
    
    override fun onComplete(videoItem: SVGAVideoEntity) {
        // An empty dynamic entity plays the decoded animation without any runtime replacements.
        val drawable = SVGADrawable(videoItem, SVGADynamicEntity())
        svgaView?.setImageDrawable(drawable)
        svgaView?.startAnimation()
    }
    
    override fun onError() {
        listener?.onFinish()
    }
    
    /**
     * Stays null until `setOnPlayListener` is called, so any finish or error before that is
     * dropped.
     */
    private var listener: OnPlayListener? = null
    
    override fun onFinished() {
        listener?.onFinish()
    }
    
    /**
     * Pause, repeat and per-frame progress are not used; only finish and error are passed on.
     */
    override fun onPause() {}
    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
    
    fun setOnPlayListener(listener: OnPlayListener) {
        this.listener = listener
    }

    private val parser: SVGAParser by parserLazy

    fun stopPlayback() {
        svgaView?.stopAnimation()
    }
}
