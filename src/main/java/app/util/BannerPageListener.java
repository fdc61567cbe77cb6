/*
 * Gives empty bodies for the scrolled and scroll-state callbacks of the banner page-change
 * listener, leaving any other callbacks to concrete subclasses.
 */
package app.util;

import com.youth.banner.listener.OnPageChangeListener;

public abstract class BannerPageListener implements OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
