/*
 * Robolectric tests of the avatar page that follows registration. Setup clears DataUtil's cached
 * storage settings, fills CacheData with the new account, and answers getOssCfg and
 * prefectUserInfo. One test picks a photo through the gallery, taps next, and checks the
 * prefectUserInfo body, the next screen and the cached avatar. The other checks that with sex 0
 * and no photo, next is refused with a toast.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.DataUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IconActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // LoginTests.backend also clears CommonUtil's recorded times and resets RetrofitHelper, so
        // the page talks to this stub.
        stub = LoginTests.backend(null);
        // These static fields outlive a single test; nulling them keeps an earlier test's storage
        // settings from being reused instead of this test's getOssCfg answer.
        for (String name : new String[]{"tempSourceDomain", "tempBucketName", "tempOssEndPoint"}) {
            Field f = DataUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // what registration leaves: a new account with its sex, nickname and birthday
        CacheData.INSTANCE.setMUserId(4343);
        CacheData.INSTANCE.setMToken("tok-4343");
        CacheData.INSTANCE.setMNick("阿杰");
        CacheData.INSTANCE.setMAge("1998-05-03");
        // Field a of this answer is the prefix that the uploaded avatar URL is checked against
        // below.
        stub.answer("getOssCfg", "{\"a\":\"https://cdn.example/\",\"b\":\"heads\",\"c\":\"oss.example\"}");
        stub.answer("prefectUserInfo", "{\"authTag\":0}");
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /** Picks a photo in the gallery that the page opens. */
    private static void pickPhoto(IconActivity page) throws Exception {
        page.findViewById(com.dravario.ku.R.id.icon_page_upload).performClick();
        // The intent started for a result is the one receiveResult must be matched to.
        Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).getNextStartedActivity(); // the same start also stays in the started list, where nextScreen would find it
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File photo = new File(page.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a four-byte file to stand as the picked photo.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Returns the file's Uri as the gallery result, as ACTION_GET_CONTENT would.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void aManUploadsHisPhotoAndGoesHome() throws Exception {
        CacheData.INSTANCE.setMSex(1);
        IconActivity page = AppTests.open(IconActivity.class, null);
        pickPhoto(page);
        page.findViewById(com.dravario.ku.R.id.icon_page_next).performClick();

        AppTests.waitUntil(() -> !stub.requests("prefectUserInfo").isEmpty());
        JSONObject sent = new JSONObject(stub.requests("prefectUserInfo").get(0).body);
        // Field a carries the user id set in setUp.
        assertEquals(4343, sent.getLong("a"));
        String avatar = sent.getString("b");
        assertTrue(avatar, avatar.matches("https://cdn\\.example/client/head/img/4343_\\d+\\.png"));
        assertEquals("阿杰", sent.getString("c"));
        assertEquals("zyxd.ycm.live.ui.main.MainActivity", LoginTests.nextScreen(page));
        // The same URL that was sent is also kept as the cached avatar.
        assertEquals(avatar, CacheData.INSTANCE.getMAvatar());
    }

    @Test
    public void aWomanCannotGoOnWithoutAPhoto() {
        CacheData.INSTANCE.setMSex(0);
        IconActivity page = AppTests.open(IconActivity.class, null);
        page.findViewById(com.dravario.ku.R.id.icon_page_next).performClick();
        // LoginTests.lastToast also reads toasts that carry their own view.
        assertEquals("请上传你的头像", LoginTests.lastToast());
        assertTrue(stub.requests("prefectUserInfo").isEmpty());
    }
}
