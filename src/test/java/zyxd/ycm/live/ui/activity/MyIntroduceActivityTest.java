/*
 * Robolectric tests of the self-introduction page, opened with the text and an image list as
 * extras. A valid submit sends modifySelfIntroduction with both and closes the page; a text that
 * is too short, or one with no images, is refused with a toast and sends nothing.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyIntroduceActivityTest {

    /**
     * Long enough to pass the page's minimum length, unlike the short text used below.
     */
    static final String TEXT = "我喜欢旅行和摄影，周末常去爬山，也爱做饭。希望认识一个同样热爱生活、真诚善良的你，一起看遍世间风景。";

    @Test
    public void submitsTheIntroductionWithItsPhotos() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "introduceCheck", "{\"status\":-1,\"userAuthStatus\":1}",
                "modifySelfIntroduction", "{}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIntroduceActivity.class)
                .putExtra("key_introduce_ic", TEXT)
                .putExtra("key_introduce_im", "https://img.example/a.jpg,");
        MyIntroduceActivity page = AppTests.open(MyIntroduceActivity.class, intent);
        page.findViewById(R.id.finishTv).performClick();
        // The page finishes once the submit has gone through.
        SocialTests.waitUntil(stub, page::isFinishing);
        String body = stub.requests("modifySelfIntroduction").get(0).body;
        assertTrue(body, body.contains(TEXT) && body.contains("https://img.example/a.jpg,"));
    }

    @Test
    public void aShortTextOrNoPhotoIsRefused() throws Exception {
        SocialTests.login(1001, "Me", 2);
        BackendStub stub = AppTests.backend(SocialTests.answers(
                "introduceCheck", "{\"status\":-1}", "modifySelfIntroduction", "{}"));
        MyIntroduceActivity shortText = AppTests.open(MyIntroduceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyIntroduceActivity.class)
                        .putExtra("key_introduce_ic", "太短了").putExtra("key_introduce_im", "https://img.example/a.jpg,"));
        shortText.findViewById(R.id.finishTv).performClick();
        // Too short a text is refused even with an image present.
        AppTests.waitUntil(() -> "最低输入40字".equals(SocialTests.toast()));
        MyIntroduceActivity noPhoto = AppTests.open(MyIntroduceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyIntroduceActivity.class).putExtra("key_introduce_ic", TEXT));
        noPhoto.findViewById(R.id.finishTv).performClick();
        AppTests.waitUntil(() -> "请上传本人真实图片".equals(SocialTests.toast()));
        // Neither refusal may reach the backend.
        assertTrue(stub.requests("modifySelfIntroduction").isEmpty());
    }
}
