/*
 * Tests the declaration editor: saving unchanged text only finishes the page, while changed text
 * posts modifyUserInfo with the new text under "f".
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivitySignTrueLoveTest {

    /**
     * Opens the editor with the starting text in the editSign extra.
     */
    static ActivitySignTrueLove open(String sign) {
        return AppTests.open(ActivitySignTrueLove.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySignTrueLove.class).putExtra("editSign", sign));
    }

    @Test
    public void savesAChangedDeclarationAndKeepsAnUnchangedOne() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers("modifyUserInfo", "{}"));
        ActivitySignTrueLove page = open("愿得一人心");
        // The counter shows characters used out of 40, and 愿得一人心 has 5.
        assertEquals("5/40", SocialTests.text(page, R.id.editSignCount));
        // Saved unchanged, the page finishes at once and sends nothing, so the single request
        // counted later belongs to the second page.
        page.findViewById(R.id.editSave).performClick();
        assertTrue(page.isFinishing());

        ActivitySignTrueLove second = open("愿得一人心");
        ((EditText) second.findViewById(R.id.editSignEdit)).setText("白首不相离");
        second.findViewById(R.id.editSave).performClick();
        SocialTests.waitUntil(stub, () -> stub.requests("modifyUserInfo").size() == 1);
        String body = stub.requests("modifyUserInfo").get(0).body;
        assertTrue(body, body.contains("\"f\":\"白首不相离\"") && body.contains("1001"));
    }
}
