/*
 * Selection-limit listener for the picture selector that shows a video duration toast for two
 * specific count values.
 */
package app.util;

import android.content.Context;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;

/**
 * 视频长度校验实现。
 */
public final class VideoLengthChecker implements OnSelectLimitTipsListener {
    @Override
    public boolean onSelectLimitTips(Context context, LocalMedia localMedia, SelectorConfig selectorConfig, int currentSelectedCount) {
        // Only 8 or 9 show the toast and return true; every other value returns false. The upper
        // bound shown is selectMaxDurationSecond integer-divided by 1000, so 60000 shows 60, and a
        // null config shows 0 because 1/1000 is 0.
        if (currentSelectedCount == 8 || currentSelectedCount == 9) {
            ToastUtil.show("暂时只支持长度在" + 5 + "~" + (selectorConfig != null ? selectorConfig.selectMaxDurationSecond : 1) / 1000 + "秒的视频");
            return true;
        }
        return false;
    }
}
