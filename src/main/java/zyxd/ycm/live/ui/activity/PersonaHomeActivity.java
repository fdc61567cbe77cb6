/*
 * Shows one user's profile page, chosen by the userId extra, and leaves nearly all view work to a
 * PersonaController that is also published through PersonaControllerHolder. onCreate resolves the
 * viewer's own id and the target id before the controller builds its top and bottom views. Each
 * onResume then calls requestData, which always refreshes the co-report and loads the profile
 * through PersonaHomePageData only while the controller's loaded flag is false. initUserInfoValue
 * renders the profile, and EventBus handlers either patch the held PersonaRespond or clear loaded
 * to force a reload. Leaving through backOut or resetRes clears the next-user cache and finishes
 * the page.
 */
package zyxd.ycm.live.ui.activity;

import app.login.PersonaController;
import app.login.PersonaControllerHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.LaunchPersonHomeEvent;
import com.jaltavel.baselibrary.bean.MapLocation;
import com.jaltavel.baselibrary.bean.NextUserList;
import com.jaltavel.baselibrary.bean.PersonaDynamicSimpleRespond;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserCoReportRes;
import com.jaltavel.baselibrary.event.LikeEvent;
import com.jaltavel.baselibrary.event.PageEvent;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;
import com.jaltavel.baselibrary.event.UserInfoCallClick;
import com.jaltavel.baselibrary.event.task.EventMsg;
import com.jaltavel.baselibrary.event.task.EventReceiver;
import com.jaltavel.baselibrary.event.task.EventTask;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.common.RemarkNameCache;

import app.refresh.FindView;

import app.util.AnalyticsTracker;
import app.util.AppContext;
import app.util.AppGlobals;
import app.util.CommonUtil;
import app.util.LogUtil;
import app.util.SvgaUtils;
import app.util.UserSession;

import app.bootstrap.PersonaInfoHelper;
import app.bootstrap.VoicePlayer;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.event.DynamicLikeEvent;
import app.event.GuardEvent;
import app.event.OpenGiftEvent;
import app.event.RenameEvent;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallViewModel;
import zyxd.ycm.live.ui.view.CommonDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.DialogUtil;
import zyxd.ycm.live.utils.SoundPoolUtils;

/**
 * 描述：个人主页
 */
public class PersonaHomeActivity extends BasePage implements FindView, EventReceiver {
    private final FindPresenter findPresenter = new FindPresenter();
    /**
     * Last profile received; like and dynamic-like events patch it in place and are ignored while
     * it is null.
     */
    private PersonaRespond personaRespond;
    private final PersonaController helper = new PersonaController();
    private long myId;
    /**
     * Id of the profile shown, taken from the intent extra; 0 when absent, and reset to 0 by
     * resetRes.
     */
    private long userId;
    private FamilyGiftWallViewModel modelProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(helper.getLayoutId());
        // Cleared on entry; in this page it is only set from a loaded profile, and only when
        // CacheData's sex value is 1.
        AppGlobals.videoPrice = 0;
        modelProvider = new ViewModelProvider(this).get(FamilyGiftWallViewModel.class);
        // Published so other code can reach this page's controller; released again in backOut and
        // onDestroy.
        PersonaControllerHolder.getInstance().setController(helper);
        findPresenter.attachView(this);
        AppContext.setCurrentActivity(this);
        AnalyticsTracker.logEventWithUserInfo("load_Personal_Page");
        findViewById(R.id.personaBanner).setBackgroundResource(R.drawable.comyuai_bg_personal_default);

        // With sex value 1 and no stored next-user list, a list is requested for the saved user
        // id; getNextUserListSuccess stores it and sets the next_user button.
        if (CacheData.INSTANCE.getMSex() == 1) {
            if ("".equals(CacheData.INSTANCE.getUseranim_msg())) {
                findPresenter.getNextUserList(new Test(getSavedUserId()));
            }
        }
        back();
        // Must run before the two init calls below because it reads userId from the intent;
        // earlier, they would receive 0.
        initBaseData();
        helper.initTopView(this, userId, 0);
        helper.initBottomView(this, userId, 0);

        personalSvListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoundPoolUtils.getInstance(this, false, true).release();
        helper.loaded = false;
        helper.release();
        SvgaUtils.clear();
        PersonaHomePageData.getInstance().onDestroy();
        VoicePlayer.getInstance().release();
        PersonaControllerHolder.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.print("pageHome onResume");
        AppContext.setCurrentActivity(this);
        helper.refreshOnResume(this);
        // Set by Opengift_; the flag is cleared before the refusal dialog is shown, so the dialog
        // appears once, on the next resume.
        if (showDialog) {
            showDialog = false;
            LogUtil.print("禁止弹窗 personHome");
            CommonDialog dialog = new CommonDialog(this, R.layout.comyuai_dialg_refuse_view);
            dialog.setOnClick(R.id.btn_surec, v -> {
                dialog.dismiss();
            });
            dialog.show();
        }

        // Returning from a video click skips exactly one refresh: the flag is reset and
        // requestData is not called.
        if (PersonaHomePageData.getInstance().isClickVideo()) {
            PersonaHomePageData.getInstance().setClickVideo(false);
        } else {
            requestData();
        }
    }

    private void back() {
        findViewById(R.id.personaBack)
                .setOnClickListener(v -> backOut());
    }

    private void personalSvListener() {
        findViewById(R.id.personalSv)
                .setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // scrollY is clamped to 255 and used as an alpha value, e.g. 400 becomes 255
                    // and 120 stays 120; negative positions are skipped.
                    int y = scrollY;
                    if (y > 255)
                        y = 255;
                    if (y >= 0)
                        helper.updateTitleAlpha(this, y);
                });
    }

    /**
     * Voice clip length from the last profile; it stays 0 until one loads, and onPause stops
     * playback only when it is above 0.
     */
    private int voiceTime;

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.print("pageHome onPause");
        if (voiceTime > 0) {
            // Restores the play and pause icons and stops the shared VoicePlayer, then separately
            // stops any voice the controller is playing.
            if (AppGlobals.voicePlaying) {
                ImageView pause = findViewById(R.id.personaVoicePause);
                ImageView play = findViewById(R.id.personaVoicePlay);
                pause.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);
                VoicePlayer.getInstance().stop(findViewById(R.id.personaVoiceLength), voiceTime, play);
            }
            if (helper.isVoicePlaying()) {
                helper.stopVoice();
            }
        }

        SoundPoolUtils.getInstance(this, false, true).release();
    }

    private boolean showDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Opengift_(OpenGiftEvent openGiftEvent) {
        showDialog = true;
        LogUtil.print("pageHome Opengift_");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuardOpenEvent(GuardEvent event) {
        LogUtil.print("pageHome 刷新守护数据 GuardOpenEvent");
        // Type 0 reruns the whole resume path, including the pending dialog check and requestData.
        if (event.getType() == 0) {
            onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(UpdatePersonalEve updatePersonalEve) {
        LogUtil.print("pageHome 刷新页面数据 UpdatePersonalEve");
        if (updatePersonalEve.getUpdateType() == 0) {

            // A forced update clears loaded so requestData reloads the full profile; otherwise,
            // once a profile is loaded, only the co-report refreshes.
            if (updatePersonalEve.getForce()) {
                helper.loaded = false;
            }

            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchPersonHomeEvent(LaunchPersonHomeEvent event) {
        // Clears the next-user cache and finishes this page.
        resetRes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRename(RenameEvent event) {
        // Only marks the profile stale; the reload happens on the next requestData, such as the
        // next onResume.
        helper.loaded = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoCallClick(UserInfoCallClick callClick) {
        // The call starts from the current top activity, which need not be this page.
        helper.startCall(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEventChange(LikeEvent event) {
        if (personaRespond != null) {
            // The new like value is stored in the held profile before redrawing, so later renders
            // see it.
            personaRespond.setZ(event.getLike());
            helper.showLikeState(this, userId, personaRespond);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicLikeEvent(DynamicLikeEvent dynamicLikeEvent) {
        // Ignored until a profile is held and the controller reports it loaded.
        if ((personaRespond != null) && (helper.loaded)) {
            Iterable<PersonaDynamicSimpleRespond> dynamics = personaRespond.getQ3();
            if (dynamics != null) {
                dynamics.forEach(dynamic -> {
                    String id = dynamic.getA();
                    if (!TextUtils.isEmpty(id)) {
                        // Dynamics with an empty id never match; a matching one takes the event's
                        // like count and like flag.
                        if (id.equals(dynamicLikeEvent.getDynamicId())) {
                            boolean like = dynamicLikeEvent.isLike();
                            dynamic.setH(dynamicLikeEvent.getLikeCount());
                            dynamic.setI(like);
                        }
                    }
                });
            }
            helper.updateDynamicLike(dynamicLikeEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void personaEvent(PageEvent event) {
    }

    /**
     * Releases the shared page state and unregisters from EventTask before finishing; when the
     * page was opened from a notification, the home page is started before resetRes finishes this
     * one.
     */
    public void backOut() {
        LogUtil.print("销毁页面");
        AppGlobals.videoPrice = 0;
        PersonaControllerHolder.getInstance().release();
        PersonaHomePageData.getInstance().onDestroy();
        EventTask.getInstance().unregister(this);

        if (CommonUtil.isFromNotify(getIntent())) {
            AppUtil.startHomeFromNotify(this, false);
            resetRes();
        } else {
            resetRes();
        }
    }

    @Override
    public void onReceiver(EventMsg eventMsg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int type, int cmd, String message) {

    }

    public void startFilter(int type, int cmd) {

    }

    //------查询用户位置----------------
    public void getLocationSuccess(MapLocation respond) {
    }

    // ------重写返回键---------------------
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super may already finish the activity; backOut still runs its cleanup and calls finish
        // again.
        backOut();
    }

    //重置缓存数据
    private void resetRes() {
        // 删除缓存消息和其他缓存信息
        CacheData.INSTANCE.setUseranim_msg("");
        // With these cleared, the next profile page opened with sex value 1 requests a fresh
        // next-user list in onCreate.
        CacheData.INSTANCE.setUseranim_num(0);
        CacheData.INSTANCE.setUseranim_page(0);
        userId = 0;
        finish();
    }

    @Override
    public void getNextUserListSuccess(NextUserList nextUserList) {
        LogUtil.printWithTag("nextuserid", "1111111111   " + nextUserList.getA().size());
        // num starts at -1 and page holds the list size, so the button hides when -1 >= size - 1:
        // size 0 gives -1 >= -1 and hides it, while size 3 gives -1 >= 2 and shows it.
        CacheData.INSTANCE.setUseranim_num(-1);
        Gson gson = new Gson();
        CacheData.INSTANCE.setUseranim_msg(gson.toJson(nextUserList));
        CacheData.INSTANCE.setUseranim_page(nextUserList.getA().size());
        LogUtil.printWithTag("getNextUserList", CacheData.INSTANCE.getUseranim_msg());
        if (CacheData.INSTANCE.getUseranim_num() >= (CacheData.INSTANCE.getUseranim_page() - 1)) {
            LogUtil.printWithTag("acaca", "隐藏" + CacheData.INSTANCE.getUseranim_num());
            findViewById(R.id.next_user).setVisibility(View.GONE);
        } else {
            LogUtil.printWithTag("acaca", "显示" + CacheData.INSTANCE.getUseranim_num());
            // The button is never shown on the viewer's own profile.
            if (!RemarkNameCache.isCurrentUser(userId)) {
                findViewById(R.id.next_user).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.next_user).setVisibility(View.GONE);
            }
        }
    }


    private void requestData() {
        // The co-report request runs on every call, even when the profile is already loaded, and
        // is registered with addDisposable.
        addDisposable(ApiRequests.getUserReport2(new UserCoReportReq(CacheData.INSTANCE.getMUserId(), userId), new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int type, int cmd) {
                super.onSuccess(data, message, type, cmd);
                if (data instanceof UserCoReportRes) {
                    UserCoReportRes userCoReportRes = (UserCoReportRes) data;
                    helper.showCoReport(PersonaHomeActivity.this, userCoReportRes);
                }
            }
        }));

        // Once the controller marks the profile loaded, only the co-report above refreshes.
        if (helper.loaded) {
            LogUtil.print("个人主页--不刷新--他人");
            return;
        }

        PersonaHomePageData.getInstance().getPersonaHomeData(userId, respond -> {
            // A null response renders nothing and leaves any earlier profile in place.
            if (respond != null) {
                initUserInfoValue(respond);
            }
        });
    }

    private void initBaseData() {
        myId = CacheData.INSTANCE.getMUserId();
        // Falls back to the id saved in preferences and caches it through DataUtil; when both are
        // 0, a toast is shown and the intent is never read, so userId stays 0 and the controller
        // is not attached.
        if (myId == 0) {
            myId = getSavedUserId();
            if (myId == 0) {
                AppUtil.showToast("应用异常，请退出重新登录！");
                return;
            } else {
                DataUtil.cacheUserId(this, myId);
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getLongExtra("userId", 0);
            helper.setUserId(userId);
            helper.attach(this);
        }
    }

    private long getSavedUserId() {
        // Reads the long user_id from the private preferences file, giving 0 when absent.
        return getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE).getLong("user_id", 0);
    }

    private void initUserInfoValue(PersonaRespond respond) {
        // Stored before the ban and logout checks, so like events still patch it even when
        // rendering stops there.
        this.personaRespond = respond;
        if (CacheData.INSTANCE.getMSex() == 1) {
            AppGlobals.videoPrice = respond.getM();
        }
        // A banned account or a deleted one shows the forbid view and skips every section below.
        if (respond.getBan() == 1) {
            new DialogHelper().showForbidView(this, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        } else if (respond.getLogout() == 2) {
            new DialogHelper().showForbidView(this, "对方已注销账号。");
            return;
        }
        loadFamilyGiftWall(respond.getL());
        AppGlobals.personaStatus = respond.getY();
        helper.showUserInfo(this, respond, userId, 0);
        helper.showAvatar(this, respond, userId);

        helper.showLikeState(this, userId, respond);

        helper.showTags(this, respond, userId, 0);
        helper.showAlbum(this, respond, userId, 0);

        helper.showDynamics(this, respond, userId, 0);

        helper.showGifts(this, respond, userId, 0);
        helper.showGuard(this, respond, userId, 0);

        // Set before showVoice so onPause knows whether a clip could be playing.
        voiceTime = respond.getVoiceTime();
        helper.showVoice(this, respond, userId, 0);
        helper.showMedals(this, respond);

        helper.showIntro(this, respond, userId, 0);
        helper.showCharm(this, respond, userId, 0);

        new PersonaInfoHelper().showInfo(this, respond, (int) userId);

        helper.showBottomBar(this, respond, userId, 0);
        DialogUtil.showVideoTips(this, respond.getCallGiveGold(), respond.getM());
        LogUtil.printWithTag("混流开关：", "" + respond.getMixedFlow());
        UserSession.Instance.setMixedFlow(respond.getMixedFlow());
        helper.showCallButton(this, respond, userId);
        helper.showVideo(this, respond, userId, 0);
    }

    private void loadFamilyGiftWall(String familyId) {
        if (modelProvider != null) {
            // Observes the gift wall for the shown user while this page is active; only successful
            // results are drawn, and failures are ignored.
            modelProvider.familyGiftWall(userId)
                    .observe(this, result -> {
                        if (result.isSuccess()) {
                            helper.showFamilyGiftWall(this, userId, familyId, result.getData());
                        }
                    });
        }
    }

}
