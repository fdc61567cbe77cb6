package app.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.jaltavel.baselibrary.bean.AccostRequest;
import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.bean.DelHelloContentRequest;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.FollowResult;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.MyPropBean;
import com.jaltavel.baselibrary.bean.MyPropBeanInfo;
import com.jaltavel.baselibrary.bean.PerfectNew;
import com.jaltavel.baselibrary.bean.PhoneCodeRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.ReportRequest;
import com.jaltavel.baselibrary.bean.RequestDataOne;
import com.jaltavel.baselibrary.bean.SendChatUpHttpResultV2;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.StartAppReq;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.VersionCheck;
import com.jaltavel.baselibrary.track.TrackAgent;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import java.util.HashMap;
import java.util.List;

import app.option.ViewUtils;

import app.bootstrap.UiConfig;
import app.bootstrap.VipDialogManager;
import app.callback.ListCallback;
import com.jaltavel.baselibrary.base.LoadingManager;
import app.util.AppContext;
import app.util.LogUtil;
import app.util.CommonUtil;
import app.util.ToastUtil;
import app.util.UserSession;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.SettingUtil;

public class ApiRequests {


    /**
     * Only one comment submission may be in flight. A call made while busy returns at once, with
     * no request and no callback.
     */
    @SuppressLint("CheckResult")
    public static void submitComment(DynamicCommentRequest dynamicCommentRequest, final CallbackAdapter callbackAdapter) {
        if (busy) {
            return;
        }
        // The flag is set before anything is posted, so a second tap during the request is
        // dropped.
        busy = true;
        // The timeout fires 3000 ms after the request starts unless it is taken off the handler
        // first. Both result handlers get this same Runnable instance, because Handler removes a
        // pending callback only by that exact instance.
        final Runnable runnable = () -> onCommentTimeout();
        AppContext.handler.postDelayed(runnable, 3000);

        LogUtil.d("提交评论参数请求：" + dynamicCommentRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .commitComment(dynamicCommentRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> onTimedResult("提交评论", runnable, callbackAdapter, raw), e -> onTimedFailure(runnable, callbackAdapter, "提交评论", e));

    }

    /**
     * 随机昵称
     */
    @SuppressLint("CheckResult")
    public static void fetchRandomNickname(final CallbackAdapter callbackAdapter) {
        // Sex and user id are read from the session at call time, so the request uses whoever is
        // logged in then.
        final int sex = UserSession.instance.getSex();
        final long userId = UserSession.instance.getUserId();
        RandomNameRequest request = new RandomNameRequest(userId, sex);
        LogUtil.d("随机获取昵称" + request.toString());
        RetrofitHelper.INSTANCE.service()
                .randomNickName(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> onRandomNicknameResult("随机获取昵称", callbackAdapter, raw), e -> onRandomNicknameError("随机获取昵称", callbackAdapter, e));

    }

    // Blocks repeated comment submissions until the request ends or the timeout fires.
    private static boolean busy = false;


    private static void reportErrorSilently(final String tag,
                                            final CallbackAdapter callbackAdapter, final Throwable error) throws Exception {
        LogUtil.i(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatch(null, callbackAdapter, tag, error, null);
    }

    /**
     * No retry is applied here, unlike the compose-based requests, so the first failure goes
     * straight to onQuickMatchError. The value of subscribe is returned so the caller keeps it.
     */
    public static d9.b_2 grabQuickMatch(LongLongRequest longLongRequest,
                                        final CallbackAdapter callbackAdapter) {
        return RetrofitHelper.INSTANCE.service().robQuickMatchOrder(longLongRequest)
                .subscribeOn(y9.a_2.b()).observeOn(c9.a_2.a())
                .subscribe(raw -> onQuickMatchResult(callbackAdapter, raw),
                        e -> onQuickMatchError(callbackAdapter, e));
    }

    @SuppressLint("CheckResult")
    public static void fetchReportInfo(final Activity act, int type, int tag,
                                       final CallbackAdapter callbackAdapter) {
        final long userId = UserSession.instance.getUserId();
        ReportRequest reportRequest = new ReportRequest(userId, type, tag);
        LogUtil.d("获取举报信息：参数请求：" + reportRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .getReportInfo(reportRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> handleActivityResult("获取举报信息：", act, callbackAdapter, raw),
                        e -> onReportInfoError(act, callbackAdapter, "获取举报信息：", e));
    }

    @SuppressLint("CheckResult")
    public static void deleteComment(CommentDeleteReq commentDeleteReq, final CallbackAdapter callbackAdapter) {
        LogUtil.d("删除评论：参数请求：" + commentDeleteReq.toString());
        RetrofitHelper.INSTANCE.service()
                .deleteComment(commentDeleteReq).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> handleDeleteCommentResult("删除评论：", callbackAdapter, raw),
                        e -> onDeleteCommentError(callbackAdapter, "删除评论：", e));
    }

    @SuppressLint("CheckResult")
    public static void fetchTelCode(PhoneCodeRequest phoneCodeRequest, final CallbackAdapter callbackAdapter) {
        LoadingManager.getInstance().show(AppContext.getCurrentActivity());
        LogUtil.d("获取验证码_" + phoneCodeRequest);

        RetrofitHelper.INSTANCE.service()
                .getTelCode(phoneCodeRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> handleCallbackOutcome("获取验证码", callbackAdapter, raw), e -> onTelCodeError(callbackAdapter, "获取验证码", e));
    }

    @SuppressLint("CheckResult")
    public static void accostOrWink(final Activity app, AccostRequest accostRequest, final CallbackAdapter callbackAdapter) {

        RetrofitHelper.INSTANCE.service().interact(accostRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> handleInteractResult(app, callbackAdapter, "搭讪或拍一拍", raw), e -> onInteractError(app, callbackAdapter, "搭讪或拍一拍", e));
    }

    @SuppressLint("CheckResult")
    public static void requestHuaweiAuth(int type, Object data, final CallbackAdapter callbackAdapter) {
        // The type given is sent as-is unless authorization is already recorded. In that case 1 is
        // sent whatever type was, e.g. type 0 with authorization present sends 1.
        int isAuth = type;
        if (UiConfig.isHuaweiAuthorized()) {
            isAuth = 1;
        }
        final long userId = UserSession.instance.getUserId();
        RequestDataOne requestDataOne = new RequestDataOne(userId, isAuth);
        LogUtil.d("发送华为授权华为授权状态请求数据：" + requestDataOne.toString());
        LogUtil.d("发送华为授权" + requestDataOne.toString());
        RetrofitHelper.INSTANCE.service()
                .sendHuaWeiAuthor(requestDataOne).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> onHuaweiAuthResult(callbackAdapter, "发送华为授权", data, raw),
                        e -> reportErrorWithObj(callbackAdapter, "发送华为授权", data, e));

    }

    /**
     * 删除来访
     */
    public static d9.b_2 deleteVisitor() {
        UserId uId = new UserId(UserSession.instance.getUserId());
        return RetrofitHelper.INSTANCE.service()
                .delVisitor(uId)
                .subscribeOn(y9.a_2.b()).observeOn(c9.a_2.a())
                .subscribe(raw -> ignoreHttpResult(raw), e -> ignoreThrowable(e));
    }

    @SuppressLint("CheckResult")
    public static void syncStartApp(long uId, Object userData, final CallbackAdapter callbackAdapter) {
        // Both device identifiers are read at call time and sent with the start-up sync.
        String umengDeviceId = TrackAgent.getId();
        String imei = DeviceConfig.getImei(ViewUtils.getContext());
        StartAppReq startAppReq = new StartAppReq(uId, imei, umengDeviceId, com.blankj.utilcode.util.e_2.a());
        LogUtil.i("应用启动初始化" + startAppReq.toString());
        RetrofitHelper.INSTANCE.service()
                .getSyncUserStartApp(startAppReq).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> handleStartAppResult("应用启动初始化", callbackAdapter, raw),
                        e -> onStartAppError(callbackAdapter, "应用启动初始化", e));

    }

    private static void checkVersion(final CallbackAdapter callbackAdapter) {
        // Fixed strings are sent together with the running version name, device model and OS
        // release.
        VersionCheck versionCheck = new VersionCheck("uik_fjznya_yyb", "4.0.1", CommonUtil.getVersionName(), "com.dravario.ku", Build.MODEL, Build.VERSION.RELEASE, "4.0.0");
        LogUtil.d("版本校验" + versionCheck.toString());
        RetrofitHelper.INSTANCE.service()
                .versionCheck(versionCheck).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> onVersionCheckResult("版本校验", callbackAdapter, raw), e -> handleVersionError("版本校验", callbackAdapter, e));
    }

    private static void handleVersionError(String tag, CallbackAdapter callbackAdapter, Throwable e) throws Exception {
        LogUtil.i(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatch(null, callbackAdapter, tag, e, null);
    }

    private static void postResult(String tag, CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.d(tag + "返回结果：" + raw.toString());
        ResultDispatcher.dispatch(raw, callbackAdapter, tag, null, null);
    }

    /**
     * The loading view is dismissed before dispatch, so the callback runs with it already gone.
     */
    private static void handleActivityFailure(final Activity act,
                                              final CallbackAdapter callbackAdapter,
                                              final String tag, final Throwable ex) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchForActivity(act, null, callbackAdapter, tag, ex, null);
        LogUtil.withTag(tag, "异常结果：" + ex.getMessage());
    }

    @SuppressLint("CheckResult")
    public static void sendAutoHello(final SendChatUpHttpResultV2 sendChatUpHttpResultV2,
                                     final Object data, final int type, final CallbackAdapter callbackAdapter) {
        LogUtil.d("发送自动打招呼信息" + sendChatUpHttpResultV2.toString());
        RetrofitHelper.INSTANCE.service()
                .sendAutoHelloInfo(sendChatUpHttpResultV2).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> onHelloResult(callbackAdapter, "发送自动打招呼信息", data, type, raw),
                        e -> reportCodeFailure(callbackAdapter, "发送自动打招呼信息", data, type, e));
    }

    /**
     * There is no retry here, so one failed attempt reaches onErrorToast.
     */
    public static d9.b_2 sendFamilyInvite(SendInviteRequest sendInviteRequest,
                                          final CallbackAdapter callbackAdapter) {
        return RetrofitHelper.INSTANCE.service()
                .sendFamilyInvite(sendInviteRequest)
                .subscribeOn(y9.a_2.b()).observeOn(c9.a_2.a())
                .subscribe(raw -> onEmptyResult(callbackAdapter, raw), e -> onErrorToast(callbackAdapter, e));
    }

    @SuppressLint("CheckResult")
    public static void deleteHelloContent(DelHelloContentRequest delHelloContentRequest,
                                          final CallbackAdapter callbackAdapter) {
        LogUtil.d("自定义招呼删除_参数请求：" + delHelloContentRequest);
        RetrofitHelper.INSTANCE.service()
                .getdelHelloContent(delHelloContentRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> handleDelHelloResult("自定义招呼删除_", callbackAdapter, raw),
                        e -> onDeleteHelloError(callbackAdapter, "自定义招呼删除_", e));
    }

    /**
     * A non-zero code shows a toast, but the result is still dispatched afterwards, so the
     * callback sees failure codes too.
     */
    private static void handleDelHelloResult(String s, CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.d(s + "返回结果：" + raw.toString());
        if (raw.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(raw.getCode(), AppContext.getCurrentActivity(), raw.getMsg());
        }
        ResultDispatcher.dispatch(raw, callbackAdapter, s, null, null);
    }

    @SuppressLint("CheckResult")
    public static void fetchBarrageNotify(final Activity act, long userId, Object userData,
                                          final CallbackAdapter callbackAdapter) {
        UserId uId = new UserId(userId);
        LogUtil.i("获取飘屏展示信息:" + uId.toString());
        RetrofitHelper.INSTANCE.service()
                .getBarrageNotifyContent(uId).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> getFloatScreenInfo(callbackAdapter, raw),
                        e -> failWithMessage(callbackAdapter, "获取飘屏展示信息", e));
    }

    /**
     * This runs without retry, and the outcome is handled only by the ignore handlers.
     */
    public static d9.b_2 sendMissedCallMsg(LongLongRequest longLongRequest) {
        return RetrofitHelper.INSTANCE.service()
                .sendMissedCallSysMsg(longLongRequest)
                .subscribeOn(y9.a_2.b()).observeOn(c9.a_2.a())
                .subscribe(raw -> ignoreResult2(raw), e -> ignoreError2(e));
    }

    /**
     * The toast helper gets every code, including 0. The data is cast to FollowResult only when
     * the code is 0 and data is non-null. The code argument is forwarded to dispatchWithCode
     * unchanged.
     */
    private static void handleFollowResult(final String tag, final CallbackAdapter callbackAdapter,
                                           final int code, final HttpResult raw) throws Exception {
        LogUtil.d(tag + "返回结果= " + raw.toString());
        SettingUtil.INSTANCE.dealWithErrorReqToast(raw.getCode(), AppContext.getCurrentActivity(), raw.getMsg());
        if (raw.getCode() == 0 && raw.getData() != null) {
            FollowResult followResult = (FollowResult) raw.getData();
            if (followResult.getA() > 0) {
                TextUtils.isEmpty(followResult.getB());
            }
            // The dialog appears only when getC() is non-empty, and it is shown on the current
            // activity.
            if (!TextUtils.isEmpty(followResult.getC())) {
                VipDialogManager vipDialogManager = new VipDialogManager();
                vipDialogManager.showCancelHideDialog(AppContext.getCurrentActivity(), followResult.getC());
            }
        }
        ResultDispatcher.dispatchWithCode(raw, callbackAdapter, tag, null, null, code);
    }

    /**
     * With no logged-in user id (0 or below) this returns null. No request is sent and the
     * callback is never called, so callers must check for null.
     */
    public static d9.b_2 fetchTvNotify(final CallbackAdapter callbackAdapter) {
        long userId = UserSession.instance.getUserId();
        if (userId <= 0) {
            return null;
        }
        UserId uId = new UserId(userId);
        LogUtil.i("获取电视墙展示信息:" + uId.toString());
        return RetrofitHelper.INSTANCE.service()
                .getTVNotifyContent(uId)
                .subscribeOn(y9.a_2.b()).observeOn(c9.a_2.a())
                .subscribe(raw -> onTvWallInfo(callbackAdapter, raw), e -> onTvNotifyError(callbackAdapter, "获取电视墙展示信息", e));
    }

    public static d9.b_2 fetchSecretPaper(HashMap<String, Object> serverRequest,
                                          final CallbackAdapter callbackAdapter) {
        long userId = UserSession.instance.getUserId();
        // This writes into the caller's map, so any existing "userId" entry is replaced by the
        // session user id.
        serverRequest.put("userId", userId);
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getSecretPaper(serverRequest),
                callbackAdapter);
    }

    @SuppressLint("CheckResult")
    public static void completeUserProfile(PerfectNew perfectNew, final CallbackAdapter callbackAdapter) {
        LogUtil.trace("我是神明 Number2 start");
        LogUtil.d("上传用户资料，一步注册--" + perfectNew.toString());
        RetrofitHelper.INSTANCE.service()
                .completeBaseInfo(perfectNew).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> onNumberTwoResult("上传用户资料，一步注册--", callbackAdapter,
                        raw), e -> logAndReportError("上传用户资料，一步注册--", callbackAdapter, e));

    }

    private static void logAndReportError(String tag, final CallbackAdapter callbackAdapter,
                                          Throwable e) throws Exception {
        LogUtil.i(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatch(null, callbackAdapter, tag, e, null);
    }

    private static void handleDeleteCommentResult(String s, CallbackAdapter callbackAdapter,
                                                  HttpResult raw) throws Exception {
        LogUtil.d(s + "返回结果：" + raw.toString());
        ResultDispatcher.dispatch(raw, callbackAdapter, s, null, null);
    }

    /**
     * The throwable's message is passed through as-is to onFail.
     */
    private static void handleMyPropsError(String tag, ListCallback listCallback, Throwable e) throws Exception {
        LogUtil.i(tag + "--异常= " + e.getMessage());
        listCallback.onFail(e.getMessage());
    }

    /**
     * A null bean and a null list both report "暂无数据". A non-null but empty list still goes to
     * onSuccess.
     */
    private static void handleMyPropsResult(String tag, ListCallback listCallback, HttpResult raw) throws Exception {
        LogUtil.i(tag + "--成功结果= " + raw.getData());
        MyPropBean myPropBean = (MyPropBean) raw.getData();
        if (myPropBean != null) {
            List<MyPropBeanInfo> mList = myPropBean.getA();
            if (mList != null) {
                listCallback.onSuccess(mList);
            } else {
                listCallback.onFail("暂无数据");
            }
        } else {
            listCallback.onFail("暂无数据");
        }
    }

    private static void onLogError(String tag, final CallbackAdapter callbackAdapter, Throwable ex) throws Exception {
        LogUtil.i(tag + "--异常= " + ex.getMessage());
        ResultDispatcher.dispatch(null, callbackAdapter, tag, ex, null);
    }

    private static void onLogSuccess(String tag, final CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.i(tag + "--成功结果= " + raw.getData());
        ResultDispatcher.dispatch(raw, callbackAdapter, tag, null, null);
    }

    private static void onRequestError(String tag, CallbackAdapter callbackAdapter, Throwable e) throws Exception {
        LogUtil.i(tag + "请求结果异常= " + e.getMessage());
        ResultDispatcher.dispatch(null, callbackAdapter, tag, e, null);
    }

    /**
     * dealError runs only for a non-null result with a non-zero code. Dispatch happens in every
     * case, even for a null result.
     */
    private static void handleInteractResult(Activity act, CallbackAdapter callbackAdapter, String tag,
                                             HttpResult raw) throws Exception {
        if (raw != null && raw.getCode() != 0) {
            SettingUtil.INSTANCE.dealError(raw.getCode(), act, raw.getMsg());
        }
        ResultDispatcher.dispatchForActivity(act, raw, callbackAdapter, tag, null, null);
    }

    private static void onResultWithCode(String tag, CallbackAdapter callbackAdapter, Object data, int code,
                                         HttpResult raw) throws Exception {
        LogUtil.d(tag + "结果：" + raw.toString());
        ResultDispatcher.dispatchWithCode(raw, callbackAdapter, tag, null, data, code);
    }

    /**
     * Loading is dismissed before dispatch, so the callback never runs with the loading view still
     * showing.
     */
    private static void onLoadingActivityResult(Activity act, CallbackAdapter callbackAdapter, String tag,
                                                HttpResult raw) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchForActivity(act, raw, callbackAdapter, tag, null, null);
    }

    /**
     * This skips ResultDispatcher and calls onSuccess for every code, failures included, always
     * with 0 as the last argument.
     */
    private static void passResultToCallback(String tag, CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.i(tag + raw.getCode() + " " + raw.toString());
        callbackAdapter.onSuccess(raw.getData(), raw.getMsg(), raw.getCode(), 0);
    }

    private static void onErrorWithCode(String tag, CallbackAdapter callbackAdapter, Object data, int code,
                                        Throwable e) throws Exception {
        LogUtil.d(tag + "结果：" + e.getMessage());
        ResultDispatcher.dispatchWithCode(null, callbackAdapter, tag, e, data, code);
    }

    /**
     * The type is passed in the code slot of dispatchWithCode.
     */
    private static void onResultWithType(String tag, CallbackAdapter callbackAdapter, Object data, int type,
                                         HttpResult raw) throws Exception {
        LogUtil.d(tag + "结果：" + raw.toString());
        ResultDispatcher.dispatchWithCode(raw, callbackAdapter, tag, null, data, type);
    }

    /**
     * The callback runs before logging. If it throws, the log line is not written.
     */
    private static void handleActivityOutcome(Activity act, CallbackAdapter callbackAdapter, String tag,
                                              HttpResult raw) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchForActivity(act, raw, callbackAdapter, tag, null, null);
        LogUtil.withTag(tag,
                "成功结果：" + raw + "--code= " + raw.getCode() + "--msg= " + raw.getMsg());
    }

    private static void onLoadingActivityError(Activity act, CallbackAdapter callbackAdapter, String tag,
                                               Throwable e) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchForActivity(act, null, callbackAdapter, tag, e, null);
    }

    private static void onResultOk(String tag, CallbackAdapter callbackAdapter, Object data, HttpResult raw) throws Exception {
        LogUtil.d(tag + "ok");
        ResultDispatcher.dispatch(raw, callbackAdapter, tag, null, data);
    }

    private static void onErrorWithType(String tag, CallbackAdapter callbackAdapter, Object data, int type,
                                        Throwable e) throws Exception {
        LogUtil.d(tag + "结果：" + e.getMessage());
        ResultDispatcher.dispatchWithCode(null, callbackAdapter, tag, e, data, type);
    }

    /**
     * Like passResultToCallback, this calls onSuccess for any code with 0 as the last argument,
     * without going through ResultDispatcher.
     */
    private static void forwardResult(String tag, CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.i(tag + raw.getCode() + " " + raw.toString());
        callbackAdapter.onSuccess(raw.getData(), raw.getMsg(), raw.getCode(), 0);
    }

    private static void onResultFail(String tag, CallbackAdapter callbackAdapter, Object data, Throwable e) throws Exception {
        LogUtil.d(tag + "fail");
        ResultDispatcher.dispatch(null, callbackAdapter, tag, e, data);
    }

    /**
     * The toast is shown after dispatch and for any code, whenever the server message is
     * non-empty.
     */
    private static void onActivityResultWithToast(Activity act, CallbackAdapter callbackAdapter, String tag,
                                                  HttpResult raw) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchForActivity(act, raw, callbackAdapter, tag, null, null);
        if (!TextUtils.isEmpty(raw.getMsg())) {
            ToastUtil.show(raw.getMsg());
        }
        LogUtil.withTag(tag,
                "成功结果：" + raw + "--code= " + raw.getCode() + "--msg= " + raw.getMsg());
    }

    private static void onInterfaceResult(String tag, Activity act, CallbackAdapter callbackAdapter,
                                          HttpResult raw) throws Exception {
        LogUtil.withTag(tag, "--接口结果--" + raw);
        ResultDispatcher.dispatchForActivity(act, raw, callbackAdapter, tag, null, null);
    }

    /**
     * Loading is dismissed before the error is dispatched to the activity-bound callback.
     */
    private static void onActivityRequestError(Activity act, CallbackAdapter callbackAdapter, String tag,
                                               Throwable e) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchForActivity(act, null, callbackAdapter, tag, e, null);
        LogUtil.withTag(tag, "异常结果：" + e.getMessage());
    }

    /**
     * This calls onSuccess directly for every code, with 0 as the last argument, the same as
     * forwardResult.
     */
    private static void deliverResult(String tag, CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.i(tag + raw.getCode() + " " + raw.toString());
        callbackAdapter.onSuccess(raw.getData(), raw.getMsg(), raw.getCode(), 0);
    }

    private static void onSuccessWithData(String tag, CallbackAdapter callbackAdapter, Object data,
                                          HttpResult raw) throws Exception {
        LogUtil.i(tag + "--成功结果= " + raw.getData());
        ResultDispatcher.dispatch(raw, callbackAdapter, tag, null, data);
    }

    private static void onActivityResultWithData(String tag, Activity act, CallbackAdapter callbackAdapter,
                                                 Object data, HttpResult raw) throws Exception {
        LogUtil.i(tag + raw.getCode() + " " + raw.toString());
        ResultDispatcher.dispatchForActivity(act, raw, callbackAdapter, tag, null, data);
    }

    private static void onErrorWithData(String tag, CallbackAdapter callbackAdapter, Object data,
                                        Throwable e) throws Exception {
        LogUtil.i(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatch(null, callbackAdapter, tag, e, data);
    }
}
