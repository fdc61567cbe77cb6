/*
 * Drives the other-user profile page under Robolectric against a BackendStub that answers named
 * backend calls with canned JSON. Each test logs in as user 1001, builds the stub from
 * SocialTests.answers pairs, and opens the page for a target id through openProfile. It then polls
 * with SocialTests.waitUntil until the loaded profile shows, and only then clicks or asserts.
 * PROFILE is the shared base answer, and tests derive variants from it with String.replace on
 * exact substrings. Assertions read the request bodies the stub recorded and the intents the page
 * starts.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonaHomeActivityTest {

    /**
     * Base getPersonaHome answer. Tests rewrite it by replacing the exact fragments "w":false and
     * "a":"Lily", so those must stay spelled exactly as here or the replacements silently do
     * nothing. The follow tests show that "w" false yields the unfollowed label and true the
     * followed one.
     */
    static final String PROFILE = "{\"a\":\"Lily\",\"b\":24,\"f\":\"杭州\",\"q\":\"爱旅行\",\"w\":false,\"likeCount\":\"7\",\"homepageCanLike\":true}";

    /**
     * Builds the launch intent with the target id as a long "userId" extra and opens the page
     * through AppTests.
     */
    static PersonaHomeActivity openProfile(BackendStub stub, long userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonaHomeActivity.class).putExtra("userId", userId);
        return AppTests.open(PersonaHomeActivity.class, intent);
    }

    /**
     * Reads a view's current text as a String; throws ClassCastException if the id names a view
     * that is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOtherUsersProfile() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("getPersonaHome", PROFILE,
                "getUserReport", "{\"a\":1,\"b\":\"你们都喜欢旅行\"}"));
        PersonaHomeActivity page = openProfile(stub, 2002);
        // The name appears only after the getPersonaHome answer is applied, so the city and intro
        // checks that follow rely on that same answer being bound.
        SocialTests.waitUntil(stub, () -> "Lily".equals(text(page, R.id.personaName)));
        assertEquals("杭州", text(page, R.id.personaCity));
        assertEquals("爱旅行", text(page, R.id.personaIntro));
        // The first recorded getPersonaHome request must carry the opened id 2002 somewhere in its
        // body.
        assertTrue(stub.requests("getPersonaHome").get(0).body.contains("2002"));
    }

    @Test
    public void followsTheUser() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("getPersonaHome", PROFILE,
                "follow", "{}"));
        PersonaHomeActivity page = openProfile(stub, 2002);
        // Waiting for the unfollowed label first ensures the profile with "w" false has loaded, so
        // the click is a follow and not a cancel.
        SocialTests.waitUntil(stub, () -> "关注".equals(text(page, R.id.personaFollow)));
        page.findViewById(R.id.personaFollow).performClick();
        SocialTests.waitUntil(stub, () -> "已关注".equals(text(page, R.id.personaFollow)));
        String body = stub.requests("follow").get(0).body;
        // The follow body puts the logged-in id 1001 under "a" and the target 2002 in a
        // one-element array under "b". Compare cancelFollow below, whose "b" is a plain number.
        assertEquals("{\"a\":1001,\"b\":[2002]}", body);
    }

    @Test
    public void undoesTheFollowOfAFollowedUser() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "getPersonaHome", PROFILE.replace("\"w\":false", "\"w\":true"),
                "cancelFollow", "{}"));
        PersonaHomeActivity page = openProfile(stub, 2003);
        SocialTests.waitUntil(stub, () -> "已关注".equals(text(page, R.id.personaFollow)));
        page.findViewById(R.id.personaFollow).performClick();
        SocialTests.waitUntil(stub, () -> "关注".equals(text(page, R.id.personaFollow)));
        // Clicking the followed label must call only cancelFollow; the empty follow list proves no
        // follow request was sent as well.
        assertEquals("{\"a\":1001,\"b\":2003}", stub.requests("cancelFollow").get(0).body);
        assertTrue(stub.requests("follow").isEmpty());
    }

    @Test
    public void aBannedProfileShowsOnlyTheBanNotice() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "getPersonaHome", PROFILE.replace("\"a\":\"Lily\"", "\"a\":\"Bad\",\"ban\":1")));
        PersonaHomeActivity page = openProfile(stub, 2004);
        // The ban notice is a dialog, so the test polls Robolectric's latest dialog rather than
        // the page's views. The null check comes first because no dialog exists until the answer
        // is handled.
        SocialTests.waitUntil(stub, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("对方违反平台相关规定，已被封号。谨防受骗！",
                SocialTests.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.livecoreDialogContent));
        // The name view stays empty even though the answer carries the name Bad, so a profile with
        // "ban" set is not bound to the page.
        assertEquals("", text(page, R.id.personaName));
    }

    @Test
    public void theDynamicsRowOpensTheUsersDynamics() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("getPersonaHome",
                PROFILE.replace("\"w\":false", "\"w\":false,\"q3\":[{\"a\":\"d77\"}]")));
        PersonaHomeActivity page = openProfile(stub, 2002);
        SocialTests.waitUntil(stub, () -> "动态 1".equals(text(page, R.id.personaDynamicCount)));
        page.findViewById(R.id.personaDynamicCount).performClick();
        // The started intent must target DynamicOtherActivity and carry both the long id under
        // "userId" and the profile's name under "nickName".
        Intent next = AppTests.nextStarted(page);
        assertEquals(DynamicOtherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2002L, next.getLongExtra("userId", 0));
        assertEquals("Lily", next.getStringExtra("nickName"));
    }
    /** J49, J73, J85: the profile's album row, medal row and gift wall row open the album, the medal wall and the gift wall of that user. */
    @Test
    public void theAlbumMedalAndGiftWallRowsOpenTheirPages() throws Exception {
        SocialTests.login(1001, "Me", 1);
        // Two entries in "s" must give the album count 2, and the one-item gift wall answer the
        // count 1. The wait checks both, so both answers have arrived before any click.
        BackendStub stub = AppTests.backend(SocialTests.answers("getPersonaHome",
                PROFILE.replace("\"w\":false", "\"w\":false,\"s\":[\"p1.jpg\",\"p2.jpg\"],\"v5\":3"),
                "core/family/gift-wall", "[{\"giftId\":7,\"giftName\":\"Rose\",\"price\":\"10\",\"num\":3,\"status\":1}]"));
        PersonaHomeActivity page = openProfile(stub, 2002);
        SocialTests.waitUntil(stub, () -> "礼物墙 1".equals(text(page, R.id.personaGiftWall)) && "相册 2".equals(text(page, R.id.personaAlbum)));

        // rows, pages and keys are parallel arrays indexed together, so a new row needs an entry
        // in all three at the same index. The album page reads the id as "userId", while the medal
        // and gift wall pages read it as "key_user_id".
        int[] rows = {R.id.personaAlbum, R.id.personaMedal, R.id.personaGiftWall};
        String[] pages = {AlbumActivity.class.getName(), "zyxd.ycm.live.ui.medal.MedalListActivity",
                "zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallActivity"};
        String[] keys = {"userId", "key_user_id", "key_user_id"};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            // Each click is followed at once by reading the next started intent, so each iteration
            // checks the intent from its own click.
            Intent next = AppTests.nextStarted(page);
            assertEquals(pages[i], next.getComponent().getClassName());
            assertEquals(2002L, next.getLongExtra(keys[i], 0));
        }
    }
}
