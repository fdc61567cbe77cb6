package app.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import app.bootstrap.VipHideDialog;
import com.jaltavel.baselibrary.base.LoadingManager;
import app.util.AppContext;
import app.util.CommonUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.UserSession;
import chat.ui.MicSeatAdapter;
import com.jaltavel.baselibrary.bean.AddBlack;
import com.jaltavel.baselibrary.bean.AddHelloContentRequest;
import com.jaltavel.baselibrary.bean.AliSdkRequest;
import com.jaltavel.baselibrary.bean.AppInitRequest;
import com.jaltavel.baselibrary.bean.BannerRequest;
import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.FindPicOrVideo;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.ImQuestionRequest;
import com.jaltavel.baselibrary.bean.OrderRequest;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.RelationRequest;
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.SendChatUpUser2;
import com.jaltavel.baselibrary.bean.SetFriendRemark;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserInfoRequest;
import com.jaltavel.baselibrary.bean.UserStartApp;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * Every request uses retryWhen(RetryWithDelay), so a failed call is sent again. The error consumer
 * only runs once RetryWithDelay stops retrying. Methods marked CheckResult drop the subscription,
 * so those requests cannot be cancelled from here and may call back after the caller is gone.
 */
public class ApiRequests {

    /** 添加黑名单 */
    @SuppressLint("CheckResult")
    public static void addBlackList(final Activity activity, long fromId, long toId, Object tag, CallbackAdapter callback) {
        AddBlack addBlack = new AddBlack(fromId, toId);
        // The activity is captured by both handlers and kept until the request finishes or stops
        // retrying.
        RetrofitHelper.INSTANCE.service().addBlackList(addBlack)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult it) -> notifyActivityResult(activity, callback, "加入黑名单", tag, it),
                        (Throwable it) -> reportActivityError(activity, callback, "加入黑名单", tag, it)
                );
    }

    @SuppressLint("CheckResult")
    public static d9.b_2 getDynamicPlaza(DynamicMineRequest request, CallbackAdapter callback) {
        // A non-positive getA() returns null without sending or calling back, so callers must
        // accept a null return.
        if (request.getA() <= 0) {
            return null;
        }
        LogUtil.writeLog("动态广场：参数请求：" + request.toString());
        return RetrofitHelper.INSTANCE.service().getdynamicPlaza(request)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        (result) -> handleReturnLog("动态广场：", callback, result),
                        (error) -> reportPlazaFailure(callback, "动态广场：", error)
                );
    }

    /**
     * Only code 0 reaches the callback, and the value passed is that 0. A null result or any other
     * code is dropped with no call.
     */
    private static void onCodeResult(CallbackInt callbackInt, HttpResult2 httpResult) throws Exception {
        if (httpResult != null && httpResult.getCode() == 0) {
            callbackInt.onBack(httpResult.getCode());
        }
    }

    /**
     * A null result is dropped, so the callback hears nothing.
     */
    private static void handleResultQuiet2(CallbackAdapter callback, HttpResult it) throws Exception {
        if(it != null){
            ResultDispatcher.dispatchResult(it, callback, "", null, null);
        }
    }

    private static void onErrorLogged(String str, CallbackAdapter callback, Throwable it) throws Exception {
        LogUtil.printLog(str + "--异常= " + it.getMessage());
        ResultDispatcher.dispatchResult(null, callback, str, it, null);
    }

    private static void onErrorReported(String str, CallbackAdapter callback, Throwable it) throws Exception {
        LogUtil.printLog(str + "--异常= " + it.getMessage());
        ResultDispatcher.dispatchResult(null, callback, str, it, null);
    }

    //获取在线用户列表

    /**
     * 获取在线用户列表
     */
    @SuppressLint("CheckResult")
    public static d9.b_2 getOnlineUserList(RequestOnlineUserBean requestOnlineUserBean, int userSex, CallbackAdapter callback) {
        // The sex value is part of the log tag, e.g. userSex 2 gives "获取在线用户2_", so logs for each
        // list can be told apart.
        final String tagStr = "获取在线用户" + userSex + "_";
        LogUtil.writeLog(tagStr + ":" + requestOnlineUserBean.toString());
        return RetrofitHelper.INSTANCE.service().onlineUserList(requestOnlineUserBean)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        (it) -> handleOnlineUsers(tagStr, callback, it),
                        (it) -> reportOnlineUserFailure(callback, tagStr, it)
                );

    }

    @SuppressLint("CheckResult")
    public static void getEditUserDetail(EditUserDetailRequest bean, Object tag, CallbackAdapter callback) {
        // Captured before subscribing, so the elapsed time handed to logRequestTime includes any
        // retries and their delays.
        long t = System.currentTimeMillis();
        RetrofitHelper.INSTANCE.service().getEditDetailInfo(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult it) -> logRequestTime(t, callback, "获取用户编辑信息", tag, it),
                        (Throwable it) -> reportEditDetailError(callback, "获取用户编辑信息", tag, it)
                );
    }

    /**
     * A null throwable does nothing. Otherwise the error is dispatched with an empty tag before
     * the toast shows.
     */
    private static void showErrorToast(CallbackAdapter callback, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, "", it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    /**
     * Calls toString on the result, so a null result throws before dispatch.
     */
    private static void handleActivityResult(String str, Activity activity, CallbackAdapter callback, HttpResult it) throws Exception {
        LogUtil.writeLog(str + "返回结果：" + it.toString());
        ResultDispatcher.dispatchResultWithActivity(activity, it, callback, str, null, null);
    }

    //获取我的个人信息

    /**
     * 获取我的个人信息
     */
    @SuppressLint("CheckResult")
    public static d9.b_2 getMyPersonalInfo(Object tag, int code, CallbackAdapter callback) {
        UserSession session = UserSession.Instance;
        UserInfoRequest bean = new UserInfoRequest(session.getUserId(), 0, session.getUserId(), 0);
        // The request is built from the session id before the guard. With no positive getA() this
        // returns null and the callback is never told.
        if (bean.getA() <= 0) {
            return null;
        }
        final String tagStr = "获取我的个人信息";
        LogUtil.writeLog(tagStr + "_" + bean.toString());
        return RetrofitHelper.INSTANCE.service().getUserInfo(bean)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        (it) -> handleUserInfoResult(tagStr, callback, tag, code, it),
                        (error) -> handleErrorWithCode2(tagStr, callback, tag, code, error)
                );

    }

    /**
     * 周通话结算详情
     */
    @SuppressLint("CheckResult")
    public static void getWeekCallDetail(Activity mContext, BannerRequest request, CallbackAdapter callback) {
        final String tagStr = "周通话结算详情：";
        LogUtil.logWithTag(tagStr, "请求参数：" + request);
        // Results go through activity-based handlers, so the captured activity is held until the
        // request ends.
        RetrofitHelper.INSTANCE.service().weekCallDetail(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult it) -> handleSuccessActivity(mContext, callback, tagStr, it),
                        (Throwable it) -> handleClearedFailure(mContext, callback, tagStr, it)
                );
    }

    /** 自定义招呼保存 */
    @SuppressLint("CheckResult")
    public static void saveCustomGreeting(AddHelloContentRequest bean, CallbackAdapter callback) {
        final String tagStr = "自定义招呼保存_";
        LogUtil.writeLog(tagStr + "参数请求：" + bean);
        RetrofitHelper.INSTANCE.service().getaddHelloContent(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult it) -> handleResultWithToast2(tagStr, callback, it),
                        (Throwable it) -> reportGreetingFailure(callback, tagStr, it)
                );
    }

    private static void handleSuccessLog(String str, CallbackAdapter callback, HttpResult it) throws Exception {
        LogUtil.printLog(str + "--成功结果= " + it);
        ResultDispatcher.dispatchResult(it, callback, str, null, null);
    }

    /**
     * Null results are dropped without telling the callback.
     */
    private static void dispatchIfPresent(CallbackAdapter callback, HttpResult it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(it, callback, "", null, null);
        }
    }

    /**
     * Dismisses the loading indicator before dispatch so it closes even if the dispatch step
     * throws. The log line runs after the callback has already been told.
     */
    private static void onSuccessDismissDialog(Activity activity, CallbackAdapter callback, String str, HttpResult it) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResultWithActivity(activity, it, callback, str, null, null);
        LogUtil.logWithTag(str, "成功结果：" + it + "--code= " + it.getCode() + "--msg= " + it.getMsg());
    }

    /**
     * 获取订单信息
     */
    @SuppressLint("CheckResult")
    public static void submitOrder(long toUserId, int chatTime, int srcType, long optionId, Object tag, CallbackAdapter callback) {
        // Runs before the request is built, so it happens even if the request later fails. It only
        // runs if a current activity exists.
        AppContext.runWithCurrentActivity(activity -> onOrderStart(activity));
        OrderRequest bean = new OrderRequest(toUserId, chatTime, srcType, optionId);
        final String tagStr = "获取订单信息";
        LogUtil.writeLog(tagStr + "--请求参数= " + bean.toString());
        // On retry the order is submitted again with the same bean.
        RetrofitHelper.INSTANCE.service().saveOrders(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult it) -> handleDismissedResult(tagStr, callback, tag, it),
                        (Throwable it) -> handleDialogError(callback, tagStr, tag, it)
                );
    }

    //设置/取消好友备注名称

    /**
     * 设置/取消好友备注名称
     *
     * @param friendUserId 朋友ID
     * @param remarkName   备注名
     */
    @SuppressLint("CheckResult")
    public static void setFriendRemark(long friendUserId, String remarkName, CallbackAdapter callback) {
        long userId = UserSession.Instance.getUserId();
        SetFriendRemark bean = new SetFriendRemark(userId, friendUserId, remarkName);
        // The bean is built first and then checked. A non-positive getA() ends the call with no
        // request and no callback.
        if (bean.getA() <= 0) {
            return;
        }
        String tagStr = "添加备注昵称";
        LogUtil.writeLog(tagStr + bean);
        RetrofitHelper.INSTANCE.service().addRemarkName(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logDataForward(tagStr, callback, result),
                        throwable -> logErrorForward(tagStr, callback, throwable)
                );
    }

    //获取好友信息

    /**
     * 获取好友信息
     */
    public static d9.b_2 getRelationList2(int pageNo, int pageSize, CallbackAdapter callback) {
        final String tagStr = "获取好友信息";
        LogUtil.writeLog(tagStr + "_");
        // Takes the id from CommonUtil rather than UserSession and sends it with no positive-id
        // check.
        RelationRequest relationRequest = new RelationRequest(CommonUtil.getMyUserId(), pageNo, pageSize);
        return RetrofitHelper.INSTANCE.service().getRelationList(relationRequest)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        (result) -> handleResultWithCallback(tagStr, callback, result),
                        (error) -> handleCheckedError(tagStr, callback, error)
                );
    }

    private static void handleRelationError(String str, CallbackAdapter callback, Throwable it) throws Exception {
        LogUtil.printLog(str + "--异常= " + it.getMessage());
        ResultDispatcher.dispatchResult(null, callback, str, it, null);
    }

    private static void showErrorToastAndLog(CallbackAdapter callback, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, "", it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    /**
     * Bypasses ResultDispatcher and calls onSuccess for every code, not just 0. The callback must
     * be non-null.
     */
    private static void getFloatScreenInfo(CallbackAdapter callback, HttpResult it) throws Exception {
        LogUtil.printLog("获取飘屏展示信息:" + it.getCode() + " " + it.toString());
        callback.onSuccess(it.getData(), it.getMsg(), it.getCode(), 0);
    }

    /**
     * Same order as the success path: dismiss first, then dispatch the error, then log.
     */
    private static void onErrorDismissDialog(Activity activity, CallbackAdapter callback, String str, Throwable it) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, str, it, null);
        LogUtil.logWithTag(str, "异常结果：" + it.getMessage());
    }

    /**
     * Dispatch carries both the caller's tag and code, so the callback can match the reply to the
     * request.
     */
    private static void handleResultWithCode(String str, CallbackAdapter callback, Object tag, int i, HttpResult it) throws Exception {
        LogUtil.writeLog(str + "结果：" + it.toString());
        ResultDispatcher.dispatchResultWithCode(it, callback, str, null, tag, i);
    }

    //获取个人主页信息2

    /**
     * 获取个人主页信息2
     *
     * @param userId 用户ID
     */
    @SuppressLint("CheckResult")
    public static void getPersonaHome2(long userId, CallbackAdapter callback) {
        long uid = UserSession.Instance.getUserId();
        PersonaRequest bean = new PersonaRequest(uid, userId);
        // Same guard as setFriendRemark: no request and no callback when getA() is not positive.
        if (bean.getA() <= 0) {
            return;
        }
        final String tagStr = "获取个人主页信息";
        LogUtil.writeLog(tagStr + bean.toString());
        RetrofitHelper.INSTANCE.service().getPersonaHome(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleSuccessLog2(tagStr, callback, result),
                        throwable -> handleErrorMessage(tagStr, callback, throwable)
                );
    }

    /**
     * The toast is only possible when a result exists, but dispatch runs even for null. It passes
     * no tag, unlike handleResultWithCode.
     */
    private static void handleErrorToastResult(Activity activity, CallbackAdapter callback, String str, int i, HttpResult it) throws Exception {
        if (it != null) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(it.getCode(), activity, it.getMsg());
        }
        ResultDispatcher.dispatchResultWithCode(it, callback, str, null, null, i);
    }

    private static void dispatchNonNullResult(CallbackAdapter callback, HttpResult it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(it, callback, "", null, null);
        }
    }

    /**
     * The throwable is only written to the log. Dispatch receives null for both result and error,
     * so the callback cannot tell a failure here from an empty result.
     */
    private static void handleCodeError(String str, CallbackAdapter callback, Object tag, int i, Throwable it) throws Exception {
        LogUtil.writeLog(str + "结果：" + it.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, str, null, tag, i);
    }

    //查询用户背包信息

    /**
     * 查询用户背包信息
     *
     * @param tag 任何内容参数
     */
    @SuppressLint("CheckResult")
    public static void getUserPackage2(Object tag, CallbackAdapter callback) {
        long userId = UserSession.Instance.getUserId();
        // A missing or non-positive session id returns silently, and the callback is not called.
        if (userId <= 0) {
            return;
        }
        UserId bean = new UserId(userId);
        final String tagStr = "获取用户背包信息";
        LogUtil.writeLog(tagStr + bean.toString());
        RetrofitHelper.INSTANCE.service().getUserPackage(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult it) -> notifyPackageResult(callback, tagStr, tag, it),
                        (Throwable it) -> reportPackageError(callback, tagStr, tag, it)
                );
    }

    //阿里云实名认证

    /**
     * 阿里云实名认证
     */
    @SuppressLint("CheckResult")
    public static void submitAliAuth(AliSdkRequest bean, CallbackAdapter callback) {
        // Nothing is sent and the callback is not called when getA() is not positive.
        if (bean.getA() <= 0) {
            return;
        }
        // Same timing rule as getEditUserDetail. Retries count toward the elapsed time logged on
        // success.
        long startTime = System.currentTimeMillis();
        String tagStr = "阿里云实名认证：";
        LogUtil.writeLog(tagStr + "参数请求：" + bean.toString());
        RetrofitHelper.INSTANCE.service().aliYunCSSubmitAuth(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult it) -> logElapsedForward(tagStr, startTime, callback, it),
                        (Throwable it) -> forwardAuthError(callback, tagStr, it)
                );
    }

    private static void showErrorToastQuiet(CallbackAdapter callback, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, "", it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    /**
     * Dispatches before looking at the payload. The log-report flag is only ever set to true here,
     * never cleared. A null payload, or getA() false, leaves it as it was. The cast assumes the
     * payload is a UserStartApp.
     */
    private static void handleStartAppResult(String str, CallbackAdapter callback, HttpResult2 it) throws Exception {
        LogUtil.printLog(str + it.getCode() + " " + it.toString());
        Result2Dispatcher.dispatchResult(it, callback, str, null);
        UserStartApp userStartApp = (UserStartApp) it.getData();
        if (userStartApp != null && userStartApp.getA()) {
            CacheData.INSTANCE.setReportLogData(true);
        }
    }

    private static void forwardResultIfAny(CallbackAdapter callback, HttpResult it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(it, callback, "", null, null);
        }
    }

    @SuppressLint("CheckResult")
    public static void requestQuestion2(ImQuestionRequest imQuestion, Object tag, int i, CallbackAdapter callback) {
        LogUtil.printLog("问答信息" + imQuestion.toString());
        RetrofitHelper.INSTANCE.service().requestQuestion(imQuestion)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logSuccessResultWithCode("问答信息", callback, tag, i, result),
                        throwable -> logErrorWithCode("问答信息", callback, tag, i, throwable)
                );

    }

    @SuppressLint("CheckResult")
    public static void initApp(CallbackAdapter callback) {//app启动初始化
        // The two literal strings are sent unchanged on every start, whatever the session holds.
        AppInitRequest bean = new AppInitRequest(UserSession.Instance.getUserId(), "uik_fjznya_yyb", "4.0.1"
        );
        LogUtil.writeLog("应用启动初始化" + bean.toString());
        RetrofitHelper.INSTANCE.service().appInit(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult it) -> onAppInitResult("应用启动初始化", callback, it),
                        (Throwable it) -> onAppInitError("应用启动初始化", callback, it)
                );
    }

    /**
     * 获取H5链接
     *
     * @param userId 用户ID
     */
    public static d9.b_2 getH5Link(Activity activity, long userId, CallbackAdapter callback) {
        // Returns null for a non-positive id, so callers must handle a null return.
        if (userId <= 0) {
            return null;
        }
        UserId bean = new UserId(userId);
        LogUtil.logWithTag("获取H5链接", "--请求参数--" + bean);
        return RetrofitHelper.INSTANCE.service().getHtmlUrl(bean)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        (result) -> handleApiResultWithActivity("获取H5链接", activity, callback, result),
                        (t) -> reportHtmlUrlError(activity, callback, "获取H5链接", t)
                );

    }

    private static void logRequestResult(String str, CallbackAdapter callback, HttpResult it) throws Exception {
        LogUtil.printLog(str + "请求结果= " + it);
        ResultDispatcher.dispatchResult(it, callback, str, null, null);
    }

    private static void passResultOn(CallbackAdapter callback, HttpResult it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(it, callback, "", null, null);
        }
    }

    /**
     * Always ends by dispatching with the code, whatever happened before. A non-zero code only
     * adds a toast of the server message. Code 0 with a Gold payload whose getK() is non-empty
     * opens the cancel-hide dialog on the current activity first. The cast assumes data is a Gold.
     */
    private static void reportGiftStatus(String str, CallbackAdapter callback, Object tag, int i, HttpResult httpResult) throws Exception {
        MicSeatAdapter.log("上报礼物状态：成功");
        LogUtil.writeLog(str + httpResult.toString());
        if (httpResult.getCode() != 0) {
            ToastUtil.showToast(httpResult.getMsg());
        } else if (httpResult.getData() != null && !TextUtils.isEmpty(((Gold) httpResult.getData()).getK())) {
            LogUtil.printLog(str + "取消在线对他隐身弹框");
            new VipHideDialog().showCancelHideDialog(AppContext.getCurrentActivity(), ((Gold) httpResult.getData()).getK());
        }
        ResultDispatcher.dispatchResultWithCode(httpResult, callback, str, null, tag, i);
    }

    private static void toastError(CallbackAdapter callback, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, "", it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    /**
     * Like showErrorToast, but the caller's tag goes to dispatch.
     */
    private static void showErrorToastWithTag(CallbackAdapter callback, String str, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, str, it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    public static void quickAccostByMan(Object obj, SendChatUpUser2 sendChatUpUser2, CallbackAdapter callback) {
        String tagStr = "男号缘分搭讪-发送消息（批量）";
        LogUtil.writeLog(tagStr + sendChatUpUser2.toString());
        // The obj argument is passed through as the tag on both success and failure.
        RetrofitHelper.INSTANCE.service().quickAccostToUserByMan(sendChatUpUser2)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult httpResult) -> {
                            notifyAccostResult(callback, tagStr, obj, httpResult);
                        },
                        (Throwable throwable) -> {
                            reportAccostError(callback, tagStr, obj, throwable);
                        }
                );
    }

    @SuppressLint("CheckResult")
    public static void getAlbumList(long userId, long toUserId, Object tag, CallbackAdapter callback) {
        // The third argument is fixed at 1 for every call.
        FindPicOrVideo addpicordelpicRequest = new FindPicOrVideo(userId, toUserId
                , 1);
        RetrofitHelper.INSTANCE.service().getImageList(addpicordelpicRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult it) -> notifyAlbumResult(callback, "获取相册", tag, it),
                        (Throwable it) -> reportAlbumError(callback, "获取相册", tag, it)
                );
    }

    private static void toastErrorMessage(CallbackAdapter callback, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, "", it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    /**
     * Hides the loading indicator before anything else, so it is gone on every path. When code is
     * 0 but data is null, neither onSuccess nor onFail runs. A null result or a null callback also
     * gets no call at all.
     */
    private static void handleCallbackOutcome(String str, CallbackAdapter callback, HttpResult result) throws Exception {
        LoadingManager.getInstance().dismiss();
        LogUtil.writeLog(str + "_" + result);
        if (result != null && result.getCode() == 0 && callback != null) {
            Object data = result.getData();
            String msg = result.getMsg();
            int code = result.getCode();
            LogUtil.writeLog(str + "_" + data + "_" + msg + "_" + code);
            if (data != null) {
                callback.onSuccess(data, msg, code, 0);
            }
        } else if (result != null && callback != null) {
            String msg2 = result.getMsg();
            int code2 = result.getCode();
            callback.onFail(msg2, code2, 0);
        }
    }

}
