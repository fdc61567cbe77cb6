package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {

    static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static BackendStub backend() throws Exception {
        return AppTests.backend(SocialTests.answers(
                "publishDynamicPage", "{\"a\":[{\"a\":5,\"b\":\"旅行\",\"c\":0,\"d\":false}],\"b\":[],\"c\":\"\",\"d\":false}",
                "getOssCfg", "{\"a\":\"https://cdn.example/\",\"b\":\"bucket\",\"c\":\"oss.example\"}",
                "sendDynamicImg", "{}"));
    }

    @Test
    public void postsADynamicWithAPhoto() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("key_content", "今天天气真好").putExtra("key_image", photo().getAbsolutePath());
        SendActivity page = AppTests.open(SendActivity.class, intent);
        SocialTests.waitUntil(stub, () -> !stub.requests("publishDynamicPage").isEmpty());
        page.findViewById(R.id.send_btn).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("sendDynamicImg").get(0).body;
        assertTrue(body, body.contains("今天天气真好") && body.contains("client/dynamic/img/1001_"));
        assertEquals(101, Shadows.shadowOf(page).getResultCode());
    }

    @Test
    public void aPostWithoutMediaIsRefused() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = backend();
        SendActivity page = AppTests.open(SendActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("key_content", "只有文字"));
        page.findViewById(R.id.send_btn).performClick();
        AppTests.waitUntil(() -> "请上传图片/视频".equals(SocialTests.toast()));
        assertTrue(page.findViewById(R.id.send_btn).isEnabled());
        assertTrue(stub.requests("sendDynamicImg").isEmpty());
    }

    @Test
    public void aPostFromATopicCarriesTheTopic() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = backend();
        SendActivity page = AppTests.open(SendActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("topic_id", 5).putExtra("topic_content", "周末去哪儿").putExtra("key_image", photo().getAbsolutePath()));
        assertTrue(SocialTests.shows(page, "周末去哪儿"));
        SocialTests.waitUntil(stub, () -> !stub.requests("publishDynamicPage").isEmpty());
        page.findViewById(R.id.send_btn).performClick();
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("sendDynamicImg").get(0).body;
        assertTrue(body, body.contains("\"i\":[5]"));
    }
}
