/*
 * Keeps per-screen state for a profile's birthday and for two match kinds, cohabitation and
 * nearby, each with its own match data and MatchState. loadUserInfo fetches the profile and then
 * always chains into loadMatchInfo for cohabitation. loadMatchResult moves the chosen kind's state
 * from Loading to Sent or Failed. The observe functions return one-shot request results instead of
 * writing the fields.
 */
package zyxd.ycm.live.ui.onlyone

import android.app.Activity
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData


import app.network.ApiService2

import app.util.ToastUtil
import app.util.UserSession

import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ModifyUserInfo
import com.jaltavel.baselibrary.bean.OnlyOneMatchReq
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.bean.UserIdReq

import kotlinx.coroutines.delay

import zyxd.ycm.basic.viewmodel.BaseViewModel
import zyxd.ycm.live.utils.SettingUtil

class OnlyOneViewModel : BaseViewModel() {
    /**
     * Filled only by a successful loadUserInfo; updateBirthday refuses to run until it is
     * non-null.
     */
    val personaData = MutableLiveData<PersonaRespond>()
    /**
     * Holds the displayed birthday text, starting empty. Both profile load and a successful
     * birthday edit write it.
     */
    val personaText = MutableLiveData("")

    val cohabitationState = MutableLiveData<MatchState>(MatchState.IdleState)
    val cohabitationMatch = MutableLiveData<OnlyOneMatchRsp>()

    val nearbyState = MutableLiveData<MatchState>(MatchState.IdleState)
    val nearbyMatch = MutableLiveData<OnlyOneMatchRsp>()

    fun loadUserInfo(targetUserId: Long) {
        launch {
            val resp = ApiService2.instance.fetchHomePageInfo(
                PersonaRequest(
                    targetUserId = targetUserId,
                    userId = targetUserId
                )
            )
            if (resp.isSuccess) {
                personaData.value = resp.data
                personaText.value = resp.data?.birthday ?: ""
            }
            // Runs whether or not the profile request succeeded, and only for the cohabitation
            // kind.
            loadMatchInfo(MatchType.Cohabitation)
        }
    }

    fun updateBirthday(newBirthday: String) {
        // Skips the edit when no profile has loaded yet. On success only personaText changes;
        // personaData keeps the old profile object.
        personaData.value ?: return
        val req = ModifyUserInfo(userId = UserSession.userId(), birthday = newBirthday)
        launch {
            val resp = ApiService2.instance.modifyUserInfo(req)
            if (resp.isSuccess) {
                ToastUtil.showWithType("修改成功", ToastUtil.Success)
                personaText.value = newBirthday
                Log.d("LPLTAGBirth", "生日 viewModel msg: ${personaData.value?.w}")
            } else {
                ToastUtil.showWithType("修改失败", ToastUtil.Error)
            }
        }
    }

    /**
     * A failed response leaves the previous match data untouched.
     */
    fun loadMatchInfo(typ: MatchType) {
        val req = OnlyOneMatchReq(
            userID = UserSession.userId(),
            typ = typ.code
        )
        launch {
            val resp = ApiService2.instance.fetchMatchInfo(req)
            if (resp.isSuccess) {
                when (typ) {
                    MatchType.Cohabitation -> {
                        cohabitationMatch.value = resp.data
                    }
                    MatchType.NearbyTa -> {
                        nearbyMatch.value = resp.data
                    }
                    else -> {}
                }
            }
        }
    }

    fun loadMatchResult(oneType: MatchType, context: Activity?) {
        launch {
            // The state stays Loading for the whole request plus the one-second pause below.
            applyState(MatchState.LoadingState, oneType)
            val req = OnlyOneMatchReq(
                userID = UserSession.userId(),
                typ = oneType.code
            )
            val resp = ApiService2.instance.matchResult(req)
            if (resp.isSuccess && resp.data != null) {
                // Both branches wait one second before publishing the final state, so Loading
                // shows for at least that long.
                delay(1000)
                ToastUtil.show("搭讪消息已发送")
                applyState(MatchState.SentState(resp.data), oneType)
            } else {
                ToastUtil.show(resp.msg)
                SettingUtil.dealWithError(resp.code, 0, context, resp.msg)
                delay(1000)
                // Failure still carries whatever data the server sent, which may be null.
                applyState(MatchState.FailedState(resp.data), oneType)
            }
        }
    }

    /**
     * LiveData: 查询匹配状态
     */
    fun observeMatchInfo(typ: MatchType): LiveData<HttpResult<OnlyOneMatchRsp>> =
        emit {
            // Each call performs its own request, and nothing here writes cohabitationMatch or
            // nearbyMatch.
            ApiService2.instance.fetchMatchInfo(
                OnlyOneMatchReq(
                    userID = UserSession.userId(),
                    typ = typ.code
                )
            )
        }

    /**
     * LiveData: 发起匹配
     */
    fun observeMatchResult(typ: MatchType): LiveData<HttpResult<OnlyOneMatchRsp>> =
        emit {
            ApiService2.instance.matchResult(
                OnlyOneMatchReq(
                    userID = UserSession.userId(),
                    typ = typ.code
                )
            )
        }

    /**
     * LiveData: 获取匹配配置
     */
    fun observeMatchConfig(): LiveData<HttpResult<List<Int>>> =
        emit {
            ApiService2.instance.fetchMatchConfig(UserIdReq(UserSession.userId()))
        }

    /**
     * Any MatchType other than the two handled here is ignored, so loadMatchResult for such a type
     * changes no observable state.
     */
    private fun applyState(dest: MatchState, type: MatchType) {
        when(type) {
            MatchType.Cohabitation -> {
                cohabitationState.value = dest
            }
            MatchType.NearbyTa -> {
                nearbyState.value = dest
            }
            else -> {}
        }
    }

    /**
     * Only SentState and FailedState carry a match; IdleState and LoadingState always have null.
     */
    sealed class MatchState(val match: OnlyOneMatchRsp? = null) {

        object IdleState : MatchState()

        object LoadingState : MatchState()

        class SentState(match: OnlyOneMatchRsp?): MatchState(match)
        class FailedState(match: OnlyOneMatchRsp?): MatchState(match)
    }
}
