/*
 * Walks the youth mode key screens one at a time. Each page is opened directly with AppTests.open,
 * and the test checks only which screen the previous page asked to start. The confirm page stores
 * the key in LocalStore when both entries match. The input page clears the key when the typed key
 * matches it, then sends the user to the login screen. A mismatched confirmation or a wrong key
 * must leave the stored value alone and start nothing. Every test begins with both stored keys
 * emptied.
 */
package zyxd.ycm.live.page;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dravario.ku.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.LocalStore;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.Seen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** J98 youth mode: a 4-digit key is set and confirmed locally; the same key turns the mode off again. */
@RunWith(RobolectricTestRunner.class)
public class YoungModelPageTest {

    @Before
    public void setUp() {
        // Both LocalStore keys are set to empty so that no key from an earlier test is still
        // stored when a page opens.
        Seen.login();
        LocalStore.setPassword("");
        LocalStore.setYoungModelPassword("");
    }

    /**
     * Puts one character of key into each of the four boxes. The key must have at least four
     * characters, or substring throws; any characters past the fourth are ignored.
     */
    private static void type(Activity page, String key) {
        int[] ids = {R.id.youngModelKey1, R.id.youngModelKey2, R.id.youngModelKey3, R.id.youngModelKey4};
        for (int i = 0; i < 4; i++) ((EditText) page.findViewById(ids[i])).setText(key.substring(i, i + 1));
    }

    /**
     * Gives the class name of the next activity the page started, or null when it started none.
     * The refusal cases rely on the null.
     */
    private static String started(Activity from) {
        Intent next = AppTests.nextStarted(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aSetAndConfirmedKeyTurnsTheModeOnAndTheSameKeyTurnsItOff() {
        YoungModelPage entry = AppTests.open(YoungModelPage.class, null);
        entry.findViewById(R.id.youngModelButton).performClick();
        assertEquals(YoungModelSetKeyPage.class.getName(), started(entry));

        YoungModelSetKeyPage set = AppTests.open(YoungModelSetKeyPage.class, null);
        type(set, "1234");
        set.findViewById(R.id.youngModelNext).performClick();
        assertEquals(YoungModelConfirmKeyPage.class.getName(), started(set));

        YoungModelConfirmKeyPage confirm = AppTests.open(YoungModelConfirmKeyPage.class, null);
        type(confirm, "1234");
        confirm.findViewById(R.id.youngModelConfirm).performClick();
        // The key is saved only after the second entry matches the first. The confirm page then
        // moves on to the close page.
        assertEquals("1234", LocalStore.getYoungModePassword());
        assertEquals(YoungModeClosePage.class.getName(), started(confirm));

        YoungModeInputKeyPage input = AppTests.open(YoungModeInputKeyPage.class, null);
        type(input, "1234");
        input.findViewById(R.id.youngModelConfirm).performClick();
        // Typing the stored key again clears it, and the page starts the login screen.
        assertEquals("", LocalStore.getYoungModePassword());
        assertEquals("zyxd.ycm.live.ui.activity.LoginActivityNew", started(input));
    }

    @Test
    public void aMismatchedConfirmationOrAWrongKeyChangesNothing() {
        YoungModelSetKeyPage set = AppTests.open(YoungModelSetKeyPage.class, null);
        type(set, "1234");
        set.findViewById(R.id.youngModelNext).performClick();
        assertEquals(YoungModelConfirmKeyPage.class.getName(), started(set));
        YoungModelConfirmKeyPage confirm = AppTests.open(YoungModelConfirmKeyPage.class, null);
        // 4321 does not match 1234, so the confirm page stores nothing, starts nothing and stays
        // open.
        type(confirm, "4321");
        confirm.findViewById(R.id.youngModelConfirm).performClick();
        assertEquals("", LocalStore.getYoungModePassword());
        assertNull(started(confirm));
        assertFalse(confirm.isFinishing());

        // The key is set through setPassword, and the asserts read it back through
        // getYoungModePassword. This test therefore relies on both calls reaching the same stored
        // value.
        LocalStore.setPassword("1234");
        YoungModeInputKeyPage input = AppTests.open(YoungModeInputKeyPage.class, null);
        type(input, "1235");
        input.findViewById(R.id.youngModelConfirm).performClick();
        assertEquals("1234", LocalStore.getYoungModePassword());
        assertNull(started(input));
    }

    @Test
    public void aForgottenKeyLogsOutAndLeavesTheMode() {
        LocalStore.setPassword("1234");
        YoungModeInputKeyPage input = AppTests.open(YoungModeInputKeyPage.class, null);
        // The forget-key path needs no typing. It clears the key, ends the login in CacheData and
        // starts the login screen.
        input.findViewById(R.id.youngModelForgetKey).performClick();
        assertEquals("", LocalStore.getYoungModePassword());
        assertFalse(zyxd.ycm.live.data.CacheData.INSTANCE.getLogin());
        assertEquals("zyxd.ycm.live.ui.activity.LoginActivityNew", started(input));
    }
}
