/*
 * Gives static entry points that load URLs into views, preload images and clear Glide's caches.
 * Each view loader takes the context from the view and drops the request if canLoadInto refuses
 * it. It then calls one GlideLoader method that fixes the crop and the placeholder. The overloads
 * from load to loadBackground only forward to those loaders. Preloads and loadBitmap use the
 * application context from ContextHolder, so they do not depend on any Activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jaltavel.baselibrary.utils.http.CallbackStringIntInt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;

public class ImageLoader {

    private static HashMap<String, Drawable> drawableCache = new HashMap<>();

    /**
     * Glide requires clearDiskCache off the main thread and clearMemory on it. That is why one
     * runs on a new thread and the other is posted through AppContext.mainHandler; neither is
     * awaited.
     */
    public static void clearImageCache(Context context) {
        if (context == null) {
            return;
        }

        try {
            (new Thread(() -> clearDiskCache(context))).start();
            AppContext.mainHandler.post(() -> clearMemoryCache(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the view, the context and, for an Activity, its finishing and destroyed flags decide
     * the result. A null or empty URL still passes, and so does any non-Activity context.
     */
    private static boolean canLoadInto(Context context, ImageView view, String imageUrl) {
        if (view == null) {
            return false;
        }
        if (context == null) {
            return false;
        }

        if (context instanceof android.app.Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }

        return true;
    }

    /**
     * Uses the application context so the process-wide Glide instance is cleared; the call blocks,
     * so it runs on the thread started in clearImageCache.
     */
    private static void clearDiskCache(Context context) {
        LogUtil.log("\u6e05\u7406\u56fe\u7247\u7f13\u5b581");
        Glide.get(context.getApplicationContext()).clearDiskCache();
    }

    private static void clearMemoryCache(Context context) {
        LogUtil.log("\u6e05\u7406\u56fe\u7247\u7f13\u5b582");
        Glide.get(context.getApplicationContext()).clearMemory();
    }

    /**
     * Rect image without crop, with rectDefaultRes as placeholder and error.
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, imageUrl)) {
            return;
        }

        GlideLoader.getInstance().loadRectDefault(context, imageView, imageUrl);
    }

    /**
     * Same path, but with the caller's placeholder id, which also serves as the error image.
     */
    public static void loadImageWithPlaceholder(ImageView imageView, String imageUrl, int placeholderRes) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, imageUrl)) {
            return;
        }

        GlideLoader.getInstance().loadImageInternal(context, imageView, imageUrl, placeholderRes);
    }

    /**
     * Passes an empty URL to the check; the resource is circle-cropped through fallbackOptions.
     */
    public static void loadResourceImage(ImageView imageView, int resourceId) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, "")) {
            return;
        }

        GlideLoader.getInstance().loadResourceInternal(context, imageView, resourceId);
    }

    /**
     * Circle-cropped with circleDefaultRes.
     */
    public static void loadAvatarImage(ImageView imageView, String imageUrl) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, imageUrl)) {
            return;
        }

        GlideLoader.getInstance().loadCircleDefault(context, imageView, imageUrl);
    }

    /**
     * Circle-cropped, with the caller's id as placeholder and error.
     */
    public static void loadCircleImage(ImageView imageView, String imageUrl, int placeholderRes) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, imageUrl)) {
            return;
        }

        GlideLoader.getInstance().loadImageWithFallback(context, imageView, imageUrl, placeholderRes);
    }

    /**
     * Circle-cropped with circleBoyRes, whose drawable depends on the sex value as set up in
     * GlideLoader.
     */
    public static void loadCircleAvatar(ImageView imageView, String imageUrl) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, imageUrl)) {
            return;
        }

        GlideLoader.getInstance().loadCircleBoy(context, imageView, imageUrl);
    }

    /**
     * Circle-cropped with circleGirlRes.
     */
    public static void loadRoundImage(ImageView imageView, String imageUrl) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, imageUrl)) {
            return;
        }

        GlideLoader.getInstance().loadCircleGirl(context, imageView, imageUrl);
    }

    /**
     * No crop, with rectBoyRes as placeholder and error.
     */
    public static void loadTopIcon(ImageView imageView, String imageUrl) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, imageUrl)) {
            return;
        }

        GlideLoader.getInstance().loadRectBoy(context, imageView, imageUrl);
    }

    /**
     * No crop and no placeholder or error image.
     */
    public static void loadRectImage(ImageView imageView, String imageUrl) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, imageUrl)) {
            return;
        }

        GlideLoader.getInstance().loadRectPlain(context, imageView, imageUrl);
    }

    /**
     * Resolves the URL with CommonUtil.getImageUrl and decodes it into a view-less CustomTarget.
     * It then reports an empty string with the bitmap width and height, for example "", 720, 1280
     * for a 720x1280 image. Failure is not reported, since onLoadFailed is not overridden.
     */
    public static void preloadImage(String imageUrl, CallbackStringIntInt callback) {
        Context appContext = ContextHolder.Companion.getApplicationRef().getApplicationContext();
        if (appContext == null) {
            return;
        }

        imageUrl = CommonUtil.getImageUrl(imageUrl);
        (Glide.with(appContext).asBitmap().load(imageUrl).skipMemoryCache(false)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                LogUtil.log("\u9884\u52a0\u8f7d\u52a8\u6001\u56fe\u7247\u6210\u529f\uff1a" + bitmap.getWidth() + "_" + bitmap.getHeight());
                if (callback != null) {
                    callback.onCallback("", bitmap.getWidth(), bitmap.getHeight());
                }
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
            }
        });
    }

    /**
     * width goes to loadRoundDefault as its radius, with roundDefaultRes as placeholder.
     */
    public static void loadWithConfig(ImageView imageView, String imageUrl, ImageScaleType scaleType, int width) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, imageUrl)) {
            return;
        }

        GlideLoader.getInstance().loadRoundDefault(context, imageView, imageUrl, scaleType, width);
    }

    /**
     * width is the radius for ImageOptionsFactory, and imageRes is both placeholder and error.
     */
    public static void loadWithConfigSize(ImageView imageView, String imageUrl, ImageScaleType scaleType, int width, int imageRes) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, imageUrl)) {
            return;
        }

        GlideLoader.getInstance().loadTransformed(context, imageView, imageUrl, scaleType, width, imageRes);
    }

    /**
     * The placeholder is chosen by loadTopIconInternal from the scale type and the sex value.
     */
    public static void loadWithConfigDefault(ImageView imageView, String imageUrl, ImageScaleType scaleType, int width) {
        if (imageView == null) {
            return;
        }

        final Context context = imageView.getContext();
        if (!canLoadInto(context, imageView, imageUrl)) {
            return;
        }

        GlideLoader.getInstance().loadTopIconInternal(context, imageView, imageUrl, scaleType, width);
    }

    /**
     * DATA caches only the source on disk. onLoadFailed returns true, so Glide treats the failure
     * as handled and does not pass it to the preload target. onResourceReady returns false, so the
     * target still receives the image.
     */
    public static void preloadImageSilently(String imageUrl) {
        Context appContext = ContextHolder.Companion.getApplicationRef().getApplicationContext();
        LogUtil.log("\u56fe\u7247\u9884\u52a0\u8f7d \u51c6\u5907:" + imageUrl);
        ((Glide.with(appContext).load(imageUrl).skipMemoryCache(false))
                .diskCacheStrategy(DiskCacheStrategy.DATA)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                LogUtil.log("\u56fe\u7247\u9884\u52a0\u8f7d \u5931\u8d25:" + imageUrl);
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                LogUtil.log("\u56fe\u7247\u9884\u52a0\u8f7d \u6210\u529f:" + imageUrl);
                return false;
            }
        }).preload();
    }

    /**
     * Runs on the caller's thread, which must be the main thread for Glide's clearMemory;
     * clearImageCache instead posts it there.
     */
    public static void clearMemory(Context context) {
        if (context != null) {
            clearMemoryCache(context);
        }
    }

    /**
     * These and the following overloads only forward; loadRounded's radius becomes
     * loadWithConfig's width argument.
     */
    public static void load(ImageView imageView, String imageUrl) {
        loadImage(imageView, imageUrl);
    }

    public static void load(ImageView imageView, String imageUrl, int placeholderRes) {
        loadImageWithPlaceholder(imageView, imageUrl, placeholderRes);
    }

    public static void loadAvatar(ImageView imageView, String imageUrl) {
        loadAvatarImage(imageView, imageUrl);
    }

    public static void loadCircle(ImageView imageView, String imageUrl, int placeholderRes) {
        loadCircleImage(imageView, imageUrl, placeholderRes);
    }

    public static void loadRounded(ImageView imageView, String imageUrl, ImageScaleType scaleType, int radius) {
        loadWithConfig(imageView, imageUrl, scaleType, radius);
    }

    public static void loadWithCorner(ImageView imageView, String imageUrl, ImageScaleType scaleType, int radius, int imageRes) {
        loadWithConfigSize(imageView, imageUrl, scaleType, radius, imageRes);
    }

    public static void loadBackground(ImageView imageView, String imageUrl) {
        loadRectImage(imageView, imageUrl);
    }

    /**
     * loadBitmap is the only instance method, so callers reach it through this shared instance.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public interface BitmapCallback {
        void onReady(Bitmap bitmap);
    }

    /** Loads the image on the main thread; the callback gets null when it fails. */
    public void loadBitmap(String imageUrl, BitmapCallback callback) {
        Context appContext = ContextHolder.Companion.getApplicationRef().getApplicationContext();
        // Glide requires into on the main thread, so the request is posted to the main looper and
        // loadBitmap may be called from any thread. callback must be non-null, as it is invoked
        // without a check.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> Glide.with(appContext).asBitmap().load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callback.onReady(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        callback.onReady(null);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                }));
    }

    public interface DrawableCallback {
        void onReady(Drawable drawable);
    }
}
