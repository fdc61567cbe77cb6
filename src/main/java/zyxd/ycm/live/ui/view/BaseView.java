/*
 * RelativeLayout base for custom overlays that scales sizes through AppUtil and keeps one
 * ResultCallback in a static field. Because setCallback writes that static field, every BaseView
 * shares whichever callback was set last. dispatchCallback can then report a type code to it from
 * anywhere.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import zyxd.ycm.live.utils.AppUtil;

public class BaseView extends RelativeLayout {
    /**
     * Static, so any instance can set it, and it stays until replaced.
     */
    public static ResultCallback callback;
    public interface DataCallback {
    }

    public interface ResultCallback {
        void onCallback(int i);
    }

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int adaptHeight(Context context, int height) {
        return AppUtil.getViewHeight(context, height);
    }

    public int adaptWidth(Context context, int width) {
        // Without a context the width is returned unscaled; adaptHeight has no such check.
        if (context == null) {
            return width;
        }
        return AppUtil.getViewWidth(context, width);
    }

    public void setCallback(ResultCallback callback) {
        BaseView.callback = callback;
    }

    public void setDataCallback(DataCallback callback) {
    }

    public static void dispatchCallback(int type) {
        // Does nothing when no callback has been set.
        if (callback != null) {
            callback.onCallback(type);
        }
    }
}
