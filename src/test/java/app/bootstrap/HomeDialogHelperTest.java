/*
 * Checks the pop-up the home screen shows on resume. With push permission state 2 the banner
 * pop-up shows and the showing flag is set; with state 0 the first resume only moves the state to
 * 2 and shows nothing.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.LocalStore;
import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.MainScreen;

@RunWith(RobolectricTestRunner.class)
public class HomeDialogHelperTest {

    /**
     * Provides one banner to show, logs the banner data out and clears the showing flag, so a
     * pop-up left by an earlier test cannot leak in.
     */
    private static BackendStub backend() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("getBannerList", "{\"e\":[{\"img\":\"\",\"title\":\"活动\",\"url\":\"https://h5.example/act\"}]}");
        BackendStub stub = MainScreen.backend(data);
        BannerInitData.getInstance().loginOut();
        DialogFlags.homeDialogShowing = false;
        return stub;
    }

    @Test
    public void homeShowsTheOperatingPopUpOnResume() throws Exception {
        BackendStub stub = backend();
        LocalStore.setPushPermissionState(2);
        MainActivity main = MainScreen.open();

        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(DialogFlags.homeDialogShowing);
        stub.shutdown();
    }

    @Test
    public void firstResumeOnlyMarksThePushRequestAndShowsNothing() throws Exception {
        BackendStub stub = backend();
        LocalStore.setPushPermissionState(0);
        MainActivity main = MainScreen.open();
        // The online user list request shows that the home screen has loaded, so a missing dialog
        // is not just a late one.
        AppTests.waitUntil(() -> stub.requests("onlineUserList").size() > 0);

        assertEquals(2, LocalStore.getPushPermissionState());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        stub.shutdown();
    }
}
