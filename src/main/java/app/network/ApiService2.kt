/*
 * Declares the Retrofit suspend endpoints for rooms, mic seats, room admin, matching, profiles,
 * families, dress-up and banners. Every endpoint is a POST. Every one except shortcutList sends a
 * request object as its body. Results come wrapped in HttpResult, or in HttpResult2 for syncRoom
 * and createRoom. The companion builds one implementation through RetrofitHelper.createApis on
 * first use and caches it, and setInstance replaces or clears that cache. Holder delegates every
 * endpoint to the instance it was built with.
 */
package app.network

import com.jaltavel.baselibrary.bean.AnnouncementReq
import com.jaltavel.baselibrary.bean.BannerReq
import com.jaltavel.baselibrary.bean.BlacklistRep
import com.jaltavel.baselibrary.bean.CommonBannerList
import com.jaltavel.baselibrary.bean.EditUserDetailInfo
import com.jaltavel.baselibrary.bean.EditUserDetailRequest
import com.jaltavel.baselibrary.bean.FamilyReq
import com.jaltavel.baselibrary.bean.FamilyRequest
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.HttpResult2
import com.jaltavel.baselibrary.bean.MicSeatInfo
import com.jaltavel.baselibrary.bean.ModifyInfoRes
import com.jaltavel.baselibrary.bean.ModifyUserInfo
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import com.jaltavel.baselibrary.bean.OnlyOneMatchReq
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.bean.RoomBackListReq
import com.jaltavel.baselibrary.bean.RoomBackListRsp
import com.jaltavel.baselibrary.bean.RoomCreateReq
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomFinishRep
import com.jaltavel.baselibrary.bean.RoomIdReq
import com.jaltavel.baselibrary.bean.RoomMicReq
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp
import com.jaltavel.baselibrary.bean.RoomUserMuteRsp
import com.jaltavel.baselibrary.bean.RoomUserOptReq
import com.jaltavel.baselibrary.bean.UpdateDressInfoRequest
import com.jaltavel.baselibrary.bean.UpdateFamilyDressInfoRequest
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.bean.VoiceOnlineUser
import com.jaltavel.baselibrary.bean.LantaRenListData
import com.jaltavel.baselibrary.bean.LantaRenListRequest
import com.jaltavel.baselibrary.bean.LantaRenShortcut
import com.jaltavel.baselibrary.utils.http.RetrofitHelper
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService2 {

    /**
     * syncRoom and createRoom wrap RoomCreateRsp in HttpResult2, while enterRoom wraps the same
     * payload in HttpResult, so callers unwrap them differently.
     */
    @POST(value = "live/sync")
    suspend fun syncRoom(@Body req: RoomIdReq): HttpResult2<RoomCreateRsp>

    @POST(value = "live/admin/banned-users")
    suspend fun bannedUsers(@Body req: RoomBackListReq): HttpResult<RoomBackListRsp>

    @POST(value = "core/match/result")
    suspend fun matchResult(@Body req: OnlyOneMatchReq): HttpResult<OnlyOneMatchRsp>

    /**
     * This is the only endpoint with no body parameter.
     */
    @POST(value = "live/message/shortcut-list")
    suspend fun shortcutList(): HttpResult<List<LantaRenShortcut>>

    @POST(value = "live/destroy")
    suspend fun destroyRoom(@Body req: RoomIdReq): HttpResult<RoomFinishRep>


    @POST(value="live/mic/take")
    suspend fun takeMic(@Body req: RoomMicReq): HttpResult<MicSeatInfo>


    /**
     * The payload is itself declared as an HttpResult, so callers unwrap two levels.
     */
    @POST(value = "core/version-380/update-dress")
    suspend fun updateDress(@Body req: UpdateDressInfoRequest): HttpResult<HttpResult<Any>>

    @POST(value = "live/admin/unban")
    suspend fun unbanUser(@Body req: RoomUserOptReq): HttpResult<Any>

    @POST(value = "core/homePageInfo")
    suspend fun fetchHomePageInfo(@Body personaRequest: PersonaRequest):HttpResult<PersonaRespond>

    @POST(value="live/mic/mute")
    suspend fun muteMic(@Body req: RoomIdReq): HttpResult<Any>

    /**
     * This takes RoomUserMuteRsp as its request body, the same type that adminMuteMic and
     * adminUnmuteMic send.
     */
    @POST(value = "live/mic/kick-off")
    suspend fun kickOffMic(@Body req: RoomUserMuteRsp): HttpResult<MicSeatInfo>

    /**
     * The payload type is declared nullable, unlike fetchUserDressInfo, so callers must handle
     * missing data.
     */
    @POST(value = "core/version-380/family-dress-info")
    suspend fun fetchFamilyDressInfo(@Body familyRequest: FamilyRequest): HttpResult<MyDressInfoResponse?>

    @POST(value = "live/follow")
    suspend fun followRoom(@Body req: RoomIdReq): HttpResult<Any>

    @POST(value = "core/family/gift-wall")
    suspend fun fetchGiftWall(@Body req: UserIdReq): HttpResult<List<GiftWallVOList>>

    @POST(value = "core/modifyUserInfo")
    suspend fun modifyUserInfo(@Body req: ModifyUserInfo):HttpResult<ModifyInfoRes>

    @POST(value = "live/create")
    suspend fun createRoom(@Body req: RoomCreateReq): HttpResult2<RoomCreateRsp>


    @POST(value = "core/userInfoEditCfg")
    suspend fun fetchUserInfoEditConfig(@Body req: EditUserDetailRequest):HttpResult<EditUserDetailInfo>

    @POST(value = "live/update-announcement")
    suspend fun updateAnnouncement(@Body req: AnnouncementReq): HttpResult<Any>

    @POST(value = "live/enter")
    suspend fun enterRoom(@Body req : RoomIdReq) : HttpResult<RoomCreateRsp>

    @POST(value="live/mic/jump")
    suspend fun jumpMic(@Body req: RoomMicReq): HttpResult<MicSeatInfo>

    @POST(value = "core/match/config")
    suspend fun fetchMatchConfig(@Body req: UserIdReq): HttpResult<List<Int>>

    @POST(value = "live/admin/unmute-mic")
    suspend fun adminUnmuteMic(@Body req: RoomUserMuteRsp): HttpResult<Any>

    @POST(value = "live/admin/mute-mic")
    suspend fun adminMuteMic(@Body req : RoomUserMuteRsp): HttpResult<Any>

    @POST(value = "core/family/group-member-black-list")
    suspend fun fetchFamilyBlacklist(@Body req: FamilyReq): HttpResult<List<BlacklistRep>>

    @POST(value = "core/commonBannerList")
    suspend fun fetchCommonBannerList(@Body req: BannerReq): HttpResult<CommonBannerList>

    @POST(value = "live/unfollow")
    suspend fun unfollowRoom(@Body req: RoomIdReq): HttpResult<Any>

    @POST(value = "live/list")
    suspend fun fetchRoomList(@Body req: LantaRenListRequest): HttpResult<LantaRenListData>

    @POST(value = "core/match/info")
    suspend fun fetchMatchInfo(@Body req: OnlyOneMatchReq): HttpResult<OnlyOneMatchRsp>

    @POST(value = "live/mic/take-off")
    suspend fun takeOffMic(@Body req: RoomIdReq): HttpResult<MicSeatInfo>

    @POST(value = "core/version-380/user-dress-info")
    suspend fun fetchUserDressInfo(@Body req: UserIdReq): HttpResult<MyDressInfoResponse>

    @POST(value = "core/chatRoom/moreFunction")
    suspend fun fetchMoreFunction(@Body req: MoreFunctionRequest):HttpResult<RoomMoreFunctionRsp>

    @POST(value = "live/mic/unmute")
    suspend fun unmuteMic(@Body req : RoomIdReq): HttpResult<Any>

    @POST(value = "live/online-users")
    suspend fun fetchOnlineUsers(@Body roomIdReq: RoomIdReq):HttpResult<VoiceOnlineUser>


    @POST(value = "core/version-380/update-family-dress")
    suspend fun updateFamilyDress(@Body req : UpdateFamilyDressInfoRequest): HttpResult<Any?>


    // Companion holding the singleton instance
    companion object ApiHolder {
        // The cache is null until the first getInstance call, and again after setInstance(null).
        private var instance2: ApiService2? = null
        
        // Locks on the RetrofitHelper class object. If two threads make the first call at the same
        // time, one creates and stores the service, and the other then finds it cached.
        fun getInstance(): ApiService2 {
            synchronized(RetrofitHelper::class.java) {
                return instance2 ?: RetrofitHelper.createApis(ApiService2::class.java).also { instance2 = it }
            }
        }
        
        // Replaces the cached service. After null is passed, the next getInstance builds a fresh
        // one with createApis.
        fun setInstance(newInstance: ApiService2?) {
            instance2 = newInstance
        }

        // get(), instance and holder all go through getInstance, so each one triggers the lazy
        // creation.
        fun get(): ApiService2 = getInstance()

        // Without this name, the getter's JVM name would be getInstance and would clash with the
        // function above.
        @get:JvmName("currentInstance")
        val instance: ApiService2 get() = getInstance()

        // Each read wraps whatever service is cached at that moment in a new Holder.
        val holder: Holder get() = Holder(getInstance())
    }

    /** The service as its callers reach it through holder: itself, with instance() and setService(). */
    class Holder(private val service: ApiService2) : ApiService2 by service {
        /**
         * Returns the service captured at construction, which can differ from the companion cache
         * after a later setService.
         */
        fun instance(): ApiService2 = service

        /**
         * This changes only the companion cache, not this Holder's delegate. For example, after
         * holder.setService(x), holder.instance() still returns the old service, and only a new
         * ApiService2.holder wraps x.
         */
        fun setService(newInstance: ApiService2?) = setInstance(newInstance)
    }
}
