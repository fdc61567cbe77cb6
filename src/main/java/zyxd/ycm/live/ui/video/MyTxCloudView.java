/*
 * Video view that can be dragged by a finger within the screen bounds. A touch down records the
 * start point. Move events beyond a 30 pixel threshold shift the view by the finger's offset,
 * clamp it to the screen size read at construction, and apply the result as RelativeLayout
 * margins. While bigView is set, moves are consumed without dragging. The moving flag, read
 * through getMoving and written through setMove, reports whether the current gesture has turned
 * into a drag.
 */
package zyxd.ycm.live.ui.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import app.util.ScreenMetrics;
import app.util.LogUtil;

public class MyTxCloudView extends TXCloudVideoView {
    /**
     * Screen size in pixels, read once in the constructor and used as the clamp limits.
     */
    private int screenWidth = 0, screenHeight = 0;
    /**
     * Unclamped bounds from the last drag step, only logged when the finger lifts.
     */
    private int lastLeft = 0, lastRight = 0, lastTop = 0, lastBottom = 0;
    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * Set once the threshold is passed and kept true until the next down, so later small moves
     * keep dragging.
     */
    private boolean moving;
    /**
     * Whether the last move event actually repositioned the view.
     */
    private Boolean move = false;
    private boolean bigView;

    public MyTxCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = ScreenMetrics.INSTANCE.getScreenWidth();
        screenHeight = ScreenMetrics.INSTANCE.getScreenHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The super handler runs first but its result is ignored; every event on an enabled view
        // is consumed by returning true.
        super.onTouchEvent(ev);
        if (!this.isEnabled()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                this.setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                Log.e("mytxc", lastLeft + "  " + lastRight + "  " + lastTop + "  " + lastBottom);
                break;
            case MotionEvent.ACTION_DOWN:
                moving = false;
                move = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.debug("切换视频 移动:" + bigView);
                if (bigView) {
                    return true;
                }
                // Offsets are measured from the down point in the view's own coordinates and added
                // to its current left and top.
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;

                // Drag the view once the finger moved far enough, keeping it inside the screen
                if (moving || Math.abs(dx) > 30 || Math.abs(dy) > 30) {
                    moving = true;
                    int left, top, right, bottom;

                    left = (int) (getLeft() + dx);
                    right = left + getWidth();
                    top = (int) (getTop() + dy);
                    bottom = top + getHeight();

                    lastLeft = left;
                    lastRight = right;
                    lastTop = top;
                    lastBottom = bottom;

                    // Example: a 300 px wide view on a 1080 px screen with left 900 gives right
                    // 1200, so right is clamped to 1080 and left becomes 780.
                    if (left < 0) {
                        left = 0;
                        right = left + getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - getHeight();
                    }

                    Rect frame = new Rect();
                    // The top of the visible display frame serves as the status bar height and is
                    // subtracted from the bottom margin.
                    getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;

                    // The cast requires the parent to be a RelativeLayout; any other parent's
                    // params throw a ClassCastException.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
                    int marginLeft = left;
                    int marginRight = screenWidth - right;
                    int marginTop = top;
                    int marginBottom = screenHeight - bottom - statusBarHeight;
                    params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                    // Width and height are pinned to the current size so the margins on opposite
                    // sides move the view rather than resize it.
                    params.width = getWidth();
                    params.height = getHeight();
                    this.setLayoutParams(params);
                    Log.e("mytxc", left + "--" + top + "--" + right + "---" + bottom);
                    move = true;
                } else {
                    move = false;
                }
                break;
        }
        return true;
    }

    public boolean getMoving() {
        return moving;
    }

    public void setBigView(boolean bigView) {
        this.bigView = bigView;
    }

    /**
     * Writes the moving flag, not move; passing false makes the next small move fall under the
     * threshold again.
     */
    public void setMove(boolean moving) {
        this.moving = moving;
    }
}
