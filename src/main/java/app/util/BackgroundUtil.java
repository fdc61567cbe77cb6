/*
 * Setters for a view's background, text color and image that do nothing when the view is null; the
 * Res variants just forward.
 */
package app.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class BackgroundUtil {
    private BackgroundUtil() {
    }

    public static void setBackground(View view, int res) { if (view != null) view.setBackgroundResource(res); }
    public static void setBackgroundRes(View view, int res) { setBackground(view, res); }
    public static void setBackgroundResource(View view, int res) { setBackground(view, res); }
    /**
     * color is a packed ARGB value, not a resource ID as in setBackground.
     */
    public static void setBackgroundColor(View view, int color) { if (view != null) view.setBackgroundColor(color); }
    public static void setTextColor(TextView view, int color) { if (view != null) view.setTextColor(color); }
    public static void setImage(ImageView view, int res) { if (view != null) view.setImageResource(res); }
    public static void setImageRes(ImageView view, int res) { setImage(view, res); }
}
