/*
 * Shows a small floating window for an ongoing voice call. It can be dragged vertically, shows the
 * call time and reopens the call screen when tapped. All state is static, so there is at most one
 * such window. showFloatWindow creates or re-shows it, updateTime refreshes the text, and
 * onCallEnded marks the end and removes the window after 1000 ms. resetState removes the view and
 * clears every field, so the next show builds the window manager reference and layout params
 * again; the view and its time label are held only through weak references.
 */
package app.bootstrap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravario.ku.R;

import java.lang.ref.WeakReference;

import app.util.AppContext;
import app.util.AppGlobals;
import app.util.LogUtil;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.utils.AppUtil;

public class VoiceFloatWindow {


    // 悬浮窗布局
    private static WeakReference<View> floatViewRef;
    // 时间
    private static WeakReference<TextView> timeViewRef;
    // 悬浮窗管理者
    private static WindowManager windowManager;
    // 悬浮窗参数
    private static LayoutParams layoutParams;
    // 手指按下时初始坐标
    private static int touchDownX;
    private static int touchDownY;
    // 手指最后的Y轴坐标
    private static int lastRawY;
    // 手指按下时屏幕要坐标
    private static int downRawX;
    /**
     * Built once and attached to every float view created afterwards.
     */
    private static OnTouchListener touchListener;
    /**
     * Set during a drag and read again by onFloatClick, so a drag that ends over the view does not
     * open a screen.
     */
    private static Boolean isMoved = false;// 是否移动了

    // 私有工具方法
    private static View getFloatView() {
        return floatViewRef != null ? floatViewRef.get() : null;
    }


    /**
     * Makes an 80 dp square pinned to the right edge and centred vertically; dragging changes only
     * its y offset. The overlay type is used from Android O on and the phone type before that.
     * FLAG_NOT_TOUCH_MODAL lets touches outside the square reach the windows below.
     */
    private static void initLayoutParams(Activity activity) {
        layoutParams = new LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_PHONE;
        }
        layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = AppUtil.dip2px(activity, 80);
        layoutParams.height = AppUtil.dip2px(activity, 80);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    }

    @SuppressLint("ClickableViewAccessibility")
    private static void initTouchListener(View floatView) {
        if (touchListener != null) return;  // 已初始化，直接返回
        // Returning false while the gesture has not moved lets the view's own touch handling run,
        // so a tap still reaches the click listener; once it has moved, the remaining events are
        // consumed and no click fires.
        touchListener = (View v, MotionEvent event) -> {
            // 调用工具方法处理事件
            boolean isMove = onDragTouch(v, v, event);
            // 拖动时消费事件，否则交给点击处理
            if (isMove) {
                return true;
            } else {
                return false;
            }
        };
    }


    // 拖动事件方法
    static private boolean onDragTouch(final View floatView, View v, MotionEvent event) {
        // Returns whether the current gesture has moved; the first argument is the view whose
        // window layout is updated.
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            isMoved = false;
            downRawX = (int) event.getRawX();
            lastRawY = (int) event.getRawY();
            touchDownX = x;
            touchDownY = y;
        } else if (action == MotionEvent.ACTION_MOVE) {
            try {
                int tempY = (int) event.getRawY();
                // Only the vertical raw-screen movement is applied to the window. Example: raw y
                // going from 500 to 530 moves the window 30 px down, and 530 becomes the new
                // reference point.
                layoutParams.y += tempY - lastRawY;
                if (windowManager != null && floatView != null) {
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
                lastRawY = tempY;
                float moveX = x - touchDownX;
                float moveY = y - touchDownY;
                // A change of 5 px or more on either local axis since the press counts as a drag;
                // smaller jitter still allows a tap.
                if (Math.abs(moveX) >= 5 || Math.abs(moveY) >= 5) {
                    isMoved = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isMoved;
    }

    /**
     * resetState clears the remaining state after removal. The weak reference is dropped first
     * only when it still points at this view, so resetState does not remove the same view a second
     * time.
     */
    private static void removeFloatView(View floatView) {
        if (floatView != null && windowManager != null) {
            windowManager.removeView(floatView);
            if (getFloatView() == floatView) floatViewRef = null;
        }
        // 重置状态
        resetState();
    }


    /**
     * showType true opens ActivityCall and false opens AnswerActivity. The view is only hidden,
     * not removed, so a later showFloatWindow can make it visible again.
     */
    private static void onFloatClick(View floatView, boolean showType, Activity activity, View v) {
        if (isMoved) return;

        floatView.setVisibility(View.GONE);
        Intent intent;
        if (showType) {
            intent = new Intent(activity, ActivityCall.class);
        } else {
            LogUtil.log("启动AnswerActivity 4");
            intent = new Intent(activity, AnswerActivity.class);
        }
        activity.startActivity(intent);
    }


    /**
     * Removes any view that is still attached before dropping windowManager, then nulls every
     * reference so the next showFloatWindow starts from scratch.
     */
    public static void resetState() {
        touchDownX = 0;
        touchDownY = 0;
        lastRawY = 0;
        downRawX = 0;
        isMoved = false;
        if (windowManager != null) {
            View view = getFloatView();
            if (view != null) {
                windowManager.removeView(view);
            }
            windowManager = null;
        }
        if (layoutParams != null) {
            layoutParams = null;
        }

        if (timeViewRef != null) {
            timeViewRef.clear();
            timeViewRef = null;
        }
        if (floatViewRef != null) {
            floatViewRef.clear();
            floatViewRef = null;
        }
    }


    /**
     * Marks the call as over in the global and cached flags, changes the label and icon, then
     * removes the window 1000 ms later; if the view has already been collected, nothing is done to
     * it.
     */
    public static void onCallEnded() {
        AppGlobals.floatShowing=false;
        CacheData.INSTANCE.setIswindow(false);
        // 改文字
        if (timeViewRef != null) {
            TextView view = timeViewRef.get();
            if (view != null) {
                view.setText("通话结束");
                view.setTextColor(Color.parseColor("#F81717"));
            }
        }

        if (floatViewRef != null) {
            View view = floatViewRef.get();
            if (view != null) {
                ImageView im = view.findViewById(R.id.voiceFloatIcon);
                im.setBackgroundResource(R.mipmap.comyuai_app_ic_sound_huangup_ic);
                // 延迟移除
                AppContext.handler.postDelayed(() -> {
                    // The lambda keeps a strong reference to the view until it runs.
                    removeFloatView(view);
                }, 1000);
            }
        }
    }


    public static void showFloatWindow(Activity activity, int duration, boolean showType) {
        // A missing or finishing activity is ignored.
        if (activity == null || activity.isFinishing()) return;

        // windowManager and layoutParams are kept from the first call until resetState, so later
        // calls reuse them even if a different activity is passed.
        if (windowManager == null) {
            windowManager = activity.getWindowManager();
        }
        if (layoutParams == null) {
            initLayoutParams(activity);
        }
        // 设置标志位
        CacheData.INSTANCE.setIswindow(true);

        // 如果悬浮窗已存在，更新时间并显示
        View existingView = getFloatView();
        // An existing window only gets its time updated and is made visible again. Its click
        // listener still uses the activity and showType captured when the view was created, and
        // AppGlobals.floatShowing is not set on this path.
        if (existingView != null) {
            updateTime(duration);
            existingView.setVisibility(View.VISIBLE);
            return;
        }

        // 创建新的悬浮窗
        View floatView = activity.getLayoutInflater().inflate(R.layout.comyuai_voice_float_view, null);
        // 初始化弱引用
        floatViewRef = new WeakReference<>(floatView);
        TextView timeView = floatView.findViewById(R.id.voiceFloatTime);

        // 释放旧的弱引用
        if (timeViewRef != null) {
            timeViewRef.clear();
            timeViewRef = null;
        }
        timeViewRef = new WeakReference<>(timeView);

        // 添加到窗口
        if (windowManager != null) {
            windowManager.addView(floatView, layoutParams);
        }

        // 触摸监听（仅第一次创建）
        if (touchListener == null) {
            initTouchListener(floatView);
        }
        // The shared listener is attached to each newly created view.
        floatView.setOnTouchListener(touchListener);
        // 更新时间显示
        updateTime(duration);
        // 全局标记
        AppGlobals.floatShowing = true;
        // 点击事件
        floatView.setOnClickListener(
                v -> onFloatClick(floatView, showType, activity, v)
        );

    }

    /**
     * Does nothing when no label is held; otherwise the text comes from AppUtil.formatTime.
     */
    public static void updateTime(int duration) {
        // 获取时间指针数据
        if (timeViewRef != null) {
            TextView view = timeViewRef.get();
            if (view != null) {
                view.setText(AppUtil.formatTime(duration));
            }
        }
    }


}
