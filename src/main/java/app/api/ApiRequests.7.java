package app.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import com.jaltavel.baselibrary.bean.FamilyBlackReq;
import com.jaltavel.baselibrary.bean.FamilyInviteRequest;
import com.jaltavel.baselibrary.bean.FamilyMemberRequest;
import com.jaltavel.baselibrary.bean.GetGiftRequest;
import com.jaltavel.baselibrary.bean.H5menuResult;
import com.jaltavel.baselibrary.bean.HelloData;
import com.jaltavel.baselibrary.bean.HomeFollow;
import com.jaltavel.baselibrary.bean.HomeMenuReq;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.IntimacyBlackRequest;
import com.jaltavel.baselibrary.bean.LoveStoryRequest;
import com.jaltavel.baselibrary.bean.MapLocationReq;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.RequestUserInfo;
import com.jaltavel.baselibrary.bean.RoomUserOptReq;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.SendImMessageRequest;
import com.jaltavel.baselibrary.bean.SystemMessageReq;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.UploadPersonImage;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.VoiceOptReq;
import com.jaltavel.baselibrary.bean.VoiceReq;
import com.jaltavel.baselibrary.bean.WritePaperReq;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import dialog.HintDialog;
import java.util.List;
import com.jaltavel.baselibrary.base.LoadingManager;
import app.util.AppContext;
import app.util.CommonUtil;
import util.LogUtil;
import app.util.UserSession;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * Static entry points for the app's HTTP calls. Each one builds the request, subscribes, and
 * routes the result or error to the caller's callback, usually through ResultDispatcher.
 */
public class ApiRequests {

    /**
     * 上传图片
     */
    @SuppressLint("CheckResult")
    public static void uploadImageForActivity(Activity activity, UploadPersonImage uploadPersonImage, int to, Object objU, CallbackAdapter callback) {
        // retryWhen resubscribes to the same upload, so a failed request is sent again. The error
        // lambda runs only after RetryWithDelay stops retrying. The subscription is not returned,
        // so the caller cannot cancel it.
        RetrofitHelper.INSTANCE.service().uploadImg(uploadPersonImage)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> handleUploadResult(activity, callback, "上传图片", objU, result),
                error -> handleUploadError(activity, callback, "上传图片", objU, error));
    }

    /**
     * Passes a null error and carries extra through unchanged, so the callback can match the
     * answer to the object it came from.
     */
    private static void handleUploadResult(Activity activity, CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        ResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, extra);
    }

    /**
     * This is the error twin of handleUploadResult: the result is null and extra is still
     * forwarded.
     */
    private static void handleUploadError(Activity activity, CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, extra);
    }

    /**
     * Both outcomes are dropped. The empty error handler means a failure never reaches the caller.
     * Only the returned subscribe value lets a caller stop the call.
     */
    public static d9.b_2 rejectQuickMatch2(UserId userId) {
        return RetrofitHelper.INSTANCE.service().rejectQuickMatch(userId)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> ignoreResult(result),
                        error -> ignoreError(error));
    }

    private static void ignoreResult(HttpResult2 result) throws Exception {}

    private static void ignoreError(Throwable error) throws Exception {}

    /**
     * 上传图片
     */
    @SuppressLint("CheckResult")
    public static void uploadImage(UploadPersonImage uploadPersonImage, CallbackAdapter callback) {
        // uploadImage must not be null here, because it is logged before the request is made.
        LogUtil.info("上传图片_" + uploadPersonImage);
        RetrofitHelper.INSTANCE.service().uploadImg(uploadPersonImage)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onUploadImageResult("上传图片", callback, result),
                error -> onUploadImageError(callback, "上传图片", error));
    }

    /**
     * This logs through toString, then dispatches with a null error and null extra.
     */
    private static void onUploadImageResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "_" + result);
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    public static d9.b_2 getAllVoice2(VoiceReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getAllVoice(req), callback);
    }

    /**
     * 删除语音
     */
    public static d9.b_2 deleteVoice(VoiceOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().voiceDelete(req), callback);
    }

    public static d9.b_2 addFamilyBlack2(FamilyBlackReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().addFamilyBlack(req), callback);
    }

    public static d9.b_2 writePaper2(WritePaperReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().writePaper(req), callback);
    }

    public static d9.b_2 addRoomBlackList2(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().addRoomBlackList(req), callback);
    }

    /**
     * 删除亲密好友
     */
    @SuppressLint("CheckResult")
    public static void removeIntimacyFriends(List<String> list, Object objU, CallbackAdapter callback) {
        // The user id is read from the session when this method is called, not when the request is
        // sent. The list is passed as given, so an empty list still goes out as a request.
        IntimacyBlackRequest intimacyBlackRequest = new IntimacyBlackRequest(UserSession.Instance.getUserId(), 1, list);
        LogUtil.info("删除亲密好友" + intimacyBlackRequest.toString());
        RetrofitHelper.INSTANCE.service().uploadIntimacyBlacklist(intimacyBlackRequest)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onSuccessWithTag("删除亲密好友", callback, objU, result),
                error -> onErrorWithTag("删除亲密好友", callback, objU, error));
    }

    @SuppressLint("CheckResult")
    public static void sendGift2(SendGift sendGift, Object objU, int to, CallbackAdapter callback) {
        // sendGift must be non-null, because its toString runs before the request.
        LogUtil.info("上报礼物信息" + sendGift.toString());
        RetrofitHelper.INSTANCE.service().sendGift(sendGift)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> reportGiftStatus("上报礼物信息", callback, objU, to, result),
                error -> reportErrorWithCode(callback, "上报礼物信息", objU, to, error));
    }

    /**
     * 上传用户地理位置
     */
    @SuppressLint("CheckResult")
    public static void uploadLocation2(MapLocationReq mapLocationReq, CallbackAdapter callback) {
        LogUtil.info("上传地理位置信息" + mapLocationReq.toString());
        // The value from subscribeHttp is discarded, which is why CheckResult is suppressed.
        // Callers cannot cancel this upload.
        subscribeHttp(RetrofitHelper.INSTANCE.service().uploadLocation(mapLocationReq), callback);
    }

    @SuppressLint("CheckResult")
    public static void queryFirstPayGiftStatus(CallbackAdapter callback) {
        // The user id is taken from the session at call time. A user who is not logged in still
        // triggers a request with that id.
        UserId userId = new UserId(UserSession.Instance.getUserId());
        LogUtil.info("首充大礼包状态" + userId.toString());
        RetrofitHelper.INSTANCE.service().firstPayGiftCheck(userId).compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onLogSuccess2("首充大礼包状态", callback, result),
                error -> onErrorLogged2("首充大礼包状态", callback, error));
    }

    @SuppressLint("CheckResult")
    public static void sendImMessage(SendImMessageRequest sendImMessageRequest, Object objU, int to, CallbackAdapter callback) {
        LogUtil.info("发送消息--sendImMessageV2" + sendImMessageRequest.toString());
        RetrofitHelper.INSTANCE.service()
            .sendImMessageV2(sendImMessageRequest)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onLiveActResult("发送消息--sendImMessageV2", callback, objU, to, result),
                error -> onRequestFailed("发送消息--sendImMessageV2", callback, objU, to, error));
    }

    @SuppressLint("CheckResult")
    public static void uploadLoveStory(LoveStoryRequest loveStoryRequest, CallbackAdapter callback) {
        RetrofitHelper.INSTANCE.service().uploadLoveStoryInfo(loveStoryRequest)
            .compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onSuccessDealError("上传投稿_爱情故事投稿", callback, result),
                error -> onLoveStoryError("上传投稿_爱情故事投稿", callback, error));
    }

    /**
     * to takes precedence over type. With to=true the gift member list is used whatever type is.
     * With to=false, type 1 selects the visitor list and any other value selects the member list.
     * For example, to=false, type=1 gives the visitor list, while to=true, type=1 gives the gift
     * member list.
     */
    public static d9.b_2 queryFamilyMembers(FamilyMemberRequest request, int type, boolean to, CallbackAdapter callback) {
        return (to ? RetrofitHelper.INSTANCE.service().getSendGiftFamilyMember(request)
                : type == 1 ? RetrofitHelper.INSTANCE.service().familyMemberVisitorList(request)
                : RetrofitHelper.INSTANCE.service().familyMemberList(request))
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> onPlainResult(callback, result),
                        error -> onShowErrorToast(callback, error));
    }

    public static d9.b_2 queryFamilyInvites(FamilyInviteRequest request, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupInviteList(request)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> handleNullableResult(callback, result),
                        error -> handleToastError(callback, error));
    }

    public static d9.b_2 queryCallRecords(int type, CallbackAdapter callback) {
        long id = UserSession.Instance.getUserId();
        // The type is forwarded unchanged in HomeFollow with the session user id.
        HomeFollow followBean = new HomeFollow(id, type);
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getCallRecordList(followBean), callback);
    }

    /**
     * 上报每日签到
     */
    @SuppressLint("CheckResult")
    public static void reportDailySign(CallbackAdapter callback) {
        H5menuResult h5menu = new H5menuResult(UserSession.Instance.getUserId());
        // If the session has no positive user id, the method returns without sending anything and
        // the callback is never called. Callers must not wait on it.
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
    public static void queryIntimacy(long friendId,Object objU, int to, CallbackAdapter callback) {
        // The pair is the session user and friendId, and both go into the intimacy request.
        RequestUserInfo requestUserInfo = new RequestUserInfo(UserSession.Instance.getUserId(), friendId);
        LogUtil.info("获取亲密度_" + requestUserInfo.toString());
        RetrofitHelper.INSTANCE.service().requestIntimacy(requestUserInfo).compose(SchedulerUtils.INSTANCE.ioToMain())
            .retryWhen(new RetryWithDelay())
            .subscribe(
                result -> onTapIntimacyResult("获取亲密度", callback, objU, to, result),
                error -> onIntimacyFailure("获取亲密度", callback, objU, to, error));
    }

    /**
     * 获取每日缘分推荐列表
     */
    @SuppressLint("CheckResult")
    public static d9.b_2 queryDailyChatUpList(Object objU, CallbackAdapter callback) {
        // The request body comes entirely from CommonUtil.getTestParam, and objU travels only to
        // the callbacks.
        Test test = new Test(CommonUtil.getTestParam());
        LogUtil.info("获取每日缘分" + test.toString());
        return RetrofitHelper.INSTANCE.service().getchatuplist(test)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> notifyResultWithObj(callback, "获取每日缘分", objU, result),
                        error -> onChatUpListError(callback, "获取每日缘分", objU, error));
    }

    public static d9.b_2 querySystemMessages(SystemMessageReq request, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().userSystemMessageLog(request), callback);
    }

    public static d9.b_2 queryGift(long id, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().getGift(new GetGiftRequest(id))
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> handleOptionalResult(callback, result),
                        error -> handleErrorToast(callback, error));
    }

    public static d9.b_2 queryHomeBanner(HomeMenuReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getHomeBanner(req), callback);
    }

    /**
     * A null result is dropped silently, so the callback is not invoked at all.
     */
    private static void forwardResultIfPresent(CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null, null);
        }
    }

    /**
     * result must be non-null because of toString. A non-zero code shows the error toast first,
     * but the result is still dispatched, with code forwarded to dispatchWithCode.
     */
    private static void onResultToastWithCode(String tag, CallbackAdapter callback, int code, HttpResult result) throws Exception {
        LogUtil.info(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getCurrent(), result.getMsg());
        }
        ResultDispatcher.dispatchWithCode(result, callback, tag, null, null, code);
    }

    /**
     * Dispatch happens before the toast. A null error skips both, so the callback is not called.
     */
    private static void forwardErrorWithToast(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatch(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * This logs only the tag, not the error text, then dispatches with a null result and the given
     * code.
     */
    private static void onFailWithCode(String tag, CallbackAdapter callback, int code, Throwable error) throws Exception {
        LogUtil.info(tag + "返回结果：失败=");
        ResultDispatcher.dispatchWithCode(null, callback, tag, error, null, code);
    }

    /**
     * result must be non-null, because it is logged via toString before dispatch.
     */
    private static void onTaggedResultWithCode(String tag, CallbackAdapter callback, Object extra, int code, HttpResult result) throws Exception {
        LogUtil.info(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchWithCode(result, callback, tag, null, extra, code);
    }

    /**
     * A non-zero code toasts first, then dispatches anyway, so the callback still sees failed
     * results.
     */
    private static void logAndToastResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getCurrent(), result.getMsg());
        }
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    /**
     * A null result is dropped without any callback.
     */
    private static void relayResultIfPresent(CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null, null);
        }
    }

    /**
     * The flow is the same as logAndToastResult: toast on a non-zero code, then always dispatch.
     */
    private static void checkAndDispatchResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getCurrent(), result.getMsg());
        }
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    /**
     * error must be non-null, because its message is read for the log.
     */
    private static void onTaggedErrorWithCode(String tag, CallbackAdapter callback, Object extra, int code, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchWithCode(null, callback, tag, error, extra, code);
    }

    /**
     * A null error means nothing is dispatched and no toast is shown.
     */
    private static void relayErrorWithToast(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatch(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void logSuccessResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "--成功结果= " + result);
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    /**
     * 隐藏加载框，成功时弹出提示文案，失败时提示错误
     */
    private static void onHelloResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        // The loading indicator is hidden first, whatever the outcome. On code 0 the dialog
        // appears only when data is present, is a HelloData, and has non-empty tip text. A null
        // result still reaches dispatch.
        LoadingManager.getInstance().hide();
        if (result != null) {
            if (result.getCode() != 0) {
                SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), AppContext.getCurrent(), result.getMsg());
            } else if (result.getData() != null && !TextUtils.isEmpty(((HelloData) result.getData()).getTipText())) {
                new HintDialog().showCancelHideDialog(AppContext.getCurrent(), ((HelloData) result.getData()).getTipText());
            }
        }
        ResultDispatcher.dispatch(result, callback, tag, null, extra);
    }

    private static void logSuccessData(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        // This logs only the data at debug level. result must be non-null.
        LogUtil.debug(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    /**
     * A null result is ignored, with no callback.
     */
    private static void passResultIfPresent(CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null, null);
        }
    }

    /**
     * error must be non-null, because getMessage is called before dispatch.
     */
    private static void logException(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    private static void printSuccessData(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.debug(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    /**
     * Hiding before dispatch means the loader is gone even if the dispatch throws.
     */
    private static void hideLoadingOnError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        LoadingManager.getInstance().hide();
        ResultDispatcher.dispatch(null, callback, tag, error, extra);
    }

    private static void printException(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    /**
     * Dispatch runs before the toast. A null error does neither.
     */
    private static void passErrorWithToast(CallbackAdapter callback, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatch(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void printSuccessResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "--成功结果= " + result);
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    private static void reportException(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    /**
     * The loader is hidden before dispatch, so the callback runs with it already dismissed.
     */
    private static void hideLoadingOnResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        LoadingManager.getInstance().hide();
        ResultDispatcher.dispatch(result, callback, tag, null, extra);
    }

    /**
     * The elapsed time is the current time minus startTime. For example, a start of 1000 and a now
     * of 1350 logs 350 ms.
     */
    private static void logResultWithElapsed(String tag, long startTime, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "返回结果：" + result.toString() + "调用接口时间差= "
                + (System.currentTimeMillis() - startTime));
        ResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    /**
     * A null result never reaches the callback.
     */
    private static void deliverResultIfPresent(CallbackAdapter callback, HttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null, null);
        }
    }

    private static void traceException(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        LogUtil.debug(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    /**
     * This bypasses ResultDispatcher and calls onSuccess directly, passing the code in both code
     * arguments. result must be non-null.
     */
    private static void passRawResult(String tag, CallbackAdapter callback, HttpResult result) throws Exception {
        LogUtil.info(tag + "结果：" + result.toString());
        callback.onSuccess(result, result.getMsg(), result.getCode(), result.getCode());
    }

    /**
     * The loader is hidden before the error is dispatched.
     */
    private static void dismissLoadingOnError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        LoadingManager.getInstance().hide();
        ResultDispatcher.dispatch(null, callback, tag, error, extra);
    }

    private static void dispatchError(CallbackAdapter callback, String tag, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    /**
     * This only logs. No callback is notified.
     */
    private static void logErrorMessage(String tag, Throwable error) throws Exception {
        LogUtil.info(tag + "结果：" + error.getMessage());
    }

    private static void dispatchTaggedResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        ResultDispatcher.dispatch(result, callback, tag, null, extra);
    }

    private static void forwardTaggedResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        ResultDispatcher.dispatch(result, callback, tag, null, extra);
    }

    private static void dispatchTaggedError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, tag, error, extra);
    }

    private static void forwardTaggedError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, tag, error, extra);
    }

    private static void onActivityError(Activity activity, CallbackAdapter callback, String tag, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    /**
     * This shows a toast only. A null error is ignored.
     */
    private static void toastError(Throwable error) throws Exception {
        if (error != null) {
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void relayTaggedResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        ResultDispatcher.dispatch(result, callback, tag, null, extra);
    }

    /**
     * The callback receives the raw data, which may itself be null. A null result means no
     * callback at all.
     */
    private static void onObjResult(CallBackObj callback, HttpResult2 result) throws Exception {
        if (result != null) {
            callback.onBack(result.getData());
        }
    }

    private static void relayTaggedError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, tag, error, extra);
    }

    /**
     * The callback receives -1 whatever the error was.
     */
    private static void onIntError(CallbackInt callback, Throwable error) throws Exception {
        callback.onBack(-1);
    }

    /**
     * The callback gets null only for a non-null error. Otherwise it is never called.
     */
    private static void onObjError(CallBackObj callback, Throwable error) throws Exception {
        if (error != null) {
            callback.onBack(null);
        }
    }

    private static void deliverTaggedResult(CallbackAdapter callback, String tag, Object extra, HttpResult result) throws Exception {
        ResultDispatcher.dispatch(result, callback, tag, null, extra);
    }

    /**
     * The code and message from RefreshHello are forwarded as they are. A null value skips the
     * callback.
     */
    private static void onRefreshHelloResult(CallbackIntString callback, RefreshHello hello) throws Exception {
        if (hello != null) {
            callback.onCallback(hello.getCode(), hello.getMsg());
        }
    }

    private static void onActivityFailure(Activity activity, CallbackAdapter callback, String tag, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void deliverTaggedError(CallbackAdapter callback, String tag, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, tag, error, extra);
    }

    /**
     * A failure is reported as -1 with the error message. A null error skips the callback.
     */
    private static void onRefreshHelloError(CallbackIntString callback, Throwable error) throws Exception {
        if (error != null) {
            callback.onCallback(-1, error.getMessage());
        }
    }

    /**
     * This is the same as onRefreshHelloResult: code and message are forwarded, and null is
     * skipped.
     */
    private static void onHelloRefreshed(CallbackIntString callback, RefreshHello hello) throws Exception {
        if (hello != null) {
            callback.onCallback(hello.getCode(), hello.getMsg());
        }
    }

    /**
     * The message is the tag directly followed by the error text with no separator, for example a
     * tag "x" and an error "timeout" give "xtimeout". error must be non-null.
     */
    private static void failWithMessage(CallbackAdapter callback, String tag, Throwable error) throws Exception {
        callback.onFail(tag + error.getMessage(), -1, 0);
    }

    /**
     * A failure is reported as -1 with the message. A null error is ignored.
     */
    private static void onHelloRefreshFailed(CallbackIntString callback, Throwable error) throws Exception {
        if (error != null) {
            callback.onCallback(-1, error.getMessage());
        }
    }

    /**
     * This dispatches with a null result and the given code, without logging.
     */
    private static void dispatchErrorWithCode(CallbackAdapter callback, String tag, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithCode(null, callback, tag, error, null, code);
    }

}
