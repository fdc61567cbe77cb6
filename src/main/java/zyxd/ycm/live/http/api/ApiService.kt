/*
 * Declares the Retrofit endpoints as RxJava 2 Observables, so nothing is sent until a caller
 * subscribes, and each subscription sends its own request. Most replies arrive wrapped in
 * HttpResult, six in HttpResult2, and seven are parsed straight into RefreshHello with no wrapper;
 * a payload typed Any leaves its shape to the caller. Three paths are bound twice with different
 * body types, so differently shaped JSON reaches one route. The interface-wide
 * @JvmSuppressWildcards keeps generic parameter types free of Java wildcards, which Retrofit
 * rejects.
 */
package zyxd.ycm.live.http.api

import com.jaltavel.baselibrary.bean.AccostRequest
import com.jaltavel.baselibrary.bean.IntimacyInfo
import com.jaltavel.baselibrary.bean.ServerTimeRes
import com.jaltavel.baselibrary.bean.UserMoney
import com.jaltavel.baselibrary.bean.AddBlack
import com.jaltavel.baselibrary.bean.ChatUpUserList
import com.jaltavel.baselibrary.bean.AddHelloContentRequest
import com.jaltavel.baselibrary.bean.AliSdkRequest
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.bean.AppInitRequest
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.BannerRequest
import com.jaltavel.baselibrary.bean.BeautyConfigBean
import com.jaltavel.baselibrary.bean.BindAccount
import com.jaltavel.baselibrary.bean.BindInvite
import com.jaltavel.baselibrary.bean.CallFeeRequest
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.CancelFollow
import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.CommentDeleteReq
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.DynamicCommentRequest
import com.jaltavel.baselibrary.bean.DynamicDeleteRequest
import com.jaltavel.baselibrary.bean.DynamicDetailRequest
import com.jaltavel.baselibrary.bean.DynamicFamilyRequest
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.DynamicNotifyReq
import com.jaltavel.baselibrary.bean.EditHelloContentRequest
import com.jaltavel.baselibrary.bean.EditUserDetailRequest
import com.jaltavel.baselibrary.bean.FamilyAddRequest
import com.jaltavel.baselibrary.bean.FamilyApplyListRequest
import com.jaltavel.baselibrary.bean.FamilyAuditRequest
import com.jaltavel.baselibrary.bean.FamilyBlackReq
import com.jaltavel.baselibrary.bean.FamilyCreateRequest
import com.jaltavel.baselibrary.bean.FamilyDelRequest
import com.jaltavel.baselibrary.bean.FamilyExitRequest
import com.jaltavel.baselibrary.bean.FamilyInviteRequest
import com.jaltavel.baselibrary.bean.FamilyListRequest
import com.jaltavel.baselibrary.bean.FamilyMemberRequest
import com.jaltavel.baselibrary.bean.FindPicOrVideo
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.FollowResult
import com.jaltavel.baselibrary.bean.GetGiftRequest
import com.jaltavel.baselibrary.bean.GiftFamilyRequest
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.GuardRequest
import com.jaltavel.baselibrary.bean.H5menuResult
import com.jaltavel.baselibrary.bean.Heart
import com.jaltavel.baselibrary.bean.HelloCfgReq
import com.jaltavel.baselibrary.bean.HtmlInfo
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.HelloData
import com.jaltavel.baselibrary.bean.HideRequest
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.bean.HomeMenuReq
import com.jaltavel.baselibrary.bean.HomeSearch
import com.jaltavel.baselibrary.bean.HomeSearchList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.HttpResult2
import com.jaltavel.baselibrary.bean.IdT
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.ImQuestionRequest
import com.jaltavel.baselibrary.bean.InteractReq
import com.jaltavel.baselibrary.bean.IntimacyBlackRequest
import com.jaltavel.baselibrary.bean.IntimacyInfoRequest
import com.jaltavel.baselibrary.bean.IntimacyRequest
import com.jaltavel.baselibrary.bean.LikeDynamicRequest
import com.jaltavel.baselibrary.bean.LikeReq
import com.jaltavel.baselibrary.bean.LiveAct
import com.jaltavel.baselibrary.bean.LoginRequest
import com.jaltavel.baselibrary.bean.LoginResponse
import com.jaltavel.baselibrary.bean.LongLongRequest
import com.jaltavel.baselibrary.bean.LoveNotPassRequest
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRequest
import com.jaltavel.baselibrary.bean.LoveStoryRequest
import com.jaltavel.baselibrary.bean.MapLocation
import com.jaltavel.baselibrary.bean.MapLocationReq
import com.jaltavel.baselibrary.bean.MedalInviteRequest
import com.jaltavel.baselibrary.bean.MediaListRequest
import com.jaltavel.baselibrary.bean.ModifySelfIntroductionReq
import com.jaltavel.baselibrary.bean.ModifyUserInfo
import com.jaltavel.baselibrary.bean.ModifyUserInfoRes
import com.jaltavel.baselibrary.bean.MyDressEditRequest
import com.jaltavel.baselibrary.bean.MyInfo
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.NextUserList
import com.jaltavel.baselibrary.bean.NoticeAuthRequest
import com.jaltavel.baselibrary.bean.OpenGuardRequest
import com.jaltavel.baselibrary.bean.OrderId
import com.jaltavel.baselibrary.bean.OrderRequest
import com.jaltavel.baselibrary.bean.OrderStateRequest
import com.jaltavel.baselibrary.bean.OssRespond
import com.jaltavel.baselibrary.bean.PageRequest
import com.jaltavel.baselibrary.bean.PageRequest2
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.bean.PerfectNew
import com.jaltavel.baselibrary.bean.PerfectRespond
import com.jaltavel.baselibrary.bean.PersonInfoCompletion
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.bean.PhoneCodeRequest
import com.jaltavel.baselibrary.bean.PhoneCodeRespond
import com.jaltavel.baselibrary.bean.PublishDynamicPageResult
import com.jaltavel.baselibrary.bean.PublishDynamicRequest
import com.jaltavel.baselibrary.bean.PublishVoiceReq
import com.jaltavel.baselibrary.bean.PushButtonRequest
import com.jaltavel.baselibrary.bean.PushNoticeRequest
import com.jaltavel.baselibrary.bean.QuickAccostRequest
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.RandomNameRequest
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest
import com.jaltavel.baselibrary.bean.RechargeData
import com.jaltavel.baselibrary.bean.RecommendListRequest
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.RelationRequest
import com.jaltavel.baselibrary.bean.Report
import com.jaltavel.baselibrary.bean.ReportRequest
import com.jaltavel.baselibrary.bean.RequestDataOne
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.RequestVideoUpdate
import com.jaltavel.baselibrary.bean.ResetAccountRequest
import com.jaltavel.baselibrary.bean.RoomConfig
import com.jaltavel.baselibrary.bean.RoomSig
import com.jaltavel.baselibrary.bean.RoomUserOptReq
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.SendChatUpHttpResultV2
import com.jaltavel.baselibrary.bean.SendChatUpUser2
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.SendImMessageRequest
import com.jaltavel.baselibrary.bean.SendInviteRequest
import com.jaltavel.baselibrary.bean.SetFriendRemark
import com.jaltavel.baselibrary.bean.SettingInfo
import com.jaltavel.baselibrary.bean.Spjc
import com.jaltavel.baselibrary.bean.StartAppReq
import com.jaltavel.baselibrary.bean.StartMatch
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.SystemMessageReq
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.TipsReq
import com.jaltavel.baselibrary.bean.TopicReq
import com.jaltavel.baselibrary.bean.TrueWordRequest
import com.jaltavel.baselibrary.bean.IntroduceState
import com.jaltavel.baselibrary.bean.UserDataRes
import com.jaltavel.baselibrary.bean.UploadPersonImage
import com.jaltavel.baselibrary.bean.UploadUserAuthData
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.bean.UrlRequest
import com.jaltavel.baselibrary.bean.UrlRespond
import com.jaltavel.baselibrary.bean.UserCoReportReq
import com.jaltavel.baselibrary.bean.UserCoReportRes
import com.jaltavel.baselibrary.bean.UserId
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.bean.UserInfoRequest
import com.jaltavel.baselibrary.bean.UserSecretPaperReq
import com.jaltavel.baselibrary.bean.UserSecretPaperTipsReq
import com.jaltavel.baselibrary.bean.VersionCheck
import com.jaltavel.baselibrary.bean.VersionInfo
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.bean.VideoCall2
import com.jaltavel.baselibrary.bean.VideoComeReportRequest
import com.jaltavel.baselibrary.bean.VideoConfig
import com.jaltavel.baselibrary.bean.VideoConfigInfo
import com.jaltavel.baselibrary.bean.VisiterList
import com.jaltavel.baselibrary.bean.VoiceOptReq
import com.jaltavel.baselibrary.bean.VoiceReq
import com.jaltavel.baselibrary.bean.WishListRequest
import com.jaltavel.baselibrary.bean.WritePaperReq
import io.reactivex.Observable
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.POST
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.data.MemorialWall
import zyxd.ycm.live.data.PropListResponse

/**
 * The app's server calls, all POST with the request object as the JSON body; each path is the
 * method's own name, relative to the base URL.
 */
@JvmSuppressWildcards
interface ApiService {
    /**
     * Follow is also the body of updateChatV2, but only this call gets a typed FollowResult back;
     * that one returns Any.
     */
    @POST(value = "follow")
    fun follow(@Body req: Follow): Observable<HttpResult<FollowResult>>

    @POST(value = "dynamicDetailRequest")
    fun dynamicDetailRequest(@Body req: DynamicDetailRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.DynamicDetailRespond>>

    /**
     * The MedalResponse reply holds the owner's name and head image, the mediaTotal and
     * medialLighten counts, and MedalItemResponse entries that can nest sub-medals in
     * subUserMedalList.
     */
    @POST(value = "userMediaList")
    fun userMediaList(@Body req: MediaListRequest): Observable<HttpResult<zyxd.ycm.live.data.MedalResponse>>

    /**
     * Sends the shared Test body, as getQuickAccostUser does; the two differ in path and result
     * type, and getQuickAccostUserManV2 takes a QuickAccostRequest instead and returns Any.
     */
    @POST(value = "getQuickAccostUserMan")
    fun getQuickAccostUserMan(@Body req: Test): Observable<HttpResult<com.jaltavel.baselibrary.bean.QuickAccostUserManResult>>

    /**
     * Both gift-tab calls return GiftWithTab; this one takes a GiftFamilyRequest, and
     * requestGiftListWithTab below takes a RequestUserInfo.
     */
    @POST(value = "requestFamilyGiftListWithTab")
    fun requestFamilyGiftListWithTab(@Body req: GiftFamilyRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.GiftWithTab>>

    @POST(value = "requestGiftListWithTab")
    fun requestGiftListWithTab(@Body req: RequestUserInfo): Observable<HttpResult<com.jaltavel.baselibrary.bean.GiftWithTab>>

    /**
     * PageRequest2 is shared with getUserCommonPropList and getUserExpiredGiftList; this call
     * alone replies with PropListResponse, the other two with MyPropBean.
     */
    @POST(value = "userPropLog")
    fun userPropLog(@Body req: PageRequest2): Observable<HttpResult<PropListResponse>>

    /**
     * Takes the same OrderRequest and returns the same OrderResponds as saveOrders; only the path
     * differs, so a caller picks the server route by choosing the method.
     */
    @POST(value = "saveOrderGift")
    fun saveOrderGift(@Body req: OrderRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.OrderResponds>>

    /**
     * BannerRequest is also sent by weekCallDetail and getwechatAuthorTwo, which reply with
     * untyped payloads.
     */
    @POST(value = "getBannerList")
    fun getBannerList(@Body req: BannerRequest): Observable<HttpResult<BannerList>>

    /**
     * openGuard, rejectGuard and requestGuard each take a different body, OpenGuardRequest,
     * PersonaRequest and GuardRequest; only requestGuard has a typed reply.
     */
    @POST(value = "openGuard")
    fun openGuard(@Body req: OpenGuardRequest): Observable<HttpResult<Any>>

    @POST(value = "videoComeReport")
    fun videoComeReport(@Body req: VideoComeReportRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.VideoComeReportRes>>

    /**
     * Takes the User bean from the mvp package, as getSettingInfo and getVideoInfo do; its payload
     * is Any, so the caller extracts the value itself.
     */
    @POST(value = "getImSig")
    fun getImSig(@Body req: User): Observable<HttpResult<Any>>

    /**
     * Unlike videoPreGet, which returns one VideoPreferenceBean for a UserIdReq, this returns a
     * list of them inside HttpResult for a PageRequest.
     */
    @POST(value = "videoPre")
    fun videoPre(@Body req: PageRequest): Observable<HttpResult<List<com.jaltavel.baselibrary.bean.VideoPreferenceBean>>>

    @POST(value = "getCallFee")
    fun getCallFee(@Body req: CallFeeRequest): Observable<HttpResult<Any>>

    /**
     * Three intimacy reads use different bodies and replies: IntimacyRequest gives IntimacyInfo
     * here, IntimacyInfoRequest gives IntimacyInfoRespond in requestIntimacyInfoListV2, and
     * requestIntimacy returns Any for a RequestUserInfo.
     */
    @POST(value = "getIntimacy")
    fun getIntimacy(@Body req: IntimacyRequest): Observable<HttpResult<IntimacyInfo>>

    @POST(value = "videoPreGet")
    fun videoPreGet(@Body req: UserIdReq): Observable<HttpResult<com.jaltavel.baselibrary.bean.VideoPreferenceBean>>

    @POST(value = "familyGroupStoryList")
    fun familyGroupStoryList(@Body req: DynamicFamilyRequest): Observable<HttpResult<Any>>

    /**
     * IntimacyInfoRequest is also the body of requestUserRemarkName, which replies with
     * UserRemarkNameInfoRespond.
     */
    @POST(value = "requestIntimacyInfoListV2")
    fun requestIntimacyInfoListV2(@Body req: IntimacyInfoRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.IntimacyInfoRespond>>

    /**
     * UserId is the body for many calls below as well, each replying with its own type.
     */
    @POST(value = "vipGet")
    fun vipGet(@Body req: UserId): Observable<HttpResult<com.jaltavel.baselibrary.bean.VipBean>>

    @POST(value = "addBlackList")
    fun addBlackList(@Body req: AddBlack): Observable<HttpResult<Any>>

    /**
     * Shares DynamicMineRequest with requestDynamicMine, and the PersonaDynamicRespondList reply
     * with that call and requestPersonaDynamic, so one list handler can serve all three.
     */
    @POST(value = "getdynamicPlaza")
    fun getdynamicPlaza(@Body req: DynamicMineRequest): Observable<HttpResult<PersonaDynamicRespondList>>

    @POST(value = "onlineUserList")
    fun onlineUserList(@Body req: RequestOnlineUserBean): Observable<HttpResult<com.jaltavel.baselibrary.bean.RespondOnlineUserList>>

    @POST(value = "getEditDetailInfo")
    fun getEditDetailInfo(@Body req: EditUserDetailRequest): Observable<HttpResult<Any>>

    @POST(value = "getUserInfo")
    fun getUserInfo(@Body req: UserInfoRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.UserInfo>>

    @POST(value = "weekCallDetail")
    fun weekCallDetail(@Body req: BannerRequest): Observable<HttpResult<Any>>

    /**
     * The hello-content edits getaddHelloContent, getdelHelloContent and geteditHelloContent each
     * have their own request type, and all reply with Any.
     */
    @POST(value = "getaddHelloContent")
    fun getaddHelloContent(@Body req: AddHelloContentRequest): Observable<HttpResult<Any>>

    @POST(value = "saveOrders")
    fun saveOrders(@Body req: OrderRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.OrderResponds>>

    @POST(value = "addRemarkName")
    fun addRemarkName(@Body req: SetFriendRemark): Observable<HttpResult<Any>>

    @POST(value = "getRelationList")
    fun getRelationList(@Body req: RelationRequest): Observable<HttpResult<Any>>

    /**
     * PersonaRequest is also the body of rejectGuard and getUserData; getUserData's reply comes in
     * HttpResult2 rather than HttpResult.
     */
    @POST(value = "getPersonaHome")
    fun getPersonaHome(@Body req: PersonaRequest): Observable<HttpResult<PersonaRespond>>

    @POST(value = "getUserPackage")
    fun getUserPackage(@Body req: UserId): Observable<HttpResult<UserMoney>>

    @POST(value = "aliYunCSSubmitAuth")
    fun aliYunCSSubmitAuth(@Body req: AliSdkRequest): Observable<HttpResult<MapLocation>>

    @POST(value = "requestQuestion")
    fun requestQuestion(@Body req: ImQuestionRequest): Observable<HttpResult<Any>>

    @POST(value = "appInit")
    fun appInit(@Body req: AppInitRequest): Observable<HttpResult<Any>>

    @POST(value = "getHtmlUrl")
    fun getHtmlUrl(@Body req: UserId): Observable<HttpResult<HtmlInfo>>

    @POST(value = "quickAccostToUserByMan")
    fun quickAccostToUserByMan(@Body req: SendChatUpUser2): Observable<HttpResult<Any>>

    @POST(value = "getImageList")
    fun getImageList(@Body req: FindPicOrVideo): Observable<HttpResult<com.jaltavel.baselibrary.bean.PicOrVideoList>>

    /**
     * Test is the body of ten calls in this interface; each still goes to its own path with its
     * own reply type.
     */
    @POST(value = "requestServerTime")
    fun requestServerTime(@Body req: Test): Observable<HttpResult<ServerTimeRes>>

    @POST(value = "versionCheck")
    fun versionCheck(@Body req: VersionCheck): Observable<HttpResult<VersionInfo>>

    @POST(value = "getQuickAccostUser")
    fun getQuickAccostUser(@Body req: Test): Observable<HttpResult<com.jaltavel.baselibrary.bean.QuickAccostUserResult>>

    @POST(value = "cancelFollow")
    fun cancelFollow(@Body req: CancelFollow): Observable<HttpResult<Any>>

    /**
     * Its HomeTabObjectList reply is the type ResultCallback.onHomeTabResult accepts.
     */
    @POST(value = "getHomeTableList")
    fun getHomeTableList(@Body req: UserId): Observable<HttpResult<com.jaltavel.baselibrary.bean.HomeTabObjectList>>

    /**
     * ResetAccountRequest is shared with requestReset; both reply with Any.
     */
    @POST(value = "applyLogout")
    fun applyLogout(@Body req: ResetAccountRequest): Observable<HttpResult<Any>>

    @POST(value = "rejectGuard")
    fun rejectGuard(@Body req: PersonaRequest): Observable<HttpResult<Any>>

    @POST(value = "getRechargeInfo")
    fun getRechargeInfo(@Body req: RechargeData): Observable<HttpResult<com.jaltavel.baselibrary.bean.RechargeInfo>>

    @POST(value = "getPerfectInfoBar")
    fun getPerfectInfoBar(@Body req: UserId): Observable<HttpResult<com.jaltavel.baselibrary.bean.CompleteInfoBar>>

    @POST(value = "getQuickAccostUserManV2")
    fun getQuickAccostUserManV2(@Body req: QuickAccostRequest): Observable<HttpResult<Any>>

    /**
     * LongLongRequest also carries robQuickMatchOrder and sendMissedCallSysMsg; the last of these
     * is read as HttpResult2.
     */
    @POST(value = "backgroundWaitQuickMatch")
    fun backgroundWaitQuickMatch(@Body req: LongLongRequest): Observable<HttpResult<Any>>

    @POST(value = "getLoveStoryEnterInfo")
    fun getLoveStoryEnterInfo(@Body req: LoveStoryEnterInfoRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRespond>>

    @POST(value = "getLoveStoryNotPassInfo")
    fun getLoveStoryNotPassInfo(@Body req: LoveNotPassRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.LoveStoryNotPassInfo>>

    @POST(value = "requestUserRemarkName")
    fun requestUserRemarkName(@Body req: IntimacyInfoRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.UserRemarkNameInfoRespond>>

    @POST(value = "randomNickName")
    fun randomNickName(@Body req: RandomNameRequest): Observable<HttpResult<Any>>

    @POST(value = "commitComment")
    fun commitComment(@Body req: DynamicCommentRequest): Observable<HttpResult<Any>>

    @POST(value = "robQuickMatchOrder")
    fun robQuickMatchOrder(@Body req: LongLongRequest): Observable<HttpResult<Any>>

    @POST(value = "getReportInfo")
    fun getReportInfo(@Body req: ReportRequest): Observable<HttpResult<Any>>

    @POST(value = "deleteComment")
    fun deleteComment(@Body req: CommentDeleteReq): Observable<HttpResult<Any>>

    /**
     * getTelCode is overloaded: this one sends a PhoneCodeRequest and parses PhoneCodeRespond,
     * while the one taking Code returns Any. Kotlin picks the overload by argument type, and both
     * post to the same path.
     */
    @POST(value = "getTelCode")
    fun getTelCode(@Body req: PhoneCodeRequest): Observable<HttpResult<PhoneCodeRespond>>

    /**
     * interact is overloaded the same way: an AccostRequest here, an InteractReq further down,
     * both sent to the interact path with an Any payload.
     */
    @POST(value = "interact")
    fun interact(@Body req: AccostRequest): Observable<HttpResult<Any>>

    @POST(value = "sendHuaWeiAuthor")
    fun sendHuaWeiAuthor(@Body req: RequestDataOne): Observable<HttpResult<Any>>

    @POST(value = "delVisitor")
    fun delVisitor(@Body req: UserId): Observable<HttpResult<Any>>

    /**
     * One of six calls whose reply is read as HttpResult2 instead of HttpResult, so callers must
     * handle that envelope type.
     */
    @POST(value = "getSyncUserStartApp")
    fun getSyncUserStartApp(@Body req: StartAppReq): Observable<HttpResult2<Any>>

    @POST(value = "sendAutoHelloInfo")
    fun sendAutoHelloInfo(@Body req: SendChatUpHttpResultV2): Observable<HttpResult<Any>>

    /**
     * SendInviteRequest is shared with sendLiveInvite, so the same body type goes to two paths.
     */
    @POST(value = "sendFamilyInvite")
    fun sendFamilyInvite(@Body req: SendInviteRequest): Observable<HttpResult<Any>>

    @POST(value = "getdelHelloContent")
    fun getdelHelloContent(@Body req: DelHelloContentRequest): Observable<HttpResult<Any>>

    @POST(value = "getBarrageNotifyContent")
    fun getBarrageNotifyContent(@Body req: UserId): Observable<HttpResult<Any>>

    @POST(value = "sendMissedCallSysMsg")
    fun sendMissedCallSysMsg(@Body req: LongLongRequest): Observable<HttpResult2<Any>>

    @POST(value = "getTVNotifyContent")
    fun getTVNotifyContent(@Body req: UserId): Observable<HttpResult<com.jaltavel.baselibrary.bean.TvResInfo>>

    /**
     * The body is a raw HashMap, so the field names are set at each call site rather than by a
     * bean; familyAddPre, familyGroupGet and familyGroupSetUpdate take the same kind of map.
     */
    @POST(value = "getSecretPaper")
    fun getSecretPaper(@Body req: HashMap<String, Any>): Observable<HttpResult<com.jaltavel.baselibrary.bean.CydevexDetailData>>

    /**
     * Takes PerfectNew, not the Perfect bean used by prefectUserInfo and uploadUserBaseInfo.
     */
    @POST(value = "completeBaseInfo")
    fun completeBaseInfo(@Body req: PerfectNew): Observable<HttpResult<Any>>

    @POST(value = "dynamicInteractNotify")
    fun dynamicInteractNotify(@Body req: DynamicNotifyReq): Observable<HttpResult<com.jaltavel.baselibrary.bean.DynamicNotifyMsgList>>

    @POST(value = "getUserCommonPropList")
    fun getUserCommonPropList(@Body req: PageRequest2): Observable<HttpResult<com.jaltavel.baselibrary.bean.MyPropBean>>

    @POST(value = "sendTrueWord")
    fun sendTrueWord(@Body req: TrueWordRequest): Observable<HttpResult<Any>>

    /**
     * RefreshHello2 inside HttpResult is also the reply of getuploadVoiceSign and
     * uploadUserAuthData; the bare RefreshHello replies below are a different case.
     */
    @POST(value = "getlikeDynamic")
    fun getlikeDynamic(@Body req: LikeDynamicRequest): Observable<HttpResult<RefreshHello2>>

    @POST(value = "getUserData")
    fun getUserData(@Body req: PersonaRequest): Observable<HttpResult2<UserDataRes>>

    /**
     * Its VideoConfig body is a different type from the VideoConfigInfo that getVideoInfo returns.
     */
    @POST(value = "setVideoConfig")
    fun setVideoConfig(@Body req: VideoConfig): Observable<HttpResult<Any>>

    @POST(value = "requestPersonaDynamic")
    fun requestPersonaDynamic(@Body req: PersonaDynamicRequest): Observable<HttpResult<PersonaDynamicRespondList>>

    @POST(value = "getUserExpiredGiftList")
    fun getUserExpiredGiftList(@Body req: PageRequest2): Observable<HttpResult<com.jaltavel.baselibrary.bean.MyPropBean>>

    @POST(value = "modifySelfIntroduction")
    fun modifySelfIntroduction(@Body req: ModifySelfIntroductionReq): Observable<HttpResult<Any>>

    @POST(value = "requestDynamicMine")
    fun requestDynamicMine(@Body req: DynamicMineRequest): Observable<HttpResult<PersonaDynamicRespondList>>

    /**
     * The modifyUserField method at the end posts to this same path with a loose map of field keys
     * instead of a ModifyUserInfo, so any change to this route affects both.
     */
    @POST(value = "modifyUserInfo")
    fun modifyUserInfo(@Body req: ModifyUserInfo): Observable<HttpResult<Any>>

    @POST(value = "switchConfig")
    fun switchConfig(@Body req: UserId): Observable<HttpResult<Any>>

    @POST(value = "geteditHelloContent")
    fun geteditHelloContent(@Body req: EditHelloContentRequest): Observable<HttpResult<Any>>

    @POST(value = "switchImTab")
    fun switchImTab(@Body req: UserId): Observable<HttpResult<com.jaltavel.baselibrary.bean.SwitchImTab>>

    /**
     * Reading dress data takes a MyInfo body and returns MyDressRespond; editMyDressShow writes
     * with a MyDressEditRequest and returns Any.
     */
    @POST(value = "requestMyDressShow")
    fun requestMyDressShow(@Body req: MyInfo): Observable<HttpResult<com.jaltavel.baselibrary.bean.MyDressRespond>>

    @POST(value = "editMyDressShow")
    fun editMyDressShow(@Body req: MyDressEditRequest): Observable<HttpResult<Any>>

    /**
     * H5menuResult is used as a request body here and in getcertifiInfo and requestDaySign, each
     * with an untyped reply.
     */
    @POST(value = "getUserAuthInfo")
    fun getUserAuthInfo(@Body req: H5menuResult): Observable<HttpResult<Any>>

    @POST(value = "myHelloContentCfg")
    fun myHelloContentCfg(@Body req: HelloCfgReq): Observable<HttpResult<com.jaltavel.baselibrary.bean.MyHelloContentCfg>>

    @POST(value = "requestTask")
    fun requestTask(@Body req: UserId): Observable<HttpResult<com.jaltavel.baselibrary.bean.TaskResponds>>

    @POST(value = "getcertifiInfo")
    fun getcertifiInfo(@Body req: H5menuResult): Observable<HttpResult<Any>>

    /**
     * This V3 list takes a UserId and returns HelloContentListV3, while getmyHelloContentList
     * takes a RequestUserInfo and returns HelloContentList; the two are separate routes.
     */
    @POST(value = "myHelloContentListV3")
    fun myHelloContentListV3(@Body req: UserId): Observable<HttpResult<com.jaltavel.baselibrary.bean.HelloContentListV3>>

    @POST(value = "topicList")
    fun topicList(@Body req: TopicReq): Observable<HttpResult<com.jaltavel.baselibrary.bean.TopicSquareList>>

    /**
     * MemorialWall carries two users, rule text, diaries, medal types and gift wall entries; every
     * field is nullable, so an empty wall can come back as nulls rather than empty lists.
     */
    @POST(value = "intimacyMedal")
    fun intimacyMedal(@Body req: WishListRequest): Observable<HttpResult<MemorialWall>>

    @POST(value = "myTab")
    fun myTab(@Body req: UserId): Observable<HttpResult<Any>>

    @POST(value = "updateChatV2")
    fun updateChatV2(@Body req: Follow): Observable<HttpResult<Any>>

    @POST(value = "noticeAuth")
    fun noticeAuth(@Body req: NoticeAuthRequest): Observable<HttpResult<Any>>

    @POST(value = "updateSayHello")
    fun updateSayHello(@Body req: SayHelloInfo): Observable<HttpResult<Any>>

    @POST(value = "getwechatAuthorTwo")
    fun getwechatAuthorTwo(@Body req: BannerRequest): Observable<HttpResult<Any>>

    /**
     * orderState sends OrderStateRequest, a separate type from the OrderRequest that saveOrders
     * and saveOrderGift send.
     */
    @POST(value = "orderState")
    fun orderState(@Body req: OrderStateRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.OrderStateRespond>>

    /**
     * BindInvite is also the body of bindInvite; both reply with Any.
     */
    @POST(value = "updateInteractHelloId")
    fun updateInteractHelloId(@Body req: BindInvite): Observable<HttpResult<Any>>

    /**
     * The video-cover calls mix reply types: this list comes inside HttpResult, while
     * delVideoCover, updateVideoCover, uploadVideoCover and useVideoCover parse a bare
     * RefreshHello.
     */
    @POST(value = "getmyVideoCoverList")
    fun getmyVideoCoverList(@Body req: Test): Observable<HttpResult<MyVideoCoverList>>

    @POST(value = "updateStealth")
    fun updateStealth(@Body req: HideRequest): Observable<HttpResult<Any>>

    @POST(value = "pushButton")
    fun pushButton(@Body req: PushButtonRequest): Observable<HttpResult<Any>>

    /**
     * PublishDynamicRequest also goes to getpublishDynamic, whose reply is a bare RefreshHello
     * instead of HttpResult<Any>.
     */
    @POST(value = "sendDynamicImg")
    fun sendDynamicImg(@Body req: PublishDynamicRequest): Observable<HttpResult<Any>>

    @POST(value = "intimacyMedalInvite")
    fun intimacyMedalInvite(@Body req: MedalInviteRequest): Observable<HttpResult2<Any>>

    @POST(value = "pushNotice")
    fun pushNotice(@Body req: PushNoticeRequest): Observable<HttpResult<zyxd.ycm.live.data.PushNoticeResponse>>

    @POST(value = "userHeart")
    fun userHeart(@Body req: Heart): Observable<HttpResult<Any>>

    @POST(value = "introduceCheck")
    fun introduceCheck(@Body req: UserId): Observable<HttpResult<IntroduceState>>

    @POST(value = "recalledLogout")
    fun recalledLogout(@Body req: Test): Observable<HttpResult<Any>>

    @POST(value = "uploadImg")
    fun uploadImg(@Body req: UploadPersonImage): Observable<HttpResult<Any>>

    /**
     * The quick-match calls, startQuickMatch, cancelQuickMatch, robQuickMatchOrder,
     * backgroundWaitQuickMatch, getQuickMatchCfg and this one, use four body types and three reply
     * forms: HttpResult, HttpResult2 and bare RefreshHello.
     */
    @POST(value = "rejectQuickMatch")
    fun rejectQuickMatch(@Body req: UserId): Observable<HttpResult2<Any>>

    /**
     * getAllVoice and getSelfVoice share VoiceReq; voiceDelete and setVoiceSign share VoiceOptReq.
     */
    @POST(value = "getAllVoice")
    fun getAllVoice(@Body req: VoiceReq): Observable<HttpResult<Any>>

    @POST(value = "voiceDelete")
    fun voiceDelete(@Body req: VoiceOptReq): Observable<HttpResult<Any>>

    /**
     * FamilyBlackReq is also the body of familyForbid.
     */
    @POST(value = "addFamilyBlack")
    fun addFamilyBlack(@Body req: FamilyBlackReq): Observable<HttpResult<Any>>

    @POST(value = "writePaper")
    fun writePaper(@Body req: WritePaperReq): Observable<HttpResult<Any>>

    /**
     * RoomUserOptReq is the body of seven room calls: this, removeRoomBlackList, roomSetAdmin,
     * roomRemoveAdmin, roomMuteUser, roomUnMuteUser and roomKickUser, all replying with Any.
     */
    @POST(value = "addRoomBlackList")
    fun addRoomBlackList(@Body req: RoomUserOptReq): Observable<HttpResult<Any>>

    @POST(value = "uploadIntimacyBlacklist")
    fun uploadIntimacyBlacklist(@Body req: IntimacyBlackRequest): Observable<HttpResult<Any>>

    /**
     * sendGift replies with Gold, a type no other call here returns.
     */
    @POST(value = "sendGift")
    fun sendGift(@Body req: SendGift): Observable<HttpResult<Gold>>

    @POST(value = "uploadLocation")
    fun uploadLocation(@Body req: MapLocationReq): Observable<HttpResult<Any>>

    @POST(value = "firstPayGiftCheck")
    fun firstPayGiftCheck(@Body req: UserId): Observable<HttpResult<Any>>

    /**
     * sendImMessageV2 replies with LiveAct, a type no other call here returns.
     */
    @POST(value = "sendImMessageV2")
    fun sendImMessageV2(@Body req: SendImMessageRequest): Observable<HttpResult<LiveAct>>

    @POST(value = "uploadLoveStoryInfo")
    fun uploadLoveStoryInfo(@Body req: LoveStoryRequest): Observable<HttpResult<Any>>

    /**
     * This call and the two member-list calls below share FamilyMemberRequest and an untyped
     * reply, differing only in path.
     */
    @POST(value = "getSendGiftFamilyMember")
    fun getSendGiftFamilyMember(@Body req: FamilyMemberRequest): Observable<HttpResult<Any>>

    @POST(value = "familyMemberVisitorList")
    fun familyMemberVisitorList(@Body req: FamilyMemberRequest): Observable<HttpResult<Any>>

    @POST(value = "familyMemberList")
    fun familyMemberList(@Body req: FamilyMemberRequest): Observable<HttpResult<Any>>

    @POST(value = "familyGroupInviteList")
    fun familyGroupInviteList(@Body req: FamilyInviteRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.FamilyInviteList>>

    /**
     * HomeFollow is also the body of getvisiterList.
     */
    @POST(value = "getCallRecordList")
    fun getCallRecordList(@Body req: HomeFollow): Observable<HttpResult<CallRecordList>>

    @POST(value = "requestDaySign")
    fun requestDaySign(@Body req: H5menuResult): Observable<HttpResult<Any>>

    @POST(value = "requestIntimacy")
    fun requestIntimacy(@Body req: RequestUserInfo): Observable<HttpResult<Any>>

    @POST(value = "getchatuplist")
    fun getchatuplist(@Body req: Test): Observable<HttpResult<ChatUpUserList>>

    @POST(value = "userSystemMessageLog")
    fun userSystemMessageLog(@Body req: SystemMessageReq): Observable<HttpResult<Any>>

    @POST(value = "getGift")
    fun getGift(@Body req: GetGiftRequest): Observable<HttpResult<Any>>

    @POST(value = "getHomeBanner")
    fun getHomeBanner(@Body req: HomeMenuReq): Observable<HttpResult<List<com.jaltavel.baselibrary.bean.HomeMenuRes>>>

    @POST(value = "appResLoad")
    fun appResLoad(): Observable<HttpResult<com.jaltavel.baselibrary.bean.AppResLoad>>

    @POST(value = "bindInvite")
    fun bindInvite(@Body req: BindInvite): Observable<HttpResult<Any>>

    /**
     * buyStar and getStarConfig both take UserIdReq; only getStarConfig has a typed reply,
     * StarConfigRep.
     */
    @POST(value = "buyStar")
    fun buyStar(@Body req: UserIdReq): Observable<HttpResult<Any>>

    @POST(value = "getPersonaInfoProgress")
    fun getPersonaInfoProgress(@Body req: PersonaInfoProgressRequest): Observable<HttpResult<PersonInfoCompletion>>

    @POST(value = "commonUseCancel")
    fun commonUseCancel(@Body req: OrderId): Observable<HttpResult<Any>>

    /**
     * The secret-paper calls getSecretPaper, secretPaperGetTips, secretPaperMain,
     * getUserSecretPaper, writePaper and deletePaper use five different body kinds.
     */
    @POST(value = "secretPaperGetTips")
    fun secretPaperGetTips(@Body req: UserSecretPaperTipsReq): Observable<HttpResult<Any>>

    /**
     * secretPaperMain returns CydevexMainData, getUserSecretPaper CydevexListData and
     * getSecretPaper CydevexDetailData, so each secret-paper read has its own reply type.
     */
    @POST(value = "secretPaperMain")
    fun secretPaperMain(@Body req: UserIdReq): Observable<HttpResult<com.jaltavel.baselibrary.bean.CydevexMainData>>

    @POST(value = "dataVoiceLike")
    fun dataVoiceLike(@Body req: LikeReq): Observable<HttpResult<Any>>

    @POST(value = "getSelfVoice")
    fun getSelfVoice(@Body req: VoiceReq): Observable<HttpResult<Any>>

    /**
     * Parsed straight into RefreshHello with no HttpResult wrapper, so no envelope is unwrapped
     * for it.
     */
    @POST(value = "delVideoCover")
    fun delVideoCover(@Body req: RequestUserInfo): Observable<RefreshHello>

    @POST(value = "getStarConfig")
    fun getStarConfig(@Body req: UserIdReq): Observable<HttpResult<com.jaltavel.baselibrary.bean.StarConfigRep>>

    @POST(value = "roomRemoveAdmin")
    fun roomRemoveAdmin(@Body req: RoomUserOptReq): Observable<HttpResult<Any>>

    @POST(value = "roomMuteUser")
    fun roomMuteUser(@Body req: RoomUserOptReq): Observable<HttpResult<Any>>

    @POST(value = "sendLiveInvite")
    fun sendLiveInvite(@Body req: SendInviteRequest): Observable<HttpResult<Any>>

    @POST(value = "roomKickUser")
    fun roomKickUser(@Body req: RoomUserOptReq): Observable<HttpResult<Any>>

    @POST(value = "deletePaper")
    fun deletePaper(@Body req: UserSecretPaperReq): Observable<HttpResult<Any>>

    @POST(value = "roomSetAdmin")
    fun roomSetAdmin(@Body req: RoomUserOptReq): Observable<HttpResult<Any>>

    @POST(value = "roomUnMuteUser")
    fun roomUnMuteUser(@Body req: RoomUserOptReq): Observable<HttpResult<Any>>

    @POST(value = "newlogin")
    fun newlogin(@Body req: LoginRequest): Observable<HttpResult<LoginResponse>>

    @POST(value = "setVoiceSign")
    fun setVoiceSign(@Body req: VoiceOptReq): Observable<HttpResult<Any>>

    @POST(value = "getUserReport")
    fun getUserReport(@Body req: UserCoReportReq): Observable<HttpResult<UserCoReportRes>>

    @POST(value = "getUserSecretPaper")
    fun getUserSecretPaper(@Body req: UserIdReq): Observable<HttpResult<com.jaltavel.baselibrary.bean.CydevexListData>>

    @POST(value = "familyAddPre")
    fun familyAddPre(@Body req: HashMap<String, Any>): Observable<HttpResult<Any>>

    /**
     * The reply nests two generic levels: a ListResponse of FamilyApplyListData inside HttpResult.
     */
    @POST(value = "familyApplyList")
    fun familyApplyList(@Body req: FamilyApplyListRequest): Observable<HttpResult<com.jaltavel.baselibrary.bean.ListResponse<com.jaltavel.baselibrary.bean.FamilyApplyListData>>>

    @POST(value = "familyAuditApply")
    fun familyAuditApply(@Body req: FamilyAuditRequest): Observable<HttpResult<Any>>

    @POST(value = "getVoiceConfig")
    fun getVoiceConfig(@Body req: UserIdReq): Observable<HttpResult<com.jaltavel.baselibrary.bean.VoiceConfigRes>>

    /**
     * familyCreate sends a FamilyCreateRequest, and familyCreatePre below sends only a UserIdReq;
     * both reply with Any.
     */
    @POST(value = "familyCreate")
    fun familyCreate(@Body req: FamilyCreateRequest): Observable<HttpResult<Any>>

    @POST(value = "familyCreatePre")
    fun familyCreatePre(@Body req: UserIdReq): Observable<HttpResult<Any>>

    @POST(value = "familyDel")
    fun familyDel(@Body req: FamilyDelRequest): Observable<HttpResult<Any>>

    @POST(value = "interact")
    fun interact(@Body req: InteractReq): Observable<HttpResult<Any>>

    @POST(value = "publishVoice")
    fun publishVoice(@Body req: PublishVoiceReq): Observable<HttpResult<Any>>

    @POST(value = "updateVideoCover")
    fun updateVideoCover(@Body req: RequestVideoUpdate): Observable<RefreshHello>

    @POST(value = "familyExit")
    fun familyExit(@Body req: FamilyExitRequest): Observable<HttpResult2<Any>>

    @POST(value = "familyForbid")
    fun familyForbid(@Body req: FamilyBlackReq): Observable<HttpResult<Any>>

    /**
     * Its payload is a list of Long values rather than a bean.
     */
    @POST(value = "familyGroupAdd")
    fun familyGroupAdd(@Body req: FamilyAddRequest): Observable<HttpResult<List<Long>>>

    /**
     * Both family list calls return FamilySquareResponse lists but take different bodies: TipsReq
     * here, FamilyListRequest in familyGroupList.
     */
    @POST(value = "familyGroupAddList")
    fun familyGroupAddList(@Body req: TipsReq): Observable<HttpResult<List<com.jaltavel.baselibrary.bean.FamilySquareResponse>>>

    @POST(value = "familyGroupGet")
    fun familyGroupGet(@Body req: HashMap<String, Any>): Observable<HttpResult<com.jaltavel.baselibrary.bean.FamilyHomeResponse>>

    @POST(value = "removeRoomBlackList")
    fun removeRoomBlackList(@Body req: RoomUserOptReq): Observable<HttpResult<Any>>

    @POST(value = "familyGroupList")
    fun familyGroupList(@Body req: FamilyListRequest): Observable<HttpResult<List<com.jaltavel.baselibrary.bean.FamilySquareResponse>>>

    @POST(value = "familyGroupSetUpdate")
    fun familyGroupSetUpdate(@Body req: HashMap<String, Any>): Observable<HttpResult<Any>>

    @POST(value = "familySign")
    fun familySign(@Body req: UserIdReq): Observable<HttpResult<Any>>

    /**
     * uploadVideoCover, updateVideoCover and useVideoCover take three different bodies,
     * UploadVideoCoverRequest, RequestVideoUpdate and RequestUserInfo, yet all parse a bare
     * RefreshHello.
     */
    @POST(value = "uploadVideoCover")
    fun uploadVideoCover(@Body req: UploadVideoCoverRequest): Observable<RefreshHello>

    @POST(value = "useVideoCover")
    fun useVideoCover(@Body req: RequestUserInfo): Observable<RefreshHello>

    @POST(value = "publishDynamicPage")
    fun publishDynamicPage(@Body req: UserId): Observable<HttpResult<PublishDynamicPageResult>>

    @POST(value = "getSettingInfo")
    fun getSettingInfo(@Body req: User): Observable<HttpResult<SettingInfo>>

    @POST(value = "getHelloContentAdviceList")
    fun getHelloContentAdviceList(@Body req: HelloContentAdviceListRequest): Observable<HttpResult<HelloContentAdviceList>>

    @POST(value = "getmyHelloContentList")
    fun getmyHelloContentList(@Body req: RequestUserInfo): Observable<HttpResult<HelloContentList>>

    /**
     * Takes DelHelloContentRequest, the body getdelHelloContent also sends.
     */
    @POST(value = "getuploadVoiceSign")
    fun getuploadVoiceSign(@Body req: DelHelloContentRequest): Observable<HttpResult<RefreshHello2>>

    @POST(value = "getquickAccostToUser")
    fun getquickAccostToUser(@Body req: QuickAccostToUserRequest): Observable<HttpResult<HelloData>>

    /**
     * Perfect is also the body of uploadUserBaseInfo, which alone of the two returns a typed
     * PerfectRespond.
     */
    @POST(value = "prefectUserInfo")
    fun prefectUserInfo(@Body req: Perfect): Observable<HttpResult<Any>>

    @POST(value = "getvisiterList")
    fun getvisiterList(@Body req: HomeFollow): Observable<HttpResult<VisiterList>>

    @POST(value = "requestGuard")
    fun requestGuard(@Body req: GuardRequest): Observable<HttpResult<GuardRecordList>>

    @POST(value = "getpublishDynamic")
    fun getpublishDynamic(@Body req: PublishDynamicRequest): Observable<RefreshHello>

    @POST(value = "getImpageinfo")
    fun getImpageinfo(@Body req: QuickTipsRequest): Observable<HttpResult<ImPageInfo>>

    /**
     * VideoCall is the body of getCallInfo, connectCall, cancelCall, rejectCall and
     * disconnectCall; their replies are RoomSig, IdT, Any, Any and ModifyUserInfoRes respectively.
     */
    @POST(value = "getCallInfo")
    fun getCallInfo(@Body req: VideoCall): Observable<HttpResult<RoomSig>>

    @POST(value = "getcheckVideoCall")
    fun getcheckVideoCall(@Body req: Spjc): Observable<HttpResult<CallVideoJP>>

    @POST(value = "connectCall")
    fun connectCall(@Body req: VideoCall): Observable<HttpResult<IdT>>

    @POST(value = "getTelCode")
    fun getTelCode(@Body req: Code): Observable<HttpResult<Any>>

    @POST(value = "bindAccount")
    fun bindAccount(@Body req: BindAccount): Observable<HttpResult<Any>>

    @POST(value = "anchorApprove")
    fun anchorApprove(@Body req: AnchorApprove): Observable<HttpResult<Any>>

    @POST(value = "realNameVerify")
    fun realNameVerify(@Body req: RealNameVerifyRequest): Observable<HttpResult<Any>>

    @POST(value = "cancelQuickMatch")
    fun cancelQuickMatch(@Body req: Test): Observable<RefreshHello>

    @POST(value = "startQuickMatch")
    fun startQuickMatch(@Body req: StartMatchRequest): Observable<HttpResult<StartMatch>>

    /**
     * Uses VideoCall2, not the VideoCall shared by the other call methods, and replies with
     * RoomConfig.
     */
    @POST(value = "getVideoRoomId")
    fun getVideoRoomId(@Body req: VideoCall2): Observable<HttpResult<RoomConfig>>

    @POST(value = "getCheckIos")
    fun getCheckIos(@Body req: UrlRequest): Observable<HttpResult<UrlRespond>>

    /**
     * Sends a TaskInfoRequest and reads TaskInfoResponds, whereas requestTask takes a UserId and
     * returns TaskResponds.
     */
    @POST(value = "sendTaskResult")
    fun sendTaskResult(@Body req: TaskInfoRequest): Observable<HttpResult<TaskInfoResponds>>

    @POST(value = "getOssCfg")
    fun getOssCfg(@Body req: Test): Observable<HttpResult<OssRespond>>

    @POST(value = "uploadUserAuthData")
    fun uploadUserAuthData(@Body req: UploadUserAuthData): Observable<HttpResult<RefreshHello2>>

    @POST(value = "deleteDynamic")
    fun deleteDynamic(@Body req: DynamicDeleteRequest): Observable<HttpResult<Any>>

    @POST(value = "uploadUserBaseInfo")
    fun uploadUserBaseInfo(@Body req: Perfect): Observable<HttpResult<PerfectRespond>>

    @POST(value = "requestReset")
    fun requestReset(@Body req: ResetAccountRequest): Observable<HttpResult<Any>>

    @POST(value = "setContactDetails")
    fun setContactDetails(@Body req: ChangeContactData): Observable<HttpResult<Any>>

    @POST(value = "getQuickMatchCfg")
    fun getQuickMatchCfg(@Body req: Test): Observable<HttpResult<QuickMatchCfg>>

    @POST(value = "beautyConfig")
    fun beautyConfig(): Observable<HttpResult<BeautyConfigBean>>

    /**
     * Takes a RecommendListRequest and, like cancelQuickMatch, parses a bare RefreshHello.
     */
    @POST(value = "getwechatTakeout")
    fun getwechatTakeout(@Body req: RecommendListRequest): Observable<RefreshHello>

    @POST(value = "getNextUserList")
    fun getNextUserList(@Body req: Test): Observable<HttpResult<NextUserList>>

    @POST(value = "searchUserList")
    fun searchUserList(@Body req: HomeSearch): Observable<HttpResult<HomeSearchList>>

    /**
     * reportUser sends a Report bean, while getReportInfo sends a ReportRequest to a separate
     * path.
     */
    @POST(value = "reportUser")
    fun reportUser(@Body req: Report): Observable<HttpResult<Any>>

    /**
     * Returns a list of strings inside HttpResult and sends no body.
     */
    @POST(value = "feedBackList")
    fun feedBackList(): Observable<HttpResult<List<String>>>

    @POST(value = "cancelCall")
    fun cancelCall(@Body req: VideoCall): Observable<HttpResult<Any>>

    /**
     * Replies with ModifyUserInfoRes, a type that neither modifyUserInfo binding in this interface
     * returns.
     */
    @POST(value = "disconnectCall")
    fun disconnectCall(@Body req: VideoCall): Observable<HttpResult<ModifyUserInfoRes>>

    @POST(value = "rejectCall")
    fun rejectCall(@Body req: VideoCall): Observable<HttpResult<Any>>

    @POST(value = "getVideoInfo")
    fun getVideoInfo(@Body req: User): Observable<HttpResult<VideoConfigInfo>>

    /** One profile field by its server key ("c" avatar, "f" signature, "l"/"m" tag ids) with "a" the user id. */
    @POST(value = "modifyUserInfo")
    fun modifyUserField(@Body req: Map<String, @JvmSuppressWildcards Any?>): Observable<HttpResult<Any>>
}
