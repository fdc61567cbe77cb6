/*
 * Declares the Retrofit endpoints. Each method builds one POST, whose body is serialised from its
 * @Body argument, and returns an RxJava Observable that makes the call when subscribed and emits
 * the parsed envelope. Most answers come wrapped in HttpResult with a typed or untyped payload,
 * and a few use HttpResult2. @JvmSuppressWildcards keeps Kotlin from writing wildcard generics
 * into the signatures Retrofit reads. Several request and response beans are shared between
 * endpoints, so changing one bean's fields changes every endpoint that sends or receives it.
 */
package com.jaltavel.baselibrary.utils.http.api

import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.ActivationReportReq
import com.jaltavel.baselibrary.bean.WishGift
import com.jaltavel.baselibrary.bean.WishListResponse
import com.jaltavel.baselibrary.bean.CollectRequest
import com.jaltavel.baselibrary.bean.DataLikeRequest
import com.jaltavel.baselibrary.bean.EmoteSearchReq
import com.jaltavel.baselibrary.bean.EventReportReq
import com.jaltavel.baselibrary.bean.FamilyMsgFactoryReq
import com.jaltavel.baselibrary.bean.FamilyReq
import com.jaltavel.baselibrary.bean.FamilyTaskInfoRequest
import com.jaltavel.baselibrary.bean.FamilyTaskRewardRequest
import com.jaltavel.baselibrary.bean.ForceRecallRequest
import com.jaltavel.baselibrary.bean.GetRedRequest
import com.jaltavel.baselibrary.bean.GiftRequest
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.GivePropFamilyRequest
import com.jaltavel.baselibrary.bean.GivePropRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.HttpResult2
import com.jaltavel.baselibrary.bean.MicSeatInfo
import com.jaltavel.baselibrary.bean.RoomFinishRep
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.SendGiftFamily
import com.jaltavel.baselibrary.bean.MessageYiDunData
import com.jaltavel.baselibrary.bean.LongLongRequest
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.PictureStatusReq
import com.jaltavel.baselibrary.bean.PointUpload
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.RandomNameRequest
import com.jaltavel.baselibrary.bean.RecallPinMessageRequest
import com.jaltavel.baselibrary.bean.RedDotRequest
import com.jaltavel.baselibrary.bean.RedIdList
import com.jaltavel.baselibrary.bean.ReportBugRequest
import com.jaltavel.baselibrary.bean.RoomIdReq
import com.jaltavel.baselibrary.bean.RoomMicInviteReq
import com.jaltavel.baselibrary.bean.RoomMicLockReq
import com.jaltavel.baselibrary.bean.RoomMicMuteReq
import com.jaltavel.baselibrary.bean.RoomMicReq
import com.jaltavel.baselibrary.bean.SendImMessageRequestYIDUN
import com.jaltavel.baselibrary.bean.SendInviteRequest
import com.jaltavel.baselibrary.bean.SendRedRequest
import com.jaltavel.baselibrary.bean.SetFriendRemark
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.TopicId
import com.jaltavel.baselibrary.bean.UserCoReportReq
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.bean.UserInfoRequest
import com.jaltavel.baselibrary.bean.UserSecretPaperReq
import com.jaltavel.baselibrary.bean.WishAddRequest
import com.jaltavel.baselibrary.bean.WishDeleteRequest
import com.jaltavel.baselibrary.bean.WishListRequest
import io.reactivex.Observable
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app's server calls, all POST with the request object as the JSON body; each path is the
 * method's own name, relative to the base URL.
 */
@JvmSuppressWildcards
interface ApiServiceNew {
    /**
     * Answers in HttpResult2; collectGifFace below sends the same CollectRequest body.
     */
    @POST(value = "collectDelete")
    fun collectDelete(@Body req: CollectRequest): Observable<HttpResult2<Any>>

    @POST(value = "collectGifFace")
    fun collectGifFace(@Body req: CollectRequest): Observable<HttpResult2<Any>>

    /**
     * Payload typed as GetRedDataResponse, named by its full package instead of an import.
     */
    @POST(value = "familyGetRed")
    fun familyGetRed(@Body req: GetRedRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.GetRedDataResponse>>

    /**
     * The GiftRequest body is shared with giftList and requestFamilyGiftListWithTab.
     */
    @POST(value = "familyImPageConfig")
    fun familyImPageConfig(@Body req: GiftRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.FamilyConfigData>>

    /**
     * LongLongRequest body; getIntimacy, intimacySign and videoShow send the same bean.
     */
    @POST(value = "familyImPageInfo")
    fun familyImPageInfo(@Body req: LongLongRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.FamilyIMPageInfo>>

    /**
     * Payload typed Any: no bean is bound here, so callers must inspect what arrives.
     */
    @POST(value = "familyMsgFactory")
    fun familyMsgFactory(@Body req: FamilyMsgFactoryReq): Observable<HttpResult<Any>>

    @POST(value = "familySendRed")
    fun familySendRed(@Body req: SendRedRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.SendRedResponse>>

    /**
     * UserInfoRequest body with an untyped payload.
     */
    @POST(value = "familyUserInfo")
    fun familyUserInfo(@Body req: UserInfoRequest): Observable<HttpResult<Any>>

    /**
     * QuickTipsRequest body, answered with an ImPageInfo payload.
     */
    @POST(value = "getImpageinfo")
    fun getImpageinfo(@Body req: QuickTipsRequest): Observable<HttpResult<ImPageInfo>>

    /**
     * Same List<EmoteHotImgData> payload as getemoteHotImg and getemoteSearch, so one item type
     * covers all three lists.
     */
    @POST(value = "collectList")
    fun collectList(@Body req: UserIdReq): Observable<HttpResult<List<EmoteHotImgData>>>

    @POST(value = "getemoteHotImg")
    fun getemoteHotImg(@Body req: EmoteSearchReq): Observable<HttpResult<List<EmoteHotImgData>>>

    /**
     * Map body: its keys become the JSON fields, so the caller chooses the field names here, not a
     * bean.
     */
    @POST(value = "getFamilyOnlineUser")
    fun getFamilyOnlineUser(@Body req: Map<String, Any>): Observable<HttpResult<com.jaltavel.baselibrary.bean.FamilyOnlineData>>

    /**
     * RedIdList body; like familyHistoryRedList, it answers with a list of RedPacketInfo.
     */
    @POST(value = "getFamilyRedListInfo")
    fun getFamilyRedListInfo(@Body req: RedIdList): Observable<HttpResult<List<com.jaltavel.baselibrary.bean.RedPacketInfo>>>

    @POST(value = "getFamilyTaskInfo")
    fun getFamilyTaskInfo(@Body req: FamilyTaskInfoRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.FamilyTaskInfo>>

    @POST(value = "getFamilyTaskReward")
    fun getFamilyTaskReward(@Body req: FamilyTaskRewardRequest): Observable<HttpResult<Any>>

    @POST(value = "getIntimacy")
    fun getIntimacy(@Body req: LongLongRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.IntimacyBean>>

    /**
     * RandomNameRequest body; the payload comes back untyped.
     */
    @POST(value = "randomNickName")
    fun randomNickName(@Body req: RandomNameRequest): Observable<HttpResult<Any>>

    /**
     * TopicId body with an untyped payload.
     */
    @POST(value = "getTopic")
    fun getTopic(@Body req: TopicId): Observable<HttpResult<Any>>

    /**
     * Same request bean and payload type as getemoteHotImg; only the path differs.
     */
    @POST(value = "getemoteSearch")
    fun getemoteSearch(@Body req: EmoteSearchReq): Observable<HttpResult<List<com.jaltavel.baselibrary.bean.EmoteHotImgData>>>

    /**
     * givePropChatRoom sends the same GivePropFamilyRequest, and both answer in HttpResult2.
     */
    @POST(value = "givePropFamily")
    fun givePropFamily(@Body req: GivePropFamilyRequest): Observable<HttpResult2<Any>>

    @POST(value = "givePropChatRoom")
    fun givePropChatRoom(@Body req: GivePropFamilyRequest): Observable<HttpResult2<Any>>

    /**
     * Answers in HttpResult2 rather than HttpResult, like reportBug below.
     */
    @POST(value = "intimacySign")
    fun intimacySign(@Body req: LongLongRequest): Observable<HttpResult2<Any>>

    @POST(value = "reportBug")
    fun reportBug(@Body req: ReportBugRequest): Observable<HttpResult2<Any>>

    /**
     * Typed GiftWithTab payload, whereas requestFamilyGiftListWithTab, with the same body, leaves
     * its payload as Any.
     */
    @POST(value = "giftList")
    fun giftList(@Body req: GiftRequest): Observable<HttpResult<GiftWithTab>>

    @POST(value = "requestFamilyGiftListWithTab")
    fun requestFamilyGiftListWithTab(@Body req: GiftRequest): Observable<HttpResult<Any>>

    /**
     * The body is a Test bean and the payload is untyped.
     */
    @POST(value = "requestServerTime")
    fun requestServerTime(@Body req: Test): Observable<HttpResult<Any>>

    @POST(value = "videoShow")
    fun videoShow(@Body req: LongLongRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.VideoShowRespond>>

    /**
     * Its path is live/sync, the only one here that differs from the method name; it answers with
     * the RoomCreateRsp that enterRoom also returns.
     */
    @POST(value = "live/sync")
    fun roomSync(@Body req: RoomIdReq): Observable<HttpResult<RoomCreateRsp>>

    /**
     * Both YiDun message sends share SendImMessageRequestYIDUN and the MessageYiDunData payload.
     */
    @POST(value = "sendImMessageV2ByYiDunFamily")
    fun sendImMessageV2ByYiDunFamily(@Body req: SendImMessageRequestYIDUN): Observable<HttpResult<MessageYiDunData>>

    @POST(value = "sendImMessageV2ByYiDun")
    fun sendImMessageV2ByYiDun(@Body req: SendImMessageRequestYIDUN): Observable<HttpResult<MessageYiDunData>>

    /**
     * uploadPoint and uploadPoint2 take different bodies: PointUpload here, EventReportReq below.
     */
    @POST(value = "uploadPoint")
    fun uploadPoint(@Body req: PointUpload): Observable<HttpResult<Any>>

    @POST(value = "uploadPoint2")
    fun uploadPoint2(@Body req: EventReportReq): Observable<HttpResult<Any>>

    /**
     * ActivationReportReq body; no bean is bound for the result.
     */
    @POST(value = "activationReport")
    fun activationReport(@Body req: ActivationReportReq): Observable<HttpResult<Any>>

    /**
     * RedDotRequest body; any answer data is untyped.
     */
    @POST(value = "cleanUserPackageRedDot")
    fun cleanUserPackageRedDot(@Body req: RedDotRequest): Observable<HttpResult<Any>>

    /**
     * RoomIdReq body, shared with the room, heartbeat and mute calls; it answers with
     * RoomFinishRep, as exitRoom does.
     */
    @POST(value = "destroyRoom")
    fun destroyRoom(@Body req: RoomIdReq): Observable<HttpResult<com.jaltavel.baselibrary.bean.RoomFinishRep>>

    @POST(value = "enterRoom")
    fun enterRoom(@Body req: RoomIdReq): Observable<HttpResult<com.jaltavel.baselibrary.bean.RoomCreateRsp>>

    @POST(value = "exitRoom")
    fun exitRoom(@Body req: RoomIdReq): Observable<HttpResult<RoomFinishRep>>

    @POST(value = "familyGroupSetting")
    fun familyGroupSetting(@Body req: UserIdReq): Observable<HttpResult<com.jaltavel.baselibrary.bean.FamilyGroupSetResponse>>

    /**
     * FamilyReq body, also sent by familyJoin; it answers with a list of RedPacketInfo.
     */
    @POST(value = "familyHistoryRedList")
    fun familyHistoryRedList(@Body req: FamilyReq): Observable<HttpResult<List<com.jaltavel.baselibrary.bean.RedPacketInfo>>>

    @POST(value = "familyJoin")
    fun familyJoin(@Body req: FamilyReq): Observable<HttpResult<Any>>

    @POST(value = "forceRecall")
    fun forceRecall(@Body req: ForceRecallRequest): Observable<HttpResult<Any>>

    @POST(value = "recallPinMessage")
    fun recallPinMessage(@Body req: RecallPinMessageRequest): Observable<HttpResult<Any>>

    @POST(value = "familySign")
    fun familySign(@Body req: UserIdReq): Observable<HttpResult<Any>>

    /**
     * HashMap body, so the caller chooses the field names, as with trackEvent.
     */
    @POST(value = "familyUpdateRole")
    fun familyUpdateRole(@Body req: HashMap<String, Any>): Observable<HttpResult<Any>>

    @POST(value = "getOneUserSecretPaper")
    fun getOneUserSecretPaper(@Body req: UserSecretPaperReq): Observable<HttpResult<Any>>

    /**
     * Typed list of PictureStatusRsp for one PictureStatusReq.
     */
    @POST(value = "getPictureMsgStatus")
    fun getPictureMsgStatus(@Body req: PictureStatusReq): Observable<HttpResult<List<com.jaltavel.baselibrary.bean.PictureStatusRsp>>>

    @POST(value = "getTencentConfig")
    fun getTencentConfig(): Observable<HttpResult<Any>>

    /**
     * Uses GivePropRequest and HttpResult, whereas givePropFamily and givePropChatRoom use
     * GivePropFamilyRequest and HttpResult2.
     */
    @POST(value = "giveProp")
    fun giveProp(@Body req: GivePropRequest): Observable<HttpResult<Any>>

    /**
     * Same RoomIdReq body as enterRoom; the payload is untyped.
     */
    @POST(value = "heartbeat")
    fun heartbeat(@Body req: RoomIdReq): Observable<HttpResult<Any>>

    /**
     * micMute and micUnMute send the same RoomIdReq bean and get untyped payloads.
     */
    @POST(value = "micMute")
    fun micMute(@Body req: RoomIdReq): Observable<HttpResult<Any>>

    /**
     * The RoomMicReq body also serves micRoomJump, micRoomMicKickOff and micRoomTak.
     */
    @POST(value = "micRoomAcceptInvite")
    fun micRoomAcceptInvite(@Body req: RoomMicReq): Observable<HttpResult<Any>>

    @POST(value = "micRoomInvite")
    fun micRoomInvite(@Body req: RoomMicInviteReq): Observable<HttpResult<Any>>

    /**
     * micRoomJump, micRoomMicOff and micRoomTak all answer with a MicSeatInfo.
     */
    @POST(value = "micRoomJump")
    fun micRoomJump(@Body req: RoomMicReq): Observable<HttpResult<MicSeatInfo>>

    @POST(value = "micRoomMicKickOff")
    fun micRoomMicKickOff(@Body req: RoomMicReq): Observable<HttpResult<Any>>

    /**
     * Locking and muting a seat use their own beans, RoomMicLockReq and RoomMicMuteReq.
     */
    @POST(value = "micRoomMicLock")
    fun micRoomMicLock(@Body req: RoomMicLockReq): Observable<HttpResult<Any>>

    @POST(value = "micRoomMicMute")
    fun micRoomMicMute(@Body req: RoomMicMuteReq): Observable<HttpResult<Any>>

    /**
     * Unlike the other seat calls, it sends a RoomIdReq, not a RoomMicReq.
     */
    @POST(value = "micRoomMicOff")
    fun micRoomMicOff(@Body req: RoomIdReq): Observable<HttpResult<MicSeatInfo>>

    @POST(value = "micRoomTak")
    fun micRoomTak(@Body req: RoomMicReq): Observable<HttpResult<MicSeatInfo>>

    @POST(value = "micUnMute")
    fun micUnMute(@Body req: RoomIdReq): Observable<HttpResult<Any>>

    /**
     * Same MoreFunctionRequest as roomMoreFunctionConfig, but with a typed list payload.
     */
    @POST(value = "moreFunctionConfig")
    fun moreFunctionConfig(@Body req: MoreFunctionRequest): Observable<HttpResult<List<com.jaltavel.baselibrary.bean.MoreFunctionConfig>>>

    @POST(value = "roomMoreFunctionConfig")
    fun roomMoreFunctionConfig(@Body req: MoreFunctionRequest): Observable<HttpResult<Any>>

    /**
     * UserCoReportReq body with an untyped payload.
     */
    @POST(value = "personalityTestInvite")
    fun personalityTestInvite(@Body req: UserCoReportReq): Observable<HttpResult<Any>>

    /**
     * DataLikeRequest body; the payload is untyped.
     */
    @POST(value = "dataLike")
    fun dataLike(@Body req: DataLikeRequest): Observable<HttpResult<Any>>

    /**
     * SendInviteRequest body, answered untyped.
     */
    @POST(value = "sendFamilyInvite")
    fun sendFamilyInvite(@Body req: SendInviteRequest): Observable<HttpResult<Any>>

    /**
     * The body bean is SetFriendRemark, shared here rather than a bean of its own.
     */
    @POST(value = "sendMissedCallSysMsg")
    fun sendMissedCallSysMsg(@Body req: SetFriendRemark): Observable<HttpResult<Any>>

    /**
     * HashMap body: every key the caller puts in is sent as a JSON field.
     */
    @POST(value = "trackEvent")
    fun trackEvent(@Body req: HashMap<String, Any>): Observable<HttpResult<Any>>

    /**
     * WishAddRequest has no defaults, so every field is set before the call.
     */
    @POST(value = "wishGiftAdd")
    fun wishGiftAdd(@Body req: WishAddRequest): Observable<HttpResult<Any>>

    /**
     * WishDeleteRequest's one field may be null; the payload is untyped.
     */
    @POST(value = "wishGiftDelete")
    fun wishGiftDelete(@Body req: WishDeleteRequest): Observable<HttpResult<Any>>

    /**
     * No body, like getTencentConfig; the payload is typed WishGift.
     */
    @POST(value = "wishGiftGet")
    fun wishGiftGet(): Observable<HttpResult<WishGift>>

    /**
     * Sends WishListRequest and gets back a list of WishListResponse beans.
     */
    @POST(value = "wishListGet")
    fun wishListGet(@Body req: WishListRequest): Observable<HttpResult<List<WishListResponse>>>

    /**
     * All three gift sends answer with Gold; sendGiftFamily and sendGiftLantaRen share the
     * SendGiftFamily body.
     */
    @POST(value = "sendGift")
    fun sendGift(@Body req: SendGift): Observable<HttpResult<Gold>>

    @POST(value = "sendGiftFamily")
    fun sendGiftFamily(@Body req: SendGiftFamily): Observable<HttpResult<Gold>>

    @POST(value = "sendGiftLantaRen")
    fun sendGiftLantaRen(@Body req: SendGiftFamily): Observable<HttpResult<Gold>>
}
