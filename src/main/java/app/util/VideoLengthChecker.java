package app.util;

import android.content.Context;

import listener.SelectLimitListener;
import media.SelectedMedia;
import selector.SelectorOptions;

/**
 * 视频长度校验实现。
 */
public final class VideoLengthChecker implements SelectLimitListener {
    @Override
    public boolean onSelectLimit(Context context, SelectedMedia localMedia, SelectorOptions selectorConfig, int currentSelectedCount) {
        if (currentSelectedCount == 8 || currentSelectedCount == 9) {
            toast.ToastUtil.show(context, "暂时只支持长度在" + 5 + "~" + (selectorConfig != null ? selectorConfig.maxVideoDuration : 1) / 1000 + "秒的视频");
            return true;
        }
        return false;
    }
}
