/*
 * Caches the task and sign-in response from the server and answers sign-in questions from it.
 * loadTaskInfo stores a TaskResponds payload and tells the callback 1 when a response is held,
 * else 0. isCheckedIn and canCheckIn read flags from the response's sign-in part and return false
 * until data exists.
 */
package app.bootstrap;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.SignInfo;
import com.jaltavel.baselibrary.bean.TaskResponds;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.callback.UpdateCallback;

import app.util.LogUtil;

public class TaskInfoManager {
    /**
     * Public static flag; this file only resets it.
     */
    public static boolean taskFlag = false;

    private static TaskResponds taskResponds;

    public static boolean isCheckedIn() {
        TaskResponds info = getTaskResponds();
        if (info != null) {
            SignInfo signInfo = info.getB();
            // Returns false when there is no response or no sign-in info.
            if (signInfo != null) return signInfo.getD();
        }
        return false;
    }

    public static boolean canCheckIn() {
        TaskResponds info = getTaskResponds();
        if (info != null) {
            SignInfo signInfo = info.getB();
            if (signInfo != null) return signInfo.getA();
        }
        return false;
    }

    public static TaskResponds getTaskResponds() {
        return taskResponds;
    }

    public static void resetTaskFlag() {
        taskFlag = false;
    }

    public static void loadTaskInfo(UpdateCallback callback) {
        ApiRequests.requestTask(new CallbackAdapter() {
            @Override
            public void onFail(String url, int code, int callId) {
                super.onFail(url, code, callId);
                LogUtil.logDetail("任务信息数据--失败--code= " + code + "--msg= " + url);
                // A failed request leaves the cached response unchanged and reports 0.
                if (callback != null) callback.onUpdate(0);
            }

            @Override
            public void onSuccess(Object data, String url, int code, int msg) {
                super.onSuccess(data, url, code, msg);
                LogUtil.logDetail("任务信息数据--成功= " + data);
                // A payload of another type keeps the previous response, so the callback can still
                // get 1 from older data.
                if (data instanceof TaskResponds) {
                    taskResponds = (TaskResponds) data;
                }
                if (callback != null) {
                    if (taskResponds != null) callback.onUpdate(1);
                    else callback.onUpdate(0);
                }
            }
        });
    }

    /**
     * Replaces the cached response directly, bypassing the request.
     */
    public static void setTaskResponds(TaskResponds taskResponds) {
        TaskInfoManager.taskResponds = taskResponds;
    }

    public static void showTaskPanel(Activity activity, CallbackInt callback) {
        DailySignDialog.show(activity, callback);
    }
}
