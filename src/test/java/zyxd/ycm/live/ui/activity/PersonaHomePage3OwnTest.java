/*
 * Checks that a user's own profile is shown by PersonaHomePage3Own and that this page hides the
 * chat and bottom bar that another user's page shows. Both tests log in as 1001, answer
 * getPersonaHome with that user's own data and introduceCheck with status 1, and open the page.
 * They then wait for the name before asserting on layout or clicks.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.utils.MFGT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonaHomePage3OwnTest {

    @Test
    public void myAvatarOpensMyOwnProfile() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "getPersonaHome", "{\"a\":\"Me\",\"b\":22,\"f\":\"上海\",\"q\":\"hello\"}",
                "introduceCheck", "{\"status\":1}"));
        // Routing through MFGT with the logged-in id 1001 must choose the own-profile page; the
        // started intent is read with a null activity because the start came from the application
        // context.
        MFGT.INSTANCE.gotoUserInfoActivity(RuntimeEnvironment.getApplication(), 1001);
        Intent next = AppTests.nextStarted(null);
        assertEquals(PersonaHomePage3Own.class.getName(), next.getComponent().getClassName());
        // The page is opened from the routed intent, so it loads with whatever extras MFGT put
        // there; the request-body check below confirms the id 1001 travelled.
        PersonaHomePage3Own page = AppTests.open(PersonaHomePage3Own.class, next);
        SocialTests.waitUntil(stub, () -> "Me".equals(SocialTests.text(page, R.id.personaName)));
        assertEquals("上海", SocialTests.text(page, R.id.personaCity));
        // The chat entry is hidden on one's own profile.
        assertEquals(View.GONE, page.findViewById(R.id.personChatView).getVisibility());
        assertTrue(stub.requests("getPersonaHome").get(0).body.contains("1001"));
    }

    @Test
    public void myProfileHasNoFollowBarAndItsEditButtonOpensTheEditor() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "getPersonaHome", "{\"a\":\"Me\",\"b\":22}", "introduceCheck", "{\"status\":1}"));
        PersonaHomePage3Own page = AppTests.open(PersonaHomePage3Own.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonaHomePage3Own.class).putExtra("userId", 1001L));
        SocialTests.waitUntil(stub, () -> "Me".equals(SocialTests.text(page, R.id.personaName)));
        // The bottom bar is gone on one's own profile, and the edit button must then start
        // EditMyInfoActivity.
        assertEquals(View.GONE, page.findViewById(R.id.personaBottomBar).getVisibility());
        page.findViewById(R.id.personaEdit).performClick();
        Intent next = AppTests.nextStarted(page);
        assertEquals(EditMyInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
