/*
 * Edits the user's love declaration text. The current text arrives as the "editSign" intent extra
 * and is kept in sign. A text watcher keeps newSign, the length counter and the save button's look
 * in step with the edit box. The save handler compares newSign with sign to decide whether to push
 * the new text through UserManager and AppGlobals. back() clears both fields and finishes.
 * onCreate must set the layout before initTopView and initContentView look up their views.
 */
package zyxd.ycm.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;

import app.bootstrap.UserManager;

import app.util.AppGlobals;
import app.util.LogUtil;
import app.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 真爱宣言编辑页
 */
public class ActivitySignTrueLove extends MyBaseActivity {

    private String TAG = "真爱宣言编辑";
    /**
     * sign stays fixed while editing; newSign is rewritten by afterTextChanged on every edit and
     * stays null until the first edit, so tapping save without typing sends nothing.
     */
    private String sign, newSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_sign_true_love_view);
        // Null when the extra is absent; each later use checks it with TextUtils.isEmpty before
        // calling methods on it.
        sign = getIntent().getStringExtra("editSign");
        initTopView();
        initContentView();
    }

    private void back() {
        sign = null;
        newSign = null;
        finish();
    }

    private void initContentView() {
        RelativeLayout editBack = findViewById(R.id.editBack);
        editBack.setOnClickListener(view -> back());

        RelativeLayout editSave = findViewById(R.id.editSave);
        editSave.setOnClickListener(view -> {
            // Set on every save tap, even when nothing is sent.
            AppGlobals.personalInfoEdited = true;
            // Empty original: any non-empty new text is sent, and an empty one just closes the
            // page; the return means the refresh event at the end is not posted on this path.
            if (TextUtils.isEmpty(sign)) {
                LogUtil.logWithTag(TAG, "旧等于空，旧内容= " + sign);
                if (!TextUtils.isEmpty(newSign)) {
                    LogUtil.logWithTag(TAG, "新不为空，存新内容到接口= " + sign);
                    AppGlobals.trueLoveSign = newSign;
                    // The cached copy in AppGlobals.trueLoveSign is updated before the request;
                    // "f" and -1 are passed to updateUserInfo as they stand.
                    UserManager.getInstance().updateUserInfo(ActivitySignTrueLove.this, "f", newSign, -1);
                }
                back();
                return;
            } else {
                // Non-empty original: only text that is non-empty and different is sent. For sign
                // "hi", newSign "hi" sends nothing and newSign "" also sends nothing.
                if (!TextUtils.isEmpty(newSign)) {
                    if (!sign.equals(newSign)) {
                        LogUtil.logWithTag(TAG, "旧等于新，--旧内容= " + sign + "--新内容= " + newSign);
                        AppGlobals.trueLoveSign = newSign;
                        UserManager.getInstance().updateUserInfo(ActivitySignTrueLove.this, "f", newSign, -1);
                    }
                    back();
                } else {
                    back();
                }
            }
            // Reached only when the original was non-empty, after back() has called finish();
            // finish() does not stop this handler, so the post still runs.
            EventBus.getDefault().post(new UpdatePersonalEve(1, false));  //通知页面刷新

        });

        TextView signCount = findViewById(R.id.editSignCount);
        TextView editSaveTv = findViewById(R.id.editSaveTv);
        EditText editSignEdt = findViewById(R.id.editSignEdit);
        // The box is filled before the watcher is attached, so this setText leaves newSign null.
        // The counter shows length over the 40 limit, e.g. 12 characters gives "12/40".
        if (!TextUtils.isEmpty(sign)) {
            editSignEdt.setText(sign);
            signCount.setText(sign.length() + "/" + 40);
        }
        editSignEdt.addTextChangedListener(getTextChangeListener(editSignEdt, signCount, editSave, editSaveTv));

        ImageView clearSignIv = findViewById(R.id.editSignClear);
        clearSignIv.setOnClickListener(view -> {
            // Clearing goes through the watcher, so newSign becomes the empty text and the counter
            // resets to "0/40".
            editSignEdt.setText("");
            editSignEdt.setHint("在此写下您的真爱宣言～");
        });
    }

    private void initTopView() {
        CommonUtil.initStatusBar(this);
        LinearLayout layout = findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // The placeholder bar is sized to the status bar height so the content starts below it.
        layoutParams.height = CommonUtil.getStatusBarHeight(this);
        layout.setLayoutParams(layoutParams);
    }

    private TextWatcher getTextChangeListener(EditText edt, TextView countTv, RelativeLayout save, TextView saveTv) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // count here is the size of the changed span, not the total length;
                // afterTextChanged overwrites the counter with the full length.
                countTv.setText(count + "/" + 40);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                countTv.setText(count + "/" + 40);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // newSign takes the box's text as AppUtil.getEditText returns it; the save handler
                // reads this value later.
                String data = AppUtil.getEditText(edt);
                newSign = data;
                LogUtil.logWithTag(TAG, "afterTextChanged--data= " + data + "--newSign= "+newSign);
                // The save button shows white text on the highlighted background when the box
                // differs from the original, and grey otherwise; an empty box is highlighted only
                // when there was original text.
                if (TextUtils.isEmpty(data)) {
                    countTv.setText("0/" + 40);
                    if (!TextUtils.isEmpty(sign)) {
                        saveTv.setTextColor(Color.WHITE);
                        save.setBackgroundResource(R.drawable.comyuai_login_button_bg_phone);
                    } else {
                        saveTv.setTextColor(Color.parseColor("#999999"));
                        save.setBackgroundResource(R.drawable.comyuai_ui1_radius40_d6d6d6_bg);
                    }
                } else {
                    countTv.setText(data.length() + "/" + 40);
                    // For sign "abc", typing "abcd" highlights the button, and deleting back to
                    // "abc" greys it again.
                    if (!data.equals(sign)) {
                        saveTv.setTextColor(Color.WHITE);
                        save.setBackgroundResource(R.drawable.comyuai_login_button_bg_phone);
                    } else {
                        saveTv.setTextColor(Color.parseColor("#999999"));
                        save.setBackgroundResource(R.drawable.comyuai_ui1_radius40_d6d6d6_bg);
                    }
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // back() clears both text fields before finishing.
        back();
    }
}
