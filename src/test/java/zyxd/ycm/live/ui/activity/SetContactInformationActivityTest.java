/*
 * Walks the WeChat ID flow across two screens. The contact page starts the ID editor, and the test
 * opens that editor itself, enters rejected and accepted IDs, and agrees to the disclaimer. It
 * then reopens the contact page to see the saved value. The stub is created inside the test and
 * shut down after it.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Dialog;
import android.widget.EditText;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J96 contact info: a WeChat ID is checked, sent with setContactDetails, confirmed in the disclaimer and shown. */
@RunWith(RobolectricTestRunner.class)
public class SetContactInformationActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.shutdown();
    }

    @Test
    public void aWeChatIdIsCheckedSavedAndShown() throws Exception {
        Seen.login();
        // Clearing the cached ID makes the contact page show its unset text.
        CacheData.INSTANCE.setSetWeChatId("");
        Map<String, String> answers = new HashMap<>();
        answers.put("setContactDetails", "{}");
        stub = AppTests.backend(answers);
        SetContactInformationActivity info = AppTests.open(SetContactInformationActivity.class, null);
        assertEquals("未设置", Seen.text(info, R.id.tv_set_wechat_id));
        info.findViewById(R.id.tv_set_wechat_id).performClick();
        assertEquals(SetWeChatIDActivity.class.getName(), AppTests.nextStarted(info).getComponent().getClassName());

        // Robolectric only records the started intent, so the editor is opened directly.
        SetWeChatIDActivity set = AppTests.open(SetWeChatIDActivity.class, null);
        EditText input = set.findViewById(R.id.et_add_wechat_id);
        // Four characters fail the length check.
        input.setText("ab12");
        set.findViewById(R.id.start_save_button).performClick();
        assertEquals("微信号不能少于6个字符", Seen.toast());
        // Seven characters pass the length check but are refused by the format check.
        input.setText("9abcdef");
        set.findViewById(R.id.start_save_button).performClick();
        assertEquals("微信号格式错误，请重新输入", Seen.toast());
        // Neither refused ID reached the backend.
        assertTrue(stub.requests("setContactDetails").isEmpty());

        input.setText("wx_hello1");
        set.findViewById(R.id.start_save_button).performClick();
        // The request is sent before the disclaimer appears, and the disclaimer's agree button
        // then confirms and closes the editor.
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("{\"a\":1001,\"b\":\"wx_hello1\",\"c\":\"\"}", stub.requests("setContactDetails").get(0).body);
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        disclaimer.findViewById(R.id.btn_read_and_agree).performClick();
        assertEquals("微信号提交成功", Seen.toast());
        assertTrue(set.isFinishing());

        // A fresh contact page reads the ID back from the cache that the save updated.
        SetContactInformationActivity back = AppTests.open(SetContactInformationActivity.class, null);
        assertEquals("wx_hello1", Seen.text(back, R.id.tv_set_wechat_id));
    }
}
