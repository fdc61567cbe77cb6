/*
 * Wraps the app's Retrofit service calls in static methods that build a request bean, subscribe to
 * the RxJava observable and pass the outcome to one of many small private handlers. The request
 * bean often gets the current user id from UserSession, UserCache or CommonUtil. The handlers log
 * under a per-call tag and forward to ResultDispatcher, Result2Dispatcher or a plain callback:
 * CallbackInt, CallBackObj, CallbackIntString or ListCallback. Some of them also toast, open a
 * dialog, dismiss the LoadingManager overlay or write profile values to local stores. Two
 * scheduling styles coexist: SchedulerUtils.ioToMain with retryWhen(RetryWithDelay), and explicit
 * subscribeOn(io)/observeOn(mainThread) without retry, which subscribeHttp also uses. The static
 * flags busy and likeInProgress, each paired with a 3000 ms handler timeout, stop a second comment
 * or like from going out while one is pending.
 */
package app.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import app.bootstrap.UiConfig;
import app.bootstrap.VipHideDialog;
import app.callback.ListCallback;
import app.bootstrap.VipDialogManager;
import app.util.EventDispatcher;
import app.option.ViewUtils;
import app.util.AppConfig;
import app.util.AppContext;
import app.util.AppGlobals;
import app.util.CommonUtil;
import app.util.LocalStore;
import app.util.LogUtil;
import app.util.MmkvStore;
import app.util.ToastUtil;
import app.util.UserCache;
import app.util.UserSession;
import app.callback.ListCallback;
import chat.ui.ChatNavigator;
import com.jaltavel.baselibrary.bean.AccostRequest;
import com.jaltavel.baselibrary.bean.AddBlack;
import com.jaltavel.baselibrary.bean.AddHelloContentRequest;
import com.jaltavel.baselibrary.bean.AliSdkRequest;
import com.jaltavel.baselibrary.bean.AppInitRequest;
import com.jaltavel.baselibrary.bean.BannerRequest;
import com.jaltavel.baselibrary.bean.BindInvite;
import com.jaltavel.baselibrary.bean.CallFeeRequest;
import com.jaltavel.baselibrary.bean.CancelFollow;
import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.bean.DelHelloContentRequest;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailRequest;
import com.jaltavel.baselibrary.bean.DynamicFamilyRequest;
import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.DynamicNotifyReq;
import com.jaltavel.baselibrary.bean.EditHelloContentRequest;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.FamilyAddRequest;
import com.jaltavel.baselibrary.bean.FamilyApplyListRequest;
import com.jaltavel.baselibrary.bean.FamilyAuditRequest;
import com.jaltavel.baselibrary.bean.FamilyBlackReq;
import com.jaltavel.baselibrary.bean.FamilyCreateRequest;
import com.jaltavel.baselibrary.bean.FamilyDelRequest;
import com.jaltavel.baselibrary.bean.FamilyExitRequest;
import com.jaltavel.baselibrary.bean.FamilyInviteRequest;
import com.jaltavel.baselibrary.bean.FamilyListRequest;
import com.jaltavel.baselibrary.bean.FamilyMemberRequest;
import com.jaltavel.baselibrary.bean.FindPicOrVideo;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.FollowResult;
import com.jaltavel.baselibrary.bean.GetGiftRequest;
import com.jaltavel.baselibrary.bean.GiftFamilyRequest;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.H5menuResult;
import com.jaltavel.baselibrary.bean.Heart;
import com.jaltavel.baselibrary.bean.HelloCfgReq;
import com.jaltavel.baselibrary.bean.HelloData;
import com.jaltavel.baselibrary.bean.HideRequest;
import com.jaltavel.baselibrary.bean.HomeFollow;
import com.jaltavel.baselibrary.bean.HomeMenuReq;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.ImQuestionRequest;
import com.jaltavel.baselibrary.bean.InteractReq;
import com.jaltavel.baselibrary.bean.IntimacyBlackRequest;
import com.jaltavel.baselibrary.bean.IntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.IntimacyRequest;
import com.jaltavel.baselibrary.bean.LikeDynamicRequest;
import com.jaltavel.baselibrary.bean.LikeReq;
import com.jaltavel.baselibrary.bean.LiveAct;
import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.LoveNotPassRequest;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRequest;
import com.jaltavel.baselibrary.bean.LoveStoryRequest;
import com.jaltavel.baselibrary.bean.MapLocationReq;
import com.jaltavel.baselibrary.bean.MedalInviteRequest;
import com.jaltavel.baselibrary.bean.MediaListRequest;
import com.jaltavel.baselibrary.bean.ModifySelfIntroductionReq;
import com.jaltavel.baselibrary.bean.ModifyUserInfo;
import com.jaltavel.baselibrary.bean.MyDressEditRequest;
import com.jaltavel.baselibrary.bean.MyInfo;
import com.jaltavel.baselibrary.bean.MyPropBean;
import com.jaltavel.baselibrary.bean.MyPropBeanInfo;
import com.jaltavel.baselibrary.bean.NoticeAuthRequest;
import com.jaltavel.baselibrary.bean.OpenGuardRequest;
import com.jaltavel.baselibrary.bean.OrderId;
import com.jaltavel.baselibrary.bean.OrderRequest;
import com.jaltavel.baselibrary.bean.OrderStateRequest;
import com.jaltavel.baselibrary.bean.PageRequest2;
import com.jaltavel.baselibrary.bean.PageRequest;
import com.jaltavel.baselibrary.bean.PerfectNew;
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.PhoneCodeRequest;
import com.jaltavel.baselibrary.bean.PublishDynamicRequest;
import com.jaltavel.baselibrary.bean.PublishVoiceReq;
import com.jaltavel.baselibrary.bean.PushButtonRequest;
import com.jaltavel.baselibrary.bean.PushNoticeRequest;
import com.jaltavel.baselibrary.bean.QuickAccostRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.RechargeData;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.RelationRequest;
import com.jaltavel.baselibrary.bean.ReportRequest;
import com.jaltavel.baselibrary.bean.RequestDataOne;
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.RequestUserInfo;
import com.jaltavel.baselibrary.bean.RequestVideoUpdate;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.RespondOnlineUserList;
import com.jaltavel.baselibrary.bean.RoomUserOptReq;
import com.jaltavel.baselibrary.bean.SayHelloInfo;
import com.jaltavel.baselibrary.bean.SendChatUpHttpResultV2;
import com.jaltavel.baselibrary.bean.SendChatUpUser2;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.SendImMessageRequest;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.SetFriendRemark;
import com.jaltavel.baselibrary.bean.StartAppReq;
import com.jaltavel.baselibrary.bean.SystemMessageReq;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.TipsReq;
import com.jaltavel.baselibrary.bean.TopicReq;
import com.jaltavel.baselibrary.bean.TrueWordRequest;
import com.jaltavel.baselibrary.bean.UploadPersonImage;
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserInfo;
import com.jaltavel.baselibrary.bean.UserInfoRequest;
import com.jaltavel.baselibrary.bean.UserSecretPaperReq;
import com.jaltavel.baselibrary.bean.UserSecretPaperTipsReq;
import com.jaltavel.baselibrary.bean.UserStartApp;
import com.jaltavel.baselibrary.bean.VersionCheck;
import com.jaltavel.baselibrary.bean.VideoComeReportRequest;
import com.jaltavel.baselibrary.bean.VideoConfig;
import com.jaltavel.baselibrary.bean.VideoPreferenceBean;
import com.jaltavel.baselibrary.bean.VoiceOptReq;
import com.jaltavel.baselibrary.bean.VoiceReq;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.bean.WritePaperReq;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.track.TrackAgent;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import app.util.ImageUtils;
import com.jaltavel.baselibrary.base.LoadingManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.bean.User;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * Static entry points for server calls. Each one builds its request body, runs the call on an IO
 * thread, delivers on the main thread and routes the outcome to the callback through
 * ResultDispatcher or ErrorHelper. Methods marked CheckResult drop the Disposable, so their calls
 * cannot be cancelled and the callback can fire after the caller's screen is gone.
 *
 * Every request uses retryWhen(RetryWithDelay), so a failed call is sent again. The error consumer
 * only runs once RetryWithDelay stops retrying. Methods marked CheckResult drop the subscription,
 * so those requests cannot be cancelled from here and may call back after the caller is gone.
 *
 * Static entry points for server calls, each routing its result through ResultDispatcher. Methods
 * that return a Disposable subscribe with subscribeOn/observeOn, have no retry, and leave disposal
 * to the caller. The void ones use ioToMain plus RetryWithDelay and drop the subscription, which
 * is why CheckResult is suppressed on them.
 *
 * Static entry points for the app's HTTP calls. Each one builds the request, subscribes, and
 * routes the result or error to the caller's callback, usually through ResultDispatcher.
 *
 * These are static entry points for the app's HTTP requests. Each public method builds a request,
 * often filling in the current user id from UserSession, subscribes to it either inline or through
 * subscribeHttp, and returns what subscribe gives back. Inline chains always pass subscribeOn
 * Schedulers.io() and observeOn AndroidSchedulers.mainThread() before subscribing.
 */
public class ApiRequests {
    /**
     * Page size for getVideoPreferenceList only. It is public and not final, so a write from any
     * caller changes every later request. getUserPropLog uses a literal 20, and the prop-list
     * methods read the separate pageSize field.
     */
    public static int PAGE_SIZE = 20;
    /**
     * Re-entry guard for submitComment. It is set before the comment request goes out and cleared
     * by whichever runs first: onTimedResult, onTimedFailure or the 3000 ms onCommentTimeout
     * runnable. While it is true, later submitComment calls return at once and never call back.
     */
    private static boolean busy;
    private static boolean isFetching;

    /**
     * Follows a user and sends position back as the request code, so a list screen can match the
     * answer to its row; position 4 reaches dispatchResultWithCode as 4 on both success and
     * failure. Errors reach onFollowError only after passing through RetryWithDelay, and the
     * caller gets no Disposable to stop the retries.
     */
    @SuppressLint("CheckResult")
    public static void follow(Activity activity, Follow follow, int position, CallbackAdapter callback) {
        RetrofitHelper.INSTANCE.service().follow(follow).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> handleFollowResult("\u5173\u6ce8", callback, position, result),
                        e -> onFollowError(callback, "\u5173\u6ce8", position, e));
    }

    /**
     * A null error is ignored outright. Otherwise the error is dispatched with an empty tag first
     * and its message toasted after, so the callback has already been called when the toast is
     * requested.
     */
    private static void showErrorAndDispatch(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatchResult(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    /**
     * Logs only getData(), so code and message are left out of the log line. A null result throws
     * NullPointerException here, and the dispatch never happens.
     */
    private static void logDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.log(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * A request whose user id is zero or less is dropped before logging, and the callback is never
     * told. Callers waiting on this answer must supply a positive id. Otherwise the full request
     * is logged and the outcome goes through the dynamic-detail handlers, which log and forward to
     * ResultDispatcher.
     */
    @SuppressLint("CheckResult")
    public static void requestDynamicDetail(DynamicDetailRequest request, CallbackAdapter callback) {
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
     * Returns the Disposable so the screen can cancel the call. This chain uses explicit
     * io/mainThread scheduling with no retry, so the first network error goes straight to
     * onMediaListError.
     */
    public static Disposable getUserMediaList(MediaListRequest request, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().userMediaList(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onMediaListSuccess(callback, "\u7528\u6237\u52cb\u7ae0\u5217\u8868", result),
                        e -> onMediaListError(callback, "\u7528\u6237\u52cb\u7ae0\u5217\u8868", e));
    }

    /**
     * Shows the LoadingManager overlay first, on the activity that AppContext.runWithActivity
     * hands over, then sends the test bean. Both handlers dismiss the overlay before dispatching,
     * so it closes on either outcome once RetryWithDelay lets an error through. The activity
     * argument is used only for the activity-aware dispatch.
     */
    @SuppressLint("CheckResult")
    public static void getQuickAccostUserMan(Activity activity, Test test, CallbackAdapter callback) {
        AppContext.runWithActivity(current -> onQuickAccostActivity(current));
        RetrofitHelper.INSTANCE.service().getQuickAccostUserMan(test).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> hideLoadingAndDispatchResult(activity, callback,
                        "\u4e0a\u7ebf\u901a\u77e5\u63a8\u8350\u5217\u8868--\u7537\u53f7\uff1a", result),
                        e -> hideLoadingAndDispatchError(activity, callback,
                                "\u4e0a\u7ebf\u901a\u77e5\u63a8\u8350\u5217\u8868--\u7537\u53f7\uff1a", e));
    }

    /**
     * Same flow as logDataAndDispatch but written through LogUtil.print. A null result throws at
     * getData() before dispatch.
     */
    private static void printDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Handler for the HttpResult2 envelope: the server message is toasted before Result2Dispatcher
     * runs. A null result skips both steps, so no callback follows.
     */
    private static void toastResult2AndDispatch(CallbackAdapter callback, HttpResult2 result) throws Exception {
        if (result != null) {
            AppUtil.showToast(result.getMsg());
            Result2Dispatcher.dispatch(result, callback, "", null);
        }
    }

    /**
     * Logs the error message under tag, then dispatches the error with no result and no extra. e
     * must not be null, since getMessage is called first.
     */
    private static void logErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Picks the endpoint from familyId: any non-zero value, negatives included, asks for the
     * family gift list for the session user, while zero asks for the one-to-one list for userId.
     * For example, familyId 0 and userId 42 sends RequestUserInfo(sessionId, 42). extra and
     * position reach dispatchResultWithCode unchanged on both outcomes.
     */
    @SuppressLint("CheckResult")
    public static void getGiftListWithTab(long userId, Object extra, int position, long familyId,
            CallbackAdapter callback) {
        Observable<? extends HttpResult> observable;
        if (familyId != 0L) {
            // family gift list; the voice room variant is flagged to the server
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            boolean inLantaRen = activity != null && activity.getLocalClassName().contains("FamilyLantaRenActivity");
            GiftFamilyRequest request = new GiftFamilyRequest(UserSession.Instance.getUserId(), familyId, inLantaRen);
            observable = RetrofitHelper.INSTANCE.service().requestFamilyGiftListWithTab(request)
                    .compose(SchedulerUtils.INSTANCE.ioToMain());
        } else {
            RequestUserInfo info = new RequestUserInfo(UserSession.Instance.getUserId(), userId);
            observable = RetrofitHelper.INSTANCE.service().requestGiftListWithTab(info)
                    .compose(SchedulerUtils.INSTANCE.ioToMain());
        }
        // retryWhen and subscribe are applied once, after the branch, so both endpoints share one
        // retry policy and the same two handlers.
        observable.retryWhen(new RetryWithDelay())
                .subscribe(result -> onGiftListSuccess("\u83b7\u53d6\u793c\u7269\u4fe1\u606f", callback, extra, position, result),
                        e -> onGiftListError("\u83b7\u53d6\u793c\u7269\u4fe1\u606f", callback, extra, position, e));
    }

    /**
     * Builds PageRequest2 with a literal 20 rather than PAGE_SIZE or pageSize, so changing those
     * fields does not alter this page size. The session id is read once when the bean is built.
     * There is no positive-id check and no retry, and the Disposable is returned.
     */
    public static Disposable getUserPropLog(int page, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().userPropLog(new PageRequest2(UserSession.Instance.getUserId(), page, 20))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPropLogSuccess("\u9053\u5177\u6d41\u6c34", callback, result),
                        e -> onPropLogError("\u9053\u5177\u6d41\u6c34", callback, e));
    }

    /**
     * Same body as logErrorAndDispatch; e must be non-null because its message is logged before
     * dispatch.
     */
    private static void logRequestErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Error path for HttpResult2 calls: a non-null error goes to Result2Dispatcher with an empty
     * tag and no result. A null error produces no callback.
     */
    private static void dispatchResult2Error(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            Result2Dispatcher.dispatch(null, callback, "", e);
        }
    }

    /**
     * Logs the whole result by string concatenation, so a null result logs as "null" instead of
     * throwing, unlike the getData() variants. The null is then passed on to dispatchResult.
     */
    private static void printResultAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Logs through the tag-first logger and dispatches through the activity-aware path with
     * activity, attaching no extra object.
     */
    private static void logActivityResultAndDispatch(String tag, Activity activity, CallbackAdapter callback,
            HttpResult result) throws Exception {
        LogUtil.logTagged(tag, "--\u63a5\u53e3\u7ed3\u679c--" + result);
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, tag, null, null);
    }

    /**
     * Passes extra as the last dispatch argument, so the callback gets back the object the caller
     * supplied. Logging getData() means a null result throws before dispatch.
     */
    private static void logDataWithExtraAndDispatch(String tag, CallbackAdapter callback, Object extra,
            HttpResult result) throws Exception {
        LogUtil.log(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    /**
     * Requests order information for a gift. The tag includes giftId, so giftId 15 gives a tag
     * ending in gift:15, which keeps log lines and dispatch tags apart per gift. OrderRequest
     * receives otherId, orderType, giftId and 0L; submitOrder fills the same bean type with chat
     * time, source type and option id.
     */
    @SuppressLint("CheckResult")
    public static void saveOrderGift(long otherId, int orderType, int giftId, Object extra, CallbackAdapter callback) {
        String tag = "\u83b7\u53d6\u8ba2\u5355\u4fe1\u606fgift:" + giftId;
        OrderRequest request = new OrderRequest(otherId, orderType, giftId, 0L);
        LogUtil.print(tag + ":" + request.toString());
        RetrofitHelper.INSTANCE.service().saveOrderGift(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onOrderGiftSuccess(tag, callback, extra, result),
                        e -> onOrderGiftError(tag, callback, extra, e));
    }

    /**
     * Builds the request first and then checks request.getUserId(), so a userId of zero or less
     * returns silently with no callback. The second BannerRequest slot holds a fixed string here,
     * while loadWechatAuthInfo puts a WeChat id in that slot.
     */
    @SuppressLint("CheckResult")
    public static void getBannerInfo(long userId, Object extra, CallbackAdapter callback) {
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

    /**
     * Same body as logDataAndDispatch; a null result throws at getData().
     */
    private static void logRequestDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.log(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Acts only on a non-null result. It dispatches the result through Result2Dispatcher, then
     * posts the original FamilyExitRequest on EventDispatcher, and toasts the server message
     * unless silent is true. exitFamily passes its isQuit flag as silent, so isQuit true means no
     * toast. A null result also sends no event.
     */
    private static void onFamilyExitResult(CallbackAdapter callback, FamilyExitRequest request, boolean silent,
            HttpResult2 result) throws Exception {
        if (result != null) {
            Result2Dispatcher.dispatch(result, callback, "", null);
            EventDispatcher.getInstance().post(request);
            if (!silent) {
                AppUtil.showToast(result.getMsg());
            }
        }
    }

    /**
     * Same body as logErrorAndDispatch.
     */
    private static void logCallErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * A null result is dropped without calling back; otherwise it is dispatched with an empty tag
     * and no extra.
     */
    private static void dispatchResultIfPresent(CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * Failure twin of logDataWithExtraAndDispatch: extra is passed through, so the callback sees
     * the same object on both paths.
     */
    private static void logErrorWithExtraAndDispatch(String tag, CallbackAdapter callback, Object extra,
            Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    /**
     * Sends the caller's userId, targetId and days to the open-guard endpoint; the log records
     * days next to the full request. Both handlers dispatch through the activity-aware path with
     * the given activity.
     */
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

    /**
     * Returns null, with no callback, when the session user id is zero or less, so callers that
     * dispose the result must check for null first. Unlike most Disposable-returning methods here,
     * this chain uses ioToMain and RetryWithDelay. Disposing it therefore also stops any retries
     * still pending.
     */
    public static Disposable reportVideoCome(long otherId, int type, CallbackAdapter callback) {
        VideoComeReportRequest request = new VideoComeReportRequest(UserSession.Instance.getUserId(), otherId, type);
        if (request.getUserId() <= 0L) {
            return null;
        }
        LogUtil.log("\u6765\u7535\u4e0a\u62a5\u554a_" + request);
        return RetrofitHelper.INSTANCE.service().videoComeReport(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onVideoComeReportSuccess("\u6765\u7535\u4e0a\u62a5\u554a", callback, result),
                        e -> onVideoComeReportError("\u6765\u7535\u4e0a\u62a5\u554a", callback, e));
    }

    /**
     * Same request and check as getBannerInfo, but the user id comes from UserCache instead of a
     * parameter, and a different tag is used.
     */
    @SuppressLint("CheckResult")
    public static void getBannerList(CallbackAdapter callback) {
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

    /**
     * Same body as logErrorAndDispatch.
     */
    private static void logLoadErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Same body as dispatchResult2Error: a null error gives no callback.
     */
    private static void dispatchResult2ErrorSilently(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            Result2Dispatcher.dispatch(null, callback, "", e);
        }
    }

    /**
     * Same body as printDataAndDispatch.
     */
    private static void printRequestDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Null-safe error dispatch: with a null error the callback is not called at all; otherwise it
     * gets the error with an empty tag.
     */
    private static void dispatchErrorIfPresent(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatchResult(null, callback, "", e, null);
        }
    }

    /**
     * Used where the caller supplied an extra object and a position or request code; both go to
     * dispatchResultWithCode. result.toString() throws on a null result before dispatch.
     */
    private static void printIndexedResultAndDispatch(String tag, CallbackAdapter callback, Object extra, int position,
            HttpResult result) throws Exception {
        LogUtil.print(tag + "\u7ed3\u679c\uff1a" + result.toString());
        ResultDispatcher.dispatchResultWithCode(result, callback, tag, null, extra, position);
    }

    /**
     * Dispatches first, so the callback runs whatever the code. Then, only for a non-zero code, it
     * hands code, msgCode and message to SettingUtil.dealWithError with the current activity. Code
     * 0 skips that second step.
     */
    private static void printDataAndHandleError(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithError(result.getCode(), result.getMsgCode(), AppContext.getCurrentActivity(),
                    result.getMsg());
        }
    }

    /**
     * Fetches the IM signature for the caller's userId, which is not checked, wrapping the id in a
     * User bean via Long.valueOf. extra goes through to both handlers.
     */
    @SuppressLint("CheckResult")
    public static void getImSig(long userId, Object extra, CallbackAdapter callback) {
        User user = new User(Long.valueOf(userId));
        RetrofitHelper.INSTANCE.service().getImSig(user).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onImSigSuccess(callback, "\u83b7\u53d6Im\u7b7e\u540d\u4fe1\u606f", extra, result),
                        e -> onImSigError(callback, "\u83b7\u53d6Im\u7b7e\u540d\u4fe1\u606f", extra, e));
    }

    /**
     * Pages by PAGE_SIZE: page 3 with the default 20 sends PageRequest(3, 20, sessionId). Results
     * go to a ListCallback, and onListResult hands getData() over as a List, so the server data
     * has to be a list. The chain retries and still returns its Disposable.
     */
    @SuppressLint("CheckResult")
    public static Disposable getVideoPreferenceList(int page, ListCallback<VideoPreferenceBean> callback) {
        PageRequest request = new PageRequest(page, PAGE_SIZE, UserSession.Instance.getUserId());
        LogUtil.log("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868_" + request);
        return RetrofitHelper.INSTANCE.service().videoPre(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onListResult("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868", callback, result),
                        e -> onListError("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868", callback, e));
    }

    /**
     * Reads the other party from the shared AppGlobals.currentCallTarget, so that field must hold
     * the current call's target before this is called. The request carries whatever value the
     * field has at call time.
     */
    @SuppressLint("CheckResult")
    public static void getCallFee(CallbackAdapter callback) {
        CallFeeRequest request = new CallFeeRequest(UserCache.getUserId(), AppGlobals.currentCallTarget);
        LogUtil.log("\u83b7\u53d6\u623f\u95f4\u4fe1\u606f\uff1a" + request.toString());
        RetrofitHelper.INSTANCE.service().getCallFee(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onCallFeeSuccess("\u83b7\u53d6\u623f\u95f4\u4fe1\u606f\uff1a", callback, result),
                        e -> onCallFeeError(callback, "\u83b7\u53d6\u623f\u95f4\u4fe1\u606f\uff1a", e));
    }

    /**
     * Dismisses the overlay before anything else, so it closes even if dispatch throws. The log
     * line after dispatch reads code and message, so a null result would throw only after the
     * dispatch call has returned.
     */
    private static void hideLoadingAndDispatchResult(Activity activity, CallbackAdapter callback, String tag,
            HttpResult result) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, tag, null, null);
        LogUtil.logTagged(tag,
                "\u6210\u529f\u7ed3\u679c\uff1a" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
    }

    /**
     * Null-safe success path for HttpResult2: a null result causes no callback.
     */
    private static void dispatchResult2IfPresent(CallbackAdapter callback, HttpResult2 result) throws Exception {
        if (result != null) {
            Result2Dispatcher.dispatch(result, callback, "", null);
        }
    }

    /**
     * Same body as logErrorAndDispatch.
     */
    private static void logFetchErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Reports the raw server code to the CallbackInt first, then toasts the message. A null result
     * prevents both, so the caller hears nothing.
     */
    private static void callbackCodeAndToast(CallbackInt callbackInt, HttpResult2 result) throws Exception {
        if (result != null) {
            callbackInt.onBack(result.getCode());
            AppUtil.showToast(result.getMsg());
        }
    }

    /**
     * Failure twin of printIndexedResultAndDispatch: the error, extra and position all go to
     * dispatchResultWithCode.
     */
    private static void printIndexedErrorAndDispatch(String tag, CallbackAdapter callback, Object extra, int position,
            Throwable e) throws Exception {
        LogUtil.print(tag + "\u7ed3\u679c\uff1a" + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, e, extra, position);
    }

    /**
     * Same body as logErrorAndDispatch.
     */
    private static void logQueryErrorAndDispatch(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(tag + "--\u5f02\u5e38= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Reads the session id once and pairs it with otherId. There is no positive-id check, so a
     * signed-out session still sends. extra comes back on both outcomes.
     */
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

    /**
     * Returns its Disposable but, unlike getVipInfo or getUserMediaList, also retries through
     * RetryWithDelay; disposing stops pending retries. userId is sent exactly as passed.
     */
    @SuppressLint("CheckResult")
    public static Disposable getVideoPreference(long userId, CallbackAdapter callback) {
        UserIdReq req = new UserIdReq(userId);
        LogUtil.log("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868_" + req);
        return RetrofitHelper.INSTANCE.service().videoPreGet(req).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onVideoPreferenceSuccess("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868", callback, result),
                        e -> onVideoPreferenceError("\u83b7\u53d6\u4f18\u60e0\u89c6\u9891\u5217\u8868", callback, e));
    }

    /**
     * Sends only when both familyId and userId in the request are positive; any other case returns
     * null with no callback, so familyId 7 with userId 0 gives null. This path has no retry.
     */
    @SuppressLint("CheckResult")
    public static Disposable getFamilyStoryList(DynamicFamilyRequest request, CallbackAdapter callback) {
        if (request.getFamilyId() > 0L && request.getUserId() > 0L) {
            LogUtil.print("\u5bb6\u65cf\u52a8\u6001\uff1a\u53c2\u6570\u8bf7\u6c42\uff1a" + request.toString());
            return RetrofitHelper.INSTANCE.service().familyGroupStoryList(request).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onFamilyStorySuccess("\u5bb6\u65cf\u52a8\u6001\uff1a", callback, result),
                            e -> onFamilyStoryError(callback, "\u5bb6\u65cf\u52a8\u6001\uff1a", e));
        }
        return null;
    }

    /**
     * Error twin of hideLoadingAndDispatchResult: it dismisses the overlay, dispatches the error
     * through the activity-aware path, then logs the message.
     */
    private static void hideLoadingAndDispatchError(Activity activity, CallbackAdapter callback, String tag,
            Throwable e) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, null);
        LogUtil.logTagged(tag, "\u5f02\u5e38\u7ed3\u679c\uff1a" + e.getMessage());
    }

    /**
     * Same body as dispatchResult2Error.
     */
    private static void dispatchResult2Failure(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            Result2Dispatcher.dispatch(null, callback, "", e);
        }
    }

    /**
     * Same body as printDataAndDispatch.
     */
    private static void printFetchDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Same body as printDataAndDispatch.
     */
    private static void printQueryDataAndDispatch(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(tag + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Lists of more than 200 ids are dropped: 201 ids return at once with no request and no
     * callback, while exactly 200 are sent. A null list throws on size(). extra and position come
     * back through dispatchResultWithCode.
     */
    @SuppressLint("CheckResult")
    public static void getIntimacyInfoList(List<String> userIds, Object extra, int position, CallbackAdapter callback) {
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
     * Returns null, with no callback, when the session user id is zero or less. The chain has no
     * retry, so a single network error reaches onVipInfoError.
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

    /** 添加黑名单 */
    @SuppressLint("CheckResult")
    public static void addBlackList(final Activity activity, long fromId, long toId, Object tag, CallbackAdapter callback) {
        // Blacklists toId for fromId, with both ids taken from the caller rather than UserSession.
        // tag travels to the handlers as the extra object, and both outcomes use the
        // activity-aware dispatcher with activity.
        AddBlack addBlack = new AddBlack(fromId, toId);
        RetrofitHelper.INSTANCE.service().addBlackList(addBlack)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult it) -> notifyActivityResult(activity, callback, "加入黑名单", tag, it),
                        (Throwable it) -> reportActivityError(activity, callback, "加入黑名单", tag, it)
                );
    }

    /**
     * Returns null, with no callback, when request.getA() is zero or less. Otherwise the plaza
     * request runs without retry, and the Disposable is returned for cancelling.
     */
    @SuppressLint("CheckResult")
    public static Disposable getDynamicPlaza(DynamicMineRequest request, CallbackAdapter callback) {
        if (request.getA() <= 0) {
            return null;
        }
        LogUtil.writeLog("动态广场：参数请求：" + request.toString());
        return RetrofitHelper.INSTANCE.service().getdynamicPlaza(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> handleReturnLog("动态广场：", callback, result),
                        (error) -> reportPlazaFailure(callback, "动态广场：", error)
                );
    }

    /**
     * Calls the CallbackInt only on code 0, and then always with 0. Any other code, or a null
     * result, leaves the callback uncalled, so a caller waiting on it never hears about failures.
     */
    private static void onCodeResult(CallbackInt callbackInt, HttpResult2 httpResult) throws Exception {
        if (httpResult != null && httpResult.getCode() == 0) {
            callbackInt.onBack(httpResult.getCode());
        }
    }

    /**
     * Null-safe: only a non-null result is dispatched, with an empty tag.
     */
    private static void handleResultQuiet2(CallbackAdapter callback, HttpResult it) throws Exception {
        if(it != null){
            ResultDispatcher.dispatchResult(it, callback, "", null, null);
        }
    }

    /**
     * Logs through printLog, then dispatches the error; same shape as onErrorReported.
     */
    private static void onErrorLogged(String str, CallbackAdapter callback, Throwable it) throws Exception {
        LogUtil.printLog(str + "--异常= " + it.getMessage());
        ResultDispatcher.dispatchResult(null, callback, str, it, null);
    }

    /**
     * Used by reportDailySign; the error must be non-null because its message is logged first.
     */
    private static void onErrorReported(String str, CallbackAdapter callback, Throwable it) throws Exception {
        LogUtil.printLog(str + "--异常= " + it.getMessage());
        ResultDispatcher.dispatchResult(null, callback, str, it, null);
    }

    //获取在线用户列表

    /**
     * 获取在线用户列表
     */
    @SuppressLint("CheckResult")
    public static Disposable getOnlineUserList(RequestOnlineUserBean requestOnlineUserBean, int userSex, CallbackAdapter callback) {
        // userSex only shapes the tag, so 2 gives a tag ending in 2_; the request bean arrives
        // fully built. There is no retry, and the Disposable is returned.
        final String tagStr = "获取在线用户" + userSex + "_";
        LogUtil.writeLog(tagStr + ":" + requestOnlineUserBean.toString());
        return RetrofitHelper.INSTANCE.service().onlineUserList(requestOnlineUserBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (it) -> handleOnlineUsers(tagStr, callback, it),
                        (it) -> reportOnlineUserFailure(callback, tagStr, it)
                );

    }

    @SuppressLint("CheckResult")
    public static void getEditUserDetail(EditUserDetailRequest bean, Object tag, CallbackAdapter callback) {
        // Takes the start time before subscribing so logRequestTime can log the elapsed
        // milliseconds on success, retries included; the failure path logs no timing. tag travels
        // as the extra object on both paths.
        long startTime = System.currentTimeMillis();
        RetrofitHelper.INSTANCE.service().getEditDetailInfo(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        (HttpResult it) -> logRequestTime(startTime, callback, "获取用户编辑信息", tag, it),
                        (Throwable it) -> reportEditDetailError(callback, "获取用户编辑信息", tag, it)
                );
    }

    /**
     * Ignores a null error; otherwise dispatches it with an empty tag and then toasts its message.
     */
    private static void showErrorToast(CallbackAdapter callback, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, "", it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    /**
     * Logs it.toString(), so a null result throws before the activity-aware dispatch.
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
    public static Disposable getMyPersonalInfo(Object tag, int code, CallbackAdapter callback) {
        // Puts the session id into both user slots of UserInfoRequest, so this asks for the
        // signed-in user's own record. It returns null when getA() is zero or less. On code 0,
        // handleUserInfoResult writes several profile fields to local stores before dispatching
        // with tag and code.
        UserSession session = UserSession.Instance;
        UserInfoRequest bean = new UserInfoRequest(session.getUserId(), 0, session.getUserId(), 0);
        if (bean.getA() <= 0) {
            return null;
        }
        final String tagStr = "获取我的个人信息";
        LogUtil.writeLog(tagStr + "_" + bean.toString());
        return RetrofitHelper.INSTANCE.service().getUserInfo(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
        // Sends a caller-built BannerRequest to the weekly call-settlement endpoint and routes
        // both outcomes through the activity-aware dispatcher with mContext.
        final String tagStr = "周通话结算详情：";
        LogUtil.logWithTag(tagStr, "请求参数：" + request);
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
        // Saves a custom greeting. handleResultWithToast2 only logs and dispatches, so no toast is
        // shown on this path for either outcome.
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

    /**
     * Logs the whole result, so a null result logs as "null" rather than throwing, then dispatches
     * it.
     */
    private static void handleSuccessLog(String str, CallbackAdapter callback, HttpResult it) throws Exception {
        LogUtil.printLog(str + "--成功结果= " + it);
        ResultDispatcher.dispatchResult(it, callback, str, null, null);
    }

    /**
     * Null-safe dispatch with an empty tag.
     */
    private static void dispatchIfPresent(CallbackAdapter callback, HttpResult it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(it, callback, "", null, null);
        }
    }

    /**
     * Dismisses the overlay first, then dispatches through the activity-aware path and finally
     * logs code and message; a null result throws only at that last step.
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
        // Shows the loading overlay on the current activity before the request, and
        // handleDismissedResult and handleDialogError both dismiss it. chatTime, srcType and
        // optionId fill OrderRequest in that order, and tag only comes back as the dispatch extra.
        AppContext.runWithCurrentActivity(activity -> onOrderStart(activity));
        OrderRequest bean = new OrderRequest(toUserId, chatTime, srcType, optionId);
        final String tagStr = "获取订单信息";
        LogUtil.writeLog(tagStr + "--请求参数= " + bean.toString());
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
        // Returns with no callback when the bean's getA() is zero or less. remarkName goes out
        // exactly as given, with no null or empty check here.
        long userId = UserSession.Instance.getUserId();
        SetFriendRemark bean = new SetFriendRemark(userId, friendUserId, remarkName);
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
    public static Disposable getRelationList2(int type, int pageNo, int pageSize, CallbackAdapter callback) {
        // Takes the id from CommonUtil.getMyUserId instead of UserSession and sends without a
        // positive-id check. pageNo, pageSize and type fill RelationRequest in that order, and
        // both outcomes are dispatched with request code 0 and no extra.
        final String tagStr = "获取好友信息";
        LogUtil.writeLog(tagStr + "_");
        RelationRequest relationRequest = new RelationRequest(CommonUtil.getMyUserId(), pageNo, pageSize, type);
        return RetrofitHelper.INSTANCE.service().getRelationList(relationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> handleResultWithCallback(tagStr, callback, result),
                        (error) -> handleCheckedError(tagStr, callback, error)
                );
    }

    /**
     * Used by bindInviteAfterRegister; logs through printLog before dispatching the error.
     */
    private static void handleRelationError(String str, CallbackAdapter callback, Throwable it) throws Exception {
        LogUtil.printLog(str + "--异常= " + it.getMessage());
        ResultDispatcher.dispatchResult(null, callback, str, it, null);
    }

    /**
     * Null-safe: a null error is ignored; otherwise it is dispatched with an empty tag and its
     * message toasted.
     */
    private static void showErrorToastAndLog(CallbackAdapter callback, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, "", it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    /**
     * Bypasses ResultDispatcher and calls onSuccess for every code, passing data, message, code
     * and 0. A failure code therefore still arrives as onSuccess, and the caller must check the
     * code argument. A null result or a null callback throws.
     */
    private static void getFloatScreenInfo(CallbackAdapter callback, HttpResult it) throws Exception {
        LogUtil.printLog("获取飘屏展示信息:" + it.getCode() + " " + it.toString());
        callback.onSuccess(it.getData(), it.getMsg(), it.getCode(), 0);
    }

    /**
     * Dismisses first so the overlay closes on failure too, then dispatches the error through the
     * activity-aware path and logs its message.
     */
    private static void onErrorDismissDialog(Activity activity, CallbackAdapter callback, String str, Throwable it) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, str, it, null);
        LogUtil.logWithTag(str, "异常结果：" + it.getMessage());
    }

    /**
     * Logs it.toString(), so a null result throws before dispatch; tag and type become the extra
     * object and request code.
     */
    private static void handleResultWithCode(String str, CallbackAdapter callback, Object tag, int type, HttpResult it) throws Exception {
        LogUtil.writeLog(str + "结果：" + it.toString());
        ResultDispatcher.dispatchResultWithCode(it, callback, str, null, tag, type);
    }

    //获取个人主页信息2

    /**
     * 获取个人主页信息2
     *
     * @param userId 用户ID
     */
    @SuppressLint("CheckResult")
    public static void getPersonaHome2(long userId, CallbackAdapter callback) {
        // Returns with no callback when the bean's getA() is zero or less. Otherwise it logs the
        // bean and routes to handleSuccessLog2 and handleErrorMessage, which log and forward.
        long uid = UserSession.Instance.getUserId();
        PersonaRequest bean = new PersonaRequest(uid, userId);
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
     * For a non-null result, hands its code to SettingUtil.dealWithErrorReqToast with activity
     * whatever the code is. It then dispatches with request code type and no extra, a null result
     * included.
     */
    private static void handleErrorToastResult(Activity activity, CallbackAdapter callback, String str, int type, HttpResult it) throws Exception {
        if (it != null) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(it.getCode(), activity, it.getMsg());
        }
        ResultDispatcher.dispatchResultWithCode(it, callback, str, null, null, type);
    }

    /**
     * Null-safe dispatch with an empty tag.
     */
    private static void dispatchNonNullResult(CallbackAdapter callback, HttpResult it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(it, callback, "", null, null);
        }
    }

    private static void handleCodeError(String str, CallbackAdapter callback, Object tag, int type, Throwable it) throws Exception {
        LogUtil.writeLog(str + "结果：" + it.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, str, null, tag, type);
    }

    //查询用户背包信息

    /**
     * 查询用户背包信息
     *
     * @param tag 任何内容参数
     */
    @SuppressLint("CheckResult")
    public static void getUserPackage2(Object tag, CallbackAdapter callback) {
        // Checks the session user id before building the bean and returns with no callback when it
        // is zero or less. tag is handed back to the callback as the extra object.
        long userId = UserSession.Instance.getUserId();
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
        // Returns with no callback when bean.getA() is zero or less. The timer starts only after
        // that check, so logElapsedForward measures the network round trip, retries included.
        if (bean.getA() <= 0) {
            return;
        }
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

    /**
     * Null-safe: dispatch, then toast; nothing happens for a null error.
     */
    private static void showErrorToastQuiet(CallbackAdapter callback, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, "", it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    /**
     * Dispatches first, then casts getData() to UserStartApp. When its getA() is true, CacheData's
     * report-log flag is set to true; nothing here ever sets it back to false. Data of another
     * type throws ClassCastException only after dispatch has already run.
     */
    private static void handleStartAppResult(String str, CallbackAdapter callback, HttpResult2 it) throws Exception {
        LogUtil.printLog(str + it.getCode() + " " + it.toString());
        Result2Dispatcher.dispatch(it, callback, str, null);
        UserStartApp userStartApp = (UserStartApp) it.getData();
        if (userStartApp != null && userStartApp.getA()) {
            CacheData.INSTANCE.setReportLogData(true);
        }
    }

    /**
     * Null-safe dispatch with an empty tag.
     */
    private static void forwardResultIfAny(CallbackAdapter callback, HttpResult it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(it, callback, "", null, null);
        }
    }

    /**
     * Fetches Q&A information; tag and code come back on both outcomes through
     * dispatchResultWithCode.
     */
    @SuppressLint("CheckResult")
    public static void requestQuestion2(ImQuestionRequest imQuestion, Object tag, int code, CallbackAdapter callback) {
        LogUtil.printLog("问答信息" + imQuestion.toString());
        RetrofitHelper.INSTANCE.service().requestQuestion(imQuestion)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logSuccessResultWithCode("问答信息", callback, tag, code, result),
                        throwable -> logErrorWithCode("问答信息", callback, tag, code, throwable)
                );

    }

    /**
     * Runs the start-up init call with the session id and fixed channel and version strings. There
     * is no positive-id check, so a session without a user id still sends.
     */
    @SuppressLint("CheckResult")
    public static void initApp(CallbackAdapter callback) {//app启动初始化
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
    public static Disposable getH5Link(Activity activity, long userId, CallbackAdapter callback) {
        // Returns null, with no callback, for a userId of zero or less. There is no retry, and
        // both outcomes go through the activity-aware dispatcher.
        if (userId <= 0) {
            return null;
        }
        UserId bean = new UserId(userId);
        LogUtil.logWithTag("获取H5链接", "--请求参数--" + bean);
        return RetrofitHelper.INSTANCE.service().getHtmlUrl(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> handleApiResultWithActivity("获取H5链接", activity, callback, result),
                        (t) -> reportHtmlUrlError(activity, callback, "获取H5链接", t)
                );

    }

    /**
     * Logs the whole result, so null logs as "null", then dispatches it.
     */
    private static void logRequestResult(String str, CallbackAdapter callback, HttpResult it) throws Exception {
        LogUtil.printLog(str + "请求结果= " + it);
        ResultDispatcher.dispatchResult(it, callback, str, null, null);
    }

    /**
     * Null-safe dispatch with an empty tag.
     */
    private static void passResultOn(CallbackAdapter callback, HttpResult it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(it, callback, "", null, null);
        }
    }

    /**
     * On a non-zero code only the server message is toasted. On code 0 with data, the data is read
     * as Gold, and a non-empty getK() opens the VipHideDialog cancel-hide prompt on the current
     * activity with that text. Dispatch with tag and type follows in every case; a null result
     * throws earlier, at toString().
     */
    private static void reportGiftStatus(String str, CallbackAdapter callback, Object tag, int type, HttpResult httpResult) throws Exception {
        LogUtil.log("上报礼物状态：成功");
        LogUtil.writeLog(str + httpResult.toString());
        if (httpResult.getCode() != 0) {
            ToastUtil.showToast(httpResult.getMsg());
        } else if (httpResult.getData() != null && !TextUtils.isEmpty(((Gold) httpResult.getData()).getK())) {
            LogUtil.printLog(str + "取消在线对他隐身弹框");
            new VipHideDialog().showCancelHideDialog(AppContext.getCurrentActivity(), ((Gold) httpResult.getData()).getK());
        }
        ResultDispatcher.dispatchResultWithCode(httpResult, callback, str, null, tag, type);
    }

    /**
     * Null-safe error dispatch with an empty tag, followed by a toast of the message.
     */
    private static void toastError(CallbackAdapter callback, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, "", it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    /**
     * Like toastError but keeps the caller's tag in the dispatch.
     */
    private static void showErrorToastWithTag(CallbackAdapter callback, String str, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, str, it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    /**
     * Batch accost sent by the male account; obj travels as the extra object on both outcomes.
     */
    @SuppressLint("CheckResult")
    public static void quickAccostByMan(Object obj, SendChatUpUser2 sendChatUpUser2, CallbackAdapter callback) {
        String tagStr = "男号缘分搭讪-发送消息（批量）";
        LogUtil.writeLog(tagStr + sendChatUpUser2.toString());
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

    /**
     * Fetches toUserId's album on behalf of userId, with the third FindPicOrVideo value fixed at
     * 1. tag travels as the extra object.
     */
    @SuppressLint("CheckResult")
    public static void getAlbumList(long userId, long toUserId, Object tag, CallbackAdapter callback) {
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

    /**
     * Null-safe error dispatch followed by a toast.
     */
    private static void toastErrorMessage(CallbackAdapter callback, Throwable it) throws Exception {
        if (it != null) {
            ResultDispatcher.dispatchResult(null, callback, "", it, null);
            AppUtil.showToast(it.getMessage());
        }
    }

    /**
     * Dismisses the overlay first, on every path. Code 0 with a non-null callback calls
     * onSuccess(data, msg, 0, 0), but only when data is non-null, so a successful empty answer
     * calls nothing. A non-zero code calls onFail(msg, code, 0). A null result or a null callback
     * also calls nothing.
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
            callback.onFail(result.getMsg(), result.getCode(), 0);
        }
    }


    /**
     * Asks the server for its time. extra and requestCode come back through
     * dispatchResultWithCode, so one callback can serve several requests.
     */
    @SuppressLint("CheckResult")
    public static void requestServerTime2(final Object extra, final int requestCode,
                                           final CallbackAdapter callback) {
        String TAG = "获取服务器时间";
        LogUtil.logInfo(TAG + "_");
        RetrofitHelper.INSTANCE.service().requestServerTime(new Test(UserSession.instance.getUserId()))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(s -> onServerTimeResult(TAG, callback, extra, requestCode, s), e -> onServerTimeError(TAG, callback, extra, requestCode, e));

    }


    /**
     * Sends device model and OS release from android.os.Build together with fixed strings and the
     * session id. runAsync calls this from a new thread.
     */
    @SuppressLint("CheckResult")
    public static void checkVersion(final CallbackAdapter callback) {
        String TAG = "版本信息校验：";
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
        // Reads the id from CommonUtil.getCurrentUserId and returns with no callback when it is
        // zero or less. The success log line is written before any request goes out.
        final String TAG = "上线通知，搭讪助手女号_";
        final Test test = new Test(CommonUtil.getCurrentUserId());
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
     * Success goes to handleErrorToastResult, which hands each non-null result's code to
     * dealWithErrorReqToast with activity and then dispatches with requestCode. Failures go to
     * onCancelFollowError with the same code.
     */
    @SuppressLint("CheckResult")
    public static void cancelFollow2(final Activity activity, CancelFollow cancelFollow, final int requestCode, final CallbackAdapter callback) {
        RetrofitHelper.INSTANCE.service().cancelFollow(cancelFollow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(s -> {
                    String TAG = "取消关注";
                    handleErrorToastResult(activity, callback, TAG, requestCode, s);
                }, (e) -> onCancelFollowError(callback, "取消关注", requestCode, e));

    }


    /**
     * Logs and dispatches the error with no extra; e must be non-null.
     */
    private static void onErrorLog(String TAG, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());

        ResultDispatcher.dispatchResult(null, callback, TAG, e, null);
    }

    /**
     * The trace line closes the one written at the start of completeUserProfile, bracketing that
     * call in the trace log; the data is then logged and dispatched.
     */
    private static void onNumberTwoResult(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.logTrace("我是神明 Number2 end");
        LogUtil.log(TAG + "--成功结果= " + s.getData());
        ResultDispatcher.dispatchResult(s, callback, TAG, null, null);
    }


    /**
     * Writes a trace line, logs and dispatches with extra and requestCode; s.toString() throws on
     * a null result.
     */
    private static void onTapIntimacyResult(String TAG, CallbackAdapter callback, Object extra, int requestCode, HttpResult s) throws Exception {
        LogUtil.logTrace("点击亲密度图标5");
        LogUtil.logInfo(TAG + "结果：" + s.toString());
        ResultDispatcher.dispatchResultWithCode(s, callback, TAG, null, extra, requestCode);

    }

    /**
     * Error twin of onTapIntimacyResult, with its own trace line.
     */
    private static void onIntimacyFailure(String TAG, CallbackAdapter callback, Object extra, int requestCode, Throwable e) throws Exception {
        LogUtil.logTrace("点击亲密度图标6");
        LogUtil.logInfo(TAG + "结果：" + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, TAG, e, extra, requestCode);
    }


    /**
     * Reports only the error message to ListCallback.onFail; a null message is passed on as it is.
     */
    private static void onMyPropsError(String TAG, ListCallback listCallback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());
        listCallback.onFail(e.getMessage());
    }


    /**
     * Loads home tabs for the caller's userId; extra comes back on both outcomes.
     */
    @SuppressLint("CheckResult")
    public static void requestHomeTabList(long userId, Object extra, final CallbackAdapter callback) {
        String TAG = "获取首页标签";
        UserId user = new UserId(userId);
        RetrofitHelper.INSTANCE.service().getHomeTableList(user)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onHomeTabListResult(callback, TAG, extra, s), (e) -> onHomeTabListError(callback, TAG, extra, e));
    }


    /**
     * Applies for account logout with a caller-built request; both outcomes use the activity-aware
     * dispatcher.
     */
    @SuppressLint("CheckResult")
    public static void applyAccountLogout(final Activity activity, ResetAccountRequest request, final CallbackAdapter callback) {
        String TAG = "申请注销：";
        LogUtil.logWithTag(TAG, "请求参数：" + request);
        RetrofitHelper.INSTANCE.service().applyLogout(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onApplyLogoutResult(activity, callback, TAG, s), (e) -> onApplyLogoutError(activity, callback, TAG, e));
    }


    /**
     * Sends PersonaRequest(myId, questId) to the reject-guard endpoint; both outcomes use the
     * activity-aware dispatcher.
     */
    @SuppressLint("CheckResult")
    public static void rejectGuard2(final Activity activity, final long myId, long questId, final CallbackAdapter callback) {
        String TAG = "拒绝守护";
        PersonaRequest guard = new PersonaRequest(myId, questId);
        LogUtil.logWithTag(TAG, "--请求参数--" + guard);
        RetrofitHelper.INSTANCE.service().rejectGuard(guard)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onRejectGuardResult(TAG, activity, callback, s)
                        , (e) -> onRejectGuardError(activity, callback, TAG, e));

    }

    /**
     * Unlike getPersonaHome2, sends without checking the session id and hands extra back through
     * the handlers. The first log line records both the viewed id and the session id.
     */
    @SuppressLint("CheckResult")
    public static void requestPersonaHome(long userId, Object extra, final CallbackAdapter callback) {
        String TAG = "获取用户信息";
        long myId = UserSession.instance.getUserId();
        LogUtil.logInfo("个人主页请求的用户ID= " + userId + "我的id= " + myId);
        PersonaRequest request = new PersonaRequest(myId, userId);
        LogUtil.logInfo(TAG + request.toString());
        RetrofitHelper.INSTANCE.service().getPersonaHome(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onPersonaHomeResult(callback, TAG, extra, s)
                        , (e) -> onPersonaHomeError(callback, TAG, extra, e));

    }

    /**
     * requestCode is sent inside RechargeData and is not passed back to the callback; only extra
     * returns.
     */
    @SuppressLint("CheckResult")
    public static void requestRechargeInfo(long userId, Object extra, int requestCode, CallbackAdapter callback) {
        String TAG = "获取充值信息";
        RechargeData rechargeData = new RechargeData(userId, requestCode);

        RetrofitHelper.INSTANCE.service().getRechargeInfo(rechargeData)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onRechargeInfoResult(callback, TAG, extra, s)
                        , (e) -> onRechargeInfoError(callback, TAG, extra, e));
    }


    /**
     * Returns null for a session id of zero or less. Otherwise it subscribes without retry and
     * returns that subscription.
     */
    public static Disposable requestPerfectInfoBar(CallbackAdapter callback) {
        String TAG = "获取完善资料";
        UserId userId = new UserId(UserSession.instance.getUserId());
        if (userId.getUserId() <= 0) {
            return null;
        }
        Disposable disposable = RetrofitHelper.INSTANCE.service().getPerfectInfoBar(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((s) -> onPerfectInfoBarResult(TAG, callback, s)
                        , (e) -> onPerfectInfoBarError(TAG, callback, e));
        return disposable;

    }


    /**
     * num goes into both the tag and QuickAccostRequest, so each log line shows which num a call
     * used.
     */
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
     * Reports to a CallbackInt: the server code on success and -1 on failure. A null result leaves
     * the callback uncalled, and there is no retry.
     */
    public static Disposable requestBackgroundQuickMatch(LongLongRequest request, CallbackInt callbackInt) {
        return RetrofitHelper.INSTANCE.service().backgroundWaitQuickMatch(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onBackgroundQuickMatchResult(callbackInt, s), (e) -> onBackgroundQuickMatchError(callbackInt, e));
    }


    /**
     * Uses CommonUtil.getCurrentUserId with fixed values 1 and 2 for the other two request fields,
     * and returns with no callback when the id is zero or less.
     */
    @SuppressLint("CheckResult")
    public static void getLoveStoryEntry(CallbackAdapter callback) {
        final String TAG = "爱情入口数据";
        LoveStoryEnterInfoRequest lovePageRequest = new LoveStoryEnterInfoRequest(CommonUtil.getCurrentUserId(), 1, 2);
        if (lovePageRequest.getUserId() <= 0) {
            return;
        }
        LogUtil.logInfo(TAG + "--成功结果= " + lovePageRequest);
        LogUtil.logInfo(TAG + lovePageRequest.toString());
        RetrofitHelper.INSTANCE.service().getLoveStoryEnterInfo(lovePageRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe((s) -> onLoveStoryEntryResult(TAG, callback, s), (e) -> onLoveStoryEntryError(TAG, callback, e));

    }


    /**
     * deepQuestion is sent next to the session id, with no id check.
     */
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
     * Reads getData() as MyPropBean and passes its getPropList() to ListCallback.onList. A null
     * bean or a null list both end in onFail with the fixed no-data message, so an empty list
     * still goes to onList.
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


    /**
     * Same request bean as getIntimacyInfoList but without the 200-id limit; extra and requestCode
     * come back to the callback.
     */
    @SuppressLint("CheckResult")
    public static void requestUserRemarkNames(List<String> ids, Object extra, int requestCode, final CallbackAdapter callback) {
        String TAG = "获取用户备注昵称";
        IntimacyInfoRequest request = new IntimacyInfoRequest(UserSession.instance.getUserId(), ids);
        LogUtil.logInfo(TAG + "_" + request);
        RetrofitHelper.INSTANCE.service().requestUserRemarkName(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe((s) -> onUserRemarkNameResult(TAG, callback, extra, requestCode, s), (e) -> onUserRemarkNameError(TAG, callback, extra, requestCode, e));
    }

    /**
     * Maps sex -1 to 1 before building the request; other values, 0 included, go through
     * unchanged. So -1 sends 1, and 2 sends 2.
     */
    @SuppressLint("CheckResult")

    public static void randomNickName(int sex, CallbackAdapter callback) {
        String TAG = "随机获取昵称";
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
     * A non-zero code goes to SettingUtil.dealError with the top activity. On code 0, a HelloData
     * with non-empty dialog text opens the VipDialogManager cancel-hide dialog. Dispatch with
     * extra and requestCode happens in every case, including a null result.
     */
    private static void onHelloResult(CallbackAdapter callback, String TAG, Object extra, int requestCode, HttpResult s) throws Exception {
        if (s != null) {
            if (s.getCode() != 0) {
                SettingUtil.INSTANCE.dealError(s.getCode(), AppContext.getTopActivity(), s.getMsg());
            } else if (s.getData() != null && !TextUtils.isEmpty(((HelloData) s.getData()).getDialogText())) {
                new VipDialogManager().showCancelHideDialog(AppContext.getTopActivity(), ((HelloData) s.getData()).getDialogText());
            }
        }
        ResultDispatcher.dispatchResultWithCode(s, callback, TAG, null, extra, requestCode);
    }

    /**
     * Logs the whole result, so null logs as "null", then dispatches it.
     */
    private static void logResultAndDispatch(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s);
        ResultDispatcher.dispatchResult(s, callback, TAG, null, null);
    }

    // Runs when the guarded comment request has not answered in time
    private static void onCommentTimeout() {
        // Clearing busy here lets a new comment through while the first request may still be
        // outstanding; when that one answers, its handler clears busy again and removeCallbacks
        // finds nothing to remove.
        busy = false;
        ToastUtil.show("评论超时");
    }


    /**
     * Non-zero codes split two ways: 9 and 10 go to SettingUtil.dealError with the top activity,
     * and any other code toasts the message when it is non-empty. So code 3 with a message toasts
     * it, and code 9 opens the error handling. On code 0 the data is read as LiveAct, and
     * non-empty dialog text opens the cancel-hide dialog. Dispatch follows in every case.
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
                SettingUtil.INSTANCE.dealError(s.getCode(), com.blankj.utilcode.util.ActivityUtils.getTopActivity(), s.getMsg());
            }
        } else if (s != null && s.getData() != null) {
            LiveAct liveAct = (LiveAct) s.getData();
            if (liveAct.getCount() > 0) {
                TextUtils.isEmpty(liveAct.getCountText());
            }
            if (!TextUtils.isEmpty(liveAct.getDialogText())) {
                new VipDialogManager().showCancelHideDialog(AppContext.getTopActivity(), liveAct.getDialogText());
            }
        }
        ResultDispatcher.dispatchResultWithCode(s, callback, TAG, null, extra, requestCode);
    }

    /**
     * Clears busy and cancels the pending timeout before anything else, so later steps that throw
     * cannot leave the guard stuck. A non-zero code is then passed to dealWithErrorReqToast, and
     * dispatch follows. s.toString() in the first line throws on a null result, before the guard
     * is released.
     */
    private static void onTimedResult(String TAG, Runnable runnable, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.logInfo(TAG + "返回结果：" + s.toString());
        busy = false;
        AppContext.handler.removeCallbacks(runnable);
        if (s.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(s.getCode(), AppContext.getTopActivity(), s.getMsg());
        }
        ResultDispatcher.dispatchResult(s, callback, TAG, null, null);
    }

    /**
     * Null-safe error dispatch followed by a toast.
     */
    private static void dispatchErrorAndToast(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatchResult(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    /**
     * Like getFloatScreenInfo, calls onSuccess for every code, so a failure code arrives as
     * onSuccess; a null result throws at getCode().
     */
    private static void onTvWallInfoResult(CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log("获取电视墙展示信息:" + s.getCode() + " " + s.toString());
        callback.onSuccess(s.getData(), s.getMsg(), s.getCode(), 0);
    }

    /**
     * Logs a fixed failure suffix rather than the error message, then dispatches the error with
     * extra and requestCode.
     */
    private static void logFailureAndDispatchWithCode(String TAG, CallbackAdapter callback, Object extra, int requestCode, Throwable e) throws Exception {
        LogUtil.logInfo(TAG + "_失败");
        ResultDispatcher.dispatchResultWithCode(null, callback, TAG, e, extra, requestCode);
    }



    /**
     * Failure side of submitComment: releases the guard and cancels the timeout before
     * dispatching, so a failed comment can be retried at once.
     */
    private static void onTimedFailure(Runnable runnable, CallbackAdapter callback, String TAG, Throwable e) throws Exception {
        busy = false;
        AppContext.handler.removeCallbacks(runnable);
        ResultDispatcher.dispatchResult(null, callback, TAG, e, null);
    }


    /**
     * Null-safe error dispatch followed by a toast.
     */
    private static void dispatchFailureAndToast(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatchResult(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    /**
     * Same body as logErrorAndDispatch.
     */
    private static void logFailureAndDispatch(String TAG, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, TAG, e, null);
    }

    /**
     * Logs the whole result, null-safe in the log, then dispatches.
     */
    private static void logFullResultAndDispatch(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s);
        ResultDispatcher.dispatchResult(s, callback, TAG, null, null);
    }


    /**
     * Logs every result with the same fixed text whatever its code, then dispatches with extra; a
     * null result throws at toString().
     */
    private static void onHuaweiAuthResult(CallbackAdapter callback, String TAG, Object extra, HttpResult s) throws Exception {
        LogUtil.logInfo("h华为授权失败:" + s.toString());
        ResultDispatcher.dispatchResult(s, callback, TAG, null, extra);
    }

    /**
     * Hands getData() to onList through a raw List cast. Data of another type throws
     * ClassCastException, and a null result throws NullPointerException.
     */
    private static void onListResult(String TAG, ListCallback listCallback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s.getData());
        listCallback.onList((List) s.getData());
    }

    /**
     * Same body as logErrorAndDispatch.
     */
    private static void logExceptionAndDispatch(String TAG, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, TAG, e, null);
    }

    /**
     * Same body as logDataAndDispatch.
     */
    private static void logResultDataAndDispatch(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s.getData());
        ResultDispatcher.dispatchResult(s, callback, TAG, null, null);
    }

    /**
     * Reports only the message string to ListCallback.onFail.
     */
    private static void onListError(String TAG, ListCallback listCallback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());
        listCallback.onFail(e.getMessage());
    }

    /**
     * Same body as logErrorAndDispatch.
     */
    private static void logThrowableAndDispatch(String TAG, CallbackAdapter callback, Throwable e) throws Exception {
        LogUtil.log(TAG + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, TAG, e, null);
    }

    // Codes 0, 2 and 7 are not shown to the user
    private static void toastErrorAndDispatch(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "请求结果= " + s);
        // A null result skips the toast but is still dispatched. For example, code 5 with a
        // message toasts it, while code 7 does not.
        if (s != null && s.getCode() != 0 && s.getCode() != 2 && s.getCode() != 7) {
            ToastUtil.show(s.getMsg());
        }
        ResultDispatcher.dispatchResult(s, callback, TAG, null, null);
    }

    /**
     * Same body as logDataAndDispatch.
     */
    private static void logPayloadAndDispatch(String TAG, CallbackAdapter callback, HttpResult s) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + s.getData());
        ResultDispatcher.dispatchResult(s, callback, TAG, null, null);
    }

    /**
     * Only one comment request can be in flight: while busy is true, the call returns with no
     * callback. The guard is released by the first of three events: a result, a failure after
     * RetryWithDelay gives up, or the 3000 ms timeout. For example, if the server answers after 5
     * s, the timeout has already toasted and cleared busy at 3 s, and the late answer is still
     * dispatched.
     */
    @SuppressLint("CheckResult")
    public static void submitComment(DynamicCommentRequest dynamicCommentRequest, final CallbackAdapter callbackAdapter) {
        if (busy) {
            return;
        }
        busy = true;
        // The timeout is armed before the request, so a stuck call still releases the guard. The
        // same runnable instance is passed to both handlers so they can cancel it with
        // removeCallbacks.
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
        // Unlike randomNickName, takes sex straight from UserSession with no -1 mapping, and has
        // no positive-id check.
        final int sex = UserSession.instance.getSex();
        final long userId = UserSession.instance.getUserId();
        RandomNameRequest request = new RandomNameRequest(userId, sex);
        LogUtil.d("随机获取昵称" + request.toString());
        RetrofitHelper.INSTANCE.service()
                .randomNickName(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> onRandomNicknameResult("随机获取昵称", callbackAdapter, raw), e -> onRandomNicknameError("随机获取昵称", callbackAdapter, e));

    }



    /**
     * Logs through LogUtil.i and dispatches the error; error must be non-null.
     */
    private static void reportErrorSilently(final String tag,
                                            final CallbackAdapter callbackAdapter, final Throwable error) throws Exception {
        LogUtil.i(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callbackAdapter, tag, error, null);
    }

    /**
     * Grabs a quick-match order with no logging, no retry and an empty tag on both outcomes; the
     * Disposable lets the caller cancel.
     */
    public static Disposable grabQuickMatch(LongLongRequest longLongRequest,
                                        final CallbackAdapter callbackAdapter) {
        return RetrofitHelper.INSTANCE.service().robQuickMatchOrder(longLongRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(raw -> onQuickMatchResult(callbackAdapter, raw),
                        e -> onQuickMatchError(callbackAdapter, e));
    }

    /**
     * type and tag go into ReportRequest next to the session id. Here tag is an int sent to the
     * server, while the log tag is a fixed string.
     */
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

    /**
     * Deletes a comment; the result handler logs and dispatches without looking at the code.
     */
    @SuppressLint("CheckResult")
    public static void deleteComment(CommentDeleteReq commentDeleteReq, final CallbackAdapter callbackAdapter) {
        LogUtil.d("删除评论：参数请求：" + commentDeleteReq.toString());
        RetrofitHelper.INSTANCE.service()
                .deleteComment(commentDeleteReq).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> handleDeleteCommentResult("删除评论：", callbackAdapter, raw),
                        e -> onDeleteCommentError(callbackAdapter, "删除评论：", e));
    }

    /**
     * Shows the loading overlay on the current activity before requesting the code.
     * handleCallbackOutcome and handleDismissedError both dismiss it, so it stays up through
     * retries.
     */
    @SuppressLint("CheckResult")
    public static void fetchTelCode(PhoneCodeRequest phoneCodeRequest, final CallbackAdapter callbackAdapter) {
        LoadingManager.getInstance().show(AppContext.getCurrentActivity());
        LogUtil.d("获取验证码_" + phoneCodeRequest);

        RetrofitHelper.INSTANCE.service()
                .getTelCode(phoneCodeRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> handleCallbackOutcome("获取验证码", callbackAdapter, raw), e -> handleDismissedError("获取验证码", callbackAdapter, e));
    }

    /**
     * A non-zero code is passed to SettingUtil.dealError with app before the activity-aware
     * dispatch.
     */
    @SuppressLint("CheckResult")
    public static void accostOrWink(final Activity app, AccostRequest accostRequest, final CallbackAdapter callbackAdapter) {

        RetrofitHelper.INSTANCE.service().interact(accostRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> handleInteractResult(app, callbackAdapter, "搭讪或拍一拍", raw), e -> onInteractError(app, callbackAdapter, "搭讪或拍一拍", e));
    }

    /**
     * Starts from type, but forces the sent value to 1 when UiConfig reports Huawei authorisation:
     * type 0 becomes 1 if authorised and stays 0 otherwise. data comes back as the extra on both
     * outcomes.
     */
    @SuppressLint("CheckResult")
    public static void requestHuaweiAuth(int type, Object data, final CallbackAdapter callbackAdapter) {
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
    public static Disposable deleteVisitor() {
        // Fire-and-forget: both outcomes go to empty consumers. The error consumer still matters,
        // because RxJava 2 sends errors with no onError handler to RxJavaPlugins as
        // OnErrorNotImplementedException.
        UserId uId = new UserId(UserSession.instance.getUserId());
        return RetrofitHelper.INSTANCE.service()
                .delVisitor(uId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(raw -> ignoreHttpResult(raw), e -> ignoreThrowable(e));
    }

    /**
     * Collects the TrackAgent id, the device IMEI through DeviceConfig and the Android ID into
     * StartAppReq. handleStartAppResult may then set CacheData's report-log flag.
     */
    @SuppressLint("CheckResult")
    public static void syncStartApp(long uId, Object userData, final CallbackAdapter callbackAdapter) {
        String umengDeviceId = TrackAgent.getId();
        String imei = DeviceConfig.getImei(ViewUtils.getContext());
        StartAppReq startAppReq = new StartAppReq(uId, imei, umengDeviceId, com.blankj.utilcode.util.DeviceUtils.getAndroidID());
        LogUtil.i("应用启动初始化" + startAppReq.toString());
        RetrofitHelper.INSTANCE.service()
                .getSyncUserStartApp(startAppReq).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(raw -> handleStartAppResult("应用启动初始化", callbackAdapter, raw),
                        e -> onStartAppError(callbackAdapter, "应用启动初始化", e));

    }


    /**
     * Logs through LogUtil.i and dispatches the error; e must be non-null.
     */
    private static void handleVersionError(String tag, CallbackAdapter callbackAdapter, Throwable e) throws Exception {
        LogUtil.i(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callbackAdapter, tag, e, null);
    }

    /**
     * Logs raw.toString(), so a null result throws before dispatch.
     */
    private static void postResult(String tag, CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.d(tag + "返回结果：" + raw.toString());
        ResultDispatcher.dispatchResult(raw, callbackAdapter, tag, null, null);
    }

    /**
     * Dismisses first, then dispatches the error through the activity-aware path and logs its
     * message.
     */
    private static void handleActivityFailure(final Activity act,
                                              final CallbackAdapter callbackAdapter,
                                              final String tag, final Throwable ex) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResultWithActivity(act, null, callbackAdapter, tag, ex, null);
        LogUtil.withTag(tag, "异常结果：" + ex.getMessage());
    }

    /**
     * Sends auto-greeting data; data and type come back through the code-aware dispatch on both
     * outcomes.
     */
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
     * Result and error are both dispatched with an empty tag and no logging; onErrorToast shows no
     * toast.
     */
    public static Disposable sendFamilyInvite(SendInviteRequest sendInviteRequest,
                                          final CallbackAdapter callbackAdapter) {
        return RetrofitHelper.INSTANCE.service()
                .sendFamilyInvite(sendInviteRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(raw -> onEmptyResult(callbackAdapter, raw), e -> onErrorToast(callbackAdapter, e));
    }

    /**
     * Deletes a custom greeting; non-zero codes are passed to the toast helper before dispatch.
     */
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
     * raw.toString() is logged first, so a null result throws. A non-zero code goes to
     * dealWithErrorReqToast with the current activity, and dispatch follows in every case.
     */
    private static void handleDelHelloResult(String tag, CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.d(tag + "返回结果：" + raw.toString());
        if (raw.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(raw.getCode(), AppContext.getCurrentActivity(), raw.getMsg());
        }
        ResultDispatcher.dispatchResult(raw, callbackAdapter, tag, null, null);
    }

    /**
     * The success path calls onSuccess for every code through getFloatScreenInfo. The failure path
     * calls onFail(tag + message, -1, 0) through failWithMessage, so neither outcome goes through
     * ResultDispatcher.
     */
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
     * Fire-and-forget with empty consumers on both outcomes; the Disposable is still returned.
     */
    public static Disposable sendMissedCallMsg(LongLongRequest longLongRequest) {
        return RetrofitHelper.INSTANCE.service()
                .sendMissedCallSysMsg(longLongRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(raw -> ignoreResult2(raw), e -> ignoreError2(e));
    }

    /**
     * Passes the code to dealWithErrorReqToast for every result, code 0 included. On code 0 with
     * data, the data is read as FollowResult, and a non-empty getC() opens the cancel-hide dialog.
     * Dispatch with the request code follows, and a null result throws at toString().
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
            if (!TextUtils.isEmpty(followResult.getC())) {
                VipDialogManager vipDialogManager = new VipDialogManager();
                vipDialogManager.showCancelHideDialog(AppContext.getCurrentActivity(), followResult.getC());
            }
        }
        ResultDispatcher.dispatchResultWithCode(raw, callbackAdapter, tag, null, null, code);
    }

    /**
     * Returns null, with no callback, when the session id is zero or less. Success calls onSuccess
     * for every code through onTvWallInfoResult.
     */
    public static Disposable fetchTvNotify(final CallbackAdapter callbackAdapter) {
        long userId = UserSession.instance.getUserId();
        if (userId <= 0) {
            return null;
        }
        UserId uId = new UserId(userId);
        LogUtil.i("获取电视墙展示信息:" + uId.toString());
        return RetrofitHelper.INSTANCE.service()
                .getTVNotifyContent(uId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(raw -> onTvWallInfoResult(callbackAdapter, raw), e -> onTvNotifyError(callbackAdapter, "获取电视墙展示信息", e));
    }

    /**
     * Writes the session id into the caller's map under "userId", replacing any earlier value, so
     * the map is changed after the call. The request then runs through subscribeHttp without
     * retry.
     */
    public static Disposable fetchSecretPaper(HashMap<String, Object> serverRequest,
                                          final CallbackAdapter callbackAdapter) {
        long userId = UserSession.instance.getUserId();
        serverRequest.put("userId", userId);
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getSecretPaper(serverRequest),
                callbackAdapter);
    }

    /**
     * Writes the start trace that onNumberTwoResult closes, then uploads the profile for one-step
     * registration.
     */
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

    /**
     * Logs through LogUtil.i and dispatches the error with no extra.
     */
    private static void logAndReportError(String tag, final CallbackAdapter callbackAdapter,
                                          Throwable e) throws Exception {
        LogUtil.i(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callbackAdapter, tag, e, null);
    }

    /**
     * Logs raw.toString(), so a null result throws before dispatch.
     */
    private static void handleDeleteCommentResult(String tag, CallbackAdapter callbackAdapter,
                                                  HttpResult raw) throws Exception {
        LogUtil.d(tag + "返回结果：" + raw.toString());
        ResultDispatcher.dispatchResult(raw, callbackAdapter, tag, null, null);
    }

    /**
     * Reports only the error message to ListCallback.onFail.
     */
    private static void handleMyPropsError(String tag, ListCallback listCallback, Throwable e) throws Exception {
        LogUtil.i(tag + "--异常= " + e.getMessage());
        listCallback.onFail(e.getMessage());
    }

    /**
     * Counterpart of onMyPropsResult that reads the list from getA() and calls onSuccess instead
     * of onList. A null bean or a null list both fail with the fixed no-data message.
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

    /**
     * Logs through LogUtil.i and dispatches the error.
     */
    private static void onLogError(String tag, final CallbackAdapter callbackAdapter, Throwable ex) throws Exception {
        LogUtil.i(tag + "--异常= " + ex.getMessage());
        ResultDispatcher.dispatchResult(null, callbackAdapter, tag, ex, null);
    }

    /**
     * Logs getData(), so a null result throws before dispatch.
     */
    private static void onLogSuccess(String tag, final CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.i(tag + "--成功结果= " + raw.getData());
        ResultDispatcher.dispatchResult(raw, callbackAdapter, tag, null, null);
    }

    /**
     * Same as onLogError except for the log wording.
     */
    private static void onRequestError(String tag, CallbackAdapter callbackAdapter, Throwable e) throws Exception {
        LogUtil.i(tag + "请求结果异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callbackAdapter, tag, e, null);
    }

    /**
     * Only a non-null result with a non-zero code goes to dealError with act; dispatch through the
     * activity-aware path follows in every case.
     */
    private static void handleInteractResult(Activity act, CallbackAdapter callbackAdapter, String tag,
                                             HttpResult raw) throws Exception {
        if (raw != null && raw.getCode() != 0) {
            SettingUtil.INSTANCE.dealError(raw.getCode(), act, raw.getMsg());
        }
        ResultDispatcher.dispatchResultWithActivity(act, raw, callbackAdapter, tag, null, null);
    }

    /**
     * Logs raw.toString(), then dispatches with data and code as extra and request code.
     */
    private static void onResultWithCode(String tag, CallbackAdapter callbackAdapter, Object data, int code,
                                         HttpResult raw) throws Exception {
        LogUtil.d(tag + "结果：" + raw.toString());
        ResultDispatcher.dispatchResultWithCode(raw, callbackAdapter, tag, null, data, code);
    }

    /**
     * Dismisses the overlay, then dispatches through the activity-aware path, with no logging.
     */
    private static void onLoadingActivityResult(Activity act, CallbackAdapter callbackAdapter, String tag,
                                                HttpResult raw) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResultWithActivity(act, raw, callbackAdapter, tag, null, null);
    }

    /**
     * Calls onSuccess for every code, bypassing ResultDispatcher; the caller has to check the
     * code.
     */
    private static void passResultToCallback(String tag, CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.i(tag + raw.getCode() + " " + raw.toString());
        callbackAdapter.onSuccess(raw.getData(), raw.getMsg(), raw.getCode(), 0);
    }

    /**
     * Error twin of onResultWithCode.
     */
    private static void onErrorWithCode(String tag, CallbackAdapter callbackAdapter, Object data, int code,
                                        Throwable e) throws Exception {
        LogUtil.d(tag + "结果：" + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callbackAdapter, tag, e, data, code);
    }

    /**
     * Same body as onResultWithCode, with type as the request code.
     */
    private static void onResultWithType(String tag, CallbackAdapter callbackAdapter, Object data, int type,
                                         HttpResult raw) throws Exception {
        LogUtil.d(tag + "结果：" + raw.toString());
        ResultDispatcher.dispatchResultWithCode(raw, callbackAdapter, tag, null, data, type);
    }

    /**
     * Dismisses first, dispatches, then logs code and message; a null result throws only at the
     * final log.
     */
    private static void handleActivityOutcome(Activity act, CallbackAdapter callbackAdapter, String tag,
                                              HttpResult raw) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResultWithActivity(act, raw, callbackAdapter, tag, null, null);
        LogUtil.withTag(tag,
                "成功结果：" + raw + "--code= " + raw.getCode() + "--msg= " + raw.getMsg());
    }

    /**
     * Dismisses, then dispatches the error through the activity-aware path, with no logging.
     */
    private static void onLoadingActivityError(Activity act, CallbackAdapter callbackAdapter, String tag,
                                               Throwable e) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResultWithActivity(act, null, callbackAdapter, tag, e, null);
    }

    /**
     * Logs a fixed ok suffix instead of the result, then dispatches with data as extra.
     */
    private static void onResultOk(String tag, CallbackAdapter callbackAdapter, Object data, HttpResult raw) throws Exception {
        LogUtil.d(tag + "ok");
        ResultDispatcher.dispatchResult(raw, callbackAdapter, tag, null, data);
    }

    /**
     * Error twin of onResultWithType.
     */
    private static void onErrorWithType(String tag, CallbackAdapter callbackAdapter, Object data, int type,
                                        Throwable e) throws Exception {
        LogUtil.d(tag + "结果：" + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callbackAdapter, tag, e, data, type);
    }

    /**
     * Calls onSuccess for every code, like passResultToCallback.
     */
    private static void forwardResult(String tag, CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.i(tag + raw.getCode() + " " + raw.toString());
        callbackAdapter.onSuccess(raw.getData(), raw.getMsg(), raw.getCode(), 0);
    }

    /**
     * Logs a fixed fail suffix instead of the message, then dispatches the error with data.
     */
    private static void onResultFail(String tag, CallbackAdapter callbackAdapter, Object data, Throwable e) throws Exception {
        LogUtil.d(tag + "fail");
        ResultDispatcher.dispatchResult(null, callbackAdapter, tag, e, data);
    }

    /**
     * Dismisses and dispatches, then toasts any non-empty server message, whatever the code,
     * before logging.
     */
    private static void onActivityResultWithToast(Activity act, CallbackAdapter callbackAdapter, String tag,
                                                  HttpResult raw) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResultWithActivity(act, raw, callbackAdapter, tag, null, null);
        if (!TextUtils.isEmpty(raw.getMsg())) {
            ToastUtil.show(raw.getMsg());
        }
        LogUtil.withTag(tag,
                "成功结果：" + raw + "--code= " + raw.getCode() + "--msg= " + raw.getMsg());
    }

    /**
     * Logs the result next to the tag and dispatches through the activity-aware path.
     */
    private static void onInterfaceResult(String tag, Activity act, CallbackAdapter callbackAdapter,
                                          HttpResult raw) throws Exception {
        LogUtil.withTag(tag, "--接口结果--" + raw);
        ResultDispatcher.dispatchResultWithActivity(act, raw, callbackAdapter, tag, null, null);
    }

    /**
     * Dismisses, dispatches the error, then logs its message.
     */
    private static void onActivityRequestError(Activity act, CallbackAdapter callbackAdapter, String tag,
                                               Throwable e) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResultWithActivity(act, null, callbackAdapter, tag, e, null);
        LogUtil.withTag(tag, "异常结果：" + e.getMessage());
    }

    /**
     * Calls onSuccess for every code, like passResultToCallback.
     */
    private static void deliverResult(String tag, CallbackAdapter callbackAdapter, HttpResult raw) throws Exception {
        LogUtil.i(tag + raw.getCode() + " " + raw.toString());
        callbackAdapter.onSuccess(raw.getData(), raw.getMsg(), raw.getCode(), 0);
    }

    /**
     * Logs getData(), so a null result throws; dispatches with data as extra.
     */
    private static void onSuccessWithData(String tag, CallbackAdapter callbackAdapter, Object data,
                                          HttpResult raw) throws Exception {
        LogUtil.i(tag + "--成功结果= " + raw.getData());
        ResultDispatcher.dispatchResult(raw, callbackAdapter, tag, null, data);
    }

    /**
     * Logs code and result, then dispatches through the activity-aware path with data as extra.
     */
    private static void onActivityResultWithData(String tag, Activity act, CallbackAdapter callbackAdapter,
                                                 Object data, HttpResult raw) throws Exception {
        LogUtil.i(tag + raw.getCode() + " " + raw.toString());
        ResultDispatcher.dispatchResultWithActivity(act, raw, callbackAdapter, tag, null, data);
    }

    /**
     * Logs the message and dispatches the error with data as extra.
     */
    private static void onErrorWithData(String tag, CallbackAdapter callbackAdapter, Object data,
                                        Throwable e) throws Exception {
        LogUtil.i(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callbackAdapter, tag, e, data);
    }

    // 点赞请求进行中时为 true，防止重复点赞
    private static boolean likeInProgress = false;
    /**
     * Page size for requestCommonPropList and requestExpiredGiftList. It is separate from
     * PAGE_SIZE, though both start at 20, and is also public and mutable.
     */
    public static int pageSize = 20;

    /**
     * 互动通知列表
     */
    @SuppressLint("CheckResult")
    public static void requestInteractNotifyList(DynamicNotifyReq requestValue, CallbackAdapter callback) {
        // Loads the interaction notification list; non-zero codes are passed to the toast helper
        // before dispatch.
        String TAG = "互动通知列表：";
        LogUtil.print(TAG + "参数请求：" + requestValue.toString());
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
        // Requests page index of the common prop list with pageSize, for example index 2 sends
        // PageRequest2(sessionId, 2, 20). The answer reaches the ListCallback through
        // onMyPropsResult, or as a message through onMyPropsError.
        String TAG = "获取用户道具列表";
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

    /**
     * Logs result.toString(), so null throws. A non-zero code goes to dealWithErrorReqToast with
     * the current activity, and dispatch follows in every case.
     */
    private static void handleNotifyResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getCurrentActivity(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * Logs the whole result, so null logs as "null", then dispatches.
     */
    private static void handleRequestResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "请求结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * 发送真心话_带一些参数返回
     */
    @SuppressLint("CheckResult")
    public static void sendTrueWord(TrueWordRequest requestValue, Object obj, int pos, CallbackAdapter callback) {
        // Sends a truth-answer request; obj and pos come back through the code-aware dispatch on
        // both outcomes.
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
        // Returns with no callback while a like is pending. The flag is cleared by
        // handleLikeResult, handleLikeError or resetLikeFlag, and the first two also cancel the
        // pending resetLikeFlag runnable, so the timeout toast only shows when no answer came
        // within 3000 ms.
        if (likeInProgress) {
            return;
        }
        String TAG = "动态点赞";
        likeInProgress = true;
        // 3 秒内未返回则视为点赞超时
        Runnable delayRunnable = () -> resetLikeFlag();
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
        // Returns with no callback when getA() of the request is zero or less. Success goes to the
        // two-argument-type onCodeResult overload, which forwards the HttpResult2 through
        // Result2Dispatcher.
        String TAG = "获取用户信息";
        PersonaRequest request = new PersonaRequest(UserSession.instance.getUserId(), targetUid);
        if (request.getA() <= 0) {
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

    /**
     * Same body as logDataAndDispatch.
     */
    private static void handleDataResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * Same body as logDataAndDispatch.
     */
    private static void handleDataOutput(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.log(TAG + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * Same body as logErrorAndDispatch.
     */
    private static void handleDataError(String TAG, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.log(TAG + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, TAG, error, null);
    }

    /**
     * 设置视频价格
     */
    @SuppressLint("CheckResult")
    public static void setVideoConfig(Activity activity, VideoConfig requestValue, CallbackAdapter callback) {
        // Sets the video price. TAG and ARG only shape the log line, and both outcomes use the
        // activity-aware dispatcher with activity.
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
    public static Disposable requestPersonaDynamic(PersonaDynamicRequest requestValue, CallbackAdapter callback) {
        // Returns null, with no callback, when getA() is zero or less. Otherwise it runs without
        // retry and returns the Disposable.
        if (requestValue.getA() <= 0) {
            return null;
        }
        String TAG = "用户动态";
        LogUtil.print("用户动态参数请求：" + requestValue.toString());
        return RetrofitHelper.INSTANCE.service().requestPersonaDynamic(requestValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
        // Same request shape as requestCommonPropList against the expired list. It answers through
        // handleMyPropsResult, which reads getA() and calls onSuccess rather than onList.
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
     * Timeout side of likeDynamic: clears the flag so the user can like again, and toasts with
     * ToastUtil's default style.
     */
    private static void resetLikeFlag() {
        likeInProgress = false;
        ToastUtil.show("点赞超时", ToastUtil.defaultStyle);
    }

    /**
     * Logs result.toString(), so a null result throws before dispatch.
     */
    private static void handleResultLog(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * 修改个人介绍
     */
    public static Disposable modifySelfIntroduction(String tab, String text, boolean isTab, CallbackAdapter callback) {
        // Returns null when getA() is zero or less. tab, text and isTab go into the request next
        // to the session id, with no retry.
        ModifySelfIntroductionReq request = new ModifySelfIntroductionReq(UserSession.instance.getUserId(), tab, text, isTab);
        if (request.getA() <= 0) {
            return null;
        }
        String TAG = "修改个人介绍";
        LogUtil.print(TAG + request);
        return RetrofitHelper.INSTANCE.service().modifySelfIntroduction(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result ->
                {
                    handleSuccessResult2(TAG, callback, result);
                }, error ->
                {
                    handleErrorLog2(TAG, callback, error);
                });
    }

    /**
     * Same body as logErrorAndDispatch.
     */
    private static void handleErrorLog(String TAG, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.log(TAG + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, TAG, error, null);
    }

    /**
     * Logs the whole result, null-safe in the log, then dispatches.
     */
    private static void handleTaskResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.log(TAG + "请求结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * 我的动态
     */
    @SuppressLint("CheckResult")
    public static void requestDynamicMine(DynamicMineRequest requestValue, CallbackAdapter callback) {
        // Returns with no callback when getA() is zero or less; otherwise it loads the user's own
        // feed with retry.
        if (requestValue.getA() <= 0) {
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

    /**
     * Releases the like guard and cancels the timeout first, then toasts the server message for
     * every code, success included, before logging and dispatching.
     */
    private static void handleLikeResult(Runnable runnable, String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        likeInProgress = false;
        AppContext.handler.removeCallbacks(runnable);
        AppUtil.showToast(result.getMsg());
        LogUtil.print(TAG + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * Releases the guard and cancels the timeout, then dispatches the error with no logging.
     */
    private static void handleLikeError(Runnable runnable, CallbackAdapter callback, String TAG, Throwable error) throws Exception {
        likeInProgress = false;
        AppContext.handler.removeCallbacks(runnable);
        ResultDispatcher.dispatchResult(null, callback, TAG, error, null);
    }

    /**
     * Logs result.toString(), then dispatches.
     */
    private static void handleAlertResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * Logs result.toString(), then dispatches with obj and pos.
     */
    private static void handleIndexedResult(String TAG, CallbackAdapter callback, Object obj, int pos, HttpResult result) throws Exception {
        LogUtil.print(TAG + "结果：" + result.toString());
        ResultDispatcher.dispatchResultWithCode(result, callback, TAG, null, obj, pos);
    }

    private static void handleIndexedError(String TAG, CallbackAdapter callback, Object obj, int pos, Throwable error) throws Exception {
        LogUtil.print(TAG + "结果：" + error.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, TAG, null, obj, pos);
    }

    /**
     * Null-safe: dispatch with the caller's tag, then toast the message.
     */
    private static void handleErrorWithToast(CallbackAdapter callback, String TAG, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatchResult(null, callback, TAG, error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * 修改用户信息
     */
    @SuppressLint("CheckResult")
    public static void modifyUserInfo(Activity activity, ModifyUserInfo requestValue, CallbackAdapter callback) {
        // Edits user info; success goes to handleTaskReward, which logs and dispatches through the
        // activity-aware path.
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

    /**
     * Logs result.toString(), so a null result throws. After the toast helper runs for a non-zero
     * code, the result is dispatched in every case.
     */
    private static void handleToastResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            // Same flow as handleNotifyResult, except the toast context comes from
            // com.blankj.utilcode.util.ActivityUtils.getTopActivity() instead of AppContext.getContext().
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
                    result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * 功能入口开关配置
     */
    public static Disposable requestSwitchConfig(Object pos, CallbackAdapter callback) {
        // Returns null when getA() of the session-id bean is zero or less. pos is an Object handed
        // back as the extra on both outcomes.
        UserId request = new UserId(UserSession.instance.getUserId());
        if (request.getA() <= 0) {
            return null;
        }
        String TAG = "功能入口开关配置";
        LogUtil.print(TAG + request.toString());
        return RetrofitHelper.INSTANCE.service().switchConfig(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
        // Edits a custom greeting; non-zero codes go to dealWithErrorReqToast with the current
        // activity before dispatch.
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
        // Returns with no callback when getA() is zero or less, and logs nothing before sending.
        // switchImTab2 calls the same endpoint without the check or the retry.
        UserId request = new UserId(UserSession.instance.getUserId());
        if (request.getA() <= 0) {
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
        // Loads the user's dress-up items; obj and pos come back through the code-aware dispatch.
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
        // Sends both URLs as given. Through handleCheckedResult, a non-zero code is only toasted
        // and is never dispatched, so the callback hears of success and transport errors only.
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
    public static Disposable requestUserAuthInfo(CallbackAdapter callback) {
        // Runs through subscribeHttp: no retry, no logging, an empty tag, and the Disposable is
        // returned.
        H5menuResult request = new H5menuResult(UserSession.instance.getUserId());
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getUserAuthInfo(request), callback);
    }

    /**
     * Logs result.toString(), then dispatches.
     */
    private static void handleDynamicResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.print(TAG + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * Toasts the message before reporting the code. A null result throws at getMsg(); in
     * requestMedalInvite RxJava 2 then passes that exception to the error lambda, which reports
     * -1.
     */
    private static void handleCallbackResult3(CallbackInt callbackInt, HttpResult2 result) throws Exception {
        AppUtil.showToast(result.getMsg());
        // onBack is called for every result with the code from result.
        callbackInt.onBack(result.getCode());
    }

    /**
     * Reads the data as RespondOnlineUserList and only logs its getH() value when it is non-empty.
     * Dispatch follows in every case, a null result included.
     */
    private static void handleOnlineUsers(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            RespondOnlineUserList respondOnlineUserList = (RespondOnlineUserList) result.getData();
            LogUtil.print(TAG + result);
            if (respondOnlineUserList != null && !TextUtils.isEmpty(respondOnlineUserList.getH())) {
                LogUtil.print("requestFloatPermission requestLineUser:" + respondOnlineUserList.getH());
            }
        }
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * 获取自定义招呼语的配置信息
     */
    @SuppressLint("CheckResult")
    public static Disposable requestHelloContentCfg(int index, int type, CallbackAdapter callback) {
        // Returns null when the session id is zero or less. index is passed back as the request
        // code on both outcomes, with no retry.
        if (UserSession.instance.getUserId() <= 0) {
            return null;
        }
        HelloCfgReq request = new HelloCfgReq(UserSession.instance.getUserId(), type);
        String TAG = "自定义招呼列表(审核过的)请求_new_";
        LogUtil.print(TAG + "参数请求：" + request);
        return RetrofitHelper.INSTANCE.service().myHelloContentCfg(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
        // Returns with no callback when getA() is zero or less; otherwise it loads the task
        // information with retry.
        UserId request = new UserId(UserSession.instance.getUserId());
        if (request.getA() <= 0) {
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
        // Success logs and dispatches. Failure goes through failWithError, which calls onFail(tag
        // + message, -1, 0) directly instead of using ResultDispatcher.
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

    /**
     * Logs the milliseconds since startTime, then dispatches under dataStr with pos as the extra.
     */
    private static void handleTimedResult(long startTime, CallbackAdapter callback, String dataStr, Object pos, HttpResult result) throws Exception {
        LogUtil.log("请求耗时0：" + (System.currentTimeMillis() - startTime));
        ResultDispatcher.dispatchResult(result, callback, dataStr, null, pos);
    }

    /**
     * Dismisses the overlay, logs code and message, passes a non-zero code to
     * dealWithErrorReqToast, then dispatches. A null result throws at the log line, after the
     * dismiss.
     */
    private static void handleCommonResult(String TAG, CallbackAdapter callback, HttpResult result) throws Exception {
        LoadingManager.getInstance().dismiss();
        LogUtil.logWithTag(TAG, "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getCurrentActivity(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * 自定义招呼列表
     */
    @SuppressLint("CheckResult")
    public static void requestHelloContentList(UserId requestValue, CallbackAdapter callback) {
        // Loads the custom greeting list with a caller-built UserId.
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

    /**
     * Returns null when the session id is zero or less. type goes into TopicReq, and the chain
     * runs without retry.
     */
    @SuppressLint("CheckResult")
    public static Disposable loadTopicList(int type, CallbackAdapter callback) {
        if (UserSession.Instance.getUserId() <= 0L) {
            return null;
        }
        TopicReq topicReq = new TopicReq(UserSession.Instance.getUserId(), type);
        LogUtil.info("话题广场列表：参数请求：" + topicReq.toString());
        return RetrofitHelper.INSTANCE.service().topicList(topicReq).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleTopicListResult("话题广场列表：", callback, result),
                        error -> handleTopicListError(callback, "话题广场列表：", error));
    }

    /**
     * checkVersion builds and subscribes its chain on this new thread, and delivery then follows
     * ioToMain. The thread reference is not kept, so nothing here can join or interrupt it.
     */
    @SuppressLint("CheckResult")
    public static void runAsync(CallbackAdapter callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkVersion(callback);
            }
        }).start();
    }

    /**
     * Loads the memorial-wall medal data with a caller-built request, without retry, returning the
     * Disposable.
     */
    public static Disposable loadIntimacyMedal(WishListRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().intimacyMedal(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleIntimacyMedalResult(callback, "纪念墙数据", result),
                        error -> handleIntimacyMedalError(callback, "纪念墙数据", error));
    }

    /**
     * Logs result.toString(), then dispatches.
     */
    private static void handleResultWithLog(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Logs getData() through debug; a null result throws before dispatch.
     */
    private static void handleSuccessData(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.debug(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Only on code 0 with non-null data, the data is read as UserInfo and four values are stored:
     * first-login time from getM1() and the review flag in MmkvStore, teen mode in LocalStore, and
     * the user type in UserSession. These writes happen before dispatch, so the callback already
     * sees the updated stores. A failure code stores nothing.
     */
    private static void handleUserInfoResult(String tag, CallbackAdapter callback, Object model, int requestCode, HttpResult result) throws Exception {
        LogUtil.info(tag + "结果：" + result.toString());
        if (result.getCode() == 0) {
            UserInfo data = (UserInfo) result.getData();
            if (data != null) {
                MmkvStore.INSTANCE.putLong("key_first_login_time", data.getM1());
                MmkvStore.INSTANCE.putBoolean("key_is_review_user", data.isReviewUser());
                LocalStore.INSTANCE.setTeenMode(data.getTeenModel());
                UserSession.setUserType(data.getUserType());
            }
        }
        ResultDispatcher.dispatchResultWithCode(result, callback, tag, null, model, requestCode);
    }

    /**
     * Dismisses the overlay, logs the message, then dispatches the error.
     */
    private static void handleDismissedError(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LoadingManager.getInstance().dismiss();
        LogUtil.logWithTag(tag, "异常结果：" + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Returns with no callback when getA() is zero or less; otherwise it loads the tab and popup
     * switch configuration.
     */
    @SuppressLint("CheckResult")
    public static void loadMyTabConfig(CallbackAdapter callback) {
        UserId sayHelloInfo = new UserId(UserSession.Instance.getUserId());
        if (sayHelloInfo.getA() <= 0L) {
            return;
        }
        String logMsg = "我的TAG，弹框开关配置";
        LogUtil.info(logMsg + sayHelloInfo.toString());
        RetrofitHelper.INSTANCE.service().myTab(sayHelloInfo).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> handleMyTabResult(logMsg, callback, result),
                        error -> handleMyTabError(logMsg, callback, error));
    }

    /**
     * Reports chat state with a caller-built Follow bean. Both handlers dismiss the LoadingManager
     * overlay, although this method shows none itself.
     */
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
     * Null-safe dispatch with an empty tag.
     */
    private static void handleNullableResult(CallbackAdapter callback, HttpResult httpResult) throws Exception {
        if (httpResult != null) {
            ResultDispatcher.dispatchResult(httpResult, callback, "", null, null);
        }
    }

    /**
     * Logs through debug and dispatches the error.
     */
    private static void handleDataError2(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Logs the message, then dispatches the error with target and requestCode.
     */
    private static void handleErrorWithCode2(String tag, CallbackAdapter callback, Object target, int requestCode, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, error, target, requestCode);
    }

    /**
     * Sends the session id together with the boxed target userId and type; a null userId is passed
     * into the request as null.
     */
    @SuppressLint("CheckResult")
    public static void requestNoticeAuth(Long userId, int type, CallbackAdapter callback) {
        String str = "提醒认证";
        LogUtil.info(str + "_");
        NoticeAuthRequest req = new NoticeAuthRequest(UserSession.Instance.getUserId(), userId, type);
        // On failure the error is dispatched to the callback.
        RetrofitHelper.INSTANCE.service().noticeAuth(req).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> onNoticeAuthResult(str, callback, result),
                        error -> handleDataError(str, callback, error)
                );
    }

    /**
     * Only the sixth SayHelloInfo field is set, to sayHelloStatus boxed as an Integer; the other
     * nine are null. model comes back as the extra.
     */
    @SuppressLint("CheckResult")
    public static void updateSayHello2(int sayHelloStatus, Object model, CallbackAdapter callback) {
        long userId = UserSession.Instance.getUserId();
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

    /**
     * Puts wechatId into the second BannerRequest slot next to userId. activity and model go to
     * the activity-aware dispatch on both outcomes.
     */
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

    /**
     * Logs httpResult.toString(), so null throws. A non-zero code goes to dealWithErrorReqToast,
     * and dispatch follows.
     */
    private static void handleResultWithToast(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "返回结果：" + httpResult.toString());
        if (httpResult.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), AppContext.getCurrentActivity(), httpResult.getMsg());
        }
        ResultDispatcher.dispatchResult(httpResult, callback, tag, null, null);
    }

    /**
     * Null-safe error dispatch followed by a toast.
     */
    private static void handleToastError(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Logs getData() through debug, then dispatches.
     */
    private static void handleSuccessResult2(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.debug(tag + "--成功结果= " + httpResult.getData());
        ResultDispatcher.dispatchResult(httpResult, callback, tag, null, null);
    }

    /**
     * Queries the recharge order state for orderInfo; model comes back as the extra on both
     * outcomes.
     */
    @SuppressLint("CheckResult")
    public static void loadOrderState(String orderInfo, Object model, CallbackAdapter callback) {
        OrderStateRequest req = new OrderStateRequest(UserSession.Instance.getUserId(), orderInfo);
        String str = "获取订单充值状态信息";
        LogUtil.info(str + req.toString());
        RetrofitHelper.INSTANCE.service().orderState(req).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleOrderStateResult(callback, str, model, it), th -> handleOrderStateError(callback, str, model, th));
    }

    /**
     * Updates the greeting id bound to invites; non-zero codes go to the toast helper before
     * dispatch.
     */
    @SuppressLint("CheckResult")
    public static void updateInviteList(BindInvite req, CallbackAdapter callback) {
        String logMsg = "自定义招呼列表请求_new_";
        LogUtil.info(logMsg + "参数请求：" + req);
        RetrofitHelper.INSTANCE.service().updateInteractHelloId(req).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> handleInviteResult(logMsg, callback, result),
                        error -> handleInviteError(callback, logMsg, error));
    }

    /**
     * Returns null when getA() is zero or less; otherwise it loads the video covers without retry.
     */
    public static Disposable loadMyVideoCovers(CallbackAdapter callback) {
        Test test = new Test(UserSession.Instance.getUserId());
        if (test.getA() <= 0L) {
            return null;
        }
        return RetrofitHelper.INSTANCE.service().getmyVideoCoverList(test).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleVideoCoverResult("获取我的视频封面", callback, result),
                        error -> handleVideoCoverError("获取我的视频封面", callback, error));
    }

    /**
     * Dispatches with request code 0 and no extra, for getRelationList2.
     */
    private static void handleResultWithCallback(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "结果：" + httpResult.toString());
        ResultDispatcher.dispatchResultWithCode(httpResult, callback, tag, null, null, 0);
    }

    /**
     * Logs through debug and dispatches the error.
     */
    private static void handleErrorLog2(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Dismisses the overlay, logs, then dispatches with model as the extra.
     */
    private static void handleDismissedResult(String tag, CallbackAdapter callback, Object model, HttpResult httpResult) throws Exception {
        LoadingManager.getInstance().dismiss();
        LogUtil.info(tag + "--结果= " + httpResult);
        ResultDispatcher.dispatchResult(httpResult, callback, tag, null, model);
    }

    /**
     * Logs httpResult.toString(), so null throws. A non-zero code goes to dealWithErrorReqToast,
     * and dispatch follows.
     */
    private static void handleInviteResult(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "返回结果：" + httpResult.toString());
        if (httpResult.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), AppContext.getCurrentActivity(), httpResult.getMsg());
        }
        ResultDispatcher.dispatchResult(httpResult, callback, tag, null, null);
    }

    /**
     * Shared path for the thin wrappers below: explicit io/mainThread scheduling, no retry and no
     * logging, with both outcomes dispatched under an empty tag. The returned Disposable is the
     * only way to cancel.
     */
    public static <T> Disposable subscribeHttp(Observable<HttpResult<T>> observable, CallbackAdapter callback) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleResultQuiet(callback, result), error -> handleErrorNotify(callback, error));
    }

    /**
     * Returns with no callback when getA() is zero or less. Success goes to handleResultAndToast,
     * which calls the toast helper for every code after dispatch.
     */
    @SuppressLint("CheckResult")
    public static void updateStealth2(HideRequest req, CallbackAdapter callback) {
        if (req.getA() <= 0L) {
            return;
        }
        String str = "设置隐身：";
        LogUtil.info(str + "参数请求：" + req.toString());
        RetrofitHelper.INSTANCE.service().updateStealth(req).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleResultAndToast(str, callback, it), th -> handleDismissedResultB(callback, str, th));
    }

    /**
     * A non-zero code is only toasted, and the method returns without dispatching, so the callback
     * never sees server failures. Code 0 is dispatched with model and requestCode.
     */
    private static void handleCheckedResult(String tag, CallbackAdapter callback, Object model, int requestCode, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "结果：" + httpResult.toString());
        if (httpResult.getCode() != 0){
            ToastUtil.show(httpResult.getMsg());
            return;
        }
        ResultDispatcher.dispatchResultWithCode(httpResult, callback, tag, null, model, requestCode);
    }

    /**
     * Dispatches the error with request code 0 and no extra.
     */
    private static void handleCheckedError(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, error, null, 0);
    }

    /**
     * Logs the result, then dispatches through the activity-aware path with activity.
     */
    private static void handleTaskReward(String tag, Activity activity, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.debug(tag + "任务奖励--请求结果= " + httpResult);
        ResultDispatcher.dispatchResultWithActivity(activity, httpResult, callback, tag, null, null);
    }

    /**
     * Dismisses the overlay, then dispatches the error with model, with no logging.
     */
    private static void handleDialogError(CallbackAdapter callback, String tag, Object model, Throwable error) throws Exception {
        LoadingManager.getInstance().dismiss();
        ResultDispatcher.dispatchResult(null, callback, tag, error, model);
    }

    /**
     * Logs the message, then dispatches the error with model and requestCode.
     */
    private static void handleErrorWithCallback(String tag, CallbackAdapter callback, Object model, int requestCode, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, error, model, requestCode);
    }

    /**
     * Null-safe dispatch with an empty tag.
     */
    private static void handleOptionalResult(CallbackAdapter callback, HttpResult httpResult) throws Exception {
        if (httpResult != null) {
            ResultDispatcher.dispatchResult(httpResult, callback, "", null, null);
        }
    }

    /**
     * Logs getData(), so a null result throws before dispatch.
     */
    private static void handleSuccessLog2(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "--成功结果= " + httpResult.getData());
        ResultDispatcher.dispatchResult(httpResult, callback, tag, null, null);
    }

    /**
     * Dispatches before calling dealWithErrorReqToast, and calls it for every code, 0 included.
     */
    private static void handleResultAndToast(String tag, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "返回结果：" + httpResult.toString());
        ResultDispatcher.dispatchResult(httpResult, callback, tag, null, null);
        SettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), AppContext.getCurrentActivity(), httpResult.getMsg());
    }

    /**
     * Reports the server code to the CallbackInt on success. On failure it only logs, so the
     * callback is never called and the caller waits forever.
     */
    public static Disposable pushButton2(PushButtonRequest pushButtonRequest, CallbackInt callback) {
        return RetrofitHelper.INSTANCE.service().pushButton(pushButtonRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handlePushButtonResult(callback, result),
                        error -> dealPushButtonException(error)
                );
    }

    /**
     * Builds the publish request, then fills in image size only for a single-image post. With one
     * path, the bounds of UserSession's image prefix plus that path are decoded, and setG and setH
     * receive width and height. With several paths, or when decodeBounds returns null, they keep
     * the constructor's values.
     */
    @SuppressLint("CheckResult")
    public static void publishDynamic(long userId, String dynamicType, String imgPath, Object model, List<Long> refList,
                                      int action, String textContent, int privacyLevel, List<Long> topicIds, CallbackAdapter callback) {
        PublishDynamicRequest params = new PublishDynamicRequest(userId, 2,
                dynamicType, imgPath, "", "", 0, 0, refList, action,
                textContent, privacyLevel, topicIds);
        // The regex matches a literal semicolon. "a.jpg;b.jpg" gives 2 paths, "a.jpg;" gives 1
        // because split drops trailing empty strings, and "" gives one empty path. A null imgPath
        // throws here.
        String[] paths = imgPath.split("\\;");
        if (paths.length == 1) {
            BitmapFactory.Options opt = ImageUtils.decodeBounds(UserSession.Instance.getImagePathPrefix() + paths[0]);
            if (opt != null) {
                params.setG(opt.outWidth);
                params.setH(opt.outHeight);
            }
        }
        String str = "上传动态图片信息 ";
        // Only the first path is logged, even for multi-image posts.
        LogUtil.info("动态图片上传  " + UserSession.Instance.getImagePathPrefix() + paths[0]);
        LogUtil.info(str + params.toString());
        RetrofitHelper.INSTANCE.service().sendDynamicImg(params).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleResultObject3(callback, str, model, it), th -> handleErrorObject(callback, str, model, th));
    }

    /**
     * Unlike pushButton2, a failed request reaches the callback as -1.
     */
    public static Disposable requestMedalInvite(MedalInviteRequest req, CallbackInt callback) {
        return RetrofitHelper.INSTANCE.service().intimacyMedalInvite(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleCallbackResult3(callback, result),
                        error -> {
                            // The failure is logged first, then the caller receives -1 through
                            // onIntError.
                            dealMedalInviteException(error);
                            onIntError(callback, error);
                        }
                );
    }

    /**
     * Null-safe dispatch with an empty tag.
     */
    private static void handleOptionalResultCheck(CallbackAdapter callback, HttpResult httpResult) throws Exception {
        if (httpResult != null) {
            ResultDispatcher.dispatchResult(httpResult, callback, "", null, null);
        }
    }

    /**
     * Null-safe error dispatch followed by a toast.
     */
    private static void handleErrorToast(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Logs httpResult.toString(), then dispatches with model and requestCode.
     */
    private static void handleCallbackResult(String tag, CallbackAdapter callback, Object model, int requestCode, HttpResult httpResult) throws Exception {
        LogUtil.info(tag + "结果：" + httpResult.toString());
        ResultDispatcher.dispatchResultWithCode(httpResult, callback, tag, null, model, requestCode);
    }

    /**
     * Logs through debug, then dispatches the error.
     */
    private static void handleErrorMessage(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * The CallBackObj receives the data on code 0 and null for any other code, a null result or a
     * failure, so null means "no data" whatever the cause.
     */
    public static Disposable pushNotice2(PushNoticeRequest pushNoticeRequest, CallBackObj callback) {
        return RetrofitHelper.INSTANCE.service().pushNotice(pushNoticeRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        it -> handlePushNoticeResult(callback, it),
                        th -> handlePushNoticeError(callback, th)
                );
    }

    /**
     * Sends a heartbeat with userId, the debug flag from ChatNavigator, the channel from AppConfig
     * and fixed remaining fields; model comes back as the extra.
     */
    @SuppressLint("CheckResult")
    public static void loadHeartInfo(long userId, Object model, CallbackAdapter callback) {
        boolean debugMode = ChatNavigator.isDebugMode();
        Heart params = new Heart(userId, 0L, 0, "", "4.0.1", AppConfig.channel, debugMode);
        String str = "获取心跳信息";
        RetrofitHelper.INSTANCE.service().userHeart(params).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleResultObjectX(callback, str, model, it), th -> handleErrorObjectX(callback, str, model, th));
    }

    /**
     * Returns null when getA() is zero or less; otherwise it runs the introduction pre-check
     * without retry.
     */
    public static Disposable checkIntroduce(CallbackAdapter callback) {
        UserId sayHelloInfo = new UserId(UserSession.Instance.getUserId());
        if (sayHelloInfo.getA() <= 0L) {
            return null;
        }
        String logMsg = "个人介绍状态预检";
        LogUtil.info(logMsg + sayHelloInfo);
        return RetrofitHelper.INSTANCE.service().introduceCheck(sayHelloInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleSuccessData(logMsg, callback, result),
                        error -> handleDataError2(logMsg, callback, error));
    }

    /**
     * Null-safe error dispatch followed by a toast.
     */
    private static void handleToastErrorOnly(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Logs the result next to the tag, then dispatches through the activity-aware path.
     */
    private static void handleApiResultWithActivity(String tag, Activity activity, CallbackAdapter callback, HttpResult httpResult) throws Exception {
        LogUtil.logWithTag(tag, "--接口结果--" + httpResult);
        ResultDispatcher.dispatchResultWithActivity(activity, httpResult, callback, tag, null, null);
    }

    /**
     * Logs the message, then dispatches the error with model and requestCode.
     */
    private static void handleErrorCallback(String tag, CallbackAdapter callback, Object model, int requestCode, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, error, model, requestCode);
    }

    /**
     * A null activity returns with no request and no callback. Both outcomes then use the
     * activity-aware dispatcher.
     */
    @SuppressLint("CheckResult")
    public static void recallLogout(Activity activity, Test test, CallbackAdapter callback) {
        if (activity == null) {
            return;
        }
        String logMsg = "撤回注销：";
        LogUtil.logWithTag(logMsg, "请求参数：" + test);
        RetrofitHelper.INSTANCE.service().recalledLogout(test).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(it -> handleRequestDataResult(activity, callback, logMsg, it),
                        th -> handleRequestError(activity, callback, logMsg, th));
    }

    /**
     * 上传图片
     */
    @SuppressLint("CheckResult")
    public static void uploadImageForActivity(Activity activity, UploadPersonImage uploadPersonImage, int type, Object tag, CallbackAdapter callback) {
        // Uploads with retry. tag travels as the extra object, and both handlers dispatch through
        // the activity-aware path with no logging.
        RetrofitHelper.INSTANCE.service().uploadImg(uploadPersonImage)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> handleUploadResult(activity, callback, "上传图片", tag, result),
                error -> handleUploadError(activity, callback, "上传图片", tag, error));
    }

    /**
     * Dispatches through the activity-aware path with extra.
     */
    private static void handleUploadResult(Activity activity, CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, tag, null, extra);
    }

    /**
     * Error twin of handleUploadResult.
     */
    private static void handleUploadError(Activity activity, CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, error, extra);
    }

    /**
     * Fire-and-forget rejection with empty consumers; the Disposable is returned.
     */
    public static Disposable rejectQuickMatch2(UserId userId) {
        return RetrofitHelper.INSTANCE.service().rejectQuickMatch(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> ignoreResult(result),
                        error -> ignoreError(error));
    }

    /**
     * Empty success consumer for rejectQuickMatch2.
     */
    private static void ignoreResult(HttpResult2 result) throws Exception {}

    /**
     * Empty error consumer, so the failure goes nowhere instead of reaching RxJavaPlugins.
     */
    private static void ignoreError(Throwable error) throws Exception {}

    /**
     * 上传图片
     */
    @SuppressLint("CheckResult")
    public static void uploadImage(UploadPersonImage uploadPersonImage, CallbackAdapter callback) {
        // Same endpoint as uploadImageForActivity, but it logs the request and dispatches without
        // an activity or extra.
        LogUtil.info("上传图片_" + uploadPersonImage);
        RetrofitHelper.INSTANCE.service().uploadImg(uploadPersonImage)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onUploadImageResult("上传图片", callback, result),
                error -> onUploadImageError(callback, "上传图片", error));
    }

    /**
     * Logs the whole result, then dispatches it.
     */
    private static void onUploadImageResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "_" + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Loads all voice items through subscribeHttp.
     */
    public static Disposable getAllVoice2(VoiceReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getAllVoice(req), callback);
    }

    /**
     * 删除语音
     */
    public static Disposable deleteVoice(VoiceOptReq req, CallbackAdapter callback) {
        // Deletes a voice item through subscribeHttp.
        return subscribeHttp(RetrofitHelper.INSTANCE.service().voiceDelete(req), callback);
    }

    /**
     * Adds a family blacklist entry through subscribeHttp.
     */
    public static Disposable addFamilyBlack2(FamilyBlackReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().addFamilyBlack(req), callback);
    }

    /**
     * Writes a secret paper through subscribeHttp.
     */
    public static Disposable writePaper2(WritePaperReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().writePaper(req), callback);
    }

    /**
     * Adds a room blacklist entry through subscribeHttp.
     */
    public static Disposable addRoomBlackList2(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().addRoomBlackList(req), callback);
    }

    /**
     * 删除亲密好友
     */
    @SuppressLint("CheckResult")
    public static void removeIntimacyFriends(List<String> list, Object tag, CallbackAdapter callback) {
        // Sends the ids in list with the session id and a fixed 1 in the middle slot; tag comes
        // back as the extra.
        IntimacyBlackRequest intimacyBlackRequest = new IntimacyBlackRequest(UserSession.Instance.getUserId(), 1, list);
        LogUtil.info("删除亲密好友" + intimacyBlackRequest.toString());
        RetrofitHelper.INSTANCE.service().uploadIntimacyBlacklist(intimacyBlackRequest)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onSuccessWithTag("删除亲密好友", callback, tag, result),
                error -> onErrorWithTag("删除亲密好友", callback, tag, error));
    }

    @SuppressLint("CheckResult")
    public static void sendGift2(SendGift sendGift, Object tag, int type, CallbackAdapter callback) {
        // Reports a sent gift; success goes to reportGiftStatus, which may open the cancel-hide
        // dialog.
        LogUtil.info("上报礼物信息" + sendGift.toString());
        RetrofitHelper.INSTANCE.service().sendGift(sendGift)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> reportGiftStatus("上报礼物信息", callback, tag, type, result),
                error -> reportErrorWithCode(callback, "上报礼物信息", tag, type, error));
    }

    /**
     * 上传用户地理位置
     */
    @SuppressLint("CheckResult")
    public static void uploadLocation2(MapLocationReq mapLocationReq, CallbackAdapter callback) {
        // subscribeHttp returns a Disposable that is dropped here, so the upload cannot be
        // cancelled by the caller.
        LogUtil.info("上传地理位置信息" + mapLocationReq.toString());
        subscribeHttp(RetrofitHelper.INSTANCE.service().uploadLocation(mapLocationReq), callback);
    }

    @SuppressLint("CheckResult")
    public static void queryFirstPayGiftStatus(CallbackAdapter callback) {
        // Sends without a positive-id check and dispatches both outcomes with no extra.
        UserId userId = new UserId(UserSession.Instance.getUserId());
        LogUtil.info("首充大礼包状态" + userId.toString());
        RetrofitHelper.INSTANCE.service().firstPayGiftCheck(userId).compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onLogSuccess2("首充大礼包状态", callback, result),
                error -> onErrorLogged2("首充大礼包状态", callback, error));
    }

    @SuppressLint("CheckResult")
    public static void sendImMessage(SendImMessageRequest sendImMessageRequest, Object tag, int type, CallbackAdapter callback) {
        // Success goes to onLiveActResult, which toasts or hands codes 9 and 10 to dealError
        // before the code-aware dispatch.
        LogUtil.info("发送消息--sendImMessageV2" + sendImMessageRequest.toString());
        RetrofitHelper.INSTANCE.service()
            .sendImMessageV2(sendImMessageRequest)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onLiveActResult("发送消息--sendImMessageV2", callback, tag, type, result),
                error -> onRequestFailed("发送消息--sendImMessageV2", callback, tag, type, error));
    }

    @SuppressLint("CheckResult")
    public static void uploadLoveStory(LoveStoryRequest loveStoryRequest, CallbackAdapter callback) {
        // Uploads a love story submission with a caller-built request, with no logging of the
        // request.
        RetrofitHelper.INSTANCE.service().uploadLoveStoryInfo(loveStoryRequest)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onSuccessDealError("上传投稿_爱情故事投稿", callback, result),
                error -> onLoveStoryError("上传投稿_爱情故事投稿", callback, error));
    }

    /**
     * Chooses the endpoint from the flags: to true uses the send-gift member list whatever type
     * is, otherwise type 1 uses the visitor list and any other type the member list. So to false
     * with type 1 gives visitors, and to false with type 3 gives members.
     */
    public static Disposable queryFamilyMembers(FamilyMemberRequest request, int type, boolean to, CallbackAdapter callback) {
        return (to ? RetrofitHelper.INSTANCE.service().getSendGiftFamilyMember(request)
                : type == 1 ? RetrofitHelper.INSTANCE.service().familyMemberVisitorList(request)
                : RetrofitHelper.INSTANCE.service().familyMemberList(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onPlainResult(callback, result),
                        error -> onShowErrorToast(callback, error));
    }

    /**
     * Dispatches a non-null result; errors are dispatched and then toasted.
     */
    public static Disposable queryFamilyInvites(FamilyInviteRequest request, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupInviteList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleNullableResult(callback, result),
                        error -> handleToastError(callback, error));
    }

    /**
     * Requests call records of the given type for the session user through subscribeHttp.
     */
    public static Disposable queryCallRecords(int type, CallbackAdapter callback) {
        long id = UserSession.Instance.getUserId();
        HomeFollow followBean = new HomeFollow(id, type);
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getCallRecordList(followBean), callback);
    }

    /**
     * 上报每日签到
     */
    @SuppressLint("CheckResult")
    public static void reportDailySign(CallbackAdapter callback) {
        // Returns with no callback when the session id is zero or less; otherwise it reports the
        // daily sign-in with retry.
        H5menuResult h5menu = new H5menuResult(UserSession.Instance.getUserId());
        if (h5menu.getUserId() <= 0L){
            return;
        }
        LogUtil.info("上报每日签到" + h5menu.toString());
        RetrofitHelper.INSTANCE.service().requestDaySign(h5menu).compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onDaySignResult("上报每日签到", callback, result),
                error -> onErrorReported("上报每日签到", callback, error));
    }

    /**
     * 获取亲密度
     */
    @SuppressLint("CheckResult")
    public static void queryIntimacy(long friendId,Object tag, int type, CallbackAdapter callback) {
        // Pairs the session id with friendId and hands tag and type back through the code-aware
        // dispatch.
        RequestUserInfo requestUserInfo = new RequestUserInfo(UserSession.Instance.getUserId(), friendId);
        LogUtil.info("获取亲密度_" + requestUserInfo.toString());
        RetrofitHelper.INSTANCE.service().requestIntimacy(requestUserInfo).compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onTapIntimacyResult("获取亲密度", callback, tag, type, result),
                error -> onIntimacyFailure("获取亲密度", callback, tag, type, error));
    }

    /**
     * 获取每日缘分推荐列表
     */
    @SuppressLint("CheckResult")
    public static Disposable queryDailyChatUpList(Object tag, CallbackAdapter callback) {
        // The request body comes entirely from CommonUtil.getTestParam, and tag travels only to
        // the callbacks.
        Test test = new Test(CommonUtil.getTestParam());
        // No retry; the Disposable is returned.
        LogUtil.info("获取每日缘分" + test.toString());
        return RetrofitHelper.INSTANCE.service().getchatuplist(test)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> notifyResultWithObj(callback, "获取每日缘分", tag, result),
                        error -> onChatUpListError(callback, "获取每日缘分", tag, error));
    }

    /**
     * Loads system messages through subscribeHttp.
     */
    public static Disposable querySystemMessages(SystemMessageReq request, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().userSystemMessageLog(request), callback);
    }

    /**
     * Dispatches a non-null result; errors are dispatched and toasted.
     */
    public static Disposable queryGift(long id, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().getGift(new GetGiftRequest(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleOptionalResult(callback, result),
                        error -> handleErrorToast(callback, error));
    }

    /**
     * Loads the home banner through subscribeHttp.
     */
    public static Disposable queryHomeBanner(HomeMenuReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getHomeBanner(req), callback);
    }

    /**
     * Null-safe dispatch with an empty tag.
     */
    private static void forwardResultIfPresent(CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * Logs result.toString(), passes a non-zero code to the toast helper with
     * AppContext.getCurrent(), then dispatches with code.
     */
    private static void onResultToastWithCode(String tag, CallbackAdapter callback, int code, HttpResult result) throws Exception {
        LogUtil.info(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getCurrent(), result.getMsg());
        }
        ResultDispatcher.dispatchResultWithCode(result, callback, tag, null, null, code);
    }

    /**
     * Null-safe error dispatch followed by a toast.
     */
    private static void forwardErrorWithToast(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Logs a fixed failure text, then dispatches the error with code.
     */
    private static void onFailWithCode(String tag, CallbackAdapter callback, int code, Throwable error) throws Exception {
        LogUtil.info(tag + "返回结果：失败=");
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, error, null, code);
    }

    /**
     * Logs result.toString(), then dispatches with extra and code.
     */
    private static void onTaggedResultWithCode(String tag, CallbackAdapter callback, Object extra, int code, HttpResult result) throws Exception {
        LogUtil.info(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchResultWithCode(result, callback, tag, null, extra, code);
    }

    /**
     * Same steps as checkAndDispatchResult.
     */
    private static void logAndToastResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getCurrent(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Null-safe dispatch with an empty tag.
     */
    private static void relayResultIfPresent(CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * Logs result.toString(), so null throws. A non-zero code goes to the toast helper, and
     * dispatch follows.
     */
    private static void checkAndDispatchResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getCurrent(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Logs the message, then dispatches the error with extra and code.
     */
    private static void onTaggedErrorWithCode(String tag, CallbackAdapter callback, Object extra, int code, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, error, extra, code);
    }

    /**
     * Null-safe error dispatch followed by a toast.
     */
    private static void relayErrorWithToast(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Logs the whole result, then dispatches.
     */
    private static void logSuccessResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * 隐藏加载框，成功时弹出提示文案，失败时提示错误
     */
    private static void onHelloResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        // Differs from the five-argument overload: it calls hide() rather than dismiss, uses
        // dealWithErrorReqToast with AppContext.getCurrent(), reads tip text instead of dialog
        // text, and dispatches with extra but no request code.
        LoadingManager.getInstance().hide();
        if (result != null) {
            if (result.getCode() != 0) {
                SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getCurrent(), result.getMsg());
            } else if (result.getData() != null && !TextUtils.isEmpty(((HelloData) result.getData()).getTipText())) {
                new VipDialogManager().showCancelHideDialog(AppContext.getCurrent(), ((HelloData) result.getData()).getTipText());
            }
        }
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    /**
     * Logs getData() through debug, then dispatches.
     */
    private static void logSuccessData(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.debug(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Null-safe dispatch with an empty tag.
     */
    private static void passResultIfPresent(CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * Logs through debug, then dispatches the error.
     */
    private static void logException(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Same body as logSuccessData.
     */
    private static void printSuccessData(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.debug(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Hides the overlay, then dispatches the error with extra.
     */
    private static void hideLoadingOnError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        LoadingManager.getInstance().hide();
        ResultDispatcher.dispatchResult(null, callback, tag, error, extra);
    }

    /**
     * Same body as logException.
     */
    private static void printException(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Null-safe error dispatch followed by a toast.
     */
    private static void passErrorWithToast(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Logs the whole result, then dispatches.
     */
    private static void printSuccessResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Same body as logException.
     */
    private static void reportException(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Hides the overlay, then dispatches with extra.
     */
    private static void hideLoadingOnResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        LoadingManager.getInstance().hide();
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    /**
     * Logs the result with the milliseconds since startTime, then dispatches.
     */
    private static void logResultWithElapsed(String tag, long startTime, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "返回结果：" + result.toString() + "调用接口时间差= "
                + (System.currentTimeMillis() - startTime));
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Null-safe dispatch with an empty tag.
     */
    private static void deliverResultIfPresent(CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * Same body as logException.
     */
    private static void traceException(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Passes the whole HttpResult as the data argument and its code twice, so a code of 3 reaches
     * onSuccess as (result, msg, 3, 3). No code check is made here.
     */
    private static void passRawResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "结果：" + result.toString());
        callback.onSuccess(result, result.getMsg(), result.getCode(), result.getCode());
    }

    /**
     * Hides the overlay, then dispatches the error with extra.
     */
    private static void dismissLoadingOnError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        LoadingManager.getInstance().hide();
        ResultDispatcher.dispatchResult(null, callback, tag, error, extra);
    }

    /**
     * Dispatches the error under tag, with no logging.
     */
    private static void dispatchError(CallbackAdapter callback, String tag, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Only logs the message; no callback is called.
     */
    private static void logErrorMessage(String tag, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
    }

    /**
     * Dispatches with extra, with no logging.
     */
    private static void dispatchTaggedResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    /**
     * Same body as dispatchTaggedResult.
     */
    private static void forwardTaggedResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    /**
     * Dispatches the error with extra, with no logging.
     */
    private static void dispatchTaggedError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, tag, error, extra);
    }

    /**
     * Same body as dispatchTaggedError.
     */
    private static void forwardTaggedError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, tag, error, extra);
    }

    /**
     * Dispatches the error through the activity-aware path.
     */
    private static void onActivityError(Activity activity, CallbackAdapter callback, String tag, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, error, null);
    }

    /**
     * Toasts a non-null error's message with no callback at all.
     */
    private static void toastError(Throwable error) throws Exception {
        if (error != null) {
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Same body as dispatchTaggedResult.
     */
    private static void relayTaggedResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    /**
     * Passes getData() to the CallBackObj whatever the code; a null result means no call.
     */
    private static void onObjResult(CallBackObj callback, HttpResult2 result) throws Exception {
        if (result != null) {
            callback.onBack(result.getData());
        }
    }

    /**
     * Same body as dispatchTaggedError.
     */
    private static void relayTaggedError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, tag, error, extra);
    }

    /**
     * Reports -1 whatever the error, ignoring its content.
     */
    private static void onIntError(CallbackInt callback, Throwable error) throws Exception {
        callback.onBack(-1);
    }

    /**
     * Reports null to the CallBackObj only for a non-null error.
     */
    private static void onObjError(CallBackObj callback, Throwable error) throws Exception {
        if (error != null) {
            callback.onBack(null);
        }
    }

    /**
     * Same body as dispatchTaggedResult.
     */
    private static void deliverTaggedResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    /**
     * Forwards code and message from a non-null RefreshHello; null means no call.
     */
    private static void onRefreshHelloResult(CallbackIntString callback, RefreshHello hello) throws Exception {
        if (hello != null) {
            callback.onCallback(hello.getCode(), hello.getMsg());
        }
    }

    /**
     * Same body as onActivityError.
     */
    private static void onActivityFailure(Activity activity, CallbackAdapter callback, String tag, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, error, null);
    }

    /**
     * Same body as dispatchTaggedError.
     */
    private static void deliverTaggedError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, tag, error, extra);
    }

    /**
     * Reports -1 with the error message for a non-null error.
     */
    private static void onRefreshHelloError(CallbackIntString callback, Throwable error) throws Exception {
        if (error != null) {
            callback.onCallback(-1, error.getMessage());
        }
    }

    /**
     * Same body as onRefreshHelloResult.
     */
    private static void onHelloRefreshed(CallbackIntString callback, RefreshHello hello) throws Exception {
        if (hello != null) {
            callback.onCallback(hello.getCode(), hello.getMsg());
        }
    }

    /**
     * Calls onFail with the tag and message run together, with no separator, code -1 and 0. Tag
     * "X" with message "timeout" gives "Xtimeout".
     */
    private static void failWithMessage(CallbackAdapter callback, String tag, Throwable error) throws Exception {
        callback.onFail(tag + error.getMessage(), -1, 0);
    }

    /**
     * Same body as onRefreshHelloError.
     */
    private static void onHelloRefreshFailed(CallbackIntString callback, Throwable error) throws Exception {
        if (error != null) {
            callback.onCallback(-1, error.getMessage());
        }
    }

    /**
     * Dispatches the error with code and no extra.
     */
    private static void dispatchErrorWithCode(CallbackAdapter callback, String tag, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, error, null, code);
    }

    /**
     * Null-safe dispatch under actionName.
     */
    private static void notifyResult(CallbackAdapter callback, String actionName, HttpResult<?> result) throws Exception {
        if (result != null) ResultDispatcher.dispatchResult(result, callback, actionName, null, null);
    }

    /**
     * Routes the error through Result2Dispatcher rather than ResultDispatcher.
     */
    private static void reportErrorViaHelper(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        Result2Dispatcher.dispatch(null, callback, actionName, error);
    }

    /**
     * Loads app resources with an empty request, with no retry.
     */
    public static Disposable loadAppRes(CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().appResLoad()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        http -> onLogSuccessD("APP资源下载", callback, http),
                        e -> onLogErrorE("APP资源下载", callback, e)
                );
    }

    /**
     * Dispatches the error with no logging.
     */
    private static void reportErrorPlain(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Dispatches the error with extra and code.
     */
    private static void reportErrorWithCode(CallbackAdapter callback, String actionName, Object extra, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithCode(null, callback, actionName, error, extra, code);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureP8(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Same body as reportErrorWithCode.
     */
    private static void reportCodeFailure(CallbackAdapter callback, String actionName, Object extra, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithCode(null, callback, actionName, error, extra, code);
    }

    /**
     * Binds an invite code en for the session user right after registration, with no id check and
     * no retry.
     */
    public static Disposable bindInviteAfterRegister(String en, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().bindInvite(new BindInvite(UserSession.instance.getUserId(), en))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        http -> handleSuccessLog("注册后绑定邀请关系", callback, http),
                        e -> handleRelationError("注册后绑定邀请关系", callback, e)
                );
    }

    /**
     * Same body as failWithMessage.
     */
    private static void failWithMessage2(CallbackAdapter callback, String actionName, Throwable e) throws Exception {
        callback.onFail(actionName + e.getMessage(), -1, 0);
    }

    /**
     * Buys a star for the session user through subscribeHttp.
     */
    public static Disposable buyStar2(CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().buyStar(new UserIdReq(UserSession.instance.getUserId())), callback);
    }

    /**
     * Loads profile-completion progress through subscribeHttp.
     */
    public static Disposable getPersonaInfoProgress2(PersonaInfoProgressRequest req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getPersonaInfoProgress(req), callback);
    }

    /**
     * Dispatches with extra, with no logging and no null check.
     */
    private static void notifyResultWithObj(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    /**
     * Dispatches the error with extra.
     */
    private static void reportErrorWithObj(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * Same body as reportErrorWithObj.
     */
    private static void reportErrorObjU9(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * Empty success consumer for sendMissedCallMsg.
     */
    private static void ignoreResult2(HttpResult2 result) throws Exception {
    }

    /**
     * Empty error consumer, so failures are dropped rather than reaching RxJavaPlugins.
     */
    private static void ignoreError2(Throwable error) throws Exception {
    }

    /**
     * Cancels the order with id orderId, with no retry; the Disposable is returned.
     */
    public static Disposable cancelOrder(String orderId, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().commonUseCancel(new OrderId(orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        http -> onLogResult("取消订单", callback, http),
                        e -> onLogError("取消订单", callback, e)
                );
    }

    /**
     * Dispatches the error with code and no extra.
     */
    private static void reportIntFailure(CallbackAdapter callback, String actionName, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithCode(null, callback, actionName, error, null, code);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportErrorOnly(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Loads secret-paper tips through subscribeHttp.
     */
    public static Disposable getSecretPaperTips(UserSecretPaperTipsReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().secretPaperGetTips(req), callback);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureX6(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Removes the activity from LoadingManager; the activity itself is not finished here.
     */
    private static void finishActivity(Activity activity) {
        LoadingManager.getInstance().remove(activity);
    }

    /**
     * Dispatches the error through the activity-aware path.
     */
    private static void reportActivityErrorXa(Activity activity, CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, null);
    }

    /**
     * Loads the secret-paper main data for the session user through subscribeHttp.
     */
    public static Disposable getSecretPaperMain(CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().secretPaperMain(new UserIdReq(UserSession.instance.getUserId())), callback);
    }

    /**
     * Likes a voice item through subscribeHttp.
     */
    public static Disposable likeVoice(LikeReq likeReq, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().dataVoiceLike(likeReq), callback);
    }

    /**
     * Forwards code and message from a non-null response.
     */
    private static void callbackHello(CallbackIntString callback, RefreshHello resp) throws Exception {
        if (resp != null) callback.onCallback(resp.getCode(), resp.getMsg());
    }

    /**
     * Loads the user's own voice items through subscribeHttp.
     */
    public static Disposable getSelfVoice2(VoiceReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getSelfVoice(req), callback);
    }

    /**
     * Reports -1 with the message for a non-null error.
     */
    private static void callbackError(CallbackIntString callback, Throwable e) throws Exception {
        if (e != null) callback.onCallback(-1, e.getMessage());
    }

    /**
     * Same body as failWithMessage.
     */
    private static void failWithError(CallbackAdapter callback, String actionName, Throwable e) throws Exception {
        callback.onFail(actionName + e.getMessage(), -1, 0);
    }

    /**
     * Reports to a CallbackIntString: the server code and message on success, or -1 and the error
     * message on failure.
     */
    public static Disposable deleteVideoCover(RequestUserInfo req, CallbackIntString callback) {
        return RetrofitHelper.INSTANCE.service().delVideoCover(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callbackHello(callback, resp),
                        e -> callbackError(callback, e)
                );
    }

    /**
     * Loads star configuration through subscribeHttp.
     */
    public static Disposable getStarConfig2(CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getStarConfig(new UserIdReq(UserSession.instance.getUserId())), callback);
    }

    /**
     * Empty consumer used by deleteVisitor.
     */
    private static void ignoreHttpResult(HttpResult<?> result) throws Exception {
    }

    // Hands the result over to the main-thread handler.
    private static void postResultOnMain(String actionName, CallbackAdapter callback, HttpResult<?> result) throws Exception {
        // The callback runs later, from the handler's queue, after this consumer has returned.
        AppContext.handler.post(new SuccessDispatchRunnable(actionName, result, callback));
    }

    /**
     * Removes a room admin through subscribeHttp.
     */
    public static Disposable removeRoomAdmin(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().roomRemoveAdmin(req), callback);
    }

    /**
     * Empty error consumer for deleteVisitor.
     */
    private static void ignoreThrowable(Throwable e) throws Exception {
    }

    /**
     * Same body as failWithMessage.
     */
    private static void failOnError(CallbackAdapter callback, String actionName, Throwable e) throws Exception {
        callback.onFail(actionName + e.getMessage(), -1, 0);
    }

    /**
     * Mutes a room user through subscribeHttp.
     */
    public static Disposable muteRoomUser(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().roomMuteUser(req), callback);
    }

    /**
     * Sends a live invite through subscribeHttp.
     */
    public static Disposable sendLiveInvite2(SendInviteRequest req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().sendLiveInvite(req), callback);
    }

    /**
     * Dispatches the error through the activity-aware path.
     */
    private static void reportActivityErrorCa(Activity activity, CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, null);
    }

    /**
     * Kicks a room user through subscribeHttp.
     */
    public static Disposable kickRoomUser(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().roomKickUser(req), callback);
    }

    /**
     * Deletes a secret paper through subscribeHttp.
     */
    public static Disposable deleteSecretPaper(UserSecretPaperReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().deletePaper(req), callback);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureD7(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Same body as failWithMessage.
     */
    private static void failWithCode(CallbackAdapter callback, String actionName, Throwable e) throws Exception {
        callback.onFail(actionName + e.getMessage(), -1, 0);
    }

    /**
     * Dispatches with extra, with no logging.
     */
    private static void notifyResultObjDa(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    /**
     * Makes a user room admin through subscribeHttp.
     */
    public static Disposable setRoomAdmin(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().roomSetAdmin(req), callback);
    }

    /**
     * Dispatches the error through the activity-aware path with extra.
     */
    private static void reportActivityErrorObj(Activity activity, CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, extra);
    }

    /**
     * Same body as reportErrorWithObj.
     */
    private static void reportErrorObjEa(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * Unmutes a room user through subscribeHttp.
     */
    public static Disposable unmuteRoomUser(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().roomUnMuteUser(req), callback);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureF7(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureF8(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Same body as notifyResultObjDa.
     */
    private static void notifyResultObjFa(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    /**
     * Logs in through subscribeHttp, with no retry and no logging of the request.
     */
    public static Disposable newLogin(LoginRequest req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().newlogin(req), callback);
    }

    /**
     * Same body as reportErrorWithObj.
     */
    private static void reportErrorObjGa(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * Sets the voice signature through subscribeHttp.
     */
    public static Disposable setVoiceSign2(VoiceOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().setVoiceSign(req), callback);
    }

    /**
     * Loads the user report through subscribeHttp.
     */
    public static Disposable getUserReport2(UserCoReportReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getUserReport(req), callback);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureH8(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Null-safe dispatch under actionName.
     */
    private static void notifyResultIfPresent(CallbackAdapter callback, String actionName, HttpResult<?> result) throws Exception {
        if (result != null) ResultDispatcher.dispatchResult(result, callback, actionName, null, null);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureHb(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Loads the user's secret paper through subscribeHttp.
     */
    public static Disposable getUserSecretPaper2(CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getUserSecretPaper(new UserIdReq(UserSession.instance.getUserId())), callback);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureJ8(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureJb(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Sends the caller's map to the pre-join check; success is dispatched as is, and errors are
     * dispatched and then toasted.
     */
    public static Disposable preAddFamily(HashMap<String, Object> params, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyAddPre(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleResultSilent(callback, result),
                        error -> handleToastErrorOnly(callback, error)
                );
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureK7(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Toasts the message with no null check and no callback.
     */
    private static void showErrorToast2(Throwable error) throws Exception {
        AppUtil.showToast(error.getMessage());
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureKa(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Lists family applications; forwardErrorToast only dispatches, so no toast is shown.
     */
    public static Disposable listFamilyApply(FamilyApplyListRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyApplyList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> forwardResultIfPresent(callback, result),
                        error -> forwardErrorToast(callback, error)
                );
    }

    /**
     * Same body as reportErrorWithObj.
     */
    private static void reportErrorObjL8(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * Audits a family application; errors are dispatched and then toasted.
     */
    public static Disposable auditFamilyApply(FamilyAuditRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyAuditApply(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> forwardResultSilently(callback, result),
                        error -> forwardErrorWithToast(callback, error)
                );
    }

    /**
     * Loads voice configuration through subscribeHttp.
     */
    public static Disposable getVoiceConfig2(CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getVoiceConfig(new UserIdReq(UserSession.instance.getUserId())), callback);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureM7(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Same body as notifyResultObjDa.
     */
    private static void notifyResultObjMb(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    /**
     * Creates a family; both handlers only dispatch with an empty tag.
     */
    public static Disposable createFamily(FamilyCreateRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyCreate(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> forwardResultQuietly(callback, result),
                        error -> forwardErrorToastY(callback, error)
                );
    }

    /**
     * Same body as finishActivity.
     */
    private static void finishActivityNa(Activity activity) {
        LoadingManager.getInstance().remove(activity);
    }

    /**
     * Same body as reportErrorWithObj.
     */
    private static void reportErrorObjNb(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * Runs the create-family pre-check; both handlers only dispatch with an empty tag.
     */
    public static Disposable preCreateFamily(UserIdReq req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyCreatePre(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> forwardResultNullCheck(callback, result),
                        error -> failFamilyCreate(callback, error)
                );
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureO7(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Deletes a family; both handlers only dispatch with an empty tag.
     */
    public static Disposable deleteFamily(FamilyDelRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyDel(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleMsgResult(callback, result),
                        error -> handleNullableError(callback, error)
                );
    }

    /**
     * Sends an interaction through subscribeHttp; accostOrWink uses the same endpoint with retry
     * and error handling.
     */
    public static Disposable interact2(InteractReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().interact(req), callback);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailurePb(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Publishes a voice item through subscribeHttp.
     */
    public static Disposable publishVoice2(PublishVoiceReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().publishVoice(req), callback);
    }

    /**
     * Reports code and message on success, or -1 and the error message on failure, to the
     * CallbackIntString.
     */
    public static Disposable updateVideoCover2(RequestVideoUpdate req, CallbackIntString callback) {
        return RetrofitHelper.INSTANCE.service().updateVideoCover(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callbackHelloResult(callback, resp),
                        e -> callbackErrorMsg(callback, e)
                );
    }

    /**
     * isQuit is passed to onFamilyExitResult as its silent flag, so true means no toast. Errors
     * are only dispatched.
     */
    public static Disposable exitFamily(FamilyExitRequest req, boolean isQuit, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyExit(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onFamilyExitResult(callback, req, isQuit, result),
                        error -> handleErrorQuiet(callback, error)
                );
    }

    /**
     * Dispatches the error through the activity-aware path.
     */
    private static void reportActivityFailureQ9(Activity activity, CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, null);
    }

    /**
     * Forbids a family member through subscribeHttp.
     */
    public static Disposable forbidFamilyMember(FamilyBlackReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().familyForbid(req), callback);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureRb(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Adds to a family group; both handlers only dispatch with an empty tag.
     */
    public static Disposable addFamilyGroup(FamilyAddRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupAdd(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleGroupAddResult(callback, result),
                        error -> handleErrorSilent(callback, error)
                );
    }

    /**
     * Same body as notifyResultObjDa.
     */
    private static void notifyResultObjSa(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    /**
     * Forwards code and message from a non-null response.
     */
    private static void callbackHelloResult(CallbackIntString callback, RefreshHello resp) throws Exception {
        if (resp != null) callback.onCallback(resp.getCode(), resp.getMsg());
    }

    /**
     * Lists family group additions of the given type; errors are dispatched and then toasted.
     */
    public static Disposable listFamilyGroupAdd(int type, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupAddList(new TipsReq(UserSession.instance.getUserId(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleResultQuiet2(callback, result),
                        error -> showErrorToast(callback, error)
                );
    }

    /**
     * Dispatches through the activity-aware path with extra.
     */
    private static void notifyActivityResult(Activity activity, CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, actionName, null, extra);
    }

    /**
     * Dispatches the error through the activity-aware path.
     */
    private static void reportActivityErrorT8(Activity activity, CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, null);
    }

    /**
     * Same body as reportErrorWithObj.
     */
    private static void reportErrorObjTa(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * Reports -1 with the message for a non-null error.
     */
    private static void callbackErrorMsg(CallbackIntString callback, Throwable e) throws Exception {
        if (e != null) callback.onCallback(-1, e.getMessage());
    }

    /**
     * Loads a family group from the caller's map; errors are dispatched and then toasted.
     */
    public static Disposable getFamilyGroup(HashMap<String, Object> params, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupGet(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleGroupGetResult(callback, result),
                        error -> showErrorToastAndLog(callback, error)
                );
    }

    /**
     * Same body as reportActivityErrorObj.
     */
    private static void reportActivityErrorU6(Activity activity, CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, extra);
    }

    /**
     * Same body as notifyResultObjDa.
     */
    private static void notifyResultObjU8(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    /**
     * Same body as notifyResultObjDa.
     */
    private static void notifyResultObjUb(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    /**
     * Removes a room blacklist entry through subscribeHttp.
     */
    public static Disposable removeRoomBlacklist(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().removeRoomBlackList(req), callback);
    }

    /**
     * Lists family groups; errors are dispatched and then toasted.
     */
    public static Disposable listFamilyGroup(FamilyListRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleSimpleResult(callback, result),
                        error -> showErrorToastQuiet(callback, error)
                );
    }

    /**
     * Same body as reportErrorWithObj.
     */
    private static void reportErrorObjV8(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * Same body as reportErrorWithObj.
     */
    private static void reportErrorObjVb(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * Updates family group settings from the caller's map; showErrorToastNo only dispatches, with
     * no toast.
     */
    public static Disposable updateFamilyGroupSet(HashMap<String, Object> params, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupSetUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleResultNotify(callback, result),
                        error -> showErrorToastNo(callback, error)
                );
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureW6(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureW9(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Same body as notifyResultObjDa.
     */
    private static void notifyResultObjWb(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    /**
     * Same body as reportErrorWithObj.
     */
    private static void reportErrorObjXb(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * Signs in to the family; both handlers only dispatch with an empty tag.
     */
    public static Disposable signFamily(UserIdReq req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familySign(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onResultTwo(callback, result),
                        error -> onPlainError(callback, error)
                );
    }

    /**
     * Uploads a video cover and reports code and message, or -1 and the error message, to the
     * CallbackIntString.
     */
    public static Disposable uploadVideoCover2(UploadVideoCoverRequest req, CallbackIntString callback) {
        return RetrofitHelper.INSTANCE.service().uploadVideoCover(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> onRefreshHelloResult(callback, resp),
                        e -> onRefreshHelloError(callback, e)
                );
    }

    /**
     * Same body as reportErrorPlain.
     */
    private static void reportFailureZb(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Selects a video cover, reporting to the CallbackIntString in the same way as
     * uploadVideoCover2.
     */
    public static Disposable useVideoCover2(RequestUserInfo req, CallbackIntString callback) {
        return RetrofitHelper.INSTANCE.service().useVideoCover(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> onHelloRefreshed(callback, resp),
                        e -> onHelloRefreshFailed(callback, e)
                );
    }

    /**
     * Logs the message and dispatches the error with code as the request code, matching the
     * position that follow passes to its success handler.
     */
    private static void onFollowError(CallbackAdapter callback, String tag, int code, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, e, null, code);
    }

    /**
     * Logs the whole result, then dispatches.
     */
    private static void onDynamicDetailSuccess(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Logs the message, then dispatches the error.
     */
    private static void onDynamicDetailError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onMediaListSuccess(CallbackAdapter callback, String tag, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onMediaListError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Dispatches with extra and code, which getGiftListWithTab fills from its extra and position.
     */
    private static void onGiftListSuccess(String tag, CallbackAdapter callback, Object extra, int code, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithCode(result, callback, tag, null, extra, code);
    }

    /**
     * Error twin of onGiftListSuccess.
     */
    private static void onGiftListError(String tag, CallbackAdapter callback, Object extra, int code, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, e, extra, code);
    }

    private static void onPropLogSuccess(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onPropLogError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Dispatches with the caller's extra.
     */
    private static void onOrderGiftSuccess(String tag, CallbackAdapter callback, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void onOrderGiftError(String tag, CallbackAdapter callback, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void onBannerInfoSuccess(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onBannerInfoError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Dispatches through the activity-aware path.
     */
    private static void onOpenGuardSuccess(String tag, Activity activity, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onOpenGuardError(Activity activity, CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, null);
    }

    private static void onVideoComeReportSuccess(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onVideoComeReportError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onBannerListSuccess(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onBannerListError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Dispatches with extra.
     */
    private static void onImSigSuccess(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void onImSigError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void onCallFeeSuccess(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onCallFeeError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onIntimacySuccess(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void onIntimacyError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void onVideoPreferenceSuccess(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onVideoPreferenceError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onFamilyStorySuccess(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onFamilyStoryError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onIntimacyInfoSuccess(String tag, CallbackAdapter callback, Object extra, int code, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithCode(result, callback, tag, null, extra, code);
    }

    private static void onIntimacyInfoError(String tag, CallbackAdapter callback, Object extra, int code, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, e, extra, code);
    }

    private static void onVipInfoSuccess(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onVipInfoError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Logs the message, then dispatches the error through the activity-aware path with extra; used
     * by addBlackList.
     */
    private static void reportActivityError(Activity activity, CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, extra);
    }

    private static void handleReturnLog(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void reportPlazaFailure(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void reportOnlineUserFailure(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void reportEditDetailError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    /**
     * Logs, then dispatches through the activity-aware path.
     */
    private static void handleSuccessActivity(Activity activity, CallbackAdapter callback, String tag, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, tag, null, null);
    }

    private static void handleClearedFailure(Activity activity, CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, null);
    }

    private static void handleResultWithToast2(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void reportGreetingFailure(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void logDataForward(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void logErrorForward(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void notifyPackageResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void reportPackageError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void forwardAuthError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Dispatches with extra and code.
     */
    private static void logSuccessResultWithCode(String tag, CallbackAdapter callback, Object extra, int code, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithCode(result, callback, tag, null, extra, code);
    }

    private static void logErrorWithCode(String tag, CallbackAdapter callback, Object extra, int code, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, e, extra, code);
    }

    private static void onAppInitResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onAppInitError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void reportHtmlUrlError(Activity activity, CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, null);
    }

    private static void notifyAccostResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void reportAccostError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void notifyAlbumResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void reportAlbumError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    /**
     * Dispatches with extra and code, returning requestServerTime2's values.
     */
    private static void onServerTimeResult(String tag, CallbackAdapter callback, Object extra, int code, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithCode(result, callback, tag, null, extra, code);
    }

    private static void onServerTimeError(String tag, CallbackAdapter callback, Object extra, int code, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, e, extra, code);
    }

    private static void onVersionCheckResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onVersionCheckError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onQuickAccostUserResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onQuickAccostUserError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Dispatches the error with the request code from cancelFollow2.
     */
    private static void onCancelFollowError(CallbackAdapter callback, String tag, int code, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, e, null, code);
    }

    private static void onHomeTabListResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void onHomeTabListError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void onApplyLogoutResult(Activity activity, CallbackAdapter callback, String tag, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onApplyLogoutError(Activity activity, CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, null);
    }

    private static void onRejectGuardResult(String tag, Activity activity, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onRejectGuardError(Activity activity, CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, null);
    }

    private static void onPersonaHomeResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void onPersonaHomeError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void onRechargeInfoResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void onRechargeInfoError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void onPerfectInfoBarResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onPerfectInfoBarError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onDailyAccostListResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void onDailyAccostListError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void onLoveStoryEntryResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onLoveStoryEntryError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onLoveStoryNotPassResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onLoveStoryNotPassError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onUserRemarkNameResult(String tag, CallbackAdapter callback, Object extra, int code, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithCode(result, callback, tag, null, extra, code);
    }

    private static void onUserRemarkNameError(String tag, CallbackAdapter callback, Object extra, int code, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, e, extra, code);
    }

    private static void onRandomNickNameResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onRandomNickNameError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onRandomNicknameResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onRandomNicknameError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Dispatches with an empty tag and no logging.
     */
    private static void onQuickMatchResult(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onQuickMatchError(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    private static void onReportInfoError(Activity activity, CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, null);
    }

    private static void onDeleteCommentError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onInteractError(Activity activity, CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, null);
    }

    private static void onStartAppError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Dispatches with an empty tag and no logging.
     */
    private static void onEmptyResult(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    /**
     * Dispatches the error with an empty tag; no toast is shown.
     */
    private static void onErrorToast(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    private static void onDeleteHelloError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onTvNotifyError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void handleNotifyError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Dispatches with extra and code for sendTrueWord.
     */
    private static void handleResultWithArgs(String tag, CallbackAdapter callback, Object extra, int code, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithCode(result, callback, tag, null, extra, code);
    }

    private static void handleErrorWithCode(String tag, CallbackAdapter callback, Object extra, int code, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, e, extra, code);
    }

    private static void logRequestError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void handleClearedNoResult(Activity activity, CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, null);
    }

    private static void handleDynamicError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void handleDynamicMineError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void handleModifyUserInfoError(Activity activity, CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, null);
    }

    private static void handleSuccessWithObject(String tag, CallbackAdapter callback, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void logErrorWithObject(String tag, CallbackAdapter callback, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void handleEditHelloError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Dispatches the error with code; requestHelloContentCfg passes its index here.
     */
    private static void logFailureWithCode(String tag, CallbackAdapter callback, int code, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, e, null, code);
    }

    private static void handleTaskError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void handleSuccessCode(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleHelloListResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleHelloListError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void handleTopicListResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleTopicListError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void handleIntimacyMedalResult(CallbackAdapter callback, String tag, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleIntimacyMedalError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void handleMyTabResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleMyTabError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onNoticeAuthResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleResultWithMsg(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void handleDismissedError2(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void handleNoticeAuthResult(String tag, Activity activity, CallbackAdapter callback, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, tag, null, extra);
    }

    private static void handleWechatAuthError(Activity activity, CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, extra);
    }

    private static void handleOrderStateResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void handleOrderStateError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void handleInviteError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void handleVideoCoverResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleVideoCoverError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Success side of subscribeHttp: dispatches with an empty tag and no logging.
     */
    private static void handleResultQuiet(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    /**
     * Error side of subscribeHttp: dispatches with an empty tag; no toast is shown.
     */
    private static void handleErrorNotify(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    private static void handleDismissedResultB(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void handleResultObject3(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void handleErrorObject(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void handleResultObjectX(CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void handleErrorObjectX(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void handleRequestDataResult(Activity activity, CallbackAdapter callback, String tag, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, tag, null, null);
    }

    private static void handleRequestError(Activity activity, CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, tag, e, null);
    }

    private static void onUploadImageError(CallbackAdapter callback, String tag, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onSuccessWithTag(String tag, CallbackAdapter callback, Object extra, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void onErrorWithTag(String tag, CallbackAdapter callback, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void onLogSuccess2(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onErrorLogged2(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onRequestFailed(String tag, CallbackAdapter callback, Object extra, int code, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResultWithCode(null, callback, tag, e, extra, code);
    }

    private static void onSuccessDealError(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onLoveStoryError(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onPlainResult(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    /**
     * Dispatches the error with an empty tag; no toast is shown.
     */
    private static void onShowErrorToast(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    private static void onDaySignResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onChatUpListError(CallbackAdapter callback, String tag, Object extra, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, extra);
    }

    private static void onLogSuccessD(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onLogErrorE(String tag, CallbackAdapter callback, Throwable e) {
        LogUtil.log(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void onLogResult(String tag, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleResultSilent(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    /**
     * Dispatches the error with an empty tag; no toast is shown.
     */
    private static void forwardErrorToast(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    private static void forwardResultSilently(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void forwardResultQuietly(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void forwardErrorToastY(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    private static void forwardResultNullCheck(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void failFamilyCreate(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    private static void handleMsgResult(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleNullableError(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    private static void handleErrorQuiet(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    private static void handleGroupAddResult(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleErrorSilent(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    private static void handleGroupGetResult(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleSimpleResult(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleResultNotify(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void showErrorToastNo(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    private static void onResultTwo(CallbackAdapter callback, HttpResult result) {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onPlainError(CallbackAdapter callback, Throwable e) {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    /**
     * Shows the loading overlay on the activity supplied by AppContext.
     */
    private static void onQuickAccostActivity(Activity activity) {
        LoadingManager.getInstance().show(activity);
    }

    /**
     * Shows the loading overlay for submitOrder.
     */
    private static void onOrderStart(Activity activity) {
        LoadingManager.getInstance().show(activity);
    }

    /**
     * Logs the milliseconds since start along with the result, then dispatches with extra.
     */
    private static void logRequestTime(long start, CallbackAdapter callback, String tag, Object extra, HttpResult result) {
        LogUtil.log(tag + "--耗时= " + (System.currentTimeMillis() - start) + "ms " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    /**
     * Logs the elapsed milliseconds, then dispatches with no extra.
     */
    private static void logElapsedForward(String tag, long start, CallbackAdapter callback, HttpResult result) {
        LogUtil.log(tag + "--耗时= " + (System.currentTimeMillis() - start) + "ms " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Reports the server code for a non-null result; null means no call.
     */
    private static void onBackgroundQuickMatchResult(CallbackInt callback, HttpResult result) {
        if (result != null) {
            callback.onBack(result.getCode());
        }
    }

    /**
     * Logs the failure and reports -1.
     */
    private static void onBackgroundQuickMatchError(CallbackInt callback, Throwable e) {
        LogUtil.log("后台等待速配--异常= " + e.getMessage());
        callback.onBack(-1);
    }

    /**
     * Reports the server code for a non-null result.
     */
    private static void handlePushButtonResult(CallbackInt callback, HttpResult result) {
        if (result != null) {
            callback.onBack(result.getCode());
        }
    }

    /**
     * Only logs; pushButton2's callback is not called on failure.
     */
    private static void dealPushButtonException(Throwable e) {
        LogUtil.log("推送开关--异常= " + e.getMessage());
    }

    /**
     * Only logs; requestMedalInvite calls onIntError afterwards.
     */
    private static void dealMedalInviteException(Throwable e) {
        LogUtil.log("勋章邀请--异常= " + e.getMessage());
    }

    /**
     * Hands over the data only on code 0, otherwise null.
     */
    private static void handlePushNoticeResult(CallBackObj callback, HttpResult result) {
        callback.onBack(result != null && result.getCode() == 0 ? result.getData() : null);
    }

    /**
     * Logs the failure and reports null.
     */
    private static void handlePushNoticeError(CallBackObj callback, Throwable e) {
        LogUtil.log("推送提醒--异常= " + e.getMessage());
        callback.onBack(null);
    }

    /**
     * HttpResult2 overload used by requestUserData; it logs and forwards through Result2Dispatcher
     * with no code check.
     */
    private static void onCodeResult(String tag, CallbackAdapter callback, HttpResult2 result) {
        LogUtil.log(tag + "--成功结果= " + result);
        Result2Dispatcher.dispatch(result, callback, tag, null);
    }

    /**
     * Activity-first overload used by setVideoConfig; logs, then dispatches through the
     * activity-aware path.
     */
    private static void handleActivityResult(Activity activity, CallbackAdapter callback, String tag, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, tag, null, null);
    }

    /**
     * Dispatches with code and no extra.
     */
    private static void handleResultWithCode(String tag, CallbackAdapter callback, int code, HttpResult result) {
        LogUtil.log(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResultWithCode(result, callback, tag, null, null, code);
    }

    /**
     * Same endpoint as switchImTab, but there is no user-id check, no logging and no retry, and
     * both outcomes go to dispatchResultWithCode with request code 0 and a fixed tag. The
     * subscription is not returned, so the call cannot be cancelled.
     */
    public static void switchImTab2(CallbackAdapter callback) {
        RetrofitHelper.INSTANCE.service().switchImTab(new UserId(UserSession.Instance.getUserId()))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .subscribe(result -> ResultDispatcher.dispatchResultWithCode(result, callback, "switchImTab", null, null, 0),
                        e -> ResultDispatcher.dispatchResultWithCode(null, callback, "switchImTab", e, null, 0));
    }
}
