/*
 * Wraps Glide requests for ImageView targets, picking placeholder and error drawables from mipmap
 * ids that depend on the sex value in UserSession. getInstance and each internal loader call
 * initResources, which fills the static ids once that value is known and keeps them until
 * resetResources zeroes them. Each request starts only after ImageViewChecker allows the view. It
 * uses one of the option sets built in the static block or by ImageOptionsFactory, and any
 * exception is printed and swallowed.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.jaltavel.baselibrary.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class GlideLoader {

   private static GlideLoader instance;
   private static int rectDefaultRes;
   private static int rectBoyRes;
   private static int roundDefaultRes;
   private static int rectPlaceholderRes;
   private static int circleDefaultRes;
   private static int circleBoyRes;
   private static int circleGirlRes;
   private static int rectGirlRes;
   private static final RequestOptions requestOptions;
   private static final CircleCrop crossFadeFactory;
   private static final BaseRequestOptions<?> fallbackOptions;

   private GlideLoader() {
   }

   /**
    * initResources runs before the instance check, so the ids are filled on any call made after
    * the sex value becomes known.
    */
   public static GlideLoader getInstance() {
      initResources();
      if (instance == null) {
         synchronized (GlideLoader.class) {
            instance = new GlideLoader();
         }
      }
      return instance;
   }

   private static void initResources() {
      int userType = UserSession.Instance.getSex();
      // A sex of -1 leaves every id as it is, which is 0 until first filled; a 0 id gives Glide no
      // placeholder or error image.
      if (userType == -1) {
         return;
      }

      // Only seven ids are checked here; rectGirlRes is not, so that id alone being 0 does not
      // trigger a refill.
      if (rectDefaultRes != 0 && rectBoyRes != 0 && roundDefaultRes != 0 && rectPlaceholderRes != 0 && circleDefaultRes != 0 && circleBoyRes != 0 && circleGirlRes != 0) {
         return;
      }

      rectDefaultRes = R.mipmap.comyuai_lib_iv_bg_rect_default;
      // Sex 0 points each _boy and _girl field at the drawable with the same suffix. Any other
      // value swaps each pair, so for example circleBoyRes then holds the _girl circle drawable.
      // rectPlaceholderRes follows rectBoyRes in both branches.
      if (userType == 0) {
         rectGirlRes = R.mipmap.comyuai_lib_iv_bg_rect_girl;
         rectBoyRes = R.mipmap.comyuai_lib_iv_bg_rect_boy;
         roundDefaultRes = R.mipmap.comyuai_lib_iv_bg_round_default;
         rectPlaceholderRes = rectBoyRes;
         circleDefaultRes = R.mipmap.comyuai_lib_iv_bg_circle_default;
         circleBoyRes = R.mipmap.comyuai_lib_iv_bg_circle_boy;
         circleGirlRes = R.mipmap.comyuai_lib_iv_bg_circle_girl;
      } else {
         rectGirlRes = R.mipmap.comyuai_lib_iv_bg_rect_boy;
         rectBoyRes = R.mipmap.comyuai_lib_iv_bg_rect_girl;
         roundDefaultRes = R.mipmap.comyuai_lib_iv_bg_round_default;
         rectPlaceholderRes = rectBoyRes;
         circleDefaultRes = R.mipmap.comyuai_lib_iv_bg_circle_default;
         circleBoyRes = R.mipmap.comyuai_lib_iv_bg_circle_girl;
         circleGirlRes = R.mipmap.comyuai_lib_iv_bg_circle_boy;
      }
   }

   /**
    * Rect loaders go through loadImageInternal with no crop, and circle loaders go through
    * loadImageWithFallback with a circle crop; each one passes the current value of its id field.
    */
   protected void loadRectDefault(Context context, ImageView imageView, String imageUrl) {
      loadImageInternal(context, imageView, imageUrl, rectDefaultRes);
   }

   protected void loadCircleDefault(Context context, ImageView imageView, String imageUrl) {
      loadImageWithFallback(context, imageView, imageUrl, circleDefaultRes);
   }

   protected void loadCircleBoy(Context context, ImageView imageView, String imageUrl) {
      loadImageWithFallback(context, imageView, imageUrl, circleBoyRes);
   }

   protected void loadCircleGirl(Context context, ImageView imageView, String imageUrl) {
      loadImageWithFallback(context, imageView, imageUrl, circleGirlRes);
   }

   protected void loadRectBoy(Context context, ImageView imageView, String imageUrl) {
      loadImageInternal(context, imageView, imageUrl, rectBoyRes);
   }

   /**
    * Passes 0, so neither a placeholder nor an error image is shown.
    */
   protected void loadRectPlain(Context context, ImageView imageView, String imageUrl) {
      loadImageInternal(context, imageView, imageUrl, 0);
   }

   protected void loadRoundDefault(Context context, ImageView imageView, String imageUrl, ImageScaleType scaleType, int radius) {
      loadTransformed(context, imageView, imageUrl, scaleType, radius, roundDefaultRes);
   }

   /**
    * Starts from requestOptions, then overrides its disk strategy with DATA so only the fetched
    * source is cached. It also disables animation and uses one id for both placeholder and error.
    */
   protected void loadImageInternal(Context context, ImageView imageView, String imageUrl, int placeholderRes) {
      try {
         if (!ImageViewChecker.canLoad(imageView)) {
            return;
         }

         // placeholderRes was read by the caller before this call, so ids filled here only take
         // effect on the next load.
         initResources();
         (((((Glide.with(context)
               .load(imageUrl).apply(requestOptions).dontAnimate())
               .skipMemoryCache(false))
               .diskCacheStrategy(DiskCacheStrategy.DATA))
               .placeholder(placeholderRes))
               .error(placeholderRes))
               .into(imageView);

      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   /**
    * fallbackOptions circle-crops local resources too; no placeholder or error id is set.
    */
   protected void loadResourceInternal(Context context, ImageView imageView, int resourceId) {
      try {
         if (!ImageViewChecker.canLoad(imageView)) {
            return;
         }

         initResources();
         Glide.with(context).load(resourceId).apply(fallbackOptions).into(imageView);
      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   /**
    * Placeholder and error share one id; disk strategy ALL caches both the source and the cropped
    * result.
    */
   protected void loadImageWithFallback(Context context, ImageView imageView, String imageUrl, int placeholderRes) {
      try {
         if (!ImageViewChecker.canLoad(imageView)) {
            return;
         }

         initResources();
         (((Glide.with(context).load(imageUrl).apply(fallbackOptions).placeholder(placeholderRes))
               .diskCacheStrategy(DiskCacheStrategy.ALL))
               .error(placeholderRes))
               .into(imageView);

      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   protected void loadTransformed(Context context, ImageView imageView, String imageUrl, ImageScaleType scaleType, int radius, int placeholderRes) {
      RequestOptions options = ImageOptionsFactory.create(scaleType, radius);
      try {
         if (!ImageViewChecker.canLoad(imageView)) {
            return;
         }

         initResources();
         (((Glide.with(context)
               .load(imageUrl).apply(options).placeholder(placeholderRes))
               .error(placeholderRes))
               .diskCacheStrategy(DiskCacheStrategy.ALL))
               .into(imageView);

      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   protected void loadTopIconInternal(Context context, ImageView imageView, String imageUrl, ImageScaleType scaleType, int radius) {
      // TOP_HOME_ICON reads the sex from CommonUtil instead of the id fields: 0 gets the _boy rect
      // drawable and any other value gets the _girl one. Other scale types use rectPlaceholderRes.
      if (scaleType == ImageScaleType.TOP_HOME_ICON) {
         if (CommonUtil.getUserSex() == 0) {
            loadTransformed(context, imageView, imageUrl, scaleType, radius, R.mipmap.comyuai_lib_iv_bg_rect_boy);
         } else {
            loadTransformed(context, imageView, imageUrl, scaleType, radius, R.mipmap.comyuai_lib_iv_bg_rect_girl);
         }
         return;
      }
      loadTransformed(context, imageView, imageUrl, scaleType, radius, rectPlaceholderRes);
   }

   /**
    * Zeroes all eight ids, so the next initResources call with a known sex refills them from the
    * current value.
    */
   public void resetResources() {
      rectDefaultRes = 0;
      rectBoyRes = 0;
      roundDefaultRes = 0;
      rectPlaceholderRes = 0;
      circleDefaultRes = 0;
      circleBoyRes = 0;
      circleGirlRes = 0;
      rectGirlRes = 0;
   }

   static {
      // requestOptions keeps memory caching, HIGH priority and ALL disk caching. fallbackOptions
      // circle-crops with the shared CircleCrop held in crossFadeFactory and also caches ALL on
      // disk.
      RequestOptions baseOptions = new RequestOptions().skipMemoryCache(false).priority(Priority.HIGH);
      requestOptions = baseOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
      crossFadeFactory = new CircleCrop();
      RequestOptions crossOptions = RequestOptions.bitmapTransform(crossFadeFactory).skipMemoryCache(false);
      fallbackOptions = crossOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
   }
}
