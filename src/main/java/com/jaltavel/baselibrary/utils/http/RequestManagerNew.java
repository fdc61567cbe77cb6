/*
 * Static helpers that send backend requests through RetrofitHelper.INSTANCE.service() and hand the
 * replies to caller callbacks. Most methods build a request bean, often stamped with the current
 * user ID from CommonUtil or UserSession, run the call on the io scheduler and deliver the reply
 * on the Android main thread. A reply then takes one of several routes:
 * RequestManagerBack.callback with a log tag plus optional obj and cmd, a CallbackObjectStrIntInt
 * that receives data, msg and code, a RequestBack2 that receives two payloads, or a toast.
 * postData is the common single-request path, while zipPostData and chainRequest join two
 * requests. No state is kept between calls apart from what is written into UserSession.
 */
package com.jaltavel.baselibrary.utils.http;

import android.annotation.SuppressLint;
import android.util.Pair;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.blankj.utilcode.util.LogUtils;
import com.jaltavel.baselibrary.bean.ActivationReportReq;
import com.jaltavel.baselibrary.bean.CollectRequest;
import com.jaltavel.baselibrary.bean.DataLikeRequest;
import com.jaltavel.baselibrary.bean.EmoteSearchReq;
import com.jaltavel.baselibrary.bean.EventReportReq;
import com.jaltavel.baselibrary.bean.FamilyMsgFactoryReq;
import com.jaltavel.baselibrary.bean.FamilyReq;
import com.jaltavel.baselibrary.bean.FamilyTaskInfoRequest;
import com.jaltavel.baselibrary.bean.FamilyTaskRewardRequest;
import com.jaltavel.baselibrary.bean.ForceRecallRequest;
import com.jaltavel.baselibrary.bean.GetRedRequest;
import com.jaltavel.baselibrary.bean.GiftRequest;
import com.jaltavel.baselibrary.bean.GivePropFamilyRequest;
import com.jaltavel.baselibrary.bean.GivePropRequest;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.MessageYiDunData;
import com.jaltavel.baselibrary.bean.MicSeatInfo;
import com.jaltavel.baselibrary.bean.MoreFunctionRequest;
import com.jaltavel.baselibrary.bean.PictureStatusReq;
import com.jaltavel.baselibrary.bean.PointUpload;
import com.jaltavel.baselibrary.bean.QuickTipsRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.RecallPinMessageRequest;
import com.jaltavel.baselibrary.bean.RedDotRequest;
import com.jaltavel.baselibrary.bean.RedIdList;
import com.jaltavel.baselibrary.bean.ReportBugRequest;
import com.jaltavel.baselibrary.bean.RoomCreateRsp;
import com.jaltavel.baselibrary.bean.RoomFinishRep;
import com.jaltavel.baselibrary.bean.RoomIdReq;
import com.jaltavel.baselibrary.bean.RoomMicInviteReq;
import com.jaltavel.baselibrary.bean.RoomMicLockReq;
import com.jaltavel.baselibrary.bean.RoomMicMuteReq;
import com.jaltavel.baselibrary.bean.RoomMicReq;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.SendGiftFamily;
import com.jaltavel.baselibrary.bean.SendImMessageRequestYIDUN;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.SendRedRequest;
import com.jaltavel.baselibrary.bean.SetFriendRemark;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.TopicId;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserInfoRequest;
import com.jaltavel.baselibrary.bean.UserSecretPaperReq;
import com.jaltavel.baselibrary.bean.WishAddRequest;
import com.jaltavel.baselibrary.bean.WishDeleteRequest;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.utils.http.api.ApiServiceNew;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import io.reactivex.schedulers.Schedulers;
import app.util.CommonUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.UserSession;

/**
 * Holds no fields, so each call stands alone. The only effects that outlast a call are the
 * UserSession writes and whatever the callbacks themselves record.
 */
public class RequestManagerNew {

    /**
     * 链式请求方法
     *
     * @param firstRequest 第一次请求
     * @param secondRequestFactory 第二次请求工厂，根据第一次请求结果构建第二次请求
     * @param callback 回调接口
     * @param <T> 第一次请求返回的数据类型
     * @param <R> 第二次请求返回的数据类型
     */
    public static <T, R> Disposable   chainRequest(
            Observable<HttpResult<T>> firstRequest,
            Function<T, Observable<HttpResult<R>>> secondRequestFactory,
            RequestBack2<T, R> callback) {

        // Both requests run inside one subscription. The first reply is checked before the switch
        // to the main thread, and only then is the second Observable built and subscribed, so the
        // second request can use data from the first. The returned Disposable cancels whichever
        // request is in flight.
        return firstRequest
                .subscribeOn(Schedulers.io())
                .flatMap(firstResult -> {
                    // Code 0 is the success marker here and in zipPostData. Any other code, or a
                    // null reply, stops the chain before the second request is made.
                    if (firstResult != null && firstResult.getCode() == 0) {
                        T firstData = firstResult.getData();
                        // The first payload is paired with the second reply so the final handler
                        // can pass both to onSuccess. Without this map the first data would be
                        // lost after flatMap.
                        return secondRequestFactory.apply(firstData)
                                .map(secondResult -> new Pair<>(firstData, secondResult));
                    } else {
                        // A failing first reply becomes an error, which skips the success handler
                        // and lands in onFail. For example, a first reply with code 3 and msg m
                        // gives onFail(Throwable(m)), and the factory is never called.
                        return Observable.error(new Throwable(firstResult != null ? firstResult.getMsg() : "请求失败"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pair -> {
                            T firstData = pair.first;
                            HttpResult<R> secondResult = pair.second;
                            // The second reply's code is checked here, on the main thread. A
                            // second reply with code 0 calls onSuccess(firstData, secondData).
                            // Anything else calls onFail with that reply's msg, or with the
                            // fallback text when the reply is null.
                            if (secondResult != null && secondResult.getCode() == 0) {
                                callback.onSuccess(firstData, secondResult.getData());
                            } else {
                                callback.onFail(new Throwable(secondResult != null ? secondResult.getMsg() : "请求失败"));
                            }
                        },
                        throwable -> {
                            // This handler receives transport errors from either request,
                            // exceptions thrown by the factory, and the error built for a failed
                            // first reply.
                            callback.onFail(throwable);
                        }
                );
    }

    /**
     * Adds a collected GIF face for the current user, or removes it when cancel is true. Both
     * endpoints take the same CollectRequest. The callback gets the reply's data, msg and code,
     * and its fourth argument is always 0.
     */
    public static Disposable collectGifFace(String faceUrl, boolean cancel, CallbackObjectStrIntInt callbackObjectStrIntInt) {
        CollectRequest request = new CollectRequest(CommonUtil.getUserId(), faceUrl);
        LogUtil.debug("收藏动态表情" + request);
        // The wildcard type lets the two endpoints, which may declare different HttpResult2
        // payloads, share one subscription chain.
        Observable<? extends HttpResult2> observable;
        if (cancel) {
            /// 取消
            observable = RetrofitHelper.INSTANCE.service().collectDelete(request);
        } else {
            observable = RetrofitHelper.INSTANCE.service().collectGifFace(request);
        }
        // subscribeOn puts the Retrofit call on the io scheduler and observeOn moves the reply to
        // the main thread, so the callback may touch views directly.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        callbackObjectStrIntInt.onCallback(listHttpResult.getData(), listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                    } else {
                        // A null reply reports code 0, the same code a success carries. Callers
                        // can tell the two apart only by the null data and msg.
                        callbackObjectStrIntInt.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {
                    // Every transport error is flattened to code -1, and the throwable itself is
                    // not passed on.
                    callbackObjectStrIntInt.onCallback(null, null, -1, 0);
                });
    }

    /**
     * Forwards the reply to RequestManagerBack.callback with a fixed log tag. If the reply is
     * null, nothing is invoked and the callback never fires.
     */
    public static Disposable familyGetRed(GetRedRequest request, RequestBack callback) {
        LogUtil.debug("打开红包" + request);
        return RetrofitHelper.INSTANCE.service().familyGetRed(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        // On success obj is null and cmd is 0.
                        RequestManagerBack.callback(listHttpResult, callback, "打开红包", null, null, 0);
                    }
                }, throwable -> {
                    // On error obj is the boxed Integer 0 rather than the null used on success,
                    // and cmd is 0, so obj differs between the two paths. The same holds in the
                    // methods below that pass 0, 0.
                    RequestManagerBack.callback(null, callback, "打开红包", throwable, 0, 0);
                });
    }

    public static Disposable familyImPageConfig(long familyId, RequestBack callback) {
        // The GiftRequest is built from the CommonUtil user ID and familyId. requestGiftListNew
        // uses the same bean type but fills the user ID from UserSession.
        GiftRequest request = new GiftRequest(CommonUtil.getUserId(), familyId);
        LogUtil.debug("获取家族配置信息" + request);
        return RetrofitHelper.INSTANCE.service().familyImPageConfig(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        RequestManagerBack.callback(listHttpResult, callback, "获取家族配置信息", null, null, 0);
                    }
                }, throwable -> {
                    RequestManagerBack.callback(null, callback, "获取家族配置信息", throwable, 0, 0);
                });
    }

    public static Disposable familyImPageInfo(long familyId, RequestBack callback) {
        // Same routing as familyImPageConfig, but the body is a LongLongRequest of the current
        // user and familyId.
        LongLongRequest request = new LongLongRequest(CommonUtil.getUserId(), familyId);
        LogUtil.debug("获取家族信息" + request);
        return RetrofitHelper.INSTANCE.service().familyImPageInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        RequestManagerBack.callback(listHttpResult, callback, "获取家族信息", null, null, 0);
                    }
                }, throwable -> {
                    RequestManagerBack.callback(null, callback, "获取家族信息", throwable, 0, 0);
                });
    }

    /**
     * Has no callback: the outcome reaches the user only as a toast, and the returned Disposable
     * is the only handle the caller gets.
     */
    public static Disposable familyMsgFactory(String orderId) {
        FamilyMsgFactoryReq req = new FamilyMsgFactoryReq(UserSession.Instance.getUserId(), orderId);
        return RetrofitHelper.INSTANCE.service().familyMsgFactory(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        // The server msg is toasted whatever the code, so success and failure look
                        // alike at this level.
                        ToastUtil.show(listHttpResult.getMsg());
                    }
                }, throwable -> {
                    // On error the toast shows the throwable's message as it stands.
                    if (throwable != null) {
                        ToastUtil.show(throwable.getMessage());
                    }
                });
    }

    /**
     * Sends the caller's SendRedRequest unchanged and routes the reply like familyGetRed,
     * including the null-reply rule and the obj value on the error path.
     */
    public static Disposable familySendRed(SendRedRequest request, RequestBack callback) {
        LogUtil.debug("发送红包" + request);
        return RetrofitHelper.INSTANCE.service().familySendRed(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        RequestManagerBack.callback(listHttpResult, callback, "发送红包", null, null, 0);
                    }
                }, throwable -> {
                    RequestManagerBack.callback(null, callback, "发送红包", throwable, 0, 0);
                });
    }

    public static Disposable familyUserInfo(long familyId, long clockInUserId, int type, RequestBack callback) {
        // The argument order differs from the parameter list: UserInfoRequest takes userId,
        // familyId, type and then clockInUserId. Any reordering of either list must keep this
        // mapping.
        UserInfoRequest request = new UserInfoRequest(CommonUtil.getUserId(), familyId, type, clockInUserId);
        LogUtil.debug("打卡想你" + request);
        return RetrofitHelper.INSTANCE.service().familyUserInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    // The tag here is the same text intimacySign logs, so log lines alone do not
                    // tell the two requests apart.
                    if (listHttpResult != null) {
                        RequestManagerBack.callback(listHttpResult, callback, "打卡想你", null, null, 0);
                    }
                }, throwable -> {
                    RequestManagerBack.callback(null, callback, "打卡想你", throwable, 0, 0);
                });
    }


    /**
     * CheckResult is suppressed because the Disposable from subscribe is dropped. The method
     * returns void, so callers cannot cancel this request, and the callback may still run after
     * the caller no longer needs it.
     */
    @SuppressLint("CheckResult")
    public static void getChatPageBaseInfo(QuickTipsRequest quickTipsRequest, Object obj, int cmd, RequestBack callback) {
        // quickTipsRequest must be non-null, because its toString runs before the call is made.
        LogUtil.debug("用户基本信息" + quickTipsRequest.toString());
        // The scheduler transformer is applied before retryWhen, and the retry wraps everything
        // upstream, so a failed attempt resubscribes to the Retrofit call. Only the outcome left
        // after the retries reaches the handlers below.
        RetrofitHelper.INSTANCE.service().getImpageinfo(quickTipsRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(listHttpResult -> {
                    LogUtil.debug("发起获取页面请求消息 成功");
                    LogUtils.d("用户基本信息xx：" + listHttpResult.toString());
                    // The callback runs before saveV1, so anything it reads from UserSession still
                    // holds the previous V1 value.
                    RequestManagerBack.callback(listHttpResult, callback, "用户基本信息", null, obj, cmd);
                    // V1 is stored only when the code is 0 and data exists. Any other reply leaves
                    // the saved value as it was.
                    if (listHttpResult.getCode() == 0 && listHttpResult.getData() != null) {
                        LogUtil.error("用户基本信息xx2：" + listHttpResult.getData().getV1());
                        UserSession.Instance.saveV1(listHttpResult.getData().getV1());
                    }
                }, throwable -> {
                    LogUtil.debug("发起获取页面请求消息 失败");
                    RequestManagerBack.callback(null, callback, "用户基本信息", throwable, obj, cmd);
                });

    }

    /**
     * 获取动图
     */
    @SuppressLint("CheckResult")
    public static Disposable getEmoJiGif(RequestBack callback, boolean isUpDataCollect, int pageIndex) {
        // Page size is fixed at 20 here, unlike getemoteSearch. The search bean is always built
        // and logged, but it is sent only on the hot-image path.
        EmoteSearchReq emoteSearchReq = new EmoteSearchReq(CommonUtil.getUserId(), "", pageIndex, 20);
        LogUtil.debug("动图_" + emoteSearchReq);
        Observable<? extends HttpResult> observable;
        // When isUpDataCollect is true, the user's collection list is fetched instead, and
        // pageIndex has no effect on what is requested.
        if (isUpDataCollect) {
            // 更新收藏
            observable = RetrofitHelper.INSTANCE.service().collectList(new UserIdReq(CommonUtil.getUserId()));
        } else {
            observable = RetrofitHelper.INSTANCE.service().getemoteHotImg(emoteSearchReq);
        }
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    LogUtil.debug("动图_" + listHttpResult.toString());
                    // cmd is 0 in both modes, so the callback cannot tell a collection reply from
                    // a hot-image reply by cmd. Callers must remember which mode they asked for.
                    RequestManagerBack.callback(listHttpResult, callback, "动图_", null, null, 0);
                }, throwable -> {
                    LogUtil.debug("动图_ 失败");
                    RequestManagerBack.callback(null, callback, "动图_", throwable, null, 0);
                });
    }

    public static Disposable getFamilyOnlineUser(long familyId, RequestBack callback) {
        // The body is a plain map with the keys familyId and userId. The user ID comes from
        // UserSession, not from CommonUtil as in the bean-based methods above.
        Map<String, Object> map = new HashMap<>();
        map.put("familyId", familyId);
        map.put("userId", UserSession.Instance.getUserId());

        LogUtil.debug("获取家族在线人数" + map);
        return RetrofitHelper.INSTANCE.service().getFamilyOnlineUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        RequestManagerBack.callback(listHttpResult, callback, "获取家族在线人数", null, null, 0);
                    }
                }, throwable -> {
                    RequestManagerBack.callback(null, callback, "获取家族在线人数", throwable, 0, 0);
                });
    }

    /**
     * Uses the RequestManagerBack.callback overload that has no cmd argument, with obj null on
     * both paths.
     */
    public static Disposable getFamilyRedListInfo(RedIdList redIdList, RequestBack callback) {
        LogUtil.debug("获取红包列表信息");
        return RetrofitHelper.INSTANCE.service().getFamilyRedListInfo(redIdList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    LogUtil.debug("获取红包列表信息");
                    RequestManagerBack.callback(listHttpResult, callback, "获取红包列表信息", null, null);
                }, throwable -> {
                    LogUtil.debug("获取红包列表信息 失败");
                    RequestManagerBack.callback(null, callback, "获取红包列表信息", throwable, null);
                });
    }

    @SuppressLint("CheckResult")
    public static Disposable getFamilyTask(long familyId, int pageIndex, RequestBack callback) {
        LogUtil.debug("家族任务列表");
        return RetrofitHelper.INSTANCE.service()
                .getFamilyTaskInfo(new FamilyTaskInfoRequest(UserSession.Instance.getUserId(), String.valueOf(familyId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    LogUtil.debug("获取家族任务列表成功");
                    RequestManagerBack.callback(listHttpResult, callback, "家族任务列表", null, null, pageIndex);
                }, throwable -> {
                    LogUtil.debug("发起获取页面请求消息 失败");
                    RequestManagerBack.callback(null, callback, "家族任务列表", throwable, null, pageIndex);
                });
    }

    /**
     * templateId is sent as a string and progress as given. The result goes to the overload
     * without cmd.
     */
    public static Disposable getFamilyTaskReward(long templateId, int progress, RequestBack callback) {
        LogUtil.debug("挑战任务领取");
        return RetrofitHelper.INSTANCE.service().getFamilyTaskReward(new FamilyTaskRewardRequest(UserSession.Instance.getUserId(), String.valueOf(templateId), progress))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    LogUtil.debug("挑战任务领取成功");
                    RequestManagerBack.callback(listHttpResult, callback, "挑战任务领取", null, null);
                }, throwable -> {
                    LogUtil.debug("发起获取页面请求消息 失败");
                    RequestManagerBack.callback(null, callback, "挑战任务领取", throwable, null);
                });
    }

    /**
     * 获取亲密度信息
     */
    @SuppressLint("CheckResult")
    public static Disposable getIntimacy(long otherUserId, CallbackObjectStrIntInt callbackObjectStrIntInt) {
        // The request pairs the current user with otherUserId, in that order. A reply passes its
        // data, msg and code through, and a null reply gives code 0, as in collectGifFace.
        LongLongRequest request = new LongLongRequest(CommonUtil.getUserId(), otherUserId);
        LogUtil.debug("获取亲密度" + request);
        return RetrofitHelper.INSTANCE.service().getIntimacy(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        callbackObjectStrIntInt.onCallback(listHttpResult.getData(), listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                    } else {
                        callbackObjectStrIntInt.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {
                    // Not reported: callers read a null bean as "no intimacy" and would clear the toolbar.
                });

    }

    @SuppressLint("CheckResult")
    public static void getRandomNickName(RequestBack callback) {
        // The request pairs the session user ID with the session gender, so the returned name
        // depends on what UserSession holds at call time.
        UserSession userSession = UserSession.Instance;
        int gender = userSession.getGender();
        RandomNameRequest randomNameRequest = new RandomNameRequest(userSession.getUserId(), gender);
        LogUtil.debug("随机获取昵称" + randomNameRequest.toString());
        RetrofitHelper.INSTANCE.service().randomNickName(randomNameRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    LogUtil.debug("随机获取昵称" + "--成功结果= " + httpResult.getData());
                    // Uses the overload without cmd, with obj null. Once the retries give up, the
                    // throwable's message is logged as an error and then forwarded.
                    RequestManagerBack.callback(httpResult, callback, "随机获取昵称", null, null);
                }, throwable -> {
                    LogUtil.error("随机获取昵称" + "--异常= " + throwable.getMessage());
                    RequestManagerBack.callback(null, callback, "随机获取昵称", throwable, null);
                });

    }

    @SuppressLint("CheckResult")
    public static void getTopic(int gender, RequestBack callback) {
        // Gender comes from the parameter, not from UserSession as in getRandomNickName.
        TopicId request = new TopicId(gender);
        LogUtil.debug("获取话题" + request);
        RetrofitHelper.INSTANCE.service().getTopic(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    RequestManagerBack.callback(httpResult, callback, "获取话题", null, null);
                }, throwable -> {
                    RequestManagerBack.callback(null, callback, "获取话题", throwable, null);
                });
    }

    /**
     * 获取闪萌
     */
    @SuppressLint("CheckResult")
    public static void getemoteSearch(String orderId, int pageIndex, RequestBack callback) {
        // Page size is 10 when pageIndex is 0 or below, and 20 otherwise. For example, pageIndex 0
        // sends pageSize 10, and pageIndex 2 sends pageSize 20.
        int pageSize = 10;
        if (pageIndex > 0) {
            pageSize = 20;
        }
        EmoteSearchReq emoteSearchReq = new EmoteSearchReq(CommonUtil.getUserId(), orderId, pageIndex, pageSize);
        LogUtil.debug("闪萌_" + emoteSearchReq.toString());
        RetrofitHelper.INSTANCE.service().getemoteSearch(emoteSearchReq)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(listHttpResult -> {
                    LogUtil.debug("闪萌_" + listHttpResult.toString());
                    // cmd is fixed at 0 on both paths, so the page number does not come back to
                    // the caller through the callback.
                    RequestManagerBack.callback(listHttpResult, callback, "闪萌_", null, null, 0);
                }, throwable -> {
                    LogUtil.debug("发起获取页面请求消息 失败");
                    RequestManagerBack.callback(null, callback, "闪萌_", throwable, null, 0);
                });
    }

    /**
     * Uses the same callback contract as collectGifFace: the code is passed through, a null reply
     * gives 0, and an error gives -1.
     */
    public static Disposable givePropFamily(GivePropFamilyRequest request, int roomType, CallbackObjectStrIntInt callbackObjectStrIntInt) {
        Observable<? extends HttpResult2> observable;
        // Only roomType 0 selects the family endpoint. Every other value, negatives included, goes
        // to the chat-room endpoint with the same request bean.
        if (roomType == 0) {
            /// 家族/厅
            observable = RetrofitHelper.INSTANCE.service().givePropFamily(request);
        } else {
            // 房间
            observable = RetrofitHelper.INSTANCE.service().givePropChatRoom(request);
        }
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        callbackObjectStrIntInt.onCallback(listHttpResult.getData(), listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                    } else {
                        callbackObjectStrIntInt.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {
                    callbackObjectStrIntInt.onCallback(null, null, -1, 0);
                });
    }

    /**
     * The callback fires only when the code is 0, and then with code 0 and the server msg. A
     * non-zero code only shows a toast, and a null reply or a transport error produces neither a
     * callback nor a toast.
     */
    public static Disposable intimacySign(long otherUserId, CallbackIntString callbackIntString) {
        LongLongRequest request = new LongLongRequest(CommonUtil.getUserId(), otherUserId);
        LogUtil.debug("打卡想你" + request);
        // The empty error handler still matters. In RxJava 2, a subscribe without an error handler
        // sends failures to the global error hook, which crashes the app by default.
        return RetrofitHelper.INSTANCE.service().intimacySign(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        if (listHttpResult.getCode() == 0) {
                            callbackIntString.onCallback(0, listHttpResult.getMsg());
                            // The success toast has fixed text and is shown after the callback
                            // returns.
                            ToastUtil.show("打卡成功");
                        } else {
                            ToastUtil.show(listHttpResult.getMsg());
                        }
                    }
                }, throwable -> {

                });
    }

    /**
     * 上报 bug 信息，已登录时在内容前附加 userId
     */
    @SuppressLint("CheckResult")
    public static void reportBug(String title, String content) {
        // A user ID above 0 counts as logged in and is prefixed to the content. For example,
        // userId 42 with content x sends "userId:42,x", while userId 0 sends x unchanged.
        long userId = UserSession.Instance.getUserId();
        if (userId > 0) {
            content = "userId:" + userId + "," + content;
        }
        ReportBugRequest reportBugRequest = new ReportBugRequest(title, content);
        LogUtil.debug("添加备注昵称" + reportBugRequest);
        RetrofitHelper.INSTANCE.service().reportBug(reportBugRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    // There is no callback: the outcome is only logged, after any retries.
                    LogUtil.error("添加备注昵称" + "--成功结果= " + httpResult.getData());
                }, throwable -> {
                    LogUtil.error("添加备注昵称" + "--异常= " + throwable.getMessage());
                });
    }


    /**
     * 上报礼物状态
     */
    @SuppressLint("CheckResult")
    public static void reportGift(SendGift sendGift, SendGiftFamily sendGiftFamily, Object obj, int cmd, RequestBack callback) {
        Observable<? extends HttpResult> observable;
        ApiServiceNew apiServiceNew = RetrofitHelper.INSTANCE.service();
        // sendGiftFamily takes precedence. When it is non-null, sendGift is ignored and cmd picks
        // the endpoint: 0 selects sendGiftFamily and any other value selects sendGiftLantaRen.
        // sendGift is sent only when sendGiftFamily is null.
        if (sendGiftFamily != null) {
            if (cmd == 0) {
                observable = apiServiceNew.sendGiftFamily(sendGiftFamily);
            } else {
                observable = apiServiceNew.sendGiftLantaRen(sendGiftFamily);
            }
        } else {
            observable = apiServiceNew.sendGift(sendGift);
        }
        observable
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    LogUtil.debug("上报礼物状态：成功");
                    LogUtil.debug("上报礼物信息--new" + httpResult.toString());
                    // obj and cmd are echoed to the callback, so cmd both chooses the endpoint and
                    // labels the reply.
                    RequestManagerBack.callback(httpResult, callback, "上报礼物信息--new", null, obj, cmd);
                }, throwable -> {
                    RequestManagerBack.callback(null, callback, "上报礼物信息--new", throwable, obj, cmd);
                });
    }

    @SuppressLint("CheckResult")
    public static Disposable requestGiftListNew(int cmd, long familyId, RequestBack callback) {
        // familyId goes into the request. cmd is not sent and only labels the reply for the
        // callback, on both the success path and the error path.
        GiftRequest request = new GiftRequest(UserSession.Instance.getUserId(), familyId);
        return RetrofitHelper.INSTANCE.service().giftList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(listHttpResult -> {
                    LogUtil.debug("获取礼物信息" + "结果：" + listHttpResult.toString());
                    RequestManagerBack.callback(listHttpResult, callback, "获取礼物信息", null, null, cmd);
                }, throwable -> {
                    LogUtil.debug("获取礼物信息" + "结果：" + throwable.getMessage());
                    RequestManagerBack.callback(null, callback, "获取礼物信息", throwable, null, cmd);
                });
    }

    @SuppressLint("CheckResult")
    public static void requestGiftListWithTab(int cmd, long familyId, RequestBack callback) {
        // Uses the same bean and callback routing as requestGiftListNew, but calls a different
        // endpoint and returns no Disposable.
        GiftRequest request = new GiftRequest(UserSession.Instance.getUserId(), familyId);
        RetrofitHelper.INSTANCE.service().requestFamilyGiftListWithTab(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(listHttpResult -> {
                    LogUtil.debug("获取礼物信息" + "结果：" + listHttpResult.toString());
                    RequestManagerBack.callback(listHttpResult, callback, "获取礼物信息", null, null, cmd);
                }, throwable -> {
                    LogUtil.debug("获取礼物信息" + "结果：" + throwable.getMessage());
                    RequestManagerBack.callback(null, callback, "获取礼物信息", throwable, null, cmd);
                });
    }

    /***
     * 获取服务器时间
     */
    @SuppressLint("CheckResult")
    public static void requestServerTime(Object obj, int cmd, RequestBack callback) {
        LogUtil.debug("获取服务器时间" + "_");
        // The Test bean carries only the session user ID. obj and cmd are echoed back untouched.
        RetrofitHelper.INSTANCE.service().requestServerTime(new Test(UserSession.Instance.getUserId()))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    LogUtil.debug("获取服务器时间" + "结果：" + httpResult.toString());
                    RequestManagerBack.callback(httpResult, callback, "获取服务器时间", null, obj, cmd);
                }, throwable -> {
                    LogUtil.debug("获取服务器时间" + "结果：" + throwable.getMessage());
                    RequestManagerBack.callback(null, callback, "获取服务器时间", throwable, obj, cmd);
                });
    }

    /**
     * Unlike most void methods here, this one sets its schedulers directly and has no retry, so a
     * failure reaches the callback at once.
     */
    @SuppressLint("CheckResult")
    /*
     * 请求视频秀的视频地址
     *
     */
    public static void requestVideoShow(long userId, RequestBack callback) {
        // The LongLongRequest carries the current user first and the user whose video show is
        // wanted second.
        LongLongRequest request = new LongLongRequest(CommonUtil.getUserId(), userId);
        LogUtil.info("视频秀的视频地址：" + request);
        RetrofitHelper.INSTANCE.service().videoShow(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    LogUtil.info("视频秀的视频地址,结果：" + httpResult);
                    RequestManagerBack.callback(httpResult, callback, "视频秀", null, null);
                }, throwable -> {
                    LogUtil.info("视频秀的视频地址：" + "error");
                    RequestManagerBack.callback(null, callback, "视频秀", throwable, null);
                });
    }

    /**
     * This roomSync overload takes a ready RoomIdReq, while the other builds one from a room ID.
     * Both go through postData.
     */
    public static Disposable roomSync(RoomIdReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().roomSync(req), callback);
    }

    /**
     * 上报IM信息
     */
    @SuppressLint("CheckResult")
    public static void sendImMessageV2ByYiDun(SendImMessageRequestYIDUN sendImMessageRequestYIDUN, boolean isFamily, Callback callback) {
        // The request must be non-null, because its toString runs before the endpoint is chosen.
        LogUtil.debug("上报易盾信息_" + sendImMessageRequestYIDUN.toString());
        Observable<HttpResult<MessageYiDunData>> observable;
        // isFamily picks the family endpoint or the direct one. The transformer is applied in each
        // branch, so the shared tail only adds the retry.
        if (isFamily) {
            observable = RetrofitHelper.INSTANCE.service().sendImMessageV2ByYiDunFamily(sendImMessageRequestYIDUN)
                    .compose(SchedulerUtils.INSTANCE.ioToMain());
        } else {
            observable = RetrofitHelper.INSTANCE.service().sendImMessageV2ByYiDun(sendImMessageRequestYIDUN)
                    .compose(SchedulerUtils.INSTANCE.ioToMain());
        }
        observable
                .retryWhen(new RetryWithDelay())
                .subscribe(messageYiDunDataResults -> {
                    LogUtil.debug("上报易盾信息_" + "成功:" + messageYiDunDataResults);

                    LogUtil.info("易盾获取耗时 上报服务器返回成功：" + messageYiDunDataResults);
                    // Success needs code 0 and non-null data. Only then is the optional callback
                    // fired and the A value saved, in that order, so the callback still sees the
                    // previous A in UserSession.
                    if (messageYiDunDataResults != null && messageYiDunDataResults.getCode() == 0 && messageYiDunDataResults.getData() != null) {
                        if (callback != null) {
                            // 易盾校验成功通知
                            callback.callback();
                        }
                        UserSession.Instance.saveYiDunA(messageYiDunDataResults.getData().getA());
                    }
                }, throwable -> {
                    // Errors are only logged. The callback is never told, so a caller waiting on
                    // it receives nothing.
                    LogUtil.debug("上报易盾信息_" + "_失败" + throwable.getMessage());
                });

    }

    //上报点位信息
    @SuppressLint("CheckResult")
    public static void uploadPoint(PointUpload pointUpload, int cmd, RequestBack callback) {
        // pointUpload must be non-null because of the toString in the log line. cmd is echoed to
        // the callback and is not sent.
        LogUtil.debug("上报后端点位--旧" + pointUpload.toString());
        RetrofitHelper.INSTANCE.service().uploadPoint(pointUpload)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    LogUtil.debug("上报后端点位--旧" + "上报后端点位：成功= " + httpResult.toString());
                    RequestManagerBack.callback(httpResult, callback, "上报后端点位--旧", null, null, cmd);
                }, throwable -> {
                    LogUtil.debug("上报后端点位--旧" + "抛异常= " + throwable.getMessage());
                    RequestManagerBack.callback(null, callback, "上报后端点位--旧", throwable, null, cmd);
                });
    }

    /**
     * 上报数据点位
     */
    @SuppressLint("CheckResult")
    public static void uploadPoint2(EventReportReq eventReportReq, int cmd, RequestBack callback) {
        // Same flow as uploadPoint, but with an EventReportReq body and a separate endpoint.
        LogUtil.debug("上报后端点位--new" + eventReportReq.toString());
        RetrofitHelper.INSTANCE.service().uploadPoint2(eventReportReq)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    LogUtil.debug("上报后端点位--new" + "上报后端点位：成功= " + httpResult.toString());
                    RequestManagerBack.callback(httpResult, callback, "上报后端点位--new", null, null, cmd);
                }, throwable -> {
                    LogUtil.debug("上报后端点位--new" + "抛异常= " + throwable.getMessage());
                    RequestManagerBack.callback(null, callback, "上报后端点位--new", throwable, null, cmd);
                });
    }

    public static <A, B> Disposable zipPostData(Observable<HttpResult<A>> postData1, Observable<HttpResult<B>> postData2, RequestBack2<A, B> callback) {
        // zip pairs the first reply of each request. If either request fails, the other is
        // disposed and only that error reaches onFail. The raw Pair is why the unchecked casts
        // below are needed.
        return Observable.zip(postData1, postData2, (response1, response2) -> new Pair(response1, response2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    HttpResult<A> response1 = (HttpResult<A>) pair.first;
                    HttpResult<B> response2 = (HttpResult<B>) pair.second;
                    // Both codes must be 0. For example, codes 0 and 0 give onSuccess(data1,
                    // data2), while codes 0 and 7 give onFail with the fixed message, and the
                    // failing reply's own msg is not passed on.
                    if (response1 != null && response1.getCode() == 0 && response2 != null && response2.getCode() == 0) {
                        callback.onSuccess(response1.getData(), response2.getData());
                    } else {
                        callback.onFail(new Throwable("结果为空"));
                    }
                }, throwable -> {
                    callback.onFail(throwable);
                });
    }

    /**
     * Builds the RoomIdReq from roomId and then follows the same postData path as the other
     * overload.
     */
    public static Disposable roomSync(long roomId, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().roomSync(new RoomIdReq(roomId)), callback);
    }

    /**
     * Sends the caller's ActivationReportReq unchanged through postData.
     */
    public static Disposable activationReport(ActivationReportReq activationReportReq, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().activationReport(activationReportReq), callback);
    }

    /**
     * type is a boxed Long handed to RedDotRequest as it stands. The callback contract matches
     * collectGifFace: the code is passed through, a null reply gives 0, and an error gives -1.
     */
    public static Disposable cleanUserPackageRedDot(long goodsId, long targetUserId, Long type, CallbackObjectStrIntInt callbackObjectStrIntInt) {
        return RetrofitHelper.INSTANCE.service().cleanUserPackageRedDot(new RedDotRequest(goodsId, targetUserId, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        callbackObjectStrIntInt.onCallback(listHttpResult.getData(), listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                    } else {
                        callbackObjectStrIntInt.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {
                    callbackObjectStrIntInt.onCallback(null, null, -1, 0);
                });

    }

    /**
     * destroyRoom, enterRoom and exitRoom each wrap roomId in a RoomIdReq and use postData's
     * routing.
     */
    public static Disposable destroyRoom(long roomId, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().destroyRoom(new RoomIdReq(roomId)), callback);
    }

    public static Disposable enterRoom(long roomId, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().enterRoom(new RoomIdReq(roomId)), callback);
    }

    public static Disposable exitRoom(long roomId, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().exitRoom(new RoomIdReq(roomId)), callback);
    }

    /**
     * A null reply is skipped. On error the callback is called and the error message is also
     * toasted, so the user sees it even if the callback shows nothing.
     */
    public static Disposable familyGroupSetting(UserIdReq req, RequestBack callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupSetting(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        RequestManagerBack.callback(listHttpResult, callback, "", null, null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        RequestManagerBack.callback(null, callback, "", throwable, null);
                        ToastUtil.show(throwable.getMessage());
                    }
                });
    }

    /**
     * Same routing as postData, but with a log tag instead of an empty one.
     */
    public static Disposable familyHistoryRedList(FamilyReq familyReq, RequestBack callback) {
        return RetrofitHelper.INSTANCE.service().familyHistoryRedList(familyReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        RequestManagerBack.callback(listHttpResult, callback, "家族历史红包", null, null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        RequestManagerBack.callback(null, callback, "家族历史红包", throwable, null);
                    }
                });
    }

    /**
     * Passes null as the RequestBack, so no caller callback is supplied, and the returned
     * Disposable is all the caller holds.
     */
    public static Disposable familyJoin(FamilyReq familyReq) {
        return postData(RetrofitHelper.INSTANCE.service().familyJoin(familyReq), null);
    }

    /**
     * 家族信息强制撤回
     */
    public static Disposable familyMessageForceRecall(ForceRecallRequest req, RequestBack callback) {
        // Calls RequestBack directly instead of going through RequestManagerBack. Code 0 gives
        // onSuccess, any other code gives onFail with the server msg, and an error gives onFail
        // with fixed text and code -1. callback must be non-null, and a null reply calls nothing.
        return RetrofitHelper.INSTANCE.service().forceRecall(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        if (listHttpResult.getCode() == 0) {
                            // onSuccess gets null data even on success, so only msg and code carry
                            // information.
                            callback.onSuccess(null, listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                        } else {
                            callback.onFail(listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                        }
                    }
                }, throwable -> {
                    callback.onFail("操作失败", -1, 0);
                });
    }

    /**
     * 家族置顶信息强制撤回
     */
    public static Disposable familyPinedMessageForceRecall(RecallPinMessageRequest req, RequestBack callback) {
        // Same contract as familyMessageForceRecall, sent to the pinned-message recall endpoint.
        return RetrofitHelper.INSTANCE.service().recallPinMessage(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        if (listHttpResult.getCode() == 0) {
                            callback.onSuccess(null, listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                        } else {
                            callback.onFail(listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                        }
                    }
                }, throwable -> {
                    callback.onFail("操作失败", -1, 0);
                });
    }

    /**
     * Same routing as postData, with a log tag and a log line on each path.
     */
    public static Disposable familySign(UserIdReq req, RequestBack callback) {
        return RetrofitHelper.INSTANCE.service().familySign(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        LogUtil.debug("家族签到");
                        RequestManagerBack.callback(listHttpResult, callback, "家族签到", null, null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        LogUtil.debug("家族签到 失败");
                        RequestManagerBack.callback(null, callback, "家族签到", throwable, null);
                    }
                });
    }

    /**
     * The callback is optional here, since both paths check it for null. The server msg is toasted
     * on every non-null reply, and a transport error reports code -1 and toasts the error message.
     */
    public static Disposable familyUpdateRole(HashMap<String, Object> map, CallbackObjectStrIntInt callbackObjectStrIntInt) {
        return RetrofitHelper.INSTANCE.service().familyUpdateRole(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        if (callbackObjectStrIntInt != null) {
                            callbackObjectStrIntInt.onCallback(listHttpResult.getData(), listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                        }
                        ToastUtil.show(listHttpResult.getMsg());
                    }
                }, throwable -> {
                    if (callbackObjectStrIntInt != null) {
                        callbackObjectStrIntInt.onCallback(null, null, -1, 0);
                    }
                    if (throwable != null) {
                        ToastUtil.show(throwable.getMessage());
                    }
                });
    }

    public static Disposable getOneUserSecretPaper(UserSecretPaperReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().getOneUserSecretPaper(req), callback);
    }

    public static Disposable getPictureMsgStatus(PictureStatusReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().getPictureMsgStatus(req), callback);
    }

    /**
     * The endpoint takes no body, and the reply goes through postData.
     */
    public static Disposable getTencentConfig(RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().getTencentConfig(), callback);
    }

    /**
     * Same contract as givePropFamily, but on a single endpoint with no room-type switch.
     */
    public static Disposable giveProp(GivePropRequest request, CallbackObjectStrIntInt callbackObjectStrIntInt) {
        return RetrofitHelper.INSTANCE.service().giveProp(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        callbackObjectStrIntInt.onCallback(listHttpResult.getData(), listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                    } else {
                        callbackObjectStrIntInt.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {
                    callbackObjectStrIntInt.onCallback(null, null, -1, 0);
                });
    }

    /**
     * Sends one heartbeat for roomId with no callback. Any repetition is up to the caller, who can
     * cancel through the returned Disposable.
     */
    public static Disposable heartbeat(long roomId) {
        return postData(RetrofitHelper.INSTANCE.service().heartbeat(new RoomIdReq(roomId)), null);
    }

    /**
     * The mic and room wrappers below hand their Retrofit Observable to postData unchanged. Only
     * the endpoint and the request bean differ between them.
     */
    public static Disposable micMute(RoomIdReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().micMute(req), callback);
    }

    public static Disposable micRoomAcceptInvite(RoomMicReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().micRoomAcceptInvite(req), callback);
    }

    public static Disposable micRoomInvite(RoomMicInviteReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().micRoomInvite(req), callback);
    }

    public static Disposable micRoomJump(RoomMicReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().micRoomJump(req), callback);
    }

    /**
     * Sends the jump and a room sync together through zipPostData. onSuccess needs both codes to
     * be 0, so a failed sync reports onFail even when the jump itself succeeded on the server.
     */
    public static Disposable micRoomJumpAndRefresh(RoomMicReq req, RoomIdReq req2, RequestBack2<MicSeatInfo, RoomCreateRsp> callback) {
        return zipPostData(RetrofitHelper.INSTANCE.service().micRoomJump(req), RetrofitHelper.INSTANCE.service().roomSync(req2), callback);
    }

    /**
     * doundId and danceNo are passed to RoomMicReq in that order.
     */
    public static Disposable micRoomMicKickOff(long doundId, int danceNo, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().micRoomMicKickOff(new RoomMicReq(doundId, danceNo)), callback);
    }

    public static Disposable micRoomMicLock(RoomMicLockReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().micRoomMicLock(req), callback);
    }

    public static Disposable micRoomMicMute(RoomMicMuteReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().micRoomMicMute(req), callback);
    }

    public static Disposable micRoomMicOff(RoomIdReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().micRoomMicOff(req), callback);
    }

    /**
     * The same RoomIdReq serves both the mic-off request and the sync request.
     */
    public static Disposable micRoomMicOffAndRefresh(RoomIdReq req, RequestBack2<MicSeatInfo, RoomCreateRsp> callback) {
        return zipPostData(RetrofitHelper.INSTANCE.service().micRoomMicOff(req), RetrofitHelper.INSTANCE.service().roomSync(req), callback);
    }

    public static Disposable micRoomTak(RoomMicReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().micRoomTak(req), callback);
    }

    /**
     * Same pairing as micRoomJumpAndRefresh, but with a take-mic request in place of the jump.
     */
    public static Disposable micRoomTakAndRefresh(RoomMicReq req, RoomIdReq req2, RequestBack2<MicSeatInfo, RoomCreateRsp> callback) {
        return zipPostData(RetrofitHelper.INSTANCE.service().micRoomTak(req), RetrofitHelper.INSTANCE.service().roomSync(req2), callback);
    }

    public static Disposable micUnMute(RoomIdReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().micUnMute(req), callback);
    }

    /**
     * Pairs mic-off with exit-room. The callback gets the MicSeatInfo and RoomFinishRep only when
     * both codes are 0.
     */
    public static Disposable offMicAndExitRoom(RoomIdReq req, RequestBack2<MicSeatInfo, RoomFinishRep> callback) {
        return zipPostData(RetrofitHelper.INSTANCE.service().micRoomMicOff(req), RetrofitHelper.INSTANCE.service().exitRoom(req), callback);
    }

    /**
     * onMoreFunction and onRoomMoreFunction send the same MoreFunctionRequest type to different
     * config endpoints.
     */
    public static Disposable onMoreFunction(MoreFunctionRequest req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().moreFunctionConfig(req), callback);
    }

    public static Disposable onRoomMoreFunction(MoreFunctionRequest req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().roomMoreFunctionConfig(req), callback);
    }

    /**
     * Sends the caller's UserCoReportReq unchanged through postData.
     */
    public static Disposable personalityTestInvite(UserCoReportReq req, RequestBack callback) {
        return postData(RetrofitHelper.INSTANCE.service().personalityTestInvite(req), callback);
    }

    /**
     * 请求数据：有回调
     */
    public static <T> Disposable postData(Observable<HttpResult<T>> req, RequestBack back) {
        // Generic single-request path. A non-null reply goes to RequestManagerBack.callback with
        // an empty tag and null obj, and an error goes there with a null reply. A null reply calls
        // nothing. back may be null, as heartbeat and familyJoin pass it.
        return req
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        RequestManagerBack.callback(listHttpResult, back, "", null, null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        RequestManagerBack.callback(null, back, "", throwable, null);
                    }
                });
    }

    /**
     * Same routing as postData, with a log tag and a log line on each path.
     */
    public static Disposable requestLike(DataLikeRequest request, RequestBack callback) {
        return RetrofitHelper.INSTANCE.service().dataLike(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        LogUtil.debug("点赞成功");
                        RequestManagerBack.callback(listHttpResult, callback, "点赞", null, null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        LogUtil.debug("点赞失败");
                        RequestManagerBack.callback(null, callback, "点赞", throwable, null);
                    }
                });
    }

    /**
     * Like familyGroupSetting, an error both reaches the callback and is toasted.
     */
    public static Disposable sendFamilyInvite(SendInviteRequest request, RequestBack callback) {
        return RetrofitHelper.INSTANCE.service().sendFamilyInvite(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        RequestManagerBack.callback(listHttpResult, callback, "", null, null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        RequestManagerBack.callback(null, callback, "", throwable, null);
                        ToastUtil.show(throwable.getMessage());
                    }
                });
    }

    /**
     * The body is a SetFriendRemark built from the current user, otherUserId and aliasName. A
     * non-null reply passes its code and msg to the callback and toasts msg. An error only toasts,
     * so the callback is not called.
     */
    public static Disposable sendMissedCallSysMsg(long otherUserId, String aliasName, CallbackIntString callbackIntString) {
        return RetrofitHelper.INSTANCE.service().sendMissedCallSysMsg(new SetFriendRemark(CommonUtil.getUserId(), otherUserId, aliasName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        callbackIntString.onCallback(listHttpResult.getCode(), listHttpResult.getMsg());
                        ToastUtil.show(listHttpResult.getMsg());
                    }
                }, throwable -> {
                    if (throwable != null) {
                        ToastUtil.show(throwable.getMessage());
                    }
                });
    }

    /**
     * Fire-and-forget: both handlers are empty. The empty error handler keeps RxJava 2 from
     * sending failures to its global error hook, which crashes the app by default.
     */
    public static Disposable trackEventAndToServer(HashMap<String, Object> map) {
        return RetrofitHelper.INSTANCE.service().trackEvent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(objectHttpResult -> {

                }, throwable -> {

                });
    }

    /**
     * The callback contract matches collectGifFace: the code is passed through, a null reply gives
     * 0, and a transport error gives -1.
     */
    public static Disposable wishGiftAdd(WishAddRequest request, CallbackObjectStrIntInt callbackObjectStrIntInt) {
        return RetrofitHelper.INSTANCE.service().wishGiftAdd(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        callbackObjectStrIntInt.onCallback(listHttpResult.getData(), listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                    } else {
                        callbackObjectStrIntInt.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {
                    callbackObjectStrIntInt.onCallback(null, null, -1, 0);
                });
    }

    /**
     * wishId is wrapped in a WishDeleteRequest. The callback contract is the same as for
     * wishGiftAdd: the code is passed through, a null result comes back as code 0, and a transport
     * error comes back as code -1.
     */
    public static Disposable wishGiftDelete(String wishId, CallbackObjectStrIntInt callbackObjectStrIntInt) {
        return RetrofitHelper.INSTANCE.service().wishGiftDelete(new WishDeleteRequest(wishId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        callbackObjectStrIntInt.onCallback(listHttpResult.getData(), listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                    } else {
                        callbackObjectStrIntInt.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {
                    callbackObjectStrIntInt.onCallback(null, null, -1, 0);
                });
    }

    /**
     * Sends no body. Unlike wishGiftAdd, an error calls nothing, so the callback fires only when a
     * reply arrives.
     */
    public static Disposable wishGiftGet(CallbackObjectStrIntInt callbackObjectStrIntInt) {
        return RetrofitHelper.INSTANCE.service().wishGiftGet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        callbackObjectStrIntInt.onCallback(listHttpResult.getData(), listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                    } else {
                        callbackObjectStrIntInt.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {

                });
    }

    /**
     * Same as wishGiftGet, but with a WishListRequest body. Errors are swallowed without a
     * callback.
     */
    public static Disposable wishListGet(WishListRequest request, CallbackObjectStrIntInt callbackObjectStrIntInt) {
        return RetrofitHelper.INSTANCE.service().wishListGet(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        callbackObjectStrIntInt.onCallback(listHttpResult.getData(), listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                    } else {
                        callbackObjectStrIntInt.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {

                });
    }
}
