/*
 * Wires the register page's controls to the shared registration state in RegisterCheck and
 * CacheData, checks the input, and hands the submission to InviteCodePage. attach must run first:
 * it stores the Activity that refresh, loadNickName, pickBirthday and submit read, and marks
 * registration active so needRegister sends the user back here after a restart. Picking a sex
 * writes it to both RegisterCheck and CacheData, redraws, and asks the server for a nickname for
 * that sex. The birthday lives only in this object. checkState (no account) and the stay dialog
 * (leaving) both clear the active flag before opening login.
 */
package zyxd.ycm.live.register;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravario.ku.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.login.InviteCodePage;
import app.util.AnalyticsTracker;
import app.util.CommonUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.SecondStayDialog;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Drives the register page: pick a sex, take or type a nickname, pick a birthday, enter the invite
 * code, then submit through InviteCodePage (avatar step next). Back asks to stay; leaving returns
 * to login.
 */
public class RegisterController {
    private Activity activity;
    /**
     * Kept as yyyy-MM-dd text; empty means not picked, which refresh shows as a prompt and submit
     * rejects.
     */
    private String birthday = "";

    public void attach(Activity activity) {
        this.activity = activity;
        // Set before any choice is made, so a restart while on this page already counts as
        // registration in progress.
        RegisterCheck.setActive(true);
        // 1 is boy and 0 is girl, matching the alpha test in refresh.
        activity.findViewById(R.id.registerBoy).setOnClickListener(v -> selectSex(1));
        activity.findViewById(R.id.registerGirl).setOnClickListener(v -> selectSex(0));
        activity.findViewById(R.id.registerRandomNick).setOnClickListener(v -> loadNickName());
        activity.findViewById(R.id.registerBirthday).setOnClickListener(v -> pickBirthday());
        activity.findViewById(R.id.registerSubmit).setOnClickListener(v -> submit());
    }

    private void selectSex(int sex) {
        RegisterCheck.setGender(sex);
        CacheData.INSTANCE.setMSex(sex);
        refresh();
        // Each sex change asks for a fresh random name for that sex; a successful answer
        // overwrites whatever was typed.
        loadNickName();
    }

    /** Shows the picked sex: the chosen icon full, the other dimmed. */
    public void refresh() {
        // Does nothing before attach has stored the activity.
        if (activity == null) return;
        int sex = RegisterCheck.getGender();
        ((ImageView) activity.findViewById(R.id.registerBoy)).setAlpha(sex == 1 ? 1f : 0.4f);
        ((ImageView) activity.findViewById(R.id.registerGirl)).setAlpha(sex == 0 ? 1f : 0.4f);
        ((TextView) activity.findViewById(R.id.registerBirthday)).setText(TextUtils.isEmpty(birthday) ? "请选择生日" : birthday);
    }

    /** Without an account (the id and token a login leaves) there is nothing to register: back to login. */
    public void checkState(Activity activity) {
        // Either a zero user id or an empty token counts as having no account.
        if (CacheData.INSTANCE.getMUserId() == 0 || TextUtils.isEmpty(CacheData.INSTANCE.getMToken())) {
            RegisterCheck.setActive(false);
            AppUtil.startLoginActivity(activity, null, true, 0);
        }
    }

    public void checkUpdate(Activity activity) {
        LogUtil.log("注册页 用户：" + CacheData.INSTANCE.getMUserId());
    }

    /** Fills the nickname once, from the server's random names for the picked sex. */
    public void loadData(Activity activity) {
        EditText nick = activity.findViewById(R.id.registerNickInput);
        // Only an empty field sends a request, so a nickname already typed or restored is kept.
        if (TextUtils.isEmpty(CommonUtil.getText(nick))) loadNickName();
    }

    private void loadNickName() {
        // While no sex is picked, the request goes out with -1.
        ApiRequests.randomNickName(RegisterCheck.getGender(), new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int state) {
                String name = nameOf(data);
                // An empty answer leaves the field untouched.
                if (activity != null && !TextUtils.isEmpty(name)) {
                    ((EditText) activity.findViewById(R.id.registerNickInput)).setText(name);
                }
            }
        });
    }

    /**
     * Takes a bare string, or the first String value of a map in its iteration order; anything
     * else becomes its string form, and null becomes an empty string.
     */
    private static String nameOf(Object data) {
        if (data instanceof String) return (String) data;
        if (data instanceof Map) {
            for (Object v : ((Map<?, ?>) data).values()) {
                if (v instanceof String) return (String) v;
            }
        }
        return data == null ? "" : String.valueOf(data);
    }

    public void bindView(Activity activity) {
        InviteCodePage.getInstance().initInviteCodeView(activity);
    }

    public void trackPage(Activity activity) {
        AnalyticsTracker.logEventWithUserInfo("load_App_Information_Resume");
    }

    public void showTips(Activity activity) {
        ((TextView) activity.findViewById(R.id.registerTips)).setText("性别选择后不可修改");
    }

    public void startPolling(Activity activity) {
        // Only when no sex has been picked yet, but the cache already holds a sex and a nickname,
        // is that cached nickname put back in the field.
        if (RegisterCheck.getGender() == -1 && CacheData.INSTANCE.getMSex() >= 0 && !TextUtils.isEmpty(CacheData.INSTANCE.getMNick())) {
            ((EditText) activity.findViewById(R.id.registerNickInput)).setText(CacheData.INSTANCE.getMNick());
        }
    }

    private void pickBirthday() {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(activity, (view, y, m, d) -> {
            // The picker's month is zero-based, hence m + 1: picking 5 March 2002 gives y=2002,
            // m=2, d=5 and "2002-03-05".
            birthday = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d);
            refresh();
        }, c.get(Calendar.YEAR) - 22, 0, 1).show();
    }

    private void submit() {
        String nick = CommonUtil.getText(activity.findViewById(R.id.registerNickInput));
        // Checks run in the order sex, nickname, birthday, and only the first missing one is
        // toasted.
        if (RegisterCheck.getGender() == -1) {
            ToastUtil.show("请选择性别");
        } else if (TextUtils.isEmpty(nick)) {
            ToastUtil.show("请填写昵称");
        } else if (TextUtils.isEmpty(birthday)) {
            ToastUtil.show("请选择生日");
        } else {
            CacheData.INSTANCE.setMNick(nick);
            CacheData.INSTANCE.setMAge(birthday);
            InviteCodePage.getInstance().submitPerfectInfo(activity, nick, birthday, false);
        }
    }

    /** Asks the user to stay; leaving ends the registration and returns to login. */
    public void handleBackPressed(Activity activity) {
        new SecondStayDialog().showRegisterStayDialog(activity, result -> {
            // Any result other than 1 keeps the user on the page, with registration still active.
            if (result == 1) {
                RegisterCheck.setActive(false);
                AppUtil.startLoginActivity(activity, null, true, 0);
            }
        });
    }
}
