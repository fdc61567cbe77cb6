/*
 * Robolectric tests for the profile editor. The page opens through MFGT's helper, or directly,
 * with the nickname from login filled in. Saving a new nickname sends it, stores it in CacheData
 * and closes the page; a nickname of only spaces is refused with a toast and nothing is sent. A
 * last test taps three editor rows in turn and checks the activity each one starts.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.MFGT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditMyInfoActivityTest {

    @Test
    public void savingANewNicknameSendsItAndKeepsIt() throws Exception {
        SocialTests.login(1001, "Old", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("modifyUserInfo", "{}"));
        // Opens the editor through the app's own helper, then captures the started intent so the
        // page opens as the app would open it.
        MFGT.INSTANCE.gotoEditActivity(RuntimeEnvironment.getApplication(), false);
        Intent next = AppTests.nextStarted(null);
        EditMyInfoActivity page = AppTests.open(EditMyInfoActivity.class, next);
        EditText nick = page.findViewById(R.id.editInfoNickEt);
        // The field starts with the nickname given to login.
        assertEquals("Old", nick.getText().toString());
        nick.setText("Nova");
        page.findViewById(R.id.editInfoSaveTv).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("modifyUserInfo").get(0).body;
        assertTrue(body, body.contains("\"d\":\"Nova\"") && body.contains("1001"));
        // Besides sending the new name, saving stores it in CacheData.
        assertEquals("Nova", CacheData.INSTANCE.getMNick());
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        SocialTests.login(1001, "Old", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("modifyUserInfo", "{}"));
        EditMyInfoActivity page = AppTests.open(EditMyInfoActivity.class, null);
        ((EditText) page.findViewById(R.id.editInfoNickEt)).setText("   ");
        page.findViewById(R.id.editInfoSaveTv).performClick();
        AppTests.waitUntil(() -> "请输入昵称".equals(SocialTests.toast()));
        assertTrue(stub.requests("modifyUserInfo").isEmpty());
        // The page stays open after the refusal.
        assertEquals(false, page.isFinishing());
    }
    /** J46, J48: the profile editor's rows lead to the labels, the true-love declaration and the voice signature. */
    @Test
    public void theEditorRowsOpenLabelsDeclarationAndVoiceSignature() throws Exception {
        SocialTests.login(1001, "Old", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("modifyUserInfo", "{}"));
        MFGT.INSTANCE.gotoEditActivity(RuntimeEnvironment.getApplication(), false);
        EditMyInfoActivity page = AppTests.open(EditMyInfoActivity.class, AppTests.nextStarted(null));
        // rows and pages are matched by index: each row's tap must start the activity at the same
        // position in pages.
        int[] rows = {R.id.editInfoLabelTv, R.id.editInfoTrueLoveTv, R.id.editInfoSoundSignTv};
        Class<?>[] pages = {EditLabelActivity.class, ActivitySignTrueLove.class, ActivitySoundSign.class};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), AppTests.nextStarted(page).getComponent().getClassName());
        }
        stub.shutdown();
    }
}
