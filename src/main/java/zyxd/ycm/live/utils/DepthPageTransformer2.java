/*
 * Page transformer for a ViewPager2 that stacks upcoming pages behind the current one, shrunk,
 * partly covered and lower in z-order, while the page leaving to the left rotates and fades. The
 * pager and its offscreen limit are read once in the constructor, so the limit must be set before
 * this transformer is created.
 */
package zyxd.ycm.live.utils;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.dravario.ku.R;

import app.util.CommonUtil;

public class DepthPageTransformer2 implements ViewPager2.PageTransformer {

    private static final float MIN_SCALE = 0.75f;
    private static final float CENTER_PAGE_SCALE = 0.80f;
    private ViewPager2 boundViewPager;
    private int offscreenPageLimit;
    private int lastPosition = 0;//记录滑动的位置

    public DepthPageTransformer2(ViewPager2 viewPager) {
        boundViewPager = viewPager;
        offscreenPageLimit = viewPager.getOffscreenPageLimit();
    }

    @Override
    public void transformPage(View page, float position) {
        float pageWidth = boundViewPager.getWidth();
        // ( 控件总宽度- 中间view 的宽度）/ 2 为 两边view的宽度
        float offset = ((pageWidth - (pageWidth * CENTER_PAGE_SCALE)) / 2) / offscreenPageLimit + CommonUtil.dp(15f);
        TextView pos = page.findViewById(R.id.loveStoryPageTag);
        // Each page must contain a loveStoryPageTag view whose tag is an Integer, or this cast
        // fails.
        int realPosition = (Integer) pos.getTag();
        // 上次位置为 0 且当前页标记为 19 时不做变换
        if (lastPosition == 0 && realPosition == 19) {
            return;
        } else {
            lastPosition = realPosition;
        }
        // 只显示位置在 (-1, offscreenPageLimit) 之间的页面
        if (!(position >= offscreenPageLimit) && !(position <= -1)) {
            page.setVisibility(View.VISIBLE);
        } else {
            page.setVisibility(View.GONE);
        }
        if (position >= 0) {
            // Counteract the default slide transition
            // 使用 translation transformation 抵消 viewPager 的移动， 这里使用的 x 轴移动
            page.setTranslationX((offset - page.getWidth()) * position);
        }
        // 设置 view 的透明度和旋转角度
        if (position > -1 && position < 0) {
            page.setRotation(30 * position);
            // Fades faster as the page leaves, for example position -0.5 gives alpha 0.875.
            page.setAlpha(1 + position * position * position);
        } else if (position > (offscreenPageLimit - 1)) {
            // Fades by the fractional part, for example position 2.25 gives alpha 0.75.
            page.setAlpha((float) (1 - position + Math.floor(position)));
        } else {
            // 其余位置恢复默认的旋转角度和透明度
            page.setRotation(0);
            page.setAlpha(1);
        }
        // Scale is 0.80 for the current page and any page to its left, and drops 0.10 per position
        // ahead, for example 0.70 at position 1.
        float scale = Math.min(CENTER_PAGE_SCALE - (0.10f * position), CENTER_PAGE_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);

        String tagView = (String) page.getTag();
        // Z rises as position falls, so nearer pages draw on top; with limit 3, position 0 gives
        // 15 and position 2 gives 5.
        ViewCompat.setTranslationZ(page, 5 * (offscreenPageLimit - position));
    }
}
