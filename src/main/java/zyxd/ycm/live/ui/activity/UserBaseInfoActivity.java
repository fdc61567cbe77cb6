/*
 * Collects a new user's avatar, gender, nickname and birthday, uploads the avatar, and then
 * submits the profile through PerfectInfoPresenter. initView wires each control's click listener.
 * The picture picker returns through onActivityResult, and gender and birthday are kept in fields
 * and views until doSubmit validates everything and starts the upload. The upload answers through
 * uploadSuccess, which builds the avatar URL and sends the profile; the presenter then answers
 * through onSuccess, onFail or showError. The showDialog flag is set when a submit starts and
 * cleared on failure, on success or after the timeout, so a later tap can retry.
 */
package zyxd.ycm.live.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback.ApproveCallback;
import com.jaltavel.baselibrary.callback.AuthListener;
import com.jaltavel.baselibrary.widget.TitleBarView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.Perfect;

import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.entity.LocalMedia;

import app.refresh.BaseView;

import app.bootstrap.VerifyNavigator;

import app.util.PermissionHelper;

import com.luck.picture.lib.basic.PictureSelector;

import app.util.AppContext;
import app.util.AppGlobals;
import app.util.CommonUtil;
import app.util.ImageLoader;
import app.util.KvStore;
import app.util.LogUtil;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.PerfectInfoPresenter;
import zyxd.ycm.live.ui.view.DatePickerView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

public class UserBaseInfoActivity extends BaseActivity implements UploadListener, BaseView, ApproveCallback {

    /**
     * Local file path of the picked avatar; only onActivityResult sets it, and doSubmit refuses to
     * go on while it is empty.
     */
    private String localPicPath;
    private Context mContext;//当前页
    /**
     * Full avatar URL built in uploadSuccess from the uploaded file name; it is sent with the
     * profile and cached as the avatar on success.
     */
    private String serverPicUrl;

    /**
     * -1 means no gender has been picked yet and blocks doSubmit; the two click listeners set it
     * to 1 or 0.
     */
    private int genderFlag = -1;
    /**
     * In-flight guard: it is true from the start of a submit until a failure, a success,
     * hideLoading or the 5 s timeout clears it, so repeated taps do not start parallel uploads.
     */
    private boolean showDialog = false;
    /**
     * File name of the newest submit attempt; the timeout and uploadSuccess compare against it so
     * they can ignore older attempts.
     */
    private String submitPicName;
    /**
     * Nickname and birthday are captured at submit time, so the values sent and cached are the
     * ones that were validated.
     */
    private String submitNickName;
    private String submitBirthday;


    /**
     * Shared by the title bar back button and the system back key: it sets the backToLogin global
     * and the outLoginPage flag (initBackView sets that flag to false on entry), then calls
     * VerifyNavigator.checkLogin with 9.
     */
    private void backLastPage() {
        AppGlobals.backToLogin = true;
        KvStore.getInstance().put("outLoginPage", true);
        VerifyNavigator.checkLogin(this, 9, true);
    }


    /**
     * 性别选择
     *
     * @param value 1为男性，0为女性
     */
    private void doGenderEvent(int value) {
        // The flag is stored before the views change, so a value other than 1 or 0 is kept even
        // though the default branch leaves every view unchanged.
        genderFlag = value;
        TextView boyTv = findViewById(R.id.baseInfoBoyTv);
        ImageView boyIcon = findViewById(R.id.baseInfoBoyIcon);
        ImageView boyPhoto = findViewById(R.id.baseInfoBoyPhoto);
        TextView girlTv = findViewById(R.id.baseInfoGirlTv);
        ImageView girlIcon = findViewById(R.id.baseInfoGirlIcon);
        ImageView girlPhoto = findViewById(R.id.baseInfoGirlPhoto);
        switch (value) {
            case 1:
                boyTv.setTextColor(Color.parseColor("#6E3AF9"));
                boyIcon.setBackgroundResource(R.mipmap.comyuai_lib_boy_check_icon);
                boyPhoto.setBackgroundResource(R.mipmap.comyuai_lib_boy_check_photo_icon);

                girlTv.setTextColor(Color.parseColor("#666666"));
                girlIcon.setBackgroundResource(R.mipmap.comyuai_lib_girl_uncheck_icon);
                girlPhoto.setBackgroundResource(R.mipmap.comyuai_lib_girl_uncheck_photo_icon);
                break;
            case 0:
                boyTv.setTextColor(Color.parseColor("#666666"));
                boyIcon.setBackgroundResource(R.mipmap.comyuai_lib_boy_uncheck_icon);
                boyPhoto.setBackgroundResource(R.mipmap.comyuai_lib_boy_uncheck_photo_icon);

                girlTv.setTextColor(Color.parseColor("#D137AC"));
                girlIcon.setBackgroundResource(R.mipmap.comyuai_lib_girl_check_icon);
                girlPhoto.setBackgroundResource(R.mipmap.comyuai_lib_girl_check_photo_icon);
                break;
            default:
                break;
        }
    }


    /**
     * 提交事件
     */
    private void doSubmit() {
        // The checks run in a fixed order, and only the first missing item is reported by toast.
        if (TextUtils.isEmpty(localPicPath)) {
            AppUtil.showToast("请上传头像");
            return;
        }
        if (genderFlag == -1) {
            AppUtil.showToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(getNickName())) {
            AppUtil.showToast("请填写昵称");
            return;
        }
        // getBirthDayInfo returns null for text without a dash, such as the picker's prompt text.
        // TextUtils.isEmpty treats null as empty, so a birthday that was never picked is rejected
        // here too.
        if (TextUtils.isEmpty(getBirthDayInfo())) {
            AppUtil.showToast("请填写生日信息");
            return;
        }
        if (showDialog) {
            return;
        } else {
            showDialog = true;
        }
        submitNickName = getNickName();
        submitBirthday = getBirthDayInfo();
        // Each attempt gets a fresh millisecond-based name such as "123.png", which normally
        // differs from earlier attempts' names, so late answers from those attempts can be
        // recognised.
        final String picName = System.currentTimeMillis() + ".png";
        submitPicName = picName;
        showLoading();
        // After 5 s this attempt's loading dialog closes and the guard is released if the upload has
        // not answered (a failed endpoint lookup never answers), so another tap can retry. Only the
        // newest attempt's upload goes on to send the profile (see uploadSuccess).
        AppContext.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showDialog && picName.equals(submitPicName)) {
                    showDialog = false;
                    hideLoadingDialog();
                }
            }
        }, 5000);
        String picPath = localPicPath;
        CacheData data = CacheData.INSTANCE;
        LogUtil.log("上传头像：头像名称:" + picName + " 图像路径:" + picPath + " 用户id:" + data.getMUserId());
        // Upload and progress callbacks come back to this activity; uploadSuccess carries the flow
        // on, while uploadFail only clears the guard and the dialog.
        UploadUtils.INSTANCE.upload("client/head/img/", picName, localPicPath, 1, this, this, data.getMUserId());
    }

    /**
     * 获取生日信息
     */
    private String getBirthDayInfo() {
        // Returns "" for empty text, the text itself when it contains a dash, and null otherwise;
        // both "" and null fail the check in doSubmit.
        String value = CommonUtil.getTextString(findViewById(R.id.baseInfoBirthday));
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            if (value.contains("-")) {
                return value;
            } else {
                return null;
            }
        }
    }

    private void initBackView() {
        KvStore.getInstance().put("outLoginPage", false);
        // Tapping the title bar back button runs the same exit path as the system back key.
        AppUtil.initBackView(this, "完善信息", 0, true, new AuthListener() {
            @Override
            public void callback(TitleBarView titleBarView) {
                backLastPage();
            }
        });
    }

    /**
     * 初始化生日
     */
    private void initBirthday() {
        RelativeLayout birthdayLayout = findViewById(R.id.baseInfoBirthdayClick);
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView birthdayTv = findViewById(R.id.baseInfoBirthday);
                showBirthDaySelection(birthdayTv);
            }
        });
    }

    /**
     * 初始化选择男孩
     */
    private void initBoy() {
        LinearLayout boyLayout = findViewById(R.id.baseInfoBoyClick);
        boyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGenderEvent(1);
            }
        });
    }

    /**
     * 初始化选择女孩
     */
    private void initGirl() {
        LinearLayout girlLayout = findViewById(R.id.baseInfoGirlClick);
        girlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGenderEvent(0);
            }
        });
    }

    /**
     * 初始化上传头像
     */
    private void initIcon() {
        ImageView iconView = findViewById(R.id.baseInfoIcon);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUploadPhoto();
            }
        });
    }

    /**
     * 初始化提交
     */
    private void initSubmit() {
        TextView submitTv = findViewById(R.id.baseInfoSubmit);
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSubmit();
            }
        });
    }

    /**
     * 网络请求完善信息
     */
    private void perfectUserInfo() {
        CacheData data = CacheData.INSTANCE;
        data.setMSex(genderFlag);
        data.setMSex(genderFlag);
        LogUtil.log("上传基本信息:" + data.getMUserId() + " 头像链接：" + serverPicUrl + " 昵称:" + submitNickName + " 性别:" + genderFlag + " 生日信息:" + submitBirthday);
        mPresenter.setApproveCallback(this);
        // Nickname and birthday are the values checked in doSubmit, so edits made during the
        // upload are not sent.
        mPresenter.requestPerfectInfo(new Perfect(
                data.getMUserId(),
                serverPicUrl,
                submitNickName,
                genderFlag,
                submitBirthday,
                ""
        ));
    }

    /**
     * 显示生日选择
     */
    private void showBirthDaySelection(TextView textView) {
        // The picker is added as a full-screen overlay on top of the content and is removed again
        // after any callback.
        DatePickerView dateView = new DatePickerView(this, textView);
        dateView.setDateCallback(new DatePickerView.DateSelectCallback() {
            @Override
            public void OnCallback(int[] ints, int p) {
                // Only a callback with p equal to 4 writes the formatted date. A null array resets
                // the prompt text instead, and because that text has no dash it fails
                // getBirthDayInfo.
                if (p == 4) {
                    textView.setText(dateView.formatDate(ints));
                }
                if (ints == null) {
                    textView.setText("请选择您的生日");
                }
                CommonUtil.removeView(UserBaseInfoActivity.this, dateView, null);
            }
        });
        addContentView(dateView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Clears the submit guard along with the dialog so that a later submit is not blocked.
     */
    @Override
    public void hideLoading() {
        showDialog = false;
        hideLoadingDialog();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.comyuai_activity_my_base_info_layout;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initIcon();
        initBoy();
        initGirl();
        initBirthday();
        initSubmit();
        initBackView();
        mContext = this;
        mPresenter.attachView(this);
        setMaxLength(findViewById(R.id.baseInfoNickNameInput));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 188 is handled; any other result leaves
        // localPicPath unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            ImageView headView = findViewById(R.id.baseInfoIcon);
            ArrayList<LocalMedia> mSelected = PictureSelector.obtainSelectorList(data);
            List<String> picList = SettingUtil.INSTANCE.getPicPath(mSelected);
            // An empty selection keeps any avatar chosen earlier; otherwise the first path is used
            // and shown as a round image.
            if (picList.size() == 0) {
                return;
            }
            localPicPath = picList.get(0);
            ImageLoader.loadRoundImage(headView, localPicPath);
        }
    }


    @Override
    public void onBackPressed() {
        // super handles the back press first, then the same exit navigation as the title bar back
        // button runs.
        super.onBackPressed();
        backLastPage();
    }


    @Override
    public void onFail(int type, String error) {
        // Clears showDialog along with the dialog so the submit button works again, then shows the
        // error text.
        showDialog = false;
        LogUtil.log("新增用户信息失败");
        hideLoadingDialog();
        AppUtil.showToast(error);
    }


    @Override
    public void onSuccess(int type, String error) {
        showDialog = false;
        LogUtil.log("新增用户信息成功");
        hideLoadingDialog();
        // The avatar is cached only when a URL was built; the nickname comes from the snapshot
        // taken at submit.
        if (!TextUtils.isEmpty(serverPicUrl)) {
            CacheData.INSTANCE.setMAvatar(serverPicUrl);
        }
        CommonUtil.saveLoginType(this, 1);
        CacheData data = CacheData.INSTANCE;
        data.setMNick(submitNickName);
        // Gender 1 goes to the home page and finishes this page. Any other value goes through
        // VerifyNavigator, with 1 when loginstate is 1 and 2 otherwise, and this page is not
        // finished in that branch.
        if (genderFlag == 1) {//男生
            MFGT.INSTANCE.gotoHomeActivity(this);
            finish();

        } else {
            if (data.getLoginstate() == 1) {
                VerifyNavigator.checkLogin(this, 1, true);
            } else {
                VerifyNavigator.checkLogin(this, 2, true);
            }
        }
    }


    /**
     * Performs the same steps as onSuccess: it clears the guard, caches the avatar and nickname,
     * saves login type 1 and navigates by gender.
     */
    public void perfectInfoSuccess() {
        showDialog = false;
        hideLoadingDialog();
        if (!TextUtils.isEmpty(serverPicUrl)) {
            CacheData.INSTANCE.setMAvatar(serverPicUrl);
        }
        CommonUtil.saveLoginType(this, 1);
        CacheData data = CacheData.INSTANCE;
        data.setMNick(submitNickName);
        if (genderFlag == 1) {//male
            MFGT.INSTANCE.gotoHomeActivity(this);//跳转到首页
            finish();
        } else {
            if (data.getLoginstate() == 1) {
                VerifyNavigator.checkLogin(this, 1, true);
            } else {
                VerifyNavigator.checkLogin(this, 2, true);
            }
        }
    }

    @Override
    public void showError(int errorCode, int type, String error) {
        showDialog = false;
        hideLoadingDialog();
        // Clears the guard and dialog, then leaves handling of the error code to SettingUtil.
        SettingUtil.INSTANCE.dealWithError(errorCode, type, this, error);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void start() {

    }

    @Override
    public void uploadFail(@NonNull String s) {
        // Clears the guard without a toast, so the user only sees the dialog close.
        showDialog = false;
        hideLoadingDialog();
    }

    @Override
    public void uploadProgress(long progress, long target) {

    }

    @Override
    public void uploadSuccess(@NonNull String s, int type) {
        LogUtil.log("上传头像成功:" + s + " type:" + type);
        // A late upload from an earlier attempt; the newest attempt sends the profile.
        if (!s.equals(submitPicName)) return;
        CacheData data = CacheData.INSTANCE;
        // The base is the cached OSS path when one is set, otherwise the source domain, and the
        // file name is prefixed with the user id. For example, user 42 and "123.png" give the base
        // followed by client/head/img/42_123.png.
        if (TextUtils.isEmpty(data.getMOssPath())) {
            serverPicUrl = DataUtil.getSourceDomain(AppContext.getContext()) + "client/head/img/" + data.getMUserId() + "_" + s;
        } else {
            serverPicUrl = data.getMOssPath() + "client/head/img/" + data.getMUserId() + "_" + s;
        }
        // The profile is sent only once the avatar URL exists, since the request carries
        // serverPicUrl.
        perfectUserInfo();
    }


    /**
     * 上传图像
     */
    private void doUploadPhoto() {
        // The album is opened from the callback passed to PermissionHelper together with both
        // storage permissions.
        PermissionHelper.request(this, () -> {
            CommonUtil.openAlbum(this);
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    /**
     * 获取昵称
     */
    private String getNickName() {
        return AppUtil.getEditText(findViewById(R.id.baseInfoNickNameInput));
    }

    /**
     * Caps the nickname at 10 characters while the user types.
     */
    private void setMaxLength(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                final String editable = charSequence.toString();
                int maxLength = 10;
                // Over-long text, such as 12 pasted characters, is cut to the first 10. The
                // setText call runs this method again, but the new length of 10 is not over the
                // limit, so it stops there; the cursor is then moved to the end.
                if (editable.length() > maxLength) {
                    editText.setText(editable.substring(0, maxLength));
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Attached to this view in initView; perfectUserInfo also registers this activity as the
     * approve callback before each request.
     */
    private final PerfectInfoPresenter mPresenter = new PerfectInfoPresenter();
    private String picpath = "";
}
