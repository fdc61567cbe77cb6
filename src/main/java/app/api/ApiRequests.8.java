package app.api;

import android.app.Activity;
import com.jaltavel.baselibrary.bean.BindInvite;
import com.jaltavel.baselibrary.bean.FamilyAddRequest;
import com.jaltavel.baselibrary.bean.FamilyApplyListRequest;
import com.jaltavel.baselibrary.bean.FamilyAuditRequest;
import com.jaltavel.baselibrary.bean.FamilyBlackReq;
import com.jaltavel.baselibrary.bean.FamilyCreateRequest;
import com.jaltavel.baselibrary.bean.FamilyDelRequest;
import com.jaltavel.baselibrary.bean.FamilyExitRequest;
import com.jaltavel.baselibrary.bean.FamilyListRequest;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.InteractReq;
import com.jaltavel.baselibrary.bean.LikeReq;
import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.OrderId;
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest;
import com.jaltavel.baselibrary.bean.PublishVoiceReq;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.RequestUserInfo;
import com.jaltavel.baselibrary.bean.RequestVideoUpdate;
import com.jaltavel.baselibrary.bean.RoomUserOptReq;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.TipsReq;
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserSecretPaperReq;
import com.jaltavel.baselibrary.bean.UserSecretPaperTipsReq;
import com.jaltavel.baselibrary.bean.VoiceOptReq;
import com.jaltavel.baselibrary.bean.VoiceReq;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;

import java.util.HashMap;
import com.jaltavel.baselibrary.base.LoadingManager;
import app.util.AppContext;
import app.util.UserSession;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;

/**
 * These are static entry points for the app's HTTP requests. Each public method builds a request,
 * often filling in the current user id from UserSession, subscribes to it either inline or through
 * subscribeHttp, and returns what subscribe gives back. Inline chains always pass subscribeOn
 * y9.a_2.b() and observeOn c9.a_2.a() before subscribing.
 */
public class ApiRequests {

    /**
     * A null result is dropped and the callback never hears about this request. The helpers that
     * take an extra value forward a null result instead.
     */
    private static void notifyResult(CallbackAdapter callback, String actionName, HttpResult<?> result) throws Exception {
        if (result != null) ResultDispatcher.dispatchResult(result, callback, actionName, null, null);
    }

    private static void reportErrorViaHelper(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ErrorHelper.reportError(null, callback, actionName, error);
    }

    /**
     * Both handlers get the same action label, so the success and failure reports for this
     * download carry one name.
     */
    public static d9.b_2 loadAppRes(CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().appResLoad()
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        http -> onLogSuccessD("APP资源下载", callback, http),
                        e -> onLogErrorE("APP资源下载", callback, e)
                );
    }

    private static void reportErrorPlain(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        // In every dispatch helper here, exactly one of result and error is non-null. Success
        // helpers pass a null error, failure helpers pass a null result, and extra is forwarded as
        // given, or null where none is taken.
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * The parameter order here is extra and then code, while dispatchResultWithCode takes the
     * error before extra and the code last. A new call site has to follow this order, not the
     * dispatcher's.
     */
    private static void reportErrorWithCode(CallbackAdapter callback, String actionName, Object extra, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithCode(null, callback, actionName, error, extra, code);
    }

    private static void reportFailureP8(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * The code and extra go to dispatchResultWithCode in the same positions as in
     * reportErrorWithCode.
     */
    private static void reportCodeFailure(CallbackAdapter callback, String actionName, Object extra, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithCode(null, callback, actionName, error, extra, code);
    }

    /**
     * The user id is read from UserSession when this method is called. If the session does not yet
     * hold the newly registered user, the invite is bound to whatever id it holds at that moment.
     * The en value is sent unchanged as the second BindInvite argument.
     */
    public static d9.b_2 bindInviteAfterRegister(String en, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().bindInvite(new BindInvite(UserSession.instance.getUserId(), en))
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        http -> handleSuccessLog("注册后绑定邀请关系", callback, http),
                        e -> handleRelationError("注册后绑定邀请关系", callback, e)
                );
    }

    /**
     * The message is e.getMessage() appended straight onto actionName with no separator, so a null
     * message shows up as the text "null". The throwable must be non-null, because getMessage() is
     * called without a check. The -1 and 0 are the same for every failure, so they carry no detail
     * about the cause.
     */
    private static void failWithMessage2(CallbackAdapter callback, String actionName, Throwable e) throws Exception {
        callback.onFail(actionName + e.getMessage(), -1, 0);
    }

    /**
     * The request carries the session user id as it is when this method runs, not when the reply
     * arrives.
     */
    public static d9.b_2 buyStar2(CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().buyStar(new UserIdReq(UserSession.instance.getUserId())), callback);
    }

    public static d9.b_2 getPersonaInfoProgress2(PersonaInfoProgressRequest req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getPersonaInfoProgress(req), callback);
    }

    private static void notifyResultWithObj(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    private static void reportErrorWithObj(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    private static void reportErrorObjU9(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * The result is dropped on purpose here, so no callback is reached from this path.
     */
    private static void ignoreResult2(HttpResult2 result) throws Exception {
    }

    /**
     * The error is swallowed here, so nothing is reported or shown to the user.
     */
    private static void ignoreError2(Throwable error) throws Exception {
    }

    /**
     * The order id is wrapped in an OrderId as given. Both handlers receive the same action label.
     */
    public static d9.b_2 cancelOrder(String orderId, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().commonUseCancel(new OrderId(orderId))
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        http -> onLogResult("取消订单", callback, http),
                        e -> onLogError("取消订单", callback, e)
                );
    }

    /**
     * Only the code travels with the error; the extra slot is always null from here.
     */
    private static void reportIntFailure(CallbackAdapter callback, String actionName, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithCode(null, callback, actionName, error, null, code);
    }

    private static void reportErrorOnly(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    public static d9.b_2 getSecretPaperTips(UserSecretPaperTipsReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().secretPaperGetTips(req), callback);
    }

    private static void reportFailureX6(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * This only removes the activity from LoadingManager; nothing here finishes the activity
     * itself.
     */
    private static void finishActivity(Activity activity) {
        LoadingManager.getInstance().remove(activity);
    }

    /**
     * In the activity-aware variant, the activity goes to dispatchResultWithActivity ahead of a
     * null result, with the error in the error slot.
     */
    private static void reportActivityErrorXa(Activity activity, CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, null);
    }

    /**
     * The user id is taken from UserSession at call time, as in the other UserIdReq requests.
     */
    public static d9.b_2 getSecretPaperMain(CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().secretPaperMain(new UserIdReq(UserSession.instance.getUserId())), callback);
    }

    public static d9.b_2 likeVoice(LikeReq likeReq, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().dataVoiceLike(likeReq), callback);
    }

    /**
     * A null response produces no callback at all, so whoever waits on this request gets no
     * answer. Otherwise the server's code and message are passed on unchanged.
     */
    private static void callbackHello(CallbackIntString callback, RefreshHello resp) throws Exception {
        if (resp != null) callback.onCallback(resp.getCode(), resp.getMsg());
    }

    public static d9.b_2 getSelfVoice2(VoiceReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getSelfVoice(req), callback);
    }

    /**
     * Errors reach the same onCallback as server replies, marked with code -1, and the message may
     * be null. A null throwable is dropped and no callback is made.
     */
    private static void callbackError(CallbackIntString callback, Throwable e) throws Exception {
        if (e != null) callback.onCallback(-1, e.getMessage());
    }

    /**
     * This builds the same fixed-code failure as failWithMessage2. A null throwable would throw
     * here instead of reaching the callback.
     */
    private static void failWithError(CallbackAdapter callback, String actionName, Throwable e) throws Exception {
        callback.onFail(actionName + e.getMessage(), -1, 0);
    }

    /**
     * Both outcomes arrive through one CallbackIntString, so the caller can only tell them apart
     * by the code: the server's own code on a reply, -1 on an error.
     */
    public static d9.b_2 deleteVideoCover(RequestUserInfo req, CallbackIntString callback) {
        return RetrofitHelper.INSTANCE.service().delVideoCover(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        resp -> callbackHello(callback, resp),
                        e -> callbackError(callback, e)
                );
    }

    public static d9.b_2 getStarConfig2(CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getStarConfig(new UserIdReq(UserSession.instance.getUserId())), callback);
    }

    private static void ignoreHttpResult(HttpResult<?> result) throws Exception {
    }

    // Hands the result over to the main-thread handler.
    private static void postResult(String actionName, CallbackAdapter callback, HttpResult<?> result) throws Exception {
        // Handler.post only queues the runnable, so the callback always runs after this method has
        // returned, never inside it. The runnable holds on to actionName, result and callback
        // until then, so the callback must still be usable when the handler gets to it.
        AppContext.handler.post(new SuccessDispatchRunnable(actionName, result, callback));
    }

    public static d9.b_2 removeRoomAdmin(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().roomRemoveAdmin(req), callback);
    }

    private static void ignoreThrowable(Throwable e) throws Exception {
    }

    /**
     * This builds the same concatenated message with -1 and 0, and has the same non-null
     * requirement on e.
     */
    private static void failOnError(CallbackAdapter callback, String actionName, Throwable e) throws Exception {
        callback.onFail(actionName + e.getMessage(), -1, 0);
    }

    public static d9.b_2 muteRoomUser(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().roomMuteUser(req), callback);
    }

    public static d9.b_2 sendLiveInvite2(SendInviteRequest req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().sendLiveInvite(req), callback);
    }

    private static void reportActivityErrorCa(Activity activity, CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, null);
    }

    public static d9.b_2 kickRoomUser(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().roomKickUser(req), callback);
    }

    public static d9.b_2 deleteSecretPaper(UserSecretPaperReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().deletePaper(req), callback);
    }

    private static void reportFailureD7(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * Despite the name, no code is taken from the error: the code sent is always -1 and the extra
     * value always 0.
     */
    private static void failWithCode(CallbackAdapter callback, String actionName, Throwable e) throws Exception {
        callback.onFail(actionName + e.getMessage(), -1, 0);
    }

    private static void notifyResultObjDa(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    public static d9.b_2 setRoomAdmin(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().roomSetAdmin(req), callback);
    }

    /**
     * This is the activity-aware failure that also carries an extra value, with the result slot
     * left null.
     */
    private static void reportActivityErrorObj(Activity activity, CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, extra);
    }

    private static void reportErrorObjEa(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    public static d9.b_2 unmuteRoomUser(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().roomUnMuteUser(req), callback);
    }

    private static void reportFailureF7(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    private static void reportFailureF8(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    private static void notifyResultObjFa(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    public static d9.b_2 newLogin(LoginRequest req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().newlogin(req), callback);
    }

    private static void reportErrorObjGa(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    public static d9.b_2 setVoiceSign2(VoiceOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().setVoiceSign(req), callback);
    }

    public static d9.b_2 getUserReport2(UserCoReportReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getUserReport(req), callback);
    }

    private static void reportFailureH8(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * A null result is dropped silently here too, so the callback is only reached with a non-null
     * reply.
     */
    private static void notifyResultIfPresent(CallbackAdapter callback, String actionName, HttpResult<?> result) throws Exception {
        if (result != null) ResultDispatcher.dispatchResult(result, callback, actionName, null, null);
    }

    private static void reportFailureHb(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    public static d9.b_2 getUserSecretPaper2(CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getUserSecretPaper(new UserIdReq(UserSession.instance.getUserId())), callback);
    }

    private static void reportFailureJ8(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    private static void reportFailureJb(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * The map is handed over as the request body exactly as given, so its keys must match what
     * familyAddPre expects.
     */
    public static d9.b_2 preAddFamily(HashMap<String, Object> params, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyAddPre(params)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> handleResultSilent(callback, result),
                        error -> handleToastErrorOnly(callback, error)
                );
    }

    private static void reportFailureK7(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * This shows whatever getMessage() returns and has no fallback text. The throwable must be
     * non-null.
     */
    private static void showErrorToast2(Throwable error) throws Exception {
        AppUtil.showToast(error.getMessage());
    }

    private static void reportFailureKa(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    public static d9.b_2 listFamilyApply(FamilyApplyListRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyApplyList(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> forwardResultIfPresent(callback, result),
                        error -> forwardErrorToast(callback, error)
                );
    }

    private static void reportErrorObjL8(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    public static d9.b_2 auditFamilyApply(FamilyAuditRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyAuditApply(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> forwardResultSilently(callback, result),
                        error -> forwardErrorWithToast(callback, error)
                );
    }

    public static d9.b_2 getVoiceConfig2(CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().getVoiceConfig(new UserIdReq(UserSession.instance.getUserId())), callback);
    }

    private static void reportFailureM7(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    private static void notifyResultObjMb(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    public static d9.b_2 createFamily(FamilyCreateRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyCreate(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> forwardResultQuietly(callback, result),
                        error -> forwardErrorToastY(callback, error)
                );
    }

    /**
     * This only removes the activity from LoadingManager, as finishActivity does; the activity is
     * not finished here.
     */
    private static void finishActivityNa(Activity activity) {
        LoadingManager.getInstance().remove(activity);
    }

    private static void reportErrorObjNb(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    public static d9.b_2 preCreateFamily(UserIdReq req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyCreatePre(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> forwardResultNullCheck(callback, result),
                        error -> failFamilyCreate(callback, error)
                );
    }

    private static void reportFailureO7(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    public static d9.b_2 deleteFamily(FamilyDelRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyDel(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> handleMsgResult(callback, result),
                        error -> handleNullableError(callback, error)
                );
    }

    public static d9.b_2 interact2(InteractReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().interact(req), callback);
    }

    private static void reportFailurePb(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    public static d9.b_2 publishVoice2(PublishVoiceReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().publishVoice(req), callback);
    }

    /**
     * This uses the same single-callback scheme as deleteVideoCover. A reply passes its code and
     * message through, and an error arrives as -1 with the throwable's message.
     */
    public static d9.b_2 updateVideoCover2(RequestVideoUpdate req, CallbackIntString callback) {
        return RetrofitHelper.INSTANCE.service().updateVideoCover(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        resp -> callbackHelloResult(callback, resp),
                        e -> callbackErrorMsg(callback, e)
                );
    }

    /**
     * The success lambda captures req and isQuit and hands them to onFamilyExitResult along with
     * the reply. The error path gets neither, so it cannot tell which exit request failed or
     * whether it was a quit.
     */
    public static d9.b_2 exitFamily(FamilyExitRequest req, boolean isQuit, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyExit(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> onFamilyExitResult(callback, req, isQuit, result),
                        error -> handleErrorQuiet(callback, error)
                );
    }

    private static void reportActivityFailureQ9(Activity activity, CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, null);
    }

    public static d9.b_2 forbidFamilyMember(FamilyBlackReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().familyForbid(req), callback);
    }

    private static void reportFailureRb(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    public static d9.b_2 addFamilyGroup(FamilyAddRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupAdd(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> handleGroupAddResult(callback, result),
                        error -> handleErrorSilent(callback, error)
                );
    }

    private static void notifyResultObjSa(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    private static void callbackHelloResult(CallbackIntString callback, RefreshHello resp) throws Exception {
        if (resp != null) callback.onCallback(resp.getCode(), resp.getMsg());
    }

    /**
     * The type is sent together with the session user id in a TipsReq, and the id is read at call
     * time.
     */
    public static d9.b_2 listFamilyGroupAdd(int type, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupAddList(new TipsReq(UserSession.instance.getUserId(), type))
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> handleResultQuiet2(callback, result),
                        error -> showErrorToast(callback, error)
                );
    }

    /**
     * This is the activity-aware success path: the result is forwarded with a null error and the
     * given extra value.
     */
    private static void notifyActivityResult(Activity activity, CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, result, callback, actionName, null, extra);
    }

    private static void reportActivityErrorT8(Activity activity, CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, null);
    }

    private static void reportErrorObjTa(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    private static void callbackErrorMsg(CallbackIntString callback, Throwable e) throws Exception {
        if (e != null) callback.onCallback(-1, e.getMessage());
    }

    /**
     * The parameters map goes through to familyGroupGet unchanged. Nothing in this method adds the
     * user id to it.
     */
    public static d9.b_2 getFamilyGroup(HashMap<String, Object> params, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupGet(params)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> handleGroupGetResult(callback, result),
                        error -> showErrorToastAndLog(callback, error)
                );
    }

    private static void reportActivityErrorU6(Activity activity, CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResultWithActivity(activity, null, callback, actionName, error, extra);
    }

    private static void notifyResultObjU8(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    private static void notifyResultObjUb(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    public static d9.b_2 removeRoomBlacklist(RoomUserOptReq req, CallbackAdapter callback) {
        return subscribeHttp(RetrofitHelper.INSTANCE.service().removeRoomBlackList(req), callback);
    }

    public static d9.b_2 listFamilyGroup(FamilyListRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupList(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> handleSimpleResult(callback, result),
                        error -> showErrorToastQuiet(callback, error)
                );
    }

    private static void reportErrorObjV8(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    private static void reportErrorObjVb(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    /**
     * The map is passed through unchanged, so every setting to update has to be put into it by the
     * caller.
     */
    public static d9.b_2 updateFamilyGroupSet(HashMap<String, Object> params, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupSetUpdate(params)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> handleResultNotify(callback, result),
                        error -> showErrorToastNo(callback, error)
                );
    }

    private static void reportFailureW6(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    private static void reportFailureW9(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    private static void notifyResultObjWb(CallbackAdapter callback, String actionName, Object extra, HttpResult<?> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, actionName, null, extra);
    }

    private static void reportErrorObjXb(CallbackAdapter callback, String actionName, Object extra, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, extra);
    }

    public static d9.b_2 signFamily(UserIdReq req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familySign(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        result -> onResultTwo(callback, result),
                        error -> onPlainError(callback, error)
                );
    }

    /**
     * Success and error both end in one CallbackIntString, as with the other video-cover requests.
     */
    public static d9.b_2 uploadVideoCover2(UploadVideoCoverRequest req, CallbackIntString callback) {
        return RetrofitHelper.INSTANCE.service().uploadVideoCover(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        resp -> deliverRefreshHello(callback, resp),
                        e -> deliverErrorString(callback, e)
                );
    }

    private static void reportFailureZb(CallbackAdapter callback, String actionName, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, actionName, error, null);
    }

    /**
     * The reply and the error share one callback here as well, so callers have to branch on the
     * code.
     */
    public static d9.b_2 useVideoCover2(RequestUserInfo req, CallbackIntString callback) {
        return RetrofitHelper.INSTANCE.service().useVideoCover(req)
                .subscribeOn(y9.a_2.b())
                .observeOn(c9.a_2.a())
                .subscribe(
                        resp -> deliverRefreshHelloK(callback, resp),
                        e -> deliverErrorStringLb(callback, e)
                );
    }
}
