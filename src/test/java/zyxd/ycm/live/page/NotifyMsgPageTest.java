/*
 * Drives the notification settings page under Robolectric. It seeds both stored switches on, taps
 * each switch, and checks that LocalStore flips to off and each switch image moves from the open
 * mipmap to the close mipmap. A second opening of the page then shows the stored off state. Last,
 * it taps the floating switch and checks three things: the system overlay permission screen is
 * asked for this package, the request is made for a result, and the switch is marked selected.
 */
package zyxd.ycm.live.page;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.LocalStore;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.Seen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J94 notification settings: push and message switches are kept; the floating switch asks for the overlay permission. */
@RunWith(RobolectricTestRunner.class)
public class NotifyMsgPageTest {

    /**
     * Returns the resource id that the ImageView's background drawable was created from, read
     * through Robolectric's shadow of the drawable. The view under id must be an ImageView, or the
     * cast fails.
     */
    private static int background(NotifyMsgPage page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void switchesAreStoredAndTheFloatingSwitchOpensTheOverlaySetting() {
        // A logged-in user is set up first. Both switches are forced on so the taps below can be
        // seen to turn them off.
        Seen.login();
        LocalStore.setAppPushOn(true);
        LocalStore.setMessageNotifyOn(true);
        NotifyMsgPage page = AppTests.open(NotifyMsgPage.class, null);
        assertEquals(R.mipmap.comyuai_av_app_ic_setting_open, background(page, R.id.appPushSwitch));

        page.findViewById(R.id.appPushSwitch).performClick();
        page.findViewById(R.id.messageNotifySwitch).performClick();
        assertFalse(LocalStore.isAppPushOn());
        assertFalse(LocalStore.isMessageNotifyOn());
        assertEquals(R.mipmap.comyuai_av_app_ic_setting_close, background(page, R.id.appPushSwitch));
        assertEquals(R.mipmap.comyuai_av_app_ic_setting_close, background(page, R.id.messageNotifySwitch));

        NotifyMsgPage again = AppTests.open(NotifyMsgPage.class, null);
        assertEquals(R.mipmap.comyuai_av_app_ic_setting_close, background(again, R.id.appPushSwitch));

        again.findViewById(R.id.floatingWindowIv).performClick();
        // The floating switch starts its screen with startActivityForResult, so the intent is read
        // from the for-result queue. Its data must be a package: URI naming this app.
        Intent asked = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + again.getPackageName(), asked.getDataString());
        assertTrue(again.findViewById(R.id.floatingWindowIv).isSelected());
    }
}
