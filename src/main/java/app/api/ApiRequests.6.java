package app.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import com.jaltavel.baselibrary.bean.BannerRequest;
import com.jaltavel.baselibrary.bean.BindInvite;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.Heart;
import com.jaltavel.baselibrary.bean.HideRequest;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.MedalInviteRequest;
import com.jaltavel.baselibrary.bean.NoticeAuthRequest;
import com.jaltavel.baselibrary.bean.OrderStateRequest;
import com.jaltavel.baselibrary.bean.PublishDynamicRequest;
import com.jaltavel.baselibrary.bean.PushButtonRequest;
import com.jaltavel.baselibrary.bean.PushNoticeRequest;
import com.jaltavel.baselibrary.bean.SayHelloInfo;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.TopicReq;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserInfo;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import io.reactivex.Observable;
import java.util.List;

import rxandroid.AndroidSchedulers;
import rxdisposables.Disposable;
import com.jaltavel.baselibrary.base.LoadingManager;
import image.ImageUtils;
import rxschedulers.Schedulers;

import app.util.AppConfig;
import app.util.AppContext;
import app.util.LocalStore;
import util.LogUtil;
import app.util.MmkvStore;
import app.util.ToastUtil;
import app.util.UserSession;

import chat.ui.ChatNavigator;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * Static entry points for server calls, each routing its result through ResultDispatcher. Methods
 * that return a Disposable subscribe with subscribeOn/observeOn, have no retry, and leave disposal
 * to the caller. The void ones use ioToMain plus RetryWithDelay and drop the subscription, which
 * is why CheckResult is suppressed on them.
 */
public class ApiRequests {
    @SuppressLint("CheckResult")
    public static Disposable loadTopicList(int type, CallbackAdapter callback) {
        // Without a logged-in user, no request is made, null is returned and the callback is never
        // called, so callers must null-check the result.
        if (UserSession.Instance.getUserId() <= 0L) {
            return null;
        }
        TopicReq topicReq = new TopicReq(UserSession.Instance.getUserId(), type);
        LogUtil.info("话题广场列表：参数请求：" + topicReq.toString());
        return RetrofitHelper.INSTANCE.service().topicList(topicReq).subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleTopicListResult("话题广场列表：", callback, result),
                        error -> handleTopicListError(callback, "话题广场列表：", error));
    }

    @SuppressLint("CheckResult")
    public static void runAsync(CallbackAdapter callback) {
        // checkVersion2 runs on a newly started plain thread rather than the main thread, and
        // nothing here switches back before the callback can run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkVersion2(callback);
            }
        }).start();
    }

    /**
     * Unlike loadTopicList, there is no user id check here, so a request is sent even when no one
     * is logged in.
     */
    public static Disposable loadIntimacyMedal(WishListRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().intimacyMedal(req).subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleIntimacyMedalResult(callback, "纪念墙数据", result),
                        error -> handleIntimacyMedalError(callback, "纪念墙数据", error));
    }

    private static void handleResultWithLog(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    private static void handleSuccessData(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.debug(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    private static void handleUserInfoResult(String tag, CallbackAdapter callback, Object model, int requestCode, HttpResult result) throws Exception {
        LogUtil.info(tag + "结果：" + result.toString());
        // Local preferences are updated only for code 0 with non-null data, but the result is
        // dispatched to the callback whatever the code.
        if (result.getCode() == 0) {
            UserInfo data = (UserInfo) result.getData();
            if (data != null) {
                MmkvStore.INSTANCE.putLong("key_first_login_time", data.getM1());
                MmkvStore.INSTANCE.putBoolean("key_is_review_user", data.isReviewUser());
                LocalStore.INSTANCE.setTeenMode(data.getTeenModel());
            }
        }
        ResultDispatcher.dispatchWithCode(result, callback, tag, null, model, requestCode);
    }

    /**
     * The loading indicator is dismissed before dispatching, so it closes even though the request
     * failed.
     */
    private static void handleDismissedError(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LoadingManager.getInstance().dismiss();
        LogUtil.logWithTag(tag, "异常结果：" + error.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    @SuppressLint("CheckResult")
    public static void loadMyTabConfig(CallbackAdapter callback) {
        UserId sayHelloInfo = new UserId(UserSession.Instance.getUserId());
        // A user id of zero or below returns silently, and the callback is never invoked.
        if (sayHelloInfo.getA() <= 0L) {
            return;
        }
        String logMsg = "我的TAG，弹框开关配置";
        LogUtil.info(logMsg + sayHelloInfo.toString());
        // Errors reach handleMyTabError only after RetryWithDelay stops resubscribing, so a
        // failure can take several attempts to surface.
        RetrofitHelper.INSTANCE.service().myTab(sayHelloInfo).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> handleMyTabResult(logMsg, callback, result),
                        error -> handleMyTabError(logMsg, callback, error));
    }

    @SuppressLint("CheckResult")
    public static void uploadChatState(Follow follow, CallbackAdapter callback) {
        String tag = "上报上线通知按住录语音客户端发送--计费：";
        LogUtil.logWithTag(tag, "请求参数：" + follow);
        RetrofitHelper.INSTANCE.service().updateChatV2(follow).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        httpResult -> handleCommonResult(tag, callback, httpResult),
                        throwable -> handleDismissedError(tag, callback, throwable)
                );
    }

    /**
     * A null result dispatches nothing, and the callback is not called.
     */
    private static void handleNullableResult(CallbackAdapter callback, HttpResult httpResult) throws Exception {
        if (httpResult != null) {
            ResultDispatcher.dispatch(httpResult, callback, "", null, null);
        }
    }

    private static void handleDataError2(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    private static void handleErrorWithCode2(String tag, CallbackAdapter callback, Object target, int requestCode, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchWithCode(null, callback, tag, error, target, requestCode);
    }

    @SuppressLint("CheckResult")
    public static void requestNoticeAuth(Long userId, int type, CallbackAdapter callback) {
        String str = "提醒认证";
        LogUtil.info(str + "_");
        NoticeAuthRequest req = new NoticeAuthRequest(UserSession.Instance.getUserId(), userId, type);
        // The error handler is not given the callback, so on failure the callback is never
        // notified.
        RetrofitHelper.INSTANCE.service().noticeAuth(req).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> onNoticeAuthResult(str, callback, result),
                        error -> onNoticeAuthError(str, error)
                );
    }

    @SuppressLint("CheckResult")
    public static void updateSayHello2(int sayHelloStatus, Object model, CallbackAdapter callback) {
        long userId = UserSession.Instance.getUserId();
        // Only the current user id and the status are filled in; every other field is sent as
        // null.
        SayHelloInfo info = new SayHelloInfo(userId,
                null, null, null, null, Integer.valueOf(sayHelloStatus),
                null, null, null, null
        );
        String str = "更新勿扰信息";
        LogUtil.info(str + info.toString());
        RetrofitHelper.INSTANCE.service().updateSayHello(info).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleResultWithMsg(callback, str, model, it), th -> handleDismissedError2(callback, str, model, th));
    }

    @SuppressLint("CheckResult")
    public static void loadWechatAuthInfo(Activity activity, long userId, String wechatId, Object model, CallbackAdapter callback) {
        BannerRequest params = new BannerRequest(userId, wechatId);
        String str = "获取微信授权信息";
        LogUtil.debug(str + params.toString());
        RetrofitHelper.INSTANCE.service().getwechatAuthorTwo(params).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleNoticeAuthResult(str, activity, callback, model, it),
                        th -> handleWechatAuthError(activity, callback, str, model, th));
    }

    private static void handleResultWithToast(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "返回结果：" + httpResult.toString());
        // The error toast is shown only for a non-zero code, while dispatch happens for every
        // code.
        if (httpResult.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), AppContext.get(), httpResult.getMsg());
        }
        ResultDispatcher.dispatch(httpResult, callback, tag, null, null);
    }

    /**
     * A null error dispatches nothing and shows no toast.
     */
    private static void handleToastError(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            // The callback is dispatched before the toast is shown.
            ResultDispatcher.dispatch(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void handleSuccessResult2(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.debug(tag + "--成功结果= " + httpResult.getData());
        ResultDispatcher.dispatch(httpResult, callback, tag, null, null);
    }

    @SuppressLint("CheckResult")
    public static void loadOrderState(String orderInfo, Object model, CallbackAdapter callback) {
        OrderStateRequest req = new OrderStateRequest(UserSession.Instance.getUserId(), orderInfo);
        String str = "获取订单充值状态信息";
        LogUtil.info(str + req.toString());
        RetrofitHelper.INSTANCE.service().orderState(req).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleOrderStateResult(callback, str, model, it), th -> handleOrderStateError(callback, str, model, th));
    }

    @SuppressLint("CheckResult")
    public static void updateInviteList(BindInvite req, CallbackAdapter callback) {
        String logMsg = "自定义招呼列表请求_new_";
        LogUtil.info(logMsg + "参数请求：" + req);
        RetrofitHelper.INSTANCE.service().updateInteractHelloId(req).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> handleInviteResult(logMsg, callback, result),
                        error -> handleInviteError(callback, logMsg, error));
    }

    public static Disposable loadMyVideoCovers(CallbackAdapter callback) {
        Test test = new Test(UserSession.Instance.getUserId());
        if (test.getA() <= 0L) {
            return null;
        }
        return RetrofitHelper.INSTANCE.service().getmyVideoCoverList(test).subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleVideoCoverResult("获取我的视频封面", callback, result),
                        error -> handleVideoCoverError("获取我的视频封面", callback, error));
    }

    private static void handleResultWithCallback(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "结果：" + httpResult.toString());
        // Always dispatches with no model and request code 0.
        ResultDispatcher.dispatchWithCode(httpResult, callback, tag, null, null, 0);
    }

    private static void handleErrorLog2(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    private static void handleDismissedResult(String tag, CallbackAdapter callback, Object model, HttpResult httpResult) throws Exception {
        // Dismissing first closes the loading indicator before the callback can open any new UI.
        LoadingManager.getInstance().dismiss();
        LogUtil.info(tag + "--结果= " + httpResult);
        ResultDispatcher.dispatch(httpResult, callback, tag, null, model);
    }

    private static void handleInviteResult(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "返回结果：" + httpResult.toString());
        if (httpResult.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), AppContext.get(), httpResult.getMsg());
        }
        ResultDispatcher.dispatch(httpResult, callback, tag, null, null);
    }

    /**
     * Generic wrapper with no retry. The result and error go to the quiet and notifying handlers,
     * and the caller owns the returned Disposable.
     */
    public static <T> Disposable subscribeHttp(Observable<HttpResult<T>> observable, CallbackAdapter callback) {
        return observable.subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleResultQuiet(callback, result), error -> handleErrorNotify(callback, error));
    }

    @SuppressLint("CheckResult")
    public static void updateStealth2(HideRequest req, CallbackAdapter callback) {
        // req must be non-null. A user id of zero or below returns without a request or a
        // callback.
        if (req.getA() <= 0L) {
            return;
        }
        String str = "设置隐身：";
        LogUtil.info(str + "参数请求：" + req.toString());
        RetrofitHelper.INSTANCE.service().updateStealth(req).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleResultAndToast(str, callback, it), th -> handleDismissedResultB(callback, str, th));
    }

    private static void handleCheckedResult(String tag, CallbackAdapter callback, Object model, int requestCode, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "结果：" + httpResult.toString());
        // A non-zero code shows the server message and returns without dispatching, so the
        // callback hears only about successes.
        if (httpResult.getCode() != 0){
            ToastUtil.show(httpResult.getMsg());
            return;
        }
        ResultDispatcher.dispatchWithCode(httpResult, callback, tag, null, model, requestCode);
    }

    private static void handleCheckedError(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
        // Errors are dispatched with no model and request code 0, whatever the caller supplied.
        ResultDispatcher.dispatchWithCode(null, callback, tag, error, null, 0);
    }

    private static void handleTaskReward(String tag, Activity activity, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.debug(tag + "任务奖励--请求结果= " + httpResult);
        ResultDispatcher.dispatchWithActivity(activity, httpResult, callback, tag, null, null);
    }

    private static void handleDialogError(CallbackAdapter callback, String tag, Object model, Throwable error) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatch(null, callback, tag, error, model);
    }

    private static void handleErrorWithCallback(String tag, CallbackAdapter callback, Object model, int requestCode, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchWithCode(null, callback, tag, error, model, requestCode);
    }

    private static void handleOptionalResult(CallbackAdapter callback, HttpResult httpResult) throws Exception {
        if (httpResult != null) {
            ResultDispatcher.dispatch(httpResult, callback, "", null, null);
        }
    }

    private static void handleSuccessLog2(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "--成功结果= " + httpResult.getData());
        ResultDispatcher.dispatch(httpResult, callback, tag, null, null);
    }

    private static void handleResultAndToast(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "返回结果：" + httpResult.toString());
        ResultDispatcher.dispatch(httpResult, callback, tag, null, null);
        // The toast helper is called for every code, including 0, and always after the callback
        // has been dispatched.
        SettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), AppContext.get(), httpResult.getMsg());
    }

    /**
     * Uses CallbackInt. The error path is not given the callback, so a failed request never
     * reaches it.
     */
    public static Disposable pushButton2(PushButtonRequest pushButtonRequest, CallbackInt callback) {
        return RetrofitHelper.INSTANCE.service().pushButton(pushButtonRequest).subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handlePushButtonResult(callback, result),
                        error -> dealPushButtonException(error)
                );
    }

    @SuppressLint("CheckResult")
    public static void publishDynamic(long userId, String dynamicType, String imgPath, Object model, List<Long> refList,
                                      int action, String textContent, int privacyLevel, List<Long> topicIds, CallbackAdapter callback) {
        PublishDynamicRequest params = new PublishDynamicRequest(userId, 2,
                dynamicType, imgPath, "", "", 0, 0, refList, action,
                textContent, privacyLevel, topicIds);
        // imgPath must be non-null and is split on ';'. Trailing empty pieces are dropped, so
        // "a.jpg;" yields one path, while "a.jpg;b.jpg" yields two and no size is sent.
        String[] paths = imgPath.split("\\;");
        // Image width and height are filled in only for a single-path upload.
        if (paths.length == 1) {
            // The decoded path is the session image prefix joined to the first path. A null result
            // leaves the size fields as constructed.
            BitmapFactory.Options opt = ImageUtils.decodeBounds(UserSession.Instance.getImagePathPrefix() + paths[0]);
            if (opt != null) {
                params.setG(opt.outWidth);
                params.setH(opt.outHeight);
            }
        }
        String str = "上传动态图片信息 ";
        // Only the first path is logged, even for multi-image uploads.
        LogUtil.info("动态图片上传  " + UserSession.Instance.getImagePathPrefix() + paths[0]);
        LogUtil.info(str + params.toString());
        RetrofitHelper.INSTANCE.service().sendDynamicImg(params).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleResultObject3(callback, str, model, it), th -> handleErrorObject(callback, str, model, th));
    }

    /**
     * As with pushButton2, the error handler does not receive the callback.
     */
    public static Disposable requestMedalInvite(MedalInviteRequest req, CallbackInt callback) {
        return RetrofitHelper.INSTANCE.service().intimacyMedalInvite(req)
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleCallbackResult3(callback, result),
                        error -> dealMedalInviteException(error)
                );
    }

    private static void handleOptionalResultCheck(CallbackAdapter callback, HttpResult httpResult) throws Exception {
        if (httpResult != null) {
            ResultDispatcher.dispatch(httpResult, callback, "", null, null);
        }
    }

    private static void handleErrorToast(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatch(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void handleCallbackResult(String tag, CallbackAdapter callback, Object model, int requestCode, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "结果：" + httpResult.toString());
        ResultDispatcher.dispatchWithCode(httpResult, callback, tag, null, model, requestCode);
    }

    private static void handleErrorMessage(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    public static Disposable pushNotice2(PushNoticeRequest pushNoticeRequest, CallBackObj callback) {
        return RetrofitHelper.INSTANCE.service().pushNotice(pushNoticeRequest).subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        it -> handlePushNoticeResult(callback, it),
                        th -> handlePushNoticeError(callback, th)
                );
    }

    @SuppressLint("CheckResult")
    public static void loadHeartInfo(long userId, Object model, CallbackAdapter callback) {
        // The debug flag is read fresh on every call, not cached.
        boolean debugMode = ChatNavigator.isDebugMode();
        // The version string and channel sent here are fixed values in this call, not read from
        // the installed package.
        Heart params = new Heart(userId, 0L, 0, "", "4.0.1", AppConfig.channel, debugMode);
        String str = "获取心跳信息";
        RetrofitHelper.INSTANCE.service().userHeart(params).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleResultObjectX(callback, str, model, it), th -> handleErrorObjectX(callback, str, model, th));
    }

    /**
     * Returns null without a request when there is no logged-in user, so callers must null-check
     * before disposing.
     */
    public static Disposable checkIntroduce(CallbackAdapter callback) {
        UserId sayHelloInfo = new UserId(UserSession.Instance.getUserId());
        if (sayHelloInfo.getA() <= 0L) {
            return null;
        }
        String logMsg = "个人介绍状态预检";
        LogUtil.info(logMsg + sayHelloInfo);
        return RetrofitHelper.INSTANCE.service().introduceCheck(sayHelloInfo).subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleSuccessData(logMsg, callback, result),
                        error -> handleDataError2(logMsg, callback, error));
    }

    private static void handleToastErrorOnly(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatch(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void handleApiResultWithActivity(String tag, Activity activity, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.logWithTag(tag, "--接口结果--" + httpResult);
        ResultDispatcher.dispatchWithActivity(activity, httpResult, callback, tag, null, null);
    }

    private static void handleErrorCallback(String tag, CallbackAdapter callback, Object model, int requestCode, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchWithCode(null, callback, tag, error, model, requestCode);
    }

    @SuppressLint("CheckResult")
    public static void recallLogout(Activity activity, Test test, CallbackAdapter callback) {
        // A null activity returns before any request is made, and the callback is never invoked.
        if (activity == null) {
            return;
        }
        String logMsg = "撤回注销：";
        LogUtil.logWithTag(logMsg, "请求参数：" + test);
        // Both handlers are given the activity, so it is held until the request, including its
        // retries, completes or fails.
        RetrofitHelper.INSTANCE.service().recalledLogout(test).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleRequestDataResult(activity, callback, logMsg, it),
                        th -> handleRequestError(activity, callback, logMsg, th));
    }
}
