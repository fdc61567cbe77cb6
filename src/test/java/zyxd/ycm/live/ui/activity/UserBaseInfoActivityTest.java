package zyxd.ycm.live.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dravario.ku.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.DataUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J08: the basic profile (avatar, sex, nickname, birthday) is uploaded and sent with prefectUserInfo. */
@RunWith(RobolectricTestRunner.class)
public class UserBaseInfoActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        SocialTests.login(4343, "", 1);
        for (String name : new String[]{"tempSourceDomain", "tempBucketName", "tempOssEndPoint"}) {
            Field f = DataUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // OssConfigManager skips a fetch while the last one (by the wall clock, reset per test) looks under way.
        Field fetching = app.api.OssConfigManager.class.getDeclaredField("fetching");
        fetching.setAccessible(true);
        fetching.setBoolean(null, false);
        stub = AppTests.backend(SocialTests.answers(
                "getOssCfg", "{\"a\":\"https://cdn.example/\",\"b\":\"heads\",\"c\":\"oss.example\"}",
                "prefectUserInfo", "{}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /** Fills the page as a new user does: photo from the gallery, sex, nickname, the picker's birthday; then submits. */
    private UserBaseInfoActivity submit(int sexClick, String nick) throws Exception {
        UserBaseInfoActivity page = AppTests.open(UserBaseInfoActivity.class, null);
        // PictureSelector ignores a tap within 600 ms of its last one (by SystemClock, which starts near 0 here).
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.baseInfoIcon).performClick();
        AppTests.waitUntil(() -> true);
        Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity", gallery.getComponent().getClassName());
        File photo = new File(page.getCacheDir(), "me.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setRealPath(photo.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));

        page.findViewById(sexClick).performClick();
        ((EditText) page.findViewById(R.id.baseInfoNickNameInput)).setText(nick);
        page.findViewById(R.id.baseInfoBirthdayClick).performClick();
        assertTrue(Seen.click(page.getWindow().getDecorView(), "确定"));
        page.findViewById(R.id.baseInfoSubmit).performClick();
        SocialTests.waitUntil(stub, () -> !stub.requests("prefectUserInfo").isEmpty());
        return page;
    }

    @Test
    public void aManSendsHisProfileAndGoesHome() throws Exception {
        UserBaseInfoActivity page = submit(R.id.baseInfoBoyClick, "阿杰");
        JSONObject sent = new JSONObject(stub.requests("prefectUserInfo").get(0).body);
        assertEquals(4343, sent.getLong("a"));
        String avatar = sent.getString("b");
        assertTrue(avatar, avatar.matches("https://cdn\\.example/client/head/img/4343_\\d+\\.png"));
        assertEquals("阿杰", sent.getString("c"));
        assertEquals(1, sent.getInt("d"));
        assertTrue(sent.toString(), sent.getString("e").matches("\\d{4}-01-01"));
        assertEquals("zyxd.ycm.live.ui.main.MainActivity", LoginTests.nextScreen(page));
        assertTrue(page.isFinishing());
        assertEquals("the profile is sent once", 1, stub.requests("prefectUserInfo").size());
        assertEquals(avatar, CacheData.INSTANCE.getMAvatar());
        assertEquals("阿杰", CacheData.INSTANCE.getMNick());
    }

    @Test
    public void aWomanGoesOnToVerification() throws Exception {
        CacheData.INSTANCE.setLoginstate(0);
        UserBaseInfoActivity page = submit(R.id.baseInfoGirlClick, "小雨");
        assertEquals(0, new JSONObject(stub.requests("prefectUserInfo").get(0).body).getInt("d"));
        assertEquals("zyxd.ycm.live.ui.activity.RealNameVerifyActivity", LoginTests.nextScreen(page));
        assertTrue(page.isFinishing());
        assertEquals(0, CacheData.INSTANCE.getMSex());
    }
}
