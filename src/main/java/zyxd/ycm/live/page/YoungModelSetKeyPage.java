/*
 * Lets the user choose the four-field minor-mode password. After every edit, watchers re-check all
 * four fields, dim or restore the next button and focus the first empty field. On click, the
 * joined value is written with setYoungModelPassword and the confirm page is opened, which reads
 * that stored value back for comparison. This page does not finish itself, so it stays below the
 * confirm page.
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

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class YoungModelSetKeyPage extends BasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_young_model_setkey_page_layout);
        AppUtil.initBackView(this, "设置密码", 0, false, null);
        EditText first = findViewById(R.id.youngModelKey1);
        EditText second = findViewById(R.id.youngModelKey2);
        EditText third = findViewById(R.id.youngModelKey3);
        EditText fourth = findViewById(R.id.youngModelKey4);
        // Every field gets a separate watcher over the same four views, so an edit anywhere
        // re-runs the full check.
        first.addTextChangedListener(createKeyWatcher(first, second, third, fourth));
        second.addTextChangedListener(createKeyWatcher(first, second, third, fourth));
        third.addTextChangedListener(createKeyWatcher(first, second, third, fourth));
        fourth.addTextChangedListener(createKeyWatcher(first, second, third, fourth));
        ((TextView) findViewById(R.id.youngModelUserId))
                .setText("UID：" + CommonUtil.getUid());
        bindNextButton(first, second, third, fourth);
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
                updateNextState(p1, p2, p3, p4);
            }
        };
    }

    /**
     * Reads all four fields and enables the next button only when each has text. For example,
     * "5","6","","" disables the button at 0.4 alpha and focuses the third field.
     */
    private void updateNextState(EditText p1, EditText p2, EditText p3, EditText p4) {
        String key1 = AppUtil.getEditText(p1);
        String key2 = AppUtil.getEditText(p2);
        String key3 = AppUtil.getEditText(p3);
        String key4 = AppUtil.getEditText(p4);
        TextView next = findViewById(R.id.youngModelNext);
        if (TextUtils.isEmpty(key1)
                || TextUtils.isEmpty(key2)
                || TextUtils.isEmpty(key3)
                || TextUtils.isEmpty(key4)) {
            next.setClickable(false);
            next.setAlpha( 0.4f);
        } else {
            next.setClickable(true);
            next.setAlpha(1.0f);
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
                // Stopping at the first empty field means focus is not moved once all four are
                // filled.
                return;
            }
        }
    }

    private void bindNextButton(EditText p1, EditText p2, EditText p3, EditText p4) {
        TextView button = findViewById(R.id.youngModelNext);
        button.setClickable(false);
        // The button starts dimmed because no watcher has run yet to set its look.
        button.setAlpha(0.4f);
        button.setOnClickListener(v -> saveKeyAndNext(p1, p2, p3, p4, v));
    }

    private void saveKeyAndNext(EditText p1, EditText p2, EditText p3, EditText p4, View v) {
        String k1 = AppUtil.getEditText(p1);
        String k2 = AppUtil.getEditText(p2);
        String k3 = AppUtil.getEditText(p3);
        String k4 = AppUtil.getEditText(p4);
        // Blank fields are checked again here, so nothing is stored unless all four hold text.
        if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2)
                || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4)) {
            return;
        }
        LogUtil.log("点击确认密码");
        // For example, "5","6","7","8" is stored as "5678", which YoungModelConfirmKeyPage later
        // compares with its own input via getYoungModelPassword.
        LocalStore.INSTANCE.setYoungModelPassword(k1 + k2 + k3 + k4);
        startActivity(new Intent(this, YoungModelConfirmKeyPage.class));
    }
}
