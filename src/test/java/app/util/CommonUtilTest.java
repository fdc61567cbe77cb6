/*
 * These tests check CommonUtil's keyed click windows against real time. The windows are static and
 * persist between tests, so each test first sleeps 300 ms, which is longer than the 250 ms window.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilTest {

    @Test
    public void secondClickInsideTheWindowIsDroppedAndOneAfterItPasses() throws Exception {
        Thread.sleep(300);
        assertTrue(CommonUtil.canClick(250));
        assertFalse(CommonUtil.canClick(250));
        assertFalse(CommonUtil.isFastClick(250));
        Thread.sleep(300);
        assertTrue(CommonUtil.canClick(250));
    }

    @Test
    public void aDroppedClickDoesNotRestartTheWindow() throws Exception {
        // Here a click is accepted at 0 ms, a click at 150 ms is dropped, and a click at 300 ms is
        // accepted again. If the dropped click had restarted the window, the last click would be
        // only 150 ms after it, still inside 250 ms, and would be dropped.
        Thread.sleep(300);
        assertTrue(CommonUtil.canClick(250));
        Thread.sleep(150);
        assertFalse(CommonUtil.canClick(250));
        Thread.sleep(150);
        assertTrue(CommonUtil.canClick(250));
    }

    @Test
    public void callButtonsHaveTheirOwnWindow() throws Exception {
        Thread.sleep(300);
        assertTrue(CommonUtil.canClick(250));
        assertTrue(CommonUtil.canClickCall(250));
        assertFalse(CommonUtil.canClickCall(250));
    }
}
