/*
 * Lets the user re-enter the four-field minor-mode password and checks it against the value held
 * in LocalStore. Each field gets a watcher that re-checks all four fields after every edit. The
 * watcher dims or restores the confirm button and moves focus to the first empty field. On click,
 * the four parts are joined and compared with the stored password. A match rewrites the store,
 * opens the close page and exits the app, while a mismatch does nothing visible.
 */
package zyxd.ycm.live.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravario.ku.R;

import java.util.Arrays;
import java.util.List;

import app.util.CommonUtil;
import app.util.LocalStore;
import app.util.LogUtil;

import app.util.AppExit;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class YoungModelConfirmKeyPage extends BasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_young_model_confirm_key_page_layout);
        AppUtil.initBackView(this, "确认密码", 0, false, null);
        EditText first = findViewById(R.id.youngModelKey1);
        EditText second = findViewById(R.id.youngModelKey2);
        EditText third = findViewById(R.id.youngModelKey3);
        EditText fourth = findViewById(R.id.youngModelKey4);
        // Each field gets its own watcher instance, but all of them check the same four fields, so
        // an edit in any field re-evaluates the whole set.
        first.addTextChangedListener(createKeyWatcher(first, second, third, fourth));
        second.addTextChangedListener(createKeyWatcher(first, second, third, fourth));
        third.addTextChangedListener(createKeyWatcher(first, second, third, fourth));
        fourth.addTextChangedListener(createKeyWatcher(first, second, third, fourth));
        ((TextView) findViewById(R.id.youngModelUserId))
                .setText("UID：" + CommonUtil.getUid());
        // The click handler is bound only after the watchers are in place, and it reads the same
        // four views the watchers inspect.
        bindSubmitButton(first, second, third, fourth);
    }

    private TextWatcher createKeyWatcher(EditText p1, EditText p2, EditText p3, EditText p4) {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState(p1, p2, p3, p4);
            }
        };
    }

    /**
     * Reads the four fields through AppUtil.getEditText and enables the button only when none is
     * empty. For example, "1","","3","" leaves the button non-clickable at 0.4 alpha and puts
     * focus on the second field.
     */
    private void updateSubmitState(EditText p1, EditText p2, EditText p3, EditText p4) {
        String key1 = AppUtil.getEditText(p1);
        String key2 = AppUtil.getEditText(p2);
        String key3 = AppUtil.getEditText(p3);
        String key4 = AppUtil.getEditText(p4);
        TextView confirm = findViewById(R.id.youngModelConfirm);
        if (TextUtils.isEmpty(key1)
                || TextUtils.isEmpty(key2)
                || TextUtils.isEmpty(key3)
                || TextUtils.isEmpty(key4)) {
            confirm.setClickable(false);
            confirm.setAlpha( 0.4f);
        } else {
            confirm.setClickable(true);
            confirm.setAlpha(1.0f);
        }
        List<String> editList = Arrays.asList(
                key1,
                key2,
                key3,
                key4);
        List<EditText> editViews = Arrays.asList(p1, p2, p3, p4);
        // move focus to the first empty field
        for (int i = 0; i < editList.size(); i++) {
            String text = editList.get(i);
            EditText e = editViews.get(i);
            if (TextUtils.isEmpty(text)) {
                e.requestFocus();
                // Returning here stops at the first gap, so when all four fields hold text the
                // focus is left where the user put it.
                return;
            }
        }
    }

    private void bindSubmitButton(EditText p1, EditText p2, EditText p3, EditText p4) {
        TextView button = findViewById(R.id.youngModelConfirm);
        button.setClickable(false);
        button.setOnClickListener(v -> submitKey(p1, p2, p3, p4, v));
    }

    private void submitKey(EditText p1, EditText p2, EditText p3, EditText p4, View v) {
        String k1 = AppUtil.getEditText(p1);
        String k2 = AppUtil.getEditText(p2);
        String k3 = AppUtil.getEditText(p3);
        String k4 = AppUtil.getEditText(p4);
        // The emptiness check is repeated at click time, so a click with any blank field returns
        // before the store is read.
        if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2)
                || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4)) {
            return;
        }
        LogUtil.log("点击确认密码");
        // For example, fields "1","2","3","4" give "1234". TextUtils.equals also counts two nulls
        // as equal.
        String typed = k1 + k2 + k3 + k4;
        LocalStore store = LocalStore.INSTANCE;
        String saved = store.getYoungModelPassword();
        if (TextUtils.equals(saved, typed)) {
            // These are two different store methods: the value written by setYoungModelPassword is
            // blanked first, and then the same four characters are passed to
            // saveYoungModelPassword.
            store.setYoungModelPassword("");
            store.saveYoungModelPassword(k1 + k2 + k3 + k4);
            startActivity(new Intent(this, YoungModeClosePage.class));
            // The close page is started before AppExit.exitApp runs.
            AppExit.exitApp();
        }
    }
}
