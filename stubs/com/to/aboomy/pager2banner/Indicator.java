// Stand-in for Pager2Banner (com.to.aboomy.pager2banner), not on Maven Central: a ViewPager2 that turns pages by itself; wraps to the first page instead of looping endlessly.
package com.to.aboomy.pager2banner;

import android.view.View;
import android.widget.RelativeLayout;

public interface Indicator {
    void initIndicatorCount(int pagerCount);

    View getView();

    RelativeLayout.LayoutParams getParams();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
