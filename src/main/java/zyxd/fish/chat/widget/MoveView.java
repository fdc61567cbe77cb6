/*
 * Provides a frame view that the user drags with one finger and that is kept inside the screen.
 * onTouchEvent turns each move into a layout shift through moveBy, which snaps the view back when
 * it crosses an edge. On release, the final position is written into margins, and the callback
 * learns whether a drag happened. Screen size and the 80 dp by 100 dp card size used as bounds are
 * read once, in the constructor.
 */
package zyxd.fish.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jaltavel.baselibrary.callback.CallbackBoolean;

import app.util.CommonUtil;
import app.util.ContextHolder;
import app.util.LogUtil;

public class MoveView extends FrameLayout {
    /**
     * Bounds in moveBy use these card sizes, not the view's measured size. screenHeight is the
     * screen height plus the navigation bar height.
     */
    int screenWidth;
    int screenHeight;
    int cardWidth = CommonUtil.dp2px(80.00f);
    int cardHeight;

    public MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = CommonUtil.getScreenWidth(ContextHolder.Companion.getApplication().getApplicationContext());
        cardHeight = CommonUtil.dp2px(100);
        screenHeight = CommonUtil.getScreenHeight(ContextHolder.Companion.getApplication().getApplicationContext()) + CommonUtil.getNavigationBarHeight();

        LogUtil.log("当前视频封面悬浮窗：" +
                MoveView.this.getX() + "_" + MoveView.this.getY());
    }


    private int touchDownX, touchDownY;
    private boolean moved;

    /**
     * Shifts the view with layout first and then checks each edge. On the left, only when left is
     * below 0 and right is below cardWidth is the view placed at 0..cardWidth. Example with
     * cardWidth 240 px: left 10, right 250 and dx -30 give left -20 and right 220, so the view
     * snaps to 0..240. The other edges clamp the same way, and a second layout call applies the
     * clamp only when one was needed.
     */
    public void moveBy(int dx, int dy) {
        int right = getRight() + dx;
        int left = getLeft() + dx;
        int top = getTop() + dy;
        int bottom = getBottom() + dy;
        boolean result = false;
        LogUtil.log("当前视频封面悬浮窗 高度" + screenHeight + "_" + cardHeight);
        LogUtil.log("当前视频封面悬浮窗 1_" +
                MoveView.this.getX());
        LogUtil.log("当前视频封面悬浮窗 1_" +
                MoveView.this.getTop() + "_" + MoveView.this.getBottom());
        layout(left, top, right, bottom);
        if (left < 0 && right < cardWidth) {
            left = 0;
            right = cardWidth;
            result = true;
        }

        if (left > screenWidth - cardWidth
                && right > screenWidth) {
            left = screenWidth - cardWidth;
            right = screenWidth;
            result = true;
        }
        if (top < 0 && bottom < cardHeight) {
            top = 0;
            bottom = cardHeight;
            result = true;
        }

        if (top > screenHeight - cardHeight
                && bottom > screenHeight) {
            top = screenHeight - cardHeight;
            bottom = screenHeight;
            result = true;
        }

        if (result) {
            // 视图移到边界
            layout(left, top, right, bottom);
        }
        LogUtil.log("当前视频封面悬浮窗 2_" +
                MoveView.this.getX());
        LogUtil.log("当前视频封面悬浮窗 2_" +
                MoveView.this.getTop() + "_" + MoveView.this.getBottom());
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are relative to this view. Because moveBy shifts the view by the same dx,
        // the finger lands back at touchDownX in view space, so each move event yields only the
        // new offset and touchDown never needs updating.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                moved = false;
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:

                int dx = x - touchDownX;
                int dy = y - touchDownY;
                // Either axis must exceed 5 px in the same event for the drag to start; once moved,
                // every step follows the finger.
                if (moved || Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                    moveBy(dx, dy);
                    moved = true;
                }
                break;
            // A bare layout() is undone by the next layout pass, so the position is stored as
            // margins on new 80 dp by 100 dp params. moved is reset here only when a callback is
            // set.
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    callback.onBack(moved);
                    moved = false;
                }
                LayoutParams params = new LayoutParams(CommonUtil.dp2px(80.00f), CommonUtil.dp2px(100.00f));
                params.leftMargin = getLeft();
                params.topMargin = getTop();
                params.setMargins(getLeft(), getTop(), 0, 0);
                this.setLayoutParams(params);
                break;
        }
        // Returning true for every action, including DOWN, keeps the following MOVE and UP events
        // coming to this view.
        return true;
    }

    private CallbackBoolean callback;

    public void setCallback(CallbackBoolean back) {
        callback = back;

    }
}
