/*
 * Password entry screen for youth mode, built from four EditTexts. Each edit rechecks whether the
 * confirm button is usable and moves focus to the first empty field. Confirm joins the four texts
 * in order and compares them with the password in LocalStore. A match clears the stored password,
 * finishes every open activity and starts the login screen. Forget-key also clears the stored
 * password, then navigates through YoungModeNavigator.
 */
package zyxd.ycm.live.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dravario.ku.R;

import java.util.Arrays;
import java.util.List;

import app.bootstrap.YoungModeNavigator;

import app.util.CommonUtil;
import app.util.LocalStore;
import app.util.LogUtil;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 青少年-输入密码界面
 */
public class YoungModeInputKeyPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_young_model_input_key_page_layout);
        AppUtil.initBackView(this, "输入密码", 0, false, null);
        EditText key1 = findViewById(R.id.youngModelKey1);
        EditText key2 = findViewById(R.id.youngModelKey2);
        EditText key3 = findViewById(R.id.youngModelKey3);
        EditText key4 = findViewById(R.id.youngModelKey4);
        // Each field gets its own watcher over all four, so typing in any field rechecks the whole
        // key.
        key1.addTextChangedListener(createWatcher(key1, key2, key3, key4));
        key2.addTextChangedListener(createWatcher(key1, key2, key3, key4));
        key3.addTextChangedListener(createWatcher(key1, key2, key3, key4));
        key4.addTextChangedListener(createWatcher(key1, key2, key3, key4));

        TextView youngModelUserId = findViewById(R.id.youngModelUserId);
        youngModelUserId.setText("UID：" + CommonUtil.getUserId());
        bindForgetKey();
        bindConfirmButton(key1, key2, key3, key4);
    }

    private void bindForgetKey() {
        findViewById(R.id.youngModelForgetKey).setOnClickListener(view -> onForgetKey(view));
    }

    private void bindConfirmButton(EditText key1, EditText key2, EditText key3, EditText key4) {
        TextView youngModelConfirm = findViewById(R.id.youngModelConfirm);
        // Starts dimmed; updateConfirmState brightens the button only once all four fields are
        // filled.
        youngModelConfirm.setClickable(false);
        youngModelConfirm.setAlpha(0.4f);
        youngModelConfirm.setOnClickListener(view -> confirmPassword(key1, key2, key3, key4, view));
    }

    private TextWatcher createWatcher(EditText key1, EditText key2, EditText key3, EditText key4) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState(key1, key2, key3, key4);
            }
        };
    }

    private void updateConfirmState(EditText key1, EditText key2, EditText key3, EditText key4) {
        String key1Txt = AppUtil.getEditText(key1);
        String key2Txt = AppUtil.getEditText(key2);
        String key3Txt = AppUtil.getEditText(key3);
        String key4Txt = AppUtil.getEditText(key4);
        TextView youngModelConfirm = findViewById(R.id.youngModelConfirm);
        // Any single empty field dims the button; confirmPassword still rechecks for empty fields
        // itself.
        if (TextUtils.isEmpty(key1Txt) || TextUtils.isEmpty(key2Txt) || TextUtils.isEmpty(key3Txt) || TextUtils.isEmpty(key4Txt)) {
            youngModelConfirm.setClickable(false);
            youngModelConfirm.setAlpha(0.4f);
        } else {
            youngModelConfirm.setClickable(true);
            youngModelConfirm.setAlpha(1f);
        }
        List<String> list = Arrays.asList(key1Txt, key2Txt, key3Txt, key4Txt);
        List<EditText> pwList = Arrays.asList(key1, key2, key3, key4);
        // Focus jumps to the first empty field in order. For example, with fields 1 and 3 filled
        // it goes to field 2; with all four filled it stays where it is.
        for (int i = 0; i < list.size(); i++) {
            String txt = list.get(i);
            EditText editText = pwList.get(i);
            if (TextUtils.isEmpty(txt)) {
                editText.requestFocus();
                break;
            }
        }
    }

    private void confirmPassword(EditText key1, EditText key2, EditText key3, EditText key4, View view) {
        String key1Txt = AppUtil.getEditText(key1);
        String key2Txt = AppUtil.getEditText(key2);
        String key3Txt = AppUtil.getEditText(key3);
        String key4Txt = AppUtil.getEditText(key4);
        if (TextUtils.isEmpty(key1Txt) || TextUtils.isEmpty(key2Txt) || TextUtils.isEmpty(key3Txt) || TextUtils.isEmpty(key4Txt)) {
            return;
        }
        LogUtil.log("点击确认密码");
        String inputKey = key1Txt + key2Txt + key3Txt + key4Txt;
        // Example: fields holding 1, 2, 3 and 4 give "1234", which must equal the stored password
        // exactly. On a mismatch nothing happens and the fields keep their text.
        if (TextUtils.equals(LocalStore.INSTANCE.getPassword(), inputKey)) {
            LocalStore.INSTANCE.setPassword("");
            // Every activity tracked by ActivityUtils, this one included, is finished before the
            // login screen is started.
            ActivityUtils.getActivityList().forEach(Activity::finish);
            AppUtil.startLoginActivity(this, null, true, 2);
        }
    }

    private void onForgetKey(View view) {
        // The stored password is cleared here without any check, whereas confirm clears it only on
        // a match.
        LocalStore.INSTANCE.setPassword("");
        YoungModeNavigator.navigate(this, 2);
    }
}
