/*
 * Loads images into ImageViews and Bitmaps through Glide, optionally adding rounding, sampling,
 * blur or grayscale transformations. Every loader that starts a Glide request first checks
 * isActivityAlive and logs and returns when the page is gone. The view loaders then choose a GIF
 * or a bitmap pipeline with isAnimatedGifUrl, and report results through ImageLoadListener or
 * ImageTargetListener, each wrapping the optional BitmapCallback. loadImageAuto and
 * loadThemedImage only pick a default placeholder and then delegate to loadImageWithTransform or
 * loadImage. The two Bitmap loaders block on a background thread through postOnIo and pass the
 * result back through postOnMainThread.
 */
package app.option

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.util.AppConfig
import app.util.ColorFilterTransformation
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jaltavel.baselibrary.R
import config.FeatureFlags
import effect.BlurTransformation
import me.jessyan.autosize.utils.AutoSizeUtils
import transform.ImageSampler
import transform.ImageSize
import transform.RoundedCornersTransform

/**
 * 图片加载扩展函数
 */

fun isActivityAlive(context: Context?): Boolean {
    if (context == null) return false
    if (context is Activity) {
        return !context.isFinishing && !context.isDestroyed
    }
    if ((context as Any) is Fragment) {
        return !(context as Fragment).requireActivity().isFinishing
    }
    // Any other context, such as an application context, counts as alive.
    return true
}

/**
 * A source that is not a String, such as an Int resource id, is never treated as a GIF. A string
 * qualifies if it contains "gif" in any case and does not end in lowercase .jpg or .png. For
 * example, "a.gif" is true, "gif_cover.jpg" is false and "x.GIF?w=10" is true.
 */
fun isAnimatedGifUrl(source: Any?): Boolean {
    if (source !is String) return false
    val containsGif = source.contains("gif", ignoreCase = true)
    val isStaticExtension = source.endsWith(".jpg") || source.endsWith(".png")
    return containsGif && !isStaticExtension
}

// 按 CornerType 圆角加载图片，GIF 走 asGif
@SuppressLint("CheckResult")
fun ImageView?.loadImage(
    source: Any?,
    radius: Float = 0f,
    placeholder: Int = R.drawable.comyuai_bg_default_load_image,
    cornerType: RoundedCornersTransform.CornerType = RoundedCornersTransform.CornerType.ALL,
    callback: BitmapCallback? = null,
    forceGif: Boolean = false
) {
    // A null receiver is ignored silently, so callers can pass a view that may be null.
    val imageView = this ?: return
    if (!isActivityAlive(imageView.context)) {
        LogUtils.e("==>页面已销毁不加载"); return
    }

    var url = source
    if (url is String) {
        // Empty text or the literal "null" shows the placeholder directly and starts no Glide
        // request, so the callback never fires.
        if (isEmptyOrNull(url)) {
            imageView.setImageResource(placeholder)
            return
        }
        url = addHttpPrefix(url)
    }

    val options = RequestOptions()
    // A radius of 0 adds no transform. For the four listed scale types the bitmap is
    // center-cropped before rounding, so the corners fall on the cropped edges. Other scale types,
    // such as FIT_XY, are only rounded.
    if (radius != 0f) {
        val centerCrop = when (imageView.scaleType) {
            ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.CENTER_INSIDE, 
            ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP -> CenterCrop()
            else -> null
        }
        // radius is in dp and is converted to pixels for this view's context before
        // RoundedCornersTransform is built.
        val radiusPx = AutoSizeUtils.dp2px(imageView.context, radius)
        if (centerCrop == null) {
            options.transform(RoundedCornersTransform(radiusPx, 0, cornerType))
        } else {
            options.transforms(centerCrop, RoundedCornersTransform(radiusPx, 0, cornerType))
        }
    }

    // An exception thrown while building the request is printed and swallowed, and the callback is
    // not told.
    try {
        // forceGif makes the GIF pipeline run even when isAnimatedGifUrl would say no, for example
        // for a source that is not a String.
        val isGif = forceGif || isAnimatedGifUrl(url)
        
        if (isGif) {
            Glide.with(imageView.context)
                .asGif()
                .load(url)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(placeholder)
                .listener(ImageLoadListener(callback))
                .into(imageView)
        } else {
            // The bitmap branch uses dontAnimate, so there is no fade-in. Both branches use the
            // placeholder for the loading and error states and cache with DiskCacheStrategy.ALL.
            Glide.with(imageView.context)
                .asBitmap()
                .load(url)
                .apply(options)
                .dontAnimate()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(placeholder)
                .listener(ImageTargetListener(callback))
                .into(imageView)
        }
    } catch (e: Exception) { e.printStackTrace() }
}

/**
 * 按 darkMode 选择默认占位图加载图片
 */
fun loadThemedImage(
    imageView: ImageView?,
    source: Any?,
    darkMode: Boolean = false,
    radiusDp: Float = 8f,
    defaultRes: Int = 0
) {
    // Both 0 and -1 mean no explicit placeholder and select the dark or light default from
    // AppConfig.
    val resHandle = if (defaultRes == -1 || defaultRes == 0) {
        if (darkMode) AppConfig.getDefaultLoadImageDark() else AppConfig.getDefaultLoadImage()
    } else defaultRes
    // radiusDp is passed as loadImage's radius, which is converted from dp.
    imageView.loadImage(source, radiusDp, resHandle)
}

// 开关开启或 isUser 时走 loadImageWithTransform，否则走 loadThemedImage
fun ImageView?.loadImageAuto(
    source: Any?,
    darkMode: Boolean = false,
    radiusDp: Float = 8f,
    defaultRes: Int = -1,
    isUser: Boolean = false
) {
    // The two paths treat defaultRes differently. Here only -1 selects the user default, and 0 is
    // passed through as resource 0; loadThemedImage also maps 0. radiusDp is not used on this
    // path, and loadImageWithTransform receives maxWidth and maxHeight of 0.
    if (FeatureFlags.isEnabled() || isUser) {
        val resHandle = if (defaultRes == -1) {
            if (darkMode) AppConfig.getUserDefaultLoadImageDark() else AppConfig.getUserDefaultLoadImage()
        } else defaultRes
        this.loadImageWithTransform(source, resHandle)
    } else {
        loadThemedImage(this, source, darkMode, radiusDp, defaultRes)
    }
}

// 加载指定尺寸的 Bitmap 并回调
fun loadBitmap(content: Context, url: Any?, width: Int, height: Int, callback: BitmapCallback?) {
    // The success callback is posted with postOnMainThread. A failure is reported directly from inside
    // this block.
    postOnIo {
        try {
            // If the page is gone, neither onSuccess nor onFail is called.
            if (!isActivityAlive(content)) {
                LogUtils.e("==>页面已销毁不加载"); return@postOnIo
            }
            // submit(width, height).get() blocks until Glide has decoded at that size, which is
            // why it runs inside postOnIo. DiskCacheStrategy.NONE keeps the result out of the disk
            // cache.
            val image = Glide.with(content).asBitmap().load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .submit(width, height).get()
            postOnMainThread { callback?.onSuccess(image) }
        } catch (e: Exception) {
            callback?.onFail(e.toString()); e.printStackTrace()
        }
    }
}

// 加载原始尺寸纯 Bitmap
fun loadOriginalBitmap(content: Context, url: Any?, callback: BitmapCallback?) {
    postOnIo {
        try {
            if (!isActivityAlive(content)) {
                LogUtils.e("==>页面已销毁不加载"); return@postOnIo
            }
            // SIZE_ORIGINAL requests the source's own dimensions, and RESOURCE stores only the
            // decoded result on disk.
            val image = Glide.with(content).asBitmap().load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            // Success is delivered on the main thread, while the catch below reports failure on
            // the background thread.
            postOnMainThread { callback?.onSuccess(image) }
        } catch (e: Exception) {
            callback?.onFail(e.toString()); e.printStackTrace()
        }
    }
}

// 标准 ImageSize 变换
fun ImageView.loadRoundedImage(source: Any?, targetWidth: Int = 25, sampleSize: Int = 1) {
    if (isActivityAlive(context)) {
        Glide.with(context).load(source).apply(RequestOptions.bitmapTransform(ImageSize(targetWidth, sampleSize))).into(this)
    } else { LogUtils.e("==>页面已销毁不加载") }
}

// 通用转换载入扩展
fun ImageView.loadTransformedImage(source: Any?, targetWidth: Int = 25, sampleWid: Int = 1, canvasWid: Int = 4, maskRes2: Int = -1, placeholder: Int = 0) {
    if (!isActivityAlive(context)) { LogUtils.e("==>页面已销毁不加载"); return }
    // MultiTransformation runs ImageSize first and passes its output to ImageSampler, so the
    // argument order decides the result.
    val multiTransform = MultiTransformation(ImageSize(targetWidth, sampleWid), ImageSampler(canvasWid, maskRes2))
    Glide.with(context).load(source).placeholder(placeholder).error(placeholder).apply(RequestOptions.bitmapTransform(multiTransform)).into(this)
}

@SuppressLint("CheckResult")
fun ImageView?.loadImageWithTransform(
    source: Any?,
    defaultRes: Int = 0,
    maxWidth: Int = 0,
    maxHeight: Int = 0,
    callback: BitmapCallback? = null,
    radiusPx: ImageSize? = null
) {
    val imageView = this ?: return
    if (!isActivityAlive(imageView.context)) { LogUtils.e("==>页面已销毁不加载"); return }
    
    try {
        // ImageSampler is applied on every load; with the defaults both of its limits are 0.
        val sampler = ImageSampler(maxWidth, maxHeight)
        // When radiusPx is given, it runs before the sampler.
        val mainTransform = if (radiusPx != null) {
            MultiTransformation(radiusPx, sampler)
        } else MultiTransformation(sampler)

        // GIFs cache the transformed resource on disk, while the bitmap branch keeps Glide's
        // default cache strategy.
        if (isAnimatedGifUrl(source)) {
            Glide.with(imageView.context).asGif().load(source).transform(mainTransform)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(defaultRes).error(defaultRes)
                .dontAnimate().listener(ImageLoadListener(callback)).into(imageView)
        } else {
            Glide.with(imageView.context).asBitmap().load(source).transform(mainTransform)
                .dontAnimate().placeholder(defaultRes).error(defaultRes)
                .listener(ImageTargetListener(callback)).into(imageView)
        }
    } catch (e: Exception) { e.printStackTrace() }
}

// 快捷生成去色特效
fun ImageView.loadGrayImage(source: Any?, placeholder: Int) {
    if (!isActivityAlive(context)) { LogUtils.e("==>页面已销毁不加载"); return }
    // A saturation of 0 turns the matrix into a grayscale conversion, which
    // ColorFilterTransformation then applies to the loaded image.
    val saturation = ColorMatrix().apply { setSaturation(0f) }
    val filter = ColorMatrixColorFilter(saturation)
    val opt = RequestOptions().transform(ColorFilterTransformation(filter))
    Glide.with(this).load(source).placeholder(placeholder).error(placeholder).apply(opt).into(this)
}

// 使用 BlurTransformation 加载
@SuppressLint("CheckResult")
fun ImageView?.loadBlurredImage(source: Any?, defaultRes: Int = 0, radius: Int = 0, height: Float = 0f, width: Int = 0, callback: BitmapCallback? = null) {
    val imageView = this ?: return
    if (!isActivityAlive(imageView.context)) { LogUtils.e("==>页面已销毁不加载"); return }
    // BlurTransformation receives radius, width, height in that order, which differs from this
    // function's parameter order.
    val opt = RequestOptions.bitmapTransform(BlurTransformation(radius, width, height)).dontAnimate()

    try {
        if (isAnimatedGifUrl(source)) {
            Glide.with(imageView.context).asGif().load(source).apply(opt).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(defaultRes).error(defaultRes).listener(ImageLoadListener(callback)).into(imageView)
        } else {
            Glide.with(imageView.context).asBitmap().load(source).apply(opt).dontAnimate().placeholder(defaultRes).error(defaultRes).listener(ImageTargetListener(callback)).into(imageView)
        }
    } catch (e: Exception) { e.printStackTrace() }
}

// 切换背景（或图层背景第二层）的帧动画播放状态
fun ImageView.toggleBackgroundAnimation(start: Boolean) {
    ViewUtils.setAnimationEnabled(this, start)
    val anim = background
    // Stopping a running animation first means start() begins again instead of being ignored while
    // the animation runs. With start false, the animation simply stays stopped.
    if (anim is AnimationDrawable) {
        if (anim.isRunning) anim.stop()
        if (start) anim.start()
    }
    // For a LayerDrawable, only the layer at index 1 is toggled, and only when there are at least
    // two layers.
    if (anim is LayerDrawable && anim.numberOfLayers > 1) {
        val second = anim.getDrawable(1)
        if (second is AnimationDrawable) {
            if (second.isRunning) second.stop()
            if (start) second.start()
        }
    }
}
