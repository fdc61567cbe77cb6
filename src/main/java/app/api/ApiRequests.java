package app.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import com.jaltavel.baselibrary.bean.BannerRequest;
import com.jaltavel.baselibrary.bean.CallFeeRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailRequest;
import com.jaltavel.baselibrary.bean.DynamicFamilyRequest;
import com.jaltavel.baselibrary.bean.FamilyExitRequest;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.GiftFamilyRequest;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.IntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.IntimacyRequest;
import com.jaltavel.baselibrary.bean.MediaListRequest;
import com.jaltavel.baselibrary.bean.OpenGuardRequest;
import com.jaltavel.baselibrary.bean.OrderRequest;
import com.jaltavel.baselibrary.bean.PageRequest;
import com.jaltavel.baselibrary.bean.PageRequest2;
import com.jaltavel.baselibrary.bean.RequestUserInfo;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.VideoComeReportRequest;
import com.jaltavel.baselibrary.bean.VideoPreferenceBean;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import app.callback.ListCallback;
import app.event.EventDispatcher;
import com.jaltavel.baselibrary.base.LoadingManager;
import app.util.AppContext;
import app.util.AppGlobals;
import app.util.LogUtil;
import app.util.UserCache;
import app.util.UserSession;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.bean.User;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * Static entry points for server calls. Each one builds its request body, runs the call on an IO
 * thread, delivers on the main thread and routes the outcome to the callback through
 * ResultDispatcher or ErrorHelper. Methods marked CheckResult drop the Disposable, so their calls
 * cannot be cancelled and the callback can fire after the caller's screen is gone.
 */
public class ApiRequests {
    /**
     * Public and mutable. In this class only getVideoPreferenceList reads it, so changing it does
     * not alter the page size of getUserPropLog.
     */
    public static int PAGE_SIZE = 20;
    private static boolean busy;
    private static boolean isFetching;

    @SuppressLint("CheckResult")
    public static void follow(Activity activity, Follow follow, int position, CallbackAdapter callback) {
        // retryWhen sits after the thread switch and resubscribes the whole chain, so each retry
        // sends the request to the server again. The subscribe handlers see only the final success
        // or the last error.
        RetrofitHelper.INSTANCE.service().follow(follow).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onFollowSuccess("\u5173\u6ce8", callback, position, result),
                        e -> onFollowError(callback, "\u5173\u6ce8", position, e));
    }

    /**
     * A null throwable is ignored: the callback gets nothing and no toast appears. Otherwise the
     * callback is notified before the toast is shown.
     */
    private static void showErrorAndDispatch(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatch(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    private static void logDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.log(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    @SuppressLint("CheckResult")
    public static void requestDynamicDetail(DynamicDetailRequest request, CallbackAdapter callback) {
        // A non-positive user id returns silently with no request and no callback, so a caller
        // must not wait for a response in that case.
        if (request.getUserId() <= 0L) {
            return;
        }
        LogUtil.print("\u52a8\u6001\u8be6\u60c5\u53c2\u6570\u8bf7\u6c42\uff1a" + request.toString());
        RetrofitHelper.INSTANCE.service().dynamicDetailRequest(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onDynamicDetailSuccess("\u52a8\u6001\u8be6\u60c5", callback, result),
                        e -> onDynamicDetailError(callback, "\u52a8\u6001\u8be6\u60c5", e));
    }

    /**
     * This call has no retry, so the first failure goes straight to the error handler. The
     * returned Disposable is the only way to cancel it.
     */
    public static Disposable getUserMediaList(MediaListRequest request, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().userMediaList(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onMediaListSuccess(callback, "\u7528\u6237\u52cb\u7ae0\u5217\u8868", result),
                        e -> onMediaListError(callback, "\u7528\u6237\u52cb\u7ae0\u5217\u8868", e));
    }

    @SuppressLint("CheckResult")
    public static void getQuickAccostUserMan(Activity activity, Test test, CallbackAdapter callback) {
        // This runs before the request is issued, so its effect does not depend on the response.
        AppContext.runWithActivity(current -> onQuickAccostActivity(current));
        RetrofitHelper.INSTANCE.service().getQuickAccostUserMan(test).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onQuickAccostSuccess(activity, callback,
                        "\u4e0a\u7ebf\u901a\u77e5\u63a8\u8350\u5217\u8868--\u7537\u53f7\uff1a", result),
                        e -> onQuickAccostError(activity, callback,
                                "\u4e0a\u7ebf\u901a\u77e5\u63a8\u8350\u5217\u8868--\u7537\u53f7\uff1a", e));
    }

    private static void printDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    /**
     * A null result produces neither a toast nor a dispatch.
     */
    private static void toastResult2AndDispatch(CallbackAdapter callback, HttpResult2 result) throws Exception {
        if (result != null) {
            AppUtil.showToast(result.getMsg());
            ErrorHelper.dispatch(result, callback, "", null);
        }
    }

    private static void logErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, e, null);
    }

    @SuppressLint("CheckResult")
    public static void getGiftListWithTab(long userId, Object extra, int position, long familyId,
            CallbackAdapter callback) {
        Observable<? extends HttpResult> observable;
        // Zero selects the per-user gift list. Any other value, negative ones included, selects
        // the family list.
        if (familyId != 0L) {
            // family gift list; the voice room variant is flagged to the server
            Activity activity = com.blankj.utilcode.util.a_2.b();
            // The flag depends on a substring of the local class name, so renaming that activity
            // turns it false. A null activity also gives false.
            boolean inLantaRen = activity != null && activity.getLocalClassName().contains("FamilyLantaRenActivity");
            GiftFamilyRequest request = new GiftFamilyRequest(UserSession.Instance.getUserId(), familyId, inLantaRen);
            observable = RetrofitHelper.INSTANCE.service().requestFamilyGiftListWithTab(request)
                    .compose(SchedulerUtils.INSTANCE.ioToMain());
        } else {
            RequestUserInfo info = new RequestUserInfo(UserSession.Instance.getUserId(), userId);
            observable = RetrofitHelper.INSTANCE.service().requestGiftListWithTab(info)
                    .compose(SchedulerUtils.INSTANCE.ioToMain());
        }
        // A single retry and handler pair serves both branches, so family and user lists reach the
        // same callbacks.
        observable.retryWhen(new RetryWithDelay())
                .subscribe(result -> onGiftListSuccess("\u83b7\u53d6\u793c\u7269\u4fe1\u606f", callback, extra, position, result),
                        e -> onGiftListError("\u83b7\u53d6\u793c\u7269\u4fe1\u606f", callback, extra, position, e));
    }

    public static Disposable getUserPropLog(int page, CallbackAdapter callback) {
        // The page size here is the literal 20, passed after the user id and page. PageRequest
        // takes its arguments in a different order.
        return RetrofitHelper.INSTANCE.service().userPropLog(new PageRequest2(UserSession.Instance.getUserId(), page, 20))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPropLogSuccess("\u9053\u5177\u6d41\u6c34", callback, result),
                        e -> onPropLogError("\u9053\u5177\u6d41\u6c34", callback, e));
    }

    private static void logRequestErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, e, null);
    }

    private static void dispatchResult2Error(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ErrorHelper.dispatch(null, callback, "", e);
        }
    }

    /**
     * This logs the whole result object rather than only its data.
     */
    private static void printResultAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result);
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    private static void logActivityResultAndDispatch(String tag, Activity activity, CallbackAdapter callback,
            HttpResult result) throws Exception {
        LogUtil.logTagged(tag, "--\u63a5\u53e3\u7ed3\u679c--" + result);
        // Unlike the plain dispatch helpers, this passes the activity through to the dispatcher.
        ResultDispatcher.dispatchForActivity(activity, result, callback, tag, null, null);
    }

    private static void logDataWithExtraAndDispatch(String tag, CallbackAdapter callback, Object extra,
            HttpResult result) throws Exception {
        LogUtil.log(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatch(result, callback, tag, null, extra);
    }

    @SuppressLint("CheckResult")
    public static void saveOrderGift(long otherId, int orderType, int giftId, Object extra, CallbackAdapter callback) {
        // The gift id is part of the tag. For example, giftId 7 gives a tag ending in "gift:7", so
        // log lines and dispatch tags differ per gift.
        String tag = "\u83b7\u53d6\u8ba2\u5355\u4fe1\u606fgift:" + giftId;
        // The fourth field is always 0 here.
        OrderRequest request = new OrderRequest(otherId, orderType, giftId, 0L);
        LogUtil.print(tag + ":" + request.toString());
        RetrofitHelper.INSTANCE.service().saveOrderGift(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onOrderGiftSuccess(tag, callback, extra, result),
                        e -> onOrderGiftError(tag, callback, extra, e));
    }

    @SuppressLint("CheckResult")
    public static void getBannerInfo(long userId, Object extra, CallbackAdapter callback) {
        // The request is built before the id check, so the guard tests the userId argument. A
        // non-positive id means no request and no callback.
        BannerRequest request = new BannerRequest(userId, "com.example.app");
        if (request.getUserId() <= 0L) {
            return;
        }
        LogUtil.log("\u83b7\u53d6\u6a2a\u5e45\u5c55\u793a\u4fe1\u606f" + request.toString());
        RetrofitHelper.INSTANCE.service().getBannerList(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onBannerInfoSuccess("\u83b7\u53d6\u6a2a\u5e45\u5c55\u793a\u4fe1\u606f", callback, result),
                        e -> onBannerInfoError(callback, "\u83b7\u53d6\u6a2a\u5e45\u5c55\u793a\u4fe1\u606f", e));
    }

    private static void logRequestDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.log(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    /**
     * Order: the callback is notified first, then the request object is posted as an event, and
     * the toast is shown last unless silent. A null result skips all three.
     */
    private static void onFamilyExitResult(CallbackAdapter callback, FamilyExitRequest request, boolean silent,
            HttpResult2 result) throws Exception {
        if (result != null) {
            ErrorHelper.dispatch(result, callback, "", null);
            EventDispatcher.getInstance().post(request);
            if (!silent) {
                AppUtil.showToast(result.getMsg());
            }
        }
    }

    private static void logCallErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, e, null);
    }

    private static void dispatchResultIfPresent(CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null, null);
        }
    }

    private static void logErrorWithExtraAndDispatch(String tag, CallbackAdapter callback, Object extra,
            Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, e, extra);
    }

    @SuppressLint("CheckResult")
    public static void openGuard(Activity activity, long userId, long targetId, int days, CallbackAdapter callback) {
        OpenGuardRequest request = new OpenGuardRequest(userId, targetId, days);
        LogUtil.logTagged("\u5f00\u901a\u5b88\u62a4",
                "--\u5f00\u901a\u5929\u6570--" + days + "--\u8bf7\u6c42\u53c2\u6570--" + request);
        RetrofitHelper.INSTANCE.service().openGuard(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onOpenGuardSuccess("\u5f00\u901a\u5b88\u62a4", activity, callback, result),
                        e -> onOpenGuardError(activity, callback, "\u5f00\u901a\u5b88\u62a4", e));
    }

    public static Disposable reportVideoCome(long otherId, int type, CallbackAdapter callback) {
        VideoComeReportRequest request = new VideoComeReportRequest(UserSession.Instance.getUserId(), otherId, type);
        // Returns null when there is no logged-in user, so callers must null-check before
        // disposing.
        if (request.getUserId() <= 0L) {
            return null;
        }
        LogUtil.log("\u6765\u7535\u4e0a\u62a5\u554a_" + request);
        return RetrofitHelper.INSTANCE.service().videoComeReport(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onVideoComeReportSuccess("\u6765\u7535\u4e0a\u62a5\u554a", callback, result),
                        e -> onVideoComeReportError("\u6765\u7535\u4e0a\u62a5\u554a", callback, e));
    }

    @SuppressLint("CheckResult")
    public static void getBannerList(CallbackAdapter callback) {
        // The id comes from UserCache rather than UserSession. This hits the same endpoint as
        // getBannerInfo but uses its own handlers.
        BannerRequest request = new BannerRequest(UserCache.getUserId(), "com.example.app");
        if (request.getUserId() <= 0L) {
            return;
        }
        LogUtil.log("\u83b7\u53d6banner\u5217\u8868" + request.toString());
        RetrofitHelper.INSTANCE.service().getBannerList(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onBannerListSuccess("\u83b7\u53d6banner\u5217\u8868", callback, result),
                        e -> onBannerListError(callback, "\u83b7\u53d6banner\u5217\u8868", e));
    }

    private static void logLoadErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, e, null);
    }

    private static void dispatchResult2ErrorSilently(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ErrorHelper.dispatch(null, callback, "", e);
        }
    }

    private static void printRequestDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    private static void dispatchErrorIfPresent(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatch(null, callback, "", e, null);
        }
    }

    /**
     * The position travels with the result, so the callback can tell which list item the response
     * belongs to.
     */
    private static void printIndexedResultAndDispatch(String tag, CallbackAdapter callback, Object extra, int position,
            HttpResult result) throws Exception {
        LogUtil.print(tag + "\u7ed3\u679c\uff1a" + result.toString());
        ResultDispatcher.dispatchWithIndex(result, callback, tag, null, extra, position);
    }

    /**
     * The callback receives every result first. A non-zero code is then also passed to
     * dealWithError together with the activity current at that moment.
     */
    private static void printDataAndHandleError(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatch(result, callback, tag, null, null);
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithError(result.getCode(), result.getMsgCode(), AppContext.getCurrentActivity(),
                    result.getMsg());
        }
    }

    @SuppressLint("CheckResult")
    public static void getImSig(long userId, Object extra, CallbackAdapter callback) {
        // The id is boxed because User is constructed from a Long.
        User user = new User(Long.valueOf(userId));
        RetrofitHelper.INSTANCE.service().getImSig(user).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onImSigSuccess(callback, "\u83b7\u53d6Im\u7b7e\u540d\u4fe1\u606f", extra, result),
                        e -> onImSigError(callback, "\u83b7\u53d6Im\u7b7e\u540d\u4fe1\u606f", extra, e));
    }

    @SuppressLint("CheckResult")
    public static Disposable getVideoPreferenceList(int page, ListCallback<VideoPreferenceBean> callback) {
        // The argument order is page, size, user id, which differs from PageRequest2.
        PageRequest request = new PageRequest(page, PAGE_SIZE, UserSession.Instance.getUserId());
        LogUtil.log("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868_" + request);
        return RetrofitHelper.INSTANCE.service().videoPre(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onVideoPreferenceListSuccess("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868", callback, result),
                        e -> onVideoPreferenceListError("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868", callback, e));
    }

    @SuppressLint("CheckResult")
    public static void getCallFee(CallbackAdapter callback) {
        // The call target is read from the global at call time, so it must be set before calling.
        // A later change does not affect a request already sent.
        CallFeeRequest request = new CallFeeRequest(UserCache.getUserId(), AppGlobals.currentCallTarget);
        LogUtil.log("\u83b7\u53d6\u623f\u95f4\u4fe1\u606f\uff1a" + request.toString());
        RetrofitHelper.INSTANCE.service().getCallFee(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onCallFeeSuccess("\u83b7\u53d6\u623f\u95f4\u4fe1\u606f\uff1a", callback, result),
                        e -> onCallFeeError(callback, "\u83b7\u53d6\u623f\u95f4\u4fe1\u606f\uff1a", e));
    }

    /**
     * The loading indicator is dismissed before the callback runs. The error path does the same,
     * so the indicator closes on either outcome.
     */
    private static void hideLoadingAndDispatchResult(Activity activity, CallbackAdapter callback, String tag,
            HttpResult result) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchForActivity(activity, result, callback, tag, null, null);
        LogUtil.logTagged(tag,
                "\u6210\u529f\u7ed3\u679c\uff1a" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
    }

    private static void dispatchResult2IfPresent(CallbackAdapter callback, HttpResult2 result) throws Exception {
        if (result != null) {
            ErrorHelper.dispatch(result, callback, "", null);
        }
    }

    private static void logFetchErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, e, null);
    }

    /**
     * The code reaches the callback before the toast is shown. A null result triggers neither.
     */
    private static void callbackCodeAndToast(CallbackInt callbackInt, HttpResult2 result) throws Exception {
        if (result != null) {
            callbackInt.onBack(result.getCode());
            AppUtil.showToast(result.getMsg());
        }
    }

    private static void printIndexedErrorAndDispatch(String tag, CallbackAdapter callback, Object extra, int position,
            Throwable e) throws Exception {
        LogUtil.print(tag + "\u7ed3\u679c\uff1a" + e.getMessage());
        ResultDispatcher.dispatchWithIndex(null, callback, tag, e, extra, position);
    }

    private static void logQueryErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, e, null);
    }

    @SuppressLint("CheckResult")
    public static void getIntimacy(long otherId, Object extra, CallbackAdapter callback) {
        long userId = UserSession.Instance.getUserId();
        IntimacyRequest request = new IntimacyRequest(userId, otherId);
        LogUtil.print("\u83b7\u53d6\u7528\u6237\u4eb2\u5bc6\u5ea6\u4fe1\u606f" + request.toString());
        RetrofitHelper.INSTANCE.service().getIntimacy(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onIntimacySuccess(callback, "\u83b7\u53d6\u7528\u6237\u4eb2\u5bc6\u5ea6\u4fe1\u606f", extra, result),
                        e -> onIntimacyError(callback, "\u83b7\u53d6\u7528\u6237\u4eb2\u5bc6\u5ea6\u4fe1\u606f", extra, e));
    }

    @SuppressLint("CheckResult")
    public static Disposable getVideoPreference(long userId, CallbackAdapter callback) {
        UserIdReq req = new UserIdReq(userId);
        LogUtil.log("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868_" + req);
        return RetrofitHelper.INSTANCE.service().videoPreGet(req).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onVideoPreferenceSuccess("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868", callback, result),
                        e -> onVideoPreferenceError("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868", callback, e));
    }

    @SuppressLint("CheckResult")
    public static Disposable getFamilyStoryList(DynamicFamilyRequest request, CallbackAdapter callback) {
        // Both ids must be positive. Otherwise no request is made, the callback is never called,
        // and null is returned.
        if (request.getFamilyId() > 0L && request.getUserId() > 0L) {
            LogUtil.print("\u5bb6\u65cf\u52a8\u6001\uff1a\u53c2\u6570\u8bf7\u6c42\uff1a" + request.toString());
            return RetrofitHelper.INSTANCE.service().familyGroupStoryList(request).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onFamilyStorySuccess("\u5bb6\u65cf\u52a8\u6001\uff1a", callback, result),
                            e -> onFamilyStoryError(callback, "\u5bb6\u65cf\u52a8\u6001\uff1a", e));
        }
        // Callers must handle this null before disposing.
        return null;
    }

    /**
     * This mirrors the success helper: the indicator is dismissed before the error is dispatched,
     * and the log comes last.
     */
    private static void hideLoadingAndDispatchError(Activity activity, CallbackAdapter callback, String tag,
            Throwable e) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchForActivity(activity, null, callback, tag, e, null);
        LogUtil.logTagged(tag, "\u5f02\u5e38\u7ed3\u679c\uff1a" + e.getMessage());
    }

    private static void dispatchResult2Failure(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ErrorHelper.dispatch(null, callback, "", e);
        }
    }

    private static void printFetchDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    private static void printQueryDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    @SuppressLint("CheckResult")
    public static void getIntimacyInfoList(List<String> userIds, Object extra, int position, CallbackAdapter callback) {
        // More than 200 ids returns silently with no callback. Exactly 200 and an empty list are
        // both sent, and a null list throws.
        if (userIds.size() > 200) {
            return;
        }
        IntimacyInfoRequest request = new IntimacyInfoRequest(UserSession.Instance.getUserId(), userIds);
        LogUtil.print("\u83b7\u53d6\u7528\u6237\u4eb2\u5bc6\u7b49\u7ea7_" + request.toString());
        RetrofitHelper.INSTANCE.service().requestIntimacyInfoListV2(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onIntimacyInfoSuccess("\u83b7\u53d6\u7528\u6237\u4eb2\u5bc6\u7b49\u7ea7", callback, extra, position, result),
                        e -> onIntimacyInfoError("\u83b7\u53d6\u7528\u6237\u4eb2\u5bc6\u7b49\u7ea7", callback, extra, position, e));
    }

    /**
     * Returns null with no callback when no user id is set. Unlike most calls here, this one has
     * no retry.
     */
    public static Disposable getVipInfo(CallbackAdapter callback) {
        UserId id = new UserId(UserSession.Instance.getUserId());
        if (id.getUserId() <= 0L) {
            return null;
        }
        return RetrofitHelper.INSTANCE.service().vipGet(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onVipInfoSuccess("\u83b7\u53d6VIP\u4fe1\u606f", callback, result),
                        e -> onVipInfoError("\u83b7\u53d6VIP\u4fe1\u606f", callback, e));
    }
}
