/*
 * Checks the men's beauty settings page against CacheData and the TRTC beauty manager. One seek
 * bar serves three tabs and shows the stored value of the selected tab. Moving the bar saves only
 * that tab's value and applies it to the filter. Reset asks for confirmation and sets all three to
 * 50. The filter level is the 0 to 100 bar value scaled to 0 to 9, so 30 becomes 2.7 and 80
 * becomes 7.2.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Dialog;
import android.widget.SeekBar;

import com.dravario.ku.R;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityBeautyManTest {

    @Test
    public void eachTabTunesItsFilterAndResetPutsAllBackTo50() {
        CallTests.login(1);
        // The three stored values differ, so the bar's progress shows which tab is active.
        CacheData.INSTANCE.setBeautyLevelMan(30);
        CacheData.INSTANCE.setBeautyWhiteMan(40);
        CacheData.INSTANCE.setBeautyRuddyMan(60);
        ActivityBeautyMan page = AppTests.open(ActivityBeautyMan.class, null);
        TXBeautyManager beauty = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).getBeautyManager();
        SeekBar bar = page.findViewById(R.id.beauty_tencet_process);
        assertEquals(30, bar.getProgress());
        // Opening the page applies the stored level at once: 30 * 9 / 100 = 2.7.
        assertEquals(30 * 9f / 100f, beauty.getBeautyLevel(), 0.001f);

        page.findViewById(R.id.lin_mb).performClick();
        assertEquals(40, bar.getProgress());
        // setProgress fires the change listener with fromUser false, and the page still stores 80.
        // Only the whiteness value changes; the level stays 30.
        bar.setProgress(80);
        assertEquals(80, CacheData.INSTANCE.getBeautyWhiteMan());
        assertEquals(80 * 9f / 100f, beauty.getWhitenessLevel(), 0.001f);
        assertEquals(30, CacheData.INSTANCE.getBeautyLevelMan());

        page.findViewById(R.id.lin_hr).performClick();
        assertEquals(60, bar.getProgress());

        page.findViewById(R.id.beauty_reset_man).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The right button of the confirm dialog accepts the reset. The test waits until the ruddy
        // value reaches 50 before checking the others.
        confirm.findViewById(R.id.livecoreDialogRight).performClick();
        CallTests.await(() -> CacheData.INSTANCE.getBeautyRuddyMan() == 50);
        assertEquals(50, CacheData.INSTANCE.getBeautyWhiteMan());
        assertEquals(50, CacheData.INSTANCE.getBeautyLevelMan());
        assertEquals(50, bar.getProgress());
        assertEquals(50 * 9f / 100f, beauty.getWhitenessLevel(), 0.001f);

        assertEquals("美颜设置", ((android.widget.TextView) page.findViewById(R.id.topViewTitle)).getText().toString());
        page.findViewById(R.id.topViewBack).performClick();
        assertEquals(true, page.isFinishing());
    }
}
