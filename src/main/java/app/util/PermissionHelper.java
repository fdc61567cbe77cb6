/*
 * Requests Android runtime permissions and reports the outcome to a CallbackInt as 1 when
 * everything is granted and 0 otherwise. Most entry points wait for
 * AppForegroundTracker.confirmRequest and then issue one PermissionRequest for the whole set. When
 * AppConfig2 selects grouped mode, a chain runs instead: the location group, then the storage
 * group, each behind a DialogManager rationale dialog, then all remaining permissions. The chain
 * ends either in a granted check over the whole requested list or in a 0 after a denial that looks
 * permanent. Every system-result handler first hides the AppForegroundTracker permission tip.
 * After a denial, an alert can offer to open the app's system settings page.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.PermissionRequest.PermissionCallback;
import app.util.ActivityLauncher;
import com.jaltavel.baselibrary.base.DialogManager;
import app.util.PermissionRequest;

public class PermissionHelper {
    /**
     * Membership here puts a permission into the storage group of requestGrouped.
     */
    private static final List<String> STORAGE_PERMISSIONS = Arrays.asList(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    );
    /**
     * Membership here puts a permission into the location group of requestGrouped.
     */
    private static final List<String> LOCATION_PERMISSIONS = Arrays.asList(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    );

    /**
     * Negative-button handler of the settings alert; a failure to dismiss is only logged, and
     * which is not used.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Result handler for the non-grouped branch of requestPermissionsGrouped: it reports
     * allGranted as 1 or 0 and, unlike onSimplePermissionResult, never shows the settings alert.
     */
    private static void notifyAllGranted(CallbackInt ci, boolean allGranted, List granted, List denied) {
        AppForegroundTracker.hidePermissionTip();
        if (ci != null) {
            if (allGranted) {
                LogUtil.log("获取权限信息--申请--allGranted= true");
                ci.onBack(1);
            } else {
                LogUtil.log("获取权限信息--申请--allGranted= false");
                ci.onBack(0);
            }
        }
    }

    /**
     * which is the value confirmRequest passes back; any positive value starts the system request,
     * and anything else reports 0 without asking.
     */
    private static void requestPermissionsIfConfirmed(FragmentActivity context, String[] perms, PermissionCallback callback, CallbackInt ci, int which) {
        if (which > 0) {
            PermissionRequest.with(context).permissions(perms).request(callback);
        } else if (ci != null) {
            ci.onBack(0);
        }
    }

    /**
     * Final step of the grouped chain, run after the leftover permissions are requested. The
     * parameter locationPerms receives the full requested list here, so when nothing is denied the
     * result is a granted check over every permission, including groups the user skipped earlier.
     */
    private static void onLocationPermissionResult(Activity context, boolean shouldShowRationale, CallbackInt ci, List locationPerms, boolean allGranted, List granted, List denied) {
        AppForegroundTracker.hidePermissionTip();
        if (denied.size() > 0) {
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(context, (String) denied.get(0));
            // The alert appears only when the rationale flag was false before the request and is
            // still false for the first denied permission, the usual sign that the system will not
            // prompt again; a 0 is reported in both cases.
            if (!shouldShowRationale && !shouldShow) {
                showRationaleDialog((FragmentActivity) context, denied);
            }
            callBack(false, ci);
        } else {
            checkAllGranted(context, ci, locationPerms);
        }
    }

    /**
     * The location outcome is ignored: granted or denied, the chain moves on to the storage group,
     * and the final granted check decides the code.
     */
    private static void onLocationGroupResult(Activity context, CallbackInt ci, HashMap perms, List locationPerms, List otherPerms, boolean allGranted, List granted, List denied) {
        AppForegroundTracker.hidePermissionTip();
        requestStorageGroup(context, ci, perms, locationPerms, otherPerms);
    }

    /**
     * A storage denial that looks permanent ends the chain here with the alert and a 0; any other
     * outcome, including a denial while a rationale is still allowed, goes on to the leftover
     * permissions.
     */
    private static void onStorageGroupResult(Activity context, boolean shouldShowRationale, CallbackInt ci, List locationPerms, List otherPerms, boolean allGranted, List granted, List denied) {
        AppForegroundTracker.hidePermissionTip();
        if (denied.size() > 0) {
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(context, (String) denied.get(0));
            if (!shouldShowRationale && !shouldShow) {
                showRationaleDialog((FragmentActivity) context, denied);
                callBack(false, ci);
                return;
            }
        }
        requestPermissionGroup(context, ci, locationPerms, otherPerms, shouldShowRationale, AppForegroundTracker.PermissionGroup.STORAGE);
    }

    /**
     * In grouped mode this behaves like requestPermissionsPlain; the other branch reports only
     * allGranted and never offers settings.
     */
    public static void requestPermissionsGrouped(FragmentActivity context, CallbackInt ci, String... perms) {
        if (AppConfig2.isGroupedPermissionMode()) {
            LogUtil.log("获取权限信息--申请--头条处理");
            requestGrouped(context, ci, perms);
        } else {
            PermissionCallback callback = (allGranted, granted, denied) -> notifyAllGranted(ci, allGranted, granted, denied);
            AppForegroundTracker.confirmRequest(perms, which -> requestPermissionsIfConfirmed(context, perms, callback, ci, which));
        }
    }

    /**
     * Requests the leftover permissions, which the parameter locationPerms holds despite its name;
     * group only selects which tip is displayed during the request. With no leftovers it jumps to
     * the granted check over otherPerms, the whole list, and skips even that when ci is null
     * because no one would receive the result.
     */
    private static void requestPermissionGroup(Activity context, CallbackInt ci, List locationPerms, List otherPerms, boolean shouldShowRationale, AppForegroundTracker.PermissionGroup group) {
        if (locationPerms == null || locationPerms.size() == 0) {
            if (ci != null) {
                checkAllGranted(context, ci, otherPerms);
            }
            return;
        }
        // shouldShowRationale, the pre-request flag chosen by the caller, is carried into the
        // handler for the before/after comparison.
        PermissionCallback rationaleCallback = (allGranted, granted, denied) -> onLocationPermissionResult(context, shouldShowRationale, ci, otherPerms, allGranted, granted, denied);
        AppForegroundTracker.showPermissionTip(group);
        PermissionRequest.with((FragmentActivity) context).permissionList(locationPerms).request(rationaleCallback);
    }

    /**
     * First step of the grouped chain. If the location group is absent, empty or already fully
     * granted, control passes straight to the storage step; otherwise the rationale dialog decides
     * whether location is requested or skipped.
     */
    private static void requestLocationGroup(Activity context, CallbackInt ci, HashMap perms, List locationPerms, List otherPerms) {
        List list = (List) perms.get("为了基于地理位置向你推荐用户，请授权我们获取位置权限。");
        if (list == null || list.size() == 0) {
            requestStorageGroup(context, ci, perms, locationPerms, otherPerms);
            return;
        }
        Iterator iterator = list.iterator();

        String permission;
        // The loop stops at the first location permission not yet granted; running off the end
        // means all are granted.
        do {
            if (!iterator.hasNext()) {
                requestStorageGroup(context, ci, perms, locationPerms, otherPerms);
                return;
            }
            permission = (String) iterator.next();
        } while (isPermissionGranted(context, permission));

        // The full location list, granted members included, is handed on to the request.
        DialogManager.getInstance().showPermissionDialog(context, "为了基于地理位置向你推荐用户，请授权我们获取位置权限。", which -> onLocationRationaleResult(context, ci, perms, locationPerms, otherPerms, list, which));
    }

    /**
     * Second step, shaped like the location step: skip when nothing in the storage group is
     * missing, otherwise show the rationale dialog.
     */
    private static void requestStorageGroup(Activity context, CallbackInt ci, HashMap perms, List locationPerms, List otherPerms) {
        List list = (List) perms.get("为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。");
        if (list == null || list.size() == 0) {
            // The leftover step takes its rationale flag from the first permission of the whole
            // requested list, so perms must not be empty here, since get(0) on an empty list
            // throws.
            requestPermissionGroup(context, ci, locationPerms, otherPerms, ActivityCompat.shouldShowRequestPermissionRationale(context, (String) otherPerms.get(0)), AppForegroundTracker.PermissionGroup.LOCATION);
            return;
        }
        Iterator iterator = list.iterator();

        String permission;
        boolean shouldShow;
        do {
            if (!iterator.hasNext()) {
                requestPermissionGroup(context, ci, locationPerms, otherPerms, ActivityCompat.shouldShowRequestPermissionRationale(context, (String) otherPerms.get(0)), AppForegroundTracker.PermissionGroup.LOCATION);
                return;
            }
            permission = (String) iterator.next();
        } while (isPermissionGranted(context, permission));

        // The flag is read before the system request because a denial can change it;
        // onStorageGroupResult compares it with the value read afterwards.
        shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
        LogUtil.log("申请存储权限，shouldShowRequestPermissionRationale：" + ActivityCompat.shouldShowRequestPermissionRationale(context, permission));
        DialogManager.getInstance().showPermissionDialog(context, "为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。", which -> onStorageRationaleResult(context, ci, perms, locationPerms, otherPerms, list, shouldShow, which));
    }

    /**
     * Sorts perms into the storage and location groups and puts every other permission in the list
     * named locationPerms; otherPerms keeps the full original list for the final check. Example:
     * CAMERA, READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION give storage [READ_EXTERNAL_STORAGE],
     * location [ACCESS_FINE_LOCATION] and leftovers [CAMERA].
     */
    private static void requestGrouped(Activity context, CallbackInt ci, String... perms) {
        List locationPerms = new ArrayList();
        // Arrays.asList gives a fixed-size view over the caller's array; later steps only read it.
        List otherPerms = Arrays.asList(perms);
        // Storage and location permissions are grouped under the rationale text shown before requesting them
        HashMap perms_map = new HashMap();
        String[] permArray = perms;
        int count = perms.length;

        for (int index = 0; index < count; ++index) {
            String perm = permArray[index];
            if (STORAGE_PERMISSIONS.contains(perm)) {
                List list = (List) perms_map.get("为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。");
                // Each group list is created on first use; a permission repeated in perms is added
                // twice.
                if (list == null) {
                    list = new ArrayList();
                }

                list.add(perm);
                perms_map.put("为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。", list);
            } else if (LOCATION_PERMISSIONS.contains(perm)) {
                List list = (List) perms_map.get("为了基于地理位置向你推荐用户，请授权我们获取位置权限。");
                if (list == null) {
                    list = new ArrayList();
                }

                list.add(perm);
                perms_map.put("为了基于地理位置向你推荐用户，请授权我们获取位置权限。", list);
            } else {
                locationPerms.add(perm);
            }
        }

        requestLocationGroup(context, ci, perms_map, locationPerms, otherPerms);
    }

    /**
     * Runs after the user accepts the location rationale; the LOCATION tip stays up until
     * onLocationGroupResult hides it.
     */
    private static void requestLocationPermissions(Activity context, CallbackInt ci, HashMap perms, List locationPerms, List otherPerms, List list) {
        PermissionCallback callback = (allGranted, granted, denied) -> onLocationGroupResult(context, ci, perms, locationPerms, otherPerms, allGranted, granted, denied);
        AppForegroundTracker.showPermissionTip(AppForegroundTracker.PermissionGroup.LOCATION);
        PermissionRequest.with((FragmentActivity) context).permissionList(list).request(callback);
    }

    /**
     * Runs after the user accepts the storage rationale, passing the pre-request flag on to
     * onStorageGroupResult.
     */
    private static void requestStoragePermissions(Activity context, CallbackInt ci, HashMap perms, List locationPerms, List otherPerms, List list, boolean shouldShowRationale) {
        PermissionCallback callback = (allGranted, granted, denied) -> onStorageGroupResult(context, shouldShowRationale, ci, locationPerms, otherPerms, allGranted, granted, denied);
        AppForegroundTracker.showPermissionTip(AppForegroundTracker.PermissionGroup.STORAGE);
        PermissionRequest.with((FragmentActivity) context).permissionList(list).request(callback);
    }

    /**
     * Reports 1 only when every permission in perms is granted right now, stopping at the first
     * missing one with 0; an empty list reports 1, and a null ci makes the call a no-op.
     */
    public static void checkAllGranted(Context context, CallbackInt ci, List<String> perms) {
        Iterator iterator = perms.iterator();

        String permission;
        do {
            if (!iterator.hasNext()) {
                if (ci != null) {
                    ci.onBack(1);
                }

                return;
            }

            permission = (String) iterator.next();
        } while (isPermissionGranted(context, permission));

        if (ci != null) {
            ci.onBack(0);
        }

    }

    /**
     * The non-grouped branch requests all perms at once after confirmation, and any denial shows
     * the settings alert whatever the rationale state.
     */
    public static void requestPermissionsPlain(FragmentActivity context, CallbackInt ci, String... perms) {
        if (AppConfig2.isGroupedPermissionMode()) {
            requestGrouped(context, ci, perms);
        } else {
            PermissionCallback callback = (allGranted, granted, denied) -> onSimplePermissionResult(context, ci, allGranted, granted, denied);
            AppForegroundTracker.confirmRequest(perms, which -> requestSinglePermission(context, perms, callback, ci, which));
        }
    }

    /**
     * Returns without calling ci when the activity is invalid. If every permission is already
     * granted it reports 1 at once with no confirmation; otherwise it reads the rationale flag of
     * the first missing permission before asking, so that the result handler can recognise a
     * permanent denial.
     */
    public static void requestMissingPermissions(FragmentActivity context, CallbackInt ci, String... perms) {
        if (CommonUtil.isActivityInvalid(context)) {
            return;
        }
        List missing = new ArrayList();
        String[] permArray = perms;
        int count = perms.length;
        int index = 0;

        for (; index < count; ++index) {
            String perm = permArray[index];
            if (!isPermissionGranted(context, perm)) {
                missing.add(perm);
            }
        }

        if (missing.size() > 0) {
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(context, (String) missing.get(0));
            LogUtil.log("当前的权限申请 1:" + shouldShow);
            PermissionCallback callback = (allGranted, granted, denied) -> onMissingPermissionResult(context, missing, shouldShow, ci, allGranted, granted, denied);
            // Confirmation and request both use the full perms array, not only the missing
            // entries.
            AppForegroundTracker.confirmRequest(perms, which -> requestMissingPermission(context, perms, callback, ci, which));
        } else if (ci != null) {
            ci.onBack(1);
        }
    }

    /**
     * The alert can't be cancelled, even by an outside touch, so the user must pick settings or
     * dismiss; it reports nothing to any callback. A null activity skips it, and failures to
     * create or show it are only logged.
     */
    private static void showRationaleDialog(FragmentActivity activity, List permissions) {
        if (activity == null) {
            return;
        }
        LogUtil.log("展示权限申请");
        String msg = buildPermissionMessage(permissions);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("去开启", (dialog, which) -> {
            openAppSettings(activity, dialog, which);
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dismissDialog(dialog, which);
        });

        try {
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the boolean to the 1/0 codes every caller expects; a null ci is ignored.
     */
    private static void callBack(boolean allGranted, CallbackInt ci) {
        if (ci == null) {
            return;
        }
        if (allGranted) {
            ci.onBack(1);
        } else {
            ci.onBack(0);
        }
    }

    /**
     * Labels are deduplicated by using them as map keys, so the two storage permissions, or the
     * two location ones, yield a single label; permissions without a label are dropped. Order
     * follows HashMap iteration, not request order. Example: READ_EXTERNAL_STORAGE,
     * WRITE_EXTERNAL_STORAGE, CAMERA give two labels placed between the fixed prefix and suffix.
     */
    private static String buildPermissionMessage(List permissions) {
        String msg = "";
        Map prompt = new HashMap();
        prompt.put("android.permission.READ_PHONE_STATE", "电话");
        prompt.put("android.permission.CAMERA", "相机");
        prompt.put("android.permission.RECORD_AUDIO", "麦克风");
        prompt.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        prompt.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        prompt.put("android.permission.ACCESS_FINE_LOCATION", "地理位置");
        prompt.put("android.permission.ACCESS_COARSE_LOCATION", "地理位置");
        Map map_sort = new HashMap();
        Iterator iterator = permissions.iterator();

        while (iterator.hasNext()) {
            String permission = (String) iterator.next();
            if (prompt.containsKey(permission)) {
                String label = (String) prompt.get(permission);
                map_sort.put(label, label);
            }
        }

        Set entrySet = map_sort.keySet();

        String value;
        for (Iterator it = entrySet.iterator(); it.hasNext(); ) {
            value = (String) it.next();
            // The first label starts msg, and each later label is joined with the separator.
            if (TextUtils.isEmpty(msg)) {
                msg = value;
            } else {
                msg = msg + "、" + value;
            }
        }

        return "使用此功能，需要开启" + msg + "权限，请先开启";
    }

    /**
     * Compares with 0, the value of PackageManager.PERMISSION_GRANTED; any exception from the
     * check counts as not granted.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        try {
            return ActivityLauncher.checkSelfPermission(context, permission) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any denial shows the settings alert, without checking whether the system would still prompt.
     */
    private static void onSimplePermissionResult(FragmentActivity context, CallbackInt ci, boolean allGranted, List granted, List denied) {
        AppForegroundTracker.hidePermissionTip();
        if (denied.size() > 0) {
            showRationaleDialog(context, denied);
            callBack(false, ci);
        } else {
            callBack(allGranted, ci);
        }
    }

    private static void requestSinglePermission(FragmentActivity context, String[] perms, PermissionCallback callback, CallbackInt ci, int which) {
        if (which > 0) {
            PermissionRequest.with(context).permissions(perms).request(callback);
        } else if (ci != null) {
            ci.onBack(0);
        }
    }

    /**
     * The alert appears only when the rationale flag was false both before the request and
     * afterwards for the first denied permission; every denial reports 0.
     */
    private static void onMissingPermissionResult(FragmentActivity context, List missing, boolean shouldShowRationale, CallbackInt ci, boolean allGranted, List granted, List denied) {
        AppForegroundTracker.hidePermissionTip();
        if (denied.size() > 0) {
            LogUtil.log("当前的权限申请 3:denied");
            boolean isShowForbidAsk = ActivityCompat.shouldShowRequestPermissionRationale(context, (String) denied.get(0));
            LogUtil.log("当前的权限申请 3:isShowForbidAsk:" + isShowForbidAsk);
            if (missing.size() > 0) {
                if (!shouldShowRationale && !isShowForbidAsk) {
                    showRationaleDialog(context, denied);
                }
            } else {
                LogUtil.log("当前的权限申请 3:noPermissionList 0");
            }
            callBack(false, ci);
        } else {
            LogUtil.log("当前的权限申请 2:all");
            callBack(allGranted, ci);
        }
    }

    private static void requestMissingPermission(FragmentActivity context, String[] perms, PermissionCallback callback, CallbackInt ci, int which) {
        if (which > 0) {
            PermissionRequest.with(context).permissions(perms).request(callback);
        } else if (ci != null) {
            ci.onBack(0);
        }
    }

    /**
     * Dismisses the alert first, then opens this app's details page in system settings through a
     * package: URI; a failure to start it is only logged.
     */
    private static void openAppSettings(FragmentActivity context, DialogInterface dialog, int which) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            Uri uri = Uri.parse("package:" + context.getPackageName());
            Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only which == 1 counts as accepting the location rationale, stricter than the which > 0
     * checks elsewhere; any other value skips location and moves on to storage.
     */
    private static void onLocationRationaleResult(Activity activity, CallbackInt ci, HashMap perms, List locationPerms, List otherPerms, List locationList, int which) {
        if (which == 1) {
            requestLocationPermissions(activity, ci, perms, locationPerms, otherPerms, locationList);
        } else {
            requestStorageGroup(activity, ci, perms, locationPerms, otherPerms);
        }
    }

    /**
     * Declining storage skips its system request but still continues with the leftover
     * permissions, under the STORAGE tip.
     */
    private static void onStorageRationaleResult(Activity activity, CallbackInt ci, HashMap perms, List locationPerms, List otherPerms, List storageList, boolean shouldShowRationale, int which) {
        if (which == 1) {
            requestStoragePermissions(activity, ci, perms, locationPerms, otherPerms, storageList, shouldShowRationale);
        } else {
            requestPermissionGroup(activity, ci, locationPerms, otherPerms, shouldShowRationale, AppForegroundTracker.PermissionGroup.STORAGE);
        }
    }

    /**
     * Same as requestPermissionsPlain.
     */
    public static void requestPermissions(FragmentActivity context, CallbackInt ci, String... permissions) {
        requestPermissionsPlain(context, ci, permissions);
    }
    /**
     * onGranted runs only on code 1; a denial or a declined confirmation does nothing.
     */
    public static void request(FragmentActivity context, Runnable onGranted, String... permissions) {
        requestPermissionsPlain(context, code -> {
            if (code == 1 && onGranted != null) {
                onGranted.run();
            }
        }, permissions);
    }

    /**
     * Same as request.
     */
    public static void requestPermission(FragmentActivity context, Runnable onGranted, String... permissions) {
        request(context, onGranted, permissions);
    }
}
