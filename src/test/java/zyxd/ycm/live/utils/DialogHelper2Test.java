/*
 * Robolectric test that the dialog held by a DialogHelper2 survives delayed work left by the
 * call-sound dialog it replaced. The call-sound dialog is shown, the clock moves on half a second,
 * and that dialog is cancelled as Back would. A close dialog is then opened on the same helper,
 * and nine seconds of main-looper time run before it is checked.
 */
package zyxd.ycm.live.utils;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import testsupport.AppTests;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogHelper2Test {

    @Test
    public void aDialogOpenedAfterTheCallSoundWasClosedByBackOutlivesItsCountdown() {
        AppTests.loginAs(1001L, "me", 0);
        FragmentActivity host = AppTests.open(FragmentActivity.class, null);
        DialogHelper2 helper = new DialogHelper2();
        helper.showCallSound(host, "hi");
        // A busy main thread runs the countdown's first tick half a second late.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        helper.getDialog().cancel();
        helper.showCloseDialog(host, "t", "a", "b");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        // getDialog now returns the close dialog, which must still be up after the delayed work
        // has run.
        assertTrue(helper.getDialog().isShowing());
    }
}
