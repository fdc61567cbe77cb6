/*
 * Handles the invite-code part of the profile form. initInviteCodeView marks the field as required
 * or optional from the app init data and prefills a stored code. submitPerfectInfo checks the
 * code, sends the profile through PerfectInfoApi and navigates on success. Both methods read
 * isInviteRequired, so the form labels and the submit check agree.
 */
package app.login;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.AppInitResult;
import com.jaltavel.baselibrary.bean.Perfect;
import com.jaltavel.baselibrary.bean.PerfectRespond;

import app.api.PerfectInfoApi;

import app.track.EventTracker;
import app.track.TrackEvent;

import app.util.CommonUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.UserInfoStore;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.IconActivity;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.MFGT;

/**
 * 绑定邀请码的data
 */
public class InviteCodePage {
    private static InviteCodePage instance;

    private InviteCodePage() {}

    public static InviteCodePage getInstance() {
        if (instance == null) {
            synchronized (InviteCodePage.class){
                instance = new InviteCodePage();
            }
        }
        return instance;
    }

    /**
     * When the code is required, an empty field shows a toast and returns before any request, and
     * a non-empty code is cached as the invite user id. When the code is optional, the field is
     * not read and an empty string is sent.
     */
    public void submitPerfectInfo(Activity activity,String username,String birthday,boolean birthdaySecond) {
        String inviteCode = "";
        if (isInviteRequired()) {
            EditText editTextTwo = activity.findViewById(R.id.promoteInputTwo);
            inviteCode = CommonUtil.getText(editTextTwo);
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtil.show("请填写邀请码");
                return;
            }
            CacheData.INSTANCE.setMInviteUserId(inviteCode);
        }
        long userId = CacheData.INSTANCE.getMUserId();
        Perfect param = new Perfect(userId, "", username, CacheData.INSTANCE.getMSex(),
                CommonUtil.formatBirthday(birthday),inviteCode);


        // requestCode 0 means success. If there is a result and the cached sex is 1, the auth tag
        // is stored as the verify type. birthdaySecond then chooses between opening home and
        // finishing this activity, or starting IconActivity.
        PerfectInfoApi.getInstance().submit(param, (result, tips, requestCode, eCode) -> {
            if (requestCode == 0) {
                if (result != null && CacheData.INSTANCE.getMSex() == 1) {
                    CacheData.INSTANCE.setVerifyType(((PerfectRespond) result).getAuthTag());
                }
                if (birthdaySecond) {
                    try {
                        MFGT.INSTANCE.gotoHomeActivity(activity);
                        activity.finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    CommonUtil.startActivity(activity, IconActivity.class, false);
                }
            } else if (requestCode != 2 && requestCode != 7) {
                // 2 和 7 不提示
                ToastUtil.show(tips);
            }
        });
    }

    public boolean isInviteRequired() {
        AppInitResult initInfo = AppInit.getInstance().getInitInfo();
        if (initInfo == null) {
            // 未获取到初始化数据时视为非必填
            return false;
        }
        // Both the form labels and submitPerfectInfo's check follow this flag.
        return initInfo.getInviteCodeRequired();
    }

    /**
     * 邀请码的绑定解绑初始化
     * */
    public void initInviteCodeView(Activity activity) {
        TextView inviteCodeTitle = activity.findViewById(R.id.inviteCodeTitle);
        EditText editTextTwo = activity.findViewById(R.id.promoteInputTwo);

        // Required mode shows the label as text with a 必填 hint. Optional mode moves the label into
        // the title's hint, colored #333333, with a 选填 hint.
        if (isInviteRequired()) {
            editTextTwo.setHint("必填");
            inviteCodeTitle.setHint("");
            inviteCodeTitle.setText("邀请码");
        } else {
            editTextTwo.setHint("选填");
            inviteCodeTitle.setHint("邀请码");
            inviteCodeTitle.setText("");
            int inputPromoteColor = Color.parseColor("#333333");
            inviteCodeTitle.setHintTextColor(inputPromoteColor);
        }

        String inviteName = UserInfoStore.instance.getInviteInfo2();
        LogUtil.print("初始化要情报参数,name:" + inviteName);
        // A stored invite code prefills the field and is cached as the invite user id right away.
        if (!TextUtils.isEmpty(inviteName)) {
            editTextTwo.setText(inviteName);
            CacheData.INSTANCE.setMInviteUserId(inviteName);
        }

        // hasFocus is not checked, so the event is tracked both when the field gains focus and
        // when it loses it.
        editTextTwo.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            onInviteFocusChange(v, hasFocus);
        });

    }

    private static void onInviteFocusChange(View v, boolean hasFocus) {
        EventTracker.getInstance().track(TrackEvent.click_InvitationCode_InNicknamePage.getEventName());
    }


}
