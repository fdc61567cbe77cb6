package app.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.DynamicNotifyReq;
import com.jaltavel.baselibrary.bean.EditHelloContentRequest;
import com.jaltavel.baselibrary.bean.H5menuResult;
import com.jaltavel.baselibrary.bean.HelloCfgReq;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.LikeDynamicRequest;
import com.jaltavel.baselibrary.bean.ModifySelfIntroductionReq;
import com.jaltavel.baselibrary.bean.ModifyUserInfo;
import com.jaltavel.baselibrary.bean.MyDressEditRequest;
import com.jaltavel.baselibrary.bean.MyInfo;
import com.jaltavel.baselibrary.bean.MyPropBeanInfo;
import com.jaltavel.baselibrary.bean.PageRequest2;
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.RespondOnlineUserList;
import com.jaltavel.baselibrary.bean.TrueWordRequest;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.VideoConfig;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import app.util.AppContext;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.UserSession;
import callback.ListCallback;
import com.jaltavel.baselibrary.base.LoadingManager;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

public class ApiRequests {
    // 点赞请求进行中时为 true，防止重复点赞
    private static boolean likeInProgress = false;
    /**
     * Shared by requestCommonPropList and requestExpiredGiftList. It is public and mutable, so a
     * change affects both and every later page request.
     */
    public static int pageSize = 20;

    /**
     * 互动通知列表
     */
    @SuppressLint("CheckResult")
    public static void requestInteractNotifyList(DynamicNotifyReq requestValue, CallbackAdapter callback) {
        String TAG = "互动通知列表：";
        LogUtil.print(TAG + "参数请求：" + requestValue.toString());
        // The value returned by subscribe is discarded in these CheckResult chains, so the request
        // cannot be cancelled once started. The error callback runs only after RetryWithDelay
        // stops retrying.
        RetrofitHelper.INSTANCE.service().dynamicInteractNotify(requestValue)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleNotifyResult(TAG, callback, result);
                }, error ->
                {
                    handleNotifyError(callback, TAG, error);
                });
    }

    /**
     * 获取用户道具列表
     */
    @SuppressLint("CheckResult")
    public static void requestCommonPropList(int index, ListCallback<MyPropBeanInfo> requestValue) {
        String TAG = "获取用户道具列表";
        // index goes to PageRequest2 unchanged along with pageSize, so with the default 20 each
        // call asks for a block of 20 items.
        PageRequest2 request = new PageRequest2(UserSession.instance.getUserId(), index, pageSize);
        LogUtil.log(TAG + "_" + request);
        RetrofitHelper.INSTANCE.service().getUserCommonPropList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    onMyPropsResult(TAG, requestValue, result);
                }, error ->
                {
                    onMyPropsError(TAG, requestValue, error);
                });
    }

    private static void handleNotifyResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "返回结果：" + result.toString());
        // Non-zero codes get an error toast, but the result is still passed to ResponseHandler, so
        // callback sees failed responses too.
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getContext(), result.getMsg());
        }
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    private static void handleRequestResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "请求结果= " + result);
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    /**
     * 发送真心话_带一些参数返回
     */
    @SuppressLint("CheckResult")
    public static void sendTrueWord(TrueWordRequest requestValue, Object obj, int pos, CallbackAdapter callback) {
        String TAG = "真心话";
        LogUtil.log(TAG + requestValue.toString());
        RetrofitHelper.INSTANCE.service().sendTrueWord(requestValue)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleResultWithArgs(TAG, callback, obj, pos, result);
                }, error ->
                {
                    handleErrorWithCode(TAG, callback, obj, pos, error);
                });
    }

    /**
     * 动态点赞接口
     */
    @SuppressLint("CheckResult")
    public static void likeDynamic(LikeDynamicRequest requestValue, CallbackAdapter callback) {
        // Only one like request may be outstanding. A call made while the flag is set is dropped,
        // and its callback is never invoked.
        if (likeInProgress) {
            return;
        }
        String TAG = "动态点赞";
        // The flag is set before the request is built, so a second tap that arrives before any
        // response is rejected. It is static, so it blocks likes on every item, not just the one
        // tapped.
        likeInProgress = true;
        // 3 秒内未返回则视为点赞超时
        Runnable delayRunnable = () -> resetLikeFlag();
        // If neither the result nor the error handler runs within 3000 ms, resetLikeFlag clears
        // the guard so likes are not blocked for good. The same Runnable instance goes to both
        // handlers because removeCallbacks only cancels that exact instance.
        AppContext.handler.postDelayed(delayRunnable, 3000L);
        LogUtil.print("动态点赞参数请求：" + requestValue.toString());
        RetrofitHelper.INSTANCE.service().getlikeDynamic(requestValue)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleLikeResult(delayRunnable, TAG, callback, result);
                }, error ->
                {
                    handleLikeError(delayRunnable, callback, TAG, error);
                });
    }

    /**
     * 获取用户信息
     */
    @SuppressLint("CheckResult")
    public static void requestUserData(long targetUid, CallbackAdapter callback) {
        String TAG = "获取用户信息";
        PersonaRequest request = new PersonaRequest(UserSession.instance.getUserId(), targetUid);
        long t = request.getA();
        // When request.getA() is zero or negative, no request is sent and callback is never
        // called, so callers must not wait on it.
        if (t <= 0) {
            return;
        }
        LogUtil.log(TAG + "请求:" + request.toString());
        RetrofitHelper.INSTANCE.service().getUserData(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    onCodeResult(TAG, callback, result);
                }, error ->
                {
                    logRequestError(TAG, callback, error);
                });
    }

    private static void handleDataResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + result.getData());
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    private static void handleDataOutput(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + result.getData());
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    private static void handleDataError(String TAG, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.log(TAG + "--异常= " + error.getMessage());
        ResponseHandler.handle(null, callback, TAG, error, null);
    }

    /**
     * 设置视频价格
     */
    @SuppressLint("CheckResult")
    public static void setVideoConfig(Activity activity, VideoConfig requestValue, CallbackAdapter callback) {
        String TAG = "设置价格：", ARG = "请求参数：";
        LogUtil.logWithTag(TAG, ARG + requestValue);
        RetrofitHelper.INSTANCE.service().setVideoConfig(requestValue)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleActivityResult(activity, callback, TAG, result);
                }, error ->
                {
                    handleClearedNoResult(activity, callback, TAG, error);
                });
    }

    /**
     * 获取用户动态
     */
    @SuppressLint("CheckResult")
    public static d9.b_2 requestPersonaDynamic(PersonaDynamicRequest requestValue, CallbackAdapter callback) {
        // When requestValue.getA() is zero or negative, nothing is sent and the caller gets null
        // instead of a subscription. The return value must be null-checked.
        long t = requestValue.getA();
        if (t <= 0) {
            return null;
        }
        String TAG = "用户动态";
        LogUtil.print("用户动态参数请求：" + requestValue.toString());
        // Unlike the compose/retryWhen requests, this chain has no retry, so a failure goes
        // straight to the error handler. Returning what subscribe gives back lets the caller keep
        // a handle on the subscription.
        return RetrofitHelper.INSTANCE.service().requestPersonaDynamic(requestValue)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(result ->
                {
                    handleDynamicResult(TAG, callback, result);
                }, error ->
                {
                    handleDynamicError(callback, TAG, error);
                });
    }

    /**
     * 过期的道具接口
     */
    @SuppressLint("CheckResult")
    public static void requestExpiredGiftList(int index, ListCallback<MyPropBeanInfo> requestValue) {
        String TAG = "获取用户道具列表";
        PageRequest2 request = new PageRequest2(UserSession.instance.getUserId(), index, pageSize);
        LogUtil.log(TAG + "_" + request);
        RetrofitHelper.INSTANCE.service().getUserExpiredGiftList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleMyPropsResult(TAG, requestValue, result);
                }, error ->
                {
                    handleMyPropsError(TAG, requestValue, error);
                });
    }

    /**
     * Runs only when the timeout fires first. The request itself is not cancelled, so a new like
     * can be sent while the old one is still pending. The late response still reaches a handler
     * and clears the flag again.
     */
    private static void resetLikeFlag() {
        likeInProgress = false;
        ToastUtil.show("点赞超时", ToastUtil.defaultStyle);
    }

    private static void handleResultLog(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "返回结果：" + result.toString());
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    /**
     * 修改个人介绍
     */
    public static d9.b_2 modifySelfIntroduction(String tab, String text, boolean isTab, CallbackAdapter callback) {
        ModifySelfIntroductionReq request = new ModifySelfIntroductionReq(UserSession.instance.getUserId(), tab, text, isTab);
        long t = request.getA();
        // Same guard as requestPersonaDynamic: null is returned and callback is never invoked.
        if (t <= 0) {
            return null;
        }
        String TAG = "修改个人介绍";
        LogUtil.print(TAG + request);
        return RetrofitHelper.INSTANCE.service().modifySelfIntroduction(request)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(result ->
                {
                    handleSuccessResult2(TAG, callback, result);
                }, error ->
                {
                    handleErrorLog2(TAG, callback, error);
                });
    }

    private static void handleErrorLog(String TAG, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.log(TAG + "--异常= " + error.getMessage());
        ResponseHandler.handle(null, callback, TAG, error, null);
    }

    private static void handleTaskResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.log(TAG + "请求结果= " + result);
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    /**
     * 我的动态
     */
    @SuppressLint("CheckResult")
    public static void requestDynamicMine(DynamicMineRequest requestValue, CallbackAdapter callback) {
        long t = requestValue.getA();
        // A non-positive requestValue.getA() skips the request, and callback is never called.
        if (t <= 0) {
            return;
        }
        String TAG = "我的动态";
        LogUtil.print(TAG + "参数请求：" + requestValue.toString());
        RetrofitHelper.INSTANCE.service().requestDynamicMine(requestValue)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleResultWithLog(TAG, callback, result);
                }, error ->
                {
                    handleDynamicMineError(callback, TAG, error);
                });
    }

    private static void handleLikeResult(Runnable runnable, String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        // The flag is cleared and the timeout cancelled before the toast and ResponseHandler run.
        // If anything later throws, likes are still unblocked, and the timeout toast is not shown
        // after a response has arrived.
        likeInProgress = false;
        AppContext.handler.removeCallbacks(runnable);
        // The server message is shown as a toast for every result, whatever its code.
        AppUtil.showToast(result.getMsg());
        LogUtil.print(TAG + "返回结果：" + result.toString());
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    private static void handleLikeError(Runnable runnable, CallbackAdapter callback, String TAG, Throwable error) throws Exception {
        // Same order as the success path: release the guard and cancel the timeout before handing
        // the error on.
        likeInProgress = false;
        AppContext.handler.removeCallbacks(runnable);
        ResponseHandler.handle(null, callback, TAG, error, null);
    }

    private static void handleAlertResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "返回结果：" + result.toString());
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    private static void handleIndexedResult(String TAG, CallbackAdapter callback, Object obj, int pos, HttpResult result) throws Exception {
        LogUtil.print(TAG + "结果：" + result.toString());
        ResponseHandler.handleIndexed(result, callback, TAG, null, obj, pos);
    }

    private static void handleIndexedError(String TAG, CallbackAdapter callback, Object obj, int pos, Throwable error) throws Exception {
        LogUtil.print(TAG + "结果：" + error.getMessage());
        // Only the message is logged. handleIndexed receives null for both result and error, so
        // the callback never gets the Throwable.
        ResponseHandler.handleIndexed(null, callback, TAG, null, obj, pos);
    }

    private static void handleErrorWithToast(CallbackAdapter callback, String TAG, Throwable error) throws Exception {
        // A null error is ignored entirely: neither the callback nor the toast is triggered.
        if (error != null) {
            ResponseHandler.handle(null, callback, TAG, error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * 修改用户信息
     */
    @SuppressLint("CheckResult")
    public static void modifyUserInfo(Activity activity, ModifyUserInfo requestValue, CallbackAdapter callback) {
        String TAG = "编辑用户信息";
        LogUtil.log(TAG + "请求信息:" + requestValue.toString());
        RetrofitHelper.INSTANCE.service().modifyUserInfo(requestValue)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleTaskReward(TAG, activity, callback, result);
                }, error ->
                {
                    handleModifyUserInfoError(activity, callback, TAG, error);
                });
    }

    private static void handleToastResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            // Same flow as handleNotifyResult, except the toast context comes from
            // com.blankj.utilcode.util.a_2.b() instead of AppContext.getContext().
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), com.blankj.utilcode.util.a_2.b(),
                    result.getMsg());
        }
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    /**
     * 功能入口开关配置
     */
    public static d9.b_2 requestSwitchConfig(Object pos, CallbackAdapter callback) {
        UserId request = new UserId(UserSession.instance.getUserId());
        long t = request.getA();
        // Same guard. Null is returned, and pos never reaches the callback.
        if (t <= 0) {
            return null;
        }
        String TAG = "功能入口开关配置";
        LogUtil.print(TAG + request.toString());
        return RetrofitHelper.INSTANCE.service().switchConfig(request)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(result ->
                {
                    handleSuccessWithObject(TAG, callback, pos, result);
                }, error ->
                {
                    logErrorWithObject(TAG, callback, pos, error);
                });
    }

    /**
     * 编辑自定义招呼
     */
    @SuppressLint("CheckResult")
    public static void editHelloContent(EditHelloContentRequest requestValue, CallbackAdapter callback) {
        String TAG = "自定义招呼编辑_";
        LogUtil.print(TAG + "参数请求：" + requestValue);
        RetrofitHelper.INSTANCE.service().geteditHelloContent(requestValue)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleResultWithToast(TAG, callback, result);
                }, error ->
                {
                    handleEditHelloError(callback, TAG, error);
                });
    }

    /**
     * 切换消息列表接口
     */
    @SuppressLint("CheckResult")
    public static void switchImTab(CallbackAdapter callback) {
        UserId request = new UserId(UserSession.instance.getUserId());
        long t = request.getA();
        // A user id of zero or below skips the request, and callback is never called.
        if (t <= 0) {
            return;
        }
        String TAG = "切换消息列表接口";
        RetrofitHelper.INSTANCE.service().switchImTab(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleDataResult(TAG, callback, result);
                }, error ->
                {
                    handleDataError(TAG, callback, error);
                });
    }

    /**
     * 获取我的装扮
     */
    @SuppressLint("CheckResult")
    public static void requestMyDressShow(Object obj, int pos, CallbackAdapter callback) {
        // There is no user id check here, unlike requestTask and switchImTab, so the request is
        // sent even when getUserId() is zero or negative.
        MyInfo request = new MyInfo(UserSession.instance.getUserId());
        String TAG = "获取我的装扮";
        LogUtil.print(TAG + "_" + request.toString());
        RetrofitHelper.INSTANCE.service().requestMyDressShow(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleCallbackResult(TAG, callback, obj, pos, result);
                }, error ->
                {
                    handleErrorCallback(TAG, callback, obj, pos, error);
                });
    }

    /**
     * 编辑我的装扮
     */
    @SuppressLint("CheckResult")
    public static void editMyDressShow(String cardUrl, String showUrl, Object pos, int infoPos, CallbackAdapter callback) {
        // No user id check here either. cardUrl and showUrl go into the request exactly as given.
        MyDressEditRequest request = new MyDressEditRequest(UserSession.instance.getUserId(), cardUrl, showUrl);
        String TAG = "编辑我的装扮";
        LogUtil.print(TAG + "_" + request.toString());
        RetrofitHelper.INSTANCE.service().editMyDressShow(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleCheckedResult(TAG, callback, pos, infoPos, result);
                }, error ->
                {
                    handleErrorWithCallback(TAG, callback, pos, infoPos, error);
                });
    }

    /**
     * 用户认证信息
     */
    public static d9.b_2 requestUserAuthInfo(CallbackAdapter callback) {
        H5menuResult request = new H5menuResult(UserSession.instance.getUserId());
        // No user id guard. Whatever subscribeWithCallback returns is handed straight back to the
        // caller.
        return subscribeWithCallback(RetrofitHelper.INSTANCE.service().getUserAuthInfo(request), callback);
    }

    private static void handleDynamicResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "返回结果：" + result.toString());
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    private static void handleCallbackResult3(CallbackInt callbackInt, HttpResult2 result2) throws Exception {
        AppUtil.showToast(result2.getMsg());
        // onBack(0) is called for every result; the code in result2 is not checked.
        callbackInt.onBack(0);
    }

    private static void handleOnlineUsers(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            // The cast throws ClassCastException if the data is not a RespondOnlineUserList. A
            // null result skips the logging but is still passed to ResponseHandler.
            RespondOnlineUserList respondOnlineUserList = (RespondOnlineUserList) result.getData();
            LogUtil.print(TAG + result);
            // The extra log line is written only when getH() is neither null nor empty.
            if (respondOnlineUserList != null && !TextUtils.isEmpty(respondOnlineUserList.getH())) {
                LogUtil.print("requestFloatPermission requestLineUser:" + respondOnlineUserList.getH());
            }
        }
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    /**
     * 获取自定义招呼语的配置信息
     */
    @SuppressLint("CheckResult")
    public static d9.b_2 requestHelloContentCfg(int index, int type, CallbackAdapter callback) {
        // The user id is checked directly here, then read again from UserSession.instance when the
        // request is built.
        long t = UserSession.instance.getUserId();
        if (t <= 0) {
            return null;
        }
        HelloCfgReq request = new HelloCfgReq(UserSession.instance.getUserId(), type);
        String TAG = "自定义招呼列表(审核过的)请求_new_";
        LogUtil.print(TAG + "参数请求：" + request);
        return RetrofitHelper.INSTANCE.service().myHelloContentCfg(request)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(result ->
                {
                    handleResultWithCode(TAG, callback, index, result);
                }, error ->
                {
                    logFailureWithCode(TAG, callback, index, error);
                });
    }

    /**
     * 获取任务信息
     */
    @SuppressLint("CheckResult")
    public static void requestTask(CallbackAdapter callback) {
        UserId request = new UserId(UserSession.instance.getUserId());
        long t = request.getA();
        // Same guard as switchImTab: a non-positive id means no request and no callback.
        if (t <= 0) {
            return;
        }
        String TAG = "获取任务信息";
        LogUtil.log(TAG + "请求:" + request.toString());
        RetrofitHelper.INSTANCE.service().requestTask(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleTaskResult(TAG, callback, result);
                }, error ->
                {
                    handleTaskError(callback, TAG, error);
                });
    }

    /**
     * 认证信息
     */
    @SuppressLint("CheckResult")
    public static void requestCertifyInfo(CallbackAdapter callback) {
        // No user id guard; the request is sent for any value getUserId() returns.
        H5menuResult request = new H5menuResult(UserSession.instance.getUserId());
        String TAG = "认证信息";
        LogUtil.log(TAG + request.toString());
        RetrofitHelper.INSTANCE.service().getcertifiInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleSuccessCode(TAG, callback, result);
                }, error ->
                {
                    failWithError(callback, TAG, error);
                });
    }

    private static void handleTimedResult(long startTime, CallbackAdapter callback, String dataStr, Object pos, HttpResult result) throws Exception {
        // Elapsed time in milliseconds since startTime. For example, a start of 1000 and a current
        // time of 1350 logs 350. dataStr is used as the handler tag.
        LogUtil.log("请求耗时0：" + (System.currentTimeMillis() - startTime));
        ResponseHandler.handle(result, callback, dataStr, null, pos);
    }

    private static void handleCommonResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        // Loading is dismissed first so it goes away even if logging or handling below throws.
        LoadingManager.getInstance().dismiss();
        LogUtil.logWithTag(TAG, "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
        // A non-zero code shows an error toast, and the result is still forwarded to the callback.
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getContext(), result.getMsg());
        }
        ResponseHandler.handle(result, callback, TAG, null, null);
    }

    /**
     * 自定义招呼列表
     */
    @SuppressLint("CheckResult")
    public static void requestHelloContentList(UserId requestValue, CallbackAdapter callback) {
        String TAG = "自定义招呼列表请求_new_";
        LogUtil.print(TAG + "参数请求：" + requestValue);
        RetrofitHelper.INSTANCE.service().myHelloContentListV3(requestValue)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result ->
                {
                    handleHelloListResult(TAG, callback, result);
                }, error ->
                {
                    handleHelloListError(callback, TAG, error);
                });
    }
}
