package app.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import app.callback.ListCallback;
import zyxd.ycm.live.utils.DialogHelper;
import app.util.AppContext;
import app.util.CommonUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.UserSession;
import com.jaltavel.baselibrary.bean.CancelFollow;
import com.jaltavel.baselibrary.bean.HelloData;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.IntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.LiveAct;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.LoveNotPassRequest;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRequest;
import com.jaltavel.baselibrary.bean.MyPropBean;
import com.jaltavel.baselibrary.bean.MyPropBeanInfo;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.QuickAccostRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.RechargeData;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.VersionCheck;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import java.util.List;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

public class ApiRequests {

    // Set while a request guarded by a timeout runnable is pending
    private static boolean busy = false;

    /**
     * The value returned by subscribe is dropped, so the caller cannot cancel the request; the
     * lint check is suppressed for that reason.
     */
    @SuppressLint("CheckResult")
    public static void requestServerTime2(final Object extra, final int requestCode,
                                           final CallbackAdapter callback) {
        String TAG = "获取服务器时间";
        LogUtil.logInfo(TAG + "_");
        // Because of retryWhen(RetryWithDelay), the error handler runs only once RetryWithDelay
        // stops resubscribing, not on each failed attempt.
        RetrofitHelper.INSTANCE.service().requestServerTime(new Test(UserSession.instance.getUserId()))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(s -> onServerTimeResult(TAG, callback, extra, requestCode, s), e -> onServerTimeError(TAG, callback, extra, requestCode, e));

    }


    @SuppressLint("CheckResult")
    public static void checkVersion(final CallbackAdapter callback) {
        String TAG = "版本信息校验：";
        // The channel, package and version strings are fixed here. Only the user id, device model
        // and OS release vary per call.
        VersionCheck versionCheck = new VersionCheck("uik_fjznya_yyb", "4.0.1",
                UserSession.instance.getUserId(), "com.dravario.ku",
                Build.MODEL, Build.VERSION.RELEASE, "4.0.0");
        LogUtil.log(TAG + versionCheck.toString());
        RetrofitHelper.INSTANCE.service().versionCheck(versionCheck)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(s -> onVersionCheckResult(TAG, callback, s), e -> onVersionCheckError(callback, TAG, e));
    }


    /**
     * 上线通知，搭讪助手女号
     */
    @SuppressLint("CheckResult")
    public static void requestQuickAccostUser(final CallbackAdapter callback) {
        final String TAG = "上线通知，搭讪助手女号_";
        final Test test = new Test(CommonUtil.getCurrentUserId());
        // With no logged-in user, this returns without calling the callback, so the caller never
        // gets a success or a failure.
        if (test.getUserId() <= 0) {
            return;
        }
        LogUtil.logInfo(TAG + "--成功结果= " + test);
        LogUtil.logInfo(TAG + test.toString());
        RetrofitHelper.INSTANCE.service().getQuickAccostUser(test)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(s -> {
                            onQuickAccostUserResult(TAG, callback, s);
                        },
                        (e) ->
                                onQuickAccostUserError(TAG, callback, e));


    }


    /**
     * The activity is handed to the result handler but not to the error handler.
     */
    @SuppressLint("CheckResult")
    public static void cancelFollow2(final Activity activity, CancelFollow cancelFollow, final int requestCode, final CallbackAdapter callback) {
        RetrofitHelper.INSTANCE.service().cancelFollow(cancelFollow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(s -> {
                    String TAG = "取消关注";
                    onCancelFollowResult(activity, callback, TAG, requestCode, s);
                }, (e) -> onCancelFollowError(callback, "取消关注", requestCode, e));

    }


    private static void onErrorLog(String TAG, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());

        ResultDispatcher.dispatch(null, callback, TAG, e, null);
    }

    private static void onNumberTwoResult(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.logTrace("我是神明 Number2 end");
        LogUtil.log(TAG + "--成功结果= " + s.getData());
        ResultDispatcher.dispatch(s, callback, TAG, null, null);
    }


    /**
     * Both the success path and the failure path below pass extra and requestCode through, so the
     * callback can match the reply to its request.
     */
    private static void onTapIntimacyResult(String TAG, CallbackAdapter callback, Object extra, int requestCode, HttpResult s) throws Exception {
        LogUtil.logTrace("点击亲密度图标5");
        LogUtil.logInfo(TAG + "结果：" + s.toString());
        ResultDispatcher.dispatchWithCode(s, callback, TAG, null, extra, requestCode);

    }

    private static void onIntimacyFailure(String TAG, CallbackAdapter callback, Object extra, int requestCode, Throwable e) throws Exception {
        LogUtil.logTrace("点击亲密度图标6");
        LogUtil.logInfo(TAG + "结果：" + e.getMessage());
        ResultDispatcher.dispatchWithCode(null, callback, TAG, e, extra, requestCode);
    }


    /**
     * e.getMessage() can be null, so onFail may receive null.
     */
    private static void onMyPropsError(String TAG, ListCallback listCallback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());
        listCallback.onFail(e.getMessage());
    }


    @SuppressLint("CheckResult")
    public static void requestHomeTabList(long userId, Object extra, final CallbackAdapter callback) {
        String TAG = "获取首页标签";
        UserId user = new UserId(userId);
        RetrofitHelper.INSTANCE.service().getHomeTableList(user)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onHomeTabListResult(callback, TAG, extra, s), (e) -> onHomeTabListError(callback, TAG, extra, e));
    }


    @SuppressLint("CheckResult")
    public static void applyAccountLogout(final Activity activity, ResetAccountRequest request, final CallbackAdapter callback) {
        String TAG = "申请注销：";
        LogUtil.logWithTag(TAG, "请求参数：" + request);
        RetrofitHelper.INSTANCE.service().applyLogout(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onApplyLogoutResult(activity, callback, TAG, s), (e) -> onApplyLogoutError(activity, callback, TAG, e));
    }


    @SuppressLint("CheckResult")
    public static void rejectGuard2(final Activity activity, final long myId, long questId, final CallbackAdapter callback) {
        String TAG = "拒绝守护";
        // The request pairs the caller's own id with the other user's id, in that order.
        PersonaRequest guard = new PersonaRequest(myId, questId);
        LogUtil.logWithTag(TAG, "--请求参数--" + guard);
        RetrofitHelper.INSTANCE.service().rejectGuard(guard)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onRejectGuardResult(TAG, activity, callback, s)
                        , (e) -> onRejectGuardError(activity, callback, TAG, e));

    }

    @SuppressLint("CheckResult")
    public static void requestPersonaHome(long userId, Object extra, final CallbackAdapter callback) {
        String TAG = "获取用户信息";
        long myId = UserSession.instance.getUserId();
        LogUtil.logInfo("个人主页请求的用户ID= " + userId + "我的id= " + myId);
        // The current session id goes first and the viewed profile's id second.
        PersonaRequest request = new PersonaRequest(myId, userId);
        LogUtil.logInfo(TAG + request.toString());
        RetrofitHelper.INSTANCE.service().getPersonaHome(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onPersonaHomeResult(callback, TAG, extra, s)
                        , (e) -> onPersonaHomeError(callback, TAG, extra, e));

    }

    @SuppressLint("CheckResult")
    public static void requestRechargeInfo(long userId, Object extra, int requestCode, CallbackAdapter callback) {
        String TAG = "获取充值信息";
        // requestCode is sent inside the request body only; it is not passed to the result or
        // error handlers.
        RechargeData rechargeData = new RechargeData(userId, requestCode);

        RetrofitHelper.INSTANCE.service().getRechargeInfo(rechargeData)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onRechargeInfoResult(callback, TAG, extra, s)
                        , (e) -> onRechargeInfoError(callback, TAG, extra, e));
    }


    /**
     * Returns null when there is no logged-in user id (zero or negative), so callers must check
     * before using the return value. Unlike most requests here, this chain has no retryWhen, so a
     * failure reaches the error handler after one attempt.
     */
    public static d9.b_2 requestPerfectInfoBar(CallbackAdapter callback) {
        String TAG = "获取完善资料";
        UserId userId = new UserId(UserSession.instance.getUserId());
        if (userId.getUserId() <= 0) {
            return null;
        }
        d9.b_2 disposable = RetrofitHelper.INSTANCE.service().getPerfectInfoBar(userId)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe((s) -> onPerfectInfoBarResult(TAG, callback, s)
                        , (e) -> onPerfectInfoBarError(TAG, callback, e));
        return disposable;

    }


    @SuppressLint("CheckResult")
    public static void getDailyQuickAccostList(final int num, final Object extra, final CallbackAdapter callback) {
        String TAG = "男号获取每日缘分列表--是不是弹框--" + num;
        QuickAccostRequest quickAccostRequest = new QuickAccostRequest(CommonUtil.getCurrentUserId(), num);
        LogUtil.logInfo(TAG + quickAccostRequest.toString());
        RetrofitHelper.INSTANCE.service().getQuickAccostUserManV2(quickAccostRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onDailyAccostListResult(callback, TAG, extra, s)
                        , (e) -> onDailyAccostListError(callback, TAG, extra, e));
    }


    /**
     * Has no retryWhen and no user-id check; the request is sent as given and fails on the first
     * error.
     */
    public static d9.b_2 requestBackgroundQuickMatch(LongLongRequest request, CallbackInt callbackInt) {
        return RetrofitHelper.INSTANCE.service().backgroundWaitQuickMatch(request)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(s -> onBackgroundQuickMatchResult(callbackInt, s), (e) -> onBackgroundQuickMatchError(callbackInt, e));
    }


    @SuppressLint("CheckResult")
    public static void getLoveStoryEntry(CallbackAdapter callback) {
        final String TAG = "爱情入口数据";
        LoveStoryEnterInfoRequest lovePageRequest = new LoveStoryEnterInfoRequest(CommonUtil.getCurrentUserId(), 1, 2);
        // Returns silently when the user id is not positive; the callback is not invoked.
        if (lovePageRequest.getUserId() <= 0) {
            return;
        }
        LogUtil.logInfo(TAG + "--成功结果= " + lovePageRequest);
        LogUtil.logInfo(TAG + lovePageRequest.toString());
        RetrofitHelper.INSTANCE.service().getLoveStoryEnterInfo(lovePageRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe((s) -> onLoveStoryEntryResult(TAG, callback, s), (e) -> onLoveStoryEntryError(TAG, callback, e));

    }


    @SuppressLint("CheckResult")
    public static void getLoveStoryNotPassInfo2(long deepQuestion, CallbackAdapter callback) {
        String TAG = "获取未通过投稿信息_";
        LoveNotPassRequest request = new LoveNotPassRequest(UserSession.instance.getUserId(), deepQuestion);
        LogUtil.logInfo(TAG + request);
        RetrofitHelper.INSTANCE.service().getLoveStoryNotPassInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onLoveStoryNotPassResult(TAG, callback, s), (e) -> onLoveStoryNotPassError(TAG, callback, e));
    }


    /**
     * A null bean and a null prop list both produce onFail("暂无数据"). An empty list still goes to
     * onList.
     */
    private static void onMyPropsResult(String TAG, ListCallback listCallback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s.getData());

        MyPropBean myPropBean = (MyPropBean) s.getData();
        if (myPropBean != null) {
            List<MyPropBeanInfo> list = myPropBean.getPropList();
            if (list != null) {
                listCallback.onList(list);
            } else {
                listCallback.onFail("暂无数据");
            }
        } else {
            listCallback.onFail("暂无数据");
        }
    }


    @SuppressLint("CheckResult")
    public static void requestUserRemarkNames(List<String> ids, Object extra, int requestCode, final CallbackAdapter callback) {
        String TAG = "获取用户备注昵称";
        // ids are sent as given, with no empty or duplicate check.
        IntimacyInfoRequest request = new IntimacyInfoRequest(UserSession.instance.getUserId(), ids);
        LogUtil.logInfo(TAG + "_" + request);
        RetrofitHelper.INSTANCE.service().requestUserRemarkName(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onUserRemarkNameResult(TAG, callback, extra, requestCode, s), (e) -> onUserRemarkNameError(TAG, callback, extra, requestCode, e));
    }

    @SuppressLint("CheckResult")

    public static void randomNickName(int sex, CallbackAdapter callback) {
        String TAG = "随机获取昵称";
        // A sex of -1 is replaced by 1 before the request is built; other values are sent
        // unchanged.
        if (sex == -1) {
            sex = 1;
        }
        RandomNameRequest namesRequest = new RandomNameRequest(UserSession.instance.getUserId(), sex);
        LogUtil.logInfo(TAG + namesRequest.toString());
        RetrofitHelper.INSTANCE.service().randomNickName(namesRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(s -> onRandomNickNameResult(TAG, callback, s), (e) -> onRandomNickNameError(TAG, callback, e));

    }


    /**
     * A non-zero code goes to dealError. Code 0 shows a dialog only when the data carries
     * non-empty dialog text. The callback is dispatched even when the result is null.
     */
    private static void onHelloResult(CallbackAdapter callback, String TAG, Object extra, int requestCode, HttpResult s) throws Exception {
        if (s != null) {
            if (s.getCode() != 0) {
                SettingUtil.INSTANCE.dealError(s.getCode(), AppContext.getTopActivity(), s.getMsg());
            } else if (s.getData() != null && !TextUtils.isEmpty(((HelloData) s.getData()).getDialogText())) {
                new DialogHelper().showCancelHideDialog(AppContext.getTopActivity(), ((HelloData) s.getData()).getDialogText());
            }
        }
        ResultDispatcher.dispatchWithCode(s, callback, TAG, null, extra, requestCode);
    }

    private static void logResultAndDispatch(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s);
        ResultDispatcher.dispatch(s, callback, TAG, null, null);
    }

    // Runs when the guarded comment request has not answered in time
    private static void onCommentTimeout() {
        // Resets busy so a later guarded request can start even though this one never answered.
        busy = false;
        ToastUtil.show("评论超时");
    }

    /**
     * A null result is dropped silently, so the callback is never called for it.
     */
    private static void dispatchIfPresent(CallbackAdapter callback, HttpResult s) throws Exception {
        if (s != null) {
            ResultDispatcher.dispatch(s, callback, "", null, null);
        }
    }

    /**
     * Routes non-zero codes by value. Codes 9 and 10 go to dealError with the activity from the
     * blankj utility. Any other non-zero code is toasted only when its message is not empty. On
     * code 0 with data, a dialog is shown when dialog text is present. In every case, including a
     * null result, the callback is still dispatched.
     */
    private static void onLiveActResult(String TAG, CallbackAdapter callback, Object extra, int requestCode, HttpResult s) throws Exception {
        LogUtil.logTrace(TAG + "成功:" + s);
        if (s != null && s.getCode() != 0) {
            if (s.getCode() != 9 && s.getCode() != 10) {
                if (!TextUtils.isEmpty(s.getMsg())) {
                    ToastUtil.show(s.getMsg());
                }
            } else {
                LogUtil.logTrace(TAG + "成功:error");
                SettingUtil.INSTANCE.dealError(s.getCode(), com.blankj.utilcode.util.a_2.b(), s.getMsg());
            }
        } else if (s != null && s.getData() != null) {
            LiveAct liveAct = (LiveAct) s.getData();
            if (liveAct.getCount() > 0) {
                TextUtils.isEmpty(liveAct.getCountText());
            }
            if (!TextUtils.isEmpty(liveAct.getDialogText())) {
                new DialogHelper().showCancelHideDialog(AppContext.getTopActivity(), liveAct.getDialogText());
            }
        }
        ResultDispatcher.dispatchWithCode(s, callback, TAG, null, extra, requestCode);
    }

    /**
     * Clears busy and cancels the timeout runnable before anything else, so the "评论超时" toast
     * cannot fire after a reply has arrived. The runnable passed here must be the same instance
     * that was posted to AppContext.handler, or removeCallbacks has no effect.
     */
    private static void onTimedResult(String TAG, Runnable runnable, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.logInfo(TAG + "返回结果：" + s.toString());
        busy = false;
        AppContext.handler.removeCallbacks(runnable);
        // A non-zero code is reported through dealWithErrorReqToast, but the result is still
        // dispatched to the callback afterwards.
        if (s.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(s.getCode(), AppContext.getTopActivity(), s.getMsg());
        }
        ResultDispatcher.dispatch(s, callback, TAG, null, null);
    }

    /**
     * The dispatch happens before the toast. A null throwable does nothing at all, not even
     * reaching the callback.
     */
    private static void dispatchErrorAndToast(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatch(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    /**
     * Skips ResultDispatcher and calls onSuccess directly whatever the code, so non-zero codes
     * also arrive as onSuccess. s must be non-null.
     */
    private static void onTvWallInfoResult(CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log("获取电视墙展示信息:" + s.getCode() + " " + s.toString());
        callback.onSuccess(s.getData(), s.getMsg(), s.getCode(), 0);
    }

    private static void logFailureAndDispatchWithCode(String TAG, CallbackAdapter callback, Object extra, int requestCode, Throwable e) throws Exception {
        LogUtil.logInfo(TAG + "_失败");
        ResultDispatcher.dispatchWithCode(null, callback, TAG, e, extra, requestCode);
    }

    /**
     * Same as dispatchIfPresent: a null result means the callback is never called.
     */
    private static void dispatchResultIfPresent(CallbackAdapter callback, HttpResult s) throws Exception {
        if (s != null) {
            ResultDispatcher.dispatch(s, callback, "", null, null);
        }
    }

    private static void logDataAndDispatch(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s.getData());
        ResultDispatcher.dispatch(s, callback, TAG, null, null);
    }

    /**
     * Failure path of the timed request. It clears busy and cancels the same timeout runnable as
     * the success path, so neither outcome leaves the flag set or the timeout pending.
     */
    private static void onTimedFailure(Runnable runnable, CallbackAdapter callback, String TAG, Throwable e) throws Exception {
        busy = false;
        AppContext.handler.removeCallbacks(runnable);
        ResultDispatcher.dispatch(null, callback, TAG, e, null);
    }

    /**
     * HttpResult2 results go through Result2Dispatcher instead of ResultDispatcher; a null result
     * is dropped.
     */
    private static void dispatchResult2IfPresent(CallbackAdapter callback, HttpResult2 s) throws Exception {
        if (s != null) {
            Result2Dispatcher.dispatch(s, callback, "", null);
        }
    }

    private static void dispatchFailureAndToast(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatch(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    private static void logFailureAndDispatch(String TAG, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());
        ResultDispatcher.dispatch(null, callback, TAG, e, null);
    }

    private static void logFullResultAndDispatch(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s);
        ResultDispatcher.dispatch(s, callback, TAG, null, null);
    }

    /**
     * A null throwable is ignored and the callback is not called.
     */
    private static void dispatchResult2Error(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            Result2Dispatcher.dispatch(null, callback, "", e);
        }
    }

    /**
     * Unlike the other dispatch helpers, this one forwards extra as the last dispatcher argument.
     */
    private static void onHuaweiAuthResult(CallbackAdapter callback, String TAG, Object extra, HttpResult s) throws Exception {
        LogUtil.logInfo("h华为授权失败:" + s.toString());
        ResultDispatcher.dispatch(s, callback, TAG, null, extra);
    }

    /**
     * The data is cast to a raw List and passed on unchecked; null data reaches onList as null.
     */
    private static void onListResult(String TAG, ListCallback listCallback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s.getData());
        listCallback.onList((List) s.getData());
    }

    private static void logExceptionAndDispatch(String TAG, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());
        ResultDispatcher.dispatch(null, callback, TAG, e, null);
    }

    private static void logResultDataAndDispatch(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s.getData());
        ResultDispatcher.dispatch(s, callback, TAG, null, null);
    }

    /**
     * onFail may receive a null message when the throwable has none.
     */
    private static void onListError(String TAG, ListCallback listCallback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());
        listCallback.onFail(e.getMessage());
    }

    private static void logThrowableAndDispatch(String TAG, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());
        ResultDispatcher.dispatch(null, callback, TAG, e, null);
    }

    // Codes 0, 2 and 7 are not shown to the user
    private static void toastErrorAndDispatch(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "请求结果= " + s);
        // A null result skips the toast but is still passed to the dispatcher.
        if (s != null && s.getCode() != 0 && s.getCode() != 2 && s.getCode() != 7) {
            ToastUtil.show(s.getMsg());
        }
        ResultDispatcher.dispatch(s, callback, TAG, null, null);
    }

    private static void logPayloadAndDispatch(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s.getData());
        ResultDispatcher.dispatch(s, callback, TAG, null, null);
    }
}
