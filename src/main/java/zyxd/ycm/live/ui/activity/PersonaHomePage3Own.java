/*
 * Shows a person's profile page, calling the shared PersonaController mostly with mode 1, and
 * refreshes it on resume and on app events. onCreate takes its layout from the controller,
 * registers that controller in PersonaControllerHolder, resolves the signed-in id and the viewed
 * id, and wires the back button and scroll fading. onResume checks the introduction state, shows
 * the refusal dialog flagged by an OpenGiftEvent, and calls requestData. requestData does nothing
 * once the controller reports loaded; otherwise PersonaHomeLoader answers through this class's
 * onSuccess/onFail, and onSuccess passes the response to initUserInfoValue, which hands it to each
 * controller section. onDestroy cancels the pending delayed refresh and releases the controller,
 * holder and SVGA resources.
 */
package zyxd.ycm.live.ui.activity;

import app.login.PersonaController;
import app.login.PersonaControllerHolder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.IntroduceState;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserCoReportRes;
import com.jaltavel.baselibrary.event.LikeEvent;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.api.PersonaHomeLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback.RequestCallback2;

import app.event.OpenGiftEvent;

import app.bootstrap.VoicePlayer;

import app.util.AppGlobals;
import app.util.SvgaUtils;
import app.util.LogUtil;
import app.util.AppContext;
import app.util.UserSession;

import java.util.LinkedHashMap;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallViewModel;
import zyxd.ycm.live.ui.view.CommonDialog;
import zyxd.ycm.live.ui.view.IntroduceView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;

public class PersonaHomePage3Own extends BasePage implements RequestCallback2 {
    /**
     * Used only by the debug log in showEditTip.
     */
    private static String TAG = "pageHome----";
    /**
     * Set by Opengift_ and used once in the next onResume, which clears it before showing the
     * dialog.
     */
    private boolean showDialog;
    /**
     * Obtained in onCreate; loadFamilyGiftWall skips the request while this is still null.
     */
    private FamilyGiftWallViewModel modelProvider;
    /**
     * userId is the profile being viewed, read from the "userId" intent extra; myId is the
     * signed-in user. Zero means not resolved for either.
     */
    private long userId, myId;
    private LinearLayout personEditTip;
    /**
     * Cleared in onDestroy but set to null in resetRes, so every later use must check for null.
     */
    private LinkedHashMap<String, String> detailList = new LinkedHashMap<>();
    /**
     * Copied from each profile response; onPause touches the voice views only when it is positive.
     */
    private int voiceTime;
    private final PersonaController helper = new PersonaController();
    private final PersonaHomeLoader personHome = new PersonaHomeLoader();
    /**
     * Fallback id source when CacheData has none; gives 0 when the key was never written.
     */
    private long getStoredUserId() {
        return getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE).getLong("user_id", 0);
    }

    /**
     * Tries CacheData first, then preferences, and writes a preference hit back with
     * DataUtil.cacheUserId. If both give 0 it shows a toast and returns early, so userId stays 0
     * and the controller is never attached and its top and bottom views are never set up.
     */
    private void initBaseData() {
        myId = CacheData.INSTANCE.getMUserId();
        if (myId == 0) {
            myId = getStoredUserId();
            if (myId == 0) {
                AppUtil.showToast("应用异常，请退出重新登录！");
                return;
            } else {
                DataUtil.cacheUserId(this, myId);
            }
        }
        // A missing extra leaves userId at 0. The controller gets the id before attach so it has
        // the id from the start.
        if (getIntent() != null) {
            userId = getIntent().getLongExtra("userId", 0);
            helper.setUserId(userId);
            helper.attach(this);
        }

        // The chat entry is always hidden on this page.
        View mIMBtn = findViewById(R.id.personChatView);
        mIMBtn.setVisibility(View.GONE);
        helper.initTopView(this, userId, 1);
        helper.initBottomView(this, userId, 1);
    }

    /**
     * A ban flag of 1 shows the forbid dialog and returns before any section, the gift wall
     * included, is drawn. voiceTime is saved here for onPause, and mixed flow goes into
     * UserSession before the call button is drawn.
     */
    private void initUserInfoValue(PersonaRespond data) {

        if (data.getBan() == 1) {
            //被封了
            new DialogHelper().showForbidView(PersonaHomePage3Own.this, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        }
        loadFamilyGiftWall(data.getL());

        AppGlobals.personaY = data.getY();
        helper.showUserInfo(this, data, userId, 1);
        helper.showAvatar(this,data,userId);
        helper.showAlbum(this,data,userId,1);
        helper.showTags(this,data,userId,1);
        helper.showIntro(this,data,userId,1);
        helper.showCharm(this,data,userId,1);
        helper.showGifts(this,data,userId,1);
        voiceTime = data.getVoiceTime();
        helper.showVoice(this,data,userId,1);
        helper.showMedals(this,data);
        helper.showDynamics(this,data,userId,1);
        helper.showVideo(this, data, userId,1);
        helper.showGuard(this,data,userId,1);
        // 资料奖励未完成时显示编辑提示
        showEditTip(data);

        LogUtil.debug("混流开关：", "" + data.getMixedFlow());
        UserSession.INSTANCE.setMixedFlow(data.getMixedFlow());
        helper.showCallButton(this,data,userId);
        helper.showBottomBar(this,data,userId,1);
    }

    /**
     * Observes with the activity as lifecycle owner, so updates stop after destroy; failed results
     * are dropped. familyId (the response's l value) is only passed through to the controller.
     */
    private void loadFamilyGiftWall(String familyId) {
        if (modelProvider != null) {
            modelProvider.familyGiftWall(userId).observe(this, data -> {
                if (data.isSuccess()) {
                    helper.showFamilyGiftWall(this, userId, familyId, data.getData());
                }
            });
        }
    }

    /**
     * Last response delivered to onSuccess; onLikeEventChange changes its z value in place.
     */
    private PersonaRespond personaRespond;

    /**
     * Skipped while helper.loaded is true, so a resume after the first load does not fetch again;
     * onDestroy clears the flag. Otherwise it starts two independent requests: the profile,
     * answered via this class's onSuccess/onFail, and the co-report, whose requester id comes from
     * CacheData rather than myId.
     */
    private void requestData() {
        if (helper.loaded) {
            LogUtil.info("个人主页--不刷新--自己");
            return;
        }
        personHome.loadPersonaHome(myId, userId, this);
        addDisposable(ApiRequests.getUserReport2(new UserCoReportReq(CacheData.INSTANCE.getMUserId(), userId), new CallbackAdapter() {
            @Override
            public void onSuccess(Object response, String info, int code, int accost) {
                super.onSuccess(response, info, code, accost);
                // Responses of any other type are ignored.
                if (response instanceof UserCoReportRes) {
                    UserCoReportRes res = (UserCoReportRes) response;
                    helper.showCoReport(PersonaHomePage3Own.this, res);
                }
            }
        }));
    }

    /**
     * Called by the back button and by onBackPressed; clears and drops detailList, zeroes userId,
     * then finishes.
     */
    private void resetRes() {
        if (detailList != null) {
            detailList.clear();
            detailList = null;
        }
        userId = 0;
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetRes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id comes from the controller, so it must be set before any findViewById
        // below.
        setContentView(helper.getLayoutId());
        AppContext.attach(this);
        modelProvider = new ViewModelProvider(this).get(FamilyGiftWallViewModel.class);
        PersonaControllerHolder.getInstance().setController(helper);
        findViewById(R.id.personaBanner).setBackgroundResource(R.drawable.comyuai_bg_personal_default);
        back();
        initBaseData();
        personalSvListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same Runnable instance posted in UpdatePersonalEve is removed here, so a queued
        // refresh cannot run after destroy.
        AppContext.handler.removeCallbacks(delayedRefreshTask);
        helper.loaded = false;
        PersonaControllerHolder.getInstance().release();
        if (detailList != null) {
            detailList.clear();
        }
        helper.release();
        SvgaUtils.release();
        personEditTip = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEventChange(LikeEvent event) {
        if (personaRespond != null) {
            personaRespond.setZ(event.getLike());
            helper.showLikeState(this, userId, personaRespond);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.info("pageHome onPause");
        // Only a profile with a recording touches the voice views: while the global playing flag
        // is set, the pause icon is shown, the play icon hidden and the length label handed to
        // VoicePlayer. Then any playback in the controller is stopped.
        if (voiceTime > 0) {
            if (AppGlobals.voicePlaying) {
                ImageView imagePause = (ImageView) findViewById(R.id.personaVoicePause);
                ImageView imagePlay = (ImageView) findViewById(R.id.personaVoicePlay);
                imagePause.setVisibility(View.VISIBLE);
                imagePlay.setVisibility(View.GONE);
                TextView textLength = (TextView) findViewById(R.id.personaVoiceLength);
                VoicePlayer.getInstance().updateVoiceLength(textLength, voiceTime, imagePlay);
            }
            // 停止播放
            if (helper.isVoicePlaying()) {
                helper.stopVoice();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Opengift_(OpenGiftEvent s) {
        showDialog = true;
        LogUtil.info("pageHome Opengift_");
    }

    /**
     * Held as one field so the exact object posted can later be removed with removeCallbacks.
     */
    private final Runnable delayedRefreshTask = this::delayedRefresh;

    private void delayedRefresh() {
        LogUtil.info("刷新页面数据--编辑宣言入库需要时间，延迟1秒刷新");
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(UpdatePersonalEve eve) {
        LogUtil.info("pageHome 刷新页面数据 UpdatePersonalEve--own");
        if (eve.getUpdateType() == 1) {
            AppContext.handler.postDelayed(delayedRefreshTask,1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.info("pageHome onResume");
        AppContext.attach(this);
        introduceCheck();
        if (showDialog) {
            showDialog = false;
            LogUtil.info("禁止弹窗 personHome");
            CommonDialog login = new CommonDialog(this, R.layout.comyuai_dialg_refuse_view);
            login.setOnClick(R.id.btn_surec,v -> {
                login.dismiss();
            });
            login.show();
        }
        requestData();
    }

    private void back() {
        // The back button bypasses onBackPressed and goes straight to resetRes.
        findViewById(R.id.personaBack).setOnClickListener(v -> resetRes());
    }

    /**
     * Visibility follows AppGlobals.profileRewardUnfinished, not a field of the response.
     */
    private void showEditTip(PersonaRespond data) {
        this.personEditTip = findViewById(R.id.personEditTip);
        boolean rewardUnfinished = AppGlobals.profileRewardUnfinished;
        LogUtil.debug(TAG, "资料奖励未完成：" + rewardUnfinished);
        if (rewardUnfinished) {
            this.personEditTip.setVisibility(View.VISIBLE);
        } else {
            this.personEditTip.setVisibility(View.GONE);
        }
    }

    private void introduceCheck() {
        addDisposable(ApiRequests.checkIntroduce(new CallbackAdapter() {
            @Override
            public void onSuccess(Object response, String info, int code, int accost) {
                super.onSuccess(response, info, code, accost);
                if (response instanceof IntroduceState) {
                    IntroduceState res = (IntroduceState) response;
                    updateIntroduceCheckCode(res);
                }
            }
        }));
    }

    /**
     * The layout may lack this view, hence the null check; the last argument is true when the
     * viewed id equals the cached signed-in id.
     */
    private void updateIntroduceCheckCode(IntroduceState res) {
        IntroduceView mIntroduceView = findViewById(R.id.mIntroduceView);
        if (mIntroduceView != null) {
            mIntroduceView.bind(res, false, userId == CacheData.INSTANCE.getMUserId());
        }
    }

    /**
     * The offset is capped at 255 before it reaches the controller, and negative values are
     * skipped; for example 400 gives 255, 120 stays 120 and -10 makes no update.
     */
    private void personalSvListener() {
        View sv = findViewById(R.id.personalSv);
        sv.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > 255) {
                scrollY = 255;
            }
            if (scrollY >= 0) {
                helper.updateTitleAlpha(this,scrollY);
            }
        });
    }

    @Override
    public void onSuccess(Object response, String info, int code, int accost) {
        PersonaRespond personAy = (PersonaRespond) response;
        personaRespond = personAy;
        initUserInfoValue(personAy);
    }

    @Override
    public void onFail(String info, int code, int accost) {
        // Shows the failure info and code in a toast; the page keeps whatever it already shows.
        AppUtil.showToast("网络异常：" + info + " " + code);
    }
}
