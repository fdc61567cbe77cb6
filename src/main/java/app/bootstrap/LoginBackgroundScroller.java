/*
 * Runs a slow back-and-forth auto scroll of the login background and releases the background image
 * afterwards. All state is static, so only one scroll runs at a time. startBackgroundScroll sets
 * the background, blocks touch on the ScrollView and posts a runnable that reposts itself every 10
 * ms on AppContext.handler. stopBackgroundScroll removes that runnable and, 200 ms later, clears
 * the background through clearBackground.
 */
package app.bootstrap;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dravario.ku.R;

import java.lang.ref.WeakReference;

import app.util.ActivityTracker;

import config.FeatureFlags;
import config.UiStyle;

import app.util.AppContext;
import app.util.LogUtil;

public class LoginBackgroundScroller {
    private static int scrollOffset = 0;
    private static boolean scrollingDown = true;
    private static boolean isScrolling = false;
    /**
     * Checked at the top of each run, so a runnable that is already queued exits instead of
     * posting itself again.
     */
    private static boolean stopScroll = false; // 标记是否需要停止滚动
    private static Runnable scrollRunnable = null;
   /**
    * Weak, so the static field does not keep the login ImageView alive after its page is gone.
    */
   private static WeakReference<ImageView> backgroundReferenceW;
    /**
     * Clears the background only when ActivityTracker.isInPage reports false for LoginPageNew;
     * otherwise the image and the reference are kept.
     */
    private static void clearBackground()
    {
        if(!ActivityTracker.isInPage("LoginPageNew")){
            if(backgroundReferenceW!=null){
                LogUtil.log("回收登录背景1");
                ImageView imageView = backgroundReferenceW.get();
                if (imageView != null) {
                    imageView.setBackground(null);
                }
                backgroundReferenceW.clear();
                backgroundReferenceW=null;
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")

    public static void startBackgroundScroll(ScrollView scrollView, ImageView mLoginGroundIm) {
        // Repeat calls while a scroll is running are ignored; only stopBackgroundScroll clears
        // this flag.
        if (isScrolling) return;

        scrollOffset = 0;
        scrollingDown = true;
        isScrolling = true;
        stopScroll = false;

        // 停止之前的滚动任务
        if (scrollRunnable != null) {
            AppContext.handler.removeCallbacks(scrollRunnable);
            scrollRunnable = null;
        }
        // 回收之前的背景资源
        if (backgroundReferenceW != null) {
            ImageView imageView = backgroundReferenceW.get();
            if (imageView != null) {
                imageView.setBackground(null);
            }
            backgroundReferenceW.clear();
            backgroundReferenceW = null;
        }
        // Cleared first, so when neither style check matches, the view is left with no background.
        mLoginGroundIm.setBackground(null);
        // 重新设置背景
        if (FeatureFlags.isAnyStyle(UiStyle.UI_YDD, UiStyle.UI_SPYL,UiStyle.UI_FJJY)) {
            mLoginGroundIm.setBackgroundResource(R.mipmap.comyuai_lib_login_bg);
        } else if (FeatureFlags.isNewUi()) {
            mLoginGroundIm.setBackgroundResource(R.mipmap.comyuai_lib_login_bg_ui14);
        }

        // consumeTouch returns true for every event, so the user cannot drag or tap the ScrollView
        // while it auto-scrolls.
        scrollView.setOnTouchListener(LoginBackgroundScroller::consumeTouch);
        backgroundReferenceW=new WeakReference<>(mLoginGroundIm);
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (stopScroll) return;

                if (scrollingDown) {
                    scrollOffset += 2;
                } else {
                    scrollOffset -= 2;
                }

                // ScrollView clamps scrollTo, so getScrollY stops growing at the end of the
                // content. Example with 100 px of range: the offset climbs 2 px per run to 104,
                // which exceeds 100 + 2, so it turns back; on the way up, -2 turns it forward
                // again.
                int maxScroll = scrollView.getScrollY() + 2;
                if (scrollingDown) {
                    if (scrollOffset > maxScroll) {
                        scrollingDown = false;
                    }
                } else {
                    if (scrollOffset < 0) {
                        scrollingDown = true;
                    }
                }

                scrollView.scrollTo(0, scrollOffset);
                AppContext.handler.postDelayed(this, 10);
            }
        };

        AppContext.handler.post(scrollRunnable);
    }



    public static void stopBackgroundScroll() {
        LogUtil.log("回收登录背景");
        // 停止滚动任务
        if (scrollRunnable != null) {
            AppContext.handler.removeCallbacks(scrollRunnable);
            scrollRunnable = null;
        }

        // 重置滚动状态
        isScrolling = false;
        scrollOffset = 0;
        scrollingDown = true;

        // 标记为停止
        stopScroll = true;

        // 延迟回收背景
        try {
            // The clear runs 200 ms later and is skipped if the login page is still reported at
            // that moment.
            AppContext.handler.postDelayed(() -> {
                clearBackground();
            }, 200); // 延迟200ms再回收
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }
}
