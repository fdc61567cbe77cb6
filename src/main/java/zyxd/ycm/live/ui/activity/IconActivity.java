/*
 * Runs the avatar step of profile setup. Users with sex 1 see a default image from the app's init
 * info and may skip; users with sex 0 must pick a photo before going on. Tapping next leads to
 * submit, then uploadIcon and uploadSuccess, which fetches the storage domain and builds
 * iconUrlPath. uploadUserInfo then sends the profile, and doUploadBaseInfoLogic chooses the next
 * screen. iconLocalPath and iconUrlPath carry state between these steps. The upload-page-active
 * flag in LocalStore is set in onResume for sex 0 and cleared by back and onDestroy.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.AppInitResult;
import com.jaltavel.baselibrary.bean.Perfect;
import com.jaltavel.baselibrary.callback.CallbackString;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;

import app.api.OssConfigManager;
import app.api.PerfectInfoApi;

import app.bootstrap.ThirdPartyLoginHelper;
import app.bootstrap.VerifyNavigator;

import app.refresh.BaseView;

import app.dialog.LoadingDialog;

import com.jaltavel.baselibrary.callback.AuthListener;
import app.callback.ApproveCallback;
import com.jaltavel.baselibrary.widget.TitleBarView;

import app.track.EventTracker;
import app.track.TrackEvent;

import app.util.AppContext;
import app.util.AppGlobals;
import app.util.CommonUtil;
import app.util.ImageLoader;
import app.util.ImagePicker;
import app.util.KvStore;
import app.util.LocalStore;
import app.util.LogUtil;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.PerfectInfoPresenter;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

public class IconActivity extends BaseActivity implements UploadListener, BaseView, View.OnClickListener, ApproveCallback {

    private TextView next;
    private ImageView iconIv;
    private LinearLayout uploadIcon;

    private LoadingDialog loadDialog;
    /**
     * iconLocalPath is set by the album picker and decides in submit whether an upload happens.
     * iconUrlPath stays null until an upload finishes and the domain fetch returns a non-empty
     * value.
     */
    private String iconUrlPath, iconLocalPath;

    /**
     * Attached in initView.
     */
    private final PerfectInfoPresenter mPresenter = new PerfectInfoPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.recordPage(this, "IconActivity");
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.comyuai_activity_icon_page_layout;
    }

    @Override
    public void initData() {

    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        mPresenter.attachView(this);
        initBaseView();
        initBackView();
        ThirdPartyLoginHelper.getInstance().trackPage("icon");
    }

    private void back() {
        // 释放上传页活动状态
        LocalStore.INSTANCE.setUploadPageActive(false);

        // 埋点：点击头像页返回
        AppUtil.trackEvent(this, "click_ReturnBT_InAvatarPage");

        finish();
    }

    private void initBaseView() {

        next = findViewById(R.id.icon_page_next);
        iconIv = findViewById(R.id.icon_page_icon);

        // Sex 1 loads the backend image from init info and shows nothing new if init info is
        // missing. Any other value shows the girl image directly.
        int sex = CacheData.INSTANCE.getMSex();
        if (sex == 1) {
            AppInitResult appInfo = AppInit.getInstance().getInitInfo();
            if (appInfo != null) {
                LogUtil.debug("加载后端男号默认图= " + appInfo.getE());
                loadIcon(appInfo.getE());
            }
        } else {
            iconIv.setImageResource(R.mipmap.comyuai_lib_iv_bg_circle_girl);
        }

        uploadIcon = findViewById(R.id.icon_page_upload);

        next.setOnClickListener(this);
        // The method reference sends upload taps to the same onClick as next.
        uploadIcon.setOnClickListener(this::onClick);

        TextView remindTv = findViewById(R.id.icon_remind);
        // Html.fromHtml turns the font tag into red text for the second half of the hint.
        remindTv.setText(Html.fromHtml("上传清晰露脸头像，<font color='#FF2828'>交友成功率提高200%</font>"));
    }

    private void loadIcon(String url) {

        int sex = CacheData.INSTANCE.getMSex();
        // The placeholder follows the cached sex: 0 gives the girl image, and any other value
        // gives the boy image.
        int defaultIconRes = (sex == 0) ? R.mipmap.comyuai_lib_iv_bg_circle_girl :
                R.mipmap.comyuai_lib_iv_bg_circle_boy;

        ImageLoader.load(iconIv, url, defaultIconRes);
    }

    private void initBackView() {
        // Cleared here and set to true only when the skip button is tapped.
        KvStore.getInstance().putBoolean("outLoginPage", false);
        int sex = CacheData.INSTANCE.getMSex();
        if (sex == 0) {
            initGirlBackView();
        } else if (sex == 1) {
            initBoyBackView();
        }
    }

    private void initBoyBackView() {
        String startTitle = "本人头像";
        String endTitle = "跳过";

        // A tap on the right icon counts as skip: it sends the profile without a new avatar and
        // fires three tracking events. Any other tap goes back.
        AuthListener mApprove = new AuthListener() {
            @Override
            public void callback(TitleBarView topViewRight) {
                // 跳过标志
                AppGlobals.iconSkipped = true;
                KvStore.getInstance().putBoolean("outLoginPage", true);

                if (topViewRight == TitleBarView.TOP_VIEW_RIGHT_ICON) {

                    // If nothing was uploaded, iconUrlPath is still null, so the submitted path
                    // comes from that null.
                    uploadUserInfo();
                    // 埋点：点击跳过
                    AppUtil.trackEvent(IconActivity.this, "click_JumpOverBT_InAvatarPage");
                    TrackerPoint.Companion.getInstance().track(
                            "UPLOAD_AVATAR_AND_JUMP", "上传头像处点击跳过点位", false);
                    EventTracker.getInstance().trackEvent(TrackEvent.click_JumpOverBT_InAvatarPage.getEventName());
                    return;
                }
                back();
            }
        };

        AppUtil.initBackView(this, startTitle, 0, false, endTitle, mApprove);
    }

    private void initGirlBackView() {
        String startTitle = "本人头像";
        String endTitle = "";
        CacheData cache = CacheData.INSTANCE;
        // With verify type 1, no listener is passed, so the title bar has no back handler here.
        if (cache.getVerifyType() == 1) {
            cache.setNewVerifyGirlHeadLocal(true);
            AppUtil.initBackView(this, startTitle, 0, false, true, endTitle, "", null);
        } else {

            AppUtil.initBackView(this, startTitle, 0, false, true, endTitle, "", new AuthListener() {
                @Override
                public void callback(TitleBarView topViewRight) {

                    back();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.icon_page_next:
                // 埋点：点击头像页下一步
                if (CommonUtil.isNotFastClick(3000)) {
                    submit();
                }
                AppUtil.trackEvent(this, "click_NextStepBT_InAvatarPage");
                TrackerPoint.Companion.getInstance().track(
                        "UPLOAD_AVATAR_AND_JUMP", "上传头像处点击下一步点位", false);
                EventTracker.getInstance().trackEvent(TrackEvent.click_NextStepBT_InAvatarPage.getEventName());
                break;

            case R.id.icon_page_upload:
                openAlbum();
                AppUtil.trackEvent(this, "click_UploadAvatar_InAvatarPage");
                EventTracker.getInstance().trackEvent(TrackEvent.click_UploadAvatar_InAvatarPage.getEventName());
                break;
        }
    }

    private void openAlbum() {

        // The picked path is stored and previewed at once. Nothing is uploaded until next is
        // tapped.
        CallbackString mCback = filePath -> {
            iconLocalPath = filePath;
            loadIcon(iconLocalPath);
        };

        ImagePicker picker = new ImagePicker();
        picker.pick(this, mCback, true);
    }

    private void submit() {
        int sex = CacheData.INSTANCE.getMSex();

        // Sex 0 stops here with a toast when no photo was picked. Other users without a photo skip
        // the upload and send the profile directly.
        if (sex == 0) {
            if (TextUtils.isEmpty(iconLocalPath)) {
                AppUtil.showToast("请上传你的头像");
                return;
            }
        }
        if (!TextUtils.isEmpty(iconLocalPath)) {
            // The dialog opened here is closed in uploadFail, in the empty-domain branch, or in
            // the submitPerfect callback.
            showDialog();
            uploadIcon();
            return;
        }
        uploadUserInfo();
    }

    @Override
    public void onBackPressed() {
        int sex = CacheData.INSTANCE.getMSex();
        LogUtil.debug("头像返回 1,gender:" + sex);
        // Only sex 1 reacts to the back key. For other values the press is swallowed and the page
        // stays open.
        if (sex == 1) {
            super.onBackPressed();

            // 释放上传页活动状态
            LocalStore.INSTANCE.setUploadPageActive(false);

            LogUtil.debug("头像返回 2");

            back();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /* =========================  网络请求 ======================= */
    private void uploadIcon() {
        // The file is named by the current millisecond, for example 1234.png.
        String fileName = System.currentTimeMillis() + ".png";
        String ossBaseUrl = "client/head/img/";
        UploadUtils.INSTANCE.upload(ossBaseUrl, fileName, iconLocalPath, 1, this,
                this, CacheData.INSTANCE.getMUserId());
    }

    @Override
    public void uploadSuccess(String fileName, int type) {
        // 获取域名后把文件名拼在域名后
        OssConfigManager manager = OssConfigManager.getInstance();
        manager.fetchSourceDomain(this, CacheData.INSTANCE.getMUserId(),
                endPoint -> {
                    if (TextUtils.isEmpty(endPoint)) {
                        closeDialog();
                        AppUtil.showToast("上传头像失败，请重试");
                        return;
                    }
                    // With endPoint E, user 42 and file 1234.png, this gives E +
                    // client/head/img/42_1234.png. The URL relies on the stored object being named
                    // userId_fileName.
                    iconUrlPath = endPoint + "client/head/img/" +
                            CacheData.INSTANCE.getMUserId() + "_" + fileName;
                    LogUtil.info("头像上传成功:" + iconUrlPath);
                    uploadUserInfo();
                });
    }

    @Override
    public void uploadProgress(long progress, long max) {

    }

    @Override
    public void uploadFail(String message) {
        hideLoadingDialog();
        closeDialog();
        AppUtil.showToast("上传头像失败，请重试");
    }

    private void uploadUserInfo() {
        // The icon is cached locally only after a real upload.
        if (!TextUtils.isEmpty(iconUrlPath)) {
            DataUtil.cacheIcon(this, iconUrlPath);
        }

        long mUserId = CacheData.INSTANCE.getMUserId();
        // Concatenation turns a null iconUrlPath into the text null rather than passing a null
        // reference.
        String path = iconUrlPath + "";
        String nick = CacheData.INSTANCE.getMNick();
        int sex = CacheData.INSTANCE.getMSex();
        int age = CommonUtil.convertAge(CacheData.INSTANCE.getMAge());
        String inviteUserId = CacheData.INSTANCE.getMInviteUserId();
        Perfect perfect = new Perfect(mUserId, path, nick, sex, age, inviteUserId);

        PerfectInfoApi api = PerfectInfoApi.getInstance();
        // Code 0 moves on. Codes 2 and 7 end quietly after the dialog closes, and any other code
        // shows the server message.
        api.submitPerfect(perfect, (data, msg, code, extra) -> {
            closeDialog();
            if (code == 0) {
                doUploadBaseInfoLogic();
            } else if (code != 2 && code != 7) {
                AppUtil.showToast(msg);
            }
        });
    }

    private void doUploadBaseInfoLogic() {
        LogUtil.info("上报用户基础信息成功");
        hideLoadingDialog();
        CacheData cache = CacheData.INSTANCE;
        // Sex 0 gets the default girl avatar as the shown avatar, whatever was uploaded. The
        // uploaded URL goes only to the review field below.
        if (cache.getMSex() == 0) {
            cache.setMAvatar(AppInit.getInstance().defaultIconGirl());
        } else {
            if (!TextUtils.isEmpty(iconUrlPath)) {
                cache.setMAvatar(iconUrlPath);
            }
        }

        cache.setMAvatarReview(iconUrlPath);

        // Records step 1 as done.
        CommonUtil.setStep(this, 1);

        int sex = cache.getMSex();
        LogUtil.debug("本人头像--认证状态= " + cache.getVerifyType() + "--登录认证状态--"
                + cache.getLoginVerifyState());
        if (sex == 1) {
            // 男生上传头像之后进入首页
            MFGT.INSTANCE.gotoHomeActivity(this);
            finish();

        } else {
            // 女生登录流程
            if (cache.getVerifyType() == 1) {
                int loginVerifyState = cache.getLoginVerifyState();
                if (!TextUtils.isEmpty(cache.getUserPhoneNumber())) {
                    if (loginVerifyState == 1 || loginVerifyState == 0) {
                        loginVerifyState = 6;
                    }
                }
                if (loginVerifyState == 1 || loginVerifyState == 0) {
                    VerifyNavigator.checkLoginWithFrom(this, 1, false, false, "IconActivity");
                } else if (loginVerifyState ==
                        6) {
                    AppUtil.goToRealNameVerifyWoman(this, "");

                } else {
                    VerifyNavigator.checkLoginWithFlag(this, 6, true, 1);
                }

            } else {
                // Login state 1 passes 1 to checkLogin, and any other state passes 2.
                if (cache.getLoginstate() == 1) {
                    VerifyNavigator.checkLogin(this, 1, true);
                } else {
                    VerifyNavigator.checkLogin(this, 2, true);
                }
            }
        }
    }


    @Override
    public void showError(int e, int code, String msg) {
        hideLoadingDialog();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    public void perfectInfoSuccess() {

    }

    @Override
    public void onSuccess(int requestCode, String value) {
    }

    /**
     * Upload or approval failures end the loading UI and show the error text.
     */
    @Override
    public void onFail(int requestCode, String errorMsg) {
        hideLoadingDialog();
        closeDialog();
        AppUtil.showToast(errorMsg);
    }

    @Override
    public void start() {

    }

    /**
     * Any open dialog is closed first so only one is referenced. Errors from showing, such as a
     * window that is gone, are printed and ignored.
     */
    private void showDialog() {
        try {
            closeDialog();
            loadDialog = new LoadingDialog(this);
            loadDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the field to null after dismiss makes later calls do nothing.
     */
    private void closeDialog() {
        try {
            if (loadDialog != null) {
                loadDialog.dismiss();
                loadDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalStore.INSTANCE.setUploadPageActive(false);
        LogUtil.debug("当前上传页面销毁");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 只有女号才设置上传页活动状态
        if (CacheData.INSTANCE.getMSex() == 0) {
            LocalStore.INSTANCE.setUploadPageActive(true);
        }

    }

}
