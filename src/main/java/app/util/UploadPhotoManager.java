/*
 * Asks for the two external-storage permissions, then opens an image picker and returns the chosen
 * files as paths plus the raw media list. A lazily created singleton keeps the selection mode and
 * maximum count. pickDefault sets them to 0 and 5, pickWithMode takes them from the caller, and
 * openPicker reads them once the permission result arrives. The callback runs only when that
 * result is 1 and the picker returns; cancelling calls nothing.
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

public class UploadPhotoManager {

    private static UploadPhotoManager instance;
    private final String logTag = "UploadPhotoManager_";
    /**
     * These settings live in the singleton and are shared by all callers. A pick started before an
     * earlier permission result arrives therefore changes what the earlier picker opens with.
     */
    private int selectionMode = 0;
    private int maxSelectNum = 5;

    private UploadPhotoManager() {
    }

    public static UploadPhotoManager getInstance() {
        if (instance == null) {
            synchronized (UploadPhotoManager.class) {
                instance = new UploadPhotoManager();
            }
        }
        return instance;
    }

    /**
     * The activity must be a FragmentActivity, or the cast throws; a finishing activity returns
     * without any callback.
     */
    public void pickDefault(Activity activity, List<LocalMedia> selectedList, CallbackListStringMedia callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        selectionMode = 0;
        maxSelectNum = 5;
        requestPermissionsAndPick((FragmentActivity) activity, selectedList, callback);
    }

    /**
     * mode and maxNum are stored as given and are read only when the picker opens.
     */
    public void pickWithMode(Activity activity, List<LocalMedia> selectedList, int mode, int maxNum, CallbackListStringMedia callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        selectionMode = mode;
        maxSelectNum = maxNum;
        requestPermissionsAndPick((FragmentActivity) activity, selectedList, callback);
    }

    /**
     * The lambda captures the activity, list and callback so they reach openPicker when
     * PermissionHelper reports back.
     */
    private void requestPermissionsAndPick(FragmentActivity activity, List<LocalMedia> selectedList, CallbackListStringMedia callback) {
        CallbackInt permissionCallback = (int result) -> onPermissionResult(activity, selectedList, callback, result);

        PermissionHelper.requestPermissionsPlain(activity, permissionCallback, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Any result other than 1 ends the flow silently.
     */
    private void onPermissionResult(FragmentActivity activity, List<LocalMedia> selectedList, CallbackListStringMedia callback, int result) {
        if (result == 1) {
            openPicker(activity, selectedList, callback);
        }
    }

    /**
     * The previous selection is preset with setSelectedData. The callback gets the list from
     * collectPaths, null when the result is empty, alongside the unchanged result.
     */
    private void openPicker(Activity activity, List<LocalMedia> selectedList, CallbackListStringMedia callback) {
        CommonUtil.createPictureSelector(activity, SelectMimeType.ofImage(), false)
                .setMaxSelectNum(maxSelectNum)
                .setSelectedData(selectedList)
                .setSelectionMode(selectionMode)
                .forResult(new CancelableCallback<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (callback != null) {
                            List<String> paths = collectPaths(result);
                            if (paths != null) {
                                LogUtil.log(logTag + "\u9009\u4e2d\u7684\u5934\u50cf\u7ed3\u679c\uff1a" + paths.size());
                            }
                            callback.onCallback(paths, result);
                        }
                    }
                });
    }

    /**
     * For each non-null item, takes the first non-empty of the compressed, real, plain and cut
     * paths; items with none are dropped. Example: [compressed "a"; no paths; real "b"] gives
     * ["a", "b"]. Null or empty input gives null, not an empty list.
     */
    private List<String> collectPaths(List<LocalMedia> mediaList) {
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


}
