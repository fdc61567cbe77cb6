/*
 * Hosts the video dating screen. The base activity inflates the shared content layout, then
 * initViews adapts the status bar spacer and sets the back bar title. It clears the background
 * image only when the feature flag is on, and makes the top bar transparent if that view exists.
 * Finally it places a pager-enabled VideoIndexFragment into the content container.
 */
package zyxd.ycm.live.ui.main.video;

import android.view.View;
import android.widget.ImageView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.base.BaseSimpleActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.option.ViewUtils;

import app.util.FragmentHelper;

import config.FeatureFlags;

import zyxd.ycm.live.utils.AppUtil;

/**
 * 视频约会
 */
public final class VideoActivity extends BaseSimpleActivity {
    @Override
    public int attachLayoutRes() {
        return R.layout.comyuai_activity_content;
    }

    @Override
    public void initViews() {
        // Looked up through the cache below, using the R class of the zyxd.ycm.live package rather
        // than the imported one.
        View stateBar = _$_findCachedViewById(zyxd.ycm.live.R.id.stateBar);
        ViewUtils.adaptStatusBar(stateBar);
        AppUtil.initBackView(this, "视频约会精选", 0, false, null);
        if (FeatureFlags.isEnabled()) {
            ImageView videoBg = findViewById(R.id.videoBg);
            videoBg.setImageDrawable(null);
        }
        View topRootLayout = findViewById(R.id.top_root_layout);
        if (topRootLayout != null) {
            // Colour 0 is fully transparent, so the top bar shows whatever lies behind it.
            topRootLayout.setBackgroundColor(0);
        }

        VideoIndexFragment videoIndexFragment = new VideoIndexFragment();
        // The pager is enabled on the new instance before it is handed to the fragment manager.
        videoIndexFragment.enablePager();
        FragmentHelper.showFragment(getSupportFragmentManager(), videoIndexFragment, R.id.contentLayout);
    }

    /**
     * Returns the view for an id, searching once and caching any non-null result in cachedViews. A
     * missing id returns null and is not cached, so it is searched again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        View findViewById;
        Map<Integer, View> map = cachedViews;
        View view = map.get(i);
        if (view == null) {
            View findViewById2 = findViewById(i);
            if (findViewById2 != null) {
                map.put(i, findViewById2);
                findViewById = findViewById2;
            } else {
                findViewById = null;
            }
        } else {
            findViewById = view;
        }
        return findViewById;
    }

    /**
     * Insertion-ordered id-to-view cache filled by _$_findCachedViewById; nothing in this class
     * removes entries.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap<Integer, View>();

}
