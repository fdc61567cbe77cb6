/*
 * Lets the user pick one video after the storage permissions are granted, and returns its path
 * plus the raw media list. startSelection resets the counters, sets the media type, checks that
 * the activity is still alive, then requests permissions. Only a result of 1 reaches
 * openVideoPicker. The picker allows one video of 5 to 15 seconds with no camera entry, and a
 * VideoLengthChecker is registered for limit tips. Each instance is created with new and keeps its
 * own settings.
 */
package app.util;

import com.luck.picture.lib.config.SelectMimeType;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackListStringMedia;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class UploadVideoCoverHelper {

    private int mediaType;
    private final String logTag = "UploadVideoCoverHelper_";
    private int maxSelectNum = 9;
    private int pageMode = 0;
    private int spanCount = 15;
    private int minSelectNum = 5;
    private boolean enableCamera = true;

    public UploadVideoCoverHelper() {
    }

    /**
     * A finishing or destroyed activity ends the flow with no callback.
     */
    private void checkAndRequest(Activity activity, List<LocalMedia> selectedList, CallbackListStringMedia callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        requestPermissionAndOpen(activity, selectedList, callback);
    }

    /**
     * Public entry that skips those activity checks; the activity must be a FragmentActivity, or
     * the cast throws.
     */
    public void requestPermissionAndOpen(Activity activity, List<LocalMedia> selectedList, CallbackListStringMedia callback) {
        CallbackInt permissionCallback = (int result) -> onPermissionResult(activity, selectedList, callback, result);

        PermissionHelper.requestPermissionsPlain((FragmentActivity) activity, permissionCallback, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Resets the counters first, so maxSelectNum is 9 when the picker opens and the selection mode
     * becomes 2.
     */
    public void startSelection(Activity activity, List<LocalMedia> selectedList, CallbackListStringMedia callback) {
        resetDefaults();
        mediaType = SelectMimeType.ofVideo();
        checkAndRequest(activity, selectedList, callback);
    }

    /**
     * Only result 1 opens the picker; any other value ends the flow silently.
     */
    private void onPermissionResult(Activity activity, List<LocalMedia> selectedList, CallbackListStringMedia callback, int result) {
        if (result == 1) {
            openVideoPicker(activity, selectedList, callback);
        }
    }

    public void openVideoPicker(Activity activity, List<LocalMedia> selectedList,
                                CallbackListStringMedia callback) {
        // A maxSelectNum of 1 gives mode 1 and anything else gives 2; setMaxSelectNum(1) below
        // still limits the pick to one item either way.
        int chooseMode = (maxSelectNum == 1) ? 1 : 2;

        LogUtil.logInfo("\u5f53\u524d\u662f\u5426\u662f\u5728\u89c6\u9891\u5c0f\u7a97\uff0c\u662f\u5426\u5e26\u76f8\u673a" + enableCamera);

        CommonUtil.createPictureSelector(activity, SelectMimeType.ofVideo())
                .setSelectionMode(chooseMode)
                .setMaxVideoSelectNum(1)
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .setSelectMaxDurationSecond(15)
                .setSelectMinDurationSecond(5)
                .setSelectLimitTipsListener(new VideoLengthChecker())
                .forResult(new CancelableCallback<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (callback != null) {
                            // paths is null for an empty result; the raw list is passed alongside
                            // it.
                            List<String> paths = collectPaths(result);
                            callback.onCallback(paths, result);
                        }
                    }
                });
    }

    /**
     * Uses the same path order as UploadPhotoManager.collectPaths: compressed, real, plain, then
     * cut, and the first non-empty one wins; items without any path are dropped. Example: a video
     * with only a real path yields that path. Null or empty input returns null.
     */
    public List<String> collectPaths(List<LocalMedia> mediaList) {
        if (mediaList == null || mediaList.size() == 0) {
            LogUtil.log(logTag + "mediaList == null");
            return null;
        }

        List<String> paths = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            if (media == null) {
                continue;
            }
            String path = media.getCompressPath();
            if (!TextUtils.isEmpty(path)) {
                LogUtil.log(logTag + "CompressPath=" + path);
                paths.add(path);
                continue;
            }

            path = media.getRealPath();
            if (!TextUtils.isEmpty(path)) {
                LogUtil.log(logTag + "RealPath=" + path);
                paths.add(path);
                continue;
            }

            path = media.getPath();
            if (!TextUtils.isEmpty(path)) {
                LogUtil.log(logTag + "Path=" + path);
                paths.add(path);
                continue;
            }

            path = media.getCutPath();
            if (!TextUtils.isEmpty(path)) {
                LogUtil.log(logTag + "CutPath=" + path);
                paths.add(path);
            }
        }

        if (paths.size() > 0) {
            for (String path : paths) {
                LogUtil.log(logTag + "Result:" + path);
            }
        }
        return paths;
    }

    /**
     * enableCamera and mediaType keep their current values.
     */
    public void resetDefaults() {
        maxSelectNum = 9;
        pageMode = 0;
        spanCount = 15;
        minSelectNum = 5;
    }


}
