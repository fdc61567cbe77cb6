/*
 * These tests check that XorCipher's encrypt and decrypt round-trip a body, and that decrypt
 * returns null for input that lacks the expected framing. The last test checks ClickThrottle's
 * fixed interval. The tests run under Robolectric with a plain Application in place of the app's
 * own. ClickThrottle keeps static state, so its test sleeps before clicking.
 */
package app.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wire encoding of every request and answer, and the click throttle of every button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XorCipherTest {

    @Test
    public void aBodyComesBackWholeEvenWhereItsBytesEqualTheKey() {
        String key = "k3y";
        byte[] body = "{\"a\":\"k3y\",\"b\":13}".getBytes(StandardCharsets.UTF_8);
        byte[] wire = XorCipher.encrypt(body, key);
        // The body contains the key text itself, but the encoded bytes must not contain it.
        // Decoding must still give back every byte unchanged.
        assertFalse(new String(wire, StandardCharsets.UTF_8).contains("k3y"));
        assertArrayEquals(body, XorCipher.decrypt(wire, key));
    }

    @Test
    public void anAnswerWithoutItsFrameIsRefused() {
        byte[] plain = android.util.Base64.encode("{}".getBytes(StandardCharsets.UTF_8), 0);
        // Plain Base64 of "{}" and an empty array both fail the frame check, so decrypt returns
        // null rather than bytes.
        assertNull(XorCipher.decrypt(plain, "k3y"));
        assertNull(XorCipher.decrypt(new byte[0], "k3y"));
    }

    @Test
    public void aSecondClickWithinTheIntervalIsDropped() throws InterruptedException {
        // For isFastClick, false means the click passes and true means it is dropped. The 900 ms
        // sleeps outlast the interval, both the one left over from earlier tests and the one
        // started here.
        Thread.sleep(900);
        assertFalse(ClickThrottle.isFastClick());
        assertTrue(ClickThrottle.isFastClick());
        Thread.sleep(900);
        assertFalse(ClickThrottle.isFastClick());
    }
}
